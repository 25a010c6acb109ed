/*
 * Displays a PDF either as a vertical RecyclerView of page bitmaps or as a single first-page
 * preview image. The source is a local path or a URL; a URL is downloaded to a temp file and
 * remembered in a URL-to-path cache that all instances share. Setting a source resets state and
 * calls onPdfReady, which may wait 500 ms before openPdf creates the PdfPageReader and a fresh
 * PageAdapter. Each bound page pushes a PageRenderTask onto the front of renderQueue, and
 * renderNext renders one task at a time on an io thread, then chains to the next on the main
 * thread. While the list scrolls, pages are requested at a tenth of the width and are rebound at
 * full width once scrolling stops. With zoom enabled, a pinch enlarges the page under the fingers
 * by resizing its layout and panning it sideways.
 */
package org.peltaren.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedDeque;

import io.reactivex.functions.Consumer;
import decoration.SpaceItemDecoration;

import org.peltaren.core.R;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.DownloadTask;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.simulator.util.MatrixUtils;
import org.peltaren.util.PdfPageReader;
import org.peltaren.util.view.IntArrays;

/**
 * Downloads started by setPdfFileUrl report back through the DownloadCallback methods here, and
 * each callback is also passed on to the optional downloadListener.
 */
public class PdfImageViewer extends FrameLayout implements DownloadTask.DownloadCallback {

    /**
     * Allowed range of the total zoom scale; onScale ignores any step that would take the scale
     * outside it.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Added to the zoomed page's elevation in onScaleBegin and subtracted in resetZoom, so the
     * enlarged page draws above its neighbours.
     */
    private static final float ELEVATION_STEP = 10.0f;

    /**
     * The constructor finds each attribute's value by its position in this array, looked up
     * through IntArrays.toList and indexOf.
     */
    private static final int[] STYLEABLE_ATTRS =
            new int[]{
                    R.attr.pdf_file_path,
                    R.attr.need_show_pages,
                    R.attr.zoom_enabled};

    /**
     * Maps a download URL to the local file it was saved to, keeping at most 10 entries, so
     * setting the same URL again can skip the download.
     */
    private static final LruCache<String, String> URL_CACHE = new LruCache<>(10);

    /**
     * One pending page render: the page, the pixel width to render at, and the callback that
     * receives the task once bitmap is filled in.
     */
    private static class PageRenderTask {

        private Bitmap bitmap = null;

        private int pageIndex;

        private int containerWidth;

        private Consumer<PageRenderTask> onRendered;

        public PageRenderTask(int pageIndex, int containerWidht, Consumer<PageRenderTask> OnBitmapGot) {
            this.pageIndex = pageIndex;
            this.containerWidth = containerWidht;
            this.onRendered = OnBitmapGot;
        }

        /**
         * Equality uses only the page index, so renderQueue.remove drops an older request for the
         * same page even when that request asked for another width.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            return o instanceof PageRenderTask && ((PageRenderTask) o).pageIndex == pageIndex;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(pageIndex);
        }

    }

    /**
     * Drives the page number indicator from scroll events and tells the adapter when scrolling
     * starts and stops, which switches page renders between low and full width.
     */
    private static class PageScrollListener extends RecyclerView.OnScrollListener {

        private static final int HIDE_DELAY_MS = 3000;

        /**
         * Running sum of vertical scroll distance in pixels since the last resetScrollOffset, used
         * to estimate the current page when the visible range gives no clear middle.
         */
        private float scrollOffset = 0;
        private PdfImageViewer viewer;

        /**
         * Posted with a delay when scrolling goes idle and removed again when scrolling resumes,
         * so the indicator stays up during continuous scrolling.
         */
        private Runnable hideIndicatorRunnable = new Runnable() {
            @Override
            public void run() {
                if (viewer != null) {
                    viewer.pageNumberView.setVisibility(GONE);
                }
            }
        };

        PageScrollListener(PdfImageViewer viewer) {
            this.viewer = viewer;
        }

