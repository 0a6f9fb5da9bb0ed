/*
 * Shows one calendar month as a seven-column `RecyclerView` grid: the first row holds weekday
 * labels, then blank cells up to the month's first weekday, then one cell per day. `setTimestamp`
 * builds a fresh `DayAdapter` for a new month and observes its item-change notifications; when a
 * tapped day is redrawn with a `SelectedDate` payload, the observer forwards that timestamp to the
 * `OnDateSelectedListener`. `updateSelection` and `setEvents` push state into the current adapter,
 * and the constructor starts on today's month so an adapter is in place. A selection highlights
 * the week row holding the selected day, limited to days up to today, and days after today are
 * drawn disabled.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.weeklyexercise.calendar.decorator.span.CircleBackgroundSpan;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Wrapper class that provides the correct month-sized grid layout.
 */
class MonthView extends RecyclerView {
    /**
     * Called only for taps, because `setSelectedDate` redraws without the payload that triggers
     * it.
     */
    interface OnDateSelectedListener {
        void onDateSelected(long timestamp);
    }

    private OnDateSelectedListener listener;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void setupLayout() {
        // Seven columns make every adapter row one week, so `position / 7` gives the row and
        // `position % 7` the column.
        setLayoutManager(new GridLayoutManager(getContext(), 7));
        setHasFixedSize(true);
        // Starts on the current month, which gives the view its first adapter.
        setTimestamp(CalendarUtils.today());
    }

    /**
     * Zero until `setTimestamp` first runs; compared only by month, so a later timestamp in the
     * same month keeps the existing adapter.
     */
    @VisibleForTesting
    long monthTimestamp;

