/*
 * Declares the data-binding class for the fragment_inspection_specs layout: it exposes each view
 * in that layout as a public final field and holds the bindable InspectionSummaryViewModel that
 * subclasses render. A subclass constructor receives the views that ViewDataBinding mapped from
 * the inflated layout and passes the local field count to the base class, which uses it to track
 * observables. The static inflate and bind overloads all end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout resource, and the overloads without a component pass
 * the DataBindingUtil default component. Callers obtain an instance from one of these factories
 * and then supply the view model through setViewModel.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.ExpandableInspectionView;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionSummaryViewModel;
import org.peltaren.phone.ui.view.PicassoImageView;

/**
 * Abstract because observing the view model and pushing its values into the views is left to the
 * concrete subclass that implements setViewModel.
 */
public abstract class InspectionSpecsBinding extends ViewDataBinding {
    /**
     * Every view field is final and set exactly once by the constructor, so the references stay
     * fixed for the life of the binding.
     */
    @NonNull
    public final ExpandableInspectionView expandableGeneral;
    @NonNull
    public final TextView helpText;
    @NonNull
    public final EditText inputArea;
    @NonNull
    public final EditText inputHeight;
    @NonNull
    public final EditText inputLength;
    @NonNull
    public final EditText inputWidth;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final Spinner spinnerType;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ExpandableInspectionView expandableMeasurements;
    @NonNull
    public final ExpandableInspectionView expandableMaterials;
    @NonNull
    public final ExpandableInspectionView expandableNotes;
    @NonNull
    public final ExpandableInspectionView expandableRoofing;
    @NonNull
    public final ExpandableInspectionView expandablePhotos;
    @NonNull
    public final RelativeLayout photoContainer;
    @NonNull
    public final PicassoImageView photoImage;
    @NonNull
    public final TextView notesLabel;
    /**
     * Annotated with Bindable so property-change notifications for the view model variable can be
     * raised; it is null until setViewModel is called.
     */
    @Bindable
    protected InspectionSummaryViewModel viewModel;

    /**
     * The parameter order differs from the field declaration order, so a subclass must pass the
     * views in this parameter order.
     */
    protected InspectionSpecsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandableInspectionView expandableGeneral
        , TextView helpText
        , ExpandableInspectionView expandableRoofing
        , PicassoImageView photoImage
        , RelativeLayout photoContainer
        , TextView titleText
        , ExpandableInspectionView expandableMaterials
        , ExpandableInspectionView expandableNotes
        , TextView notesLabel
        , ExpandableInspectionView expandableMeasurements
        , ScrollView scrollContainer
        , ConstraintLayout rootLayout
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
        , EditText inputWidth
        , Spinner spinnerType
        , EditText inputLength
        , EditText inputHeight
        , EditText inputArea
        , ExpandableInspectionView expandablePhotos
    ) {
        // The local field count tells ViewDataBinding how many observable slots to reserve for
        // registrations made by the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableGeneral = expandableGeneral;
        this.helpText = helpText;
        this.expandableRoofing = expandableRoofing;
        this.photoImage = photoImage;
        this.photoContainer = photoContainer;
        this.titleText = titleText;
        this.expandableMaterials = expandableMaterials;
        this.expandableNotes = expandableNotes;
        this.notesLabel = notesLabel;
        this.expandableMeasurements = expandableMeasurements;
        this.scrollContainer = scrollContainer;
        this.rootLayout = rootLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.inputWidth = inputWidth;
        this.spinnerType = spinnerType;
        this.inputLength = inputLength;
        this.inputHeight = inputHeight;
        this.inputArea = inputArea;
        this.expandablePhotos = expandablePhotos;
    }

    /**
     * Inflates without a parent, using the default binding component.
     */
    @NonNull
    public static InspectionSpecsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The in flag states whether the inflated layout is attached to root; root may be null, in
     * which case nothing is attached.
     */
    @NonNull
    public static InspectionSpecsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean in) {
        return inflate(inflater, root, in, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InspectionSpecsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean in, @Nullable Object _bindingComponent) {
        // inflateInternal inflates the layout resource and builds its binding, so the cast holds
        // only for this layout's binding.
        return (InspectionSpecsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_inspection_specs, root, in, _bindingComponent);
    }

    @NonNull
    @Deprecated
    public static InspectionSpecsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // Passing a null parent and false means the inflated view is neither attached nor sized
        // against a parent.
        return (InspectionSpecsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_inspection_specs, null, false, _bindingComponent);
    }

    /**
     * Builds a binding over a view that was already inflated from fragment_inspection_specs.
     */
    public static InspectionSpecsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InspectionSpecsBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (InspectionSpecsBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.fragment_inspection_specs);
    }

    /**
     * Returns whatever setViewModel last stored, or null if it was never called.
     */
    @Nullable
    public InspectionSummaryViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable InspectionSummaryViewModel viewModel);
}
