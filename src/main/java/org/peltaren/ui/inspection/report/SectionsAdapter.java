/*
 * Feeds the report's sections list: up to three fixed rows, for the front photo, a measurement and
 * a sections photo, followed by the section links held by the base adapter. getItemCount,
 * getItemViewType and getItem all shift positions by the number of fixed rows present, so the
 * three must stay in step. setData sets the fixed rows and refreshes the list. Every row type
 * inflates the same item layout and differs only in how its holder fills the title, subtitle and
 * image.
 */
package org.peltaren.ui.inspection.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.AndroidUtils;

import java.util.Locale;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.SectionPhotoInfo;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.util.view.BaseItemAdapter;

class SectionsAdapter extends BaseItemAdapter<SectionPhotoInfo, SectionsAdapter.SectionHolder2> {

    /**
     * Two-digit day and month, then the year, for example "05/03/<year>".
     */
    private static final String DATE_FORMAT = "%1$td/%1$tm/%1$tY";

    /**
     * The view type picks the holder class in onCreateViewHolder; 0 is the plain section row.
     */
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_FRONT_PHOTO = 1;
    private static final int VIEW_TYPE_MEASUREMENT = 2;
    private static final int VIEW_TYPE_SECTION_PHOTO = 3;

    private String frontPhotoPath;
    private Measure measurement;
    private PropertyPhoto sectionsPhoto;
    /**
     * One image file shown by both the measurement row and the sections-photo row.
     */
    private String sectionsImagePath;

    void setData(String frontPhotoPath, Measure measurement, PropertyPhoto sectionsPhoto, String sectionsImagePath) {
        this.frontPhotoPath = frontPhotoPath;
        this.measurement = measurement;
        this.sectionsPhoto = sectionsPhoto;
        this.sectionsImagePath = sectionsImagePath;
        // Refreshes the list because these fields change the row count and view types.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row per non-null field: a front photo and a measurement with five links give
        // 7.
        int count = super.getItemCount();
        if (frontPhotoPath != null) {
            count++;
        }
        if (measurement != null) {
            count++;
        }
        if (sectionsPhoto != null) {
            count++;
        }
        return count;
    }

    // The front photo, then the measurement and sections photo, come before the section items
    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_SECTION;

        // headerIndex is the first position after the front photo row: 1 with a front photo, 0
        // without.
        int headerIndex = frontPhotoPath != null ? 1 : 0;
        // VIEW_TYPE_SECTION is 0, so this tests the first position.
        if (position == VIEW_TYPE_SECTION && frontPhotoPath != null) {
            viewType = VIEW_TYPE_FRONT_PHOTO;
        } else if (position == headerIndex && measurement != null) {
            viewType = VIEW_TYPE_MEASUREMENT;
        } else if (position == headerIndex + (measurement != null ? 1 : 0) && sectionsPhoto != null) {
            viewType = VIEW_TYPE_SECTION_PHOTO;
        }

