/*
 * Shows one company's catalog as a strip of shapes, a list of products filtered by the selected
 * shape, and a large preview of the selected product. Shapes and products are read from
 * CatalogProvider on an io thread, and the results are applied on the main thread. Applying shapes
 * may lead to a shape selection, a shape selection reloads products, and a product selection fills
 * the preview through showChosenProduct. The screen has two modes, decided only by whether the
 * arguments carry a customer id. Customer mode can add a product to the customer's saved products
 * or remove it. The other mode keeps a local favorites set. A direct link by product id first
 * resolves the company and subcategory, then selects that product's shape and the product itself;
 * if the catalog is not ready, a download is started and a broadcast retries the load.
 */
package org.peltaren.phone.ui.catalog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;
import androidx.transition.ChangeBounds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.FragmentHelper;
import com.lordaria.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import navigation.InfoStepBindings;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.CustomerProductProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.State;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.util.FavoriteProducts;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.adapter.ProductsAdapter;
import org.peltaren.phone.ui.catalog.adapter.ShapesAdapter;
import org.peltaren.phone.ui.customer.SavedProductsFragment;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;

/**
 * Create instances only through the newInstance factories: the arguments they write decide the
 * mode, the company, the subcategory and the direct-link product. The fragment acts as listener
 * for both adapters and receives their selection and visibility callbacks.
 */
