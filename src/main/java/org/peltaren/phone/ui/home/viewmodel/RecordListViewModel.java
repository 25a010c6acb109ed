/*
 * Holds a task list as LiveData and reloads it from a TaskProvider whenever the mode, date, id
 * list or query changes. loadRecords picks one of three provider searches by mode, cancels the
 * previous subscription, and publishes results through postValue. The mode is kept twice: the int
 * field drives the search and selectedFilter publishes it to observers. Deleting a task or marking
 * it done goes straight to the provider without a reload here.
 */
package org.peltaren.phone.ui.home.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.CalendarEvent3;

public class RecordListViewModel extends ViewModel {

    private TaskProvider recordProvider;
    private CompositeDisposable disposables;
    private MutableLiveData<List<CalendarEvent3>> records;
    private MutableLiveData<Integer> selectedFilter;
    private String query;
    private int mode;
    private long date;
    /**
     * Owned copy of the caller's ids; filterByDate replaces its contents rather than the list
     * reference.
     */
    private List<Integer> recordIds;

    public RecordListViewModel() {
        disposables = new CompositeDisposable();
        records = new MutableLiveData<>();
        selectedFilter = new MutableLiveData<>();
        query = null;
        recordIds = new ArrayList<>();
        // Starts at the current time, and mode 0 selects the date search, so the first load below
        // searches tasks for now.
        date = Calendar.getInstance().getTimeInMillis();
        mode = 0;
        selectedFilter.setValue(0);
        recordProvider = new TaskProvider(AndroidUtils.getContext());

        loadRecords();
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    public void removeRecord(CalendarEvent3 record) {
        recordProvider.deleteTask(record.getId());
    }

    /**
     * Copies the ids, so later changes to the caller's list have no effect, and null leaves the
     * list empty. The mode is untouched, so in modes 1 and 2 the new date is stored but not used
     * by the search.
     */
    public void filterByDate(long date, List<Integer> recordIds) {
        this.date = date;
        this.recordIds.clear();
        if (recordIds != null) {
            this.recordIds.addAll(recordIds);
        }

        loadRecords();
    }

    public long getDate() {
        return date;
    }

    /**
     * Reads the published LiveData, not the field: postValue in setMode updates it later on the
     * main thread, so a read right after setMode can still return the old mode.
     */
    public int getMode() {
        return selectedFilter.getValue() != null ? selectedFilter.getValue() : 0;
    }

    public MutableLiveData<List<CalendarEvent3>> getRecords() {
        return records;
    }

    public void setQuery(String query) {
        if (!Objects.equals(query, this.query)) {
            this.query = query;
            loadRecords();
        }
    }

    /** Reloads the list with the current mode, date, ids and query. */
    public void refresh() {
        loadRecords();
    }

    public void resetProvider() {
        // The running subscription stays on the old provider until the next loadRecords.
        recordProvider = new TaskProvider(AndroidUtils.getContext());
    }

    public void clearRecordIds() {
        // Does not reload; the next search uses the empty list.
        recordIds.clear();
    }

    public void setMode(int mode) {
        selectedFilter.postValue(mode);
        this.mode = mode;
        loadRecords();
    }

    private void loadRecords() {
        // Clearing first keeps a single live search, so results from a previous mode or query
        // cannot overwrite newer ones.
        disposables.clear();
        Flowable<List<CalendarEvent3>> flowable;
        switch (mode) {
            // Mode 1 and mode 2 ignore the date, while 0 or any other value searches by date.
            case 1 -> flowable = recordProvider.searchTasks(recordIds, query);
            case 2 -> flowable = recordProvider.searchTasksByTypes(recordIds, query);
            default -> flowable = recordProvider.searchTasksByDate(date, recordIds, query);
        }
        disposables.add(flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecordsLoaded, ErrorLogger::log));
    }

    private void onRecordsLoaded(List<CalendarEvent3> products) throws Exception {
        // postValue is used even though observeOn already delivers on the main thread, so
        // observers see the list on a later main-thread pass.
        records.postValue(products);
    }

    public void updateRecord(CalendarEvent3 record) {
        // Writes the record's current done flag through the provider; no reload is triggered here.
        recordProvider.setTaskDone(record.getId(), record.isDone());
    }
}
