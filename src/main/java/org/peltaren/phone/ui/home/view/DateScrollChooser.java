/*
 * A two-row horizontal date picker: the upper list is an almost endless strip of months centred on
 * the current month, and the lower list holds the days of the chosen month. Both adapters read and
 * write the single chosenCalendar of the enclosing view. Tapping a day changes its day of month,
 * tapping a month moves it to that month while keeping the day where it fits, and setChosenDate
 * sets it from outside. Each change rebinds the affected cells, smooth-scrolls the lists and then
 * calls the registered ActionListener, and getChosenDate returns the result in milliseconds.
 */
package org.peltaren.phone.ui.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import decoration.SpacesItemDecoration;

import java.util.Calendar;
import java.util.Locale;

import org.peltaren.phone.R;
import org.peltaren.util.CenteringLinearLayoutManager;

public class DateScrollChooser extends LinearLayout {
    @BindView(R.id.vdsc_month_list)
    RecyclerView monthList;
    @BindView(R.id.vdsc_date_list)
    RecyclerView datesList;

    /**
     * today is read but never written after construction, so the middle of the month strip and the
     * highlighted today cell stay fixed for the life of the view.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * The one holder of the selection: both adapters change it directly, and its number of days
     * decides the item count of the dates list.
     */
    private Calendar chosenCalendar = Calendar.getInstance();
    private DatesListAdapter datesAdapter;
    private MonthsAdapter monthsAdapter;
    private CenteringLinearLayoutManager dateLayoutManager;
    private CenteringLinearLayoutManager monthLayoutManager;
    private ActionListener callback; //to notify when the date changes

    public DateScrollChooser(Context context) {
        this(context, null);
    }

