/*
 * Builds one inspection report PDF in the background and reports the file path or an error code
 * through a callback. generate() stores its inputs and then resolves the company logo: through
 * Picasso when the current user's company has a logo URL, otherwise at once with no logo. Either
 * outcome calls scheduleRender, which queues a task on the executor. That task reads the
 * inspection, picks the output file, draws the page with InspectionReportLayout and writes it.
 * release() only drops the context, so a task still waiting stops with ERROR_NO_CONTEXT.
 */
package org.peltaren.ui.inspection.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.lordaria.utils.ErrorLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;

public class InspectionPdfExporter {

    /**
     * Address first, then the current time as short month name, two-digit month and four-digit
     * year; a March export for address A gives A_Mar_03_<year>_Inspection.pdf.
     */
    private static final String FILE_NAME_FORMAT = "%1$s_%2$tb_%2$tm_%2$tY_Inspection.pdf";

    private final long inspectionId;

    private Context context;
    /**
     * Both are set on the worker thread by loadInspection before writePdf reads them.
     */
    private InspectionEntity inspection;
    private File outputFile;

    /**
     * Renders run here, off the caller's thread; two generate() calls can render at once and read
     * the same fields.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private ExportCallback callback;

    /**
     * Set by generate() and read later on the worker thread when the page is drawn.
     */
    private Drawable roofingLogo;
    private String sectionsImagePath;

    /**
     * Picasso calls onPrepareLoad before a network load and one of the other two methods
     * afterwards; only the result schedules a render, so one generate() call gives one PDF.
     */
    private Target logoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            scheduleRender(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            scheduleRender(null);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public InspectionPdfExporter(Context context, long inspectionId) {
        this.context = context;
        this.inspectionId = inspectionId;
    }

    //region Render

    private File createOutputFile() {
        String address = inspection.getFullAddress();
        String name = String.format(Locale.ENGLISH, FILE_NAME_FORMAT, address, Calendar.getInstance());
        return CustomerFileStore.getLongTargetFile(inspection.getCustomerId(), inspectionId, "Inspections", name);
    }

    private void loadInspection() {
        InspectionProvider provider = new InspectionProvider(context);
        inspection = provider.getInspection(inspectionId);
        // The provider is closed right after its one read; the inspection has to be loaded before
        // createOutputFile, which needs its address and customer id.
        provider.close();
        outputFile = createOutputFile();
    }

    private void loadInspectionAndRender(Bitmap companyLogo) {
        loadInspection();
        writePdf(companyLogo);
    }

    //endregion

    //region Callbacks

    private void notifyError(@ErrorCode int code) {
        if (callback != null) {
            callback.onError(code);
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onExported(inspectionId, outputFile.getPath());
        }
    }

    //endregion

    //region Export

    private void scheduleRender(final Bitmap companyLogo) {
        // Checked before queueing so a released exporter fails at once, and again inside the task
        // because release() may run while the task waits.
        if (context == null) {
            notifyError(ErrorCode.ERROR_NO_CONTEXT);
            return;
        }

        // The database reads, decoding and PDF writing run on the pool.
        executor.execute(() -> {
            if (context == null) {
                notifyError(ErrorCode.ERROR_NO_CONTEXT);
                return;
            }
            this.loadInspectionAndRender(companyLogo);
        });
    }

    private void writePdf(Bitmap companyLogo) {
        PdfDocument pdf = new PdfDocument();

        // The layout reads the database and decodes images itself, so this runs on the worker
        // thread; its context is dropped once the page is drawn.
        InspectionReportLayout page = new InspectionReportLayout(context, inspection);
        page.render(pdf, roofingLogo, companyLogo, sectionsImagePath);
        page.release();

        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            pdf.writeTo(out);
            // Success is reported only after writeTo returns; any exception from opening or
            // writing the file becomes ERROR_WRITE_FAILED, and finally closes the document either
            // way.
            notifySuccess();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            notifyError(ErrorCode.ERROR_WRITE_FAILED);
        } finally {
            pdf.close();
        }
    }

    //endregion

    //region Load data

    private void loadCompanyLogo() {
        // Each getCurrentUser() result is null-checked before use; with no user or no company the
        // logo is skipped.
        Company company = ApiService2.getCurrentUser() != null && ApiService2.getCurrentUser().getCompany() != null
                ? ApiService2.getCurrentUser().getCompany() : null;

        if (company != null && !TextUtils.isEmpty(company.getLogoUrl())) {
            // Picasso holds targets weakly, so the logoTarget field keeps the callback alive until
            // the load ends.
            Picasso.with(context).load(company.getLogoUrl()).into(logoTarget);
        } else {
            scheduleRender(null);
        }
    }

    //endregion

    //region Public methods

    public void generate(Drawable roofingLogo, String sectionsImagePath, ExportCallback callback) {
        // Set before the logo load because the render that follows reads them; a second call
        // overwrites them for any render not yet started.
        this.callback = callback;
        this.roofingLogo = roofingLogo;
        this.sectionsImagePath = sectionsImagePath;
        loadCompanyLogo();
    }

    /**
     * This only clears the context. A render queued on the executor that has not started yet
     * reports ERROR_NO_CONTEXT, and the executor is never shut down here.
     */
    public void release() {
        context = null;
    }

    //endregion

    @IntDef(value = {ErrorCode.ERROR_NO_CONTEXT, ErrorCode.ERROR_WRITE_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {

        // The context was cleared by release() before the render could start.
        int ERROR_NO_CONTEXT = 1;
        // Opening or writing the output file threw.
        int ERROR_WRITE_FAILED = 2;
    }

    /**
     * onExported runs on a worker thread; onError can also come from the thread that delivered the
     * logo result, when the context was already cleared.
     */
    public interface ExportCallback {

        void onExported(long inspectionId, String filePath);

        void onError(@ErrorCode int errorCode);
    }
}
