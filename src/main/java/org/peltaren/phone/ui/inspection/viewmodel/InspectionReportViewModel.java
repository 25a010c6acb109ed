/*
 * Adds the report step to InspectionViewModel. It builds the inspection's PDF through
 * InspectionPdfExporter, saves the resulting path on the inspection, and reads the section photo
 * links on a worker thread. Results go out through LiveData: the sections, an error message
 * resource, a processing flag and the PDF path. A report asked for before the inspection is loaded
 * is built when loadInspection runs. loadInspection skips the build when its id equals the last
 * one built.
 */
package org.peltaren.phone.ui.inspection.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lordaria.utils.AndroidUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.SectionPhotoInfo;
import org.peltaren.phone.R;
import org.peltaren.ui.inspection.report.InspectionPdfExporter;
import org.peltaren.util.ShareHelper;

/**
 * The report step: the inspection, its sections with photos, and the PDF that
 * InspectionPdfExporter builds for it (its path, whether it is being built, and build errors).
 */
public class InspectionReportViewModel extends InspectionViewModel implements InspectionPdfExporter.ExportCallback {

    private final MutableLiveData<List<SectionPhotoInfo>> sections = new MutableLiveData<>();
    private final MutableLiveData<Integer> errors = new MutableLiveData<>();
    private final MutableLiveData<Boolean> processing = new MutableLiveData<>(false);
    private final MutableLiveData<String> pdfPath = new MutableLiveData<>();

    /**
     * One worker thread, so section queries run one after another in call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private InspectionPdfExporter exporter;
    /**
     * Set by loadReport and never cleared, so every later loadInspection of an id other than the
     * last one built builds that inspection's PDF too.
     */
    private boolean reportRequested;
    /**
     * Id of the last inspection handed to an exporter; -1 before any.
     */
    private long exportedId = -1L;

    public InspectionEntity getReport() {
        return getInspection();
    }

    /**
     * Asks for the report's PDF; it is built as soon as the inspection is known (now, or when the
     * screen loads it).
     */
    public void loadReport() {
        reportRequested = true;
        // An id of -1 means no inspection yet; the build then waits for loadInspection.
        if (getInspectionId() != -1L) {
            generateReport();
        }
    }

    @Override
    public void loadInspection(long inspectionId) {
        super.loadInspection(inspectionId);
        if (reportRequested && exportedId != inspectionId) {
            generateReport();
        }
    }

    private void generateReport() {
        Context context = AndroidUtils.getContext();
        exportedId = getInspectionId();
        processing.postValue(true);
        // Only one exporter is held at a time; the earlier one is released first.
        if (exporter != null) {
            exporter.release();
        }
        exporter = new InspectionPdfExporter(context, exportedId);
        Drawable roofingLogo = ContextCompat.getDrawable(context, R.drawable.report_roofing_logo);
        // Needs a loaded inspection, since getInspection() is dereferenced here without a check.
        exporter.generate(roofingLogo, getInspection().getSectionsImagePath(), this);
    }

    @Override
    public void onExported(long inspectionId, String filePath) {
        InspectionEntity inspection = getInspection();
        // The path is stored only when the callback is for the inspection now held. The path and
        // the end of processing are posted either way.
        if (inspection.getId() == inspectionId) {
            inspection.setPdfPath(filePath);
            getInspectionProvider().updateInspection(inspection);
        }
        pdfPath.postValue(filePath);
        processing.postValue(false);
    }

    @Override
    public void onError(int errorCode) {
        // Every error code maps to the same message.
        errors.postValue(R.string.fir_report_generation_error);
        processing.postValue(false);
    }

    public void loadSections() {
        // The id is read on the calling thread, so the query uses the inspection that is current
        // at call time.
        final long inspectionId = getInspectionId();
        executor.execute(() -> {
            InspectionProvider provider = new InspectionProvider(AndroidUtils.getContext());
            List<SectionPhotoInfo> links = provider.getSectionLinks(inspectionId);
            provider.close();
            sections.postValue(links);
        });
    }

    public LiveData<List<SectionPhotoInfo>> getSections() {
        return sections;
    }

    public LiveData<Integer> getErrors() {
        return errors;
    }

    public LiveData<Boolean> getProcessing() {
        return processing;
    }

    public LiveData<String> getPdfPath() {
        return pdfPath;
    }

    /** Hands the report's PDF to Android's share sheet. */
    public void share(Fragment fragment) {
        // A path built in this session wins; otherwise the one saved on the inspection is used,
        // and with neither an error is shown. The setValue below means share must be called on the
        // main thread.
        String path = pdfPath.getValue();
        if (TextUtils.isEmpty(path)) {
            path = getInspection().getPdfPath();
        }
        if (TextUtils.isEmpty(path)) {
            errors.setValue(R.string.fir_report_generation_error);
            return;
        }
        ShareHelper.shareFile(fragment, getInspection().getFullAddress(), null, path);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        super.removeObservers(owner);
        sections.removeObservers(owner);
        errors.removeObservers(owner);
        processing.removeObservers(owner);
        pdfPath.removeObservers(owner);
    }

    @Override
    protected void onCleared() {
        if (exporter != null) {
            exporter.release();
        }
        // shutdown stops new section queries; a query already queued still runs.
        executor.shutdown();
        super.onCleared();
    }
}
