/*
 * A row of four toggle buttons for task types that keeps the list of chosen type codes. Each click
 * flips one code into or out of chosenTypes, sets the button's activated state to match and
 * notifies the ActionListener. getChosenTypes falls back to all four codes when nothing is chosen.
 */
package org.peltaren.phone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.phone.R;

public class TaskTypeChooserView extends LinearLayout {
    private List<Integer> defaultTypes = new ArrayList<>();
    private List<Integer> chosenTypes = new ArrayList<>(); //empty by default

    private ActionListener callback;

    public TaskTypeChooserView(Context context) {
        this(context, null);
    }

    public TaskTypeChooserView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskTypeChooserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TaskTypeChooserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Maps a button id to its type code: call is 3, mail is 2, meeting is 1, and any other id,
     * including vttc_other, is 4.
     */
    private int typeForView(View view) {
        switch (view.getId()){
            case R.id.vttc_call: return 3;
            case R.id.vttc_mail: return 2;
            case R.id.vttc_meeting: return 1;
            default: return 4;
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_task_type_chooser, this, true);
        setOrientation(HORIZONTAL);
        ButterKnife.bind(this);

        //call, other, meeting, mail
        defaultTypes.add(3);
        defaultTypes.add(4);
        defaultTypes.add(1);
        defaultTypes.add(2);
    }

    public List<Integer> getChosenTypes() {
        // With no button on, the filter counts as all four types rather than none, and the list
        // returned is the view's own list, not a copy.
        return chosenTypes.isEmpty() ? defaultTypes : chosenTypes;
    }

    @OnClick({R.id.vttc_call, R.id.vttc_mail, R.id.vttc_meeting, R.id.vttc_other})
    void onTaskTypeClicked(View view) {
        int typeForView = typeForView(view);
        // indexOf followed by remove by index is needed because remove with an int argument
        // removes by position, not by value; clicking mail twice adds 2 and then removes it again.
        int index = chosenTypes.indexOf(typeForView);

        boolean activated;
        if (index >= 0) {
            chosenTypes.remove(index);
            activated = false;
        } else {
            chosenTypes.add(typeForView);
            activated = true;
        }

        view.setActivated(activated);

        if (callback != null) {
            callback.onAction();
        }
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }
}
