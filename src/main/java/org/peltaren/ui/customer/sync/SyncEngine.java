/*
 * Base for customer sync engines. The constructor builds one database provider per entity type
 * from the context, and providerFor maps the type strings used by subclasses to the matching
 * RowDao. The notify helpers forward to an optional listener. Static constants fix the folder and
 * file names of the export layout, and a shared Gson with custom adapters serializes the models
 * written as .mom files.
 */
package org.peltaren.ui.customer.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

import app.model.estimate.ReportData;

import org.peltaren.core.database.RowDao;
import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CalendarEventProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.CustomerContractProvider;
import org.peltaren.core.database.provider.CustomerProductProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.DesignCenterProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.database.provider.MaterialProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.PaymentProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.database.provider.SampleOrderProvider;
import org.peltaren.core.database.provider.SimulatorProvider;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.database.provider.TechnicalInfoProvider;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.ui.customer.sync.adapter.InspectionSyncAdapter;
import org.peltaren.ui.customer.sync.adapter.MeasurementTypeAdapter;
import org.peltaren.core.network.adapter.PlaneTypeAdapter;
import org.peltaren.ui.customer.sync.adapter.ProjectTypeAdapter;
import org.peltaren.ui.customer.sync.adapter.SyncEntityAdapter;
import org.peltaren.ui.simulator.model.PlaneType;

public abstract class SyncEngine {
    /**
     * Callbacks for a sync run; in this class only onStatusChanged and onProgress are invoked, and
     * only when a listener is set.
     */
    interface SyncListener {
        void onStarted(int items);
        void onStatusChanged(@Job.JobStatus int status);
        void onFinished(@Job.JobStatus int status);
        void onProgress(int processed, int total);
    }

    /**
     * Source-retention marker for status ints; the constants are plain int values with no runtime
     * check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncStatus {
        int STATUS_ERROR = -1;
        int STATUS_SUCCESS = 0;
        int STATUS_PARTIAL = 1;
        int STATUS_WARNING = 2;
    }

    Context context;
    /**
     * Null by default, which makes every notify call a no-op until a listener is assigned.
     */
    SyncListener listener;
    /**
     * Package-private providers are used directly by subclasses; private ones are reached only
     * through providerFor.
     */
    final CustomerProvider customerProvider;
    private final TaskProvider taskProvider;
    private final CustomerProductProvider productProvider;
    final PhotoProvider propPhotoProvider;
    private final MaterialProvider orderProvider;
    private final SampleOrderProvider sampleProvider;
    private final CustomerContractProvider contractProvider;
    private final DesignCenterProvider appointmentProvider;
    final TechnicalInfoProvider technicalProvider;
    final CatalogProvider lookupProvider;
    private final CalendarEventProvider eventProvider;
    final SimulatorProvider simPhotoProvider;
    final PaymentProvider paymentProvider;
    final MeasurementProvider measureProvider;
    final EstimatePartProvider materialProvider;
    final AppDataProvider documentProvider;
    final InspectionProvider inspectionProvider;

    public SyncEngine(Context context) {
        this.context = context;
        customerProvider = new CustomerProvider(context);
        lookupProvider = new CatalogProvider(context);
        taskProvider = new TaskProvider(context);
        productProvider = new CustomerProductProvider(context);
        propPhotoProvider = new PhotoProvider(context);
        simPhotoProvider = new SimulatorProvider(context);
        orderProvider = new MaterialProvider(context);
        sampleProvider = new SampleOrderProvider(context);
        contractProvider = new CustomerContractProvider(context);
        appointmentProvider = new DesignCenterProvider(context);
        technicalProvider = new TechnicalInfoProvider(context);
        eventProvider = new CalendarEventProvider(context);
        paymentProvider = new PaymentProvider(context);
        measureProvider = new MeasurementProvider(context);
        materialProvider = new EstimatePartProvider(context);
        documentProvider = new AppDataProvider(context);
        inspectionProvider = new InspectionProvider(context);
    }

    /**
     * Keys must match the entity type strings passed by IrdExporter.syncAll; an unknown key
     * returns null.
     */
    RowDao providerFor(String entity) {
        switch(entity) {
            case "Task" :
                return taskProvider;
            case "Product" :
                return productProvider;
            case "PropPhoto" :
                return propPhotoProvider;
            case "SimPhoto" :
                return simPhotoProvider;
            case "Order" :
                return orderProvider;
            case "Sample" :
                return sampleProvider;
            case "Contract":
                return contractProvider;
            case "Appointment":
                return appointmentProvider;
            case "Technical":
                return technicalProvider;
            case "Event":
                return eventProvider;
            case "Payment":
                return paymentProvider;
            case "Measure" :
                return measureProvider;
            case "Inspection":
                return inspectionProvider;
        }
        return  null;
    }

    void notifyStatus(@SyncStatus int status) {
        if(listener != null) {
            listener.onStatusChanged(status);
        }
    }

    void notifyProgress(int processed, int total) {
        if(listener != null) {
            listener.onProgress(processed, total);
        }
    }


    /**
     * Each folder name is both a directory under the export root and the first segment of the
     * relative paths stored in entities, so renaming one changes the paths recorded in the data
     * file.
     */
    static final String SIM_FOLDER = "Sim";
    static final String SAMPLES_FOLDER = "Samples";
    static final String INSPECTIONS_FOLDER = "Inspections";
    static final String DATA_FILE = "data.dat";
    static final String MOM_EXTENSION = ".mom";
    static final String PROP_FOLDER = "Prop";
    static final String CONTRACTS_FOLDER = "Contracts";
    static final String DRAWINGS_FOLDER = "Drawinds";
    static final String MEASURES_FOLDER = "Measures";
    static final String SESSIONS_FOLDER = "Sessions";

    /**
     * One Gson shared by all instances. Calendar is registered both exactly and by hierarchy so
     * its subclasses, such as the one Calendar.getInstance returns, use the same adapter. Boxed
     * and primitive Boolean, Integer and Double are registered separately because Gson matches
     * these registrations by exact type. The model adapters apply when measurements, drawings and
     * inspection data are written as .mom files.
     */
    static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter(true))
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter(true))
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter(true))
            .registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter(true))
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Opportunity.class, new SyncEntityAdapter())
            .registerTypeAdapter(Measure.class, new MeasurementTypeAdapter())
            .registerTypeAdapter(PlaneType.class, new PlaneTypeAdapter())
            .registerTypeAdapter(SimulatorDrawing.class, new ProjectTypeAdapter())
            .registerTypeAdapter(ReportData.class, new InspectionSyncAdapter())
            .create();
}
