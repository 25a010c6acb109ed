/*
 * Tracks one autosave measure row by its id (savedId), the measure it stands for (targetId, -1 for
 * a new drawing) and its customer, and carries these three ids and the on/off flag across screen
 * recreation through toBundle and restoreFromBundle. createMeasurement, restore and
 * loadMeasurement insert or look up the row on an io thread and set savedId. saveUndo then turns
 * the current view state into a project on the calling thread, writes it to the row's save file on
 * an io thread and stamps the row's date. clear and onMeasureSaved delete the row and reset
 * savedId to -1, after which saveUndo does nothing. Every database call builds a fresh
 * MeasurementProvider, and background failures are only logged.
 */
package org.peltaren.ui.measure.utils;

import android.location.Address;
import android.os.Bundle;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;

import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.Measure;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.view.MeasureViewState;

/**
 * Keeps an automatic save of the drawing being worked on, so it survives leaving the app: a
 * measure row marked as an autosave (for its customer and the measure it edits, or -1 for a new
 * one) whose save file holds the drawing, rewritten on every change while auto-saving is on, and
 * dropped once the measure is saved for real.
 */
public class MeasurementSaver {
    private static final String KEY_SAVED_ID = "measurement_saver_saved_id";
    private static final String KEY_TARGET_ID = "measurement_saver_target_id";
    private static final String KEY_CUSTOMER_ID = "measurement_saver_customer_id";
    private static final String KEY_ENABLED = "measurement_saver_enabled";

    /**
     * -1 means no autosave row is known; saveUndo and hasSavedState return early on it.
     */
    private int savedId = -1;
    /**
     * -1 stands for a new drawing that is not yet a saved measure; hasSavedState compares the
     * asked id against this.
     */
    private int targetId = -1;
    private int customerId = -1;
    private boolean autoSaveEnabled = true;

    /**
     * A new provider on each call, built from the application-wide context, so no provider is held
     * between background tasks.
     */
    private static MeasurementProvider provider() {
        return new MeasurementProvider(AndroidUtils.getContext());
    }