        /**
         * Called from resetState when a new source is set, so the estimate starts again from the
         * top.
         */
        public void resetScrollOffset() {
            scrollOffset = 0;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // On idle, hiding the indicator is scheduled and the adapter rebinds nearby pages at
            // full width.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // This checks the whole viewer's visibility, not the indicator's.
                if (viewer.getVisibility() != GONE) {
                    viewer.postDelayed(hideIndicatorRunnable, HIDE_DELAY_MS);
                }

                viewer.setScrollInProgress(false);
            } else {
                // The indicator is shown only when enabled and the document has pages; the pending
                // hide is cancelled first so an earlier idle cannot hide it mid-scroll.
                if (viewer.needShowPages
                        && viewer.pdfDocument != null
                        && viewer.pdfDocument.getPageCount() > 0) {
                    viewer.removeCallbacks(hideIndicatorRunnable);

                    if (viewer.pdfDocument.isOpened()
                            && viewer.pageNumberView.getVisibility() != VISIBLE) {
                        viewer.pageNumberView.setVisibility(VISIBLE);
                    }

                    updatePageIndicator();
                }

                // Pages bound from now on render at the low scroll width.
                viewer.setScrollInProgress(true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Also called directly from the zoom pan gesture, with the finger's vertical distance
            // as dy.
            scrollOffset += dy;
            updatePageIndicator();
        }

        /**
         * Picks a 0-based page, adds one and shows it as current of total. With first completely
         * visible 2 and last visible 5 the middle is 3, shown as page 4. When the middle lands on
         * an end, as with 2 and 3, the scroll sum is used instead: 2400 px over pages 1000 px tall
         * rounds to 2, shown as page 3.
         */
        private void updatePageIndicator() {
            // LinearLayoutManager returns NO_POSITION, which is -1, when no item is completely
            // visible.
            int firstVisibleItem = viewer.layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = viewer.layoutManager.findLastVisibleItemPosition();
            int middleVisibleItem = (firstVisibleItem + lastVisibleItem) / 2;

            int currentItem;

            if (middleVisibleItem == firstVisibleItem || middleVisibleItem == lastVisibleItem) {
                View itemView = viewer.layoutManager.findViewByPosition(firstVisibleItem);

                if (itemView != null) {
                    // Treats all pages as having the first visible page's measured height.
                    currentItem = (int) Math.round(scrollOffset / (double) itemView.getMeasuredHeight());
                } else {
                    currentItem = middleVisibleItem;
                }
            } else {
                currentItem = middleVisibleItem;
            }

            currentItem++;

            int totalItems = viewer.pageAdapter.getItemCount();

            // The text is left as it was when the computed page is negative or there are no pages.
            if (currentItem >= 0 && totalItems > 0) {
                viewer.pageNumberView.setText(
                        DisplayUtils.getFormattedString(
                                R.string.app_image_viewer_page_number_format,
                                currentItem,
                                totalItems)
                );
            }
        }

    }

    /**
     * One item per PDF page. The count comes from the viewer's current document, so it is 0 until
     * openPdf has created one, and setupPages builds a new adapter for each document.
     */
    protected static class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        static class PageViewHolder extends RecyclerView.ViewHolder {

            /**
             * Multipliers of the list width that give the render width; see bindPage.
             */
            private static final float FULL_SCALE = 1;
            private static final float SCROLL_SCALE = 0.1f;

            private PageImageView pageImage;
            /**
             * The page list, whose measured width sets the render width.
             */
            private ViewGroup container;
            private PageAdapter adapter;

            PageViewHolder(PageImageView imageView, ViewGroup container, PageAdapter adapter) {
                super(imageView);

                this.container = container;
                this.pageImage = imageView;
                this.adapter = adapter;
            }


            /**
             * Holders are recycled, so the bitmap is applied only if this holder still shows the
             * page the task was made for; otherwise it is dropped.
             */
            private void applyRenderedPage(PageRenderTask pageQueueInfo) {
                if (getAdapterPosition() == pageQueueInfo.pageIndex) {
                    pageImage.setImageBitmap(pageQueueInfo.bitmap);
                }
            }

