/*
 * Shows one week of sleep data: a list with one entry per day, plus a two-part bar comparing the
 * selected day's deep and light sleep time. currentDate anchors the week. updateWeekDates sets the
 * header labels and calls loadRecords, which reads each day from DatabaseManager on a single
 * background thread. It puts an empty SleepRecord in for any day that has no stored record, then
 * posts the list to handler on the main thread. The handler replaces records, rebuilds the list
 * adapter and shows the record for selectedDate. Tapping a list item moves selectedDate to any day
 * not after today. The arrow buttons move currentDate by seven days, and the next button is
 * disabled once the week reaches today again.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFRegular;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SleepActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView( R.id.sleep_monitor_back )
    ImageView sleepMonitorBack;
    @BindView( R.id.sleep_monitor_subtitle )
    NormalTextViewPFHeavy sleepMonitorSubtitle;
    @BindView( R.id.tv_setup_sleep )
    NormalTextViewPFRegular tvSetupSleep;
    @BindView( R.id.sleep_monitor_bar_title )
    RelativeLayout sleepMonitorBarTitle;
    @BindView( R.id.sleep_monitor_scroll_view )
    NestedScrollView sleepMonitorScrollView;
    @BindView( R.id.deep_sleep_duration )
    TextView deepSleepDuration;
    @BindView( R.id.deep_sleep_duration_layout )
    LinearLayout deepSleepDurationLayout;
    @BindView( R.id.shallow_sleep )
    TextView shallowSleep;
    @BindView( R.id.shallow_sleep_layout )
    LinearLayout shallowSleepLayout;
    @BindView( R.id.sleep_monitor_chart_ll )
    LinearLayout sleepMonitorChartLl;
    @BindView( R.id.sleep_monitor_record_list )
    NormalListView sleepMonitorRecordList;
    @BindView( R.id.btn_pre )
    ImageView btnPre;
    @BindView( R.id.week_start_date )
    TextView weekStartDate;
    @BindView( R.id.week_end_date )
    TextView weekEndDate;
    @BindView( R.id.btn_next )
    ImageView btnNext;
    @BindView( R.id.today_date )
    TextView todayDate;
    @BindView( R.id.no_date )
    TextView noDate;
    @BindView( R.id.LinearGradientView )
    LinearGradientView LinearGradientView;


    /**
     * Replaced as a whole by the handler; onItemClick and showRecordForDate read it on the main
     * thread.
     */
    private List< SleepRecord > records = new ArrayList<>();
    /**
     * Anchor day of the shown week, in "yyyy-MM-dd" form after paging; compared as a string with
     * DateUtils.getTodayString() to detect today's week.
     */
    String currentDate;
    /**
     * Day whose record is on screen; set by the loader thread after each week load and by
     * onItemClick.
     */
    String selectedDate;

    /**
     * A single thread makes week loads run one after another; each load builds its own list,
     * which is handed to the UI thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so views are changed only on the UI thread; msg.obj carries the
     * list built in loadRecords, and msg.what is not checked.
     */
    Handler handler = new Handler( Looper.getMainLooper() ) {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            records = ( List< SleepRecord > ) msg.obj;
            SleepRecordAdapter adapter = new SleepRecordAdapter( SleepActivity.this, records, selectedDate );
            sleepMonitorRecordList.setAdapter( adapter );
            showRecordForDate( selectedDate );
        }

    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // it.
        setContentView( R.layout.activity_sleep );
        ButterKnife.bind( this );
        // The back view also appears in @OnClick; both paths call finish.
        sleepMonitorBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        sleepMonitorRecordList.setOnItemClickListener( this );
        currentDate = DateUtils.getTodayString();
        // The screen opens on today's week, and there is no later week to move to.
        btnNext.setEnabled( false );
        updateWeekDates();
    }

    private void updateWeekDates() {
        String[] strings = DateUtils.getWeekNames( currentDate );
        String pre = DateUtils.formatDisplayDate( strings[0] );
        weekStartDate.setText( pre );
        // In the current week, the end label shows the entry at today's weekday index instead of
        // the week's last day, so the range stops at today.
        if (DateUtils.isCurrentWeek( strings[0] )) {
            String today = DateUtils.formatDate( System.currentTimeMillis(), "yyyy-MM-dd" );
            int index = DateUtils.getWeekdayIndex( today );
            String sat = DateUtils.formatDisplayDate( strings[index] );
            weekEndDate.setText( sat );
        } else {
            String next = DateUtils.formatDisplayDate( strings[strings.length - 1] );
            weekEndDate.setText( next );
        }
        // Loading is asynchronous, so the labels change now and the list and chart change only
        // when the handler runs.
        loadRecords( currentDate );
    }

    private void loadRecords( String date ) {
        executor.execute( new Runnable() {
            @Override
            public void run() {
                // True only when date equals today's string exactly, which after paging happens
                // only once currentDate is back at the starting day.
                boolean isCurrentWeek = date.equals( DateUtils.getTodayString() );
                String[] strings = DateUtils.getWeekNames( date );
                List< SleepRecord > loaded = new ArrayList<>();
                // A null or empty week array leaves loaded empty.
                if (strings != null && strings.length > 0) {
                    for (int i = 0; i < strings.length; i++) {
                        SleepRecord record = DatabaseManager.getInstance().findSleepByDate( strings[i] );
                        // A day with no stored record still gets an entry carrying only its date,
                        // so the list keeps one row per returned day.
                        if (record == null) {
                            record = new SleepRecord();
                            record.setDate( strings[i] );
                        }
                        loaded.add( record );
                    }
                }

                // A past week selects its first day; the current week selects today.
                if (!isCurrentWeek) {
                    selectedDate = loaded.get( 0 ).getDate();
                } else {
                    selectedDate = DateUtils.getTodayString();
                }

                Message message = Message.obtain();
                message.what = 1001;
                // The freshly built list is handed over whole; the loader keeps no reference to it
                // after sending.
                message.obj = loaded;
                handler.sendMessage( message );
            }
        } );


    }

    @OnClick( { R.id.btn_next, R.id.btn_pre, R.id.sleep_monitor_back } )
    public void onViewClicked( View view ) {
        switch (view.getId()) {
            case R.id.btn_next:
                goNextWeek();
                break;
            case R.id.btn_pre:
                goPreviousWeek();
                break;
            case R.id.sleep_monitor_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan that shows every record whose date matches; with no match, the previous day's
     * chart stays on screen.
     */
    private void showRecordForDate( String date ) {
        if (records.size() > 0) {
            for (SleepRecord record : records) {
                if (record.getDate().equals( date )) {
                    showRecord( record );
                }
            }
        }
    }

    private void showRecord( SleepRecord record ) {
        // The "no data" text shows only when deep and light time add up to 0.
        if ((record.getDeepSleepTime() + record.getLightSleepTime()) > 0) {
            noDate.setVisibility( View.GONE );
        } else {
            noDate.setVisibility( View.VISIBLE );
        }
        // The gradient is hidden whenever either part is 0, so only one plain segment remains
        // visible.
        if(record.getLightSleepTime() ==0 || record.getDeepSleepTime() ==0){
            LinearGradientView.setVisibility( View.GONE );
        }else {
            LinearGradientView.setVisibility( View.VISIBLE );
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis( DateUtils.parseDate( record.getDate() ) );
        String[] daysAbbreviated = context.getResources().getStringArray( R.array.days_abbreviated );
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // 0 to 6, with Sunday's label first in the array.
        String week = daysAbbreviated[( instance.get( Calendar.DAY_OF_WEEK ) - 1 )];
        todayDate.setText( week + " " + DateUtils.formatMonthDay( record.getDate() ) );
        drawChart( record.getDeepSleepTime(), record.getLightSleepTime() );
    }

    private void drawChart( int deep, int light ) {
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics( metrics );
        // Usable bar width is the screen width minus the chart margin on both sides; for example,
        // 1080 px with a 40 px margin gives 1000.
        int maxWidth = metrics.widthPixels - ( int ) (getResources().getDimension( R.dimen.sleep_chart_margin ) * 2);
        shallowSleepLayout.setVisibility( View.VISIBLE );
        deepSleepDurationLayout.setVisibility( View.VISIBLE );
        LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams ) shallowSleepLayout.getLayoutParams();
        LinearLayout.LayoutParams params1 = ( LinearLayout.LayoutParams ) deepSleepDurationLayout.getLayoutParams();
        // Widths are proportional to the times: with light 120, deep 60 and maxWidth 1000, light
        // gets (int) 666.67 = 666 and deep gets 333.
        int total = deep + light;
        if (total != 0) {
            params.width = ( int ) ( light * 1.0f / total * maxWidth );
        } else {
            params.width = 0;
        }
        params.height = ( int ) getResources().getDimension( R.dimen.sleep_chart_height );
        shallowSleepLayout.setLayoutParams( params );
        if (total != 0) {
            params1.width = ( int ) ( deep * 1.0f / total * maxWidth );
        } else {
            params1.width = 0;
        }
        params1.height = ( int ) getResources().getDimension( R.dimen.sleep_chart_height );
        deepSleepDurationLayout.setLayoutParams( params1 );
        // The gradient covers the deep share of the view; with deep 60 of 180 that is about 0.333.
        LinearGradientView.setLinearGradientScale(deep * 1.0f / total);
        deepSleepDuration.setText( formatDuration( deep ) );
        shallowSleep.setText( formatDuration( light ) );
    }

    /**
     * Moves forward seven days and locks the next button again once the anchor returns to today.
     */
    private void goNextWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( DateUtils.parseDate( currentDate ) );
        calendar.add( Calendar.DAY_OF_MONTH, 7 );
        currentDate = DateUtils.formatDate( calendar.getTimeInMillis(), "yyyy-MM-dd" );
        if (currentDate.equals( DateUtils.getTodayString() )) {
            btnNext.setEnabled( false );
            btnNext.setImageResource( R.drawable.sleep_btn_right_disabled );
        }
        updateWeekDates();
    }

    private void goPreviousWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( DateUtils.parseDate( currentDate ) );
        calendar.add( Calendar.DAY_OF_MONTH, -7 );
        currentDate = DateUtils.formatDate( calendar.getTimeInMillis(), "yyyy-MM-dd" );
        // Moving back always leaves a later week available, so next is re-enabled.
        btnNext.setEnabled( true );
        if ("com.dorlebex.timex2".contains( "timex2" )) {
            btnNext.setImageResource( R.drawable.leaderboard_right_btn );
        } else {
            btnNext.setImageResource( R.drawable.sleep_btn_right );
        }
        updateWeekDates();
    }

    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
        // The bounds check skips taps whose position lies past the current list.
        if (records != null && records.size() > position) {
            SleepRecord model = records.get( position );
            long selected = DateUtils.parseDate( model.getDate() );
            long today = DateUtils.parseDate( DateUtils.getTodayString() );
            // Days after today are rejected with a toast, comparing parsed millisecond values.
            if (selected > today) {
                Toast.makeText( this, getString( R.string.sleep_dayNotArrived ), Toast.LENGTH_SHORT ).show();
                return;
            }
            selectedDate = model.getDate();
            showRecordForDate( model.getDate() );
            // The adapter is rebuilt with the new selectedDate so the list can mark the chosen
            // day.
            SleepRecordAdapter adapter = new SleepRecordAdapter( this, records, selectedDate );
            sleepMonitorRecordList.setAdapter( adapter );

        }
    }

    /**
     * Splits minutes into hours and minutes and pads the minutes to two digits: 65 gives 1 and 05,
     * and 135 gives 2 and 15, each followed by its unit string.
     */
    private String formatDuration( int minutes ) {
        int h = minutes / 60;
        int m = minutes % 60;
        String hour = context.getResources().getString( R.string.commonUnit_hour );
        String min = context.getResources().getString( R.string.commonUnit_min );
        return h + " " + hour + " " + ( m > 9 ? m : ( "0" + m ) ) + " " + min;
    }
}
