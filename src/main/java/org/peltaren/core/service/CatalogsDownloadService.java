/*
 * IntentService that runs catalog jobs one intent at a time on its worker thread, picked by the
 * intent action. The jobs are: choosing the selected state, downloading catalogs, refreshing
 * prices, distributors and an estimate's distributor prices, and uploading product prices. Static
 * helpers build the start intents, and progress and results go out as local broadcasts that
 * registerReceiver subscribes to. The task fields and the refreshing flag are static, so they
 * outlive each service instance and static callers can check or cancel them. Every state refresh
 * ends in finishRefresh, which queues a catalog download.
 */
package org.peltaren.core.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordaria.utils.ErrorLogger;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.RegionState;
import org.peltaren.core.model.State;
import org.peltaren.core.model.StateRegionConfig;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.BaseNetworkClient;
import org.peltaren.core.util.CatalogSync;
import org.peltaren.core.util.CatalogSyncer;
import org.peltaren.core.util.EstimatePriceSync;
import org.peltaren.core.util.Preferences;
import org.peltaren.core.util.ProductPricesLoader;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.ServiceStarter;

public class CatalogsDownloadService extends IntentService implements BaseNetworkClient.NetworkCallback {

    private CompositeDisposable disposables;
    /**
     * Several ACTION_ values are both intent actions handled in onHandleIntent and broadcast
     * actions. ACTION_REFRESH_STARTED, ACTION_REFRESH_CATALOGS_DONE and ACTION_REFRESH_ERROR are
     * also used as boolean extra keys in the distributor broadcasts.
     */
    public static final String ACTION_DOWNLOAD_CATALOGS = "action_download_catalogs";
    public static final String ACTION_REFRESH_STATE = "action_refresh_state";
    public static final String ACTION_REFRESH_STARTED = "action_refresh_started";
    public static final String ACTION_REFRESH_CATALOGS_DONE = "action_refresh_catalogs_done";
    public static final String ACTION_REFRESH_ERROR = "action_refresh_error";
    public static final String ACTION_REFRESH_PRICES = "action_refresh_prices";
    public static final String ACTION_REFRESH_DISTRIBUTORS = "action_refresh_distributors";
    public static final String ACTION_REFRESH_DISTRIBUTORS_PRICES = "action_refresh_distributors_prices";
    /**
     * Boolean extras on ACTION_REFRESH_STATE broadcasts, marking the start and end of a state
     * refresh.
     */
    public static final String EXTRA_REFRESH_STARTED = "extra_refresh_started";
    public static final String EXTRA_REFRESH_DONE = "extra_refresh_done";
    public static final String EXTRA_ERROR_CODE = "extra_error_code";
    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    /**
     * Carries an ArrayList<Long> as a Serializable extra; onHandleIntent casts it back.
     */
    public static final String EXTRA_PRODUCTS_IDS = "extra_products_ids";
    public static final String ACTION_PRODUCT_PRICE_UPLOAD = "action_product_price_upload";
    /**
     * Long extra; a missing value is read as -1.
     */
    public static final String EXTRA_ESTIMATE_ID = "extra_estimate_id";
    /**
     * Count extras on ACTION_DOWNLOAD_CATALOGS broadcasts: request progress uses DOWNLOAD/TOTAL,
     * and saved products use SAVED/TOTAL.
     */
    public static final String EXTRA_DOWNLOAD_COUNT = "extra_download_count";
    public static final String EXTRA_SAVED_COUNT = "extra_saved_count";
    public static final String EXTRA_TOTAL_COUNT = "extra_total_count";
    /**
     * Phase flags sent as boolean extras on ACTION_DOWNLOAD_CATALOGS broadcasts.
     */
    public static final String EXTRA_PROCESSING_STARTED = "extra_processing_started";
    public static final String EXTRA_SAVING_STARTED = "extra_saving_started";
    public static final String EXTRA_FINISHING_PROCESSING = "extra_finishing_processing";
    private static final String TAG = CatalogsDownloadService.class.getName();
    /**
     * One tracked task per job kind, null when none has been started or after onComplete clears
     * it.
     */
    private static CatalogSyncer downloadTask = null;
    private static ProductPricesLoader pricesTask = null;
    private static CatalogSync distributorsTask = null;
    private static EstimatePriceSync distributorsPricesTask = null;
    /**
     * Guards startRefresh against overlapping runs; it is set before the work starts and cleared
     * in finishRefresh.
     */
    private static boolean refreshing = false;
    /**
     * Set when the running catalog download reported an error: its completion (which follows the
     * error) is then not announced as a finished download.
     */
    private boolean downloadFailed = false;

