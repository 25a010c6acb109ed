/*
 * Typed, static access to the app's stored settings, each backed by one key in the Prefs store.
 * Getters return a fixed default when their key is absent, so callers see no missing value except
 * where null is the chosen default. Some values are composite: dates kept as epoch milliseconds
 * and returned as Calendar, per-id or per-login values under prefixed keys, and StorageConfig and
 * LatLng kept as JSON through ApiService2. The device id getter fills its own key on first use.
 */
package org.peltaren.core.util;

import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Prefs;
import com.lordaria.utils.AndroidUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.peltaren.core.model.StorageConfig;
import org.peltaren.core.network.ApiService2;
import org.peltaren.util.DeviceIdentifiers;

public final class Preferences {

	/**
	 * Stored data is found under these exact strings, so renaming one leaves values written under
	 * the old name unreachable. The keys ending in _PREFIX are completed with an id or a login at
	 * call time.
	 */
	private static final String KEY_AGREEMENT_URL_PREFIX = "key_agreement_url_";
	private static final String KEY_DASHBOARD_SECTION = "key_dashboard_section";
	private static final String KEY_MEASURE_NON_TOUCH = "key_measure_non_touch";
	private static final String KEY_ORDERS_STATUS_TIMESTAMP = "key_orders_status_timestamp";
	private static final String KEY_ESTIMATE_LAST_PREVIEW_MODE = "key_estimate_last_preview_mode";
	private static final String KEY_HEADER_USED_DEVICE = "key_header_used_device";
	private static final String KEY_HEADER_DEVICE_ID = "key_header_device_id";
	private static final String KEY_MENU_WAS_SHOWN = "key_menu_was_shown";
	private static final String KEY_INFO_SHOW_COUNT = "key_info_show_count";
	private static final String KEY_INSPECTIONS_INFO_SHOW_COUNT = "key_inspections_info_show_count";
	private static final String KEY_CURRENCY_EXCHANGE_PREFIX = "key_currency_exchange_";
	private static final String KEY_CURRENCY_EXCHANGE_IGNORE = "key_currency_exchange_ignore";
	private static final String KEY_FORCE_BACKUP_DONE = "key_force_backup_done";
	private static final String KEY_BACKUP_RESTORE_SHOWN = "key_backup_restore_shown";
	private static final String KEY_RESTORE_BACKUP_DATE = "key_restore_backup_date";
	private static final String KEY_FORCE_BACKUP_REMINDER_DATE = "key_force_backup_reminder_date";
	private static final String KEY_BIOMETRIC_DO_NOT_ASK = "key_biometric_do_not_ask";
	private static final String KEY_SHOW_CLEAROOF_PLUS_DIALOG_OPTION = "key_show_clearoof_plus_dialog_option";
	private static final String KEY_MEASUREMENT_ATTEMPTS_COUNT = "key_measurement_attempts_count";
	private static final String KEY_TWO_LOCATIONS_ALERT = "key_two_locations_alert";
	private static final String KEY_HOW_TO_AUTOSAVE_SHOWN = "key_how_to_autosave_shown";
	private static final String KEY_HOW_TO_ROTATE_SHOWN = "key_how_to_rotate_shown";
	private static final String KEY_LAST_LOCATION = "key_last_location";
	private static final String KEY_NEED_SYNC_CALENDAR = "key_need_sync_calendar";
	private static final String KEY_WAS_CALENDAR_SYNC_ASKING = "key_was_calendar_sync_asking";
	private static final String KEY_AUTH_HEADER = "key_auth_header";
	private static final String KEY_DROP_BOX_AUTH = "key_drop_box_auth";
	private static final String KEY_GOOGLE_ACCOUNT = "key_google_account";
	private static final String KEY_PAINTER_TEXT_SIZE = "key_painter_text_size";
	private static final String KEY_SIMULATOR_TUTORIAL_SHOWN = "key_simulator_tutorial_shown";
	private static final String KEY_SIGN_CONTRACT_FIRST_TUTORIAL_SHOWN = "key_sign_contract_first_tutorial_shown";
	private static final String KEY_SIGN_CONTRACT_SECOND_TUTORIAL_SHOWN = "key_sign_contract_second_tutorial_shown";
	private static final String KEY_HAS_TEST_CONTRACT = "key_has_test_contract";
	private static final String KEY_DESIGN_CENTER_TYPE = "key_design_center_type";
	private static final String KEY_LAST_LAUNCH = "key_last_launch";
	private static final String KEY_LAST_TERMINATE = "key_last_terminate";
	private static final String KEY_AVG_SESSION_DURATION = "key_avg_session_duration";
	private static final String KEY_CUSTOMER_FRAGMENT_IS_FINISHED = "key_customer_fragment_is_finished";
	private static final String KEY_USE_LEFT_HAND_MODE = "key_use_left_hand_mode";
	private static final String KEY_CATALOGS_FIRST_ENTER = "key_catalogs_first_enter";
	private static final String KEY_CATALOGS_FIRST_SETTINGS = "key_catalogs_first_settings";
	private static final String KEY_CATALOG_FIRST_TIME_HIDE = "key_catalog_first_time_hide";
	private static final String KEY_PREFERRED_SCHEME = "key_preferred_scheme";
	private static final String KEY_DISTRIBUTORS_SLOTS = "key_distributors_slots";
	private static final String KEY_DISTRIBUTOR_PRICES_TIMESTAMP = "key_distributor_prices_timestamp";
	private static final String KEY_PUSH_TOKEN = "key_push_token";
	private static final String KEY_NEW_FEATURE_ESTIMATE_CAN_SHOW = "key_new_feature_estimate_can_show";
	private static final String KEY_IS_CATALOG_NEW_STRUCTURE_GOT = "key_is_catalog_new_structure_got";
	private static final String KEY_NETWORK_DISAPPEARED = "key_network_disappeared";
	private static final String KEY_DATA_BUCKET = "key_data_bucket";
	private static final String KEY_AGREEMENT_ID_PREFIX = "key_agreement_id_";