            /**
             * Requests a render only when the holder's page or target width has changed. The tag
             * keeps the (position, width) of the last request, so rebinding with the same pair
             * does nothing. In a list 1080 px wide, a bind during scrolling asks for 108 px, and
             * the rebind after scrolling stops asks for 1080 px because the width no longer
             * matches the tag.
             */
            private void bindPage() {

                float width;

                //While scrolling, pages are rendered at a tenth of the width
                if (adapter.scrollInProgress) {
                    width = SCROLL_SCALE * container.getMeasuredWidth();
                } else {
                    width = FULL_SCALE * container.getMeasuredWidth();
                }

                Pair pageRenderInfo = (Pair) pageImage.getTag();

                if (pageRenderInfo == null
                        || (int) pageRenderInfo.first != getAdapterPosition()
                        || (int) pageRenderInfo.second != (int) width) {
                    // Clears the old bitmap so a recycled holder does not show another page while
                    // its render waits in the queue.
                    pageImage.setImageBitmap(null);
                    pageImage.setTag(new Pair<>(getAdapterPosition(), (int) width));

                    PageRenderTask task = new PageRenderTask(getAdapterPosition(), (int) width, this::applyRenderedPage);

                    // Because tasks are equal by page index, this replaces any queued request for
                    // the page. Adding at the front makes the most recently bound page render
                    // first.
                    adapter.viewer.renderQueue.remove(task);
                    adapter.viewer.renderQueue.addFirst(task);

                    // Starts the render loop if it is idle; if it is running, the task simply
                    // waits in the queue.
                    adapter.viewer.scheduleRender();
                }
            }
        }

        /**
         * Drawable resource for page backgrounds: null keeps the default look, and 0 means no
         * drawable and no elevation.
         */
        private Integer pageBackground;
        /**
         * True while the list scrolls; bindPage reads it to choose the render width.
         */
        private boolean scrollInProgress;
        private PdfImageViewer viewer;
        private RecyclerView pageList;

        PageAdapter(PdfImageViewer viewer) {
            this.viewer = viewer;
            this.pageList = viewer.pageList;
        }

        @Override
        public int getItemCount() {
            return viewer.pdfDocument != null ? viewer.pdfDocument.getPageCount() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            holder.bindPage();
        }

        @Override
        @NonNull
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a full-width image whose height follows the bitmap's aspect ratio
            // through adjustViewBounds. If pageBackground is null, the page stays white with
            // elevation 2. A non-zero resource replaces the white with that drawable and also adds
            // elevation. A value of 0 keeps white with no elevation.
            PageImageView imageView = new PageImageView(parent.getContext());
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.WHITE);

            if (pageBackground != null) {
                if (pageBackground != 0) {
                    imageView.setBackground(DisplayUtils.getDrawable(pageBackground));
                    ViewCompat.setElevation(imageView, 2);
                }
            } else {
                ViewCompat.setElevation(imageView, 2);
            }
            imageView.setAdjustViewBounds(true);
            // Gives an empty page a height before its bitmap arrives. pdfDocument is non-null here
            // because the item count is 0 without it.
            imageView.setMinimumHeight(viewer.pdfDocument.getLastBitmapHeight());
            return new PageViewHolder(imageView, pageList, this);
        }

        @SuppressLint("NotifyDataSetChanged")
        void refresh() {
            notifyDataSetChanged();
        }

        void setPageBackground2(@DrawableRes int pageBackground) {
            this.pageBackground = pageBackground;
        }

