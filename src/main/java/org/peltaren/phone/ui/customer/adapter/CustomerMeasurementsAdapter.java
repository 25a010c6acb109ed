/*
 * Shows a customer's measurements as swipeable rows; each row holds a date, a title, an address,
 * an optional report image and an order marker, and a swipe reveals edit and delete buttons. The
 * adapter keeps one selectedPosition, the row whose buttons are revealed. Holders set it from
 * swipe callbacks, and setSelectedPosition notifies the old and new rows with a payload. The
 * payload bind only calls updateSwipeState, so revealing one row closes the previously revealed
 * one. Taps are handed to a MeasurementActionListener with the row's EstimateImage, and
 * onCreateViewHolder attaches the swipe helper before any bind, which relies on it.
 */
package org.peltaren.phone.ui.customer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.images.PdfRequestHandler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.peltaren.core.model.EstimateImage;
import org.peltaren.phone.R;
import org.peltaren.util.SwipeItemTouchListener;
import org.peltaren.util.view.BaseItemAdapter;

/**
 * Adapter of {@link EstimateImage} items
 */
public class CustomerMeasurementsAdapter extends BaseItemAdapter<EstimateImage, CustomerMeasurementsAdapter.ViewHolder> {

    /**
     * NO_POSITION means no row is revealed.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * May stay null; every click handler checks it before calling.
     */
    private MeasurementActionListener listener;

    static class ViewHolder extends RecyclerView.ViewHolder implements SwipeItemTouchListener.SwipeListener {

        @BindView(R.id.rcm_day) TextView dayView;
        @BindView(R.id.rcm_month) TextView monthView;
        @BindView(R.id.rcm_title) TextView titleView;
        @BindView(R.id.rcm_address_text) TextView addressView;
        @BindView(R.id.rcm_report_image) ImageView imageView;
        @BindView(R.id.rcm_buttons_container) ViewGroup buttonsContainer;
        @BindView(R.id.rcm_item_container) ViewGroup itemContainer;
        @BindView(R.id.rcm_order_container) ViewGroup orderContainer;

        private CustomerMeasurementsAdapter adapter;
        private SwipeItemTouchListener swipeHelper;

        ViewHolder(@NonNull View itemView, CustomerMeasurementsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // Runs here so a freshly inflated row gets its image height set once its width is
            // known.
            scheduleImageResize();
        }

        /**
         * Resets a recycled row so nothing from its previous item shows. Image and order marker
         * start hidden, and bind shows them again when the item calls for it.
         */
        private void clearViews() {

            dayView.setText(null);
            monthView.setText(null);
            titleView.setText(null);
            addressView.setText(null);

            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);

            orderContainer.setVisibility(View.GONE);
        }

        private void initSwipe(ViewGroup listView) {
            // itemContainer is the layer whose translationX marks the row as open, and
            // buttonsContainer holds the buttons it uncovers.
            swipeHelper = new SwipeItemTouchListener(
                    itemView, listView, itemContainer, buttonsContainer, this);
        }

        // keeps the report image at a 4:3 ratio of its measured width
        private void resizeImage(ViewGroup.LayoutParams params) {
            if (imageView != null) {
                // A zero width means layout has not run yet, and a hidden image needs no size. The
                // height then stays WRAP_CONTENT, so a later scheduleImageResize tries again. For
                // a measured width of 1080 the height becomes 810.
                if (imageView.getMeasuredWidth() == 0 || imageView.getVisibility() != View.VISIBLE) {
                    return;
                }
                params.height = (int) (imageView.getMeasuredWidth() * 3F / 4);
                imageView.setLayoutParams(params);
            }
        }

