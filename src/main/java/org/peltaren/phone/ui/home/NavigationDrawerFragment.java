package org.peltaren.phone.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.FooterNavigationView;

/**
 * Base of the screens that have the customer drawer: a toolbar with the drawer toggle, the
 * drawer's menu (R.menu.menu_customer) with an optional footer, and the subclass's own layout in
 * the content container. Subclasses name the hooks in either of two ways (navigation/drawer);
 * both are called.
 */
public abstract class NavigationDrawerFragment extends Fragment {

    protected DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    protected FooterNavigationView navigationView;
    protected ViewGroup contentContainer;

    private ActionBarDrawerToggle drawerToggle;
    protected Unbinder unbinder;

    /** The subclass's own layout, shown in the content container. */
    protected abstract int getLayoutId();

    protected abstract String getScreenName();

    /**
     * Overriding either name works: the navigation name defaults to the drawer one, which is null.
     */
    protected String getNavigationScreenName() {
        return getDrawerScreenName();
    }

    protected String getDrawerScreenName() {
        return null;
    }

    /** The options menu of the screen, or 0 for none. */
    protected int getMenuId() {
        return 0;
    }

    /** The drawer's footer, or 0 for none. */
    protected int getFooterLayoutId() {
        return 0;
    }

    protected void initViews(View view) {
    }

    protected void onNavigationItemSelected(@Nullable MenuItem item) {
    }

    protected void onDrawerItemSelected(@Nullable MenuItem item) {
    }

    protected void onFooterClicked(View view) {
    }

    protected void onAboutContractorClicked() {
    }

    protected void updateNavigationMenu() {
    }

    protected void updateDrawerMenu() {
    }

    /** Shows the drawer item with this title; a null title hides it. */
    protected void setupNavigationMenu(int itemId, @Nullable String title) {
        // Without a navigation view or a matching item, nothing changes.
        if (navigationView == null) return;
        MenuItem item = navigationView.getMenu().findItem(itemId);
        if (item == null) return;
        item.setVisible(title != null);
        if (title != null) item.setTitle(title);
    }

    protected void setMenuItemTitle(int itemId, @Nullable String title) {
        setupNavigationMenu(itemId, title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only screens that have a menu ask for onCreateOptionsMenu.
        setHasOptionsMenu(getMenuId() != 0);
    }

    @CallSuper
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ViewGroup content = root.findViewById(R.id.fnd_content_container);
        // The subclass layout goes in before binding so that its views can be found; a layout that
        // fills in later is handled by bindAvailable.
        inflater.inflate(getLayoutId(), content, true);
        unbinder = bindAvailable(root);

        // The toolbar and drawer setup read the bound fields, and initViews runs last so it sees
        // both set up.
        setupToolbar();
        setupDrawer();
        initViews(root);
        return root;
    }

    /**
     * Binds the views this layout holds. A subclass that fills its content later (the customer card
     * puts its own layout into the base's content container) cannot be bound yet: the binding of the
     * nearest superclass whose views are all here is used instead, and the subclass binds itself
     * once its views exist.
     */
    private Unbinder bindAvailable(View root) {
        try {
            return ButterKnife.bind(this, root);
        } catch (IllegalStateException missingView) {
            // Only classes from this one up to NavigationDrawerFragment are tried. The last of
            // these needs only the base layout's views.
            for (Class<?> cls = getClass().getSuperclass(); cls != null && NavigationDrawerFragment.class.isAssignableFrom(cls); cls = cls.getSuperclass()) {
                try {
                    // Uses Butter Knife's generated class name and its (target, View) constructor.
                    Class<?> binding = Class.forName(cls.getName() + "_ViewBinding");
                    return (Unbinder) binding.getConstructor(cls, View.class).newInstance(this, root);
                } catch (ReflectiveOperationException | IllegalStateException ignored) {
                    // try the next superclass
                }
            }
            // No superclass binding fits, so the first failure is reported.
            throw missingView;
        }
    }

    private void setupToolbar() {
        // The host must be an AppCompatActivity; the cast fails otherwise.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null || toolbar == null) return;
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (drawerLayout != null) {
            // The toggle draws the drawer icon in the toolbar, and syncState matches it to whether
            // the drawer is open now.
            drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.mhn_drawer_open, R.string.mhn_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    private void setupDrawer() {
        if (navigationView == null) return;
        navigationView.setNavigationItemSelectedListener(item -> {
            // Both hooks run, the navigation one first; returning true marks the item as chosen.
            closeDrawer();
            onNavigationItemSelected(item);
            onDrawerItemSelected(item);
            return true;
        });
        if (getFooterLayoutId() != 0) {
            navigationView.inflateFooter(getFooterLayoutId());
            View footer = navigationView.getFooter();
            if (footer instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) footer;
                // Only the footer's direct children get the click listener; a footer that is not a
                // ViewGroup gets none.
                for (int i = 0; i < group.getChildCount(); i++) {
                    group.getChildAt(i).setOnClickListener(this::onFooterClicked);
                }
            }
        }
        if (navigationView.getHeaderCount() > 0) {
            // Only the first header is clickable.
            navigationView.getHeaderView(0).setOnClickListener(v -> onAboutContractorClicked());
        }
        updateNavigationMenu();
        updateDrawerMenu();
    }

    protected void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
    }

    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /** An open drawer is closed first; otherwise the press is left to the screen. */
    public boolean onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops the items added before this fragment's, so the screen shows only its own menu.
        menu.clear();
        if (getMenuId() != 0) inflater.inflate(getMenuId(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home && drawerLayout != null) {
            if (isDrawerOpen()) closeDrawer();
            else drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Runs before unbind, which sets drawerLayout to null.
        if (drawerLayout != null && drawerToggle != null) drawerLayout.removeDrawerListener(drawerToggle);
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }
}
