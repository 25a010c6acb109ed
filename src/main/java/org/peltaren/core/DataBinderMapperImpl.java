/*
 * Data-binding mapper whose layout tables are empty, so it yields no bindings itself. Each
 * getDataBinder call returns null after an optional view-tag check, and getLayoutId returns 0 for
 * any tag. Only the binding-id names and the base-adapters dependency carry data; the framework
 * reaches further mappers through collectDependencies.
 */
package org.peltaren.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty and never filled in this class; SparseIntArray.get returns 0 for absent keys, so the >
     * 0 checks below are false for every layoutId.
     */
    private static final SparseIntArray layoutTagRequirements = new SparseIntArray(0);

    private static class LayoutIdLookup {
        static final HashMap<String, Integer> idByTag = new HashMap<>(0);
    }

    private static class ResourceNameLookup {
        /**
         * Binding ids 0 to 36 map to property names, so convertBrIdToString(11) gives
         * "cardNumber"; an id outside that range gives null from SparseArray.get.
         */
        static final SparseArray<String> nameById = new SparseArray<>(37);

        static {
            nameById.put(0, "_all");
            nameById.put(1, "buildingNotes");
            nameById.put(2, "canExecute");
            nameById.put(3, "cardAddress");
            nameById.put(4, "cardCity");
            nameById.put(5, "cardCountry");
            nameById.put(6, "cardCvc");
            nameById.put(7, "cardFirstName");
            nameById.put(8, "cardInfoReady");
            nameById.put(9, "cardLastName");
            nameById.put(10, "cardMonth");
            nameById.put(11, "cardNumber");
            nameById.put(12, "cardState");
            nameById.put(13, "cardYear");
            nameById.put(14, "cardZip");
            nameById.put(15, "chosenSource");
            nameById.put(16, "city");
            nameById.put(17, "country");
            nameById.put(18, "currentStep");
            nameById.put(19, "detectedAddress");
            nameById.put(20, "firstName");
            nameById.put(21, "isLastPage");
            nameById.put(22, "isOrderInProgress");
            nameById.put(23, "isResidential");
            nameById.put(24, "isSourcesInProgress");
            nameById.put(25, "lastName");
            nameById.put(26, "paymentSources");
            nameById.put(27, "recipientLastName");
            nameById.put(28, "recipientMail");
            nameById.put(29, "recipientName");
            nameById.put(30, "recipientPhone");
            nameById.put(31, "recipientSecondPhone");
            nameById.put(32, "searchAddress");
            nameById.put(33, "showNewCardView");
            nameById.put(34, "state");
            nameById.put(35, "streetAddress");
            nameById.put(36, "zipCode");
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // Registers the base-adapters mapper so the data-binding framework also consults it for
        // layouts this mapper does not know.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return ResourceNameLookup.nameById.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // With layoutTagRequirements empty, this branch is skipped and null comes back. If it were
        // reached, an untagged view throws, and a tagged one still returns null.
        if (layoutTagRequirements.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Null or empty arrays are rejected before views[0] is read, so they fall through to null
        // instead of throwing.
        if (views != null && views.length != 0 && layoutTagRequirements.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer num;
        // A null tag, or one missing from the empty idByTag map, gives 0; the assignment inside
        // the condition keeps the lookup to a single get call.
        if (tag == null || (num = LayoutIdLookup.idByTag.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