        /**
         * Stores the scrolling flag. When scrolling stops, it rebinds the first visible page and
         * one neighbour on each side, kept inside the item range, so they render at full width.
         * With first visible 4 of 10 pages, positions 3 to 5 are rebound; with first visible 0,
         * only 0 and 1 are.
         */
        void updateVisibleHolders(boolean newValue, RecyclerView rv) {
            this.scrollInProgress = newValue;

            if (!newValue) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();

                if (linearLayoutManager == null)
                    return;

                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = firstVisibleItem;

                if (firstVisibleItem > 0) {
                    firstVisibleItem--;
                }
                if (lastVisibleItem < getItemCount() - 1) {
                    lastVisibleItem++;
                }

                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    PageViewHolder viewHolder = (PageViewHolder) rv.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        viewHolder.bindPage();
                    }
                }
            }
        }

    }

    /**
     * Optional outside listener that receives every download callback after this view's own
     * handling.
     */
    private DownloadTask.DownloadCallback downloadListener;
    private LinearLayoutManager layoutManager;
    private PageAdapter pageAdapter;
    private PageScrollListener scrollListener;
    private RecyclerView pageList;
    private TextView pageNumberView;
    private ViewGroup loadingView;
    private ImageView previewImage;
    /**
     * Local file to open. It is set directly by setPdfFilePath or by a finished download, and
     * openPdf clears it when the file does not exist.
     */
    private String pdfFilePath;
    /**
     * Source URL when loading remotely; onDownloaded opens a file only when its URL matches this
     * one.
     */
    private Uri pdfUri;
    private boolean needShowPages = false;
    private boolean previewMode = false;
    /**
     * When true, onPdfReady waits 500 ms before opening.
     */
    private boolean useDefaultDelay = true;
    /**
     * Controls only whether setPdfFileUrl looks the URL up in URL_CACHE; onDownloaded stores paths
     * either way.
     */
    private boolean canCacheFile = true;
    /**
     * True while the render loop runs, so at most one page render is in flight.
     */
    private boolean renderPending = false;
    /**
     * Sum of progress values reported since the source was set or the last download ended.
     */
    private double downloadProgress = 0;
    private PdfPageReader pdfDocument;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Pending page renders; renderNext takes them from the front.
     */
    private ConcurrentLinkedDeque<PageRenderTask> renderQueue = new ConcurrentLinkedDeque<>();
    /**
     * True between onScaleBegin and onScaleEnd.
     */
    private boolean scaling = false;
    /**
     * The page view that is currently enlarged, or null when nothing is zoomed.
     */
    private View zoomedView = null;
    /**
     * Size of zoomedView when zooming began; onScale multiplies it by the matrix scale.
     */
    private int zoomedWidth = 0;
    private int zoomedHeight = 0;
    /**
     * Collects the scale and horizontal translation of the current zoom.
     */
    private Matrix zoomMatrix = new Matrix();
    private GestureDetector gestureDetector = null;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Kept as a single instance so removeCallbacks can cancel a delayed open posted earlier.
     */
    private final Runnable openPdfRunnable = this::openPdf;

    public PdfImageViewer(Context context) {
        this(context, null);
    }

    private void initViews() {
        pageList = findViewById(R.id.peltaren_image_viewer_pages_list);
        pageNumberView = findViewById(R.id.peltaren_image_viewer_page_number);
        loadingView = findViewById(R.id.peltaren_image_viewer_loading);
        previewImage = findViewById(R.id.peltaren_image_viewer_preview);
    }

    /**
     * Returns null for an empty URL, on a cache miss, or when the cached file is missing or empty.
     */
    public static String getCachedPath(String url) {
        //A cached entry whose file is missing or empty is dropped

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String path = URL_CACHE.get(url);

        if (!TextUtils.isEmpty(path)) {
            File pdfFile = new File(path);

            if (!pdfFile.exists() || pdfFile.length() == 0) {
                URL_CACHE.remove(url);

                return null;
            }
        }

        return path;
    }

    private static void onFileDownloaded(String path) throws Exception {
    }

    /**
     * Runs on an io thread inside renderNext's callable.
     */
    private Bitmap renderPage(PageRenderTask pageQueueInfo) throws Exception {
        return pdfDocument.getPage(pageQueueInfo.pageIndex, pageQueueInfo.containerWidth);
    }

    /**
     * Runs on the main thread. Errors from the holder callback are swallowed so renderNext is
     * always reached and the queue keeps draining.
     */
    private void onPageRendered(PageRenderTask task, Bitmap bitmap) throws Exception {
        task.bitmap = bitmap;

        if (task.onRendered != null) {
            try {
                task.onRendered.accept(task);
            } catch (Exception e) {
            }
        }

        renderNext();
    }

    /**
     * A failed page is logged and skipped, and the loop moves on to the next task.
     */
    private void onRenderError(Throwable throwable) throws Exception {
        ErrorLogger.log(throwable);

        renderNext();
    }

    /**
     * Runs on an io thread. It starts downloading the URL into a temp file named from the current
     * time in milliseconds, with this view as the callback, and onDownloaded opens the file later.
     * Returns the temp path, or an empty string when no temp file could be made.
     */
    private String downloadPdf(Uri uri) throws Exception {
        File downloadedFile = CustomerFileStore.getTempFile(System.currentTimeMillis() + ".pdf");

        if (downloadedFile != null) {
            DownloadTask.download(-1L, uri.toString(), downloadedFile.getPath(), this);
        }

        return downloadedFile != null ? downloadedFile.toString() : "";
    }

    /**
     * Every event goes to the scale detector. With no pinch and no zoomed page, it returns false
     * so the RecyclerView scrolls by itself. Otherwise the event is consumed: outside a pinch the
     * gesture detector pans the page. On up or cancel, an idle scroll state is sent by hand so the
     * indicator hide and the full-width rebind still happen.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        if (!scaling && zoomedView == null) {
            return false;
        }

        if (!scaling) {
            gestureDetector.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                scrollListener.onScrollStateChanged(pageList, RecyclerView.SCROLL_STATE_IDLE);
            }
        }

        return true;
    }

    /**
     * Renders one task off the main thread. onPageRendered or onRenderError calls back here, so
     * tasks run strictly one after another until the queue is empty, which clears renderPending.
     * Once resetState has stopped the loop, this returns at once.
     */
    private void renderNext() {
        if (!renderPending) {
            return;
        }

        PageRenderTask task = renderQueue.pollFirst();

        if (task == null) {
            renderPending = false;
        } else {
            // Kept in disposables so resetState and detaching dispose a render still in flight.
            disposables
                    .add(io.reactivex.Observable.fromCallable(() -> renderPage(task))
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(
                                            bitmap -> onPageRendered(task, bitmap),
                                            throwable -> onRenderError(throwable)
                                    )
                    );
        }
    }

    /**
     * Cancels any earlier delayed open, so repeated calls in quick succession open only once.
     */
    private void onPdfReady() {
        pageNumberView.setVisibility(GONE);
        removeCallbacks(openPdfRunnable);

        if (useDefaultDelay) {
            postDelayed(openPdfRunnable, 500);
        } else {
            openPdf();
        }
    }

    /**
     * In preview mode only page 0 is drawn, at the preview's measured width. Otherwise a new
     * adapter is built for the new document, keeping any page background set on the old one, and
     * the indicator starts at page 1.
     */
    private void setupPages() {
        if (previewMode) {
            previewImage.setImageBitmap(pdfDocument.getPageWithHeight(0,
                            previewImage.getMeasuredWidth(),
                            0
                    )
            );
        } else {
            Integer pageBackground = pageAdapter != null ? pageAdapter.pageBackground : null;
            pageAdapter = new PageAdapter(this);
            pageAdapter.pageBackground = pageBackground;

            pageAdapter.refresh();

            pageList.setAdapter(pageAdapter);

            pageNumberView.setText(
                    DisplayUtils.getFormattedString(
                            R.string.app_image_viewer_page_number_format,
                            1, pageAdapter.getItemCount()
                    )
            );
        }
    }

    /**
     * Opens the file and builds the pages, or clears pdfFilePath when the path is empty or the
     * file is gone; the loading view is hidden either way.
     */
    private void openPdf() {
        if (TextUtils.isEmpty(pdfFilePath) || !(new File(pdfFilePath)).exists()) {
            pdfFilePath = null;
        } else {
            pdfDocument = new PdfPageReader(pdfFilePath);

            pdfDocument.open();

            setupPages();
        }

        loadingView.setVisibility(GONE);
    }

    /**
     * Returns the view to its empty state before a new source is loaded or on detach. It closes
     * and drops the document, stops the render loop, and disposes pending renders and downloads.
     */
    private void resetState() {
        if (scrollListener != null)
            scrollListener.resetScrollOffset();

        if (pageAdapter != null) {
            pageAdapter.refresh();
        }

        if (previewImage != null) {
            previewImage.setImageBitmap(null);
        }

        if (pdfDocument != null) {
            pdfDocument.close();
            pdfDocument = null;
        }

        renderPending = false;

        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Undoes a zoom. It clears the matrix, moves the page back, restores the full-width
     * wrap-content layout and removes the elevation added in onScaleBegin, then forgets the page.
     */
    private void resetZoom() {
        zoomMatrix.reset();

        if (zoomedView != null) {
            zoomedView.setTranslationX(0);
            zoomedView.setTranslationY(0);

            setZoomedSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            ViewCompat.setElevation(zoomedView, zoomedView.getElevation() - ELEVATION_STEP);

            zoomedWidth = LayoutParams.MATCH_PARENT;
            zoomedHeight = LayoutParams.MATCH_PARENT;

            zoomedView = null;
        }
    }

    /**
     * A running loop picks up new tasks through renderNext, so only an idle loop needs starting.
     */
    private void scheduleRender() {
        if (renderPending) {
            return;
        }

        renderPending = true;

        renderNext();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initZoomGestures() {

        scaleDetector = new ScaleGestureDetector(getContext(),new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A step whose resulting scale falls outside MIN_SCALE to MAX_SCALE is dropped
                // whole rather than clamped. Scaling pivots at the focus x and at y 0. The page's
                // layout size becomes its starting size times the total scale, so 1080 by 1500 at
                // 2x becomes 2160 by 3000.
                float scale = detector.getScaleFactor();
                float newScale = MatrixUtils.getScaleAfter(zoomMatrix, scale);

                if (newScale >= MIN_SCALE && newScale <= MAX_SCALE) {
                    if (zoomedView != null) {
                        zoomMatrix.postScale(scale,scale,detector.getFocusX(),0);

                        float zoomRatio = MatrixUtils.getScale(zoomMatrix);
                        setZoomedSize((int)(zoomedWidth * zoomRatio),(int)(zoomedHeight * zoomRatio));

                        zoomedView.setTranslationX(MatrixUtils.getTranslationX(zoomMatrix));
                    }
                }
                return true;
            }

            // Chooses the page under the pinch focus. If a different page is already zoomed, it is
            // reset first. A newly chosen page records its measured size as the base for onScale
            // and is raised by ELEVATION_STEP. With no page under the focus, any current zoom is
            // kept.
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;

                View targetItem = pageList.findChildViewUnder(detector.getFocusX(), detector.getFocusY());

                if (targetItem != null) {
                    if (zoomedView != null && zoomedView != targetItem) {
                        resetZoom();
                    }

                    if (zoomedView == null) {
                        zoomedView = targetItem;

                        zoomedWidth = zoomedView.getMeasuredWidth();
                        zoomedHeight = zoomedView.getMeasuredHeight();

                        ViewCompat.setElevation(zoomedView, zoomedView.getElevation() + ELEVATION_STEP);
                    }
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Once the pinch ends, a total scale that rounds back to MIN_SCALE undoes the
                // zoom, so normal list scrolling returns.
                scaling = false;

                float zoom =  MatrixUtils.getScale(zoomMatrix);

                if (zoomedView != null && MeasureUtils2.roundToPlaces(zoom, 1) == MIN_SCALE) {
                    resetZoom();
                }
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true keeps the detector tracking the gesture, so it reports later
                // scroll events.
                return true;
            }

            // Pans a zoomed page. The list is scrolled vertically by hand because handleTouch
            // consumed the event. Subtracting distanceX moves the page with the finger, and the
            // result is then clamped.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomedView != null && !scaling) {
                    float idealX = zoomedView.getTranslationX() - distanceX;

                    pageList.scrollBy(0, (int) distanceY);

                    scrollListener.onScrolled(pageList, 0, (int) distanceY);

                    clampZoomTranslation(idealX);
                }

                return true;
            }
        });

        // Installed only when zoom is enabled; otherwise the list handles touches without
        // interference.
        pageList.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    private void applyPreviewMode() {
        if (previewMode) {
            pageList.setVisibility(GONE);
            previewImage.setVisibility(VISIBLE);
        } else {
            pageList.setVisibility(VISIBLE);
            previewImage.setVisibility(GONE);
        }
    }

    /**
     * Keeps the enlarged page covering the viewer sideways, with a translation between the viewer
     * width minus the page width and 0. With a 2160 px page in a 1080 px viewer, -1500 becomes
     * -1080 and any positive value becomes 0. A page no wider than the viewer stays at 0.
     */
    private void clampZoomTranslation(float idealTranslation) {
        if (zoomedView.getMeasuredWidth() <= getMeasuredWidth() || idealTranslation > 0) {
            zoomedView.setTranslationX(0);
        } else {
            float maxLeftTranslation = -zoomedView.getMeasuredWidth() + getMeasuredWidth();

            if (idealTranslation < maxLeftTranslation) {
                idealTranslation = maxLeftTranslation;
            }

            zoomedView.setTranslationX(idealTranslation);
        }
    }

    /**
     * Resizes the page's layout rather than applying a view scale, so the list lays out the
     * enlarged page at its real height.
     */
    private void setZoomedSize(int width, int height) {
        if (zoomedView == null) {
            return;
        }

        ViewGroup.LayoutParams params = zoomedView.getLayoutParams();

        params.width = width;
        params.height = height;

        zoomedView.setLayoutParams(params);
    }

    /**
     * Only the current URL is cached and opened, with the open posted to the view's message queue.
     * A download for a URL that has since been replaced still reaches downloadListener.
     */
    @Override
    public void onDownloaded(long id, String url, String path) {
        if (pdfUri != null && pdfUri.toString().equals(url)) {
            URL_CACHE.put(url, path);

            pdfFilePath = path;

            post(() -> onPdfReady());
        }

        downloadProgress = 0;

        if (downloadListener != null) {
            downloadListener.onDownloaded(id, url, path);
        }
    }

    /**
     * getHandler is null when the view is not attached, and then nothing is reopened. With
     * pdfFilePath still null, onPdfReady ends in openPdf just hiding the loading view. The URL is
     * then removed from the cache.
     */
    @Override
    public void onFailed(long id, String url) {
        downloadProgress = 0;

        if (downloadListener != null) {
            downloadListener.onFailed(id, url);
        }

        Handler handler = getHandler();

        if (handler != null) {
            handler.post(() -> onPdfReady());
        }

        URL_CACHE.remove(url);
    }

    @Override
    public void onProgress(double progress) {
        // Each reported value is added to the running total, and the total is what gets passed on.
        downloadProgress += progress;

        if (downloadListener != null) {
            downloadListener.onProgress(downloadProgress);
        }
    }

    /**
     * For a URL source the cache decides, so this returns null once the entry is evicted or its
     * file is missing, even when pdfFilePath is set.
     */
    public String getLocalFilePath() {
        String path = !TextUtils.isEmpty(pdfFilePath) ? pdfFilePath : null;

        if (pdfUri != null) {
            path = getCachedPath(pdfUri.toString());
        }

        return path;
    }

    public String getPdfFilePath() {
        return pdfFilePath;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Detaching closes the document in resetState, so reattaching with a known path opens it
        // again.
        if (!TextUtils.isEmpty(pdfFilePath) && pdfDocument == null) {
            onPdfReady();
        }
    }

    /**
     * Releases the bitmaps of bound holders and the preview, cancels a pending open and stops
     * rendering. pageAdapter is non-null here because the constructor creates it.
     */
    @Override
    protected void onDetachedFromWindow() {

        for (int i = 0; i < pageAdapter.getItemCount(); i++) {
            PageAdapter.PageViewHolder holder = (PageAdapter.PageViewHolder) pageList.findViewHolderForAdapterPosition(i);

            if (holder != null) {
                holder.pageImage.setImageBitmap(null);
            }
        }

        removeCallbacks(openPdfRunnable);
        layoutManager.onDetachedFromWindow(pageList, null);
        previewImage.setImageBitmap(null);
        resetState();
        disposables.clear();

        super.onDetachedFromWindow();
    }

    public void setCanCacheFile(boolean canCacheFile) {
        this.canCacheFile = canCacheFile;
    }

    public void setFileDownloadListener(DownloadTask.DownloadCallback listener) {
        downloadListener = listener;
    }

    public void setNeedShowPages(boolean needShowPages) {
        this.needShowPages = needShowPages;
    }

    public void setPageBackground(@DrawableRes int backgroundResId) {
        // Affects holders created after this call, and setupPages carries the value over to the
        // adapter of the next document.
        pageAdapter.setPageBackground2(backgroundResId);
    }

    /**
     * Does nothing when the same path is already set. Clearing pdfUri stops a download still
     * running for an earlier URL from opening over this file.
     */
    public void setPdfFilePath(String path) {
        if (pdfFilePath == null
                || !pdfFilePath.equals(path)) {
            downloadProgress = 0;
            loadingView.setVisibility(VISIBLE);
            pdfUri = null;
            pdfFilePath = path;

            resetState();
            onPdfReady();
        }
    }

    /**
     * Uses a cached file when caching is allowed and one exists. Otherwise downloadPdf runs off
     * the main thread, and the file is opened later from onDownloaded. A null URL skips both and,
     * with pdfFilePath null, ends with the loading view hidden.
     */
    public void setPdfFileUrl(Uri pdfFileUrl) {
        if (pdfUri == null
                || pdfUri != pdfFileUrl) {
            loadingView.setVisibility(VISIBLE);
            downloadProgress = 0;
            pdfUri = pdfFileUrl;
            pdfFilePath = null;

            resetState();

            String cachedPath = canCacheFile && pdfFileUrl != null ? getCachedPath(pdfFileUrl.toString()) : null;

            if (cachedPath == null && pdfFileUrl != null) {
                disposables
                        .add(io.reactivex.Observable.fromCallable(() -> downloadPdf(pdfFileUrl))
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(
                                                path -> onFileDownloaded(path),
                                                throwable -> ErrorLogger.log(throwable)
                                        )
                        );
            } else {
                pdfFilePath = cachedPath;

                onPdfReady();
            }
        }
    }

    /**
     * Only switches which view is visible; what gets drawn is decided in setupPages when the next
     * document opens.
     */
    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        this.applyPreviewMode();
    }

    /**
     * The adapter reads the flag on later binds and, when scrolling stops, rebinds the pages
     * around the first visible one.
     */
    void setScrollInProgress(boolean newValue) {
        if (pageAdapter != null) {
            pageAdapter.updateVisibleHolders(newValue, pageList);
        }
    }

    public void setUseDefaultDelay(boolean useDefaultDelay) {
        this.useDefaultDelay = useDefaultDelay;
    }

    public PdfImageViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdfImageViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The layout is inflated and views are found before attributes are read, because
     * setPdfFilePath uses loadingView. The adapter, layout manager and scroll listener are created
     * afterwards: resetState skips the ones still null, and useDefaultDelay starts true, so the
     * open is posted with a delay rather than run here.
     */
    public PdfImageViewer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(getContext()).inflate(R.layout.view_pdf_image_viewer, this, true);

        initViews();

        boolean zoomEnabled = false;

        if (attrs != null) {
            List<Integer> ids = IntArrays.toList(STYLEABLE_ATTRS);
            TypedArray a = getContext().obtainStyledAttributes(attrs, STYLEABLE_ATTRS);

            // ids.indexOf turns an attribute id into its index in the TypedArray.
            if (a.hasValue(ids.indexOf(R.attr.pdf_file_path))) {
                setPdfFilePath(a.getString(ids.indexOf(R.attr.pdf_file_path)));
            }
            if (a.hasValue(ids.indexOf(R.attr.need_show_pages))) {
                needShowPages = a.getBoolean(ids.indexOf(R.attr.need_show_pages), false);
            }
            if (a.hasValue(ids.indexOf(R.attr.zoom_enabled))) {
                zoomEnabled = a.getBoolean(ids.indexOf(R.attr.zoom_enabled), false);
            }

            a.recycle();
        }

        // A default background is set only at runtime and only when the layout gave none.
        if (!isInEditMode() && getBackground() == null) {
            setBackgroundColor(DisplayUtils.getColor(R.color.wb_background_light));
        }

        pageAdapter = new PageAdapter(this);
        layoutManager = new LinearLayoutManager(getContext());
        scrollListener = new PageScrollListener(this);

        pageList.setItemAnimator(null);
        pageList.setLayoutManager(layoutManager);
        pageList.setAdapter(pageAdapter);
        pageList.addItemDecoration(
                new SpaceItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.wb_recycler_divider_height)));
        pageList.addOnScrollListener(scrollListener);

        if (zoomEnabled) {
            initZoomGestures();
        }
    }

}