        private void scheduleImageResize() {
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Only a WRAP_CONTENT height gets a deferred resize, so once resizeImage has fixed a
            // pixel height later calls do nothing. post runs the resize after the current layout
            // pass, when the measured width is available.
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                imageView.post(() -> resizeImage(params));
            }
        }

        /**
         * Loads the report as the row image through Picasso, or hides the image when the
         * measurement has no report path.
         */
        private void bindImage(EstimateImage model) {

            String imagePath = null;
            if (model != null) {
                imagePath = model.getCustomerMeasurement().getReportPath();
            }

            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageBitmap(null);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                RequestCreator rqc = Picasso.with(imageView.getContext())
                        .load(PdfRequestHandler.makePdfUri(imagePath));
                // Height 0 tells Picasso to keep the aspect ratio, so the bitmap is scaled to the
                // view's width. Before the first layout the width is 0 and the image loads at its
                // own size.
                if (imageView.getMeasuredWidth() != 0) {
                    rqc.resize(imageView.getMeasuredWidth(), 0);
                }
                rqc.into(imageView);
            }

            // Showing the image may leave its height at WRAP_CONTENT, so the 4:3 resize is
            // scheduled again.
            scheduleImageResize();
        }

        /**
         * Brings the row's swipe in line with selectedPosition. A shifted row that is not selected
         * snaps closed, a selected row at rest snaps open, and a row already matching is left
         * alone.
         */
        private void updateSwipeState() {

            if (adapter.selectedPosition != getAdapterPosition()
                    && itemContainer.getTranslationX() != 0) {
                swipeHelper.closeNow();
            } else if (adapter.selectedPosition == getAdapterPosition()
                    && itemContainer.getTranslationX() == 0) {
                swipeHelper.revealNow();
            }
        }

        private void bindText(@NonNull EstimateImage model) {

            Calendar date = model.getCustomerMeasurement().getDate();
            // %1$te gives the day of month without a leading zero (5, not 05), and %1$tB gives the
            // full month name. Both are fixed to English whatever the device locale.
            dayView.setText(String.format(Locale.ENGLISH, "%1$te", date));
            monthView.setText(String.format(Locale.ENGLISH, "%1$tB", date));

            titleView.setText(model.getName());
            addressView.setText(model.getCustomerMeasurement().getAddress());

            // With no name, the order number stands in as the title; with neither, the title stays
            // empty.
            if (TextUtils.isEmpty(model.getName())
                    && !TextUtils.isEmpty(model.getCustomerMeasurement().getOrderNumber())) {
                titleView.setText(model.getCustomerMeasurement().getOrderNumber());
            }
        }

        private void bind(@Nullable EstimateImage model) {

            clearViews();
            // Runs before the content binds because a recycled holder may still be swiped open
            // from another position.
            updateSwipeState();

            if (model != null) {
                bindText(model);
                bindImage(model);
                // The order marker shows only for a measurement with an order number but no
                // report, so a row never shows both the report image and the marker.
                if (!TextUtils.isEmpty(model.getCustomerMeasurement().getOrderNumber())
                        && TextUtils.isEmpty(model.getCustomerMeasurement().getReportPath())) {
                    orderContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @OnClick(R.id.rcm_delete)
        void onDeleteClicked() {

            EstimateImage model = adapter.getItem(getAdapterPosition());

            if (model != null && adapter.listener != null) {
                // Clearing the selection closes this row's buttons before the listener acts.
                adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                adapter.listener.onDelete(model);
            }
        }

        @OnClick(R.id.rcm_edit)
        void onEditClicked() {

            EstimateImage model = adapter.getItem(getAdapterPosition());

            if (model != null && adapter.listener != null) {
                adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                adapter.listener.onEdit(model);
            }
        }

        @OnClick(R.id.rcm_report_image)
        void onImageClicked() {

            EstimateImage model = adapter.getItem(getAdapterPosition());
            // Unlike edit and delete, an image tap leaves the row's swipe state as it is.
            if (model != null && adapter.listener != null) {
                adapter.listener.onImageClick(model);
            }
        }

        @Override
        public void onClick() {

            EstimateImage model = adapter.getItem(getAdapterPosition());

            if (model != null && adapter.listener != null) {
                adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                adapter.listener.onEdit(model);
            }
        }

        @Override
        public void onRevealed() {
            // Taking the selection notifies the previously revealed row, whose payload bind closes
            // it.
            adapter.setSelectedPosition(getAdapterPosition());
        }

        @Override
        public void onClosed() {
            // The check keeps a row that closes late from clearing the selection another row has
            // just taken.
            if (adapter.selectedPosition == getAdapterPosition()) {
                adapter.setSelectedPosition(RecyclerView.NO_POSITION);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_customer_measurement;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. A non-empty one comes from
        // setSelectedPosition and only needs the swipe state, so text and image are not reloaded.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSwipeState();
        }
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView, this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The swipe helper needs the parent list, which is only known here, and must exist before
        // bind calls updateSwipeState.
        holder.initSwipe(parent);
        return holder;
    }

    public void setListener(MeasurementActionListener listener) {
        this.listener = listener;
    }

    private void setSelectedPosition(int newSelected) {

        // Example: with row 2 revealed and row 5 swiped open, selectedPosition becomes 5 and both
        // rows get a payload change. Row 2 closes, and row 5, already open, stays as is.
        if (selectedPosition != newSelected) {

            int oldSelected = selectedPosition;
            selectedPosition = newSelected;

            notifyItemChanged(oldSelected, newSelected);
            notifyItemChanged(selectedPosition, selectedPosition);
        }
    }

    public interface MeasurementActionListener {
        void onEdit(EstimateImage model);
        void onDelete(EstimateImage model);
        void onImageClick(EstimateImage model);
    }
}
