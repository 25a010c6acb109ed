/*
 * Shows task events as swipeable, expandable rows and passes the user's actions on to a
 * TaskActionListener. The adapter keeps two row positions that every holder reads directly:
 * selectedPosition is the expanded row and swipedPosition is the row with its buttons revealed,
 * and each holds at most one row. Changing either position notifies the old row and the new row
 * with a string payload. Partial binding then re-applies only the expansion or the swipe state and
 * leaves texts and icons alone. Holders change these positions from click, swipe and check events,
 * and onCreateViewHolder creates the swipe controller that binding relies on.
 */
package org.peltaren.phone.ui.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lordaria.utils.AndroidUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.peltaren.core.model.CalendarEvent3;
import org.peltaren.phone.R;
import org.peltaren.phone.util.CustomTypefaceSpan;
import org.peltaren.util.Analytics;
import org.peltaren.util.SwipeItemTouchListener;
import org.peltaren.util.view.BaseItemAdapter;

public class TasksByTypeAdapter extends BaseItemAdapter<CalendarEvent3, TasksByTypeAdapter.TaskHolder> {
    
    /**
     * Payload tags that tell a partial bind which piece of row state to refresh.
     */
    private static final String SELECT_PAYLOAD = "select";
    private static final String SWIPE_PAYLOAD = "swipe";
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskPriority {
        int PRIORITY_LOW = 0;
        int PRIORITY_MEDIUM = 1;
        int PRIORITY_HIGH = 2;
    }
    
    /**
     * Sent as the second argument of every analytics event that a row sends.
     */
    private String source;
    private TaskActionListener actionListener;
    /**
     * Drawable level applied to every row's indicator. 0 is the default look, and any other value
     * switches rows to the activated style.
     */
    private int indicatorLevel = 0;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int swipedPosition = RecyclerView.NO_POSITION;
    
    public TasksByTypeAdapter(String source) {
        this.source = source;
    }
    