    /**
     * Sets the month (represented by a timestamp).
     *
     * @param timestamp The timestamp representing a month.
     */
    void setTimestamp(long timestamp) {
        if (CalendarUtils.isInvalid(timestamp)) {
            throw new IllegalArgumentException("Invalid timestamp value");
        }

        // Same month: keeps the current adapter with its selection and events.
        if (CalendarUtils.sameMonth(monthTimestamp, timestamp)) {
            return;
        }

        monthTimestamp = timestamp;
        // A new month gets a new adapter; selection and events are not carried over, so callers
        // must call `updateSelection` and `setEvents` again.
        adapter = new DayAdapter(timestamp);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Every item change reaches this observer; only the one carrying a `SelectedDate`
                // payload is a user pick.
                if (listener == null) {
                    return;
                }

                if (payload instanceof SelectedDate) {
                    listener.onDateSelected(((SelectedDate) payload).timestamp);
                }
            }
        });
        setAdapter(adapter);
    }

    void updateSelection(long timestamp) {
        if (CalendarUtils.isInvalid(monthTimestamp)) {
            return;
        }

        // An invalid date or one outside this month clears the selection with -1; the listener is
        // not told, since `setSelectedDate` redraws without a payload.
        if (CalendarUtils.isInvalid(timestamp)) {
            adapter.setSelectedDate(-1);
        } else if (CalendarUtils.sameMonth(monthTimestamp, timestamp)) {
            adapter.setSelectedDate(timestamp);
        } else {
            adapter.setSelectedDate(-1);
        }
    }

    void setEvents(@NonNull EventCursor events) {
        adapter.setEvents(events);
    }

    private DayAdapter adapter;

    /**
     * Payload that marks an item change as a user selection and carries the chosen day's midnight.
     */
    static class SelectedDate {
        final long timestamp;

        public SelectedDate(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    static class HeaderViewHolder extends BaseViewHolder {
        final TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    static class DayViewHolder extends BaseViewHolder {
        final TextView textView;

        public DayViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    static abstract class BaseViewHolder extends ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Positions 0 to 6 are header labels, positions 7 up to `firstDayOffset - 1` are blanks, and
     * day 1 sits at `firstDayOffset`.
     */
    static class DayAdapter extends RecyclerView.Adapter {
        private final int firstDayOffset;
        private final int itemCount;
        private final long firstDayMillis;

        @VisibleForTesting
        final Set<Integer> eventPositions = new HashSet<>();
        private EventCursor events;
        private int selectedPosition = -1;

        public DayAdapter(long timestamp) {
            firstDayMillis = CalendarUtils.monthFirstDay(timestamp);
            // The added 7 skips the header row; for example, an offset of 3 gives `firstDayOffset`
            // 10, so day 1 lands in column 3 of the second row.
            firstDayOffset = CalendarUtils.dayOfWeekOffset(firstDayMillis) + 7;

            // Continuing the example, a 31-day month has 10 + 31 = 41 items, the last being day 31
            // at position 40.
            itemCount = firstDayOffset + CalendarUtils.monthSize(timestamp);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // View type 0 is returned only for the first seven positions, so only the top row gets
            // header cells.
            switch (viewType) {
                case 0:
                    return new HeaderViewHolder(inflater.inflate(R.layout.grid_item_header, parent, false));
                default:
                    return new DayViewHolder(inflater.inflate(R.layout.grid_item_content, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((BaseViewHolder) holder, position);
        }

        /**
         * Index 0 is left empty so indexes 1 to 7 run Sunday to Saturday; the header switch maps
         * columns 0 to 6 into that range.
         */
        private String[] dayLabels = new String[]{"", "Sun.", "Mon.", "Tue.", "Wed.", "Thu.", "Fri.", "Sat."};

        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            if (holder instanceof HeaderViewHolder) {
                int index;
                // With 2, column 0 shows "Mon." and column 6 gives index 8, which wraps to "Sun.";
                // with 7, column 0 shows "Sat." and columns 1 to 6 show Sunday to Friday;
                // otherwise the week starts on Sunday.
                switch (CalendarUtils.firstDayOfWeek) {
                    case 2:
                        index = position + 2;
                        if (index == dayLabels.length) {
                            index = 1;
                        }
                        break;
                    case 7:
                        if (position == 0) {
                            index = 7;
                        } else {
                            index = position;
                        }
                        break;
                    default:
                        index = position + 1;
                }
                ((HeaderViewHolder) holder).textView.setText(dayLabels[index]);
            } else if (position >= firstDayOffset) {
                // Captured now, so the click listener below selects the position this cell had
                // when bound.
                final int adapterPosition = holder.getAdapterPosition();
                final TextView textView = ((DayViewHolder) holder).textView;
                // For example, with `firstDayOffset` 10, position 14 shows day 5.
                final int dayPosition = adapterPosition - firstDayOffset + 1;
                final SpannableString span = new SpannableString(String.valueOf(dayPosition));

                // With no selection, `selectedPosition` -1 gives row 0 under Java integer
                // division, and day cells are never in row 0, so nothing is highlighted.
                if ((selectedPosition / 7 == position / 7) && isNotFuture(position)) {
                    // 0: start of the selected row, 1: end of the selected row, 2: inside the row
                    int spanIndicatorType = 2;

                    int positionInRow = position % 7;
                    // The row's first cell gets indicator 0, meaning column 0 or day 1; day 1 in a
                    // later column sets the shared flag that the week began in the previous month,
                    // and an end cell before column 6 sets the next-month flag.
                    if (positionInRow == 0 || position == firstDayOffset) {
                        // The first day of a week or the first day in the grid i.e. spanning to the previous month
                        EventCalendarView.weekStartsInPreviousMonth = position == firstDayOffset && positionInRow != 0;
                        spanIndicatorType = 0;
                    } else if (positionInRow == 6 || isToday(position) || position == getItemCount() - 1) {
                        // The last day of a week or "TODAY" or the last day in the grid i.e. spanning to the next month
                        EventCalendarView.weekEndsInNextMonth = position == getItemCount() - 1 && positionInRow != 6;
                        spanIndicatorType = 1;
                    }

                    // The circle background covers the whole day number, with its shape chosen by
                    // the indicator type.
                    span.setSpan(new CircleBackgroundSpan(textView.getContext(), spanIndicatorType), 0, String.valueOf(dayPosition).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // A disabled view ignores taps, so days after today cannot be selected.
                if (!isNotFuture(position)) {
                    textView.setEnabled(false);
                    textView.setTextColor(Color.parseColor("#dbdbdb"));
                } else {
                    textView.setEnabled(true);
                    textView.setTextColor(Color.parseColor("#9b959b"));
                }

                textView.setText(span, TextView.BufferType.SPANNABLE);
                // Passes true so the redraw carries a `SelectedDate` payload and the observer
                // reports the tap.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedPosition(adapterPosition, true);
                    }
                });
            } else {
                ((DayViewHolder) holder).textView.setText(null);
            }
        }

        /**
         * Today's fields are read before the same `Calendar` object is moved to the cell's day.
         */
        private boolean isToday(int position) {
            final Calendar today = Calendar.getInstance();
            final int year = today.get(Calendar.YEAR);
            final int month = today.get(Calendar.MONTH);
            final int day = today.get(Calendar.DATE);

            final Calendar day1 = today;
            day1.setTimeInMillis(firstDayMillis);
            day1.add(Calendar.DATE, position - firstDayOffset);
            return (day1.get(Calendar.YEAR) == year && day1.get(Calendar.MONTH) == month && day1.get(Calendar.DATE) == day);
        }

        private boolean isNotFuture(int position) {
            final Calendar today = Calendar.getInstance();
            final int year = today.get(Calendar.YEAR);
            final int month = today.get(Calendar.MONTH);
            final int day = today.get(Calendar.DATE);

            final Calendar day1 = today;
            day1.setTimeInMillis(firstDayMillis);
            day1.add(Calendar.DATE, position - firstDayOffset);
            // Month stays below 100 and day below 100, so `year*10000 + month*100 + day` orders
            // dates correctly; for example, year 1, month 2, day 3 gives 10203.
            return (year * 10000 + month * 100 + day) >= (day1.get(Calendar.YEAR) * 10000 + day1.get(Calendar.MONTH) * 100 + day1.get(Calendar.DATE));
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return position < 7 ? 0 : 1;
        }

        /**
         * Day `d` maps to position `firstDayOffset + d - 1`, so day 1 lands at `firstDayOffset`.
         */
        void setSelectedDate(long timestamp) {
            setSelectedPosition(CalendarUtils.isInvalid(timestamp)
                    ? -1
                    : firstDayOffset + CalendarUtils.dayOfMonth(timestamp) - 1, false);
        }

        /**
         * Skips only when handed the same cursor object, even if its contents have changed.
         */
        void setEvents(@NonNull EventCursor events) {
            // Equality comparison is intended
            if (this.events == events) {
                return;
            }

            this.events = events;
            // Clears the previous event days, redrawing each cell it removes.
            for (Iterator<Integer> iter = eventPositions.iterator(); iter.hasNext(); ) {
                int position = iter.next();
                iter.remove();
                notifyItemChanged(position + firstDayOffset);
            }

            if (events.moveToFirst()) {
                do {
                    long start = events.getStart();
                    long end = events.getEnd();

                    // For all-day events, both ends are moved into local time and the end is
                    // pulled back one day, so an event ending at the midnight after its last day
                    // marks only through that day.
                    if (events.isAllDay()) {
                        start = CalendarUtils.toLocalTimeZone(start);
                        end = CalendarUtils.toLocalTimeZone(end) - DateUtils.DAY_IN_MILLIS;
                    }

                    // Positions here are day indexes from the month's first day, with 0 for day 1;
                    // the end is capped at the month's last day, `itemCount - firstDayOffset - 1`.
                    final int startPosition = (int) ((start - firstDayMillis) / DateUtils.DAY_IN_MILLIS);
                    final int endPosition = Math.min((int) ((end - firstDayMillis) / DateUtils.DAY_IN_MILLIS), getItemCount() - firstDayOffset - 1);

                    for (int i = startPosition; i <= endPosition; i++) {
                        // Days already marked are skipped, so overlapping events redraw each day
                        // once.
                        if (!eventPositions.contains(i)) {
                            eventPositions.add(i);
                            notifyItemChanged(firstDayOffset + i);
                        }
                    }
                } while (events.moveToNext());
            }
        }

        private void setSelectedPosition(int position, boolean updateListener) {
            // Reselecting the same position neither redraws nor notifies.
            if (position == selectedPosition) {
                return;
            }

            final int previousPosition = selectedPosition;
            selectedPosition = position;

            // The highlight spans a whole row, so all seven cells of the old week are redrawn.
            if (previousPosition >= 0) {
                final int previousWeekPosition = previousPosition / 7;
                for (int i = 0; i < 7; i++) {
                    notifyItemChanged(previousWeekPosition * 7 + i);
                }
            }

            if (position >= 0) {
                // For example, position firstDayOffset + 4 gives midnight four calendar days after
                // firstDayMillis, also across a daylight saving change.
                final Calendar day = Calendar.getInstance();
                day.setTimeInMillis(firstDayMillis);
                day.add(Calendar.DATE, selectedPosition - firstDayOffset);
                final long timestamp = day.getTimeInMillis();
                final int weekPosition = position / 7;
                for (int i = 0; i < 7; i++) {
                    // Only the tapped cell carries the date, so the listener hears of it once.
                    notifyItemChanged(weekPosition * 7 + i, updateListener && weekPosition * 7 + i == position ? new SelectedDate(timestamp) : null);
                }
            }
        }
    }
}
