/*
 * Pushes the visibility flag, section model and section holder into the row's views, recomputing
 * only what a change affects. Each setter records one bit in mDirtyFlags and requests a rebind;
 * executeBindings later takes and clears all bits under the lock, then tests them against masks.
 * Visibility drives three views, the model and holder together produce the title text, and the
 * holder alone supplies two click listeners. The listeners are small reusable objects that forward
 * clicks to the holder, so a new holder replaces their target instead of creating new listener
 * objects.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.SectionHolder;

public class RowInspectionSectionBindingImpl extends RowInspectionSectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids that mapBindings must find even though no expression is bound to them; their slots 6
        // and 7 fill the footerView and actionEdit parameters below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.risTitlePrefix, 6);
        sViewsWithIds.put(R.id.risSectionTitle, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    // variables
    private org.peltaren.phone.databinding.RowInspectionSectionBindingImpl.SectionFClickListener mSectionHolderOnFooterClickA;
    /**
     * Listener objects are kept across rebinds and retargeted through setValue; they stay null
     * until a holder is first bound.
     */
    private org.peltaren.phone.databinding.RowInspectionSectionBindingImpl.SectionEClickListener mSectionHolderOnEditClickA;

    public RowInspectionSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the eight views of the tree into an array indexed by the slots given in the
        // layout and in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowInspectionSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because none of the bound values is observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (org.peltaren.ui.common.view.ActionEditText) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views, leaving
        // the tags free for other code.
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.expandButton.setTag(null);
        this.sectionList.setTag(null);
        this.sectionLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the views reflect the values even before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 3 is set, and every mask in executeBindings includes it, so the next
                // bind runs every branch.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a setter or invalidation has not yet been applied to the
            // views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the variable ids used for this layout's three values; any other id returns false
        // so the caller knows the value does not belong here.
        if (36 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (55 == variableId) {
            setModel((org.peltaren.core.model.InspectionSection) variable);
        }
        else if (29 == variableId) {
            setSectionHolder((org.peltaren.phone.ui.inspection.adapter.SectionHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            // The bit is set under the lock that executeBindings uses when it takes and clears the
            // flags, so a change made during a bind is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable org.peltaren.core.model.InspectionSection Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setSectionHolder(@Nullable org.peltaren.phone.ui.inspection.adapter.SectionHolder SectionHolder) {
        this.mHolder = SectionHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Worked example: after only setModel the flags are 0x2, so 0x2 & 0x9 is 0 and visibility is
     * untouched, 0x2 & 0xe recomputes the label, and 0x2 & 0xc leaves the listeners alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared together so a setter running after this point marks a
            // fresh rebind.
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = mVisible;
        boolean boolUnbox_visible = false;
        org.peltaren.core.model.InspectionSection model = mModel;
        java.lang.String sectionHolderGetSectionLabelModel = null;
        org.peltaren.phone.ui.inspection.adapter.SectionHolder sectionHolder = mHolder;
        org.peltaren.phone.databinding.RowInspectionSectionBindingImpl.SectionFClickListener sectionHolderOnFooterClickA = null;
        org.peltaren.phone.databinding.RowInspectionSectionBindingImpl.SectionEClickListener sectionHolderOnEditClickA = null;

        if ((dirtyFlags & 0x9L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag binds as not visible.
            boolUnbox_visible = androidx.databinding.ViewDataBinding.safeUnbox(visible);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (sectionHolder != null) {
                // The label comes from the holder applied to the model; with no holder it stays
                // null and the title text is cleared.
                sectionHolderGetSectionLabelModel = sectionHolder.getSectionLabel(model);
            }
            // Only a holder change or full invalidation rebuilds listeners; with a null holder
            // both locals stay null, so the views lose their listeners below.
            if ((dirtyFlags & 0xcL) != 0 && sectionHolder != null) {
                // listener stubs are created once and reused
                if (mSectionHolderOnFooterClickA == null) {
                    mSectionHolderOnFooterClickA = new org.peltaren.phone.databinding.RowInspectionSectionBindingImpl.SectionFClickListener();
                }
                // setValue returns null for a null holder and the same object otherwise, so one
                // listener instance serves every rebind.
                sectionHolderOnFooterClickA = mSectionHolderOnFooterClickA.setValue(sectionHolder);
                if (mSectionHolderOnEditClickA == null) {
                    mSectionHolderOnEditClickA = new org.peltaren.phone.databinding.RowInspectionSectionBindingImpl.SectionEClickListener();
                }
                sectionHolderOnEditClickA = mSectionHolderOnEditClickA.setValue(sectionHolder);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The expand button forwards to onEditClick and the title view forwards to
            // onFooterClick.
            this.expandButton.setOnClickListener(sectionHolderOnEditClickA);
            this.titleView.setOnClickListener(sectionHolderOnFooterClickA);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, sectionHolderGetSectionLabelModel);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // One flag drives three views at once: the inner linear layout, the section list and
            // the subtitle.
            org.peltaren.ui.binding.BindingAdapters.setBoolVisibility(this.mboundView3, boolUnbox_visible);
            org.peltaren.ui.binding.BindingAdapters.setBoolVisibility(this.sectionList, boolUnbox_visible);
            org.peltaren.ui.binding.BindingAdapters.setBoolVisibility(this.subtitleView, boolUnbox_visible);
        }
    }
    // Listener Stub Implementations
    public static class SectionFClickListener implements android.view.View.OnClickListener{
        private SectionHolder value;
        public SectionFClickListener setValue(SectionHolder value) {
            this.value = value;
            // Returning null for a null holder lets the caller pass the result straight to
            // setOnClickListener to remove the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences the holder without a check; it is attached to a view only when setValue
            // received a non-null holder.
            this.value.onFooterClick(arg0); 
        }
    }
    public static class SectionEClickListener implements android.view.View.OnClickListener{
        private SectionHolder value;
        public SectionEClickListener setValue(SectionHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEditClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visible
        flag 1 (0x2L): model
        flag 2 (0x4L): sectionHolder
        flag 3 (0x8L): null
    flag mapping end*/
}
