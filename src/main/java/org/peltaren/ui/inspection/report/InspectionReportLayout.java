/*
 * Turns one inspection into a single PDF page by inflating an Android layout, filling it from the
 * inspection and the database, and drawing it. render() binds first, then measures at a fixed
 * width with free height, then starts a page exactly as tall as the measured layout, so the whole
 * report lands on one page whatever its length. Empty text fields, zero counts, a missing front
 * photo, an empty notes block and an empty sections list are set to GONE so they take no space.
 * Each lookup opens a database provider and closes it after one read, on whatever thread calls
 * render().
 */
package org.peltaren.ui.inspection.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.DisplayUtils;

import java.util.List;
import java.util.Locale;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.SectionPhotoInfo;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.core.util.PdfUtils;

import decoration.SpacingItemDecoration;

class InspectionReportLayout {

    /**
     * Width in pixels for both the measure step and the PDF page; the height comes from the
     * content.
     */
    private static final int PAGE_WIDTH = 2550;

    private Context context;
    private InspectionEntity inspection;
    /**
     * Kept from render() so bindSections can pass it to the adapter for the measurement and
     * sections-photo rows.
     */
    private String sectionsImagePath;

    InspectionReportLayout(Context context, InspectionEntity inspection) {
        this.context = context;
        this.inspection = inspection;
    }

    //region Layout

    private ConstraintLayout inflateLayout() {
        return (ConstraintLayout) LayoutInflater.from(context)
                .inflate(AppResources.Layouts.inspectionPage, null, false);
    }

    private void layoutForPdf(ConstraintLayout layout) {
        // EXACTLY pins the width to the page, while UNSPECIFIED lets the layout take whatever
        // height its content needs.
        layout.measure(
                View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
        );
        // layout() must follow measure() so every view gets bounds before draw(); an unlaid view
        // has none and would draw nothing.
        layout.layout(
                0,
                0,
                PAGE_WIDTH,
                layout.getMeasuredHeight()
        );
    }

    private void drawToPage(PdfDocument pdf, ConstraintLayout layout) {
        // The page height is the measured height, so this has to run after layoutForPdf.
        PdfDocument.Page page = PdfUtils.startPdfPage(
                pdf,
                PAGE_WIDTH,
                layout.getMeasuredHeight(),
                1
        );
        // Drawing the root view paints all its children onto the page canvas; PdfDocument needs
        // finishPage before another page starts or the document is written.
        layout.draw(page.getCanvas());
        pdf.finishPage(page);
    }

    //endregion

    //region Binding

    private void bindContent(ConstraintLayout layout,
                             Drawable roofingLogo,
                             Bitmap companyLogo,
                             String sectionsImagePath) {
        this.sectionsImagePath = sectionsImagePath;
        bindCompanyHeader(layout, companyLogo);
        bindBasicInfo(layout);
        bindDetails(layout);
        bindSections(layout);
        bindRoofingLogo(layout, roofingLogo);
    }

    private void bindCompanyHeader(ConstraintLayout layout, Bitmap logo) {
        ImageView logoImage = layout.findViewById(AppResources.Ids.companyLogo);
        TextView nameText = layout.findViewById(AppResources.Ids.customerName);
        TextView dateText = layout.findViewById(AppResources.Ids.dateText);
        TextView timeText = layout.findViewById(AppResources.Ids.timeText);

        // The record loaded is the inspection's customer, looked up by its customer id; when none
        // is found the name format gets an empty string.
        Customer2 customer = loadCompanyInfo();
        // A null logo, from no company logo or a failed load, leaves the image empty.
        logoImage.setImageBitmap(logo);

        nameText.setText(DisplayUtils.getString(
                AppResources.StringIds.customerNameFormat,
                customer != null ? customer.getFullName() : ""
        ));

        // Full month name, two-digit day and year, for example "March 05, <year>".
        dateText.setText(String.format(Locale.ENGLISH, "%1$tB %1$td, %1$tY", inspection.getDate()));
        // Twelve-hour clock with lowercase am/pm: a 14:07 inspection shows "02:07 pm".
        timeText.setText(String.format(Locale.ENGLISH, "%1$tI:%1$tM %1$tp", inspection.getDate()));
    }

