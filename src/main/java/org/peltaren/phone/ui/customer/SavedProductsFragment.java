/*
 * Shows one customer's saved products and lets the user add, edit or delete them. When the view is
 * created, the executor reads the product list with a short-lived CustomerProductProvider and
 * posts it to the UI thread, which fills the adapter and refreshes the empty state. Add opens the
 * catalogs screen and edit opens the product screen, both only when the user access check passes.
 * Delete removes the row from the database and then from the adapter. Unlike the measurements
 * list, the data is read once per view creation and not observed.
 */
package org.peltaren.phone.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.peltaren.core.database.provider.CustomerProductProvider;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.network.SessionManager;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.CatalogsFragment;
import org.peltaren.phone.ui.catalog.ProductsFragment;
import org.peltaren.phone.ui.customer.adapter.CustomerProductsAdapter;
import org.peltaren.phone.util.BundleUtils;
import org.peltaren.util.AccessUtils;
import org.peltaren.util.Analytics;

public class SavedProductsFragment extends CustomerBaseFragment<CustomerProductsAdapter> implements CustomerProductsAdapter.ProductActionListener {

    /**
     * Puts only the customer id in the arguments, under the key BundleUtils uses.
     */
    public static SavedProductsFragment newInstance(final int customerId) {
        Bundle args = new Bundle();
        BundleUtils.putCustomerId(args, customerId);

        SavedProductsFragment fragment = new SavedProductsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "Saved Products";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fcp_title;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.fcp_description;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_customer_products_add;
    }

    @Override
    protected int getAddableCount() {
        // Number of products the customer provider stores for this customer.
        return customerProvider.countCustomerProducts(customerId);
    }

    @Override
    protected CustomerProductsAdapter createAdapter() {
        return new CustomerProductsAdapter();
    }

    @Override
    protected void prepareAdapterData() {
        adapter.setListener(this);
    }

    @Override
    protected void onAddClicked() {
        super.onAddClicked();

        final Activity context = getActivity();
        // Access is checked before the attachment check, so the access check may run while the
        // fragment is detached.
        if (!AccessUtils.checkUserAccess(context, SessionManager.getCurrentUser()) || !isAdded()) {
            return;
        }

        // The catalogs screen gets the customer id read back from the arguments. The back stack
        // entry is named after this class, so back returns to the list.
        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, CatalogsFragment.newInstance(BundleUtils.getCustomerId(getArguments())))
                .addToBackStack(SavedProductsFragment.class.getName())
                .commit();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Each new view triggers a fresh one-time read of the product list.
        loadProducts();
        return rootView;
    }

    /**
     * Queries the customer's products on the executor and shows them on the UI thread.
     */
    private void loadProducts() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // getActivity is read on the executor thread; if the activity is gone or
                // destroyed, nothing is loaded or shown.
                final Activity context = getActivity();
                if (context == null || context.isDestroyed()) {
                    return;
                }

                // The provider is opened and closed inside this task, and only the resulting list
                // is passed to the UI thread.
                final CustomerProductProvider dbHelper = new CustomerProductProvider(context);
                final List<CustomerProduct> items = dbHelper.listCustomerProducts(customerId);
                dbHelper.close();

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProducts(items);
                    }
                });
            }
        });
    }

    private void showProducts(final List<CustomerProduct> products) {
        // A missing list view means the view was destroyed, so results that arrive late are
        // dropped.
        final RecyclerView.Adapter adapter = listView == null ? null : this.adapter;
        if (adapter == null) {
            return;
        }

        ((CustomerProductsAdapter) adapter).setItems(products);
        refreshEmptyState();
    }

    @Override
    public void onDelete(CustomerProduct product) {
        final Activity context = getActivity();
        if (context == null || context.isDestroyed()) {
            return;
        }

        // The database delete completes in this call, before the row is removed from the adapter.
        final CustomerProductProvider dbHelper = new CustomerProductProvider(context);
        dbHelper.removeCustomerProduct(product);
        dbHelper.close();

        Analytics.getInstance().logEvent("Product Delete", getScreenName(), product.getName());

        final RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            ((CustomerProductsAdapter) adapter).removeProduct(product);
        }

        // Refreshed after removal so that deleting the last product shows the empty state.
        refreshEmptyState();
    }

    @Override
    public void onEdit(CustomerProduct product) {
        // getFragmentManager returns null when the fragment is not associated with a manager, so
        // editing is skipped then.
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        if (!AccessUtils.checkUserAccess(getActivity(), SessionManager.getCurrentUser())) {
            return;
        }

        setupSlideTransitions();

        Analytics.getInstance().logEvent("Product Clicked", getScreenName(), product.getName());
        // The product screen gets both the product id and the customer id, and back returns to
        // this list.
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, ProductsFragment.newInstance(product.getProductId(), customerId))
                .addToBackStack(SavedProductsFragment.class.getName())
                .commit();
    }
}
