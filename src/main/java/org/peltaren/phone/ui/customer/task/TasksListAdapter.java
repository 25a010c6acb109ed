/*
 * Shows a list of Task objects and turns row gestures into TaskActionListener calls: the done
 * check box, a tap on the row, and the delete view. updateTask and removeTask match rows by getId,
 * so the caller may pass a new Task object for the same id. Each bind sets new listeners that
 * capture the bound task. The done box's listener is detached first, so setting its state from the
 * data reports nothing. sourceScreen is only stored and returned.
 */
package org.peltaren.phone.ui.customer.task;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Task;
import org.peltaren.phone.R;

/**
 * One customer's tasks: each row shows the done check, the title, the type and the start date,
 * and reports done changes, edit (a tap on the row) and delete to the TaskActionListener.
 */
public class TasksListAdapter extends RecyclerView.Adapter<TasksListAdapter.TaskHolder> {

    public interface TaskActionListener {
        void onDoneChanged(Task task);

        void onEditRequested(Task task);

        void onDeleteRequested(Task task);
    }

    /**
     * Owned by the adapter; setTasks copies the given list into it.
     */
    private final List<Task> tasks = new ArrayList<>();
    private TaskActionListener listener;
    private String sourceScreen;

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public String getSourceScreen() {
        return sourceScreen;
    }

    /**
     * Null clears the list.
     */
    public void setTasks(List<Task> newTasks) {
        tasks.clear();
        if (newTasks != null) tasks.addAll(newTasks);
        notifyDataSetChanged();
    }

    /** Redraws the row of the task with the same id. */
    public void updateTask(Task task) {
        // Only the first task with the same id is replaced. A task whose id is not in the list
        // changes nothing.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getId() == task.getId()) {
                tasks.set(i, task);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /** Removes the row of the task with the same id. */
    public void removeTask(Task task) {
        // Only the first match is removed, and its index is the position given to
        // notifyItemRemoved. No match changes nothing.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getId() == task.getId()) {
                tasks.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customer_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    class TaskHolder extends RecyclerView.ViewHolder {
        private final CheckBox doneView;
        private final TextView titleView;
        private final TextView detailsView;
        private final View deleteView;

        TaskHolder(View itemView) {
            super(itemView);
            doneView = itemView.findViewById(R.id.rct_done);
            titleView = itemView.findViewById(R.id.rct_title);
            detailsView = itemView.findViewById(R.id.rct_details);
            deleteView = itemView.findViewById(R.id.rct_delete);
        }

        void bind(Task task) {
            // Detached before setChecked. Otherwise restoring a recycled row's state would fire
            // the previous task's listener and report a change the user never made.
            doneView.setOnCheckedChangeListener(null);
            doneView.setChecked(task.isDone());
            titleView.setText(task.getTitle());
            // Date and time in the device's locale formats, joined by a space. A task with no
            // start gives an empty date.
            String date = task.getStart() != null
                    ? DateFormat.getDateFormat(itemView.getContext()).format(task.getStart().getTime()) + " "
                    + DateFormat.getTimeFormat(itemView.getContext()).format(task.getStart().getTime())
                    : "";
            String type = task.getTypeName() != null ? task.getTypeName() : "";
            // The middle dot is added only when there is a type name; with no type, only the date
            // is shown.
            detailsView.setText(type.isEmpty() ? date : type + " · " + date);
            doneView.setOnCheckedChangeListener((button, checked) -> {
                // The bound Task is changed in place before the listener hears of it, so the list
                // already holds the new state.
                task.setDone(checked);
                if (listener != null) listener.onDoneChanged(task);
            });
            itemView.setOnClickListener(v -> { if (listener != null) listener.onEditRequested(task); });
            deleteView.setOnClickListener(v -> { if (listener != null) listener.onDeleteRequested(task); });
        }
    }
}