    private void bindBasicInfo(ConstraintLayout layout) {
        bindFrontPhoto(layout);

        bindTextField(layout,
                AppResources.Ids.inspectorNameTitle,
                AppResources.Ids.inspectorNameValue,
                inspection.getInspectorName());
        bindTextField(layout,
                AppResources.Ids.inspectorCompanyTitle,
                AppResources.Ids.inspectorCompanyValue,
                inspection.getInspectorCompany());
        bindAddress(layout);
        // A count of 0 hides the row, so zero stories or a roof age of 0 show nothing.
        bindIntField(layout,
                AppResources.Ids.storiesTitle,
                AppResources.Ids.storiesValue,
                inspection.getStoriesNum());
        bindIntField(layout,
                AppResources.Ids.roofAgeTitle,
                AppResources.Ids.roofAgeValue,
                inspection.getRoofAge());
        bindPlace(layout);
        bindTextField(layout,
                AppResources.Ids.roofMaterialTitle,
                AppResources.Ids.roofMaterialValue,
                inspection.getRoofMaterial());
    }

    private void bindFrontPhoto(ConstraintLayout layout) {
        ImageView frontPhoto = layout.findViewById(AppResources.Ids.frontPhoto);
        String path = inspection.getFrontPhoto();

        // Only a non-empty path is decoded, scaled to the view's layout-param size; otherwise the
        // image is removed from the layout.
        if (!TextUtils.isEmpty(path)) {
            ViewGroup.LayoutParams lp = frontPhoto.getLayoutParams();
            frontPhoto.setImageBitmap(ImageUtils.decodeFileScaled(path, lp.width, lp.height));
        } else {
            frontPhoto.setVisibility(View.GONE);
        }
    }

    private void bindAddress(ConstraintLayout layout) {
        // Street, then city, state and zip on a second line; the commas make the text non-empty in
        // every case, so the address row is never hidden.
        String address = String.format(
                Locale.ENGLISH,
                "%1$s,\n%2$s, %3$s %4$s",
                inspection.getStreetAddress(),
                inspection.getCity(),
                inspection.getState(),
                inspection.getZipCode()
        );
        bindTextField(layout, AppResources.Ids.addressTitle, AppResources.Ids.addressValue, address);
    }

    private void bindPlace(ConstraintLayout layout) {
        // Month and year joined by a slash only when both are present; otherwise null, which hides
        // the row.
        String place = inspection.getLastRepairMonth() != null && inspection.getLastRepairYear() != null
                ? String.format(Locale.ENGLISH, "%1$s/%2$s", inspection.getLastRepairMonth(), inspection.getLastRepairYear())
                : null;
        bindTextField(layout,
                AppResources.Ids.lastRepairTitle,
                AppResources.Ids.lastRepairValue,
                place);
    }

    private void bindDetails(ConstraintLayout layout) {
        bindTextField(layout, AppResources.Ids.scopeTitle, AppResources.Ids.scopeValue, inspection.getScope());
        bindTextField(layout, AppResources.Ids.historyTitle, AppResources.Ids.historyValue, inspection.getHistory());
        bindTextField(layout, AppResources.Ids.conditionTitle, AppResources.Ids.conditionValue, inspection.getCondition());
        bindTextField(layout, AppResources.Ids.workmanshipTitle, AppResources.Ids.workmanshipValue, inspection.getWorkmanship());
        bindTextField(layout, AppResources.Ids.recommendationsTitle, AppResources.Ids.recommendationsValue, inspection.getRecommendations());
        bindTextField(layout, AppResources.Ids.otherTitle, AppResources.Ids.otherValue, inspection.getOther());
        // The six fields hide themselves one by one; this also removes their shared container when
        // all six are empty.
        hideEmptyNotes(layout);
    }