@SuppressLint({"NonConstantResourceId", "SourceLockedOrientationActivity"})
public class ProductsFragment extends Fragment implements
        ShapesAdapter.ShapeListener,
        ProductsAdapter.ProductListener,
        InfoStepBindings {

    // The screen name is picked in onCreate, from whether customerId is -1, and is sent with every
    // analytics event.
    private static final String SCREEN_NAME_PRODUCTS = "Catalog Products";
    private static final String SCREEN_NAME_HOMEOWNER = "Catalog Products (Homeowner)";
    // Shared by the screen transitions, the alert animations and the control animations; the enter
    // transition also waits this plus 100 ms, so it starts 600 ms after the fragment appears.
    private static final int ANIMATION_DURATION_MS = 500;

    // An argument key, written only by the company factory and only when the subcategory is not
    // -1; the three keys below belong to the saved instance state.
    private static final String KEY_SUBCATEGORY_ID = "key_subcategory_id";
    private static final String KEY_CHOSEN_SHAPE = "key_chosen_shape";
    private static final String KEY_CHOSEN_PRODUCT = "key_chosen_product";
    private static final String KEY_IS_GOING_BACK = "key_is_going_back";

    // Passed to FavoriteProductsFragment and matched in onActivityResult, so the favorites screen
    // can report back a product to open.
    private static final int REQUEST_FAVORITES = 8934;

    @BindView(R.id.fp_root) ConstraintLayout rootLayout;
    @BindView(R.id.fp_company_logo) ImageView companyLogoView;
    // The @Nullable bindings let ButterKnife leave a field null when the inflated layout has no
    // such view, so every use of these fields checks for null first.
    @BindView(R.id.fp_shapes_list) @Nullable RecyclerView shapesList;
    @BindView(R.id.fp_products_list) RecyclerView productsList;
    @BindView(R.id.fp_chosen_product_image) ImageView chosenProductImage;
    @BindView(R.id.fp_chosen_product_name) TextView chosenProductName;
    @BindView(R.id.fp_hide_product) CheckBox chosenProductHiddenCheck;
    @BindView(R.id.fp_favorites_count) @Nullable TextView favoritesCountView;
    @BindView(R.id.fp_progress) View progressView;

    @Nullable @BindView(R.id.fp_favorites) ImageButton favoritesBtn;
    @BindView(R.id.fp_favorite_check) ImageView chosenProductFavoriteCheck;
    @BindView(R.id.fp_add_remove_product_check) CheckBox addRemoveCheck;

    @BindView(R.id.fp_alert) ConstraintLayout alertContainer;
    @BindView(R.id.fp_alert_title) TextView alertTitleView;
    @BindView(R.id.fp_alert_message) TextView alertMessageView;

    // Set in onCreateView and released in onDestroyView, so the bound views exist only between
    // those two calls.
    private Unbinder unbinder;
    // Both providers are opened in onCreate and closed in onDestroy, so they outlive any single
    // view and stay usable for the whole fragment lifetime.
    private CatalogProvider catalogProvider;
    private CustomerProductProvider customerProducts;
    // Created in onCreateView and set to null in onDestroyView; callers check for null because
    // image and animation callbacks can run after the view is gone.
    private FavoriteProducts favoriteProductIds;
    // Loaded only when customerId is not -1, and stays null otherwise.
    private Customer2 customer;
    // The product whose image is being downloaded for an add-to-customer request;
    // imageLoadCallback reads it rather than the current selection.
    private Product pendingCustomerProduct;

    private long companyId;
    // Here -1 means no customer, no subcategory or no product.
    private int customerId = -1;
    private long subcategoryId = -1;
    // Toggled by the settings button; when true, the queries also return hidden shapes and
    // products, and the hide checkbox replaces the add and favorite controls.
    private boolean showHidden = false;
    // Set once back is pressed, and saved across recreation; onCreate and onDestroy use it to lock
    // the activity to portrait.
    private boolean goingBack = false;

    // Filled in onCreate and replaced by fetchProductById when a linked product belongs to another
    // company.
    private Company company;
    private String categoryName;
    // The adapters hold the current shape and product selection, so they are created with the
    // fragment and kept across view recreation.
    private ShapesAdapter shapesAdapter = new ShapesAdapter();
    private ProductsAdapter productsAdapter = new ProductsAdapter();
    // Captured in onCreate; in portrait the product list scrolls horizontally, otherwise it
    // scrolls vertically, and the item sizing follows the same axis.
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private String screenName = SCREEN_NAME_HOMEOWNER;
    // Cleared in onDestroyView, which disposes every pending load, so no result arrives after the
    // views are unbound; the container can still take new loads afterwards.
    private CompositeDisposable disposables = new CompositeDisposable();

    // Registered in onResume and unregistered in onPause, so download results that arrive while
    // the screen is paused are not seen.
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshBroadcast(intent);
        }
    };

    // Kept in a field because Picasso does not hold a strong reference to a Target; the customer
    // product is created only after the bitmap arrives, so adding is asynchronous.
    private Target imageLoadCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The image callback can arrive after the screen or customer is gone. The product
            // added is the one requested, even if another product is selected by now.
            if (getActivity() == null || productsAdapter == null || customer == null) {
                return;
            }

            // Uses the product recorded when the request started, so a selection change during the
            // download does not change which product is saved.
            Product product = pendingCustomerProduct;
            if (product == null) {
                return;
            }

            // The bitmap is null when onAddRemoveCheckChanged calls this directly for a product
            // without an image URL.
            customerProducts.createCustomerProduct(product.getProductId(), categoryName, customerId, bitmap);
            logAnalytics("Choose a Product", "Customer\u2019s database", product);

            showAlert(DisplayUtils.getString(R.string.fp_yay),
                    DisplayUtils.getFormattedString(R.string.fp_product_added, customer.getFullName()));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Unchecks the box so the UI matches storage; the resulting check change finds no
            // customer product and only refreshes the count.
            ToastUtils.showToast(DisplayUtils.getString(R.string.fp_product_load_image_error));
            if (addRemoveCheck != null && addRemoveCheck.isChecked()) {
                addRemoveCheck.setChecked(false);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    // A -1 customer id or subcategory id is left out of the bundle, so the fragment opens in the
    // mode without a customer, or with no subcategory filter.
    public static ProductsFragment newInstance(long companyId, int customerId, long subcategoryId) {
        Bundle args = new Bundle();
        BundleArgs.putCompanyId(args, companyId);
        if (customerId != -1) {
            BundleArgs.putCustomerId(args, customerId);
        }
        if (subcategoryId != -1) {
            args.putLong(KEY_SUBCATEGORY_ID, subcategoryId);
        }

        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // A direct link without a customer; onCreate derives the company and subcategory from the
    // product.
    public static ProductsFragment newInstance(long productId) {
        Bundle args = new Bundle();
        BundleArgs.putProductId(args, productId);
        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // The customer id is always written here, so this opens customer mode even if the id is -1;
    // add and remove still need a real id.
    public static ProductsFragment newInstance(long productId, int customerId) {
        Bundle args = new Bundle();
        BundleArgs.putProductId(args, productId);
        BundleArgs.putCustomerId(args, customerId);
        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Builds one enter set and one exit set: the side buttons slide horizontally, the logo and
    // shape areas fade, and the product list slides from the bottom. The enter set is reused for
    // reenter and the exit set for return. START and END are converted with toLegacyGravity, while
    // BOTTOM is passed as is. Only entering is delayed, so the new screen waits for the old
    // screen's 500 ms exit to finish.
    private void setupTransitions() {
        TransitionSet enter = new TransitionSet();
        enter.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fp_back));
        enter.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fp_favorites).addTarget(R.id.fp_favorites_count));
        enter.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fp_settings));
        enter.addTransition(new FadeTransition(Visibility.MODE_IN).addTarget(R.id.fp_company_logo).addTarget(R.id.fp_shapes_list).addTarget(R.id.fp_shapes_empty).addTarget(R.id.fp_products_empty));
        enter.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fp_products_list));
        enter.setDuration(ANIMATION_DURATION_MS).setStartDelay(ANIMATION_DURATION_MS + 100);
        setEnterTransition(enter);
        setReenterTransition(enter);

        TransitionSet exit = new TransitionSet();
        exit.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fp_back));
        exit.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fp_favorites).addTarget(R.id.fp_favorites_count));
        exit.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fp_settings));
        exit.addTransition(new FadeTransition(Visibility.MODE_OUT).addTarget(R.id.fp_company_logo).addTarget(R.id.fp_shapes_list).addTarget(R.id.fp_shapes_empty).addTarget(R.id.fp_products_empty));
        exit.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fp_products_list));
        exit.setDuration(ANIMATION_DURATION_MS);

        setExitTransition(exit);
        setReturnTransition(exit);
    }

    // Visibility is changed through a cloned ConstraintSet, so the layout's own constraints stay
    // as they are. In the other mode the settings button becomes INVISIBLE instead of GONE, so it
    // keeps its space and the header does not shift.
    private void updateHeaderVisibility() {
        if (rootLayout == null) {
            return;
        }

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(rootLayout);

        if (isCustomerMode()) {
            constraints.setVisibility(R.id.fp_settings, View.VISIBLE);
            constraints.setVisibility(R.id.fp_favorite_check, View.GONE);
            // Customer mode can be on while customerId is -1 (from the product-and-customer
            // factory), so add and remove need an actual id as well.
            constraints.setVisibility(R.id.fp_add_remove_product_check, customerId != -1 ? View.VISIBLE : View.GONE);
        } else {
            constraints.setVisibility(R.id.fp_settings, View.INVISIBLE);
            constraints.setVisibility(R.id.fp_favorite_check, View.VISIBLE);
            constraints.setVisibility(R.id.fp_add_remove_product_check, View.GONE);
        }

        constraints.applyTo(rootLayout);
    }

    // Returns silently while the catalog is not ready; the catalogs-done broadcast calls it again
    // after a download. fetchProductById runs on the io thread and updates the company fields
    // there, and onProductLoaded continues on the main thread.
    private void loadProduct(long productId) {
        if (!catalogProvider.isReady()) {
            return;
        }

        disposables.add(Observable.fromCallable(() -> {
            return fetchProductById(productId);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> onProductLoaded(product), ErrorLogger::logError));

    }

    // An empty or null message gives a title-only alert: the icon shows and forms a spread chain
    // with the title. Otherwise the icon is gone, and title and message form a packed chain. Both
    // branches clear the title's top and bottom links first, so the new chain does not conflict
    // with the old ones. The alert then grows in over 500 ms, stays for 1000 ms and shrinks out
    // over 500 ms, about two seconds in all.
    private void showAlert(String title, String message) {
        if (rootLayout == null) {
            return;
        }

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(alertContainer);

        if (TextUtils.isEmpty(message)) {
            constraints.setVisibility(R.id.fp_alert_icon, View.VISIBLE);
            constraints.clear(R.id.fp_alert_title, ConstraintSet.TOP);
            constraints.clear(R.id.fp_alert_title, ConstraintSet.BOTTOM);
            constraints.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, new int[] {R.id.fp_alert_icon, R.id.fp_alert_title}, null, ConstraintSet.CHAIN_SPREAD);
        } else {
            constraints.setVisibility(R.id.fp_alert_icon, View.GONE);
            constraints.clear(R.id.fp_alert_title, ConstraintSet.TOP);
            constraints.clear(R.id.fp_alert_title, ConstraintSet.BOTTOM);
            constraints.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, new int[] {R.id.fp_alert_title, R.id.fp_alert_message}, null, ConstraintSet.CHAIN_PACKED);
        }

        constraints.applyTo(alertContainer);
        alertTitleView.setText(title);
        alertMessageView.setText(message);

        AnimatorSet animator = new AnimatorSet();
        animator.playSequentially(createShowAlertAnimator(), createHideAlertAnimator());
        animator.start();
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    // Reads the company again from the provider, and the shape from the adapter selection. A
    // missing company or shape is sent as an empty string, a missing state as null, and Color is
    // added only when a product is given. An empty event name builds the parameters but logs
    // nothing.
    private void logAnalytics(String event, String category, Product product) {
        Company company = catalogProvider.getCompany(companyId);
        Shape shape = shapesAdapter.getSelectedShape();
        State state = catalogProvider.getSelectedState();

        String stateName = null;
        if (state != null) {
            stateName = state.getName();
        }

        Analytics.AnalyticsParams params = new Analytics.AnalyticsParams()
                .put("State", stateName)
                .put("Kind", company != null ? company.getGroup() : "")
                .put("Company", company != null ? company.getName() : "")
                .put("Profile", shape != null ? shape.getName() : "");

        if (product != null) {
            params.put("Color", product.getName());
        }

        if (!TextUtils.isEmpty(event)) {
            Analytics.getInstance().logEventWithParams(event, category, params);
        }
    }

    // Fades and scales the alert from 0 to 1 together over 500 ms; the overshoot interpolator
    // makes it grow slightly past full size and then settle.
    private AnimatorSet createShowAlertAnimator() {
        if (alertContainer == null) {
            return null;
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(alertContainer, View.ALPHA, 0.0F, 1.0F),
                ObjectAnimator.ofFloat(alertContainer, View.SCALE_X, 0.0F, 1.0F),
                ObjectAnimator.ofFloat(alertContainer, View.SCALE_Y, 0.0F, 1.0F)
        );
        set.addListener(new AnimatorListenerAdapter() {
            // Centers the pivot so the scale grows from the middle and not from the top-left
            // corner.
            private void setPivotToCenter() {
                alertContainer.setPivotX(alertContainer.getMeasuredWidth() / 2.0F);
                alertContainer.setPivotY(alertContainer.getMeasuredHeight() / 2.0F);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

                if (alertContainer != null) {
                    alertContainer.setVisibility(View.VISIBLE);

                    // The pivot is still unset before the first layout pass
                    if (alertContainer.getPivotX() == 0) {
                        // Posting waits until the container has been measured; the first frames of
                        // this run may still scale from the corner.
                        alertContainer.post(() -> setPivotToCenter());
                    }
                }
            }
        });

        set.setDuration(ANIMATION_DURATION_MS);
        set.setInterpolator(new OvershootInterpolator());
        return set;
    }

    // The reverse of the show animation, with a 1000 ms start delay. When played in sequence, that
    // delay starts after the show animation ends, so the alert stays readable, and it becomes GONE
    // at the end so it no longer takes touches or space.
    private AnimatorSet createHideAlertAnimator() {
        if (alertContainer == null) {
            return null;
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(alertContainer, View.ALPHA, 1.0F, 0.0F),
                ObjectAnimator.ofFloat(alertContainer, View.SCALE_X, 1.0F, 0.0F),
                ObjectAnimator.ofFloat(alertContainer, View.SCALE_Y, 1.0F, 0.0F)
        );

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (alertContainer != null) {
                    alertContainer.setVisibility(View.GONE);
                }
            }
        });

        set.setDuration(ANIMATION_DURATION_MS);
        set.setStartDelay(1000);
        set.setInterpolator(new OvershootInterpolator());
        return set;
    }

    // Only the presence of the customer key counts, not its value; compare the customerId != -1
    // checks used for add and remove.
    private boolean isCustomerMode() {
        return BundleArgs.hasCustomerId(getArguments());
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    // Skipped while the catalog or the company is missing; onProductLoaded calls it again once a
    // linked product has set the company.
    private void loadCompanyLogo() {
        if (companyLogoView == null || !catalogProvider.isReady() || getActivity() == null || company == null) {
            return;
        }

        Picasso.with(getActivity())
                .load(company.getLogoUrl())
                .into(companyLogoView);
    }

    // Only customer mode changes this button: it hides it without a customer id and otherwise
    // shows the profile icon. In the other mode the layout defaults stay.
    private void updateFavoritesButton() {
        if (getActivity() == null || favoritesBtn == null || !isCustomerMode()) {
            return;
        }

        favoritesBtn.setVisibility(customerId == -1 ? View.GONE : View.VISIBLE);
        favoritesBtn.setImageResource(R.drawable.ic_profile_circle);
    }

    // In portrait the list scrolls horizontally with spacing on one axis; otherwise it is vertical
    // with a single spacing value. The item size is set later in a post, because the list has no
    // measured size yet.
    private void setupProductsList() {
        if (productsList == null) {
            return;
        }

        productsAdapter.setCompanyName(company != null ? company.getName() : "");
        productsAdapter.setListener(this);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            productsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            productsList.addItemDecoration(new decoration.SpacingItemDecoration(0, DisplayUtils.getDimensionPixels(R.dimen.size2)));
        } else {
            productsList.setLayoutManager(new LinearLayoutManager(getActivity()));
            productsList.addItemDecoration(new decoration.SpacingItemDecoration(DisplayUtils.getDimensionPixels(R.dimen.size2)));
        }

        productsList.setAdapter(productsAdapter);
        productsList.post(() -> updateProductsSpacing());
    }

    // Scrolling recomputes the arrows, so they follow both finger scrolls and button scrolls.
    private void setupShapesList() {
        shapesAdapter.setListener(this);

        if (shapesList != null) {
            shapesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            shapesList.setAdapter(shapesAdapter);
            shapesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateShapesArrows();
                }
            });
        }
    }

    // Fits three items along the scrolling axis. For example, a 900 px wide portrait list gives
    // items of 300 px. In landscape a 1200 px tall list gives items of 400 px, and the previous
    // and next arrows get an end margin of half that, 200 px.
    private void updateProductsSpacing() {
        if (productsList == null) {
            return;
        }

        int containerSize = orientation == Configuration.ORIENTATION_PORTRAIT ? productsList.getMeasuredWidth() : productsList.getMeasuredHeight();
        float itemSize = containerSize / 3.0F;
        productsAdapter.setItemSize((int) itemSize);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstraintSet constraints =  new ConstraintSet();
            constraints.clone(rootLayout);
            itemSize /= 2.0F;
            constraints.setMargin(R.id.fp_products_previous, ConstraintSet.END, (int) itemSize);
            constraints.setMargin(R.id.fp_products_next, ConstraintSet.END, (int) itemSize);
            constraints.applyTo(rootLayout);
        }
    }

    // Runs after products reload, so the saved id can be matched against the new items. A missing
    // key reads as 0, and if nothing matches, the preview stays as selection left it.
    private void restoreChosenProduct(Bundle savedState) {
        long productId = savedState.getLong(KEY_CHOSEN_PRODUCT);
        for (Product product : productsAdapter.getItems()) {
            if (product.getProductId() == productId) {
                showChosenProduct(product);
                break;
            }
        }
    }

    // Null on first creation, so the defaults from onShapesFetched stand. Otherwise the shape is
    // restored first, then products for that shape load, and only then is the product restored.
    private void restoreSelection(Bundle savedState) {
        if (savedState != null) {
            shapesAdapter.selectById(savedState.getLong(KEY_CHOSEN_SHAPE));
            loadProductsAsync(() -> restoreChosenProduct(savedState));
        }
    }

    // Called by the adapter and by onProductsFetched on a plain refresh; logs two events, then
    // updates the preview.
    @Override
    public void onProductSelected(@Nullable Product product) {
        Analytics.getInstance().logEvent("Product Selected", screenName, product != null ? product.getName() : null);
        logAnalytics("Choose a product - color", "Catalogues", product);
        showChosenProduct(product);
    }

    // The product already carries its new hidden flag. The hide checkbox is synced only for the
    // selected product and only when it differs; if the animated change fires the check listener,
    // that handler finds the flags equal and writes nothing more.
    @Override
    public void onProductVisibilityChanged(Product product) {
        if (productsAdapter.getSelectedProduct() != null && product.getProductId() == productsAdapter.getSelectedProduct().getProductId()) {
            if (chosenProductHiddenCheck != null && chosenProductHiddenCheck.isChecked() != product.isHidden()) {
                GravityUtils.setCheckedAnimated(chosenProductHiddenCheck, product.isHidden(), ANIMATION_DURATION_MS);
            }
        }

        Analytics.getInstance().logEvent(product.isHidden() ? "Product Hidden" : "Product Visible", screenName, product.getName());
        catalogProvider.setProductHidden(product.getProductId(), product.isHidden());
    }

    // Marks that the user is leaving, so onDestroy locks portrait; the flag is saved in case the
    // fragment is recreated first.
    @Override
    public boolean onBackPressed() {
        goingBack = true;
        return false;
    }

    // The favorites screen can change the favorites or pick a product, so the count is always
    // refreshed. A returned product id other than the default -1 is opened through the same path
    // as a direct link.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FAVORITES) {
            updateFavoritesCount();

            if (data != null) {
                long productId = data.getLongExtra("key_product_id", -1);
                if (productId != -1) {
                    loadProduct(productId);
                }
            }
        }
    }

    // Acts only when the box and storage disagree: checked with no record starts an add, unchecked
    // with a record deletes it. Programmatic syncs from showChosenProduct match storage and fall
    // through to the count refresh. Adding finishes later in imageLoadCallback, which stores the
    // product together with its image.
    @OnCheckedChanged(R.id.fp_add_remove_product_check)
    void onAddRemoveCheckChanged(boolean checked) {
        if (!isCustomerMode()) {
            return;
        }

        Product product = productsAdapter.getSelectedProduct();
        if (product == null) {
            return;
        }

        CustomerProduct customerProduct = customerProducts.getCustomerProduct(product.getProductId(), customerId);

        if (checked && customerProduct == null) {
            Analytics.getInstance().logEvent("Add Product to Customer", screenName, product.getName());
            pendingCustomerProduct = product;
            if (TextUtils.isEmpty(product.getImgUrl())) {
                // With no image URL there is nothing to download, so the callback runs at once
                // with a null bitmap.
                imageLoadCallback.onBitmapLoaded(null, null);
            } else {
                Picasso.with(getActivity()).load(product.getImgUrl()).into(imageLoadCallback);
            }
        } else if (!checked && customerProduct != null) {
            Analytics.getInstance().logEvent("Remove Product from Customer", screenName, product.getName());
            customerProducts.deleteCustomerProductById(customerProduct.getId());
            showAlert(DisplayUtils.getString(R.string.fp_no),
                    DisplayUtils.getFormattedString(R.string.fp_product_removed, customer.getFullName()));
        }

        updateFavoritesCount();
    }

    // Sends the click through the activity's back handling, so it takes the same path as the
    // system back key.
    @OnClick(R.id.fp_back)
    @Optional
    void onBackClicked() {
        Analytics.getInstance().logClick("Back", screenName);
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    // The heart is flipped visually first. Storage changes only when a product is selected and its
    // stored state differs from the new one. A failed add reverts the heart and shows the limit
    // alert; a successful add shows a title-only alert.
    @OnClick(R.id.fp_favorite_check)
    void onChosenProductFavoriteClick() {
        boolean favorite = !chosenProductFavoriteCheck.isActivated();
        chosenProductFavoriteCheck.setActivated(favorite);

        Product product = productsAdapter.getSelectedProduct();
        if (product == null) {
            return;
        }

        if (favoriteProductIds != null && favoriteProductIds.contains(product.getProductId()) != favorite) {
            if (favorite) {
                if (!favoriteProductIds.add(product.getProductId())) {
                    chosenProductFavoriteCheck.setActivated(false);
                    showAlert(DisplayUtils.getString(R.string.fp_favorite_limit_title),
                            DisplayUtils.getString(R.string.fp_favorite_limit_message));
                } else {
                    Analytics.getInstance().logEvent("Add to Favorite", screenName, product.getName());
                    showAlert(DisplayUtils.getString(R.string.fp_favorite_added), null);
                }
            } else {
                favoriteProductIds.remove(product.getProductId());
                Analytics.getInstance().logEvent("Remove from Favorite", screenName, product.getName());
            }

            updateFavoritesCount();
        }
    }

    // Writes only when the box and the product disagree, so syncing the box from the product
    // causes no extra write. refreshItems re-renders the list with the new flag before it is
    // stored.
    @OnCheckedChanged(R.id.fp_hide_product)
    void onChosenProductHiddenCheckChanged(boolean checked) {
        Product product = productsAdapter.getSelectedProduct();
        if (product == null) {
            return;
        }

        if (checked != product.isHidden()) {
            product.setHidden(checked);
            Analytics.getInstance().logEvent(product.isHidden() ? "Product Hidden" : "Product Visible", screenName, product.getName());
            productsAdapter.refreshItems();
            catalogProvider.setProductHidden(product.getProductId(), product.isHidden());
        }
    }

    // When recreated after back was pressed, the activity is locked to portrait; otherwise it may
    // rotate freely. A product id in the arguments overrides the company and subcategory with the
    // product's own, and the company id becomes -1 if no company is found. The customer provider
    // is closed right after the single lookup, while the catalog providers stay open until
    // onDestroy.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goingBack = savedInstanceState != null && savedInstanceState.getBoolean(KEY_IS_GOING_BACK, false);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(goingBack ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        setupTransitions();

        Bundle args = getArguments();
        companyId = BundleArgs.getCompanyId(args);
        customerId = BundleArgs.getCustomerId(args);
        subcategoryId = args != null ? args.getLong(KEY_SUBCATEGORY_ID, -1) : -1;
        long productId = BundleArgs.getProductId(args);

        if (customerId != -1) {
            CustomerProvider customerProvider = new CustomerProvider(getActivity());
            customer = customerProvider.getCustomer(customerId);
            customerProvider.close();
        }

        catalogProvider = new CatalogProvider(getActivity());
        customerProducts = new CustomerProductProvider(getActivity());

        if (productId != -1) {
            Company selectedCompany = catalogProvider.getCompanyByProductId(productId);
            subcategoryId = catalogProvider.getSubcategoryIdOfProduct(productId);
            companyId = selectedCompany != null ? selectedCompany.getId() : -1;
        }

        company = catalogProvider.getCompany(companyId);
        categoryName = catalogProvider.getCategoryName(companyId);
        orientation = getResources().getConfiguration().orientation;
        screenName = customerId == -1 ? SCREEN_NAME_HOMEOWNER : SCREEN_NAME_PRODUCTS;
    }

    // A direct link counts only on first creation; after recreation the saved selection is
    // restored through the shape path. favoriteProductIds must exist before the count and the
    // header are updated, and both lists are set up before any load result arrives.
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().logScreen(screenName);

        View view = inflater.inflate(R.layout.fragment_products, container, false);
        unbinder = ButterKnife.bind(this, view);

        Analytics.getInstance().logStart(orientation == Configuration.ORIENTATION_PORTRAIT ? "Portrait Mode" : "Landscape Mode", screenName);

        long productId = BundleArgs.getProductId(getArguments());

        boolean directLink = savedInstanceState == null && productId != -1;

        favoriteProductIds = new FavoriteProducts();
        updateHeaderVisibility();
        loadCompanyLogo();
        setupProductsList();
        setupShapesList();
        updateFavoritesButton();
        updateFavoritesCount();

        if (directLink) {
            // If no state is selected or the product is not stored yet, a download starts.
            // loadProduct still runs; it returns early while the catalog is not ready and is
            // retried by the done broadcast.
            if (catalogProvider.getSelectedState() == null || catalogProvider.getProduct(productId) == null) {
                showProgress();
                CatalogsDownloadService.startDownloadCatalogs(getActivity());
            }
            loadProduct(productId);
        } else {
            loadShapesAsync(() -> restoreSelection(savedInstanceState));
        }

        return view;
    }

    // Leaving via back puts the activity back in portrait. The providers close here, not in
    // onDestroyView, because async work and a later view may still use them.
    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        if (activity != null && goingBack) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        customerProducts.close();
        catalogProvider.close();
        super.onDestroy();
    }

    // Loads are disposed before unbinding, so no result callback touches views that are being
    // released.
    @Override
    public void onDestroyView() {
        disposables.clear();
        Analytics.getInstance().logEnd(orientation == Configuration.ORIENTATION_PORTRAIT ? "Portrait Mode" : "Landscape Mode", screenName);
        favoriteProductIds = null;
        unbinder.unbind();
        super.onDestroyView();
    }

    // Customer mode goes back to the saved-products list. The other mode opens favorites, but not
    // while a catalog download runs, and only while the fragment is attached, so the transaction
    // has a manager.
    @OnClick(R.id.fp_favorites)
    @Optional
    void onFavoritesClicked() {
        Analytics.getInstance().logClick("Favorites", screenName);

        if (isCustomerMode()) {
            openCustomerList();
        } else {
            if (CatalogsDownloadService.isDownloadRunning()) {
                return;
            }

            if (isAdded()) {
                FragmentHelper.replaceNoTransition(getParentFragmentManager(), android.R.id.content,
                        FavoriteProductsFragment.newInstance(this, REQUEST_FAVORITES), null, true);
            }
        }
    }

    // Jumps three items past the last visible one and clamps at the end. Example: 10 items with
    // item 7 last visible gives 10, clamped to 9. If the last item is already visible, nothing
    // scrolls.
    @OnClick(R.id.fp_products_next)
    void onNextProductsClick() {
        if (productsList == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) productsList.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int position = layoutManager.findLastVisibleItemPosition();
        if (productsAdapter != null && position < productsAdapter.getItemCount() - 1) {
            position += 3;
            if (position >= productsAdapter.getItemCount()) {
                position = productsAdapter.getItemCount() - 1;
            }
            productsList.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onPause() {
        CatalogsDownloadService.unregisterReceiver(getActivity(), refreshReceiver);
        super.onPause();
    }

    // Moves three items back from the first fully visible one and clamps at 0. Example: 2 gives
    // -1, then 0. If no item is fully visible, the position is -1 and nothing scrolls.
    @OnClick(R.id.fp_products_previous)
    void onPreviousProductsClick() {
        if (productsList == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) productsList.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position > 0) {
            position -= 3;
            if (position < 0) {
                position = 0;
            }
            productsList.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CatalogsDownloadService.registerReceiver(getActivity(), refreshReceiver);
    }

    // Stores the shape row id and the product id only when selected. A missing key reads back as 0
    // in restoreSelection and restoreChosenProduct.
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (shapesAdapter != null && shapesAdapter.getSelectedShape() != null) {
            outState.putLong(KEY_CHOSEN_SHAPE, shapesAdapter.getSelectedShape().getRowId());
        }
        if (productsAdapter != null && productsAdapter.getSelectedProduct() != null) {
            outState.putLong(KEY_CHOSEN_PRODUCT, productsAdapter.getSelectedProduct().getProductId());
        }
        outState.putBoolean(KEY_IS_GOING_BACK, goingBack);
        super.onSaveInstanceState(outState);
    }

    // Toggles edit mode. The shape adapter shows hide checks, and the hide checkbox swaps places
    // with the add and favorite controls, animated by ChangeBounds. The shapes are then reloaded,
    // because showHidden changes the query, and products are refreshed with a null callback so the
    // selection handlers run again.
    @OnClick(R.id.fp_settings)
    @Optional
    void onSettingsClicked(View view) {
        Analytics.getInstance().logClick("Settings", screenName);

        showHidden = !showHidden;
        shapesAdapter.setShowChecks(showHidden);
        view.setActivated(showHidden);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(rootLayout);

        if (showHidden) {
            constraints.setVisibility(R.id.fp_add_remove_product_check, View.GONE);
            constraints.setVisibility(R.id.fp_hide_product, View.VISIBLE);
            constraints.setVisibility(R.id.fp_favorite_check, View.GONE);
        } else {
            boolean showAddRemove = customerId != -1;
            constraints.setVisibility(R.id.fp_add_remove_product_check, showAddRemove ? View.VISIBLE : View.GONE);
            constraints.setVisibility(R.id.fp_hide_product, View.GONE);
            constraints.setVisibility(R.id.fp_favorite_check, isCustomerMode() ? View.GONE : View.VISIBLE);
        }

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeBounds().addTarget(R.id.fp_add_remove_product_check));
        transitionSet.addTransition(new ChangeBounds().addTarget(R.id.fp_hide_product));
        transitionSet.addTransition(new ChangeBounds().addTarget(R.id.fp_favorite_check));
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet);
        constraints.applyTo(rootLayout);

        loadShapesAsync(() -> refreshProducts());
    }

    // Steps one item past the last fully visible shape and clamps to the last index. Example: 5
    // shapes with index 3 last visible gives 4. The arrows are recomputed at once as well as by
    // the scroll listener.
    @OnClick(R.id.fp_shapes_next)
    @Optional
    void onShapesNextClicked() {
        if (shapesList == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) shapesList.getLayoutManager();
        if (layoutManager != null) {
            int index = layoutManager.findLastCompletelyVisibleItemPosition();
            index++;

            if (index >= shapesAdapter.getItemCount() - 1) {
                index = shapesAdapter.getItemCount() - 1;
            }

            shapesList.scrollToPosition(index);
        }
        updateShapesArrows();
    }

    // Steps one item before the first fully visible shape, not going below 0; a -1 result from the
    // layout manager also clamps to 0.
    @OnClick(R.id.fp_shapes_previous)
    @Optional
    void onShapesPreviousClicked() {
        if (shapesList == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) shapesList.getLayoutManager();
        if (layoutManager != null) {
            int index = layoutManager.findFirstCompletelyVisibleItemPosition();
            index--;

            if (index < 0) {
                index = 0;
            }

            shapesList.scrollToPosition(index);
        }
        updateShapesArrows();
    }

    // Customer mode counts the customer's saved products; the other mode counts local favorites,
    // or 0 after the view is destroyed. The badge is hidden when the count is 0.
    private void updateFavoritesCount() {
        if (favoritesCountView == null || !customerProducts.isReady()) {
            return;
        }

        int count = 0;

        if (isCustomerMode()) {
            count = customerProducts.countCustomerProducts(customerId);
        } else {
            count = favoriteProductIds != null ? favoriteProductIds.size() : 0;
        }

        favoritesCountView.setText(String.valueOf(count));
        favoritesCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    // The image fades only when the adapter returns a load request, and the name fades only when
    // the text changes. For a non-null product, the add, hide and favorite controls are synced
    // with animations, and the favorite state is applied when its fade-out ends. The visibility of
    // the controls then follows the adapter's selection, not this parameter.
    private void showChosenProduct(@Nullable Product product) {
        if (chosenProductName == null || chosenProductImage == null) {
            return;
        }

        RequestCreator requestCreator = ProductsAdapter.loadProductImage(product, chosenProductImage);
        if (requestCreator != null) {
            GravityUtils.fadeOutImage(chosenProductImage, requestCreator, ANIMATION_DURATION_MS);
        }

        String productName = null;

        if (product != null) {
            productName = product.getName();
        }

        if (!chosenProductName.getText().toString().equals(productName)) {
            GravityUtils.fadeTextChange(chosenProductName, productName, ANIMATION_DURATION_MS);
        }

        if (product != null) {
            boolean checkAddRemove = customerProducts.hasCustomerProduct(product.getProductId(), customerId);
            GravityUtils.setCheckedAnimated(addRemoveCheck, checkAddRemove, ANIMATION_DURATION_MS);

            GravityUtils.setCheckedAnimated(chosenProductHiddenCheck, product.isHidden(), ANIMATION_DURATION_MS);

            boolean favorite = favoriteProductIds != null && favoriteProductIds.contains(product.getProductId());
            GravityUtils.fadeOutIn(chosenProductFavoriteCheck, ANIMATION_DURATION_MS, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (chosenProductFavoriteCheck != null) {
                        chosenProductFavoriteCheck.setActivated(favorite);
                    }
                }
            });
        }

        updateProductControls();
    }

    // With a selection, the preview and the controls allowed by mode and showHidden are shown.
    // Without one, the preview is made INVISIBLE, keeping its space, and the empty-products label
    // shows only when shapes exist, so it does not appear next to the empty-shapes label.
    private void updateProductControls() {
        if (rootLayout == null) {
            return;
        }

        ConstraintSet constraints =  new ConstraintSet();
        constraints.clone(rootLayout);

        Product product = productsAdapter != null ? productsAdapter.getSelectedProduct() : null;

        if (product != null) {
            constraints.setVisibility(R.id.fp_chosen_product_image, View.VISIBLE);
            constraints.setVisibility(R.id.fp_chosen_product_image_hover, View.VISIBLE);
            constraints.setVisibility(R.id.fp_chosen_product_name, View.VISIBLE);
            constraints.setVisibility(R.id.fp_add_remove_product_check, customerId != -1 ? View.VISIBLE : View.GONE);
            constraints.setVisibility(R.id.fp_favorite_check, isCustomerMode() ? View.GONE : View.VISIBLE);
            constraints.setVisibility(R.id.fp_hide_product, showHidden ? View.VISIBLE : View.GONE);
            constraints.setVisibility(R.id.fp_products_empty, View.GONE);
        } else {
            constraints.setVisibility(R.id.fp_chosen_product_image, View.INVISIBLE);
            constraints.setVisibility(R.id.fp_chosen_product_image_hover, View.INVISIBLE);
            constraints.setVisibility(R.id.fp_chosen_product_name, View.INVISIBLE);
            constraints.setVisibility(R.id.fp_hide_product, View.GONE);
            constraints.setVisibility(R.id.fp_add_remove_product_check, View.GONE);
            constraints.setVisibility(R.id.fp_favorite_check, View.GONE);
            constraints.setVisibility(R.id.fp_products_empty, shapesAdapter == null || shapesAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        }

        TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds()
                .addTarget(R.id.fp_chosen_product_image)
                .addTarget(R.id.fp_chosen_product_image_hover)
                .addTarget(R.id.fp_chosen_product_name)
                .addTarget(R.id.fp_hide_product)
                .addTarget(R.id.fp_add_remove_product_check)
                .addTarget(R.id.fp_favorite_check)
                .addTarget(R.id.fp_products_empty));

        constraints.applyTo(rootLayout);
    }

    // Swaps the shape list with its empty label, animated by ChangeBounds, depending on whether
    // any shapes loaded.
    private void updateShapesControls() {
        if (rootLayout == null) {
            return;
        }

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(rootLayout);

        if (shapesAdapter != null && shapesAdapter.getItemCount() > 0) {
            constraints.setVisibility(R.id.fp_shapes_list, View.VISIBLE);
            constraints.setVisibility(R.id.fp_shapes_empty, View.GONE);
        } else {
            constraints.setVisibility(R.id.fp_shapes_list, View.GONE);
            constraints.setVisibility(R.id.fp_shapes_empty, View.VISIBLE);
        }

        TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds().addTarget(R.id.fp_shapes_list).addTarget(R.id.fp_shapes_empty));
        constraints.applyTo(rootLayout);
    }

    // The previous arrow hides when the first shape is fully visible, and the next arrow when the
    // last one is. Example: 4 shapes with 0 through 3 fully visible hides both. With no layout
    // manager both positions read 0.
    private void updateShapesArrows() {
        if (rootLayout == null || shapesList == null) {
            return;
        }

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(rootLayout);

        LinearLayoutManager layoutManager = (LinearLayoutManager) shapesList.getLayoutManager();
        int firstVisiblePos = layoutManager != null ? layoutManager.findFirstCompletelyVisibleItemPosition() : 0;
        int lastVisiblePos = layoutManager != null ? layoutManager.findLastCompletelyVisibleItemPosition() : 0;

        if (shapesAdapter.getItemCount() > 0) {
            constraints.setVisibility(R.id.fp_shapes_previous, firstVisiblePos == 0 ? View.GONE : View.VISIBLE);

            if (lastVisiblePos == shapesAdapter.getItemCount() - 1) {
                constraints.setVisibility(R.id.fp_shapes_next, View.GONE);
            } else {
                constraints.setVisibility(R.id.fp_shapes_next, View.VISIBLE);
            }
        } else {
            constraints.setVisibility(R.id.fp_shapes_next, View.GONE);
            constraints.setVisibility(R.id.fp_shapes_previous, View.GONE);
        }

        TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds().addTarget(R.id.fp_shapes_next).addTarget(R.id.fp_shapes_previous));
        constraints.applyTo(rootLayout);
    }

    // Runs on the io thread and reads the adapter's selected shape, using -1 when none. A catalog
    // that is not ready, or a null result, gives an empty list, so the main-thread step never
    // receives null.
    private List fetchProducts() throws Exception {
        if (!catalogProvider.isReady()) {
            return new ArrayList<>();
        }

        Shape shape = shapesAdapter.getSelectedShape();
        long shapeId = shape != null ? shape.getRowId() : -1;

        List<Product> products = catalogProvider.getProducts(companyId, shapeId, subcategoryId, showHidden);
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    // Does nothing once the view is gone. With no selection, the first product is selected, or
    // null for an empty list. A refresh with no callback reruns onProductSelected to update the
    // preview; with a callback, the callback decides the selection.
    private void onProductsFetched(Runnable onUiFetchFinished, List products) throws Exception {
        if (productsList != null) {
            productsAdapter.setProducts(products, showHidden);

            if (productsAdapter.getSelectedProduct() == null) {
                productsAdapter.selectProduct(products != null && !products.isEmpty() ? (Product) products.get(0) : null);
            } else if (onUiFetchFinished == null) {
                onProductSelected(productsAdapter.getSelectedProduct());
            }

            if (onUiFetchFinished != null) {
                onUiFetchFinished.run();
            }
        }
    }

    // The query runs on the io thread and the result is applied on the main thread. Errors are
    // only logged, so a failed load leaves the previous list on screen.
    private void loadProductsAsync(Runnable onUiFetchFinished) {
        disposables.add(Observable.fromCallable(() -> fetchProducts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> onProductsFetched(onUiFetchFinished, products),
                        ErrorLogger::logError));
    }

    // Runs on the io thread; empty when the catalog is not ready or the query returns null.
    // showHidden decides whether hidden shapes are included.
    private List fetchShapes() throws Exception {
        if (!catalogProvider.isReady()) {
            return new ArrayList<>();
        }

        List<Shape> shapes = catalogProvider.getShapesBySubcategory(companyId, subcategoryId, showHidden);
        if (shapes == null) {
            shapes = new ArrayList<>();
        }
        return shapes;
    }

    // Keeps the adapter selection when there is one. A plain refresh then reruns onShapeSelected,
    // which reloads products; a callback instead takes over the follow-up. The controls and arrows
    // are updated before the callback runs.
    private void onShapesFetched(Runnable onUiFetchFinished, List shapes) throws Exception {
        shapesAdapter.setItems(shapes);

        if (shapesAdapter.getSelectedShape() == null) {
            shapesAdapter.select(shapes != null && !shapes.isEmpty() ? (Shape) shapes.get(0) : null);
        } else if (onUiFetchFinished == null) {
            onShapeSelected(shapesAdapter.getSelectedShape());
        }

        updateShapesControls();
        updateShapesArrows();

        if (onUiFetchFinished != null) {
            onUiFetchFinished.run();
        }
    }

    // Same threading as loadProductsAsync; disposed with the view through the shared container.
    private void loadShapesAsync(Runnable onUiFetchFinished) {
        disposables.add(Observable.fromCallable(() -> fetchShapes())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shapes -> onShapesFetched(onUiFetchFinished, shapes), ErrorLogger::logError));
    }

    // Runs on the io thread and updates the company, subcategory and category fields there, before
    // any main-thread use. An unknown id returns a new Product instead of null, because RxJava
    // does not allow a null value from fromCallable.
    private Product fetchProductById(long productId) throws Exception {
        Product product = catalogProvider.getProduct(productId);
        if (product != null) {
            companyId = product.getCompanyId();
            subcategoryId = catalogProvider.getSubcategoryIdOfProduct(productId);
            company = catalogProvider.getCompany(companyId);
            categoryName = catalogProvider.getCategoryName(companyId);
        }

        if (product == null) {
            product = new Product();
        }
        return product;
    }

    private void refreshProducts() {
        loadProductsAsync(null);
    }

    // Deselecting first makes the adapter treat the product as a new selection even if it was
    // already selected. Hidden products are skipped, as they may be missing from the loaded list.
    private void refreshProduct(Product product) {
        if (productsAdapter != null && !product.isHidden()) {
            productsAdapter.selectProduct(null);
            productsAdapter.selectProduct(product);
        }
    }

    // Selects the linked product's shape first, so the following product query returns that
    // shape's products, and the product is picked from them.
    private void applyProductShape(Product product) {
        shapesAdapter.selectById(product.getShapeId());
        loadProductsAsync(() -> refreshProduct(product));
    }

    // Ignores a missing product or an id of -1. Otherwise the logo loads now that the company is
    // known, then the chain shapes, shape, products, product runs.
    private void onProductLoaded(Product product) throws Exception {
        if (product != null && product.getProductId() != -1) {
            loadCompanyLogo();
            loadShapesAsync(() -> applyProductShape(product));
        }
    }

    // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the saved-products entry is popped too, along with
    // everything above it.
    private void openCustomerList() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack(SavedProductsFragment.class.getName(), 1);
        }
    }

    // The adapter has already flipped the shape's flag; this logs it and stores it.
    @Override
    public void onHiddenChanged(Shape shape) {
        Analytics.getInstance().logEvent(shape.isHidden() ? "Shape Hidden" : "Shape Visible", screenName, shape.getName());
        catalogProvider.setShapeHidden(shape.getRowId(), shape.isHidden());
    }

    // Filters the adapter by shape name, or by an empty string when no shape is selected, then
    // reloads products for the new shape.
    @Override
    public void onShapeSelected(Shape shape) {
        Analytics.getInstance().logEvent("Shape Selected", screenName, shape != null ? shape.getName() : null);
        logAnalytics("Choose a product - shape", "Catalogues", null);
        productsAdapter.setShapeFilter(shape != null ? shape.getName() : "");
        loadProductsAsync(null);
    }

    // A finished download hides the progress and retries the argument's product id, which is -1
    // when the screen was not opened by product. A download error only hides the progress. Other
    // actions are ignored.
    private void onRefreshBroadcast(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        switch (intent.getAction()) {
            case "action_refresh_catalogs_done":
                hideProgress();
                loadProduct(BundleArgs.getProductId(getArguments()));
                break;
            case "action_refresh_error":
                hideProgress();
                break;
        }
    }
}
