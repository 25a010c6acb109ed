/*
 * Shows the dashboard's customers as clustered, status-coloured pins on a Google Map, plus one
 * optional pin for a geocoded search address. onCreateView binds views, gets a DashboardViewModel
 * and a HomeViewModel (scoped to a DashboardFragment when one is present, so both screens share
 * them) and observes customers and search text; onMapReady then builds the ClusterManager and
 * renderer and wires every map listener. Each new customer list rebuilds the markers SparseArray,
 * keyed by customer id with -1 reserved for the search pin, before reclustering and fitting the
 * camera. Taps select pins and open info windows, and a tap on an info window opens that
 * customer's menu screen.
 */
package org.peltaren.phone.ui.home.dashboard;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.ToastUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerMenuFragment;
import org.peltaren.phone.ui.home.DashboardFragment;
import org.peltaren.phone.ui.home.viewmodel.DashboardViewModel;
import org.peltaren.phone.ui.home.viewmodel.HomeViewModel;
import org.peltaren.phone.ui.view.CustomerInfoWindowLayout;
import org.peltaren.phone.util.ConditionalAction;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.common.fragment.BaseMapFragment;
import org.peltaren.util.Analytics;
import org.peltaren.util.ClusterMarkerRenderer;
import org.peltaren.util.ClusterMarkerRenderer.ClusterMarkerItem;
import org.peltaren.util.ClusterMarkerRenderer.ClusterRendererListener;
import org.peltaren.util.geocoding.GeocodingHelper;

/**
 * A fragment with a google map on it.
 *
 */