    /**
     * Moving the selection from 2 to 5 sends SELECT_PAYLOAD to rows 2 and 5, so row 2 collapses
     * and row 5 expands. A call with an unchanged position notifies nothing.
     */
    private void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition, SELECT_PAYLOAD);
            notifyItemChanged(selectedPosition, SELECT_PAYLOAD);
        }
    }
    
    /**
     * Works the same way as setSelectedPosition, so the previously revealed row is told to close
     * when another row opens.
     */
    private void setSwipedPosition(int position) {
        if (swipedPosition != position) {
            int oldPosition = swipedPosition;
            swipedPosition = position;
            notifyItemChanged(oldPosition, SWIPE_PAYLOAD);
            notifyItemChanged(swipedPosition, SWIPE_PAYLOAD);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        holder.bind(getItem(position));
    }
    
    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position, @NonNull List<Object> payloads) {
        // Every payload is read. A payload that is not a String would fail this cast, and
        // an unknown string does nothing.
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind was requested, so it goes to the
            // superclass. Otherwise only the state named by each payload is refreshed.
            super.onBindViewHolder(holder, position, payloads);
        }
        for (Object item : payloads) {
            String payload = (String) item;
            if (SELECT_PAYLOAD.equals(payload)) {
                holder.updateExpandedLayout();
            } else if (SWIPE_PAYLOAD.equals(payload)) {
                holder.syncSwipePosition();
            }
        }
    }
    
    @Override
    public TaskHolder createViewHolder(View view) {
        // The holder gets this adapter so it can read and change the shared positions and reach
        // the listener.
        return new TaskHolder(view, this);
    }
    
    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TaskHolder holder = super.onCreateViewHolder(parent, viewType);
        // The swipe controller needs the parent view, which only exists here. It must exist before
        // bind calls syncSwipePosition.
        holder.initSwipeController(parent);
        
        return holder;
    }
    
    public void setActionListener(TaskActionListener actionListener) {
        this.actionListener = actionListener;
    }
    
    public void setIndicatorLevel(int indicatorLevel) {
        this.indicatorLevel = indicatorLevel;
        // The selection is cleared without a notify call, so rows change only when they are next
        // bound.
        this.selectedPosition = RecyclerView.NO_POSITION;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.row_dashboard_task;
    }
    
    public interface TaskActionListener {
        void onTaskOpened(CalendarEvent3 task);
        
        void onTaskEdit(CalendarEvent3 task);
        
        void onTaskDelete(CalendarEvent3 task);
        
        void onDoneChanged(CalendarEvent3 task);
    }
    
    /**
     * Row view holder. Row taps arrive through onClick, and swipe open and close arrive through
     * onRevealed and onClosed of SwipeListener. All three update the adapter's shared positions.
     */
    static class TaskHolder extends RecyclerView.ViewHolder
        implements SwipeItemTouchListener.SwipeListener {
        @BindView(R.id.rdt_buttons_container) ViewGroup buttonsContainer;
        @BindView(R.id.rdt_item_container) ConstraintLayout dataContainer;
        @BindView(R.id.rdt_background) View backgroundView;
        @BindView(R.id.rdt_task_indicator) View indicatorView;
        @BindView(R.id.rdt_day) TextView dayView;
        @BindView(R.id.rdt_title) TextView titleView;
        @BindView(R.id.rdt_type_icon) ImageView taskTypeIconView;
        @BindView(R.id.rdt_date_text) TextView timeTextView;
        @BindView(R.id.rdt_priority) TextView priorityView;
        @BindView(R.id.rdt_customer) TextView customerView;
        @BindView(R.id.rdt_location) TextView locationView;
        @BindView(R.id.rdt_notes) TextView notesView;
        @BindView(R.id.rdt_done_check) CheckBox doneCheckView;
        
        /**
         * Moves dataContainer over buttonsContainer. Its translationX is read as the open or
         * closed state.
         */
        private SwipeItemTouchListener swipeController;
        
        /**
         * Pixel text sizes for the day and month parts of the date label, read once per holder.
         */
        private int dayTextSize;
        private int monthTextSize;
        
        private Typeface boldTypeface;
        private Typeface mediumTypeface;
        
        /**
         * Owning adapter, used for the shared positions, the item lookup, the listener and the
         * analytics source.
         */
        private TasksByTypeAdapter adapter;
        
        TaskHolder(@NonNull View itemView, TasksByTypeAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // Fonts and sizes are loaded once here rather than on each bind.
            loadResources();
        }
        
        /**
         * Used for a null item. Only the texts are blanked; the icon, priority and check keep what
         * they last showed.
         */
        private void clearTexts() {
            dayView.setText(null);
            titleView.setText(null);
            timeTextView.setText(null);
            customerView.setText(null);
            locationView.setText(null);
            notesView.setText(null);
        }
        
        private void loadResources() {
            Resources resources = itemView.getResources();
            Context ctx = itemView.getContext();
            
            dayTextSize = resources.getDimensionPixelSize(R.dimen.text22);
            monthTextSize = resources.getDimensionPixelSize(R.dimen.text10);
            boldTypeface = ResourcesCompat.getFont(ctx, R.font.montserrat_bold);
            mediumTypeface = ResourcesCompat.getFont(ctx, R.font.montserrat_medium);
        }
        
        private void initSwipeController(ViewGroup parent) {
            swipeController = new SwipeItemTouchListener(itemView, parent, dataContainer, buttonsContainer, this);
        }
        
        /**
         * Level 0 keeps the default look. Any other level, for example 2, sets indicator level 2,
         * activates the background and data container, disables the priority view and colors the
         * day with the missed color.
         */
        private void applyIndicatorLevel(int indicatorLevel) {
            boolean defaultState = indicatorLevel == 0;
            indicatorView.getBackground().setLevel(indicatorLevel);
            backgroundView.setActivated(!defaultState);
            priorityView.setEnabled(defaultState);
            dataContainer.setActivated(!defaultState);
            
            dayView.setTextColor(defaultState ?
                    dayView.getResources().getColor(R.color.text_blue_primary) :
                    dayView.getResources().getColor(R.color.fdt_day_missed_color));
        }
        
        // Only the selected row shows its customer, location, notes and done check.
        private void updateExpandedLayout() {
            // Copies the container's current constraints, edits them and applies them back, so
            // only the visibility and anchoring below change.
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(dataContainer);
            if (getAdapterPosition() == this.adapter.selectedPosition) {
                boolean locationIsEmpty = AndroidUtils.isEmpty(locationView);
                boolean notesIsEmpty = AndroidUtils.isEmpty(notesView);
                constraints.setVisibility(R.id.rdt_customer, AndroidUtils.isEmpty(customerView) ? View.GONE : View.VISIBLE);
                constraints.setVisibility(R.id.rdt_location, locationIsEmpty ? View.GONE : View.VISIBLE);
                constraints.setVisibility(R.id.rdt_notes, notesIsEmpty ? View.GONE : View.VISIBLE);
                // For the selected row, the done check is always shown and empty fields are
                // hidden.
                constraints.setVisibility(R.id.rdt_done_check, View.VISIBLE);
                // If location and notes are both empty, the check's top is tied to the
                // background's bottom. Otherwise that top link is removed. Customer text does not
                // affect this choice.
                if (locationIsEmpty && notesIsEmpty) {
                    constraints.connect(R.id.rdt_done_check, ConstraintSet.TOP, R.id.rdt_background, ConstraintSet.BOTTOM);
                } else {
                    constraints.clear(R.id.rdt_done_check, ConstraintSet.TOP);
                }
            } else {
                constraints.setVisibility(R.id.rdt_customer, View.GONE);
                constraints.setVisibility(R.id.rdt_location, View.GONE);
                constraints.setVisibility(R.id.rdt_notes, View.GONE);
                constraints.setVisibility(R.id.rdt_done_check, View.GONE);
            }
            constraints.applyTo(dataContainer);
        }
        
        private void syncSwipePosition() {
            // A non-zero translation is taken as open, so a row that is open but not recorded as
            // swiped is closed. A row that is recorded as swiped but still closed is revealed.
            if (this.adapter.swipedPosition != getAdapterPosition() &&
                    dataContainer.getTranslationX() != 0) {
                swipeController.closeNow();
            } else if (this.adapter.swipedPosition == getAdapterPosition() &&
                    dataContainer.getTranslationX() == 0) {
                swipeController.revealNow();
            }
        }
        
        private void bind(CalendarEvent3 task) {
            // The indicator style is applied even for a null item, so a recycled holder never
            // keeps another level.
            applyIndicatorLevel(adapter.indicatorLevel);
            if (task == null) {
                clearTexts();
            } else {
                titleView.setText(task.getTitle());
                // For a Monday start at 14:05 this produces "Monday, 2:05 pm": %tl gives the
                // unpadded 12-hour hour and %tp the lowercase marker.
                timeTextView.setText(String.format(Locale.ENGLISH, "%1$tA, %1$tl:%1$tM %1$tp", task.getStart()));
                customerView.setText(task.getCustomerLabel());
                locationView.setText(task.getAddress());
                notesView.setText(task.getNotes());
                // This call may fire the check listener, but onDoneCheckChanged ignores it because
                // the value equals the task's own state.
                doneCheckView.setChecked(task.isDone());
                
                bindDate(task);
                bindTypeIcon(task);
                bindPriority(task);
                
                // Texts are set before updateExpandedLayout because it hides fields by checking
                // whether those views are empty.
                syncSwipePosition();
                updateExpandedLayout();
            }
        }
        
        private void bindDate(CalendarEvent3 task) {
            Calendar start = task.getStart();
            if (start == null) {
                dayView.setText(null);
            } else {
                // %td gives a two-digit day and %tB the full English month name, for example "02"
                // and "April".
                final String day = String.format(Locale.ENGLISH, "%1$td", start);
                final String month = String.format(Locale.ENGLISH, "%1$tB", start);
                final String date = day + System.lineSeparator() + month; // date is like 02\nApril
                SpannableStringBuilder span = new SpannableStringBuilder(date);
                // The first span covers the day's characters, [0, 2) for "02". The second covers
                // the line separator and the month up to the end.
                span.setSpan(new CustomTypefaceSpan(boldTypeface, dayTextSize, null, null), 0, day.length(), 0); // day
                span.setSpan(new CustomTypefaceSpan(mediumTypeface, monthTextSize, null, null), day.length(), date.length(), 0); // month
                
                dayView.setText(span);
            }
        }
        
        private void bindTypeIcon(@NonNull CalendarEvent3 task) {
            // Known type codes are 1 to 4. Any other value leaves the icon that was last set on
            // this view.
            switch (task.getType()) {
                case 3:
                    taskTypeIconView.setImageResource(R.drawable.ic_task_phone);
                    break;
                case 2:
                    taskTypeIconView.setImageResource(R.drawable.ic_task_mail);
                    break;
                case 1:
                    taskTypeIconView.setImageResource(R.drawable.ic_task_meeting);
                    break;
                case 4:
                    taskTypeIconView.setImageResource(R.drawable.ic_task_other);
                    break;
            }
        }
        
        private void bindPriority(@NonNull CalendarEvent3 task) {
            Resources res = itemView.getResources();
            
            // A priority outside 0 to 2 leaves the text and tint from the previous bind.
            @TaskPriority int priority = task.getPriority();
            switch (priority) {
                case TaskPriority.PRIORITY_LOW:
                    priorityView.setText(R.string.fat_priority_low);
                    // The tint is a ColorStateList, so it can follow the enabled state that
                    // applyIndicatorLevel sets on this view.
                    priorityView.setBackgroundTintList(res.getColorStateList(R.color.sel_task_row_priority_low));
                    break;
                case TaskPriority.PRIORITY_MEDIUM:
                    priorityView.setText(R.string.fat_priority_medium);
                    priorityView.setBackgroundTintList(res.getColorStateList(R.color.sel_task_row_priority_medium));
                    break;
                case TaskPriority.PRIORITY_HIGH:
                    priorityView.setText(R.string.fat_priority_high);
                    priorityView.setBackgroundTintList(res.getColorStateList(R.color.sel_task_row_priority_high));
                    break;
            }
        }
        
        @Override
        public void onClick() {
            // Any tap first closes the revealed row, even when the item lookup then gives null.
            adapter.setSwipedPosition(RecyclerView.NO_POSITION);
            
            CalendarEvent3 task = adapter.getItem(getAdapterPosition());
            if (task == null) {
                return;
            }
            
            // The first tap expands the row. A second tap on the expanded row collapses it and
            // opens the task, but only when a listener exists and the customer id is not -1.
            if (this.adapter.selectedPosition == getAdapterPosition()) {
                Analytics.getInstance().sendEvent("Task Open", this.adapter.source, task.getTypeName());
    
                this.adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                if (this.adapter.actionListener != null && task.getCustomerId() != -1) {
                    this.adapter.actionListener.onTaskOpened(task);
                }
            } else {
                Analytics.getInstance().sendEvent("Task Expand", this.adapter.source, task.getTypeName());

                this.adapter.setSelectedPosition(getAdapterPosition());
            }
        }
        
        @OnClick(R.id.rdt_delete)
        void onDeleteClicked() {
            // A delete collapses the selection before the listener runs. Without a listener, the
            // tap only closes the swipe.
            adapter.setSwipedPosition(RecyclerView.NO_POSITION);
            
            CalendarEvent3 task = adapter.getItem(getAdapterPosition());
            if (task != null && this.adapter.actionListener != null) {
                this.adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                this.adapter.actionListener.onTaskDelete(task);
            }
        }
        
        @OnClick(R.id.rdt_edit)
        void onEditClicked() {
            // Unlike delete, edit keeps the current selection.
            adapter.setSwipedPosition(RecyclerView.NO_POSITION);
            
            CalendarEvent3 task = adapter.getItem(getAdapterPosition());
            if (task != null && this.adapter.actionListener != null) {
                this.adapter.actionListener.onTaskEdit(task);
            }
        }
        
        @OnCheckedChanged(R.id.rdt_done_check)
        void onDoneCheckChanged(boolean checked) {
            CalendarEvent3 task = adapter.getItem(getAdapterPosition());
            if (task != null && this.adapter.actionListener != null) {
                // Acting only on a real change keeps the setChecked call in bind from reporting a
                // change. The task is updated before the listener is told.
                if (task.isDone() != checked) {
                    task.setDone(checked);
                    this.adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                    this.adapter.actionListener.onDoneChanged(task);
                }
            }
        }
        
        @Override
        public void onRevealed() {
            // Recording this row notifies the previously swiped row, whose syncSwipePosition then
            // closes it, so only one row stays open.
            this.adapter.setSwipedPosition(getAdapterPosition());
        }
        
        @Override
        public void onClosed() {
            // A close is applied only when it comes from the recorded row, so a late close from
            // another row does not clear the current one.
            if (this.adapter.swipedPosition == getAdapterPosition()) {
                this.adapter.setSwipedPosition(RecyclerView.NO_POSITION);
            }
        }
    }
}