	private Preferences() {}

	/**
	 * The argument is the fallback returned when no size has been stored, not a value to save.
	 */
	public static float getPainterTextSize(float value) {
		return Prefs.getFloat(KEY_PAINTER_TEXT_SIZE, value);
	}

	public static void setMeasureNonTouch(boolean values) {
		Prefs.putBoolean(KEY_MEASURE_NON_TOUCH, values);
	}

	public static String getPreferredScheme() {
		// Null when no scheme has been stored.
		return Prefs.getString(KEY_PREFERRED_SCHEME, null);
	}

	public static void setMeasurementAttemptsCount(int value) {
		Prefs.putInt(KEY_MEASUREMENT_ATTEMPTS_COUNT, value);
	}

	public static String getPushToken() {
		// Null until a token has been stored through setPushToken.
		return Prefs.getString(KEY_PUSH_TOKEN, null);
	}

	public static void setMenuWasShown() {
		Prefs.putBoolean(KEY_MENU_WAS_SHOWN, true);
	}

	/**
	 * Stored as epoch milliseconds. The absent default 0, or any negative value, returns null
	 * rather than a Calendar at the epoch; 1000 becomes a Calendar one second past the epoch in
	 * the default time zone.
	 */
	public static Calendar getRestoreBackupDate() {
		long time = Prefs.getLong(KEY_RESTORE_BACKUP_DATE, 0);
		Calendar date = null;

		if (time > 0) {
			date = Calendar.getInstance();
			date.setTimeInMillis(time);
		}

		return date;
	}

	public static void setNetworkDisappeared() {
		Prefs.putBoolean(KEY_NETWORK_DISAPPEARED, true);
	}

	public static int getTwoLocationsAlert() {
		// Defaults to 0 when nothing has been stored.
		return Prefs.getInt(KEY_TWO_LOCATIONS_ALERT, 0);
	}

	public static void setOrdersStatusTimestamp(long value) {
		Prefs.putLong(KEY_ORDERS_STATUS_TIMESTAMP, value);
	}

	public static String getHeaderUsedDevice() {
		return Prefs.getString(KEY_HEADER_USED_DEVICE, null);
	}

	public static void setPainterTextSize(float value) {
		Prefs.putFloat(KEY_PAINTER_TEXT_SIZE, value);
	}

	/**
	 * Both an absent header (null) and an empty string count as no header.
	 */
	public static boolean hasAuthHeader() {
		return !TextUtils.isEmpty(getAuthHeader());
	}

	public static void setPreferredScheme(String value) {
		Prefs.putString(KEY_PREFERRED_SCHEME, value);
	}

	public static boolean isBackupRestoreShown() {
		return Prefs.getBoolean(KEY_BACKUP_RESTORE_SHOWN, false);
	}

