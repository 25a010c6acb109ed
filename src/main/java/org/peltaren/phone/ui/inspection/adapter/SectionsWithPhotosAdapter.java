/*
 * Shows section photos as rows with a built title, a description and a photo loaded from a local
 * file with Picasso, scaled to the view's width. The width is 0 before the first layout, so
 * setPhoto may defer the load by posting a runnable. The holder keeps that runnable in
 * pendingPhotoLoad so bind can cancel it before a recycled row shows a different item.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordaria.utils.AndroidUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.peltaren.core.model.SectionPhotoInfo;
import org.peltaren.phone.R;
import org.peltaren.util.view.BaseItemAdapter;

public class SectionsWithPhotosAdapter
        extends BaseItemAdapter<SectionPhotoInfo, SectionsWithPhotosAdapter.SectionWithPhotoHolder> {

    static class SectionWithPhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rirs_title)
        TextView titleView;
        @BindView(R.id.rirs_photo)
        ImageView photoView;
        @BindView(R.id.rirs_description)
        TextView descriptionView;

        /**
         * Deferred load posted by setPhoto. It is removed at the start of every bind, so a late
         * retry cannot load the previous item's photo.
         */
        private Runnable pendingPhotoLoad;

        SectionWithPhotoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * With an empty title, only the letter and the photo position are formatted. Otherwise the
         * letter, the title and the position are passed in that order to the string resource.
         */
        private String buildTitle(String title, String letter, int photoPosition) {
            Context context = titleView.getContext();

            String result;

            if (AndroidUtils.isEmpty(title)) {
                result = context.getString(R.string.swpa_section_empty_title,
                        letter, photoPosition);
            } else {
                result = context.getString(R.string.swpa_section_title,
                        letter, title, photoPosition);
            }

            return result;
        }

        private void loadPhoto(String imagePath) {
            if (photoView == null) {
                return;
            }

            // There is only one retry. If the width is still 0 here, the photo loads without
            // resizing.
            RequestCreator request = Picasso.with(itemView.getContext()).load(new File(imagePath));
            // A height of 0 keeps the aspect ratio, so a 720 px wide view requests a 720 px wide
            // image.
            if (photoView.getMeasuredWidth() > 0) {
                request = request.resize(photoView.getMeasuredWidth(), 0);
            }
            request.into(photoView);
        }

        private void bind(SectionPhotoInfo item) {
            // Cancels any retry still waiting from an earlier bind before this item is shown.
            photoView.removeCallbacks(pendingPhotoLoad);
            pendingPhotoLoad = null;
            if (item == null) {
                photoView.setImageDrawable(null);

                titleView.setText(null);
                descriptionView.setText(null);
            } else {
                titleView.setText(buildTitle(item.getTitle(), item.getLetter(),
                        item.getPhotoPosition()));
                descriptionView.setText(item.getDescription());

                // The title and description are set first; the photo may arrive later.
                setPhoto(item.getImagePath());
            }
        }

        private void setPhoto(String imagePath) {
            // With no path, any Picasso request still running for this view is cancelled, so it
            // cannot draw an older photo over the cleared view.
            if (TextUtils.isEmpty(imagePath)) {
                Picasso.with(itemView.getContext()).cancelRequest(photoView);
                photoView.setImageBitmap(null);
            } else {
                if (photoView.getMeasuredWidth() == 0) {
                    // Not measured yet; retry shortly so the photo can be sized to the view.
                    pendingPhotoLoad = () -> loadPhoto(imagePath);
                    // Retries once, after 50 ms. loadPhoto then resizes only if the width has
                    // become known by that time.
                    photoView.postDelayed(pendingPhotoLoad, 50);
                } else {
                    // The view is already measured, so the photo loads right away at the view's
                    // width.
                    Picasso.with(itemView.getContext()).load(new File(imagePath))
                            .resize(photoView.getMeasuredWidth(), 0)
                            .into(photoView);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectionWithPhotoHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public SectionWithPhotoHolder createViewHolder(View itemView) {
        return new SectionWithPhotoHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_inspection_report_section;
    }
}