    public CatalogsDownloadService() {
        // The name is given to IntentService's worker thread.
        super(TAG);
        this.disposables = new CompositeDisposable();
    }

    /**
     * Queues a distributor-price refresh for one estimate; a newer request cancels the running
     * one.
     */
    public static void startDistributorsPricesRefresh(Context context, long estimateId) {
        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(ACTION_REFRESH_DISTRIBUTORS_PRICES);
        intent.putExtra(EXTRA_ESTIMATE_ID, estimateId);
        ServiceStarter.startService(context, intent);
    }

    public static void startDistributorsRefresh(Context context) {
        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(ACTION_REFRESH_DISTRIBUTORS);
        ServiceStarter.startService(context, intent);
    }

    public static void startPricesRefresh(Context context) {
        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(ACTION_REFRESH_PRICES);
        ServiceStarter.startService(context, intent);
    }

    /**
     * Runs on the worker thread and broadcasts the start before doing any work, so listeners see
     * the start even if the refresh fails.
     */
    private void startRefresh() {
        if (refreshing) return;
        // start loading catalogs
        Intent intent = new Intent(ACTION_REFRESH_STATE);
        intent.putExtra(EXTRA_REFRESH_STARTED, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        refreshing = true;
        // If a state is already selected locally, only the location-based pick is refreshed;
        // otherwise the settings are fetched from the server.
        State state = findSavedCatalog();
        if (state != null) {
            detectCatalogByLocation();
            finishRefresh(DataResponse.fromCode(200));
        } else {
            // A null result also comes when the settings request fails, in which case
            // refreshCatalogs has already called finishRefresh with that response.
            state = refreshCatalogs();
            if (state == null) {
                finishRefresh(DataResponse.fromCode(-1));
            } else {
                finishRefresh(DataResponse.fromCode(200));
            }
        }
    }

    /**
     * Public entry point for a state refresh; the work runs later in onHandleIntent.
     */
    public static void requestRefreshState(Context context) {
        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(ACTION_REFRESH_STATE);
        ServiceStarter.startService(context, intent);
    }

    /**
     * Subscribes to every action this service broadcasts on; receivers tell events apart by action
     * and extras. Pair this with unregisterReceiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_CATALOGS);
        filter.addAction(ACTION_REFRESH_CATALOGS_DONE);
        filter.addAction(ACTION_REFRESH_STARTED);
        filter.addAction(ACTION_REFRESH_ERROR);
        filter.addAction(ACTION_REFRESH_PRICES);
        filter.addAction(ACTION_PRODUCT_PRICE_UPLOAD);
        filter.addAction(ACTION_REFRESH_DISTRIBUTORS);
        filter.addAction(ACTION_REFRESH_DISTRIBUTORS_PRICES);
        filter.addAction(ACTION_REFRESH_STATE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Picks the state to select and returns it, or null if nothing can be chosen. The existing
     * selection is read before detectCatalogByLocation runs, because detection may itself select a
     * state in the database.
     */
    private State selectDefaultCatalog() {
        final CatalogProvider dbProvider = new CatalogProvider(this);
        State stateToBe = dbProvider.getSelectedState();
        final State selectedState = detectCatalogByLocation();
        // One-time step guarded by a preference: the flag is set first, the selection is switched
        // to -1, and then the earlier selection is switched back.
        if (!Preferences.isCatalogNewStructureGot()) {
            Preferences.setCatalogNewStructureGot(true);
            dbProvider.switchState(-1);
            if (stateToBe != null) dbProvider.switchState(stateToBe.getId());
        }
        // With no prior selection, the location match is preferred, then the provider's current
        // state.
        if (stateToBe == null) {
            if (selectedState != null) stateToBe = selectedState;
            else stateToBe = dbProvider.getCurrentState();
            if (stateToBe != null) dbProvider.switchState(stateToBe.getId());
        }
        // An empty state table is reset with the chosen state, which may be null.
        if (!dbProvider.hasStates()) {
            dbProvider.resetAndSelectState(stateToBe);
        }
        dbProvider.close();
        return stateToBe;
    }

    /**
     * Only one download runs at a time. The listener turns CatalogSyncer events into
     * ACTION_DOWNLOAD_CATALOGS broadcasts and routes start, error and completion through the
     * service's NetworkCallback methods.
     */
    private void startDownloadCatalogs() {
        if (downloadTask != null && downloadTask.isRunning()) return;
        // Reset per download so an earlier failure does not suppress this run's done broadcast.
        downloadFailed = false;
        downloadTask = new CatalogSyncer(new CatalogSyncer.CatalogSyncListener() {
            @Override
            public void onLoaded() {
                broadcastFlag(EXTRA_PROCESSING_STARTED);
            }

            @Override
            public void onProductProgress(int count, int total) {
                broadcastSavedCount(count, total);
            }

            @Override
            public void onError(int code, String message) {
                // Set before forwarding so the onComplete that follows an error skips the done
                // broadcast.
                downloadFailed = true;
                CatalogsDownloadService.this.onError(code, message);
            }

            @Override
            public void onRequestProgress(int count, int total) {
                notifyDownloadProgress(count, total);
            }

            @Override
            public void onStart() {
                CatalogsDownloadService.this.onStart();
            }

            @Override
            public void onSaveFinished() {
                broadcastFlag(EXTRA_FINISHING_PROCESSING);
            }

            @Override
            public void onSaveStarted() {
                broadcastFlag(EXTRA_SAVING_STARTED);
            }

            @Override
            public void onComplete() {
                // Exceptions from completion handling, including the database work in
                // selectDefaultCatalog, are swallowed.
                try {
                    CatalogsDownloadService.this.onComplete();
                } catch (Exception e) {
                    // skip
                }
            }
        });

        downloadTask.start();
    }

    /**
     * Unlike the other jobs, a running task is cancelled and replaced, so the most recent estimate
     * id wins. Phases are broadcast on ACTION_REFRESH_DISTRIBUTORS_PRICES. The callback here is
     * not the service's, so the static field keeps the finished task, and isRunning alone tells
     * whether one is active.
     */
    private void refreshDistributorsPrices(long estimateId) {
        if (distributorsPricesTask != null && distributorsPricesTask.isRunning()) {
            distributorsPricesTask.cancel();
        }
        distributorsPricesTask = new EstimatePriceSync(estimateId, Preferences.getAuthHeader(), new BaseNetworkClient.NetworkCallback() {
            @Override
            public void onError(int code, String message) {
                Intent intent = new Intent(ACTION_REFRESH_DISTRIBUTORS_PRICES);
                intent.putExtra(ACTION_REFRESH_ERROR, true);
                intent.putExtra(EXTRA_ERROR_MESSAGE, message);
                intent.putExtra(EXTRA_REQUEST_CODE, code);
                LocalBroadcastManager.getInstance(CatalogsDownloadService.this).sendBroadcast(intent);
            }

            @Override
            public void onStart() {
                Intent intent = new Intent(ACTION_REFRESH_DISTRIBUTORS_PRICES);
                intent.putExtra(ACTION_REFRESH_STARTED, true);
                LocalBroadcastManager.getInstance(CatalogsDownloadService.this).sendBroadcast(intent);
            }

            @Override
            public void onComplete() {
                Intent intent = new Intent(ACTION_REFRESH_DISTRIBUTORS_PRICES);
                intent.putExtra(ACTION_REFRESH_CATALOGS_DONE, true);
                LocalBroadcastManager.getInstance(CatalogsDownloadService.this).sendBroadcast(intent);
            }
        });
        distributorsPricesTask.start();
    }

    /**
     * Skipped while a distributor sync is running; it broadcasts on ACTION_REFRESH_DISTRIBUTORS
     * using the same extras scheme as the distributor-price refresh. Its callback does not clear
     * distributorsTask either.
     */
    private void refreshDistributors() {
        if (distributorsTask != null && distributorsTask.isRunning()) return;
        distributorsTask = new CatalogSync(Preferences.getAuthHeader(), new BaseNetworkClient.NetworkCallback() {
            @Override
            public void onError(int code, String message) {
                Intent intent = new Intent(ACTION_REFRESH_DISTRIBUTORS);
                intent.putExtra(ACTION_REFRESH_ERROR, true);
                intent.putExtra(EXTRA_ERROR_MESSAGE, message);
                intent.putExtra(EXTRA_REQUEST_CODE, code);
                LocalBroadcastManager.getInstance(CatalogsDownloadService.this).sendBroadcast(intent);
            }

            @Override
            public void onStart() {
                Intent intent = new Intent(ACTION_REFRESH_DISTRIBUTORS);
                intent.putExtra(ACTION_REFRESH_STARTED, true);
                LocalBroadcastManager.getInstance(CatalogsDownloadService.this).sendBroadcast(intent);
            }

            @Override
            public void onComplete() {
                Intent intent = new Intent(ACTION_REFRESH_DISTRIBUTORS);
                intent.putExtra(ACTION_REFRESH_CATALOGS_DONE, true);
                LocalBroadcastManager.getInstance(CatalogsDownloadService.this).sendBroadcast(intent);
            }
        });
        distributorsTask.start();
    }

    /**
     * Skipped while the tracked price task is running; no start, error or completion events are
     * broadcast from here.
     */
    private void refreshPrices() {
        if (pricesTask != null && pricesTask.isRunning()) return;
        pricesTask = new ProductPricesLoader(null);
        pricesTask.start();
    }

    /**
     * Only admin users with a non-empty id list trigger a load. It uses a fresh
     * ProductPricesLoader, not pricesTask, so it is neither tracked nor blocked by a running price
     * refresh.
     */
    private void processPriceUpload(List<Long> productIds) {
        User currentUser = ApiService2.getCurrentUser();
        boolean isAdmin = currentUser != null && currentUser.isAdmin();
        if (isAdmin && productIds.size() > 0) {
            new ProductPricesLoader(null).loadProductPrices(productIds);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void uploadProductPrice(Context context, long productId) {
        ArrayList<Long> productIds = new ArrayList<>();
        productIds.add(productId);
        uploadProductPrices(context, productIds);
    }

    /**
     * Takes an ArrayList because the ids travel as a Serializable intent extra.
     */
    public static void uploadProductPrices(Context context, ArrayList<Long> productIds) {
        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(ACTION_PRODUCT_PRICE_UPLOAD);
        intent.putExtra(EXTRA_PRODUCTS_IDS, productIds);
        ServiceStarter.startService(context, intent);
    }

    /**
     * Cancels each tracked task but leaves the static fields set.
     */
    public static void cancelAllTasks() {
        if (downloadTask != null) downloadTask.cancel();
        if (pricesTask != null) pricesTask.cancel();
        if (distributorsTask != null) distributorsTask.cancel();
        if (distributorsPricesTask != null) distributorsPricesTask.cancel();
    }

    public static void cancelDownloadTask() {
        if (downloadTask != null) downloadTask.cancel();
    }

    /**
     * Fetches settings synchronously on the worker thread. On an error response or missing data it
     * calls finishRefresh itself and returns null. Otherwise it saves countries and ranges when
     * the database is ready, then picks the default state. A NullPointerException while saving is
     * ignored, and selection still runs.
     */
    private State refreshCatalogs() {
        DataResponse<StateRegionConfig> response = ApiService2.fetchSettings();
        if (response.isError() || response.getData() == null) {
            finishRefresh(response);
            return null;
        }
        StateRegionConfig config = response.getData();
        List<Country> countries = config.getCountries();
        List<RegionState> states = config.getRanges();
        // save catalog info
        final CatalogProvider dbProvider = new CatalogProvider(this);
        if (dbProvider.isReady()) {
            try {
                dbProvider.saveLocations(countries, states);
            } catch (NullPointerException e) {
                // skip
            }
        }
        dbProvider.close();
        return selectDefaultCatalog();
    }

    /**
     * Returns the selected state, or null when the database is not ready or reading it throws.
     */
    private State findSavedCatalog() {
        State res = null;
        final CatalogProvider dbProvider = new CatalogProvider(this);
        if (dbProvider.isReady()) {
            try {
                res = dbProvider.getSelectedState();
            } catch (Exception e) {
                // skip
            }
        }
        dbProvider.close();
        return res;
    }

    public static boolean isDownloadRunning() {
        return downloadTask != null && downloadTask.isRunning();
    }

    public static boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Progress of the network requests, for example 3 of 10.
     */
    private void notifyDownloadProgress(int count, int total) {
        Intent intent = new Intent(ACTION_DOWNLOAD_CATALOGS);
        intent.putExtra(EXTRA_DOWNLOAD_COUNT, count);
        intent.putExtra(EXTRA_TOTAL_COUNT, total);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends a phase marker as a boolean extra keyed by the given flag name.
     */
    private void broadcastFlag(String flag) {
        Intent intent = new Intent(ACTION_DOWNLOAD_CATALOGS);
        intent.putExtra(flag, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Progress of saving downloaded products.
     */
    private void broadcastSavedCount(int count, int total) {
        Intent intent = new Intent(ACTION_DOWNLOAD_CATALOGS);
        intent.putExtra(EXTRA_SAVED_COUNT, count);
        intent.putExtra(EXTRA_TOTAL_COUNT, total);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastRefreshCatalogsDone() {
        Intent intent = new Intent(ACTION_REFRESH_CATALOGS_DONE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastRefreshError(int code, String message) {
        Intent intent = new Intent(ACTION_REFRESH_ERROR);
        intent.putExtra(EXTRA_ERROR_MESSAGE, message);
        intent.putExtra(EXTRA_REQUEST_CODE, code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastRefreshStarted() {
        Intent intent = new Intent(ACTION_REFRESH_STARTED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Clears the refreshing flag and always broadcasts EXTRA_REFRESH_DONE, whether the refresh
     * succeeded or not. An error response goes to ResponseErrorHandler under the "Catalogs" label.
     */
    private void finishRefresh(DataResponse response) {
        refreshing = false;
        Intent intent = new Intent(ACTION_REFRESH_STATE);
        intent.putExtra(EXTRA_REFRESH_DONE, true);
        if (response.isError()) {
            ResponseErrorHandler.handleResponseError(response, "Catalogs");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Calls the static overload, which queues a new intent, so the download runs after the
        // current intent finishes instead of inside it.
        startDownloadCatalogs(this); // keep loading
    }

    public static void startDownloadCatalogs(Context context) {
        Intent intent = new Intent(context, CatalogsDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_CATALOGS);
        ServiceStarter.startService(context, intent);
    }

    /**
     * Uses the last stored location; a latitude or longitude of exactly 0 is treated as no
     * location. The first geocoder result's admin area name is matched against stored state names,
     * and a match is also selected in the database. Returns the match or null.
     */
    private State detectCatalogByLocation() {
        final CatalogProvider dbProvider = new CatalogProvider(this);
        State selectedState = null;
        LatLng latLng = Preferences.getLastLocation();
        if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
            String locationName = null;
            try {
                Geocoder geocoder = new Geocoder(this);
                // A blocking lookup, acceptable here because it runs on the worker thread.
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    locationName = address.getAdminArea();
                }
            } catch (IOException e) {
                // A geocoder failure is logged and leaves the result null.
                ErrorLogger.logException(e);
            }

            if (!TextUtils.isEmpty(locationName)) {
                selectedState = dbProvider.getStateByName(locationName);
                if (selectedState != null) {
                    dbProvider.selectState(selectedState.getId());
                }
            }
        }
        dbProvider.close();
        return selectedState;
    }

    /**
     * NetworkCallback method reached from the download listener; it broadcasts
     * ACTION_REFRESH_ERROR with the code and message.
     */
    @Override
    public void onError(int code, String message) {
        broadcastRefreshError(code, message);
    }

    @Override
    public void onStart() {
        broadcastRefreshStarted();
    }

    /**
     * Clears only the first non-null task field, checked in the order download, prices,
     * distributors, distributor prices. Once the download task is cleared, the default state is
     * picked again from the fresh data. The done broadcast is skipped when the download reported
     * an error.
     */
    @Override
    public void onComplete() {
        if (downloadTask != null) {
            downloadTask = null;
            selectDefaultCatalog();
        } else if (pricesTask != null) {
            pricesTask = null;
        } else if (distributorsTask != null) {
            distributorsTask = null;
        } else if (distributorsPricesTask != null) {
            distributorsPricesTask = null;
        }
        if (!downloadFailed) broadcastRefreshCatalogsDone();
    }

    @Override
    public void onDestroy() {
        // Clears the disposables before the service shuts down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            case ACTION_DOWNLOAD_CATALOGS:
                startDownloadCatalogs();
                break;
            case ACTION_REFRESH_STATE:
                startRefresh();
                break;
            case ACTION_REFRESH_PRICES:
                refreshPrices();
                break;
            case ACTION_REFRESH_DISTRIBUTORS:
                refreshDistributors();
                break;
            case ACTION_PRODUCT_PRICE_UPLOAD:
                ArrayList<Long> productIds = (ArrayList<Long>) intent.getSerializableExtra(EXTRA_PRODUCTS_IDS);
                processPriceUpload(productIds);
                break;
            case ACTION_REFRESH_DISTRIBUTORS_PRICES:
                refreshDistributorsPrices(intent.getLongExtra(EXTRA_ESTIMATE_ID, -1));
                break;
        }
    }
}
