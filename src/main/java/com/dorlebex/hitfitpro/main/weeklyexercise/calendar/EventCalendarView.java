/*
 * Builds, in code, a header with previous and next arrows and a month label above a MonthView.
 * showMonth points the grid at a month, reapplies the kept selection, updates the label and
 * disables the next arrow on the current month. A tap in the grid passes through a wrapper that
 * remembers the day before forwarding it.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;

/**
 * A month grid with a header to page between months. The week of the selected day is highlighted;
 * months after the current one cannot be opened.
 */
public class EventCalendarView extends LinearLayout {
    /**
     * Written by MonthView while it draws the highlighted week: whether that week starts in the
     * month before the grid's month, or ends in the month after it.
     */
    static boolean weekStartsInPreviousMonth;
    /**
     * Static, so these values are shared by every calendar instance, and the value seen is from
     * the most recent draw.
     */
    static boolean weekEndsInNextMonth;

    private final TextView monthText;
    private final ImageView btnNext;
    private final MonthView monthView;
    /**
     * Starts at local midnight today, so today's week is highlighted when the view first opens.
     */
    private long selected = CalendarUtils.today();

    public EventCalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        ImageView btnPrevious = new ImageView(context);
        // The right arrow turned 180 degrees serves as the previous arrow.
        btnPrevious.setImageResource(R.drawable.sleep_btn_right);
        btnPrevious.setRotation(180);
        monthText = new TextView(context);
        monthText.setGravity(Gravity.CENTER);
        btnNext = new ImageView(context);
        header.addView(btnPrevious);
        // Weight 1 with zero width lets the month label take all the space the two arrows leave.
        header.addView(monthText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(btnNext);
        addView(header);
        monthView = new MonthView(context);
        addView(monthView);
        btnPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging starts from the month the grid shows, not from the selected day. The
                // previous arrow is never disabled.
                showMonth(CalendarUtils.addMonths(monthView.monthTimestamp, -1));
            }
        });
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(CalendarUtils.addMonths(monthView.monthTimestamp, 1));
            }
        });
        // Opens on the month of the initial selection, that is, the current month.
        showMonth(selected);
    }

    /**
     * Hears a tap on a day of the grid; the selection is kept when paging to other months.
     */
    void setOnDateSelectedListener(final MonthView.OnDateSelectedListener listener) {
        // The given listener is called without a null check, so it must not be null.
        monthView.setListener(new MonthView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long timestamp) {
                selected = timestamp;
                listener.onDateSelected(timestamp);
            }
        });
    }

    private void showMonth(long timestamp) {
        // The grid's month has to be set first, because the lines after it read monthTimestamp.
        monthView.setTimestamp(timestamp);
        monthView.updateSelection(selected);
        monthText.setText(DateUtils.formatDate(monthView.monthTimestamp, "yyyy-MM"));
        boolean currentMonth = CalendarUtils.sameMonth(monthView.monthTimestamp, CalendarUtils.today());
        // On the current month the next arrow is disabled and shows its disabled image, so later
        // months cannot be reached.
        btnNext.setEnabled(!currentMonth);
        btnNext.setImageResource(currentMonth ? R.drawable.sleep_btn_right_disabled : R.drawable.sleep_btn_right);
    }
}
