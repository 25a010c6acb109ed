/*
 * Imports one customer from a downloaded cloud file, then tries to geocode the customer's address
 * before saving. afterRun runs a CustomerImporter over the temporary folder, with this task as its
 * listener. A non-zero status from the importer ends the task with that status. Status 0 picks up
 * the imported job and customer and calls geocodeCustomer. Every geocoding branch ends in
 * saveLocation, whether it skips, finds no result or finds coordinates; saveLocation stores the
 * coordinates and completes with status 0.
 */
package org.peltaren.ui.customer.sync;

import android.content.Context;
import android.location.LocationManager;

import com.lordaria.utils.LogUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.Job;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.util.geocoding.GeocodeCallback;
import org.peltaren.util.geocoding.GeocodingHelper;

import app.model.estimate.TemplateConfig;

public class CustomerSyncTask extends CloudFileTask implements GeocodeCallback {

    /**
     * Built in afterRun here, while ExcelImportTask builds its own in its constructor.
     * onStatusChanged reads the imported data back from it.
     */
    CustomerImporter importHelper;
    private int duplicatesFlag;
    /**
     * The imported job whose address is geocoded; onResult writes the location into it.
     */
    Job customer;
    private TemplateConfig syncSettings;
    protected CustomerProvider repository = new CustomerProvider(AndroidUtils.getContext());
    /**
     * The imported customer record that saveLocation writes to the repository; when it is null,
     * nothing is saved.
     */
    protected Customer2 settings;
    protected PermissionHelper geocoder;

    CustomerSyncTask(FileNode cloudFile, int cloudType, File rootFolder, SyncCallback importCallback) {
        super(cloudType, rootFolder);
        setCloudFile(cloudFile);
        setImportCallback(importCallback);
        geocoder = new PermissionHelper(-1, PermissionUtils.LOCATION_PERMISSIONS);
    }

    /**
     * True when either the GPS or the network provider is enabled; false if no LocationManager is
     * returned.
     */
    private boolean isLocationAvailable() {
        LocationManager locationManager = (LocationManager) AndroidUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    void setSyncSettings(TemplateConfig syncSettings) {
        this.syncSettings = syncSettings;
    }

    @Override
    public void onNoResult() {
        saveLocation(null, null);
    }

    @Override
    public void onStatusChanged(@Job.JobStatus int status) {
        // The temporary folder is removed whatever the status.
        deleteTempFolder();
        if (status != 0) {
            notifyComplete(status);
        } else {
            customer = importHelper.getCustomerData();
            settings = importHelper.getCustomer();
            // geocode it!
            geocodeCustomer();
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        notifyProgress(progress, max);
    }

    @Override
    public void onResult(double latitude, double longitude) {
        // The location is stored as "lat,lng", so 51.5 and -0.12 become "51.5,-0.12".
        customer.setLocation(latitude + "," + longitude);
        saveLocation(latitude, longitude);
    }

    /**
     * Reads duplicatesFlag and syncSettings, so setDuplicatesFlag and setSyncSettings must be
     * called before this runs. An unset flag is 0.
     */
    @Override
    protected void afterRun() {
        LogUtils.d("import customer");
        importHelper = new CustomerImporter(AndroidUtils.getContext(), this);
        importHelper.setMode(duplicatesFlag);
        importHelper.setSettings(syncSettings);
        importHelper.importFrom(tempFolder);
    }

    void setDuplicatesFlag(int duplicatesFlag) {
        this.duplicatesFlag = duplicatesFlag;
    }

    void geocodeCustomer() {
        // Geocoding is skipped when location services or permissions are missing, or the address
        // is empty, but the skip still goes through saveLocation so the import completes.
        if (!isLocationAvailable() || !geocoder.hasPermissions(PermissionUtils.LOCATION_PERMISSIONS)) {
            saveLocation(null, null);
        } else {
            String address = GeocodingHelper.joinUnique(
                    customer.getAddress(),
                    customer.getCity(),
                    customer.getState());
            if (AndroidUtils.isEmpty(address)) {
                saveLocation(null, null);
            } else {
                // The answer arrives later through onResult or onNoResult.
                GeocodingHelper.geocodeAsync(AndroidUtils.getContext(), address, this);
            }
        }
    }

    protected void saveLocation(Double lat, Double lng) {
        if (settings != null) {
            // A null coordinate is passed on as null rather than as the text "null".
            settings.setLongitude(lng != null ? String.valueOf(lng) : null);
            settings.setLatitude(lat != null ? String.valueOf(lat) : null);
            repository.updateCustomer(settings);
        }
        // Status 0 is reported even when there was no customer record to update.
        notifyComplete(0);
    }

    public interface SyncCallback {

        void onProgress3(int progress, int max);

        void onCloudFile(FileNode fileNode, @Job.JobStatus int status);

        void onFinished();

        void onError(@Job.JobStatus int status);

        void onPercent(int percent);

        void onAction(int action);
    }
}
