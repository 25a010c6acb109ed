/*
 * Lets the user create or edit one inspection's address, date, time and inspector details, then
 * saves it and opens the inspection date screen. onCreate loads the entity by the inspection id in
 * the arguments, or builds a new one with id -1, and the views are filled from that entity; a new
 * entry is first prefilled from the customer record. On save, input is validated and view text is
 * copied into the entity. The address is geocoded only when location is on, permission is granted
 * and the address differs from the stored copy; the geocode callbacks and the direct paths all end
 * in proceedToDateScreen. The calendar field holds the picked date and time between dialogs and is
 * copied into the entity on save.
 */
package org.peltaren.phone.ui.inspection;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.core.util.DateUtils;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.KeyboardVisibilityListener;
import org.peltaren.util.geocoding.GeocodeCallback;
import org.peltaren.util.geocoding.GeocodingHelper;

public class CreateInspectionFragment extends Fragment implements GeocodeCallback {

	/**
	 * Screen names for analytics; getScreenName picks between them by whether the entity has id
	 * -1.
	 */
	private static final String EDIT_INSPECTION_TITLE = "Edit Inspection Data";
	private static final String ADD_INSPECTION_TITLE = "Add Inspection Data";
	/**
	 * Formatter pattern for the time view; with Locale.ENGLISH, 14:05 renders as "2:05 pm": an
	 * unpadded 12-hour hour, a two-digit minute and a lowercase marker.
	 */
	private static final String TIME_FORMAT = "%1$tl:%1$tM %1$tp";
	/**
	 * Formatter pattern that renders the calendar as month/day/two-digit year.
	 */
	private static final String DATE_FORMAT = "%1$tD";

	/**
	 * ButterKnife sets the bound views in onCreateView, and the unbinder sets them back to null in
	 * onDestroyView, which is why helpers below check them for null.
	 */
	@BindView(R.id.fci_street_address)
	TextView streetAddressView;

	@BindView(R.id.fci_second_street_address)
	TextView secondStreetAddressView;

	@BindView(R.id.fci_city)
	TextView cityView;

	@BindView(R.id.fci_state)
	TextView stateView;

	@BindView(R.id.fci_country)
	TextView countryView;

	@BindView(R.id.fci_zip)
	TextView zipView;

	@BindView(R.id.fci_date)
	TextView dateView;

	@BindView(R.id.fci_time)
	TextView timeView;

	@BindView(R.id.fci_inspector_name)
	TextView inspectorNameView;

	@BindView(R.id.fci_inspector_company)
	TextView inspectorCompanyView;

	@BindView(R.id.fci_progress)
	View progressView;

	@BindView(R.id.fci_scroll)
	ScrollView scrollView;

	@BindView(R.id.fci_data_container)
	ConstraintLayout dataContainer;

	@BindView(R.id.fci_snackbar)
	CoordinatorLayout snackbarContainer;

	/**
	 * Tracks the location permissions under request code 2. Its state is saved in
	 * onSaveInstanceState, pending requests are replayed in onStart, and results reach it through
	 * onRequestPermissionsResult.
	 */
	protected PermissionHelper locationPermission = new PermissionHelper(this, 2, PermissionUtils.LOCATION_PERMISSIONS);

	private Unbinder unbinder;
	/**
	 * Working date and time that the pickers edit. For an existing inspection it is replaced by
	 * the entity's date, and it is written back to the entity only in copyFieldsToInspection.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Filled from BundleArgs.getCustomerId and used as the customer id, both for a new entity and
	 * for the customer lookup in loadPropertyIntoInspection.
	 */
	private int inspectionType;
	private InspectionProvider inspectionStore;
	private InspectionEntity inspection;

	private KeyboardVisibilityListener keyboardListener;

