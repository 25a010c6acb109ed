/*
 * Drives a strip of presentation media with a single selected entry. setItems loads video paths
 * followed by image records, then selects position 0. The item size is computed on the first
 * onCreateViewHolder, or later through computeItemSize if the parent is not yet measured, and each
 * holder applies it on every bind. selectedPosition is shared with the holders: a holder marks its
 * root activated when its position matches, and a tap calls select, which rebinds the old and new
 * rows and reports the item to itemListener.
 */
package org.peltaren.phone.ui.about.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import app.images.FileImageRequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.ImageRecord;
import org.peltaren.phone.R;
import org.peltaren.util.view.BaseItemAdapter;

/**
 * Adapter for a mix of presentation videos and images.
 * One item is selected at a time and reported to the item listener.
 * Items are sized to a third of the list's width or height.
 */
@SuppressLint("NonConstantResourceId,NotifyDataSetChanged")
public class PresentationImagesAdapter extends BaseItemAdapter<Object, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_IMAGE = 0;
    private static final int VIEW_TYPE_VIDEO = 1;

    /**
     * The item size is the parent's extent along the scroll axis divided by this value.
     */
    public static final int SPAN_COUNT = 3;

    /**
     * Stays NO_POSITION until setItems selects; holders compare their binding position with it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * 0 means not measured yet; onCreateViewHolder and computeItemSize compute a size only while
     * it is 0.
     */
    private int itemSize = 0;
    /**
     * Decides whether itemSize sets the width (HORIZONTAL) or the height of a row; the other
     * dimension matches the parent.
     */
    private int orientation = RecyclerView.HORIZONTAL;

    private List<String> videoPaths = new ArrayList<>();
    private List<ImageRecord> imageItems = new ArrayList<>();

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Resetting the size makes the next onCreateViewHolder, or a pending computeItemSize,
        // measure again along the new axis.
        this.itemSize = 0;

        notifyDataSetChanged();
    }

    public void setItems(List<ImageRecord> items, List<String> videoItems) {
        this.items.clear();
        this.videoPaths.clear();
        this.imageItems.clear();

        if (videoItems != null) {
            this.items.addAll(videoItems);
            this.videoPaths.addAll(videoItems);
        }

        if (items != null) {
            this.items.addAll(items);
            imageItems.addAll(items);
        }

        // Resetting first means select(0) never takes its early return for the same position, so
        // the first entry is reported to itemListener even if it was selected before.
        selectedPosition = RecyclerView.NO_POSITION;
        select(0);

        // The list content itself changed, which the two single-position notices in select do not
        // cover.
        notifyDataSetChanged();
    }

    /**
     * Tapping the entry that is already selected does nothing. Otherwise both the old and the new
     * position are rebound so their activated state flips, and itemListener receives the new item.
     */
    public void select(int position) {
        if (selectedPosition == position) {
            return;
        }
        int prevPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(prevPosition);
        notifyItemChanged(selectedPosition);

        if (itemListener != null) {
            itemListener.onItemClick(getItem(selectedPosition));
        }
    }

    /**
     * Clamps at the first entry; when position 0 is selected the result is 0 again, so select
     * returns without notifying.
     */
    public void selectPrevious() {
        int position = selectedPosition - 1;
        if (position < 0) {
            position = 0;
        }
        select(position);
    }

    /**
     * Clamps at the last position. For example, with getItemCount 4 and position 3 selected, 3 + 1
     * = 4 is out of range, so the position falls back to 3 and select does nothing.
     */
    public void selectNext() {
        int position = selectedPosition + 1;
        if (position >= getItemCount()) {
            position = getItemCount() - 1;
        }
        select(position);
    }

    public Object getSelectedItem() {
        return getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<String> getVideoPaths() {
        return videoPaths;
    }

    public List<ImageRecord> getImageItems() {
        return imageItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ImageRecord, null included, maps to the video type.
        return getItem(position) instanceof ImageRecord ? VIEW_TYPE_IMAGE : VIEW_TYPE_VIDEO;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PresentationHolder) {
            ImageRecord image = (ImageRecord) getItem(position);
            ((PresentationHolder) holder).bindImage(image);
        } else {
            String video = (String) getItem(position);
            ((VideoHolder) holder).bindVideo(video);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This method may be called before the parent knows its own size,
        // therefore we may not get the correct item size. We need to
        // defer the call.
        if (itemSize == 0) {
            if (parent.getMeasuredHeight() == 0 || parent.getMeasuredWidth() == 0) {
                // The callback runs on the view's thread 100 ms later. Because computeItemSize
                // checks itemSize again, several deferred calls posted while the parent was
                // unmeasured compute the size only once.
                parent.postDelayed(() -> computeItemSize(parent), 100);
            } else {
                if (orientation == RecyclerView.HORIZONTAL) {
                    // For example, a horizontal parent 1080 px wide gives 1080 / 3 = 360 px per
                    // item; the int cast drops any fraction.
                    itemSize = (int) ((float) parent.getMeasuredWidth() / (float) SPAN_COUNT);
                } else {
                    itemSize = (int) ((float) parent.getMeasuredHeight() / (float) SPAN_COUNT);
                }
            }
        }

        if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_about_video, parent, false);
            return new VideoHolder(view, this);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new PresentationHolder(view, this);
    }

    /**
     * Runs from the deferred post. The refresh rebinds rows that were created while the size was
     * still 0, so applyItemSize gives them the real size.
     */
    private void computeItemSize(ViewGroup v) {
        if (itemSize == 0) {
            if (orientation == RecyclerView.HORIZONTAL) {
                itemSize = (int) ((float) v.getMeasuredWidth() / (float) SPAN_COUNT);
            } else {
                itemSize = (int) ((float) v.getMeasuredHeight() / (float) SPAN_COUNT);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_presentation_image;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Image cell: it is sized to the computed item size, shown as activated when selected, and
     * selects itself when tapped.
     */
    static class PresentationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rpi_root)
        ViewGroup rootView;
        @BindView(R.id.rpi_image)
        ImageView imageView;

        private PresentationImagesAdapter adapter;

        PresentationHolder(@NonNull View itemView, PresentationImagesAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.adapter = adapter;
        }

        /**
         * applyItemSize runs before the null check, so even a position without a record gets the
         * computed size; the highlight and the image load happen only for a record.
         */
        private void bindImage(ImageRecord image) {
            applyItemSize();
            if (image == null) return;

            // getBindingAdapterPosition is the row's position in this adapter; matching
            // selectedPosition sets the activated state that marks the selected row.
            rootView.setActivated(getBindingAdapterPosition() == adapter.selectedPosition);

            loadImage(image);
        }

        private void loadImage(ImageRecord image) {
            Picasso.with(itemView.getContext())
                    .load(image.getImageUrl())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_image_coming)
                    .into(imageView);
        }

        /**
         * Sizes the root view: in horizontal mode the width is itemSize and the height fills the
         * parent, and in vertical mode it is the other way round.
         */
        private void applyItemSize() {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (adapter.orientation == RecyclerView.HORIZONTAL) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = adapter.itemSize;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = adapter.itemSize;
            }
            rootView.setLayoutParams(layoutParams);
        }

        @OnClick(R.id.rpi_image)
        void onImageClicked() {
            // Selecting rebinds the old and new selected rows and passes the item to itemListener.
            adapter.select(getBindingAdapterPosition());
        }
    }

    /**
     * Video cell: the same sizing and selection as the image cell, but its tap target is the play
     * button, and it sizes itemView itself rather than a bound root.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rav_root)
        ViewGroup rootView;

        @BindView(R.id.rav_image)
        ImageView imageView;

        private PresentationImagesAdapter adapter;

        VideoHolder(@NonNull View itemView, PresentationImagesAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bindVideo(String video) {
            applyItemSize();
            // A null path leaves the cell sized, but its activated state is not updated and no
            // thumbnail is loaded.
            if (video == null) return;

            rootView.setActivated(getBindingAdapterPosition() == adapter.selectedPosition);
            // The thumbnail comes from FileImageRequestHandler.makeThumbUri for the local path,
            // with a placeholder if the load fails.
            Picasso.with(itemView.getContext())
                    .load(FileImageRequestHandler.makeThumbUri(video))
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_image_coming)
                    .into(imageView);
        }

        private void applyItemSize() {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (adapter.orientation == RecyclerView.HORIZONTAL) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = adapter.itemSize;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = adapter.itemSize;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @OnClick(R.id.rav_play)
        void onVideoPlayClicked() {
            // A tap on play only selects the entry; what follows is up to itemListener.
            adapter.select(getBindingAdapterPosition());
        }
    }
}