	public static void setPushToken(String value) {
		Prefs.putString(KEY_PUSH_TOKEN, value);
	}

	public static boolean isCatalogNewStructureGot() {
		return Prefs.getBoolean(KEY_IS_CATALOG_NEW_STRUCTURE_GOT, false);
	}

	public static void setRestoreBackupDate(long value) {
		Prefs.putLong(KEY_RESTORE_BACKUP_DATE, value);
	}

	public static boolean isCustomerFragmentFinished() {
		return Prefs.getBoolean(KEY_CUSTOMER_FRAGMENT_IS_FINISHED, false);
	}

	/**
	 * The catalog first-visit flags default to true and their setters only ever write false, so
	 * each is a one-way switch that stays off unless its key is removed elsewhere.
	 */
	public static void setCatalogsFirstSettingsOff() {
		Prefs.putBoolean(KEY_CATALOGS_FIRST_SETTINGS, false);
	}

	public static boolean isCatalogsFirstEnter() {
		return Prefs.getBoolean(KEY_CATALOGS_FIRST_ENTER, true);
	}

	public static void setSignContractFirstTutorialShown() {
		Prefs.putBoolean(KEY_SIGN_CONTRACT_FIRST_TUTORIAL_SHOWN, true);
	}

	public static boolean isCatalogFirstTimeHide() {
		return Prefs.getBoolean(KEY_CATALOG_FIRST_TIME_HIDE, true);
	}

	public static void setSignContractSecondTutorialShown() {
		Prefs.putBoolean(KEY_SIGN_CONTRACT_SECOND_TUTORIAL_SHOWN, true);
	}

	public static boolean isCatalogsFirstSettings() {
		return Prefs.getBoolean(KEY_CATALOGS_FIRST_SETTINGS, true);
	}

	public static void setSimulatorTutorialShown() {
		Prefs.putBoolean(KEY_SIMULATOR_TUTORIAL_SHOWN, true);
	}

	public static boolean isForceBackupDone() {
		return Prefs.getBoolean(KEY_FORCE_BACKUP_DONE, false);
	}

	public static void setNeedSyncCalendar(boolean values) {
		Prefs.putBoolean(KEY_NEED_SYNC_CALENDAR, values);
	}

	public static boolean isHowToAutosaveShown() {
		return Prefs.getBoolean(KEY_HOW_TO_AUTOSAVE_SHOWN, false);
	}

	public static void setHasTestContract() {
		Prefs.putBoolean(KEY_HAS_TEST_CONTRACT, true);
	}

	public static boolean isHowToRotateShown() {
		return Prefs.getBoolean(KEY_HOW_TO_ROTATE_SHOWN, false);
	}

	public static void setTwoLocationsAlert(int value) {
		Prefs.putInt(KEY_TWO_LOCATIONS_ALERT, value);
	}

	/**
	 * Three states: null if the key was never written or has been cleared, otherwise the stored
	 * boolean. setNetworkDisappeared writes true, and clearNetworkDisappeared removes the key,
	 * which brings this back to null.
	 */
	public static Boolean getNetworkDisappeared() {
		return Prefs.contains(KEY_NETWORK_DISAPPEARED) ? Prefs.getBoolean(KEY_NETWORK_DISAPPEARED, false) : null;
	}

	public static void setUseLeftHandMode(boolean values) {
		Prefs.putBoolean(KEY_USE_LEFT_HAND_MODE, values);
	}

	public static boolean isMeasureNonTouch() {
		return Prefs.getBoolean(KEY_MEASURE_NON_TOUCH, false);
	}

	public static void setHeaderUsedDevice(String value) {
		Prefs.putString(KEY_HEADER_USED_DEVICE, value);
	}

	public static boolean hasTestContract() {
		return Prefs.getBoolean(KEY_HAS_TEST_CONTRACT, false);
	}

	public static void setWasCalendarSyncAsking(boolean values) {
		Prefs.putBoolean(KEY_WAS_CALENDAR_SYNC_ASKING, values);
	}

	public static boolean isUseLeftHandMode() {
		return Prefs.getBoolean(KEY_USE_LEFT_HAND_MODE, false);
	}

	public static void setCatalogsFirstEnterOff() {
		Prefs.putBoolean(KEY_CATALOGS_FIRST_ENTER, false);
	}

