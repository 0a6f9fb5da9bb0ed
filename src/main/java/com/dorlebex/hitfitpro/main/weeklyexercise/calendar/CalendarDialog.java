/*
 * Wraps an EventCalendarView in a dialog built in onCreate. A tap on a day dismisses the dialog,
 * then forwards the day to the optional DateSelectListener.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Picks a day from a month calendar; the dialog closes on the tap and hands the day (local
 * midnight, in milliseconds) to the listener.
 */
public class CalendarDialog extends Dialog {

    public interface DateSelectListener {
        void onDateSelected(long dateTime);
    }

    private DateSelectListener dateSelectListener;

    public CalendarDialog(Context context) {
        super(context);
    }

    /**
     * The field is read at tap time, so this may be called before or after show.
     */
    public void setOnDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCalendarView calendarView = new EventCalendarView(getContext());
        calendarView.setOnDateSelectedListener(new MonthView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long timestamp) {
                // The dialog is closed before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(timestamp);
                }
            }
        });
        // The calendar view is the whole content, with no title or buttons.
        setContentView(calendarView);
    }
}
