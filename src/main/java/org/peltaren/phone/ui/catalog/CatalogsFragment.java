/*
 * Reads the catalog groups from the local provider on an I/O thread, shows them on the main thread
 * and asks for each listed catalog's download. A broadcast from the download service starts
 * another read. The customerId is read from the arguments in onCreate and passed to each products
 * screen this opens. The receiver is registered only between onResume and onPause, and the
 * provider lives from onCreate to onDestroy. View fields are nulled in onDestroyView so that late
 * results are dropped.
 */
package org.peltaren.phone.ui.catalog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.service.SyncDataService;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.adapter.CatalogGroupsAdapter;
import org.peltaren.phone.ui.catalog.adapter.CompaniesAdapter;
import org.peltaren.phone.util.BundleArgs;

/**
 * The catalogs screen, opened from the home screen (no customer) or from a customer's saved
 * products: the catalogs that are not hidden, grouped by subcategory. A catalog opens
 * its products; the top bar leads to the catalog location settings, the catalog visibility and the
 * favourite products.
 */
public class CatalogsFragment extends Fragment implements CompaniesAdapter.CompanyClickListener {

    /**
     * Request code for the favourites screen; onActivityResult matches on it.
     */
    private static final int REQUEST_FAVORITES = 8935;

    /**
     * Held by the fragment and not the view, so the groups stay in it across view re-creation
     * until the next load replaces them.
     */
    private final CatalogGroupsAdapter<Subcategory> groupsAdapter = new CatalogGroupsAdapter<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CatalogProvider provider;
    /**
     * -1 means no customer, and it is passed on unchanged to ProductsFragment.
     */
    private int customerId = -1;
    private RecyclerView groupsList;
    private TextView emptyView;
    private View progressView;

    /**
     * A finished catalogue refresh re-reads the groups; any other action is ignored.
     */
    private final BroadcastReceiver catalogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && CatalogsDownloadService.ACTION_REFRESH_CATALOGS_DONE.equals(intent.getAction())) {
                loadCatalogs();
            }
        }
    };

    public static CatalogsFragment newInstance() {
        return newInstance(-1);
    }

    /**
     * @param customerId the customer whose saved products are chosen here, or -1 for none
     */
    public static CatalogsFragment newInstance(int customerId) {
        CatalogsFragment fragment = new CatalogsFragment();
        Bundle args = new Bundle();
        if (customerId != -1) {
            BundleArgs.putCustomerId(args, customerId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing customer key gives -1, which matches newInstance never storing -1.
        customerId = args != null && BundleArgs.hasCustomerId(args) ? BundleArgs.getCustomerId(args) : -1;
        // Opened here and closed in onDestroy, so it outlives any single view.
        provider = new CatalogProvider(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogs, container, false);
        groupsList = view.findViewById(R.id.fc_groups_list);
        emptyView = view.findViewById(R.id.fc_empty);
        progressView = view.findViewById(R.id.fc_progress);

        view.findViewById(R.id.fc_back).setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        view.findViewById(R.id.fc_settings).setOnClickListener(v -> open(CatalogsSettingsFragment.newInstance()));
        view.findViewById(R.id.fc_visibility).setOnClickListener(v -> open(CatalogVisibilityFragment.newInstance()));
        // The favourites screen gets this fragment and the request code; a chosen product comes
        // back in onActivityResult below.
        view.findViewById(R.id.fc_favorites).setOnClickListener(v -> open(FavoriteProductsFragment.newInstance(this, REQUEST_FAVORITES)));

        groupsAdapter.setSourceName("Catalogs");
        groupsAdapter.setCompaniesListener(this);
        groupsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupsList.setAdapter(groupsAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed. A refresh that finishes while paused is covered by the
        // load on the next resume.
        CatalogsDownloadService.registerReceiver(getActivity(), catalogsReceiver);
        loadCatalogs();
    }

    @Override
    public void onPause() {
        CatalogsDownloadService.unregisterReceiver(getActivity(), catalogsReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes pending loads, so their results cannot reach views that are about to
        // be nulled.
        disposables.clear();
        groupsList = null;
        emptyView = null;
        progressView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        provider.close();
        super.onDestroy();
    }

    private void loadCatalogs() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        // The read runs on an I/O thread. A failure is shown as an empty list, not an error.
        disposables.add(Observable.fromCallable(this::readGroups)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGroups, error -> showGroups(new LinkedHashMap<>())));
    }

    /**
     * Hidden catalogs are left out; a catalog whose files are not on the device yet is shown with
     * its images from the server while they come down.
     */
    private LinkedHashMap<Subcategory, List<Company>> readGroups() {
        LinkedHashMap<Subcategory, List<Company>> groups = provider.getSubcategoriesWithCompanies(false, false);
        // A null from the provider becomes an empty map, so showGroups always has a map to walk.
        return groups != null ? groups : new LinkedHashMap<>();
    }

    private void showGroups(LinkedHashMap<Subcategory, List<Company>> groups) {
        // A load that finishes after onDestroyView finds groupsList null and is dropped.
        if (groupsList == null) {
            return;
        }
        groupsAdapter.setGroups(groups);
        for (List<Company> companies : groups.values()) {
            for (Company company : companies) {
                // A download is requested for every shown catalog on every load, including loads
                // set off by the refresh broadcast.
                SyncDataService.startCatalogueDownload(requireContext(), company);
            }
        }
        progressView.setVisibility(View.GONE);
        // The empty message shows only when the map has no subcategories.
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCompanyClick(Company company, long catalogId) {
        if (company != null) {
            // The clicked catalog's id goes along, and so does the customer id, which is -1 when
            // there is none.
            open(ProductsFragment.newInstance(company.getId(), customerId, catalogId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FAVORITES && resultCode == Activity.RESULT_OK && data != null) {
            // key_product_id carries the chosen product. -1 means none was given, and nothing
            // opens.
            long productId = data.getLongExtra("key_product_id", -1);
            if (productId != -1) {
                // With a customer, the product screen opens for that customer; without one, the
                // single-argument form is used.
                open(customerId != -1 ? ProductsFragment.newInstance(productId, customerId)
                        : ProductsFragment.newInstance(productId));
            }
        }
    }

    private void open(Fragment fragment) {
        // Before the fragment is attached, or after it has left, there is no parent manager, so
        // the call returns.
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