        return viewType;
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layouts.sectionItem;
    }

    @Override
    public SectionPhotoInfo getItem(int position) {
        // Removes the fixed rows: with a front photo and a measurement, position 2 maps to base
        // item 0. Only section rows reach this, and they come after the fixed ones.
        if (frontPhotoPath != null) {
            position--;
        }
        if (measurement != null) {
            position--;
        }
        if (sectionsPhoto != null) {
            position--;
        }
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder2 holder, int position) {
        // The holder class, chosen from the view type in onCreateViewHolder, picks the binding; a
        // plain SectionHolder2 falls to the last branch.
        if (holder instanceof FrontPhotoHolder) {
            ((FrontPhotoHolder) holder).bindFrontPhoto(frontPhotoPath);
        } else if (holder instanceof MeasurementHolder) {
            ((MeasurementHolder) holder).bindMeasurement(measurement, sectionsImagePath);
        } else if (holder instanceof SectionPhotoHolder) {
            ((SectionPhotoHolder) holder).bindSectionPhoto(sectionsPhoto, sectionsImagePath);
        } else {
            holder.bindSection(getItem(position));
        }
    }

    @Override
    public SectionHolder2 createViewHolder(View view) {
        // Always a plain section holder; onCreateViewHolder below does not call this.
        return new SectionHolder2(view);
    }

    @NonNull
    @Override
    public SectionHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same item layout; only the holder class differs.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(), parent, false);

        SectionHolder2 holder;
        switch (viewType) {
            case VIEW_TYPE_FRONT_PHOTO:
                holder = new FrontPhotoHolder(view);
                break;
            case VIEW_TYPE_MEASUREMENT:
                holder = new MeasurementHolder(view);
                break;
            case VIEW_TYPE_SECTION_PHOTO:
                holder = new SectionPhotoHolder(view);
                break;
            default:
                holder = new SectionHolder2(view);
                break;
        }

        return holder;
    }

    static class SectionHolder2 extends RecyclerView.ViewHolder {

        TextView title;
        TextView subtitle;
        ImageView image;

        SectionHolder2(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            image = itemView.findViewById(AppResources.Ids.sectionImage);
            title = itemView.findViewById(AppResources.Ids.sectionTitle);
            subtitle = itemView.findViewById(AppResources.Ids.sectionSubtitle);
        }

        /**
         * Without a title the text uses the letter-and-number string; with one it uses the format
         * that also includes the title.
         */
        private String formatTitle(String title, String letter, int number) {
            final Context context = this.title.getContext();

            return AndroidUtils.isEmpty(title)
                    ? context.getString(AppResources.StringIds.sectionLetterNumber, letter, number)
                    : context.getString(AppResources.StringIds.sectionTitleFormat, letter, title, number);
        }

        private void bindSection(SectionPhotoInfo link) {
            title.setText(formatTitle(link.getTitle(), link.getLetter(), link.getPhotoPosition()));
            subtitle.setText(link.getDescription());

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            // Decoded scaled to the view's layout-param width and height.
            Bitmap bitmap = ImageUtils.decodeFileScaled(link.getImagePath(), lp.width, lp.height);
            image.setImageBitmap(bitmap);
        }
    }

    static class FrontPhotoHolder extends SectionHolder2 {

        FrontPhotoHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void bindFrontPhoto(@NonNull String path) {
            title.setText(AppResources.StringIds.frontPhotoTitle);
            // Cleared so the front photo row shows no subtitle.
            subtitle.setText(null);

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            Bitmap bitmap = ImageUtils.decodeFileScaled(path, lp.width, lp.height);
            image.setImageBitmap(bitmap);
        }
    }

    static class MeasurementHolder extends SectionHolder2 {

        MeasurementHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void bindMeasurement(@NonNull Measure measurement, String path) {
            title.setText(AppResources.StringIds.measurementTitle);
            subtitle.setText(String.format(Locale.ENGLISH, DATE_FORMAT, measurement.getDate()));

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            // Uses the shared sections image path, not a file from the measurement itself.
            Bitmap bitmap = ImageUtils.decodeFileScaled(path, lp.width, lp.height);
            // FIT_CENTER is set only on these rows; RecyclerView pools recycled holders by view
            // type, so section rows never inherit it.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(bitmap);
        }
    }

    static class SectionPhotoHolder extends SectionHolder2 {

        SectionPhotoHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void bindSectionPhoto(@NonNull PropertyPhoto photo, String path) {
            title.setText(AppResources.StringIds.sectionPhotoTitle);
            // The subtitle is the photo's date; the image is the same shared sections image as the
            // measurement row.
            subtitle.setText(String.format(Locale.ENGLISH, DATE_FORMAT, photo.getDate()));

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            Bitmap bitmap = ImageUtils.decodeFileScaled(path, lp.width, lp.height);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(bitmap);
        }
    }
}
