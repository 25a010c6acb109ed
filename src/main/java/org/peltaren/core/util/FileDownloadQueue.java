/*
 * Downloads files for stored customer measures on a fixed pool of threads and records each saved
 * file path in the measurement store. The start method builds one DownloadTask per measure found
 * for the map's keys, tracks each pending measure id, and hands every task to the pool. The tasks
 * report back through the DownloadCallback methods, which run under a shared lock, remove the
 * finished id, and tell the listener once none remain. Progress is split evenly so that the tasks
 * together add up to 100.
 */
package org.peltaren.core.util;

import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.CustomerMeasure;

public class FileDownloadQueue implements DownloadTask.DownloadCallback {

    /**
     * Size of the fixed pool, so at most ten downloads run at the same time.
     */
    private static final int THREAD_COUNT = 10;
    private static final int PROGRESS_MAX = 100;

    private final Object lock = new Object();
    private final MeasurementProvider repository;
    private ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
    private HashMap<String, String> urlsByFileName;
    /**
     * Measure ids still waiting for a success or failure callback; the queue counts as complete
     * when this empties.
     */
    private HashMap<Integer, String> activeFileNames = new HashMap<>();
    private Queue<DownloadTask> pendingQueue;
    private boolean cancelled = false;
    private boolean finished = false;
    private DownloadListener listener;
    /**
     * Volatile so that getProgress called from another thread sees the latest sum.
     */
    private volatile double overallProgress;
    /**
     * Share of the 100-point total that each task contributes, set in prepareQueue.
     */
    private double progressPerTask;

    public interface DownloadListener {
        void onProgressChanged(double percentage);

        void onDownloadsComplete();

        void onFileFailed(String url);

        void onQueueFinished(FileDownloadQueue queue);
    }

    public FileDownloadQueue(HashMap<String, String> urls, DownloadListener listener) {
        this.urlsByFileName = urls;
        this.listener = listener;
        repository = new MeasurementProvider(com.lordaria.utils.AndroidUtils.getContext());
    }

    private void prepareQueue() {
        pendingQueue = new ConcurrentLinkedDeque<>();
        String[] fileNames = new String[urlsByFileName.size()];
        urlsByFileName.keySet().toArray(fileNames);
        // Measures are looked up by the map's keys, but each task's URL is then read from the map
        // by the measure's order id.
        List<CustomerMeasure> measures = repository.getMeasuresByIds(fileNames);
        if (measures != null && measures.size() > 0) {
            for (CustomerMeasure measure : measures) {
                int id = measure.getId();
                int customerId = measure.getCustomerId();
                String orderId = measure.getOrderId();
                String url = urlsByFileName.get(orderId);
                DownloadTask download = DownloadTask.createForMeasure(id, customerId, url, this);
                activeFileNames.put(id, url);
                pendingQueue.add(download);
            }
        } else {
            // When no measures are found, the listener is told the queue finished and start
            // submits nothing.
            listener.onQueueFinished(this);
        }
        progressPerTask = PROGRESS_MAX / (double) pendingQueue.size();
    }

    private void checkCompletion() {
        if (activeFileNames.size() == 0) {
            finished = true;
            // A cancelled queue still sets finished but skips the completion callback.
            if (!cancelled && listener != null) {
                listener.onDownloadsComplete();
            }
            activeFileNames.clear();
        }
    }

    @Override
    public void onDownloaded(long measureId, String url, String path) {
        synchronized (lock) {
            // The path is stored before the id is removed, so the store is updated by the time
            // completion is reported.
            repository.setPdfPath((int) measureId, path);
            activeFileNames.remove((int) measureId);
            checkCompletion();
        }
    }

    @Override
    public void onFailed(long measureId, String url) {
        synchronized (lock) {
            activeFileNames.remove((int) measureId);
            if (listener != null) {
                listener.onFileFailed(url);
            }
            checkCompletion();
        }
    }

    @Override
    public synchronized void onProgress(double progress) {
        synchronized (lock) {
            if (listener != null) {
                // Example: with 4 tasks progressPerTask is 25, so a report of 40 adds 25 × 0.4 =
                // 10 to the total.
                overallProgress += progressPerTask * (progress / PROGRESS_MAX);
                listener.onProgressChanged(overallProgress);
            }
        }
    }

    public void cancel() {
        // The flag makes a second call do nothing, and it stops checkCompletion from reporting
        // success.
        if (!cancelled) {
            activeFileNames.clear();
            urlsByFileName.clear();
            // shutdownNow drops tasks that have not started and interrupts those that are running.
            executor.shutdownNow();
            cancelled = true;
            if (listener != null) {
                listener.onQueueFinished(this);
            }
        }
    }

    public double getProgress() {
        return overallProgress;
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        prepareQueue();
        // Tasks beyond the ten threads wait in the executor's own queue, so this loop drains the
        // local queue at once.
        while (pendingQueue.size() > 0) {
            executor.execute(pendingQueue.poll());
        }
    }

}