	public static boolean isCurrencyExchangeIgnored() {
		return Prefs.getBoolean(KEY_CURRENCY_EXCHANGE_IGNORE, false);
	}

	public static boolean isWasCalendarSyncAsking() {
		return Prefs.getBoolean(KEY_WAS_CALENDAR_SYNC_ASKING, false);
	}

	public static boolean isNeedSyncCalendar() {
		return Prefs.getBoolean(KEY_NEED_SYNC_CALENDAR, false);
	}

	public static boolean isMenuWasShown() {
		return Prefs.getBoolean(KEY_MENU_WAS_SHOWN, false);
	}

	/**
	 * Stored per currency under a key like key_currency_exchange_7 for id 7, and narrowed to
	 * float, so a double such as 1.23456789 comes back as roughly 1.2345679.
	 */
	public static void setCurrencyExchange(long currencyId, double exchange) {
		Prefs.putFloat(KEY_CURRENCY_EXCHANGE_PREFIX + currencyId, (float) exchange);
	}

	public static boolean isSignContractFirstTutorialShown() {
		return Prefs.getBoolean(KEY_SIGN_CONTRACT_FIRST_TUTORIAL_SHOWN, false);
	}

	/**
	 * Serialized to JSON with ApiService2 and kept as a string; getDataBucket parses it back.
	 */
	public static void setDataBucket(StorageConfig bucket) {
		Prefs.putString(KEY_DATA_BUCKET, ApiService2.toJson(bucket));
	}

	public static boolean isSignContractSecondTutorialShown() {
		return Prefs.getBoolean(KEY_SIGN_CONTRACT_SECOND_TUTORIAL_SHOWN, false);
	}

	/**
	 * If serialization or the write throws, the exception is logged and not rethrown; when
	 * serialization fails nothing is written, and the previously stored location stays.
	 */
	public static void setLastLocation(LatLng location) {
		try {
			Prefs.putString(KEY_LAST_LOCATION, ApiService2.toJson(location));
		} catch (Exception ce) {
			ErrorLogger.log(ce);
		}
	}

	public static boolean isSimulatorTutorialShown() {
		return Prefs.getBoolean(KEY_SIMULATOR_TUTORIAL_SHOWN, false);
	}

	/**
	 * One id per login: the key is the prefix plus the given key, so user1 maps to
	 * key_agreement_id_user1.
	 */
	public static void setAgreementId(String key, int agreementId) {
		Prefs.putInt(KEY_AGREEMENT_ID_PREFIX + key, agreementId);
	}

	/**
	 * Defaults to true, so the feature counts as showable until
	 * setCanShowEstimateNewFeature(false) is stored.
	 */
	public static boolean canShowEstimateNewFeature() {
		return Prefs.getBoolean(KEY_NEW_FEATURE_ESTIMATE_CAN_SHOW, true);
	}

	public static void setAgreementUrl(String key, String url) {
		Prefs.putString(KEY_AGREEMENT_URL_PREFIX + key, url);
	}

	public static void clearNetworkDisappeared() {
		Prefs.remove(KEY_NETWORK_DISAPPEARED);
	}

	public static void setAuthHeader(String value) {
		Prefs.putString(KEY_AUTH_HEADER, value);
	}

	public static boolean isBiometricDoNotAsk() {
		return Prefs.getBoolean(KEY_BIOMETRIC_DO_NOT_ASK, false);
	}

	public static void setAvgSessionDuration(long value) {
		Prefs.putLong(KEY_AVG_SESSION_DURATION, value);
	}

	/**
	 * Get agreement id for the user
	 *
	 * @param key user's login
	 * @return agreement_id
	 */
	public static int getAgreementId(String key) {
		// A login with no stored id gives -1.
		return Prefs.getInt(KEY_AGREEMENT_ID_PREFIX + key, -1);
	}

	public static void setBackupRestoreShown() {
		Prefs.putBoolean(KEY_BACKUP_RESTORE_SHOWN, true);
	}

	public static String getAgreementUrl(String key) {
		// A missing URL comes back as an empty string rather than null.
		return Prefs.getString(KEY_AGREEMENT_URL_PREFIX + key, "");
	}

	public static void setCanShowEstimateNewFeature(boolean values) {
		Prefs.putBoolean(KEY_NEW_FEATURE_ESTIMATE_CAN_SHOW, values);
	}

