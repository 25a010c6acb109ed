/*
 * Holds what the sync steps share: two database providers opened on construction, one Gson set up
 * with custom adapters for dates, booleans, integers and doubles, and fixed key strings. It also
 * maps measurement labels to indexes. onSyncResult closes both providers and then reports the
 * result code and config to the listener.
 */
package org.peltaren.ui.customer.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;

import app.model.estimate.TemplateConfig;

import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.model.Job;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.ui.estimate.util.EstimateDefaults;

class SyncDataStore {

    final AppDataProvider estimateProvider;
    final EstimatePartProvider shareProvider;
    SyncListener listener;

    static final String dataFileName = "data.dat";
    static final String reservedKey = "reserved";
    /**
     * Calendar gets a hierarchy adapter as well because Calendar.getInstance returns a subclass,
     * which an exact-type adapter would miss. Boxed and primitive types are both registered, since
     * Gson looks adapters up by exact type.
     */
    static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter(true))
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter(true))
            .registerTypeAdapter(Boolean.class,   new BooleanTypeAdapter(true))
            .registerTypeAdapter(boolean.class,   new BooleanTypeAdapter(true))
            .registerTypeAdapter(Integer.class,   new IntegerTypeAdapter())
            .registerTypeAdapter(int.class,       new IntegerTypeAdapter())
            .registerTypeAdapter(Double.class,    new DoubleTypeAdapter())
            .registerTypeAdapter(double.class,    new DoubleTypeAdapter())
            .create();

    SyncDataStore(Context context) {
        estimateProvider = new AppDataProvider(context);
        shareProvider = new EstimatePartProvider(context);

        // Seeds the default settings when the provider has no settings under id 12.
        if (!estimateProvider.hasSettings(12)) {
            new EstimateDefaults(estimateProvider).resetDefaults();
        }
    }

    protected static final String profitKey = "profit";
    protected static final String overheadKey = "overhead";
    protected static final String taxLaborKey = "tax (labor)";
    protected static final String taxMaterialKey = "tax (material)";
    protected static final String contingencyKey = "contingency";
    protected static final String discountKey = "discount";
    protected static final String otherAKey = "other a";
    protected static final String otherBKey = "other b";
    protected static final String termsPdfKey = "TermsPDF";

    private static final String labelTotalArea = "Total Area";
    private static final String labelRidge = "Ridge";
    private static final String labelHip = "Hip";
    private static final String labelValley = "Valley";
    private static final String labelRake = "Rake";
    private static final String labelEave = "Eave";
    private static final String labelFlashing = "Flashing";
    private static final String labelOneWasteFactor = "One Waste Factor For All";

    /**
     * Exact, case-sensitive match. For example, "Valley" gives 3. "One Waste Factor For All" and
     * any unknown label give -1, and a null title throws NullPointerException.
     */
    int titleToIndex(String title) {
        switch (title) {
            case labelTotalArea:
                return 0;
            case labelRidge:
                return 1;
            case labelHip:
                return 2;
            case labelValley:
                return 3;
            case labelRake:
                return 4;
            case labelEave:
                return 5;
            case labelFlashing:
                return 6;
            case labelOneWasteFactor:
            default:
                return -1;
        }
    }

    /**
     * Both providers are closed before the listener is told, so neither can be used afterwards.
     */
    void onSyncResult(int code, TemplateConfig config) {
        if (estimateProvider != null) {
            estimateProvider.close();
        }

        if (shareProvider != null) {
            shareProvider.close();
        }

        if (listener != null) {
            listener.onComplete(code, config);
        }
    }

    /**
     * Receives progress counts during a sync and the final job-status code with the config.
     */
    public interface SyncListener {
        void onProgress3(int progress, int total);

        void onComplete(@Job.JobStatus int code, TemplateConfig config);
    }

}
