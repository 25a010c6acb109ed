/*
 * Shows the catalog companies in tabbed pages of a view pager, lets the user select companies and
 * saves that selection. When the view is created and on every resume, refreshData loads grouped
 * companies from the provider on an io thread, guarded by loadInProgress, and onCatalogsLoaded
 * hands them to the adapter on the main thread. Saving writes the adapter's selection on an io
 * thread and then goes back through the activity. All Rx subscriptions share one
 * CompositeDisposable that is cleared when the view is destroyed, and the view fields come from
 * the ButterKnife binding made in onCreateView.
 */
package org.peltaren.phone.ui.catalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.FragmentHelper;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.adapter.CatalogGroupsAdapter;
import org.peltaren.phone.ui.catalog.adapter.CatalogVisibilityAdapter;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.SwipeViewPager;
import org.peltaren.util.Analytics;
import org.peltaren.util.AccessHelper;
import org.peltaren.util.GravityUtils;

@SuppressLint("NonConstantResourceId")
public class CatalogVisibilityFragment extends Fragment implements CatalogGroupsAdapter.CatalogGroupsCallback {

    private static final String SCREEN_NAME = "Catalogs Visibility";

    @BindView(R.id.fcv_progress) ProgressBar progressView;
    @BindView(R.id.fcv_tabs) TabLayout tabsLayout;
    @BindView(R.id.fcv_view_pager) SwipeViewPager viewPager;

