/*
 * Gives typed access to the views of the row_inspection_section layout and holds the three values
 * bound into it: a visibility flag, an InspectionSection model and a SectionHolder. A caller gets
 * an instance from one of the static inflate or bind methods, then sets the values through the
 * abstract setters that a concrete subclass implements, and reads them back through getters that
 * return the protected fields as stored. Each factory without a component argument passes
 * DataBindingUtil's default component to the matching deprecated overload, which hands
 * R.layout.row_inspection_section to inflateInternal or to the base bind.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.peltaren.core.model.InspectionSection;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.SectionHolder;

public abstract class RowInspectionSectionBinding extends ViewDataBinding {

    /**
     * Receives the seven views that the subclass has already found in the inflated tree and stores
     * each in a final field, so the set of views cannot change for the life of the binding;
     * _localFieldCount goes unchanged to the base class.
     */
    protected RowInspectionSectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button expandButton
        , androidx.recyclerview.widget.RecyclerView sectionList
        , android.widget.LinearLayout sectionLayout
        , android.widget.TextView titleView
        , org.peltaren.ui.common.view.ActionEditText actionEdit
        , android.widget.TextView subtitleView
        , android.widget.TextView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandButton = expandButton;
        this.sectionList = sectionList;
        this.sectionLayout = sectionLayout;
        this.titleView = titleView;
        this.actionEdit = actionEdit;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    /**
     * Backing fields for the three bound values; only the subclass setters write them, so each
     * getter returns null until its setter has run.
     */
    @Bindable
    protected Boolean mVisible;
    @Bindable
    protected InspectionSection mModel;
    @Bindable
    protected SectionHolder mHolder;
    @NonNull
    public final android.widget.Button expandButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView sectionList;
    @NonNull
    public final android.widget.LinearLayout sectionLayout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final org.peltaren.ui.common.view.ActionEditText actionEdit;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView footerView;

    /**
     * An implementation must store the value and schedule a rebind; null is allowed and reaches
     * the views as whatever the subclass maps it to.
     */
    public abstract void setVisible(@Nullable Boolean Visible);

    @Nullable
    public Boolean getVisible() {
        return mVisible;
    }

    public abstract void setModel(@Nullable InspectionSection Model);

    @Nullable
    public InspectionSection getModel() {
        return mModel;
    }

    /**
     * The setter and getter are named for the section holder but read and write the field mHolder.
     */
    public abstract void setSectionHolder(@Nullable SectionHolder SectionHolder);

    @Nullable
    public SectionHolder getSectionHolder() {
        return mHolder;
    }

    /**
     * Delegates to the four-argument overload with the default component; with attachToRoot false
     * the row is built but not added to root.
     */
    @NonNull
    public static RowInspectionSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowInspectionSectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Single place where inflation of this layout happens for the root-taking overloads; component
     * is forwarded as given, including null.
     */
    @Deprecated
    @NonNull
    public static RowInspectionSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return org.peltaren.phone.databinding.RowInspectionSectionBinding.<RowInspectionSectionBinding>inflateInternal(inflater, R.layout.row_inspection_section, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static RowInspectionSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the returned root has no layout parameters
        // from a container.
        return org.peltaren.phone.databinding.RowInspectionSectionBinding.<RowInspectionSectionBinding>inflateInternal(inflater, R.layout.row_inspection_section, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from this layout, using the default component.
     */
    public static RowInspectionSectionBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowInspectionSectionBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding that is narrowed to this type by the cast.
        return (RowInspectionSectionBinding)bind(component, view, R.layout.row_inspection_section);
    }
}