    public DateScrollChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateScrollChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DateScrollChooser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_date_scroll_chooser, this, true);
        // Binding must come after the inflate, because the lists are looked up among the children
        // it just added, and setupDates and setupMonths rely on them being non-null.
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);

        setupDates(inflater);
        setupMonths(inflater);
    }

    private void setupDates(LayoutInflater inflater) {
        datesAdapter = new DatesListAdapter(inflater, this);

        dateLayoutManager = new CenteringLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        datesList.setLayoutManager(dateLayoutManager);
        datesList.setAdapter(datesAdapter);
        datesList.addItemDecoration(new SpacesItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.size10)));

        // Day positions are zero-based, so day d sits at position d - 1; for day 15 the list jumps
        // to position 14. The same jump is repeated after 1000 ms, and the null check skips it if
        // the binding has cleared the field by then.
        datesList.scrollToPosition(chosenCalendar.get(Calendar.DATE) - 1);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (datesList != null) {
                    datesList.scrollToPosition(chosenCalendar.get(Calendar.DATE) - 1);
                }
            }
        }, 1000);
    }

    private void setupMonths(LayoutInflater inflater) {
        monthsAdapter = new MonthsAdapter(this, inflater);

        monthLayoutManager = new CenteringLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        monthList.setLayoutManager(monthLayoutManager);
        monthList.setAdapter(monthsAdapter);
        monthList.addItemDecoration(new SpacesItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.size10)));

        // Position START_POSITION is the current month, which is also the month selected at start.
        monthList.scrollToPosition(MonthsAdapter.START_POSITION);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (monthList != null) {
                    monthList.scrollToPosition(MonthsAdapter.START_POSITION);
                }
            }
        }, 1000);
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onAction();
        }
    }

    private void refreshDates() {
        // Only the scroll and the callback happen here, because selectDate has already rebound the
        // old and new day cells before calling this.
        dateLayoutManager.smoothScrollToPosition(datesList, null, chosenCalendar.get(Calendar.DATE) - 1);
        notifyCallback();
    }

    /**
     * Used by both a month tap and setChosenDate, each of which updates selectedPosition and the
     * calendar first. The whole dates list must be rebound because its item count follows the
     * month length, for example dropping from 31 cells to 28.
     */
    private void refreshAfterMonthChange(int newPosition) {
        //the new month's dates may need to change
        datesAdapter.notifyDataSetChanged();

        //scroll the month list to the new position to center-align the selected month
        monthLayoutManager.smoothScrollToPosition(monthList, null, newPosition);

        //scroll the dates list to the chosen day of the month
        dateLayoutManager.smoothScrollToPosition(datesList, null, chosenCalendar.get(Calendar.DATE) - 1);
        notifyCallback();
    }

    public long getChosenDate() {
        // Picking a day or a month changes only the date fields, so the time of day is the one set
        // at creation or by the last setChosenDate.
        return chosenCalendar.getTimeInMillis();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The inflater is dropped on detach and taken again from the current context on attach;
        // the dates adapter also falls back to the parent's context when it has none.
        datesAdapter.inflater = LayoutInflater.from(getContext());
        monthsAdapter.inflater = datesAdapter.inflater;
    }

    @Override
    protected void onDetachedFromWindow() {
        datesAdapter.inflater = null;
        monthsAdapter.inflater = null;
        super.onDetachedFromWindow();
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    /**
     * The month strip moves to the month of the new time and recenters on it while the day list
     * follows the new date.
     */
    public void setChosenDate(long time) {
        // The month position is the month offset from today: with today in March (MONTH 2) and the
        // new time in January (MONTH 0) of the next year, it is START_POSITION + 12 + 0 - 2 =
        // START_POSITION + 10.
        chosenCalendar.setTimeInMillis(time);
        int oldMonthPosition = monthsAdapter.selectedPosition;
        monthsAdapter.selectedPosition = MonthsAdapter.START_POSITION
                + (chosenCalendar.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + chosenCalendar.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        // The old and new cells are both rebound, so the bold font and the pointer move from one
        // to the other.
        monthsAdapter.notifyItemChanged(oldMonthPosition);
        monthsAdapter.notifyItemChanged(monthsAdapter.selectedPosition);
        refreshAfterMonthChange(monthsAdapter.selectedPosition);
    }

    /**
     * Shows one cell for each day of the chosen month, where position p is day p + 1.
     */
    static class DatesListAdapter extends RecyclerView.Adapter<DatesListAdapter.DateHolder> {
        private LayoutInflater inflater;
        /**
         * A scratch calendar reused by every bind to format one cell's day number and weekday, so
         * each call overwrites its fields.
         */
        private Calendar cellCalendar = Calendar.getInstance();
        private DateScrollChooser chooser;

        DatesListAdapter(LayoutInflater inflater, DateScrollChooser chooser) {
            this.inflater = inflater;
            this.chooser = chooser;
        }

        @Override
        public int getItemCount() {
            return chooser.chosenCalendar.getActualMaximum(Calendar.DATE);
        }

        private void selectDate(int movedTo) {
            //notify both as a performance trick, to update the old position and new position only
            int oldPosition = chooser.chosenCalendar.get(Calendar.DATE) - 1;
            chooser.chosenCalendar.set(Calendar.DATE, movedTo + 1);
            notifyItemChanged(oldPosition);
            notifyItemChanged(movedTo);
            chooser.refreshDates();
        }

        @Override
        public void onBindViewHolder(@NonNull DateHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        @NonNull
        public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(R.layout.row_date_scroll_chooser_item, parent, false);
            return new DateHolder(view, this);
        }

        static class DateHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rdsci_root)
            ViewGroup rootView;

            @BindView(R.id.rdsci_date)
            TextView dateView;

            @BindView(R.id.rdsci_day_of_week)
            TextView dayOfWeek;

            private DatesListAdapter adapter;

            DateHolder(@NonNull View itemView, DatesListAdapter adapter) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.adapter = adapter;
            }

            private void bind(int position) {
                Calendar chosenCalendar = adapter.chooser.chosenCalendar;
                // activated marks the chosen day and selected marks today's date; the two coincide
                // only when today is the chosen day.
                boolean activated = getAdapterPosition() == chosenCalendar.get(Calendar.DATE) - 1;
                rootView.setActivated(activated);
                dateView.setActivated(activated);
                dayOfWeek.setActivated(activated);

                int realPosition = position + 1;
                int realMonth = chosenCalendar.get(Calendar.MONTH);
                // Year and month come from chosenCalendar, so the cells show the weekdays of the
                // chosen month; for example, position 0 formats as day 01 of that month.
                adapter.cellCalendar.set(Calendar.YEAR, chosenCalendar.get(Calendar.YEAR));
                adapter.cellCalendar.set(Calendar.MONTH, realMonth);
                adapter.cellCalendar.set(Calendar.DATE, realPosition);

                boolean selected = chosenCalendar.get(Calendar.YEAR) == adapter.chooser.today.get(Calendar.YEAR) &&
                        realMonth == adapter.chooser.today.get(Calendar.MONTH) &&
                        realPosition == adapter.chooser.today.get(Calendar.DATE);
                dayOfWeek.setSelected(selected);
                dateView.setSelected(selected);
                rootView.setSelected(selected);
                // %td prints the day as two digits (day 5 gives 05) and %ta prints the short
                // English weekday name such as Mon, while today's cell shows the vdsc_today string
                // instead of a weekday.
                dateView.setText(String.format(Locale.ENGLISH, "%1$td", adapter.cellCalendar));
                if (selected) {
                    dayOfWeek.setText(R.string.vdsc_today);
                } else {
                    dayOfWeek.setText(String.format(Locale.ENGLISH, "%1$ta", adapter.cellCalendar));
                }
            }

            @OnClick({R.id.rdsci_root, R.id.rdsci_date, R.id.rdsci_day_of_week})
            void onClicked() {
                adapter.selectDate(getAdapterPosition());
            }
        }
    }

    /**
     * Months run from position 0 to Integer.MAX_VALUE - 1 with the current month at 2^30, so about
     * 2^30 months lie on each side, and position p shows the month p - START_POSITION away from
     * today.
     */
    static class MonthsAdapter extends RecyclerView.Adapter<MonthsAdapter.MonthHolder> {
        //the current month sits in the middle of the list so it can be scrolled both ways
        private static final int START_POSITION = 1 << 30;
        /**
         * Position of the chosen month; setChosenDate and selectPosition both write it and rebind
         * the old and new cells.
         */
        private int selectedPosition = START_POSITION;

        //calendar instance used to render cells on the fly
        private Calendar monthCalendar = Calendar.getInstance();
        private LayoutInflater inflater;
        private DateScrollChooser chooser;

        MonthsAdapter(DateScrollChooser chooser, LayoutInflater inflater) {
            this.chooser = chooser;
            this.inflater = inflater;
        }

        /**
         * Returns the adapter's single monthCalendar, so the result is valid only until the next
         * call, and both selectPosition and bind read it at once. Position START_POSITION - 1
         * gives the month before today's.
         */
        private Calendar getMonthAt(int position) {
            //constrain the calendar time to todays ms time, set its hour to 0
            monthCalendar.setTimeInMillis(chooser.today.getTimeInMillis());
            monthCalendar.set(Calendar.HOUR_OF_DAY, 0);

            //add a number of months from this instance
            monthCalendar.add(Calendar.MONTH, position - START_POSITION);
            return monthCalendar;
        }

        private void selectPosition(int position) {
            Calendar month = getMonthAt(position);
            Calendar dateCalendar = chooser.chosenCalendar;

            //move to the 1st before switching year and month so the day can't roll over
            //into the next month, then keep the day or clamp it to the new month's length
            int dateNo = dateCalendar.get(Calendar.DATE);

            // For example, with day 31 chosen and a 30-day month tapped, the day is parked on 1,
            // the month is switched, and because 31 > 30 the day is clamped to 30.
            dateCalendar.set(Calendar.DATE, 1);
            dateCalendar.set(Calendar.YEAR, month.get(Calendar.YEAR));
            dateCalendar.set(Calendar.MONTH, month.get(Calendar.MONTH));

            int daysInThisMonth = dateCalendar.getActualMaximum(Calendar.DATE);
            if (dateNo > daysInThisMonth) {
                dateCalendar.set(Calendar.DATE, daysInThisMonth);
            } else {
                dateCalendar.set(Calendar.DATE, dateNo);
            }

            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
            chooser.refreshAfterMonthChange(selectedPosition);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            holder.bind(getMonthAt(position));
        }

        @Override
        @NonNull
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_date_scroll_chooser_month, parent, false);
            return new MonthHolder(view, this);
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        static class MonthHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rdscm_title)
            TextView titleView;

            @BindView(R.id.rdscm_pointer)
            View pointerView;

            private MonthsAdapter adapter;

            MonthHolder(@NonNull View itemView, MonthsAdapter adapter) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.adapter = adapter;
            }

            private boolean isSameMonth(Calendar one, Calendar two) {
                return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) &&
                        one.get(Calendar.MONTH) == two.get(Calendar.MONTH);
            }

            private void bind(Calendar month) {
                // Formats the full English month name, an apostrophe and a two-digit year.
                String monthTitle = String.format(Locale.ENGLISH, "%1$tB '%1$ty", month);
                titleView.setText(monthTitle);
                // selected highlights today's month, while activated, together with the bold font
                // and the visible pointer, marks the chosen month.
                titleView.setSelected(isSameMonth(month, adapter.chooser.today));

                Typeface typeface;
                if (adapter.selectedPosition == getAdapterPosition()) {
                    typeface = ResourcesCompat.getFont(itemView.getContext(), R.font.montserrat_bold);
                    titleView.setActivated(true);
                    pointerView.setVisibility(VISIBLE);
                } else {
                    typeface = ResourcesCompat.getFont(itemView.getContext(), R.font.montserrat_medium);
                    titleView.setActivated(false);
                    // INVISIBLE rather than GONE keeps the pointer's space in the layout.
                    pointerView.setVisibility(INVISIBLE);
                }
                titleView.setTypeface(typeface);
            }

            @OnClick({R.id.rdscm_title, R.id.rdscm_pointer})
            void onItemClick() {
                adapter.selectPosition(getAdapterPosition());
            }
        }
    }
}
