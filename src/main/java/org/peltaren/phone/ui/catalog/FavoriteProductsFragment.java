/*
 * Shows the user's favorite products and handles viewing, sharing and removing them. When the view
 * is created, the list and adapter are set up, and the favorites are read on a single background
 * thread using a CatalogProvider opened and closed for that load. The results are then posted to
 * the UI thread. After each update or removal, a ConstraintSet switches between the list and an
 * empty placeholder with an animated change. Viewing a product goes back and hands its id to the
 * target fragment through onActivityResult. Sharing opens the share screen, and removing a product
 * updates both the favorites store and the adapter.
 */
package org.peltaren.phone.ui.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.FragmentHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductShapeItem;
import org.peltaren.core.util.FavoriteProducts;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.adapter.FavoriteProductsAdapter;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;

/**
 * {@link Fragment} that implements Favorites List screen.
 */
public class FavoriteProductsFragment extends Fragment implements FavoriteProductsAdapter.ProductActionListener {

    /**
     * Used as the analytics screen name for every event on this screen.
     */
    private static final String SCREEN_NAME = "Favorites List";

    @BindView(R.id.ffp_root)
    ConstraintLayout rootLayout;

    @BindView(R.id.ffp_favorites_list)
    RecyclerView favoritesList;

    private Unbinder unbinder;

    /**
     * A single thread, so repeated loads run one at a time in order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private FavoriteProductsAdapter favoritesAdapter;
    /**
     * Created in onCreate; the load reads it and onRemoveFavorite removes ids from it.
     */
    private FavoriteProducts favoriteStore;

    /**
     * The caller and request code are stored as the target, which onViewProduct uses to return the
     * chosen product id.
     */
    public static FavoriteProductsFragment newInstance(Fragment caller, int requestCode) {
        FavoriteProductsFragment fragment = new FavoriteProductsFragment();
        fragment.setTargetFragment(caller, requestCode);

        return fragment;
    }

    /**
     * Enter: back slides in from the end, the title fades, and the list and empty view slide up,
     * after 600 ms over 500 ms. Exit mirrors this with no delay; reenter and return reuse the
     * sets.
     */
    private void setupTransitions() {
        TransitionSet enterTransitionSet = new TransitionSet();
        SlideTransition slideBackRight = new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END));
        enterTransitionSet.addTransition(slideBackRight.addTarget(R.id.ffp_back));
        FadeTransition fadeFwd = new FadeTransition(1);
        enterTransitionSet.addTransition(fadeFwd.addTarget(R.id.ffp_title));
        SlideTransition slideUpBottom = new SlideTransition(Gravity.BOTTOM);
        enterTransitionSet.addTransition(slideUpBottom.addTarget(R.id.ffp_empty_list).addTarget(R.id.ffp_favorites_list));
        enterTransitionSet.setDuration(500L);
        enterTransitionSet.setStartDelay(600L);
        enterTransitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        setEnterTransition(enterTransitionSet);
        setReenterTransition(enterTransitionSet);

        TransitionSet exitTransitionSet = new TransitionSet();
        SlideTransition slideOutRight = new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END));
        exitTransitionSet.addTransition(slideOutRight.addTarget(R.id.ffp_back));
        FadeTransition fadeOut = new FadeTransition(2);
        exitTransitionSet.addTransition(fadeOut.addTarget(R.id.ffp_title));
        SlideTransition slideDownBottom = new SlideTransition(Gravity.BOTTOM);
        exitTransitionSet.addTransition(slideDownBottom.addTarget(R.id.ffp_empty_list).addTarget(R.id.ffp_favorites_list));
        exitTransitionSet.setDuration(500L);
        exitTransitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        setExitTransition(exitTransitionSet);
        setReturnTransition(exitTransitionSet);
    }

    @OnClick(R.id.ffp_back)
    void onBackClicked() {
        Analytics.getInstance().trackClick("Back", SCREEN_NAME);

        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTransitions();
        favoriteStore = new FavoriteProducts();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackScreen(SCREEN_NAME);

        View view = inflater.inflate(R.layout.fragment_favorite_product, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupList();
        // Starts a load every time the view is created, so the list reflects the store after
        // returning to this screen.
        loadFavorites();
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    private void setupList() {
        if (favoritesAdapter == null) {
            favoritesAdapter = new FavoriteProductsAdapter();
        }

        favoritesAdapter.setListener(this);

        favoritesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        favoritesList.setAdapter(favoritesAdapter);
    }

    private void loadFavorites() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Activity context = getActivity();
                // Checked on the worker thread; if the activity is gone by then, nothing is loaded
                // or posted.
                if (context == null || context.isDestroyed()) return;

                // Each load opens its own provider and closes it before posting results.
                CatalogProvider database = new CatalogProvider(context);
                final List<ProductShapeItem> favorites = database.getProductSubtypes(favoriteStore);
                database.close();

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProducts(favorites);
                    }
                });
            }
        });
    }

    /**
     * The view may be unbound by the time this runs on the UI thread; unbind nulls favoritesList,
     * which makes this a no-op.
     */
    private void showProducts(List<ProductShapeItem> products) {
        if (favoritesList != null && favoritesAdapter != null) {
            favoritesAdapter.updateItems(products);
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        if (rootLayout == null) {
            return;
        }
        // Starts from a copy of the current constraints, so only the two visibilities change.
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);

        // A missing adapter counts as empty, so the placeholder is shown.
        if (favoritesAdapter == null || favoritesAdapter.getItemCount() == 0) {
            set.setVisibility(R.id.ffp_favorites_list, View.GONE);
            set.setVisibility(R.id.ffp_empty_list, View.VISIBLE);
        } else {
            set.setVisibility(R.id.ffp_favorites_list, View.VISIBLE);
            set.setVisibility(R.id.ffp_empty_list, View.GONE);
        }
        // Must come before applyTo so the visibility switch is animated.
        TransitionManager.beginDelayedTransition(rootLayout);
        set.applyTo(rootLayout);
    }

    /**
     * {@link FavoriteProductsAdapter.ProductActionListener} implementation.
     */

    @Override
    public void onViewProduct(Product product) {
        final Activity context = getActivity();
        // Ignored when the fragment is detached, since the result needs an activity to go back
        // through.
        if (!isAdded() || context == null) {
            return;
        }
        final Fragment target = getTargetFragment();
        // Without a target fragment the tap does nothing, not even tracking.
        if (target != null) {
            Analytics.getInstance().trackEvent("View More", SCREEN_NAME, product.getName());

            Intent data = new Intent();
            data.putExtra("key_product_id", product.getProductId());
            // This screen is popped first, then the target gets RESULT_OK with the product id
            // under key_product_id.
            context.onBackPressed();
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onShareProduct(Product product) {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            Analytics.getInstance().trackEvent("Share Product", SCREEN_NAME, product.getName());
            FragmentHelper.replaceNoTransition(manager, android.R.id.content, ShareProductFragment.newInstance(product.getProductId()), null, true);
        }
    }

    @Override
    public void onRemoveFavorite(ProductShapeItem item) {
        if (favoriteStore != null && item != null) {
            // The store is keyed by boxed Long ids, so the id is boxed before removal.
            favoriteStore.remove(Long.valueOf(item.getProduct().getProductId()));

            favoritesAdapter.removeItem(item);
            Analytics.getInstance().trackEvent("Remove from Favorite", SCREEN_NAME, item.getProduct().getName());
        }
        // Runs even when nothing was removed, keeping the placeholder in step with the adapter.
        updateEmptyState();
    }
}