    /**
     * Runs work on an io thread and then the optional follow-up on that same thread, since nothing
     * switches back, so then must not touch views directly. An exception from work or then goes to
     * ErrorLogger, and then is skipped when work fails. The returned Disposable cancels work that
     * has not run yet.
     */
    private static Disposable runAsync(Action work, Action then) {
        return Completable.fromAction(work)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    if (then != null) {
                        then.run();
                    }
                }, ErrorLogger::log);
    }

    /**
     * The four fields are stored under fixed keys so restoreFromBundle can bring them back after
     * the screen is recreated.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SAVED_ID, savedId);
        bundle.putInt(KEY_TARGET_ID, targetId);
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        bundle.putBoolean(KEY_ENABLED, autoSaveEnabled);
        return bundle;
    }

    public void restoreFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each missing key keeps the current value as its default, so a bundle without these keys
        // leaves the state unchanged.
        savedId = bundle.getInt(KEY_SAVED_ID, savedId);
        targetId = bundle.getInt(KEY_TARGET_ID, targetId);
        customerId = bundle.getInt(KEY_CUSTOMER_ID, customerId);
        autoSaveEnabled = bundle.getBoolean(KEY_ENABLED, autoSaveEnabled);
    }

    public int getSavedId() {
        return savedId;
    }

    /** Whether an automatic save of the drawing of this measure (or of a new one) exists. */
    public boolean hasSavedState(int measureId) {
        // Only the autosave made for this same measure counts: with savedId 12 and targetId -1,
        // only hasSavedState(-1) can answer true.
        if (savedId == -1 || measureId != targetId) {
            return false;
        }
        // Reads the database on the calling thread. The row also needs a save path whose file
        // exists, so a row created but never written by saveUndo counts as no saved state.
        Measure autosave = provider().findMeasurement(savedId);
        return autosave != null && autosave.getSavePath() != null && new File(autosave.getSavePath()).exists();
    }

    /** Looks up the automatic save of an existing measure. */
    public Disposable loadMeasurement(int measureId, Action onLoaded) {
        return restore(measureId, onLoaded);
    }

    public Disposable restore(int measureId, Action onRestored) {
        // Set before the lookup, so hasSavedState and later saves already refer to this measure.
        targetId = measureId;
        return runAsync(() -> {
            // Uses the customerId held at this moment. When no row is found, savedId goes back to
            // -1.
            Measure autosave = provider().getMeasureByTarget(customerId, measureId);
            savedId = autosave != null ? autosave.getId() : -1;
        }, onRestored);
    }

    /** Starts the automatic save of a new drawing (its image, address and camera). */
    public Disposable createMeasurement(int customerId, String imagePath, Address address,
                                        CameraPosition2 camera, String name, Action onCreated) {
        // targetId -1 marks the drawing as new; the row's name below is that -1 as text, and its
        // report name is the customer id.
        this.customerId = customerId;
        this.targetId = -1;
        return runAsync(() -> {
            Measure autosave = new Measure();
            autosave.setAutosave(true);
            autosave.setReportName(String.valueOf(customerId));
            autosave.setName(String.valueOf(targetId));
            autosave.setImagePath(imagePath);
            autosave.setCameraPosition(camera);
            autosave.setDate(Calendar.getInstance());
            if (address != null) {
                autosave.setAddressFromGeocoder(address);
            }
            // The inserted row's id becomes savedId, so saveUndo writes nothing until onCreated
            // has run.
            savedId = provider().insertMeasurement(autosave);
        }, onCreated);
    }

    /** Writes the drawing into the automatic save (nothing while auto-saving is off). */
    public Disposable saveUndo(MeasureViewState state, DrawManager drawManager) {
        // Skipped calls return an empty Disposable, so callers can always keep the result and
        // dispose it.
        if (state == null || savedId == -1 || !autoSaveEnabled) {
            return Disposables.empty();
        }
        // Copied so the background write targets the row known now, even if clear resets savedId
        // in the meantime.
        final int id = savedId;
        // The project is built here on the calling thread; only the finished project is handed to
        // the io thread.
        final MeasureProject project = MeasureStateSerializer.createState(state.toModelLayers(),
                state.getCurrentLayer(), drawManager);
        return runAsync(() -> {
            MeasurementProvider provider = provider();
            Measure autosave = provider.findMeasurement(id);
            // The row was deleted, for instance by clear, before this ran, so nothing is written.
            if (autosave == null) {
                return;
            }
            String path = autosave.getSavePath();
            // The first write picks a path and stores it on the row, and later writes reuse it.
            // When the customer store gives no file, it falls back to the app's private files
            // directory, e.g. autosave_12.json for row 12.
            if (path == null) {
                File file = CustomerFileStore.getTargetFile(customerId, id, "Measures", "autosave_" + id + ".json");
                path = file != null ? file.getPath()
                        : new File(AndroidUtils.getContext().getFilesDir(), "autosave_" + id + ".json").getPath();
                autosave.setSavePath(path);
            }
            MeasureStateSerializer.saveState(project, path);
            autosave.setDate(Calendar.getInstance());
            // This update also stores a newly chosen path, which hasSavedState needs to find the
            // file.
            provider.updateMeasurement(autosave);
        }, null);
    }

    /** The measure is saved for real: its automatic save goes. */
    public void onMeasureSaved(Measure measure, int customerId) {
        // targetId switches to the saved measure before the autosave row is deleted.
        this.customerId = customerId;
        if (measure != null) {
            targetId = measure.getId();
        }
        clear();
    }

    /** Links the automatic save to an existing measure. */
    public void attachMeasure(Measure measure, Integer autosaveId) {
        if (measure != null) {
            targetId = measure.getId();
        }
        if (autosaveId != null) {
            savedId = autosaveId;
        }
    }

    /**
     * An autosaveId of -1 keeps the current savedId. onStarted runs after an empty background
     * task, so it arrives on an io thread like the other callbacks.
     */
    public Disposable startAutoSave(int autosaveId, boolean enabled, Action onStarted) {
        if (autosaveId != -1) {
            savedId = autosaveId;
        }
        autoSaveEnabled = enabled;
        return runAsync(() -> { }, onStarted);
    }

    public void stopAutoSave() {
        autoSaveEnabled = false;
    }

    /** Drops the automatic save. */
    public void clear() {
        // savedId is reset before the delete, so saveUndo stops from now on even if the delete
        // fails. The delete runs on the calling thread, and a failure is only logged.
        final int id = savedId;
        savedId = -1;
        if (id != -1) {
            try {
                provider().deleteMeasurement(id);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
