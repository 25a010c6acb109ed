/*
 * Downloads every remote file of one company (its logo, folder logo and welcome page, each shape's
 * image, animation and PDF, each product's image, pattern, photo and spec, each technical entry's
 * PDF) and stores the local paths in the database once all downloads have answered. start builds
 * the task queue plus one pending row update per file, then runs the tasks on a ten-thread pool;
 * tasks report back through onDownloaded, onFailed and onProgress. Each answer removes its URL
 * from pendingUrls, and when none remain applyUpdatesIfDone applies the collected updates in one
 * batch and fires onCompleted. cancel clears the pending state, stops the pool and deletes the
 * company's files and record.
 */
package org.peltaren.core.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.TechnicalInfoProvider;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.TechnicalInfo;

public class FileDownloadManager implements DownloadTask.DownloadCallback {
    private static final int THREAD_POOL_SIZE = 10;
    private static final int PERCENT_MAX = 100;

    private ExecutorService executor;
    /**
     * Percent done, from 0 towards 100, summed from task reports; volatile because getProgress
     * reads it from other threads.
     */
    private volatile double progress;
    /**
     * Percent share of a single download, set once in prepareDownloads.
     */
    private double progressStep;

    /**
     * Created and filled by prepareDownloads and drained by start, so it is null until start runs.
     */
    private Queue<DownloadTask> pendingDownloads;
    /**
     * One row update per queued file, keyed by owner id and remote URL, so a failed download can
     * drop just its own update.
     */
    private HashMap<Pair<Long, String>, ContentProviderOperation> pendingOperations = new HashMap<>();
    /**
     * URLs still awaiting an answer; empty means every download has answered. A URL queued twice
     * is listed twice, and each answer removes one copy.
     */
    private List<String> pendingUrls = new ArrayList<>();
    /**
     * Once set, applyUpdatesIfDone discards the collected updates instead of applying them.
     */
    private boolean cancelled = false;
    /**
     * Guards pendingUrls and pendingOperations and serialises the task callbacks.
     */
    private final Object lock = new Object();

    private Company company;
    private DownloadCallback callback;

    public FileDownloadManager(final Company company, final DownloadCallback callback) {
        super();

        this.company = company;
        this.executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        this.callback = callback;
    }

    /**
     * Queues a download plus an update writing the task's local path into the given column; an
     * empty URL queues nothing and leaves the column unchanged. The other enqueue methods differ
     * only in the DownloadTask factory, which decides the storage folder.
     */
    private void enqueueCompanyFile(long modelId, String fileUrl, String columnToUpdate, Uri itemUri) {
        if (!TextUtils.isEmpty(fileUrl)) {
            DownloadTask task = DownloadTask.createForCompany(company.getId(), fileUrl, this);
            pendingDownloads.add(task);

            ContentValues values = new ContentValues();
            values.put(columnToUpdate, task.getLocalPath());

            pendingOperations.put(new Pair<>(modelId, fileUrl),
                    ContentProviderOperation.newUpdate(itemUri).withValues(values).build());
            pendingUrls.add(fileUrl);
        }
    }

    private void enqueueProductFile(long modelId, String fileUrl, String columnToUpdate, Uri itemUri) {
        if (!TextUtils.isEmpty(fileUrl)) {
            DownloadTask task = DownloadTask.createForProduct(company.getId(), modelId, fileUrl, this);
            pendingDownloads.add(task);

            ContentValues values = new ContentValues();
            values.put(columnToUpdate, task.getLocalPath());

            pendingOperations.put(new Pair<>(modelId, fileUrl),
                    ContentProviderOperation.newUpdate(itemUri).withValues(values).build());
            pendingUrls.add(fileUrl);
        }
    }

    private void enqueueShapeFile(long modelId, String fileUrl, String columnToUpdate, Uri itemUri) {
        if (!TextUtils.isEmpty(fileUrl)) {
            DownloadTask task = DownloadTask.createForShape(company.getId(), modelId, fileUrl, this);
            pendingDownloads.add(task);

            ContentValues values = new ContentValues();
            values.put(columnToUpdate, task.getLocalPath());

            pendingOperations.put(new Pair<>(modelId, fileUrl),
                    ContentProviderOperation.newUpdate(itemUri).withValues(values).build());
            pendingUrls.add(fileUrl);
        }
    }

    /**
     * The int id is boxed to Long so the key equals the one onFailed builds from its long
     * argument.
     */
    private void enqueueTechnicalFile(int modelId, String fileUrl, String columnToUpdate, Uri itemUri) {
        if (!TextUtils.isEmpty(fileUrl)) {
            DownloadTask task = DownloadTask.createForTechnicalInfo(company.getId(), modelId, fileUrl, this);
            pendingDownloads.add(task);

            ContentValues values = new ContentValues();
            values.put(columnToUpdate, task.getLocalPath());

            pendingOperations.put(new Pair<>(Long.valueOf(modelId), fileUrl),
                    ContentProviderOperation.newUpdate(itemUri).withValues(values).build());
            pendingUrls.add(fileUrl);
        }
    }