    private void bindSections(ConstraintLayout layout) {
        SectionsAdapter adapter = new SectionsAdapter();

        // Section links become the list items; the fixed rows set below come before them in the
        // adapter.
        adapter.replaceItems(loadSections());
        // Section mode 1: the sections come from a photo
        PropertyPhoto sectionPhoto = inspection.getSectionMode() == 1
                ? loadSectionPhoto(inspection.getSectionId())
                : null;
        // At most one of the measurement and the sections photo is non-null here: mode 0 loads the
        // measurement, mode 1 the photo, any other mode neither.
        adapter.setData(
                inspection.getFrontPhoto(),
                loadMeasurement(),
                sectionPhoto,
                sectionsImagePath
        );

        RecyclerView list = layout.findViewById(AppResources.Ids.sectionsList);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new SpacingItemDecoration(DisplayUtils.getDimen(AppResources.DimenIds.sectionSpacing)));
        list.setAdapter(adapter);
        // With no rows at all, the list and its label are both hidden; the label copies the list's
        // visibility.
        list.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        layout.findViewById(AppResources.Ids.sectionsLabel).setVisibility(list.getVisibility());
    }

    private void bindRoofingLogo(ConstraintLayout layout, Drawable logo) {
        ImageView logoImage = layout.findViewById(AppResources.Ids.roofingLogo);
        // The drawable is set as given; a null one leaves the image empty.
        logoImage.setImageDrawable(logo);
    }

    //endregion

    //region Helpers

    private void bindTextField(ConstraintLayout layout, @IdRes int titleId, @IdRes int textId, String text) {
        TextView title = layout.findViewById(titleId);
        TextView textView = layout.findViewById(textId);

        // Null or empty text hides both title and value so the row collapses; otherwise only the
        // value changes and the title keeps the layout's text.
        if (TextUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void bindIntField(ConstraintLayout layout, @IdRes int titleId, @IdRes int textId, int value) {
        TextView title = layout.findViewById(titleId);
        TextView textView = layout.findViewById(textId);

        if (value == 0) {
            title.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(String.valueOf(value));
        }
    }

    private void hideEmptyNotes(ConstraintLayout layout) {
        if (TextUtils.isEmpty(inspection.getScope())
                && TextUtils.isEmpty(inspection.getHistory())
                && TextUtils.isEmpty(inspection.getCondition())
                && TextUtils.isEmpty(inspection.getWorkmanship())
                && TextUtils.isEmpty(inspection.getRecommendations())
                && TextUtils.isEmpty(inspection.getOther())) {
            layout.findViewById(AppResources.Ids.notesContainer).setVisibility(View.GONE);
        }
    }

    //endregion

    //region Load data

    @Nullable
    private Customer2 loadCompanyInfo() {
        // Each loader opens its provider, reads once and closes it, so no connection outlives the
        // call.
        CustomerProvider provider = new CustomerProvider(context);
        Customer2 customer = provider.getCustomer(inspection.getCustomerId());
        provider.close();
        return customer;
    }

    private Measure loadMeasurement() {
        MeasurementProvider provider = new MeasurementProvider(context);
        // Section mode 0: the sections come from a measurement
        Measure measure = inspection.getSectionMode() == 0
                ? provider.findMeasurement(inspection.getSectionId())
                : null;
        provider.close();
        return measure;
    }

    @Nullable
    private PropertyPhoto loadSectionPhoto(int id) {
        PhotoProvider provider = new PhotoProvider(context);
        PropertyPhoto photo = provider.getPhotoById(id);
        provider.close();
        return photo;
    }

    @Nullable
    private List<SectionPhotoInfo> loadSections() {
        InspectionProvider provider = new InspectionProvider(context);
        // Links are looked up by the inspection's own id.
        List<SectionPhotoInfo> sections = provider.getSectionLinks(inspection.getId());
        provider.close();
        return sections;
    }

    //endregion

    //region Render

    @SuppressLint("InflateParams")
    void render(PdfDocument pdf, Drawable roofingLogo, Bitmap companyLogo, String sectionsImagePath) {
        // Order matters: binding sets content and visibility, which the measure step depends on,
        // and drawToPage needs the measured height.
        ConstraintLayout layout = inflateLayout();
        bindContent(layout, roofingLogo, companyLogo, sectionsImagePath);
        layoutForPdf(layout);
        drawToPage(pdf, layout);
    }

    void release() {
        // Only the context is dropped; the inflated layout is local to render() and is not kept.
        context = null;
    }

    //endregion
}