	public static String getAuthHeader() {
		// Null when never set; hasAuthHeader builds on this value.
		return Prefs.getString(KEY_AUTH_HEADER, null);
	}

	/**
	 * Writes false, so isCatalogFirstTimeHide, which defaults to true, returns false from then on.
	 */
	public static void setCatalogFirstTimeHide() {
		Prefs.putBoolean(KEY_CATALOG_FIRST_TIME_HIDE, false);
	}

	/**
	 * 0 when no duration has been stored.
	 */
	public static long getAvgSessionDuration() {
		return Prefs.getLong(KEY_AVG_SESSION_DURATION, 0);
	}

	public static void setCatalogNewStructureGot(boolean values) {
		Prefs.putBoolean(KEY_IS_CATALOG_NEW_STRUCTURE_GOT, values);
	}

	public static int getDashboardSection() {
		// -1 when no section has been saved.
		return Prefs.getInt(KEY_DASHBOARD_SECTION, -1);
	}

	public static void setDashboardSection(int value) {
		Prefs.putInt(KEY_DASHBOARD_SECTION, value);
	}

	public static int getClearoofPlusDialogOption() {
		// -1 when no option has been saved.
		return Prefs.getInt(KEY_SHOW_CLEAROOF_PLUS_DIALOG_OPTION, -1);
	}

	public static void setClearoofPlusDialogOption(int value) {
		Prefs.putInt(KEY_SHOW_CLEAROOF_PLUS_DIALOG_OPTION, value);
	}

	public static double getCurrencyExchange(long currencyId) {
		// A currency with no stored rate reads as 1, so amounts multiplied by it stay unchanged.
		return Prefs.getFloat(KEY_CURRENCY_EXCHANGE_PREFIX + currencyId, 1);
	}

	public static void setCustomerFragmentFinished(boolean values) {
		Prefs.putBoolean(KEY_CUSTOMER_FRAGMENT_IS_FINISHED, values);
	}

	/**
	 * An absent or empty string gives null without calling the parser; any other string is parsed
	 * back into a StorageConfig.
	 */
	public static StorageConfig getDataBucket() {
		String json = Prefs.getString(KEY_DATA_BUCKET, null);

		return !TextUtils.isEmpty(json)
				? ApiService2.fromJson(json, StorageConfig.class)
				: null;
	}

	public static void setDesignCenterType(int value) {
		Prefs.putInt(KEY_DESIGN_CENTER_TYPE, value);
	}

	public static int getDesignCenterType() {
		// Integer.MIN_VALUE is returned when no type was saved, which lets callers tell "unset"
		// apart from ordinary values such as 0.
		return Prefs.getInt(KEY_DESIGN_CENTER_TYPE, Integer.MIN_VALUE);
	}

	public static void setDistributorPricesTimestamp(long value) {
		Prefs.putLong(KEY_DISTRIBUTOR_PRICES_TIMESTAMP, value);
	}

	/**
	 * Creates and caches the id on first use. An empty or absent stored value triggers
	 * DeviceIdentifiers.getUniqueId, and the result is written back. If that call throws, id keeps
	 * its null or empty value, which is written again, so the next call tries once more.
	 */
	public static String getHeaderDeviceId() {
		String id = Prefs.getString(KEY_HEADER_DEVICE_ID, null);

		if (TextUtils.isEmpty(id)) {
			try {
				id = DeviceIdentifiers.getUniqueId(AndroidUtils.getContext());
			} catch (Exception e) {}

			Prefs.putString(KEY_HEADER_DEVICE_ID, id);
		}

		return id;
	}

	public static void setDistributorsSlots(int value) {
		Prefs.putInt(KEY_DISTRIBUTORS_SLOTS, value);
	}

	public static long getDistributorPricesTimestamp() {
		// 0 when no timestamp has been stored.
		return Prefs.getLong(KEY_DISTRIBUTOR_PRICES_TIMESTAMP, 0);
	}

	public static void setBiometricDoNotAsk(boolean values) {
		Prefs.putBoolean(KEY_BIOMETRIC_DO_NOT_ASK, values);
	}

	public static int getDistributorsSlots() {
		return Prefs.getInt(KEY_DISTRIBUTORS_SLOTS, 0);
	}

	public static void setDropBoxAuth(String value) {
		Prefs.putString(KEY_DROP_BOX_AUTH, value);
	}

