/*
 * Backs an editing list of a presentation's media. setItems puts the video paths first and the
 * image records after them into one mixed list, and it also copies each kind into its own list.
 * One more position after the items holds the tile for adding media. getItemViewType picks the row
 * type from the item's class, and each holder shows either its media with a delete button or an
 * empty tile. Holders only report taps to PresentationEditListener; removing an entry is left to
 * removeVideoPath or removeImageById, which update the mixed list and the matching per-kind list
 * together.
 */
package org.peltaren.phone.ui.about.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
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

public class PresentationEditAdapter extends BaseItemAdapter<Object, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_IMAGE = 0;
    private static final int VIEW_TYPE_VIDEO = 1;

    /**
     * Per-kind copies of the entries in items, kept in step by setItems and the remove methods;
     * the getters return these same lists.
     */
    private List<String> videoPaths = new ArrayList<>();
    private List<ImageRecord> imageItems = new ArrayList<>();

    /**
     * May be null; every holder callback checks it before use.
     */
    private PresentationEditListener listener;

    /**
     * onDeleteImage and onDeleteVideo receive the entry of the tapped row; onEmptyViewClick fires
     * from the empty tile of either row type.
     */
    public interface PresentationEditListener {
        void onDeleteImage(ImageRecord image);
        void onDeleteVideo(String video);
        void onEmptyViewClick();
    }

    public void setListener(PresentationEditListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all content rather than appending. For example, two video paths and three images
     * put the videos at positions 0–1 and the images at 2–4. A null list simply adds nothing of
     * that kind.
     */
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
        // A full refresh is used because every position may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One trailing slot that shows the empty view
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a String, null included, maps to the image type. So if getItem
        // yields null for the trailing slot, that slot binds as a PresentationHolder and bindImage
        // shows its empty view.
        return getItem(position) instanceof String ? VIEW_TYPE_VIDEO : VIEW_TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides the cast,
        // so the view type and the item at a position must agree.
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
        // Video rows use their own layout; image rows take theirs from getLayoutId.
        if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_presentation_edit_video, parent, false);
            return new VideoHolder(view, this);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new PresentationHolder(view, this);
    }

    /**
     * Returns the live list; changing it from outside puts it out of step with items.
     */
    public List<ImageRecord> getImageItems() {
        return imageItems;
    }

    public List<String> getVideoPaths() {
        return videoPaths;
    }

    /**
     * Takes a video off the list (its row and its path); an unknown path changes nothing.
     */
    public void removeVideoPath(String path) {
        // indexOf matches by equals, so with duplicate paths only the first row and the first
        // equal path are removed.
        int position = items.indexOf(path);
        if (position >= 0) {
            items.remove(position);
            videoPaths.remove(path);
            // Notifying only the removed position lets the rows after it shift without rebinding
            // the whole list.
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the first image record whose id equals imageId; if none matches, nothing changes.
     */
    public void removeImageById(int imageId) {
        for (int i = 0; i < items.size(); i++) {
            Object objItem = items.get(i);
            if (objItem instanceof ImageRecord && ((ImageRecord) objItem).getImageId() == imageId) {
                items.remove(i);
                // Removes by object, the same record that setItems put into both lists.
                imageItems.remove(objItem);
                notifyItemRemoved(i);
                // Stopping after the first removal keeps the loop from reading indices that have
                // shifted down by one.
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_presentation_edit_image;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Image row: shows the picture and a delete button, or only the empty tile when bound to null.
     */
    static class PresentationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rpei_image)
        ImageView imageView;
        @BindView(R.id.rpei_root)
        ConstraintLayout rootLayout;

        private PresentationEditAdapter adapter;

        PresentationHolder(@NonNull View itemView, PresentationEditAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        /**
         * Visibilities are edited on a ConstraintSet cloned from rootLayout and applied at the
         * end, so all three views switch in one step; the empty view is always visible exactly
         * when the image and delete views are gone.
         */
        private void bindImage(ImageRecord image) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            if (image == null) {
                constraintSet.setVisibility(R.id.rpei_empty_view, View.VISIBLE);
                constraintSet.setVisibility(R.id.rpei_image, View.GONE);
                constraintSet.setVisibility(R.id.rpei_delete, View.GONE);
            } else {
                constraintSet.setVisibility(R.id.rpei_empty_view, View.GONE);
                constraintSet.setVisibility(R.id.rpei_image, View.VISIBLE);
                constraintSet.setVisibility(R.id.rpei_delete, View.VISIBLE);
                // Loads the record's URL scaled and cropped to fill the view; a failed load shows
                // the placeholder drawable.
                Picasso.with(itemView.getContext())
                        .load(image.getImageUrl())
                        .error(R.drawable.ic_image_coming)
                        .fit()
                        .centerCrop()
                        .into(imageView);
            }

            constraintSet.applyTo(rootLayout);
        }

        @OnClick(R.id.rpei_delete)
        void onDeleteImageClick() {
            // getAdapterPosition gives the holder's current position, which stays correct after
            // earlier removals have shifted rows; the null check skips a position that has no
            // item.
            ImageRecord image = (ImageRecord) adapter.getItem(getAdapterPosition());
            if (adapter.listener != null && image != null) {
                adapter.listener.onDeleteImage(image);
            }
        }

        @OnClick(R.id.rpei_empty_view)
        void onEmptyViewClicked() {
            if (adapter.listener != null) {
                adapter.listener.onEmptyViewClick();
            }
        }
    }

    /**
     * Video row: the same layout logic as the image row, but it tests for a missing path and loads
     * a thumbnail.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rpev_image)
        ImageView imageView;
        @BindView(R.id.rpev_root)
        ConstraintLayout rootLayout;

        private PresentationEditAdapter adapter;

        VideoHolder(@NonNull View itemView, PresentationEditAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bindVideo(String video) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            // TextUtils.isEmpty treats both null and an empty path as no video, so either one
            // shows the empty tile.
            if (TextUtils.isEmpty(video)) {
                constraintSet.setVisibility(R.id.rpev_empty_view, View.VISIBLE);
                constraintSet.setVisibility(R.id.rpev_image, View.GONE);
                constraintSet.setVisibility(R.id.rpev_delete, View.GONE);
            } else {
                constraintSet.setVisibility(R.id.rpev_empty_view, View.GONE);
                constraintSet.setVisibility(R.id.rpev_image, View.VISIBLE);
                constraintSet.setVisibility(R.id.rpev_delete, View.VISIBLE);
                // The thumbnail URI for the local path comes from
                // FileImageRequestHandler.makeThumbUri; the load uses the same fit, crop and
                // placeholder as image rows.
                Picasso.with(itemView.getContext())
                        .load(FileImageRequestHandler.makeThumbUri(video))
                        .error(R.drawable.ic_image_coming)
                        .fit()
                        .centerCrop()
                        .into(imageView);
            }

            constraintSet.applyTo(rootLayout);
        }

        @OnClick(R.id.rpev_delete)
        void onDeleteVideoClick() {
            // Passes the path at the row's current position to the listener; this row does not
            // remove it.
            String video = (String) adapter.getItem(getAdapterPosition());
            if (adapter.listener != null && video != null) {
                adapter.listener.onDeleteVideo(video);
            }
        }

        @OnClick(R.id.rpev_empty_view)
        void onEmptyViewClicked() {
            if (adapter.listener != null) {
                adapter.listener.onEmptyViewClick();
            }
        }
    }
}
