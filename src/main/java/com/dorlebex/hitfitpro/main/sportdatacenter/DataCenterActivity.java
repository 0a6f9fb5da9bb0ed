/*
 * Screen showing today's step count and several summary figures (total time, calories, accumulated
 * days, longest run of days) read from the local database. initData runs the queries on a new
 * background thread and sends each result as a separate Message, so the main-looper handler
 * updates the matching text view one value at a time. Pull-to-refresh reruns initData and closes
 * the loading header after a fixed two-second delay, whether or not the queries have finished.
 * Clicks start the steps, step-goal and sport-timeline screens, and onRestart posts a FlagHolder2
 * event each time the activity returns from the stopped state.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.FlagHolder2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.header.LoadingHeader;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportTypeWrapper;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui.SportTimeLineAllActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsHistoryActivity;
import com.liaoinstan.springview.widget.SpringView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DataCenterActivity extends BaseActivity {


  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  NormalTextView tvTitle;
  @BindView(R.id.tv_setup)
  NormalTextView tvSetup;
  @BindView(R.id.llay_cumulative)
  LinearLayout llayCumulative;
  @BindView(R.id.springview_loading)
  SpringView springviewLoading;
  @BindView(R.id.accumulative_value)
  NormalTextView accumulativeValue;
  @BindView(R.id.continutity_value)
  NormalTextView continutityValue;
  @BindView(R.id.tv_totalCal)
  NormalTextView totalCalValue;
  @BindView(R.id.tv_daily_time_value)
  NormalTextView totalTimeValue;
  @BindView(R.id.tv_todayStepValue)
  NormalTextView todayStep;
  @BindView(R.id.rlay_today_steps)
  RelativeLayout rlayTodaySteps;
  @BindView(R.id.rlay_sportTypeDetail)
  RelativeLayout rlaySportTypeDetail;

  /**
   * Message codes shared by sendValueMessage and the handler's switch; each one selects which text
   * view a value goes to.
   */
  private final int msgTodaySteps = 1;
  private final int msgTotalTime = 2;
  private final int msgTotalCal = 3;
  private final int msgAccumulative = 4;
  private final int msgContinuity = 5;
  @BindView(R.id.rlay_sportState)
  RelativeLayout rlaySportState;
  @BindView(R.id.rlay_weeklyGoals)
  RelativeLayout rlayWeeklyGoals;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_data_center);
    ButterKnife.bind(this);
    tvTitle.setText(R.string.dataCenter_navigation);
    tvSetup.setVisibility(View.INVISIBLE);
    initData();
    springviewLoading.setHeader(new LoadingHeader(this));
    springviewLoading.setListener(new SpringView.OnFreshListener() {
      @Override
      public void onRefresh() {

        initData();

        // The header is closed after a fixed 2000 ms regardless of progress, because initData
        // returns as soon as its thread has started.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            springviewLoading.onFinishFreshAndLoad();
          }
        }, 2000);
      }

      @Override
      public void onLoadmore() {

      }
    });

  }

  @OnClick({R.id.iv_back, R.id.rlay_today_steps, R.id.iv_today_step_set_goal, R.id.tv_setup,
      R.id.btn_detail, R.id.rlay_sportTypeDetail, R.id.rlay_sportState, R.id.rlay_weeklyGoals})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.rlay_today_steps:
        startActivity(new Intent(this, TodayStepsHistoryActivity.class));
        break;
      case R.id.iv_today_step_set_goal:
        startActivity(new Intent(this, TodayStepsActivity.class));
        break;
      // Starts the timeline screen with EXTRA_TYPE 3, then posts a SportTypeWrapper for type 6 and
      // saves 6 under SPORT_TYPE, so event subscribers and later preference reads both see the
      // same sport type.
      case R.id.btn_detail://日常运动详情
        Intent intent = new Intent(this, SportTimeLineAllActivity.class);
        intent.putExtra(PrefKeys.EXTRA_TYPE, 3);
        startActivity(intent);
        EventBus.getDefault().post(new SportTypeWrapper(SportType.valueOf(6)));
        PrefsStore.saveInt(this, PrefKeys.SPORT_TYPE, 6);
        break;
      default:
        break;
    }
  }


  public void initData() {
    // The database queries run off the main thread; a new thread is started on every call,
    // including each refresh.
    new Thread(new Runnable() {
      @Override
      public void run() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; month index 2 becomes "03" and day 5 becomes
        // "05", giving a year-MM-dd key for findDailySteps.
        String date = calendar.get(Calendar.YEAR) + "-" + formatTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        DailySteps dailySteps = DatabaseManager.getInstance().findDailySteps(date);
        // A day with no stored record counts as 0 steps instead of failing.
        int todaySteps = dailySteps == null ? 0 : dailySteps.getTotalSteps();
        sendValueMessage(msgTodaySteps, todaySteps);

        int totalTime = DatabaseManager.getInstance().getTotalSportTime(180);
        // Integer division by 60 drops the remainder, so a total of 150 is shown as 2.
        sendValueMessage(msgTotalTime, totalTime / 60);

        int totalCal = DatabaseManager.getInstance().getTotalCalories(180);//总消耗
        sendValueMessage(msgTotalCal, totalCal);

        int accumulative = DatabaseManager.getInstance().getAccumulativeDays(180);//累计天数
        sendValueMessage(msgAccumulative, accumulative);

        int continuity = DatabaseManager.getInstance().getMaxContinuousDays(180);//连续天数
        sendValueMessage(msgContinuity, continuity);
      }
    }).start();
  }


  private void sendValueMessage(int msgType, Object msgValue) {
    Message message = Message.obtain();
    message.what = msgType;
    // The int is boxed into obj; the handler unboxes it with an (int) cast, so every message code
    // must carry an Integer.
    message.obj = msgValue;
    handler.sendMessage(message);
  }

  /**
   * Bound to the main looper so the setText calls run on the UI thread even though the values come
   * from the worker thread; message codes outside the switch are ignored.
   */
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case msgTodaySteps:
          todayStep.setText(CommonUtils.formatThousands((int) msg.obj));
          break;
        case msgTotalCal:
          totalCalValue.setText(CommonUtils.formatThousands((int) msg.obj));
          break;
        case msgTotalTime:
          totalTimeValue.setText(CommonUtils.formatThousands((int) msg.obj));
          break;
        case msgAccumulative:
          accumulativeValue.setText(CommonUtils.formatThousands((int) msg.obj));
          break;
        case msgContinuity:
          continutityValue.setText(CommonUtils.formatThousands((int) msg.obj));
          break;
        default:
          break;
      }
    }
  };

  /**
   * Pads single values with a leading zero: 9 becomes "09" and 12 stays "12".
   */
  private String formatTwoDigits(int digit) {
    if (digit <= 9) {
      return "0" + digit;
    } else {
      return digit + "";
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Posted each time the activity is restarted after being stopped, not on its first start.
    EventBus.getDefault().post(new FlagHolder2(true));
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
