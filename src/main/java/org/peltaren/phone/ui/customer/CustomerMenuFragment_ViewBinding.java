/*
 * Binds the views of the customer menu layout to fields of a CustomerMenuFragment and routes their
 * taps to its handler methods, then undoes all of it in unbind. The constructor first lets the
 * navigation drawer binding do its part, then looks up each view by id, stores it on the fragment
 * and, for tappable views, also in a local field. Each tappable view gets a debounced click
 * listener that calls one fragment method. unbind must run at most once: it nulls the fragment's
 * fields, removes every listener through the local view fields, and only then lets the parent
 * binding clear its own views.
 */
package org.peltaren.phone.ui.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.NavigationDrawerFragment_ViewBinding;
import org.peltaren.phone.ui.view.CdbMenuButton;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.ui.common.view.ImageTextButtonView;

public class CustomerMenuFragment_ViewBinding extends NavigationDrawerFragment_ViewBinding {
    /**
     * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private CustomerMenuFragment target;

    /**
     * The tappable views are kept here as well as on the fragment, because unbind clears the
     * fragment's fields first and still needs these references to remove the listeners. The
     * customer card view exists only here.
     */
    private View callView;

    private View mailView;

    private View directionView;

    private View statusView;

    private View tasksView;

    private View measureView;

    private View photosView;

    private View productsView;

    private View inspectionView;

    private View customerCardView;

    @UiThread
    public CustomerMenuFragment_ViewBinding(final CustomerMenuFragment target, View source) {
        // The parent binding runs first so the drawer views are in place before this screen's
        // views are bound.
        super(target, source);

        this.target = target;

        View view;
        // Butter Knife's lookup throws if the id is absent from the inflated layout or the view
        // has the wrong type; the quoted text names the field in that error.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.fcm_customer_name, "field 'nameView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fcm_call, "field 'callBtn' and method 'onPhoneCallClicked'");
        target.callBtn = view;
        callView = view;
        // Butter Knife's debouncing listener drops a rapid second tap, so one quick double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhoneCallClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_mail, "field 'mailBtn' and method 'onMailClicked'");
        target.mailBtn = view;
        mailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_direction, "field 'directionBtn' and method 'onDirectionClicked'");
        target.directionBtn = view;
        directionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDirectionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_status, "field 'statusBtn' and method 'onStatusClicked'");
        // The view is cast to ImageTextButtonView only for the fragment field; the listener is set
        // on the uncast view kept in statusView.
        target.statusBtn = Utils.castView(view, R.id.fcm_status, "field 'statusBtn'", ImageTextButtonView.class);
        statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatusClicked();
            }
        });
        target.statusChooser = Utils.findRequiredViewAsType(source, R.id.fcm_status_chooser, "field 'statusChooser'", ScrollableChooser.class);
        // Tasks, measure, photos, products, inspection and the customer card all share
        // onMenuButtonClicked and pass the tapped view, so the handler tells them apart by that
        // view.
        view = Utils.findRequiredView(source, R.id.fcm_tasks, "field 'tasksButton' and method 'onMenuButtonClicked'");
        target.tasksButton = Utils.castView(view, R.id.fcm_tasks, "field 'tasksButton'", CdbMenuButton.class);
        tasksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_measure, "field 'measureButton' and method 'onMenuButtonClicked'");
        target.measureButton = Utils.castView(view, R.id.fcm_measure, "field 'measureButton'", CdbMenuButton.class);
        measureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_project_photos, "field 'photosButton' and method 'onMenuButtonClicked'");
        target.photosButton = Utils.castView(view, R.id.fcm_project_photos, "field 'photosButton'", CdbMenuButton.class);
        photosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_products, "field 'productsButton' and method 'onMenuButtonClicked'");
        target.productsButton = Utils.castView(view, R.id.fcm_products, "field 'productsButton'", CdbMenuButton.class);
        productsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fcm_inspection_tool, "field 'inspectionButton' and method 'onMenuButtonClicked'");
        target.inspectionButton = Utils.castView(view, R.id.fcm_inspection_tool, "field 'inspectionButton'", CdbMenuButton.class);
        inspectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked(v);
            }
        });
        target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fcm_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
        target.guidelineMenu = Utils.findRequiredViewAsType(source, R.id.fcm_guide_top, "field 'guidelineMenu'", Guideline.class);
        target.menuContainer = Utils.findRequiredViewAsType(source, R.id.fcm_menu_container, "field 'menuContainer'", ViewGroup.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.fcm_root_view, "field 'rootView'", ConstraintLayout.class);
        // Bound without a type argument, so any view class at this id is accepted.
        target.infoTextView = Utils.findRequiredView(source, R.id.fcm_info_text, "field 'infoTextView'");
        // Only a click handler is bound here; the fragment keeps no field for the customer card.
        view = Utils.findRequiredView(source, R.id.fcm_customer_card, "method 'onMenuButtonClicked'");
        customerCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and cleared before anything else, so a repeated unbind throws
        // rather than touching views that are already released.
        CustomerMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.callBtn = null;
        target.mailBtn = null;
        target.directionBtn = null;
        target.statusBtn = null;
        target.statusChooser = null;
        target.tasksButton = null;
        target.measureButton = null;
        target.photosButton = null;
        target.productsButton = null;
        target.inspectionButton = null;
        target.snackbarContainer = null;
        target.guidelineMenu = null;
        target.menuContainer = null;
        target.rootView = null;
        target.infoTextView = null;

        // Removing each listener drops the view's reference to the anonymous listener that holds
        // the fragment.
        callView.setOnClickListener(null);
        callView = null;
        mailView.setOnClickListener(null);
        mailView = null;
        directionView.setOnClickListener(null);
        directionView = null;
        statusView.setOnClickListener(null);
        statusView = null;
        tasksView.setOnClickListener(null);
        tasksView = null;
        measureView.setOnClickListener(null);
        measureView = null;
        photosView.setOnClickListener(null);
        photosView = null;
        productsView.setOnClickListener(null);
        productsView = null;
        inspectionView.setOnClickListener(null);
        inspectionView = null;
        customerCardView.setOnClickListener(null);
        customerCardView = null;

        // Called last so the drawer bindings are cleared only after this screen's bindings.
        super.unbind();
    }
}