    private CatalogVisibilityAdapter groupsAdapter;
    private CatalogProvider provider;
    private Unbinder unbinder;
    /**
     * Recomputed before each load in onCreateView and onResume (true on non-tablets) and passed to
     * both provider queries.
     */
    private boolean includeHidden = false;
    /**
     * Set on the io thread in loadGroupedCatalogs and cleared on the main thread; a refresh that
     * starts while another is still loading returns a pair of nulls instead of querying again.
     */
    private boolean loadInProgress = false;
    /**
     * Kept once created and never reset here, so showNoDataDialog shows the dialog at most once
     * per fragment instance.
     */
    private AlertDialog noDataDialog = null;
    private CompositeDisposable disposables = new CompositeDisposable();

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fcv_cancel)
    void onCancelClicked() {
        Analytics.getInstance().trackEvent("Close", SCREEN_NAME);
        Activity activity = getActivity();
        // A destroyed activity is skipped so back is not dispatched to it.
        if (activity != null && !activity.isDestroyed()) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransitions();
        // Loads only proceed once provider.isReady() returns true.
        provider = new CatalogProvider(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackScreen(SCREEN_NAME);
        View rootView = inflater.inflate(R.layout.fragment_catalog_visibility, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Must be set before refreshData, because the load reads it.
        includeHidden = !AndroidUtils.isTablet();
        setupViewPager();
        refreshData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing pending loads before unbinding keeps results from reaching views whose fields
        // are about to be nulled; clear() rather than dispose() leaves the composite usable for
        // the next onCreateView.
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after onCreateView's refresh, so two loads can overlap;
        // loadInProgress turns the second into a no-op.
        includeHidden = !AndroidUtils.isTablet();
        refreshData();
    }

    @OnClick(R.id.fcv_save_circle)
    void onSaveCircleClicked() {
        Analytics.getInstance().trackEvent("Save Circle Clicked", SCREEN_NAME);
        onSaveClicked();
    }

    @Override
    public void onSaveClicked() {
        // Saving runs off the main thread; goBack runs only on success, while an error is just
        // logged and the screen stays open.
        disposables.add(Completable
                .fromAction(this::saveVisibility)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::goBack, ErrorLogger::log));
    }

    @Override
    public void onScrolledToTop() {

    }

    private void saveVisibility() throws Exception {
        List<Company> selectedCompanies = groupsAdapter.getSelectedCompanies();
        provider.saveCompanies(selectedCompanies);
    }

    private void goBack() throws Exception {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private Pair<LinkedHashMap<String, List<Company>>, LinkedHashMap<Subcategory, List<Company>>> loadGroupedCatalogs() throws Exception {
        // Observable.fromCallable does not accept a null return, so the skip case returns a Pair
        // holding nulls rather than null.
        if (!loadInProgress && provider.isReady()) {
            loadInProgress = true;

            // for each catalogs group (type, subcategory) there are list of catalogs
            LinkedHashMap<Integer, List<Company>> groupsByType = provider.getCompaniesByCategory(true, includeHidden);
            LinkedHashMap<Subcategory, List<Company>> groupsBySubcategory = provider.getSubcategoriesWithCompanies(true, includeHidden);

            // regroup groups by type
            LinkedHashMap<String, List<Company>> groups = new LinkedHashMap<>();
            // Each type other than 13 becomes a group named by AccessHelper; the LinkedHashMap
            // keeps the provider's order.
            for (int type : groupsByType.keySet()) {
                if (type != 13) {
                    groups.put(AccessHelper.getCatalogNameByType(type), groupsByType.get(type));
                }
            }

            // catalogs of type 13 are grouped by their own group name instead
            List<Company> automagicCatalogs = groupsByType.get(13);
            // Example: type-13 companies A and B, both with group "X", end up in one list under
            // "X" placed after the type groups; if a type name already equals "X", they are
            // appended to that existing list.
            if (automagicCatalogs != null) {
                for (Company company : automagicCatalogs) {
                    String distributorName = company.getGroup();
                    List<Company> distributorCatalogs = groups.get(distributorName);
                    if (distributorCatalogs == null) {
                        distributorCatalogs = new ArrayList<>();
                        groups.put(distributorName, distributorCatalogs);
                    }
                    distributorCatalogs.add(company);
                }
            }
            // The subcategory map is passed through unchanged as the second element.
            return new Pair<>(groups, groupsBySubcategory);
        } else {
            // The caller receives nulls here and does not pass them to showCatalogs.
            return new Pair<>(null, null);
        }
    }

    /**
     * A pair of nulls is ignored, leaving the flag to the load that is running. Otherwise clears
     * the in-progress flag before showing anything, so a later refresh can load again even if
     * showCatalogs returns early.
     */
    private void onCatalogsLoaded(Pair<LinkedHashMap<String, List<Company>>, LinkedHashMap<Subcategory, List<Company>>> result) throws Exception {
        // Progress is hidden only when no load is running (for example when the provider was not
        // ready); otherwise the running load hides it.
        if (result.first == null) {
            if (!loadInProgress) {
                hideProgress();
            }
            return;
        }
        loadInProgress = false;
        showCatalogs(result.first, result.second);
    }

    private void onLoadError(Throwable error) throws Exception {
        ErrorLogger.log(error);
        hideProgress();
        // Clearing the flag here lets the next refresh try again after a failure.
        loadInProgress = false;
    }

    private void onNoDataDismissed(DialogInterface dialog) {
        // getParentFragmentManager throws when the fragment is not attached, so it is only called
        // while added.
        if (isAdded()) {
            FragmentHelper.executePending(getParentFragmentManager());
        }
    }

    public static CatalogVisibilityFragment newInstance() {
        CatalogVisibilityFragment fragment = new CatalogVisibilityFragment();
        return fragment;
    }

    private void showCatalogs(LinkedHashMap<String, List<Company>> groups, LinkedHashMap<Subcategory, List<Company>> automagicGroups) {
        // groupsAdapter stays null if setupViewPager found no views; then nothing is shown and the
        // progress bar stays visible.
        if (groupsAdapter == null)
            return;

        groupsAdapter.setCatalogs(groups, automagicGroups);

        // The dialog is shown when the adapter ends up empty, and progress is hidden in both
        // cases.
        if (groupsAdapter.isEmpty()) {
            showNoDataDialog();
        }

        hideProgress();
    }

    private void refreshData() {
        // The spinner is shown before every load attempt, even one that ends up skipped.
        showProgress();
        disposables.add(Observable
                .fromCallable(this::loadGroupedCatalogs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCatalogsLoaded, this::onLoadError));
    }

    private void setupTransitions() {
        TransitionSet enterTransition = new TransitionSet();
        enterTransition.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fcv_cancel));
        enterTransition.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fcv_save_circle));
        enterTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fcv_tabs).addTarget(R.id.fcv_view_pager));
        // The enter set starts 600 ms late and lasts 500 ms; the same set is reused for reenter,
        // while the exit set has no delay.
        enterTransition.setDuration(500).setStartDelay(600);
        setEnterTransition(enterTransition);
        setReenterTransition(enterTransition);

        TransitionSet exitTransition = new TransitionSet();
        exitTransition.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fcv_cancel));
        exitTransition.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fcv_save_circle));
        exitTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fcv_tabs).addTarget(R.id.fcv_view_pager));
        exitTransition.setDuration(500);
        setExitTransition(exitTransition);
        setReturnTransition(exitTransition);
    }

    private void setupViewPager() {
        if (viewPager != null && tabsLayout != null) {
            // selectedIds stays null when there is no current user.
            List<Long> selectedIds = null;
            if (ApiService2.getCurrentUser() != null) {
                selectedIds = ApiService2.getCurrentUser().getCompanyIds();
            }
            groupsAdapter = new CatalogVisibilityAdapter(viewPager.getContext());
            groupsAdapter.setScreenName(SCREEN_NAME);
            groupsAdapter.setCallback(this);
            groupsAdapter.setEditMode(true);
            groupsAdapter.setSelectedIds(selectedIds);
            viewPager.setEnabled(false);
            viewPager.setAdapter(groupsAdapter);
            // Tabs are wired after the adapter is set so the TabLayout builds its tabs from the
            // adapter's pages.
            tabsLayout.setupWithViewPager(viewPager);
        }
    }

    private void showNoDataDialog() {
        FragmentActivity activity = getActivity();

        if (activity != null && noDataDialog == null) {
            // Not cancelable, so only the OK button dismisses it, which then triggers
            // onNoDataDismissed.
            noDataDialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setMessage(R.string.catalogs_no_data)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(this::onNoDataDismissed)
                    .create();
            noDataDialog.show();
        }
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }
}
