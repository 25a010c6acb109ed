/*
 * Finds the four views of the navigation drawer layout in a given root view and stores them in the
 * fragment's fields, then clears them again on unbind. The constructor needs the layout already
 * inflated into source. The target reference also records whether the binding is still live, so
 * unbind works only once.
 */
package org.peltaren.phone.ui.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.FooterNavigationView;

/**
 * Butter Knife binding of NavigationDrawerFragment's views (fragment_navigation_drawer); the
 * bindings of its subclasses extend it.
 */
public class NavigationDrawerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until the first unbind, which sets it to null so that a
     * second unbind throws.
     */
    private NavigationDrawerFragment target;

    @UiThread
    public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
        this.target = target;
        // Each lookup fails at once if the id is absent from source or the view has another type,
        // and the quoted text names the field in that error.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.fnd_drawer, "field 'drawerLayout'", DrawerLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fnd_toolbar, "field 'toolbar'", Toolbar.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.fnd_navigation_view, "field 'navigationView'", FooterNavigationView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.fnd_content_container, "field 'contentContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavigationDrawerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked cleared before the fields are emptied, so a repeated call fails at
        // the check above.
        this.target = null;
        target.drawerLayout = null;
        target.toolbar = null;
        target.navigationView = null;
        target.contentContainer = null;
    }
}
