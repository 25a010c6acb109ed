package viewmodel;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The homeowner info steps: two flows of pages, stepped forward with continue and back with back.
 * The measure flow (measure, catalogs, orders) ends on the homeowner dashboard; the slopes flow
 * (slopes, labels, pitch, report) ends on the measurement search. Back on a flow's first page pops
 * the screen.
 */
public class InfoSteps extends ViewModel implements Observable {

    public enum SpecsState {
        STEP_1_MEASURE, STEP_2_CATALOGS, STEP_3_ORDERS,
        STEP_1_SLOPES, STEP_2_LABELS, STEP_3_PITCH, STEP_4_REPORT
    }

    private static final SpecsState[] MEASURE_FLOW = {
            SpecsState.STEP_1_MEASURE, SpecsState.STEP_2_CATALOGS, SpecsState.STEP_3_ORDERS};
    private static final SpecsState[] SLOPES_FLOW = {
            SpecsState.STEP_1_SLOPES, SpecsState.STEP_2_LABELS, SpecsState.STEP_3_PITCH, SpecsState.STEP_4_REPORT};

    private final transient PropertyChangeRegistry callbacks = new PropertyChangeRegistry();
    private final MutableLiveData<SpecsState> stepState = new MutableLiveData<>();
    /** The page within the current flow, from 0. */
    private final ObservableField<Integer> currentPage = new ObservableField<>(0);
    /** Gravity.START when the last move went forward (old page leaves to the start), END back. */
    private Integer direction;

    private Function0<Unit> onPopBackStack;
    private Function0<Unit> onShowDashboard;
    private Function0<Unit> onShowSearch;

    public MutableLiveData<SpecsState> getStepState() {
        return stepState;
    }

    public LiveData<SpecsState> getSpecsInfo() {
        return stepState;
    }

    public ObservableField<Integer> getCurrentPage() {
        return currentPage;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setOnPopBackStack(Function0<Unit> action) {
        onPopBackStack = action;
    }

    public void setOnShowDashboard(Function0<Unit> action) {
        onShowDashboard = action;
    }

    public void setOnShowSearch(Function0<Unit> action) {
        onShowSearch = action;
    }

    public Function0<Unit> getOnPopBackStack() {
        return onPopBackStack;
    }

    public Function0<Unit> getOnShowDashboard() {
        return onShowDashboard;
    }

    public Function0<Unit> getOnShowSearch() {
        return onShowSearch;
    }

    /** Continue: the next page of the flow, or past its last page the flow's end screen. */
    public void onContinueClicked(View view) {
        // A null or unknown state is treated as the measure flow's first page.
        SpecsState[] flow = flowOf(stepState.getValue());
        int index = indexOf(flow, stepState.getValue());
        // On STEP_4_REPORT the index is 3, and 3 + 1 is not below 4, so the search screen is
        // shown.
        if (index + 1 < flow.length) {
            move(flow[index + 1], index + 1, Gravity.START);
        } else {
            // flowOf always returns one of the two arrays, so comparing by identity is enough.
            run(flow == MEASURE_FLOW ? onShowDashboard : onShowSearch);
        }
    }

    /** Back: the previous page of the flow, or on its first page leaves the screen. */
    public void onBackClicked(View view) {
        SpecsState[] flow = flowOf(stepState.getValue());
        int index = indexOf(flow, stepState.getValue());
        // Index 0 on either flow pops the screen instead of moving.
        if (index > 0) {
            move(flow[index - 1], index - 1, Gravity.END);
        } else {
            run(onPopBackStack);
        }
    }

    /** The info screen's back button. */
    public void onActionClick(View view) {
        onBackClicked(view);
    }

    /** The info screen's continue button. */
    public void onSecondaryActionClick(View view) {
        onContinueClicked(view);
    }

    private void move(SpecsState state, int page, int towards) {
        // Direction and page are set before stepState, because setValue tells observers at once
        // and they read both.
        direction = towards;
        currentPage.set(page);
        // LiveData.setValue throws when called off the main thread.
        stepState.setValue(state);
    }

    private static void run(Function0<Unit> action) {
        // An unset callback makes the click do nothing.
        if (action != null) {
            action.invoke();
        }
    }

    private static SpecsState[] flowOf(SpecsState state) {
        // Only states in the slopes flow pick it; everything else, null included, maps to the
        // measure flow.
        return indexOf(SLOPES_FLOW, state) >= 0 ? SLOPES_FLOW : MEASURE_FLOW;
    }

    private static int indexOf(SpecsState[] flow, SpecsState state) {
        for (int i = 0; i < flow.length; i++) {
            if (flow[i] == state) {
                return i;
            }
        }
        // A state not found counts as page 0 of the measure flow; in the slopes flow it gives -1,
        // which flowOf uses to fall back to the measure flow.
        return flow == MEASURE_FLOW ? 0 : -1;
    }

    @Override
    public void addOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
