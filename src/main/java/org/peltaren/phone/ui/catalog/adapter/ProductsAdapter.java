/*
 * Holds the products a RecyclerView shows for one shape, tracks one selected product by id, and
 * lets each row change its product's hidden flag. The selection is kept as selectedId, not as a
 * position, so it survives setProducts while the product is still in the list. indexOfId maps it
 * back to a row, and -1 means none. Row taps go through selectProduct, which redraws the affected
 * rows and reports to ProductListener. Check-box changes edit the Product in the list in place and
 * report onProductVisibilityChanged. companyName and shapeFilter are only stored and returned
 * here.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Product;
import org.peltaren.phone.R;

/**
 * The products of the chosen shape in the products screen: one row per product with its image and
 * name. One product is selected at a time; with hidden products shown, each row has a check box
 * that edits the product's hidden flag.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductHolder> {

    public interface ProductListener {
        void onProductSelected(@Nullable Product product);

        void onProductVisibilityChanged(Product product);
    }

    /**
     * getItems returns this list itself, not a copy.
     */
    private final List<Product> items = new ArrayList<>();
    private ProductListener listener;
    /**
     * The setters turn null into an empty string, so the getters never return null.
     */
    private String companyName = "";
    private String shapeFilter = "";
    private boolean showHidden = false;
    /**
     * Row width applied in bind; 0 or less keeps the layout's own width.
     */
    private int itemSize = 0;
    /**
     * -1 means nothing is selected; indexOfId returns -1 for it without searching.
     */
    private long selectedId = -1;

    /**
     * The local copy of the image wins over the remote one; null when the product has neither (or
     * there is no product), and the view is then cleared.
     */
    @Nullable
    public static RequestCreator loadProductImage(@Nullable Product product, ImageView imageView) {
        // With no product there is nothing to load: the placeholder is set at once.
        if (product == null) {
            imageView.setImageResource(R.drawable.ic_image_coming);
            return null;
        }
        Picasso picasso = Picasso.with(imageView.getContext());
        // A local path that is set but whose file no longer exists falls through to the remote
        // URL. For example, a deleted local copy gives the remote image.
        if (!TextUtils.isEmpty(product.getLocalImgUrl()) && new File(product.getLocalImgUrl()).exists()) {
            // error() shows the placeholder if the load fails. The caller starts the request by
            // calling into.
            return picasso.load(new File(product.getLocalImgUrl())).error(R.drawable.ic_image_coming);
        } else if (!TextUtils.isEmpty(product.getImgUrl())) {
            return picasso.load(product.getImgUrl()).error(R.drawable.ic_image_coming);
        }
        imageView.setImageResource(R.drawable.ic_image_coming);
        return null;
    }

    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName != null ? companyName : "";
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setShapeFilter(String shapeFilter) {
        this.shapeFilter = shapeFilter != null ? shapeFilter : "";
    }

    public String getShapeFilter() {
        return shapeFilter;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        // Every bound row needs the new width, hence a full redraw.
        notifyDataSetChanged();
    }

    /**
     * Replaces the list; the selection is kept when the selected product is still in it, else
     * cleared (without telling the listener).
     */
    public void setProducts(List<Product> products, boolean showHidden) {
        // Stored before notifying, so the rebound rows show or hide their check boxes to match.
        this.showHidden = showHidden;
        items.clear();
        if (products != null) {
            items.addAll(products);
        }
        // Example: product 7 is selected and the new list holds 3 and 5. selectedId becomes -1,
        // and onProductSelected is not called.
        if (indexOfId(selectedId) < 0) {
            selectedId = -1;
        }
        notifyDataSetChanged();
    }

    public List<Product> getItems() {
        return items;
    }

    /**
     * For changes made directly to the Product objects, for example through getItems.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Nullable
    public Product getSelectedProduct() {
        int index = indexOfId(selectedId);
        return index >= 0 ? items.get(index) : null;
    }

    /**
     * Selecting another product redraws the old and the new row and tells the listener; selecting
     * the same one again does nothing. Null clears the selection.
     */
    public void selectProduct(@Nullable Product product) {
        // Null maps to -1, the "none" value, so selectProduct(null) with nothing selected returns
        // at once.
        long id = product != null ? product.getProductId() : -1;
        if (id == selectedId) {
            return;
        }
        // The old index must be found before selectedId changes; after that it can no longer be
        // found.
        int oldIndex = indexOfId(selectedId);
        selectedId = id;
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex);
        }
        int newIndex = indexOfId(selectedId);
        if (newIndex >= 0) {
            notifyItemChanged(newIndex);
        }
        if (listener != null) {
            // Reports getSelectedProduct(), not the argument. A product absent from the list is
            // stored as selectedId but reported as null.
            listener.onProductSelected(getSelectedProduct());
        }
    }

    private int indexOfId(long id) {
        if (id == -1) {
            return -1;
        }
        // Linear scan by product id that skips null entries; the first match wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getProductId() == id) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false);
        return new ProductHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final CheckBox hiddenCheck;
        private final ProductsAdapter adapter;

        ProductHolder(@NonNull View itemView, ProductsAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.rp_image);
            nameView = itemView.findViewById(R.id.rp_name);
            hiddenCheck = itemView.findViewById(R.id.rp_hidden_check);
            itemView.setOnClickListener(v -> onClicked());
            hiddenCheck.setOnCheckedChangeListener((button, checked) -> onHiddenChecked(checked));
        }

        private void bind(Product product) {
            // Only when positive. The layout params are changed in place and set back so the new
            // width takes effect.
            if (adapter.itemSize > 0) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = adapter.itemSize;
                itemView.setLayoutParams(lp);
            }
            nameView.setText(product.getName());
            // The selected state is recomputed from the id at every bind, so recycled rows pick up
            // the current selection.
            itemView.setSelected(product.getProductId() == adapter.selectedId);
            hiddenCheck.setVisibility(adapter.showHidden ? View.VISIBLE : View.GONE);
            hiddenCheck.setChecked(product.isHidden());
            // Hidden products are drawn at half opacity, the same value onHiddenChecked applies
            // right away on a toggle.
            itemView.setAlpha(product.isHidden() ? 0.5f : 1f);
            RequestCreator creator = loadProductImage(product, imageView);
            if (creator != null) {
                creator.into(imageView);
            }
        }

        private void onClicked() {
            int position = getAdapterPosition();
            // Taps are ignored while the position is unknown (-1) or beyond the list.
            if (position >= 0 && position < adapter.items.size()) {
                adapter.selectProduct(adapter.items.get(position));
            }
        }

        private void onHiddenChecked(boolean checked) {
            int position = getAdapterPosition();
            if (position < 0 || position >= adapter.items.size()) {
                return;
            }
            Product product = adapter.items.get(position);
            // Rebinding sets the check to the stored flag, which is no change and is ignored.
            if (product.isHidden() != checked) {
                // Changes the Product in the list directly and updates the alpha here instead of
                // rebinding the row. Nothing in this class saves the change.
                product.setHidden(checked);
                itemView.setAlpha(checked ? 0.5f : 1f);
                if (adapter.listener != null) {
                    adapter.listener.onProductVisibilityChanged(product);
                }
            }
        }
    }
}