	public static String getDropBoxAuth() {
		return Prefs.getString(KEY_DROP_BOX_AUTH, null);
	}

	public static void setEstimateLastPreviewMode(int value) {
		Prefs.putInt(KEY_ESTIMATE_LAST_PREVIEW_MODE, value);
	}

	public static int getEstimateLastPreviewMode() {
		// 0 when no preview mode has been saved.
		return Prefs.getInt(KEY_ESTIMATE_LAST_PREVIEW_MODE, 0);
	}

	public static void setForceBackupDone() {
		Prefs.putBoolean(KEY_FORCE_BACKUP_DONE, true);
	}

	public static Calendar getForceBackupReminderDate() {
		// Uses the same encoding as the restore date: epoch milliseconds, where 0 or less means no
		// reminder and returns null.
		long time = Prefs.getLong(KEY_FORCE_BACKUP_REMINDER_DATE, 0);
		Calendar date = null;

		if (time > 0) {
			date = Calendar.getInstance();
			date.setTimeInMillis(time);
		}

		return date;
	}

	public static void setForceBackupReminderDate(long value) {
		Prefs.putLong(KEY_FORCE_BACKUP_REMINDER_DATE, value);
	}

	public static String getGoogleAccount() {
		return Prefs.getString(KEY_GOOGLE_ACCOUNT, null);
	}

	public static void setGoogleAccount(String value) {
		Prefs.putString(KEY_GOOGLE_ACCOUNT, value);
	}

	/**
	 * There is no increment method; a count changes only when a new value is written through
	 * setInfoShowCount.
	 */
	public static int getInfoShowCount() {
		return Prefs.getInt(KEY_INFO_SHOW_COUNT, 0);
	}

	public static void setHowToAutosaveShown(boolean values) {
		Prefs.putBoolean(KEY_HOW_TO_AUTOSAVE_SHOWN, values);
	}

	public static int getInspectionsInfoShowCount() {
		return Prefs.getInt(KEY_INSPECTIONS_INFO_SHOW_COUNT, 0);
	}

	public static void setHowToRotateShown(boolean values) {
		Prefs.putBoolean(KEY_HOW_TO_ROTATE_SHOWN, values);
	}

	/**
	 * The caller's default is returned when no launch time has been stored; getLastTerminate works
	 * the same way.
	 */
	public static long getLastLaunch(long defaultValue) {
		return Prefs.getLong(KEY_LAST_LAUNCH, defaultValue);
	}

	public static void setCurrencyExchangeIgnore(boolean value) {
		Prefs.putBoolean(KEY_CURRENCY_EXCHANGE_IGNORE, value);
	}

	/**
	 * An absent location is read as an empty string and still passed to fromJson, so the result
	 * then depends on how fromJson treats empty input. A parse exception is logged and gives
	 * LatLng(0, 0) instead.
	 */
	public static LatLng getLastLocation() {
		String json = Prefs.getString(KEY_LAST_LOCATION, "");
		LatLng latLng;

		try {
			latLng = ApiService2.fromJson(json, LatLng.class);
		} catch (Exception e) {
			ErrorLogger.log(e);
			latLng = new LatLng(0, 0);
		}

		return latLng;
	}

	public static void setInfoShowCount(int value) {
		Prefs.putInt(KEY_INFO_SHOW_COUNT, value);
	}

	public static long getLastTerminate(long defaultValue) {
		return Prefs.getLong(KEY_LAST_TERMINATE, defaultValue);
	}

	public static void setInspectionsInfoShowCount(int value) {
		Prefs.putInt(KEY_INSPECTIONS_INFO_SHOW_COUNT, value);
	}

	/**
	 * Defaults to 0, and setMeasurementAttemptsCount replaces it with the given value.
	 */
	public static int getMeasurementAttemptsCount() {
		return Prefs.getInt(KEY_MEASUREMENT_ATTEMPTS_COUNT, 0);
	}

	public static void setLastLaunch(long value) {
		Prefs.putLong(KEY_LAST_LAUNCH, value);
	}

	public static long getOrdersStatusTimestamp() {
		// 0 when no timestamp has been stored, the same default getDistributorPricesTimestamp
		// uses.
		return Prefs.getLong(KEY_ORDERS_STATUS_TIMESTAMP, 0);
	}

	public static void setLastTerminate(long value) {
		Prefs.putLong(KEY_LAST_TERMINATE, value);
	}
}