    private void prepareDownloads() {
        pendingDownloads = new ConcurrentLinkedDeque<>();

        // All company files update the same row, so the three company enqueues share one URI.
        final Uri companyItemUri = company.getItemUri(company.getId());
        enqueueCompanyFile(company.getId(), company.getLogoUrl(), "local_logo_url", companyItemUri);
        enqueueCompanyFile(company.getId(), company.getFolderLogoUrl(), "local_folder_logo_url", companyItemUri);
        enqueueCompanyFile(company.getId(), company.getWelcomePageUrl(), "local_welcome_url", companyItemUri);

        CatalogProvider dataLoader = new CatalogProvider(AndroidUtils.getContext());
        List<Shape> shapes = dataLoader.getShapesByCompany(company.getId());
        for (Shape shape : shapes) {
            Uri shapeUri = shape.getItemUri(shape.getRowId());
            enqueueShapeFile(shape.getRowId(), shape.getShapeImageUrl(), "local_img_url", shapeUri);
            enqueueShapeFile(shape.getRowId(), shape.getAnimationUrl(), "local_animation_url", shapeUri);
            enqueueShapeFile(shape.getRowId(), shape.getShapePdfUrl(), "local_pdf_url", shapeUri);
        }

        List<Product> products = dataLoader.getProductsForCompany(company.getId());
        for (Product product : products) {
            Uri productUri = product.getItemUri(product.getProductId());
            enqueueProductFile(product.getProductId(), product.getImgUrl(), "local_img_url", productUri);
            enqueueProductFile(product.getProductId(), product.getPatternUrl(), "local_pattern_url", productUri);
            enqueueProductFile(product.getProductId(), product.getPhotoUrl(), "local_photo_url", productUri);
            enqueueProductFile(product.getProductId(), product.getSpecLink(), "local_spec_link", productUri);
        }


        TechnicalInfoProvider provider = new TechnicalInfoProvider(AndroidUtils.getContext());
        List<TechnicalInfo> technicalInfos = provider.getTechnicalInfosByCompany(company.getId());
        for (final TechnicalInfo technicalInfo : technicalInfos) {
            enqueueTechnicalFile(technicalInfo.getId(), technicalInfo.getPdfLink(), "local_pdf_link",
                    technicalInfo.getItemUri(technicalInfo.getId()));
        }

        // Every queued download gets an equal share of the total percentage.
        progressStep = (PERCENT_MAX / (double) pendingDownloads.size());
    }

    /**
     * Runs only once no URL is pending, also from start when none was queued. onCompleted is sent
     * after the batch is applied, so a listener that reads the database right away sees the new
     * paths.
     */
    private void applyUpdatesIfDone() {
        // With no callback set the batch is never applied.
        if (pendingUrls.size() == 0 && callback != null) {
            if (!cancelled) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                operations.addAll(pendingOperations.values());

                try {
                    // All row updates go to the provider authority in a single applyBatch call.
                    AndroidUtils.getContext().getContentResolver().applyBatch("org.peltaren.core.database", operations);
                } catch (RemoteException | OperationApplicationException e) {
                    // A failed batch is logged only; the caller still receives onCompleted.
                    ErrorLogger.log(e);
                }

                callback.onCompleted(company);
            } else {
                pendingOperations.clear();
            }
        }
    }

    @Override
    public void onDownloaded(long modelId, String remoteUrl, String localPath) {
        synchronized (lock) {
            // The local path argument is not needed here because the update holding it was built
            // when the task was queued.
            pendingUrls.remove(remoteUrl);

            applyUpdatesIfDone();
        }
    }

    @Override
    public void onFailed(long modelId, String remoteUrl) {
        synchronized (lock) {
            // Drops only this file's update so the others are still applied; modelId must match
            // the id used when the task was queued.
            pendingOperations.remove(new Pair<>(modelId, remoteUrl));
            pendingUrls.remove(remoteUrl);

            if (callback != null) {
                // Fires once per failed file; the run still reaches onCompleted when every URL has
                // answered.
                callback.onDownloadError(company, this);
            }

            applyUpdatesIfDone();
        }
    }

    @Override
    synchronized public void onProgress(double partOfCurrentTask) {
        synchronized (lock) {
            if (callback != null) {
                // Each report adds to the running total: with 4 downloads progressStep is 25, so a
                // task reporting 40 adds 25 * 40 / 100 = 10.
                progress += (progressStep * (partOfCurrentTask / PERCENT_MAX));

                callback.onProgressUpdate(company, progress);
            }
        }
    }

    /**
     * Acts only on the first call. Deleting the company's files also deletes the company record
     * through the provider.
     */
    public void cancel() {
        if (!cancelled) {
            pendingUrls.clear();
            pendingOperations.clear();
            executor.shutdownNow();
            cancelled = true;

            if (callback != null) {
                callback.onCancelled(company, this);
            }

            FileStorage.deleteCompanyFiles(company);
        }
    }

    public double getProgress() {
        return progress;
    }

    public void start() {
        prepareDownloads();

        // Checked before any task runs, so a company with nothing to download completes at once.
        synchronized (lock) {
            applyUpdatesIfDone();
        }

        // Drains the queue into the pool, which runs up to ten downloads at a time.
        while (pendingDownloads.size() > 0) {
            executor.execute(pendingDownloads.poll());
        }
    }

    public interface DownloadCallback {
        void onCompleted(Company company);
        void onDownloadError(Company company, FileDownloadManager fileDownloadManager);
        void onCancelled(Company company, FileDownloadManager fileDownloadManager);
        void onProgressUpdate(Company company, double progress);
    }
}