public class CustomersMapFragment extends BaseMapFragment implements
        ClusterManager.OnClusterItemClickListener<ClusterMarkerItem>,
        ClusterManager.OnClusterClickListener<ClusterMarkerItem>,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMapClickListener, ClusterRendererListener,
	GoogleMap.OnInfoWindowCloseListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * Used as the screen label on every Analytics event this fragment logs.
     */
    public static final String SCREEN_NAME = "CDB Customers Map";
    /**
     * Passed to the renderer as its max zoom level in onMapReady; moveCameraTo zooms to the map's
     * own maximum, not to this value.
     */
    private static final int ZOOM_LEVEL = 16;
    // View binding references:
    @BindView(R.id.fdm_map_type) View mapTypeView;
    /**
     * Handed to mapLifecycle in onCreateView so it has a place to show its snackbars.
     */
    @BindView(R.id.fdm_snackbar_container) CoordinatorLayout snackbarContainer;
    /**
     * Released in onDestroyView; the binding throws if unbound twice.
     */
    private Unbinder unbinder;
    /**
     * Saved in onCreateView so configureClusterMarker can inflate cluster icons later.
     */
    private LayoutInflater layoutInflater;
    /**
     * clusterManager and customerRenderer stay null until onMapReady, so code that runs earlier
     * checks them before use.
     */
    private ClusterManager<ClusterMarkerItem> clusterManager;
    private ClusterMarkerRenderer customerRenderer;
    /**
     * The item currently highlighted by a tap; cleared by deselectMarker, a map tap or a fresh
     * customer list.
     */
    private ClusterMarkerItem selectedMarker;
    /**
     * Both view models are assigned only in initViewModels.
     */
    private HomeViewModel customersViewModel;
    private DashboardViewModel mapViewModel;

    // stores both Customer and Search markers
    private SparseArray<ClusterMarkerItem> markers = new SparseArray<>();
    /**
     * While set, this item is also stored in markers under key -1 and kept across customer
     * updates.
     */
    private ClusterMarkerItem searchMarker = null; // temp marker drop for search result address
    /**
     * Cleared in onDestroyView so a geocode still running cannot add a pin after the view is gone.
     */
    private CompositeDisposable searchDisposables = new CompositeDisposable();
    /**
     * Also cleared on each customer update so a queued marker add for an older list never runs.
     */
    private CompositeDisposable customersDisposables = new CompositeDisposable();
    // runs searchPendingAddress()
    private ConditionalAction locationCallback = new ConditionalAction(this::searchPendingAddress);

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CustomersMapFragment() {
    }

    /**
     * Creates a new instance of the CustomersMapFragment.
     *
     * @return CustomersMapFragment fragment
     */
    public static CustomersMapFragment newInstance() {
        return new CustomersMapFragment();
    }

    private void moveCameraTo(LatLng location) {
        if (googleMap == null || mapView == null) return;

        // Zooms all the way to the map's maximum level for the given point.
        googleMap.animateCamera(
        		CameraUpdateFactory.newLatLngZoom(location, googleMap.getMaxZoomLevel()));
    }

    private void zoomToBounds(LatLngBounds bounds) {
        if (googleMap == null || mapView == null) return;

        // newLatLngBounds with padding throws if the map has not been laid out yet; the exception
        // is logged and the camera stays where it is.
        try {
	        // zoom to fit all marker pins
	        googleMap.animateCamera(CameraUpdateFactory
			        .newLatLngBounds(bounds, DisplayUtils.getDimensionPixelSize(R.dimen.size50))); // padding
        } catch (Exception e) {
        	ErrorLogger.log(e);
        }
    }

    private void zoomToFitMarkers() {
        // don't allow camera movement until we have created markers
        if (markers == null || googleMap == null || markers.size() == 0 || mapTypeView == null
		        || mapTypeView.getMeasuredWidth() == 0) return;

        // A search pin takes priority over fitting all pins: the camera centres on it alone.
        if (searchMarker != null) {
            moveCameraTo(searchMarker.getPosition());
            searchMarker.hideMarker();
        } else if (markers.size() > 0) {
            // zoom to fit all marker pins
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (int i = 0; i < markers.size(); i++) {
                ClusterMarkerItem marker = markers.valueAt(i);
                if (marker != null && marker.getPosition() != null)
                    b.include(marker.getPosition());
            }
            zoomToBounds(b.build());
        }
    }

    private void moveToMyLocation() {
        // The location comes from what initialMapPosition stored; with none, nothing moves.
        Location location = customersViewModel.getLocation();
        if (location != null && googleMap != null) {
            moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    private void deselectMarker() {
        if (selectedMarker != null) {
            selectedMarker.setSelected(false);
            selectedMarker = null;
        }
    }

    /**
     * Maps a Google Marker back to its key in markers by comparing marker ids. It returns a
     * customer id for customer pins and -1 both for the search pin and for no match; callers then
     * ask the view model for -1 and fall back to the search title.
     */
    private int findMarkerKey(Marker marker) {
    	if (marker != null) {
		    for (int i = 0; i < markers.size(); i++) {
			    ClusterMarkerItem clusterItem = markers.valueAt(i);

			    if (clusterItem != null && clusterItem.getMarker() != null) {
				    // markers may have been recreated by the ClusterManager so we can't compare them directly
				    if (Objects.equals(marker.getId(), clusterItem.getMarker().getId())) {
					    // found it!
					    int key = markers.keyAt(i);
					    return key;
				    }
			    }
		    }
	    }

	    return -1;
    }

    /**
     * Scans the activity's fragments for the first DashboardFragment and uses it as the
     * ViewModelProvider owner, so this fragment and the dashboard receive the same view-model
     * instances; with no dashboard, the view models live with this fragment.
     */
    private void initViewModels() {
        FragmentActivity activity = getActivity();

        // With no activity, both view models stay null.
        if (activity == null) {
            return;
        }

        // share the view models with DashboardFragment when it is present
        List<Fragment> allFragments = activity.getSupportFragmentManager().getFragments();
        Fragment dashboardFragment = null;

        for (Object fragmentObj : allFragments) {
            if (fragmentObj instanceof DashboardFragment) {
                dashboardFragment = (Fragment) fragmentObj;
                break;
            }
        }

        Fragment owner =
            dashboardFragment != null ? dashboardFragment : this; // fallback if DashboardFragment not found

        DashboardViewModel mapViewModel = new ViewModelProvider(owner).get(DashboardViewModel.class);
        this.mapViewModel = mapViewModel;
        HomeViewModel customersViewModel = new ViewModelProvider(owner).get(HomeViewModel.class);
        this.customersViewModel = customersViewModel;
    }

    /**
     * Runs on each search-text change. Empty text drops the search pin reference here and in the
     * view model, while the pin item itself stays in markers and clusterManager until
     * onCustomersChanged rebuilds them. Non-empty text only filters customers; geocoding is
     * started from searchPendingAddress.
     */
    private void applySearchText(String text) {
        // handle search text reset
        if (TextUtils.isEmpty(text) && searchMarker != null) {
            searchMarker = null;
            mapViewModel.setSearchMarker(null);
        }

        // apply the search to the results
        customersViewModel.setSearchQuery(text);
    }

    // NOTE: this call blocks, so it must be called within a background thread.
    private LatLng geocodeAddress(String address) throws Exception {
        // Falls back to the application context when the fragment is detached.
        return GeocodingHelper.geocodeFullAddress((getActivity() != null) ? getActivity() : AndroidUtils.getContext(), address);
    }

    /**
     * Called on the main thread with the geocoded position. A null position shows a toast.
     * Otherwise the pin takes key -1, is registered with the cluster manager and the view model,
     * and the camera centres on it.
     */
    private void addSearchPin(@Nullable LatLng pinLocation) throws Exception {
        // if we get a positive response, but can't parse it into a location
        if (pinLocation == null) {
            ToastUtils.show(R.string.fd_geo_error);
        } else {
            searchMarker = new ClusterMarkerItem(pinLocation, null,
		            customerRenderer);
            // searchPendingAddress only geocodes while markers is empty, so no earlier pin
            // occupies key -1 at this point.
            markers.put(-1, searchMarker);
            clusterManager.addItem(searchMarker);
	        mapViewModel.setSearchMarker(searchMarker);
            Analytics.getInstance().logEvent("Add Pin For Search Address", SCREEN_NAME);

            if (searchMarker != null && googleMap != null && mapTypeView != null) {
            	// center it and drop a pin
                moveCameraTo(searchMarker.getPosition());
                searchMarker.hideMarker();

	            // enable hybrid mode so you can see the ground
		            mapTypeView.setActivated(true);
		            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
    }

	/**
	 * Add markers and notify ClusterManager
	 *
	 * NOTE: this call touches markers, so it must be called on the main thread.
	 */
    private void addCustomerMarkers(List<ProductSearchResult> productSearchResults) throws Exception {
        // Each result with coordinates becomes one cluster item keyed by customer id. A customer
        // at exactly 0,0 is taken as having no location and skipped; 0,12.5 is kept because both
        // values must be zero to skip. A later result with the same id replaces the earlier one in
        // markers.
        for (ProductSearchResult item : productSearchResults) {
        	Customer2 customer = item.getCustomer();

	        if (customer.getLatitudeValue() == 0d &&
			        customer.getLongitudeValue() == 0d) {
				continue;
	        }

            LatLng location = new LatLng(customer.getLatitudeValue(),
		            customer.getLongitudeValue());
            ClusterMarkerItem marker =
                new ClusterMarkerItem(location, customer, customerRenderer);

            markers.put(customer.getId(), marker);
            clusterManager.addItem(marker);
        }
    }

	/**
	 * Notify ClusterManager
	 */
    private void onCustomerMarkersAdded() throws Exception {
        if (clusterManager != null) {
            // Re-clusters after the marker additions, then fits the camera to the new pins.
            clusterManager.cluster();
            zoomToFitMarkers();
        }
    }

    private void centerOnSelectedMarker() {
        if (googleMap != null && selectedMarker != null) {
            moveCameraTo(selectedMarker.getPosition());
        }
    }

    /**
     * Runs through locationCallback, which onResume hands to the map view model. It geocodes the
     * saved search text only when the fragment is resumed, the map exists, no pins are shown and
     * the text is non-empty.
     */
    private void searchPendingAddress() {
    	if (getActivity() == null || googleMap == null || !isResumed()) return;
	    String text = mapViewModel.getSearchText().getValue();

        // search if there is a pending address and no current results
        if (markers.size() == 0 && !TextUtils.isEmpty(text)) {
            searchAddress(text);
        }
    }

    private void observeViewModels() {
	    // observe the list of Dashboard Customers
	    customersViewModel.getCustomers().observe(getViewLifecycleOwner(),
			    this::onCustomersChanged);
        observeSearchText();
    }

    private void observeSearchText() {
        mapViewModel.getSearchText().observe(getViewLifecycleOwner(), this::applySearchText);
    }

    /**
     * Executes a geolocation address search, and adds a search result pin to the map.
     *
     * @param text address query
     */
    private void searchAddress(String text) {
        // The blocking geocode runs on the io scheduler and the pin is added on the main thread;
        // any failure is only logged.
        searchDisposables.add(Observable.fromCallable(() -> geocodeAddress(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addSearchPin, ErrorLogger::log));
    }

    /**
     * Render a more personalized cluster style based on the most prominent status in the cluster.
     *
     * @param cluster the cluster to be styled
     * @param view    the view used to display the cluster icon
     */
    private void styleClusterView(final Cluster<ClusterMarkerItem> cluster, final View view) {

        // get the most prominent status bucket
    	Map<Integer, Integer> bucketToCountMap = new LinkedHashMap<>();
        for (ClusterMarkerItem clusterItem : cluster.getItems()) {
            Customer2 customer = clusterItem.getCustomer();

            if (customer == null) continue;

	        int bucket = customer.isLost()
			        ? -1
			        : customer.getWorkStatus();

            Integer count = bucketToCountMap.get(bucket);

            if (count == null) {
                count = 0;
            }

            bucketToCountMap.put(bucket, count + 1);
        }

        int maxCount = 0;

        if (bucketToCountMap.size() > 0) {
            maxCount = Collections.max(bucketToCountMap.values());
        }

        int color = DisplayUtils.getColor(R.color.colorPrimary_500);

        // The status colour is used only for a strict majority. For 5 items with 3 in one bucket,
        // 3 > 2.5 picks that bucket's colour; for 4 items split 2 and 2, 2 > 2 fails and the
        // primary colour stays.
        if (maxCount > (float) cluster.getSize() / 2) {
            // -2 marks that no bucket was found, kept apart from -1, which is the lost bucket.
            int bucket = -2;

            for (Integer key : bucketToCountMap.keySet()) {
                Integer count = bucketToCountMap.get(key);

                if (count != null && count == maxCount) {
                    bucket = key;
                    break;
                }
            }

            if (bucket != -2) {
                color = ItemLabels.getStatusColor(bucket);
            }
        }

        // style it!
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(DisplayUtils.getDimensionPixelSize(R.dimen.size2), Color.WHITE);
        view.setBackground(gradientDrawable);
    }

    /**
     * Initialize the current center of the map, based on whether we have markers
     * yet.
     */
    private void initialMapPosition() {
       // Without every permission, the map keeps its default camera and no location is stored.
       if (!mapLifecycle.allPermissionsGranted()) return;

	    Location location = GeocodingHelper.getLastKnownLocation(getActivity());

	    // save the detected location to the ViewModel
	    if (location != null) {
		    customersViewModel.setLocation(location);
	    }

		// Pins already loaded take priority; otherwise the camera goes to the stored location, if
		// any.
		if (markers != null && markers.size() > 0) {
			zoomToFitMarkers();
	    } else {
		    moveToMyLocation(); // this requires a Location
	    }
    }

	/**
	 *
	 * @param customers customer results to show on the map
	 */
    private void onCustomersChanged(List<ProductSearchResult> customers) {
        // Updates arriving before onMapReady are dropped; onMapReady calls
        // customersViewModel.onCustomerMapReady once the map can take them.
        if (googleMap == null || clusterManager == null) return;

        // delete current marker objects
        selectedMarker = null;
		// Cancels a queued add for the previous list before the items are cleared, so stale
		// markers can't be added after the clear.
		customersDisposables.clear();
        markers.clear();
        clusterManager.clearItems();
        // keep the search pin across customer updates
        if (searchMarker != null) {
            markers.put(-1, searchMarker);
            clusterManager.addItem(searchMarker);
        }

        // nothing to add if customers list is null
        if (customers == null) return;

        // subscribeOn the main thread posts the add to a later main-thread pass, which keeps all
        // marker changes on the main thread. An exception from any item stops the rest of the list
        // and is logged, and onCustomerMarkersAdded then does not run.
        customersDisposables.add(Completable.fromAction(() -> addCustomerMarkers(customers))
		        .subscribeOn(AndroidSchedulers.mainThread())
		        .observeOn(AndroidSchedulers.mainThread())
		        .subscribe(this::onCustomerMarkersAdded, ErrorLogger::log));
    }

    @Override
    public void onCameraIdle() {
        if (customerRenderer != null) {
	        customerRenderer.setProjection(googleMap.getProjection());
	        customerRenderer.setCurrentZoomLevel(googleMap.getCameraPosition().zoom);
        }
        if (clusterManager != null) {
            clusterManager.cluster();
            clusterManager.onCameraIdle();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void configureClusterMarker(Cluster<ClusterMarkerItem> cluster, MarkerOptions markerOptions) {
        // show a cluster icon if there is more than one close pin.
        View view = layoutInflater.inflate(R.layout.layout_customers_cluster, null, false);
        TextView textView = view.findViewById(R.id.lcc_cluster_text);
        textView.setText(String.valueOf(cluster.getSize()));

        // style the cluster for the most present status bucket
	    styleClusterView(cluster, view);

        // measure(0, 0) passes UNSPECIFIED for both sides, so the view takes its content size,
        // which then sets the bitmap size.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap =
            ImageUtils.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_4444);

        // If no bitmap could be made, markerOptions keeps whatever icon it already had.
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    @Override
    public boolean onClusterClick(Cluster<ClusterMarkerItem> cluster) {
		if (cluster == null) return false;
        if (selectedMarker != null) deselectMarker();
        // zoom to show the spread of pins
		if (cluster.getItems().size() > 0) {
			LatLngBounds.Builder b = LatLngBounds.builder();
			for (ClusterMarkerItem item : cluster.getItems()) {
				b.include(item.getPosition());
			}
			zoomToBounds(b.build());
		}
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        if (getActivity() == null)
        	return;

        // Order matters: the renderer needs the cluster manager, and the map's marker-click
        // listener is the cluster manager, so taps reach onClusterClick and onClusterItemClick
        // through it.
        clusterManager = new ClusterManager<>(getActivity(), googleMap);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        customerRenderer = new ClusterMarkerRenderer(getActivity(), googleMap, clusterManager);
        customerRenderer.setRendererListener(this);
        customerRenderer.setMaxZoomLevel(ZOOM_LEVEL);
        clusterManager.setRenderer(customerRenderer);
        clusterManager.setAnimation(false);
        googleMap.setOnCameraIdleListener(this);
	    googleMap.setOnMarkerClickListener(clusterManager);
	    googleMap.setOnMapClickListener(this);

        // default map view to hybrid
        if (googleMap.getMapType() != GoogleMap.MAP_TYPE_HYBRID) {
            onMapTypeClicked();
        }

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                // A new collapsed layout is built on each call. A marker whose key matches no
                // customer result is shown with the current search text as its title.
                CustomerInfoWindowLayout infoWindowLayout =
                    new CustomerInfoWindowLayout(getActivity());

                infoWindowLayout.setCollapseMode(true);
                int markerKey = findMarkerKey(marker);
                ProductSearchResult customerResult = customersViewModel.findItemById(markerKey);

                if (customerResult != null) {
                    infoWindowLayout.setCustomer(customerResult.getCustomer());
                } else { // assume it's a search pin title
                    infoWindowLayout.setTitle(mapViewModel.getSearchText().getValue());
                }

                return infoWindowLayout;
            }
        });

	    googleMap.setOnInfoWindowClickListener(this);
	    googleMap.setOnInfoWindowCloseListener(this);
        // The camera is positioned before the view model is told the map is ready.
        initialMapPosition();

	    customersViewModel.onCustomerMapReady();
    }

    @Override
    public boolean onClusterItemClick(ClusterMarkerItem item) {
        // deselect if the same marker was clicked again
        if (item != null && item.equals(selectedMarker)) {
            deselectMarker();
        } else {
            if (selectedMarker != null) {
                Analytics.getInstance().logEvent("Close Customer Info Window", SCREEN_NAME);
                selectedMarker.setSelected(false);
            }
            selectedMarker = item;
            if (selectedMarker != null) {
                Analytics.getInstance().logEvent("Open Customer Info Window", SCREEN_NAME);
                selectedMarker.setSelected(true);
                centerOnSelectedMarker();
                selectedMarker.hideMarker();
            }
        }

        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (!isAdded()) return;
        int markerKey = -1;

	    if (marker != null) {
		    for (int i = 0; i < markers.size(); i++) {
			    ClusterMarkerItem clusterItem = markers.valueAt(i);

			    if (clusterItem.getMarker() != null) {
				    // markers may have been recreated by the ClusterManager so we can't compare them directly
				    if (Objects.equals(clusterItem.getMarker().getId(), marker.getId())) {
					    markerKey = markers.keyAt(i);
					    break;
				    }
			    }
		    }
	    }

        ProductSearchResult customerResult = customersViewModel.findItemById(markerKey);

        if (customerResult != null) {
            Analytics.getInstance().logEventWithLabel("Customer Info Window Click", SCREEN_NAME,
                    customerResult.getCustomer().getName());
            FragmentManager fragmentManager =
		            getActivity() != null ? getActivity().getSupportFragmentManager() : getParentFragmentManager();

            fragmentManager.beginTransaction().replace(android.R.id.content,
	            CustomerMenuFragment.newInstance(customerResult.getCustomer().getId()))
                .addToBackStack("CustomerMenuFragment")
                .commit();
        }
    }

    @Override
    public void onInfoWindowClose(Marker marker) { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        mapLifecycle.setSnackbarContainer(snackbarContainer);
        initViewModels();
        observeViewModels();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        searchDisposables.clear();
	    customersDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Toggle between hybrid and normal map types.
     */
    @OnClick(R.id.fdm_map_type)
    void onMapTypeClicked() {
        if (mapTypeView != null && googleMap != null) {
            mapTypeView.setActivated(!mapTypeView.isActivated());
            googleMap.setMapType(mapTypeView.isActivated() ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @OnClick(R.id.fdm_my_location)
    void onMyLocationClicked() {
        moveToMyLocation();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard_map;
    }

    @Override
    public void onResume() {
        super.onResume();
	    // Each resume hands the callback to the view model again.
	    mapViewModel.setLocationCallback(locationCallback);
    }

	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}

    @Override
    public BitmapDescriptor getItemIcon(ClusterMarkerItem clusterItem) {
        Customer2 customer = clusterItem.getCustomer();
        int labelResId;

        if (customer != null) {
            labelResId = ItemLabels.getStatusPinResId(customer.getWorkStatus(), customer.isLost());
        } else {
            labelResId = ItemLabels.getSearchPinResId();
        }

        return BitmapDescriptorFactory.fromResource(labelResId);
    }

    @Override
    public void onMapClick(LatLng v) {
        if (selectedMarker != null) deselectMarker();
    }

}