	@OnClick(R.id.fci_cancel)
	void onCancelClicked() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.onBackPressed();
	}

	/**
	 * Bound to both save controls; the clicked view's id only selects the analytics event name.
	 */
	@OnClick({R.id.fci_save, R.id.fci_save_circle})
	void onSaveClicked(View view) {
		Activity activity = getActivity();
		FragmentManager fm = getFragmentManager();
		if (activity == null || fm == null) {
			return;
		}

		AndroidUtils.hideKeyboard(getView());
		Analytics.getInstance().trackEvent(view.getId() == R.id.fci_save_circle ? "Save Circle Clicked" : "Save Button Clicked", getScreenName());

		// Stops at the first invalid field; isInputValid has already shown the toast.
		if (!isInputValid()) {
			return;
		}

		// Copies view text and the calendar into the entity before the stored copy is read, so the
		// address comparison below uses what the user typed.
		copyFieldsToInspection();

		InspectionEntity inspectionFromDb = inspectionStore.getInspection(BundleArgs.getInspectionId(getArguments()));

		// With location off or permission missing, the entity is saved without new coordinates; in
		// the location-off case checkLocationEnabled also shows its enable-location dialog.
		if (!checkLocationEnabled() || !locationPermission.hasPermissions(PermissionUtils.LOCATION_PERMISSIONS)) {
			proceedToDateScreen();
			return;
		}

		String addressFromUiFields = inspection.getFullAddress();

		// An existing row whose full address is unchanged keeps its stored coordinates and skips
		// geocoding; when the lookup finds no row, geocoding always runs.
		if (inspectionFromDb != null && Objects.equals(addressFromUiFields, inspectionFromDb.getFullAddress())) {
			proceedToDateScreen();
		}
		else {
			// The progress view shows while the lookup runs, and onResult or onNoResult continues
			// the flow.
			showProgress();
			GeocodingHelper.geocodeAsync(getActivity().getApplicationContext(), addressFromUiFields, this);
		}
	}

	@OnClick(R.id.fci_date)
	void onDateClicked() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		Analytics.getInstance().trackEvent("Choose Date", getScreenName());

		// The earliest selectable date is one hour from now.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.HOUR_OF_DAY, 1);

		// The dialog opens on the entity's date, not on the calendar field.
		Calendar inspectionDate = inspection.getDate();

		DatePickerDialog datePicker = new DatePickerDialog(
				activity,
				R.style.Roofing_Dialog,
				this::onDatePicked,
				inspectionDate.get(Calendar.YEAR),
				inspectionDate.get(Calendar.MONTH),
				inspectionDate.get(Calendar.DAY_OF_MONTH)
		);
		datePicker.getDatePicker().setMinDate(now.getTimeInMillis());

		datePicker.show();
	}

	@OnClick(R.id.fci_time)
	void onTimeClicked() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		Calendar now = Calendar.getInstance();
		now.add(Calendar.HOUR_OF_DAY, 1);

		Analytics.getInstance().trackEvent("Choose Time", getScreenName());

		// When the chosen day matches the day of now-plus-one-hour, the calendar's hour and minute
		// are reset to that time first, so the dialog opens on the earliest allowed time; for
		// example, at 13:20 it opens on 14:20.
		if (DateUtils.isSameDay(calendar, now)) {
			calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		}

		// now is captured when the dialog opens, so onTimePicked clamps against that moment rather
		// than the moment a choice is made.
		TimePickerDialog dialog = new TimePickerDialog(
				activity,
				R.style.Roofing_Dialog,
				(view, hourOfDay, minute) -> onTimePicked(now, view, hourOfDay, minute),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				false
		);

		dialog.show();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTransitions();

		inspectionType = BundleArgs.getCustomerId(getArguments());
		long inspectionId = BundleArgs.getInspectionId(getArguments());

		initKeyboardListener();

		// The provider opened here stays open for the fragment's life and is closed in onDestroy.
		inspectionStore = new InspectionProvider(getActivity());
		inspection = inspectionStore.getInspection(inspectionId);

		// With no stored row, a new entity is started with id -1, which isNewInspection and
		// getScreenName treat as unsaved, and it is dated one hour from now.
		if (inspection == null) {
			inspection = new InspectionEntity();
			inspection.setId(-1);
			inspection.setCustomerId(inspectionType);
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			inspection.setDate(calendar);
		}
		else {
			// Editing keeps the stored date in the calendar so the pickers start from it.
			calendar = inspection.getDate();
		}
	}

	/**
	 * The listener is attached to the root view in onViewCreated and detached in onDestroyView.
	 */
	private void initKeyboardListener() {
		keyboardListener = new KeyboardVisibilityListener((keyboardHeight, visibleRect) -> onKeyboardVisibilityChanged(keyboardHeight, visibleRect));
	}

	private void setFocusListeners() {
		// Only the two inspector fields scroll into view on focus.
		inspectorNameView.setOnFocusChangeListener((v, hasFocus) -> scrollToFocusedView(v, hasFocus));
		inspectorCompanyView.setOnFocusChangeListener((v, hasFocus) -> scrollToFocusedView(v, hasFocus));
	}

	/**
	 * Enter and reenter slide the cancel button in from the start side, the save circle from the
	 * end and the scroll area from the bottom, over 500 ms with an overshoot. The exit and return
	 * set is cloned before the 600 ms start delay is added, so leaving the screen animates at
	 * once.
	 */
	private void setupTransitions() {
		TransitionSet inTransition = new TransitionSet();
		inTransition.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.START)).addTarget(R.id.fci_cancel));
		inTransition.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.END)).addTarget(R.id.fci_save_circle));
		inTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fci_scroll));
		inTransition.setInterpolator(new OvershootInterpolator());
		inTransition.setDuration(500);
		TransitionSet outTransition = (TransitionSet) inTransition.clone();
		inTransition.setStartDelay(600);

		setEnterTransition(inTransition);
		setReenterTransition(inTransition);
		setExitTransition(outTransition);
		setReturnTransition(outTransition);
	}

	@Override
	public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Analytics.getInstance().trackScreen(getScreenName());
		View view = inflater.inflate(R.layout.fragment_create_inspection, container, false);

		this.unbinder = ButterKnife.bind(this, view);
		// The permission helper needs the bound snackbar container, so this call must come after
		// binding.
		this.locationPermission.setSnackbarContainer(snackbarContainer);

		// Views are filled from the entity only on first creation; on recreation they keep their
		// restored state instead of being overwritten.
		if (savedInstanceState == null) {
			populateViews();
		}

		setFocusListeners();

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.keyboardListener.attach(view);
	}

	@Override
	public void onDestroyView() {
		this.unbinder.unbind();
		// Unbinding sets the view fields to null, so callbacks that run later find them null.
		this.keyboardListener.detach();

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		inspectionStore.close();

		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		this.locationPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		this.locationPermission.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		this.locationPermission.requestPendingPermissions();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The result is ignored; this only shows the enable-location dialog again each time the
		// screen resumes with location providers off.
		checkLocationEnabled();
	}

	/**
	 * Geocoding callback: stores the coordinates, then moves to the UI thread to save and
	 * navigate. If the fragment has no activity by then, nothing is saved.
	 */
	@Override
	public void onResult(double latitude, double longitude) {
		inspection.setLatitude(latitude);
		inspection.setLongitude(longitude);

		Analytics.getInstance().trackEventWithLabel("Location Received", getScreenName(), inspection.describeLocation());

		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(this::proceedToDateScreen);
		}
	}

	/**
	 * When the address cannot be resolved, the entity is still saved, without updated coordinates.
	 */
	@Override
	public void onNoResult() {
		Analytics.getInstance().trackEventWithLabel("Can Not Retrieve Location", getScreenName(), inspection.describeLocation());

		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(this::proceedToDateScreen);
		}
	}

	private void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * The arguments carry only the customer id, so onCreate sees whatever
	 * BundleArgs.getInspectionId returns when no inspection id was stored.
	 */
	public static CreateInspectionFragment newInstance(int customerType) {

		Bundle bundle = new Bundle();
		BundleArgs.putCustomerId(bundle, customerType);

		CreateInspectionFragment fragment = new CreateInspectionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The arguments carry both ids; onCreate loads this inspection and falls back to a new entity
	 * if no row matches.
	 */
	public static CreateInspectionFragment newInstanceWithId(int customerType, long inspectionId) {

		Bundle bundle = new Bundle();
		BundleArgs.putCustomerId(bundle, customerType);
		BundleArgs.putInspectionId(bundle, inspectionId);

		CreateInspectionFragment fragment = new CreateInspectionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private boolean isNewInspection() {
		return inspection.getId() == -1;
	}

	/**
	 * Saves first, then replaces the content view with the date screen, passing the id the entity
	 * holds after saving. Without an activity or fragment manager, nothing is saved.
	 */
	private void proceedToDateScreen() {
		Activity activity = getActivity();
		FragmentManager fm = getFragmentManager();
		if (activity == null || fm == null) {
			return;
		}

		saveInspection();
		fm.beginTransaction()
				.replace(android.R.id.content, InspectionDateFragment.newInstance(inspection.getId()))
				.commit();
	}

	/**
	 * Inserts when the id is -1 and updates otherwise.
	 */
	private void saveInspection() {
		if (isNewInspection()) {
			Analytics.getInstance().trackEventWithLabel("Create New Inspection", getScreenName(), inspection.describeLocation());

			inspectionStore.insertInspection(inspection);
		}
		else {
			Analytics.getInstance().trackEventWithLabel("Update Inspection", getScreenName(), inspection.describeLocation());

			inspectionStore.updateInspection(inspection);
		}
	}

	/**
	 * Checks, in this order, street, city, state, then that the date is set and not earlier than
	 * the current instant. Only the first failure is toasted and logged; for example, a date one
	 * minute in the past fails with the date message even when every field is filled.
	 */
	private boolean isInputValid() {
		int messageId;

		if (AndroidUtils.isEmpty(streetAddressView)) {
			messageId = R.string.fci_empty_street;
			Analytics.getInstance().trackEventWithLabel("Save Error", getScreenName(), "Street Address Empty");
		}
		else if (AndroidUtils.isEmpty(cityView)) {
			messageId = R.string.fci_empty_city;
			Analytics.getInstance().trackEventWithLabel("Save Error", getScreenName(), "City Name Empty");
		}
		else if (AndroidUtils.isEmpty(stateView)) {
			messageId = R.string.fci_empty_state;
			Analytics.getInstance().trackEventWithLabel("Save Error", getScreenName(), "State Name Empty");
		}
		else if (inspection.getDate() == null || inspection.getDate().compareTo(Calendar.getInstance()) < 0) {
			messageId = R.string.fci_empty_date;
			Analytics.getInstance().trackEventWithLabel("Save Error", getScreenName(), "Date Time Not Valid");
		}
		else {
			return true;
		}

		ToastUtils.show(messageId);

		return false;
	}

	/**
	 * Returns whether GPS or network location is on. When neither is, it also shows a dialog whose
	 * Yes button opens the system location settings, and returns false. With no activity it
	 * returns false without a dialog.
	 */
	private boolean checkLocationEnabled() {
		Activity activity = getActivity();
		if (activity == null) {
			return false;
		}
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean available = (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

		if (!available) {
			Analytics.getInstance().trackEvent("GPS Not Available", getScreenName());

			AlertDialog.Builder enableGpsDialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog);
			enableGpsDialog
					.setTitle(R.string.gps_enable_title)
					.setMessage(R.string.gps_enable_content)
					.setPositiveButton(R.string.yes, (dialog, id) -> openLocationSettings(dialog, id))
					.setNegativeButton(R.string.no, null)
					.show();
		}

		return available;
	}

	private void openLocationSettings(DialogInterface dialog, int id) {
		// Settings are launched only while the fragment is attached and its activity is alive; the
		// dialog is dismissed either way.
		if (isAdded() && getActivity() != null && !getActivity().isDestroyed()) {
			Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			Analytics.getInstance().trackEvent("Try Turn On GPS", getScreenName());
			IntentLauncher.startFragmentActivity(this, gpsOptionsIntent);
		}
		dialog.dismiss();
	}

	/**
	 * Prefills the entity's address fields from the customer record keyed by inspectionType. It is
	 * skipped when the views are gone or no customer matches, and the provider is closed right
	 * after the single read.
	 */
	private void loadPropertyIntoInspection() {
		if (dataContainer == null) {
			return;
		}

		CustomerProvider customerStore = new CustomerProvider(getActivity());
		Customer2 property = customerStore.getCustomer(inspectionType);
		customerStore.close();

		if (property == null) {
			return;
		}

		inspection.setStreetAddress(property.getAddress());
		inspection.setSecondStreetAddress(property.getSecondAddress());
		inspection.setCity(property.getCity());
		inspection.setState(property.getState());
		inspection.setCountryName(property.getCountryName());
		inspection.setZipCode(property.getZipCode());
	}

	/**
	 * Trimmed view text replaces each field (a blank field becomes an empty string), and the
	 * calendar becomes the entity's date.
	 */
	private void copyFieldsToInspection() {
		if (inspection == null || dataContainer == null) {
			return;
		}

		inspection.setStreetAddress(getTrimmedText(streetAddressView));
		inspection.setSecondStreetAddress(getTrimmedText(secondStreetAddressView));
		inspection.setCity(getTrimmedText(cityView));
		inspection.setState(getTrimmedText(stateView));
		inspection.setCountryName(getTrimmedText(countryView));
		inspection.setZipCode(getTrimmedText(zipView));
		inspection.setDate(calendar);
		inspection.setInspectorName(getTrimmedText(inspectorNameView));
		inspection.setInspectorCompany(getTrimmedText(inspectorCompanyView));
	}

	/**
	 * New entities get the customer address before the views are set from the entity.
	 */
	private void populateViews() {
		if (dataContainer == null) {
			return;
		}

		if (isNewInspection()) {
			loadPropertyIntoInspection();
		}

		streetAddressView.setText(inspection.getStreetAddress());
		secondStreetAddressView.setText(inspection.getSecondStreetAddress());
		cityView.setText(inspection.getCity());
		stateView.setText(inspection.getState());
		countryView.setText(inspection.getCountryName());
		zipView.setText(inspection.getZipCode());

		inspectorNameView.setText(inspection.getInspectorName());
		inspectorCompanyView.setText(inspection.getInspectorCompany());

		updateDateTimeViews();
	}

	private void updateDateTimeViews() {
		if (dateView != null && timeView != null) {
			dateView.setText(String.format(Locale.ENGLISH, DATE_FORMAT, calendar));
			timeView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, calendar));
		}
	}

	/**
	 * Pads the scroll view's bottom by the keyboard height so content under the keyboard can be
	 * scrolled up, then scrolls to whichever inspector field has focus.
	 */
	private void onKeyboardVisibilityChanged(int keyboardHeight, Rect visibleRect) {
		if (scrollView == null) {
			return;
		}

		scrollView.setPadding(0, 0, 0, keyboardHeight);
		scrollToFocusedView(inspectorNameView, inspectorNameView.isFocused());
		scrollToFocusedView(inspectorCompanyView, inspectorCompanyView.isFocused());
	}

	private void scrollToFocusedView(View view, boolean hasFocus) {
		if (hasFocus) {
			// Scrolls so the field's top edge, taken from getY within its parent, sits at the top
			// of the scroll view.
			scrollView.scrollTo(0, (int) view.getY());
		}
	}

	/**
	 * Applies the picked hour and minute; if the result is earlier than the time captured when the
	 * dialog opened, it snaps to that time. For example, with now at 14:20 on the same day,
	 * picking 13:00 gives 14:20, while on a later date any time passes.
	 */
	private void onTimePicked(Calendar now, TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);

		if (calendar.compareTo(now) < 0) {
			calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		}

		updateDateTimeViews();
	}

	/**
	 * Changes only the date fields and keeps the chosen time; onTimeClicked may later reset that
	 * time if the new day is today.
	 */
	private void onDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		updateDateTimeViews();
	}

	private String getScreenName() {
		return inspection != null && inspection.getId() != -1
				? EDIT_INSPECTION_TITLE
				: ADD_INSPECTION_TITLE;
	}

	/**
	 * Returns null only when the view is gone.
	 */
	private String getTrimmedText(TextView view) {
		return view != null ? view.getText().toString().trim() : null;
	}
}
