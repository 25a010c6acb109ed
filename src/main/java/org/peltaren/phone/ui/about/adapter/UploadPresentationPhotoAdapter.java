/*
 * Shows locally chosen files, appended through addItems and addItem. getItemCount reports
 * Integer.MAX_VALUE, so positions past the list bind as empty slots. Each PhotoHolder shows an
 * image file directly, or a video thumbnail with a play marker, and logs the choice with the
 * screen name. Its delete button removes the entry through removeItem.
 */
package org.peltaren.phone.ui.about.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import app.images.FileImageRequestHandler;

import java.io.File;
import java.util.List;

import org.peltaren.core.model.FileNode;
import org.peltaren.phone.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.BaseItemAdapter;

public class UploadPresentationPhotoAdapter extends BaseItemAdapter<FileNode, UploadPresentationPhotoAdapter.PhotoHolder> {

    /**
     * Sent with every Analytics event from the holders; it is null until setScreenName is called.
     */
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void addItems(List<FileNode> items) {
        if (items != null) {
            this.items.addAll(items);
            // The item count never changes, so appended entries fill slots that already exist and
            // are reported as changed rather than inserted. For example, 3 items plus 2 new ones
            // give a range that starts at 5 − 2 = 3 with length 2.
            notifyItemRangeChanged(this.items.size() - items.size(), items.size());
        }
    }

    @Override
    public void addItem(FileNode item) {
        if (item != null) {
            this.items.add(item);
            // For the same reason the single new item is reported as a change at its index, the
            // last one in items.
            notifyItemChanged(this.items.size() - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public PhotoHolder createViewHolder(View view) {
        return new PhotoHolder(view, this);
    }

    @Override
    public int getItemCount() {
        // Positions without an item are bound as empty slots
        return Integer.MAX_VALUE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_upload_presentation_photo;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rupp_image)
        ImageView imageView;

        @BindView(R.id.rupp_delete)
        View deleteView;

        @BindView(R.id.rupp_play)
        View playView;

        private UploadPresentationPhotoAdapter adapter;

        PhotoHolder(@NonNull View itemView, UploadPresentationPhotoAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.adapter = adapter;
        }

        private void bind(FileNode node) {
            if (node == null) {
                // Cancelling the pending load keeps a recycled view from later receiving the
                // picture of its previous file.
                Picasso.with(itemView.getContext()).cancelRequest(imageView);
                imageView.setImageBitmap(null);
                deleteView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                if (node.isImage()) {
                    // Logs on every bind, so scrolling a chosen file back into view logs it again.
                    Analytics.getInstance().logEvent("Photo Chosen", adapter.screenName);
                    playView.setVisibility(View.GONE);
                    Picasso.with(itemView.getContext())
                            .load(new File(node.getLocalPath()))
                            .into(imageView);
                } else {
                    // The play marker tells video entries apart from images.
                    playView.setVisibility(View.VISIBLE);
                    Analytics.getInstance().logEvent("Video Chosen", adapter.screenName);
                    Picasso.with(itemView.getContext())
                            .load(FileImageRequestHandler.makeThumbUri(node.getLocalPath()))
                            .into(imageView);
                }
            }
        }

        @OnClick(R.id.rupp_delete)
        void onDeleteClicked() {
            Analytics.getInstance().logEvent("Delete Photo", adapter.screenName);
            // Removes the item at the tapped row's current position; the removal and its
            // notification are handled by removeItem.
            adapter.removeItem(adapter.getItem(getAdapterPosition()));
        }
    }
}
