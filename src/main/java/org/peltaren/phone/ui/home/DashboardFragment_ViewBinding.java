/*
 * Looks up each view DashboardFragment needs in the given layout and stores it in the fragment's
 * fields. It also wires the search field, the two map buttons and the filter button to the
 * fragment's handler methods. The constructor needs a view tree that holds every listed id: a
 * missing or wrongly typed view throws at once. The views that got listeners are kept here so
 * unbind can detach them. unbind nulls the fragment's fields and may be called only once, with
 * target as the marker.
 */
package org.peltaren.phone.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.view.DashboardFilterView;
import org.peltaren.phone.ui.home.view.ToolsFloatingMenu;
import org.peltaren.phone.ui.view.FooterNavigationView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.ui.common.view.ActionEditText;
import org.peltaren.ui.common.view.SwipeViewPager;

/**
 * Butter Knife binding of DashboardFragment (fragment_dashboard): its view fields, the filter and
 * map-button clicks, and the search field's editor action and text changes.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private DashboardFragment target;
    /**
     * Holds the fd_filter button, not the fragment's filterView field, which is the
     * DashboardFilterView.
     */
    private View filterView;
    private View searchView;
    /**
     * Kept so unbind removes exactly this watcher from the search field.
     */
    private TextWatcher searchTextWatcher;
    private View addCustomerView;
    private View addMeasureView;

    @UiThread
    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;
        View view;
        // Throws IllegalStateException when the id is missing or the view has another type. The
        // quoted text only feeds that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fd_toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fd_view_pager, "field 'viewPager'", SwipeViewPager.class);
        target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.fd_tabs, "field 'tabsLayout'", TabLayout.class);
        // One lookup serves the field and both search listeners, so the type check is done
        // separately by castView.
        view = Utils.findRequiredView(source, R.id.fd_search, "field 'searchView', method 'onSearchRequested', and method 'onSearchTextChanged'");
        target.searchView = Utils.castView(view, R.id.fd_search, "field 'searchView'", ActionEditText.class);
        searchView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every action id goes to onSearchRequested unchecked. Its return value tells the
                // TextView whether the action was consumed.
                return target.onSearchRequested();
            }
        });
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each edit, including text set from code. No argument is passed, so the
                // fragment reads the text itself.
                target.onSearchTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.fd_drawer, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.fd_navigation_view, "field 'navigationView'", FooterNavigationView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fd_root, "field 'rootLayout'", ConstraintLayout.class);
        target.dialogsContainer = Utils.findRequiredViewAsType(source, R.id.fd_dialogs_container, "field 'dialogsContainer'", ViewGroup.class);
        target.snakcbarContainer = Utils.findRequiredViewAsType(source, R.id.fd_snackbar_container, "field 'snakcbarContainer'", CoordinatorLayout.class);
        target.floatingMenu = Utils.findRequiredViewAsType(source, R.id.fd_action_menu, "field 'floatingMenu'", ToolsFloatingMenu.class);
        view = Utils.findRequiredView(source, R.id.fd_map_add_measure, "field 'addMeasureView' and method 'onAddMeasureFromSearchClicked'");
        target.addMeasureView = view;
        addMeasureView = view;
        // Drops further clicks until the current one has been dispatched, so a quick double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddMeasureFromSearchClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fd_map_add_customer, "field 'addCustomerView' and method 'onAddCustomerFromSearchClicked'");
        target.addCustomerView = view;
        addCustomerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddCustomerFromSearchClicked();
            }
        });
        target.filterView = Utils.findRequiredViewAsType(source, R.id.fd_filter_view, "field 'filterView'", DashboardFilterView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.fd_info_text, "field 'infoText'", InfoTextView.class);
        // The click listener goes on fd_filter, kept below as filterView. fd_filter_view above is
        // bound as a field only, with no listener.
        view = Utils.findRequiredView(source, R.id.fd_filter, "field 'filterButtonView' and method 'onFilterClicked'");
        target.filterButtonView = view;
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardFragment target = this.target;
        // A second unbind fails here instead of nulling the fields of a fragment already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the fragment's view references lets the destroyed views be collected while the
        // fragment object lives on.
        target.toolbar = null;
        target.viewPager = null;
        target.tabsLayout = null;
        target.searchView = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.rootLayout = null;
        target.dialogsContainer = null;
        target.snakcbarContainer = null;
        target.floatingMenu = null;
        target.addMeasureView = null;
        target.addCustomerView = null;
        target.filterView = null;
        target.infoText = null;
        target.filterButtonView = null;

        ((TextView) searchView).setOnEditorActionListener(null);
        ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        searchView = null;
        // Each clickable view loses its listener before its reference is dropped, so a view still
        // held elsewhere no longer calls into the fragment.
        addMeasureView.setOnClickListener(null);
        addMeasureView = null;
        addCustomerView.setOnClickListener(null);
        addCustomerView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
