/*
 * Adds the sections step to InspectionViewModel. It keeps the chosen source mode and the chosen id
 * or count as LiveData, stores that choice on the inspection, and saves and reads the drawing made
 * on the chosen image. Mode 2 treats the value as a section count; mode 0 takes the image from a
 * measurement, and any other mode takes it from a photo. The methods that read getInspection() do
 * so without a null check, so loadInspection must run first.
 */
package org.peltaren.phone.ui.inspection.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.phone.R;

import drawing.DrawingState;
import drawing.DrawingStates;

/**
 * The sections step: where the number of roof sections comes from (a measurement, a photo drawn
 * on with section labels, or a typed number), and the drawing made on the chosen image.
 */
public class InspectionSectionsViewModel extends InspectionViewModel {

    /**
     * Suffix of the drawing file, with the inspection id put in front, so inspection 42 saves to
     * "42_sections_drawing.json".
     */
    private static final String DRAWING_FILE = "sections_drawing.json";

    /**
     * -1 until a mode is loaded or set.
     */
    private final MutableLiveData<Integer> sectionMode = new MutableLiveData<>(-1);
    private final MutableLiveData<Integer> sectionsNumber = new MutableLiveData<>(-1);

    @Override
    public void loadInspection(long inspectionId) {
        super.loadInspection(inspectionId);
        // These use setValue, so loadInspection must run on the main thread.
        sectionMode.setValue(getInspection().getSectionMode());
        sectionsNumber.setValue(getInspection().getSectionId());
    }

    public Flowable<List<Measure>> getMeasurementItems() {
        return new MeasurementProvider(AndroidUtils.getContext()).observeMeasurements(getCustomerId());
    }

    public Flowable<List<PropertyPhoto>> getPhotoItems() {
        return new PhotoProvider(AndroidUtils.getContext()).observePhotos(getCustomerId());
    }

    public int getMode() {
        Integer mode = sectionMode.getValue();
        return mode != null ? mode : -1;
    }

    /** Switches the source of the sections; the data of the previous source is cleared. */
    public void setMode(int mode) {
        // Clearing to -1 changes only the LiveData; the inspection's stored mode and the chosen
        // number stay as they are.
        if (mode == -1) {
            sectionMode.setValue(-1);
            return;
        }
        setSectionMode(mode);
        sectionMode.setValue(mode);
        // The live number drops to -1 on a mode change, but the id stored on the inspection is not
        // touched here.
        sectionsNumber.setValue(-1);
    }

    public LiveData<Integer> getSectionMode() {
        return sectionMode;
    }

    /** The chosen measurement or photo id, or the typed number of sections. */
    public LiveData<Integer> getSectionsNumberLive() {
        return sectionsNumber;
    }

    /**
     * Reads the stored value, which can differ from the live one: after setMode it still holds the
     * previous source's id while the LiveData shows -1.
     */
    public int getSectionsNumber() {
        return getInspection().getSectionId();
    }

    public void setSectionsNumber(int value) {
        InspectionEntity inspection = getInspection();
        if (getMode() == 2) {
            setSectionCount(value);
        } else {
            inspection.setSectionId(value);
            // The image path is looked up on the calling thread with its own provider, and it is
            // null when the id matches nothing.
            inspection.setSectionsImagePath(findSourceImage(value));
            getInspectionProvider().updateInspection(inspection);
        }
        // postValue lets the live number update even when this runs off the main thread, and it
        // updates in both branches.
        sectionsNumber.postValue(value);
    }

    private String findSourceImage(int id) {
        if (getMode() == 0) {
            MeasurementProvider provider = new MeasurementProvider(AndroidUtils.getContext());
            Measure measure = provider.findMeasurement(id);
            provider.close();
            return measure != null ? measure.getImagePath() : null;
        }
        PhotoProvider provider = new PhotoProvider(AndroidUtils.getContext());
        PropertyPhoto photo = provider.getPhotoById(id);
        provider.close();
        return photo != null ? photo.getImagePath() : null;
    }

    /** Adds the chosen files to the customer's photos, so they can be picked as the sections photo. */
    public void setChosenFiles(List<FileNode> files) {
        if (files == null) {
            return;
        }
        PhotoProvider provider = new PhotoProvider(AndroidUtils.getContext());
        for (FileNode file : files) {
            // Files without a local path are skipped; a null list adds nothing.
            if (!TextUtils.isEmpty(file.getLocalPath())) {
                provider.addPhotoFromPath(file.getLocalPath(), file.getName(), null, getCustomerId());
            }
        }
        provider.close();
    }

    public String getImagePath() {
        return getInspection().getSectionsImagePath();
    }

    public String getDrawingData() {
        String path = getInspection().getSectionsSavePath();
        // Null when no drawing was ever saved; otherwise the saved file's text.
        return TextUtils.isEmpty(path) ? null : CustomerFileStore.readTextFile(path);
    }

    public boolean hasUnsavedChanges() {
        // Looks only at the saved drawing file, not at anything still on screen.
        return !DrawingStates.isEmpty(getDrawingData());
    }

    /** Saves the drawing beside the inspection's files; each labelled shape keeps its section. */
    public Completable saveDrawing(DrawingState state) {
        // Deferred: nothing is written until the Completable is subscribed. The work then runs on
        // an io thread and completes on the main thread, and the inspection keeps the file path
        // only after the write.
        return Completable.fromAction(() -> {
            InspectionEntity inspection = getInspection();
            File folder = CustomerFileStore.getPartFolder(inspection.getCustomerId(), "Inspections");
            File file = new File(folder, inspection.getId() + "_" + DRAWING_FILE);
            CustomerFileStore.writeTextToPath(file.getPath(), DrawingStates.toJson(state));
            inspection.setSectionsSavePath(file.getPath());
            getInspectionProvider().updateInspection(inspection);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** A new section for a shape drawn on the photo, with the next free letter. */
    public InspectionSection getCurrentSection() {
        InspectionSection section = new InspectionSection();
        section.setId(-1L);
        section.setInspectionId(getInspectionId());
        section.setTitle(DisplayUtils.getString(R.string.fis_section));
        // Only the id of -1, the inspection and the default title are set here. insertSection is
        // called at once, so each call inserts a new section.
        getInspectionProvider().insertSection(section);
        return section;
    }

    public InspectionSection findSection(String letter) {
        return getInspectionProvider().getSectionByLetter(getInspectionId(), letter);
    }

    public boolean isSectionInUse(long sectionId) {
        return getInspectionProvider().hasSectionPhotos(sectionId);
    }

    public void removeSection(InspectionSection section) {
        if (section != null) {
            getInspectionProvider().deleteSection(section);
        }
    }

    public void detach(LifecycleOwner owner) {
        sectionMode.removeObservers(owner);
        sectionsNumber.removeObservers(owner);
        // Drops this class's LiveData observers first and then the inherited ones.
        removeObservers(owner);
    }
}
