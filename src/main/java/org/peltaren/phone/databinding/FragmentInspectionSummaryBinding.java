/*
 * Keeps an InspectionSummaryViewModel and the inspection summary layout in step in both
 * directions. Model to view: the view model, or one of its observable fields or commands, sends a
 * change to onFieldChange, which sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits, rereads only the getters whose bits are set, and pushes the
 * values into six expandable sections, two number inputs, a month input, a year input, a spinner
 * and a photo. View to model: eleven InverseBindingListener instances are attached on the
 * full-refresh pass, and each one copies one widget's edited value into its view-model setter.
 * mDirtyFlags is only read or written inside synchronized(this).
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import format.NumberFormatter;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.binding.adapter.InspectionBindingAdapter;
import org.peltaren.phone.ui.binding.adapter.MonthYearBindingAdapter;
import org.peltaren.phone.ui.inspection.view.ExpandableInspectionView;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionSummaryViewModel;
import org.peltaren.phone.ui.view.PicassoImageView;
import org.peltaren.ui.binding.BindingAdapters;
import org.peltaren.ui.binding.RelayCommand;

public class FragmentInspectionSummaryBinding extends InspectionSpecsBinding {
    /**
     * Null because the layout includes no sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have an id but no bound expression to their slots, 14 to 21, in
     * the array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The eleven listeners below carry user edits back to the view model, one widget each; the
     * constructor creates them and executeBindings attaches them.
     */
    private InverseBindingListener firstEditListener;
    private InverseBindingListener secondEditListener;
    private InverseBindingListener thirdEditListener;
    private InverseBindingListener fourthEditListener;
    private InverseBindingListener fifthEditListener;
    private InverseBindingListener sixthEditListener;
    private InverseBindingListener seventhEditListener;
    private InverseBindingListener eighthEditListener;
    private InverseBindingListener ninthEditListener;
    private InverseBindingListener tenthEditListener;
    private InverseBindingListener eleventhEditListener;
    /**
     * Pending-work bits. Bits 0x1 to 0x10 track observable slots 0 to 4, 0x20 the view model as a
     * whole, 0x40 to 0x20000 single view-model properties, and 0x40000 a full refresh. Example: a
     * change in slot 2 sets 0x4, so the next pass rereads getFrontPhoto and updates photoImage
     * only.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fis_specs_container, 14);
        sViewsWithIds.put(R.id.fis_image_container, 15);
        sViewsWithIds.put(R.id.fis_image_title, 16);
        sViewsWithIds.put(R.id.fis_title_stories, 17);
        sViewsWithIds.put(R.id.fis_title_age, 18);
        sViewsWithIds.put(R.id.fis_hint_age, 19);
        sViewsWithIds.put(R.id.fis_title_last_repair, 20);
        sViewsWithIds.put(R.id.fis_title_material, 21);
    }

    public FragmentInspectionSummaryBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks the root and fills a 22-element array: slots 0 to 13 come from the
        // bound views and slots 14 to 21 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, FragmentInspectionSummaryBinding.sIncludes, FragmentInspectionSummaryBinding.sViewsWithIds));
    }

    private FragmentInspectionSummaryBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // The 6 is the number of observable slots (0 to 5) that updateRegistration uses. Each
        // array index is cast to the view type the base constructor expects at that position, and
        // index 0 is the root ConstraintLayout.
        super(bindingComponent, root, 6, (ExpandableInspectionView)array[9], (TextView)array[19], (ExpandableInspectionView)array[8], (PicassoImageView)array[5], (RelativeLayout)array[15], (TextView)array[16], (ExpandableInspectionView)array[12], (ExpandableInspectionView)array[11], (TextView)array[13], (ExpandableInspectionView)array[7], (ScrollView)array[14], (ConstraintLayout)array[0], (TextView)array[18], (TextView)array[20], (TextView)array[21], (TextView)array[17], (EditText)array[2], (Spinner)array[6], (EditText)array[3], (EditText)array[4], (EditText)array[1], (ExpandableInspectionView)array[10]);
        // Each listener reads the widget's current value and writes it through the matching setter
        // only when a view model is bound; without one, the edit is not stored.
        this.firstEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String description = InspectionBindingAdapter.getDescription(FragmentInspectionSummaryBinding.this.expandableGeneral);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setCondition(description);
                }
            }
        };
        this.secondEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String description = InspectionBindingAdapter.getDescription(FragmentInspectionSummaryBinding.this.expandableRoofing);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setHistory(description);
                }
            }
        };
        this.thirdEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String description = InspectionBindingAdapter.getDescription(FragmentInspectionSummaryBinding.this.expandableMaterials);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setOther(description);
                }
            }
        };
        this.fourthEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String description = InspectionBindingAdapter.getDescription(FragmentInspectionSummaryBinding.this.expandableNotes);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setRecommendations(description);
                }
            }
        };
        this.fifthEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String description = InspectionBindingAdapter.getDescription(FragmentInspectionSummaryBinding.this.expandableMeasurements);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setScope(description);
                }
            }
        };
        // The text of inputWidth is parsed into the stories value, while executeBindings formats
        // getStories back into the same field.
        this.sixthEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String text = TextViewBindingAdapter.getTextString(FragmentInspectionSummaryBinding.this.inputWidth);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    NumberFormatter.parse(text);
                    viewModel.setStories(NumberFormatter.parse(text));
                }
            }
        };
        // Copies the spinner's selected value into the chosen material.
        this.seventhEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String selectedValue = BindingAdapters.getSelectedValue(FragmentInspectionSummaryBinding.this.spinnerType);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setChosenMaterial(selectedValue);
                }
            }
        };
        // The month of inputLength goes to setMonthRepair as an Integer, which may be null.
        this.eighthEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final Integer month = MonthYearBindingAdapter.getMonth(FragmentInspectionSummaryBinding.this.inputLength);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setMonthRepair(month);
                }
            }
        };
        // The year of inputHeight goes to setYearRepair as an Integer, which may be null.
        this.ninthEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final Integer year = MonthYearBindingAdapter.getYear(FragmentInspectionSummaryBinding.this.inputHeight);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setYearRepair(year);
                }
            }
        };
        // The text of inputArea is parsed into the roof age, which executeBindings formats back
        // into the same field.
        this.tenthEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String text = TextViewBindingAdapter.getTextString(FragmentInspectionSummaryBinding.this.inputArea);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    NumberFormatter.parse(text);
                    viewModel.setRoofAge(NumberFormatter.parse(text));
                }
            }
        };
        // The description of expandablePhotos is stored through setWork.
        this.eleventhEditListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String description = InspectionBindingAdapter.getDescription(FragmentInspectionSummaryBinding.this.expandablePhotos);
                final InspectionSummaryViewModel viewModel = FragmentInspectionSummaryBinding.this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.setWork(description);
                }
            }
        };
        // All bits are set for the moment; invalidateAll below replaces this with the full-refresh
        // bit alone.
        this.mDirtyFlags = -1L;
        // The six expandable sections get distinct string tags, "0" to "5". The other bound views
        // have their tags cleared after mapping, and setRootTag links the root view to this
        // binding.
        this.expandableGeneral.setTag("2");
        this.expandableRoofing.setTag("1");
        this.photoImage.setTag(null);
        this.expandableMaterials.setTag("5");
        this.expandableNotes.setTag("4");
        this.notesLabel.setTag(null);
        this.expandableMeasurements.setTag("0");
        this.rootLayout.setTag(null);
        this.inputWidth.setTag(null);
        this.spinnerType.setTag(null);
        this.inputLength.setTag(null);
        this.inputHeight.setTag(null);
        this.inputArea.setTag(null);
        this.expandablePhotos.setTag("3");
        this.setRootTag(root);
        // Schedules the first full pass, which fills every view and attaches the eleven listeners.
        this.invalidateAll();
    }

    /**
     * n is a property id sent by the view model. Each known id sets the one bit whose getter must
     * be reread, so one property change refreshes one view. Id 0 is the data-binding id for all
     * properties; it sets 0x20, the same bit as a new view model, so everything that depends on
     * the view model is refreshed. Unknown ids return false, and no rebind is asked for.
     */
    private boolean onChangeViewModel(final InspectionSummaryViewModel viewModel, final int n) {
        switch (n) {
            default: {
                return false;
            }
            // Rereads getYearRepair into inputHeight.
            case 64: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x200;
                    return true;
                }
            }
            // Rereads getRecommendations into expandableNotes.
            case 63: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000;
                    return true;
                }
            }
            // Rereads getRoofAge into inputArea.
            case 59: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x40;
                    return true;
                }
            }
            // Rereads getScope into expandableMeasurements.
            case 53: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000;
                    return true;
                }
            }
            // Shares bit 0x8 with slot 3, so the save command is fetched again, registered again
            // and handed to all six sections.
            case 52: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                    return true;
                }
            }
            // Rereads getStories into inputWidth.
            case 51: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x80;
                    return true;
                }
            }
            // Rereads getWork into expandablePhotos.
            case 50: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000;
                    return true;
                }
            }
            // Rereads getOther into expandableMaterials.
            case 42: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000;
                    return true;
                }
            }
            // Rereads getMonthRepair into inputLength.
            case 41: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x100;
                    return true;
                }
            }
            // Rereads getMaterials as the spinner entries.
            case 40: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x400;
                    return true;
                }
            }
            // Shares bit 0x1 with slot 0, so the load-description command is fetched again and
            // bound to notesLabel.
            case 39: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                    return true;
                }
            }
            // Rereads getHistory into expandableRoofing.
            case 28: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000;
                    return true;
                }
            }
            // Shares bit 0x4 with slot 2, so the front-photo field is fetched again and registered
            // again.
            case 27: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                    return true;
                }
            }
            // Shares bit 0x10 with slot 4, so the expand command is fetched again.
            case 25: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                    return true;
                }
            }
            // Rereads getCondition into expandableGeneral.
            case 20: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000;
                    return true;
                }
            }
            // Rereads getChosenMaterial as the spinner selection.
            case 17: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x800;
                    return true;
                }
            }
            // Shares bit 0x2 with slot 1, so the chosen-category field is fetched again.
            case 16: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                    return true;
                }
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x20;
                    return true;
                }
            }
        }
    }

    /**
     * Slot 1 holds the chosen-category field; only id 0, its value change, counts, and it marks
     * the expanded state of all six sections stale.
     */
    private boolean onChangeIntegerObservable(final ObservableField<Integer> observable, final int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                    return true;
                }
            }
        }
    }

    /**
     * Slot 4 holds the expand command; a change to it marks the six sections' expand handlers
     * stale.
     */
    private boolean onChangeExpandableValue(final RelayCommand<ExpandableInspectionView> relayCommand, final int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                    return true;
                }
            }
        }
    }

    /**
     * Slot 2 holds the front-photo field; a change to it marks photoImage stale.
     */
    private boolean onChangeStringObservable(final ObservableField<String> observable, final int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                    return true;
                }
            }
        }
    }

    /**
     * Slot 0 holds the load-description command bound to notesLabel.
     */
    private boolean onChangeObjectValue(final RelayCommand<Object> relayCommand, final int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                    return true;
                }
            }
        }
    }

    /**
     * Slot 3 holds the save-description command shared by the six sections.
     */
    private boolean onChangeStringValue(final RelayCommand<String> relayCommand, final int n) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                    return true;
                }
            }
        }
    }

    @Override
    public void setViewModel(@Nullable final InspectionSummaryViewModel viewModel) {
        // Registering in slot 5 routes the view model's own notifications to onChangeViewModel; a
        // null view model replaces that registration with none.
        this.updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 appears in every view-model mask of executeBindings, so the next pass rereads
            // all values from the new view model.
            this.mDirtyFlags |= 0x20;
        }
        // 62 is the variable id that setVariable also accepts for the view model.
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit, including the full-refresh bit, is still waiting for
            // executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits instead of adding to them; 0x40000 is in every mask of
            // executeBindings, so the pass that follows updates every view and attaches the
            // listeners.
            this.mDirtyFlags = 262144L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 5: {
                return this.onChangeViewModel((InspectionSummaryViewModel)o, n2);
            }
            case 4: {
                return this.onChangeExpandableValue((RelayCommand)o, n2);
            }
            case 3: {
                return this.onChangeStringValue((RelayCommand)o, n2);
            }
            case 2: {
                return this.onChangeStringObservable((ObservableField)o, n2);
            }
            case 1: {
                return this.onChangeIntegerObservable((ObservableField)o, n2);
            }
            case 0: {
                return this.onChangeObjectValue((RelayCommand)o, n2);
            }
        }
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives during the
            // pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final InspectionSummaryViewModel viewModel = this.viewModel;
        // 0x7FFFF covers every bit from 0x1 to 0x40000; when none is set, the reading phase is
        // skipped.
        final long n = mDirtyFlags & 0x7FFFFL;
        RelayCommand<String> saveCommand = null;
        List entries = null;
        String widthText = null;
        Integer month = null;
        String photoSource = null;
        RelayCommand<ExpandableInspectionView> expandCommand = null;
        RelayCommand<Object> command = null;
        Integer expanded = null;
        String areaText = null;
        String generalText = null;
        String photosText = null;
        String materialsText = null;
        Integer year = null;
        String measurementsText = null;
        String notesText = null;
        String roofingText = null;
        String spinnerValue = null;
        if (n != 0L) {
            // 0x40021 is the full-refresh bit, the view-model bit or the slot-0 bit. Registering
            // again moves slot 0 to the current command, or to null when no view model is bound.
            if ((mDirtyFlags & 0x40021L) != 0x0L) {
                if (viewModel != null) {
                    command = viewModel.getLoadDescriptionCommand();
                }
                this.updateRegistration(0, command);
            }
            if ((mDirtyFlags & 0x40420L) != 0x0L && viewModel != null) {
                entries = viewModel.getMaterials();
            }
            if ((mDirtyFlags & 0x60020L) != 0x0L && viewModel != null) {
                materialsText = viewModel.getOther();
            }
            if ((mDirtyFlags & 0x44020L) != 0x0L && viewModel != null) {
                generalText = viewModel.getCondition();
            }
            if ((mDirtyFlags & 0x48020L) != 0x0L && viewModel != null) {
                photosText = viewModel.getWork();
            }
            if ((mDirtyFlags & 0x40060L) != 0x0L) {
                // With no view model the age stays 0, so inputArea shows the formatted zero rather
                // than staying empty.
                int area = 0;
                if (viewModel != null) {
                    area = viewModel.getRoofAge();
                }
                areaText = NumberFormatter.format(area);
            }
            if ((mDirtyFlags & 0x400a0L) != 0x0L) {
                // With no view model the stories value stays 0 and is formatted for inputWidth.
                int width = 0;
                if (viewModel != null) {
                    width = viewModel.getStories();
                }
                widthText = NumberFormatter.format(width);
            }
            if ((mDirtyFlags & 0x40022L) != 0x0L) {
                ObservableField<Integer> expandedField = null;
                if (viewModel != null) {
                    expandedField = viewModel.getChosenCategory();
                }
                // Slot 1 follows the current chosen-category field, so its later value changes
                // reach onChangeIntegerObservable; expanded stays null when the field is null.
                this.updateRegistration(1, expandedField);
                if (expandedField != null) {
                    expanded = expandedField.get();
                }
            }
            if ((mDirtyFlags & 0x40220L) != 0x0L && viewModel != null) {
                year = viewModel.getYearRepair();
            }
            if ((mDirtyFlags & 0x40120L) != 0x0L && viewModel != null) {
                month = viewModel.getMonthRepair();
            }
            if ((mDirtyFlags & 0x50020L) != 0x0L && viewModel != null) {
                notesText = viewModel.getRecommendations();
            }
            if ((mDirtyFlags & 0x40024L) != 0x0L) {
                ObservableField<String> photoField = null;
                if (viewModel != null) {
                    photoField = viewModel.getFrontPhoto();
                }
                // Slot 2 follows the current front-photo field; photoSource stays null when the
                // field is null.
                this.updateRegistration(2, photoField);
                if (photoField != null) {
                    photoSource = photoField.get();
                }
            }
            if ((mDirtyFlags & 0x41020L) != 0x0L && viewModel != null) {
                measurementsText = viewModel.getScope();
            }
            if ((mDirtyFlags & 0x40028L) != 0x0L) {
                if (viewModel != null) {
                    saveCommand = viewModel.getSaveDescriptionCommand();
                }
                this.updateRegistration(3, saveCommand);
            }
            if ((mDirtyFlags & 0x42020L) != 0x0L && viewModel != null) {
                roofingText = viewModel.getHistory();
            }
            if ((mDirtyFlags & 0x40820L) != 0x0L && viewModel != null) {
                spinnerValue = viewModel.getChosenMaterial();
            }
            if ((mDirtyFlags & 0x40030L) != 0x0L) {
                if (viewModel != null) {
                    expandCommand = viewModel.getExpandCommand();
                }
                this.updateRegistration(4, expandCommand);
            }
        }
        if ((mDirtyFlags & 0x40022L) != 0x0L) {
            // All six sections receive the same chosen-category value.
            InspectionBindingAdapter.setExpanded(this.expandableGeneral, expanded);
            InspectionBindingAdapter.setExpanded(this.expandableRoofing, expanded);
            InspectionBindingAdapter.setExpanded(this.expandableMaterials, expanded);
            InspectionBindingAdapter.setExpanded(this.expandableNotes, expanded);
            InspectionBindingAdapter.setExpanded(this.expandableMeasurements, expanded);
            InspectionBindingAdapter.setExpanded(this.expandablePhotos, expanded);
        }
        if ((mDirtyFlags & 0x40030L) != 0x0L) {
            InspectionBindingAdapter.setExpandCommand(this.expandableGeneral, expandCommand);
            InspectionBindingAdapter.setExpandCommand(this.expandableRoofing, expandCommand);
            InspectionBindingAdapter.setExpandCommand(this.expandableMaterials, expandCommand);
            InspectionBindingAdapter.setExpandCommand(this.expandableNotes, expandCommand);
            InspectionBindingAdapter.setExpandCommand(this.expandableMeasurements, expandCommand);
            InspectionBindingAdapter.setExpandCommand(this.expandablePhotos, expandCommand);
        }
        if ((mDirtyFlags & 0x40028L) != 0x0L) {
            InspectionBindingAdapter.setExpandableSaveDescriptionCommand(this.expandableGeneral, saveCommand);
            InspectionBindingAdapter.setExpandableSaveDescriptionCommand(this.expandableRoofing, saveCommand);
            InspectionBindingAdapter.setExpandableSaveDescriptionCommand(this.expandableMaterials, saveCommand);
            InspectionBindingAdapter.setExpandableSaveDescriptionCommand(this.expandableNotes, saveCommand);
            InspectionBindingAdapter.setExpandableSaveDescriptionCommand(this.expandableMeasurements, saveCommand);
            InspectionBindingAdapter.setExpandableSaveDescriptionCommand(this.expandablePhotos, saveCommand);
        }
        if ((mDirtyFlags & 0x44020L) != 0x0L) {
            InspectionBindingAdapter.setDescription(this.expandableGeneral, generalText);
        }
        if ((mDirtyFlags & 0x40000L) != 0x0L) {
            // Runs only on a full refresh (bit 0x40000), so the eleven listeners are attached
            // after invalidateAll and not on later partial passes.
            InspectionBindingAdapter.setDescriptionAttrChanged(this.expandableGeneral, this.firstEditListener);
            InspectionBindingAdapter.setDescriptionAttrChanged(this.expandableRoofing, this.secondEditListener);
            InspectionBindingAdapter.setDescriptionAttrChanged(this.expandableMaterials, this.thirdEditListener);
            InspectionBindingAdapter.setDescriptionAttrChanged(this.expandableNotes, this.fourthEditListener);
            InspectionBindingAdapter.setDescriptionAttrChanged(this.expandableMeasurements, this.fifthEditListener);
            // The three nulls leave the before, on and after text callbacks unset; only the change
            // listener is given.
            TextViewBindingAdapter.setTextWatcher(this.inputWidth, null, null, null, this.sixthEditListener);
            BindingAdapters.setSelectedValueAttrChanged(this.spinnerType, this.seventhEditListener);
            MonthYearBindingAdapter.setMonthAttrChanged(this.inputLength, this.eighthEditListener);
            MonthYearBindingAdapter.setYearAttrChanged(this.inputHeight, this.ninthEditListener);
            TextViewBindingAdapter.setTextWatcher(this.inputArea, null, null, null, this.tenthEditListener);
            InspectionBindingAdapter.setDescriptionAttrChanged(this.expandablePhotos, this.eleventhEditListener);
        }
        if ((mDirtyFlags & 0x42020L) != 0x0L) {
            InspectionBindingAdapter.setDescription(this.expandableRoofing, roofingText);
        }
        if ((mDirtyFlags & 0x40024L) != 0x0L) {
            this.photoImage.setSource(photoSource);
        }
        if ((mDirtyFlags & 0x60020L) != 0x0L) {
            InspectionBindingAdapter.setDescription(this.expandableMaterials, materialsText);
        }
        if ((mDirtyFlags & 0x50020L) != 0x0L) {
            InspectionBindingAdapter.setDescription(this.expandableNotes, notesText);
        }
        if ((mDirtyFlags & 0x40021L) != 0x0L) {
            BindingAdapters.setClickCommand(this.notesLabel, command);
        }
        if ((mDirtyFlags & 0x41020L) != 0x0L) {
            InspectionBindingAdapter.setDescription(this.expandableMeasurements, measurementsText);
        }
        if ((mDirtyFlags & 0x400A0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.inputWidth, widthText);
        }
        if ((mDirtyFlags & 0x40420L) != 0x0L) {
            // Entries are applied before the selected value within a pass, so on a full refresh
            // the selection is set against the new list.
            BindingAdapters.setEntries(this.spinnerType, entries);
        }
        if ((mDirtyFlags & 0x40820L) != 0x0L) {
            BindingAdapters.setSelectedValue(this.spinnerType, spinnerValue);
        }
        if ((mDirtyFlags & 0x40120L) != 0x0L) {
            MonthYearBindingAdapter.setMonth(this.inputLength, month);
        }
        if ((mDirtyFlags & 0x40220L) != 0x0L) {
            MonthYearBindingAdapter.setYear(this.inputHeight, year);
        }
        if ((mDirtyFlags & 0x40060L) != 0x0L) {
            TextViewBindingAdapter.setText(this.inputArea, areaText);
        }
        if ((mDirtyFlags & 0x48020L) != 0x0L) {
            InspectionBindingAdapter.setDescription(this.expandablePhotos, photosText);
        }
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        // Only id 62, the view model, is accepted; any other id returns false, meaning this layout
        // has no such variable.
        if (62 == n) {
            this.setViewModel((InspectionSummaryViewModel)o);
        }
        else {
            b = false;
        }
        return b;
    }
}
