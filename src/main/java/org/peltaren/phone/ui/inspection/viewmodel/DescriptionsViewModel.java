/*
 * Serves the saved descriptions to the screen as a Flowable keyed by category, deletes them off
 * the main thread, and keeps which category is selected. It owns one InspectionProvider for its
 * whole lifetime and closes it when the ViewModel is cleared.
 */
package org.peltaren.phone.ui.inspection.viewmodel;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.lordaria.utils.AndroidUtils;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.Description;

/**
 * The saved descriptions, grouped by their category, and the category the screen shows.
 */
public class DescriptionsViewModel extends ViewModel {

    private final InspectionProvider provider = new InspectionProvider(AndroidUtils.getContext());
    /**
     * -1 until setCategory is called; nothing here checks the value.
     */
    private int category = -1;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /** Every saved description, grouped by category; a new list comes with each change. */
    public Flowable<SparseArray<ArrayList<Description>>> getDescriptions() {
        return provider.getAllDescriptions().map(DescriptionsViewModel::groupByCategory);
    }

    /**
     * Groups keep list order: categories 2, 5, 2 give key 2 holding the first and third items and
     * key 5 holding the second. A null list gives an empty array.
     */
    public static SparseArray<ArrayList<Description>> groupByCategory(List<Description> descriptions) {
        SparseArray<ArrayList<Description>> groups = new SparseArray<>();
        if (descriptions != null) {
            for (Description description : descriptions) {
                ArrayList<Description> group = groups.get(description.getCategory());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(description.getCategory(), group);
                }
                group.add(description);
            }
        }
        return groups;
    }

    public void delete(Description description) {
        // Runs on an io thread and is not awaited; the caller gets no result or error from it.
        Completable.fromAction(() -> provider.deleteDescription(description))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    protected void onCleared() {
        provider.close();
        super.onCleared();
    }
}
