/*
 * Shows property reports as swipeable list rows: each row has a day, a month, a title, an address
 * and an optional PDF preview image, and a swipe reveals edit and delete buttons. The adapter
 * records which row is revealed in selectedPosition. A holder's swipe callbacks change it through
 * selectPosition, which rebinds the affected rows, and binding calls syncSwipeState to open or
 * close each row to match. Edit and delete go to the CustomerInspectionListener set with
 * setListener, while image taps go to the base adapter's item listener. onCreateViewHolder calls
 * initSwipeMenu after the holder is built, because the swipe listener needs the parent view group.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.images.PdfRequestHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Calendar;
import java.util.Locale;

import org.peltaren.core.model.PropertyReport;
import org.peltaren.phone.R;
import org.peltaren.util.SwipeItemTouchListener;
import org.peltaren.util.view.BaseItemAdapter;

public class CustomerInspectionAdapter
        extends BaseItemAdapter<PropertyReport, CustomerInspectionAdapter.CustomerInspectionHolder> {

    static class CustomerInspectionHolder extends RecyclerView.ViewHolder
            implements SwipeItemTouchListener.SwipeListener {

        @BindView(R.id.rci_day)
        TextView dayView;
        @BindView(R.id.rci_month)
        TextView monthView;
        @BindView(R.id.rci_title)
        TextView titleView;
        @BindView(R.id.rci_address_text)
        TextView addressView;
        @BindView(R.id.rci_report_image)
        ImageView imageView;
        @BindView(R.id.rci_buttons_container)
        ViewGroup buttonsContainer;
        @BindView(R.id.rci_item_container)
        ViewGroup itemContainer;

        /**
         * Picasso keeps only a weak reference to a Target, so the holder stores this one in a
         * field. A loaded bitmap is drawn through showImage. Failure and the placeholder phase do
         * nothing, so the view keeps what clearViews left.
         */
        private Target imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                showImage(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };

        private CustomerInspectionAdapter adapter;
        private SwipeItemTouchListener swipeMenu;

        CustomerInspectionHolder(@NonNull View itemView,
                CustomerInspectionAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.adapter = adapter;

            // Image height is three quarters of its measured width.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // Posted so it runs after layout, when the measured width is known. For
                    // example, a 400 px wide image becomes 300 px tall. This happens once, when
                    // the holder is created, and not on each bind.
                    params.height = (int) (imageView.getMeasuredWidth() * 0.75f);
                    imageView.setLayoutParams(params);
                }
            });
        }

        /**
         * Resets every view a previous report may have filled, so a recycled row shows nothing
         * stale when the new item is null.
         */
        private void clearViews() {
            dayView.setText(null);
            monthView.setText(null);
            titleView.setText(null);
            addressView.setText(null);

            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }

        /**
         * Called from onCreateViewHolder. swipeMenu is null until then, yet syncSwipeState,
         * onClick and the edit and delete handlers all dereference it.
         */
        private void initSwipeMenu(ViewGroup viewGroup) {
            swipeMenu = new SwipeItemTouchListener(itemView, viewGroup, itemContainer,
                    buttonsContainer, this);
        }

        private void showImage(Bitmap bitmap) {
            // Scales the bitmap to fill the view's width: a 1200 px bitmap in a 600 px view gives
            // 0.5. An image matrix takes effect only when the ImageView's scale type is MATRIX.
            float scale = imageView.getMeasuredWidth() / (float) bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            imageView.setImageMatrix(matrix);
            imageView.setImageBitmap(bitmap);
        }

        /**
         * A null report or an empty PDF path hides the image. Otherwise the path is turned into a
         * URI for PdfRequestHandler, and the result is delivered to imageTarget.
         */
        private void loadImage(PropertyReport report) {
            String imagePath = report != null ? report.getPdfPath() : null;

            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageBitmap(null);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);

                RequestCreator requestCreator = Picasso.with(imageView.getContext())
                        .load(PdfRequestHandler.makePdfUri(imagePath));
                // Resizing to the view width with a height of 0 makes Picasso keep the aspect
                // ratio. Before the first layout the width is 0, so the image is requested at its
                // full size.
                if (imageView.getMeasuredWidth() != 0) {
                    requestCreator.resize(imageView.getMeasuredWidth(), 0);
                }

                requestCreator.into(imageTarget);
            }

        }

        /**
         * Makes the row's open state match selectedPosition, even for a recycled holder. A row
         * that is translated open but not selected closes at once, and the selected row that sits
         * closed opens at once. The two other combinations already agree and are left alone.
         */
        private void syncSwipeState() {
            if (adapter.selectedPosition != getAdapterPosition() &&
                    itemContainer.getTranslationX() != 0) {
                swipeMenu.closeNow();
            } else if (adapter.selectedPosition == getAdapterPosition() &&
                    itemContainer.getTranslationX() == 0) {
                swipeMenu.revealNow();
            }
        }

        private void bindDetails(@NonNull PropertyReport item) {
            Calendar calendar = item.getDate();

            dayView.setText(String.format(Locale.ENGLISH, "%1$te", calendar));
            monthView.setText(String.format(Locale.ENGLISH, "%1$tB", calendar));
            titleView.setText(item.getName());
            addressView.setText(item.getFullAddress());
            // Stays hidden here; loadImage shows the image only when a PDF path exists.
            imageView.setVisibility(View.GONE);
        }

        private void bind(final PropertyReport item) {
            clearViews();
            // Runs before the null check, so even an empty row gets its swipe state corrected.
            syncSwipeState();

            if (item != null) {
                bindDetails(item);
                loadImage(item);
            }
        }

        /**
         * Click callback from the swipe listener. It closes the menu and requests an edit, the
         * same as the edit button.
         */
        @Override
        public void onClick() {
            PropertyReport item = adapter.getItem(getAdapterPosition());
            swipeMenu.close();
            if (item != null && adapter.listener != null) {
                adapter.listener.onEdit(item);
            }
        }

        @Override
        public void onRevealed() {
            // Revealing a row selects it. selectPosition then rebinds the previously selected row,
            // whose syncSwipeState closes it, so only one row stays open.
            adapter.selectPosition(getAdapterPosition());
        }

        @Override
        public void onClosed() {
            // The selection is cleared only if this row owns it, since another row may already
            // have been revealed and selected.
            if (adapter.selectedPosition == getAdapterPosition()) {
                adapter.selectPosition(-1);
            }
        }

        @OnClick(R.id.rci_report_image)
        void onImageClicked() {
            PropertyReport item = adapter.getItem(getAdapterPosition());
            // Uses the base adapter's itemListener, not the CustomerInspectionListener that edit
            // and delete use.
            if (item != null && adapter.itemListener != null) {
                adapter.itemListener.onItemClick(item);
            }
        }

        @OnClick(R.id.rci_edit)
        void onEditClicked() {
            PropertyReport item = adapter.getItem(getAdapterPosition());
            // The menu closes even when no listener is set or the position has no item.
            swipeMenu.close();
            if (item != null && adapter.listener != null) {
                adapter.listener.onEdit(item);
            }
        }

        @OnClick(R.id.rci_delete)
        void onDeleteClicked() {
            PropertyReport item = adapter.getItem(getAdapterPosition());
            swipeMenu.close();
            if (item != null && adapter.listener != null) {
                adapter.listener.onDelete(item);
            }
        }
    }

    private CustomerInspectionListener listener;
    /**
     * Adapter position of the row whose swipe menu is open; -1 means no row is open.
     */
    private int selectedPosition = -1;

    /**
     * Does nothing when the position is unchanged. Otherwise it notifies both the old and the new
     * row, so each rebinds and syncSwipeState moves it. For example, going from 2 to 5 rebinds row
     * 2, which closes, and row 5, which opens.
     */
    private void selectPosition(int position) {
        if (selectedPosition != position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition, position);
            notifyItemChanged(selectedPosition, selectedPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerInspectionHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public CustomerInspectionHolder createViewHolder(View itemView) {
        return new CustomerInspectionHolder(itemView, this);
    }

    @NonNull
    @Override
    public CustomerInspectionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CustomerInspectionHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        holder.initSwipeMenu(viewGroup);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_customer_inspection;
    }

    public void setListener(CustomerInspectionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives edit and delete requests. An edit can come from the edit button or from the swipe
     * listener's click.
     */
    public interface CustomerInspectionListener {

        void onEdit(PropertyReport item);

        void onDelete(PropertyReport item);
    }
}
