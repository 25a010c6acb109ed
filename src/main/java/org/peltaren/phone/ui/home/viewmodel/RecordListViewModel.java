package org.peltaren.phone.ui.home.viewmodel;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.w0_2;

import com.lordaria.utils.j_2;
import com.lordaria.utils.v_2;

import io.reactivex.android.schedulers.a_2;
import io.reactivex.disposables.b_2;
import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.CalendarEvent3;

/**
 * Holds the task list for one of three modes: 1 and 2 use separate provider searches, any other
 * value searches by date.
 */
public class RecordListViewModel extends w0_2 {

    private TaskProvider recordProvider;
    private b_2 disposables;
    private e0_2<List<CalendarEvent3>> records;
    private e0_2<Integer> selectedFilter;
    private String query;
    private int mode;
    private long date;
    private List<Integer> recordIds;

    public RecordListViewModel() {
        disposables = new b_2();
        records = new e0_2<>();
        selectedFilter = new e0_2<>();
        query = null;
        recordIds = new ArrayList<>();
        // The date filter starts at the current time.
        date = Calendar.getInstance().getTimeInMillis();
        mode = 0;
        selectedFilter.q(0);
        recordProvider = new TaskProvider(v_2.m());

        // Loading begins at construction, so observers get data without an explicit call.
        loadRecords();
    }

    public void clear() {
        disposables.f();
    }

    @Override
    protected void onCleared() {
        disposables.f();
        super.onCleared();
    }

    public void removeRecord(CalendarEvent3 record) {
        recordProvider.deleteTask(record.getId());
    }

    /**
     * The ids are copied into the held list, so the caller's list can change later without
     * affecting it; null clears the ids.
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

    public int getMode() {
        return selectedFilter.f() != null ? selectedFilter.f() : 0;
    }

    public e0_2<List<CalendarEvent3>> getRecords() {
        return records;
    }

    public void setQuery(String query) {
        if (!Objects.equals(query, this.query)) {
            this.query = query;
            loadRecords();
        }
    }

    public void resetProvider() {
        recordProvider = new TaskProvider(v_2.m());
    }

    /**
     * Clears the ids without reloading; the next load uses the empty list.
     */
    public void clearRecordIds() {
        recordIds.clear();
    }

    /**
     * The observable filter is updated before mode, and loadRecords reads mode, so both must be
     * set before the reload.
     */
    public void setMode(int mode) {
        selectedFilter.n(mode);
        this.mode = mode;
        loadRecords();
    }

    private void loadRecords() {
        // Disposes the earlier subscription so only the newest query delivers results.
        disposables.f();
        l_2<List<CalendarEvent3>> flowable;
        switch (mode) {
            case 1 -> flowable = recordProvider.searchTasks(recordIds, query);
            case 2 -> flowable = recordProvider.searchTasksByTypes(recordIds, query);
            default -> flowable = recordProvider.searchTasksByDate(date, recordIds, query);
        }
        disposables.d(flowable.p6(io.reactivex.schedulers.b_2.d())
                .p4(a_2.c())
                .k6(this::onRecordsLoaded, j_2::B));
    }

    private void onRecordsLoaded(List<CalendarEvent3> products) throws Exception {
        records.n(products);
    }

    public void updateRecord(CalendarEvent3 record) {
        recordProvider.setTaskDone(record.getId(), record.isDone());
    }
}
