/*
 * Keeps a list of favourite product-shape items for a RecyclerView, one row each, and passes each
 * row's three buttons to a ProductActionListener set by the owner. The adapter owns the backing
 * list. Holders read that list through their adapter reference when tapped instead of keeping the
 * item they were bound to, so a tap acts on whatever is now at the holder's position.
 * onRemoveFavorite only reports the item: the row stays until the owner calls removeItem or
 * updateItems. Images follow ProductsAdapter.loadProductImage, the same local-then-remote rule as
 * the products list.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductShapeItem;
import org.peltaren.phone.R;

/**
 * The favourite products list: each row shows a product with its shape and offers to view it,
 * share it or take it off the favourites.
 */
public class FavoriteProductsAdapter extends RecyclerView.Adapter<FavoriteProductsAdapter.FavoriteHolder> {

    public interface ProductActionListener {
        void onViewProduct(Product product);

        void onShareProduct(Product product);

        void onRemoveFavorite(ProductShapeItem item);
    }

    /**
     * Refilled in place by updateItems, never replaced. getItems returns this live list, so a
     * caller that changes it must also send the matching notify call.
     */
    private final List<ProductShapeItem> items = new ArrayList<>();
    private ProductActionListener listener;

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null leaves the list empty. Old and new lists are not compared, so every row is redrawn.
     */
    public void updateItems(List<ProductShapeItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * The item is found with equals, so this depends on how ProductShapeItem defines equality. An
     * item that is not in the list (index -1) is ignored, and only the first equal entry is
     * removed. notifyItemRemoved lets the list animate that one row instead of redrawing all of
     * them.
     */
    public void removeItem(ProductShapeItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public List<ProductShapeItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public FavoriteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite_product, parent, false);
        return new FavoriteHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FavoriteHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView shapeView;
        private final FavoriteProductsAdapter adapter;

        FavoriteHolder(@NonNull View itemView, FavoriteProductsAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.rfp_image);
            nameView = itemView.findViewById(R.id.rfp_name);
            shapeView = itemView.findViewById(R.id.rfp_shape);
            // Listeners are set once per holder, not in bind, and look up the item at tap time, so
            // a recycled holder never reports the product it showed before.
            itemView.findViewById(R.id.rfp_view).setOnClickListener(v -> {
                ProductShapeItem item = current();
                if (item != null && adapter.listener != null) {
                    adapter.listener.onViewProduct(item.getProduct());
                }
            });
            itemView.findViewById(R.id.rfp_share).setOnClickListener(v -> {
                ProductShapeItem item = current();
                if (item != null && adapter.listener != null) {
                    adapter.listener.onShareProduct(item.getProduct());
                }
            });
            itemView.findViewById(R.id.rfp_remove).setOnClickListener(v -> {
                ProductShapeItem item = current();
                if (item != null && adapter.listener != null) {
                    adapter.listener.onRemoveFavorite(item);
                }
            });
        }

        /**
         * getAdapterPosition gives -1 while an update is pending, and the size check covers a list
         * that has shrunk since layout. Both cases return null, and the tap is dropped.
         */
        private ProductShapeItem current() {
            int position = getAdapterPosition();
            return position >= 0 && position < adapter.items.size() ? adapter.items.get(position) : null;
        }

        private void bind(ProductShapeItem item) {
            Product product = item.getProduct();
            // A shape item without a product shows an empty name. loadProductImage then sets the
            // placeholder and returns null.
            nameView.setText(product != null ? product.getName() : "");
            shapeView.setText(item.getShapeName());
            // Null means the placeholder is already set. Otherwise the Picasso request only starts
            // when into is called.
            RequestCreator creator = ProductsAdapter.loadProductImage(product, imageView);
            if (creator != null) {
                creator.into(imageView);
            }
        }
    }
}
