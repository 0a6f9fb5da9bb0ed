/*
 * Binds MainActivity's view fields to views found in a layout tree and sends clicks on 40 of those
 * views to the activity's single onViewClicked(View) method. The constructor looks up each view by
 * resource id under a given root and checks that it has the expected class. It then stores the
 * view in the matching MainActivity field. Views that get a click handler are also kept in this
 * class's own fields. unbind() must be called at most once, after construction: it clears the
 * activity's fields and removes every click listener this class added.
 */
package com.dorlebex.hitfitpro.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.mainpage.ActiveView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TargetStepView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TextViewMarquee;
import com.dorlebex.hitfitpro.common.widget.normal.NormalDrawerlayout;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps this object after binding and calls
 * unbind() when the views are no longer used. Each instance serves exactly one bind and one
 * unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between the constructor and unbind(); unbind() sets it to null, and that
   * null is the signal that the binding is spent.
   */
  private MainActivity target;

  /**
   * Each of the 40 fields from here down keeps one view that had a click listener attached in the
   * constructor. They exist because unbind() nulls the activity's fields first and still needs a
   * reference to each view to detach its listener.
   */
  private View viewIvMainDrawerNavBtn;

  private View viewIvMainCardGps;

  private View viewTvMainTitle;

  private View viewIvMsgBtn;

  private View viewLyMsgBubble;

  private View viewRlyMainDrawerRank;

  private View viewRlyMainDrawerGoalSetting;

  private View viewRlyMainDrawerDevice;

  private View viewRlyMainDrawerUnitSystemSwitch;

  private View viewRlyMainDrawerShare;

  private View viewRlyMainDrawerPrivacyPolicy;

  private View viewRlyMainDrawerFaq;

  private View viewRlyVersion;

  private View viewLyDataCenter;

  private View viewRlyWeeklyExercise;

  private View viewRlyBackDoorYo;

  private View viewLySportIcon;

  private View viewIvHitfit;

  private View viewGvSyncData;

  private View viewLyActiveDegree;

  private View viewLySleep;

  private View viewLyHeartRate;

  private View viewRlayConnectState;

  private View viewRlyMainDrawerDial;

  private View viewSideUserInfoLayout;

  private View viewGpsLayout;

  private View viewLayoutHead;

  private View viewRlyMainTemperature;

  private View viewRlyMainFindWatch;

  private View viewRlayMyMedal;

  private View viewRlyMainMenstruation;

  private View viewLlAccountManage;

  private View viewLlAccountLogin;

  private View viewLinearLayoutTotal;

  private View viewLinearLayoutDaily;

  private View viewLinearLayoutBest;

  private View viewLyBlood;

  private View viewRlyBlood019mini;

  private View viewRlyFirmware;

  /**
   * The only stored view with no matching MainActivity field, so this reference is the only way
   * unbind() can reach it to remove its listener.
   */
  private View viewMainDrawerFriend;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Stored before any lookup so unbind() can later find the activity. If a lookup below throws,
    // the activity fields assigned up to that point stay set.
    this.target = target;

    // One local variable is reused for every clickable view. Each block assigns it, casts it into
    // the activity field, saves it in a view field and attaches the listener, in that order.
    View view;
    // findRequiredView throws IllegalStateException when no view with this id exists under source,
    // and the message quotes this description string. Naming both the field and the method shows
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_main_drawer_nav_btn, "field 'ivMainDrawerNavBtn' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws IllegalStateException if the
    // layout declares an incompatible class. A subclass of ImageView passes.
    target.ivMainDrawerNavBtn = Utils.castView(view, R.id.iv_main_drawer_nav_btn, "field 'ivMainDrawerNavBtn'", ImageView.class);
    // Saved here as well as in the activity, so the listener can still be removed after unbind()
    // has nulled the activity's field.
    viewIvMainDrawerNavBtn = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After one click it ignores further clicks on any of these views until a re-enable step
    // posted to the main thread runs. Two fast taps on different cards therefore give only one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this class calls the same method with the tapped view.
        // onViewClicked therefore has to tell the cases apart by the view itself, for example by
        // its id.
        target.onViewClicked(clickedView);
      }
    });
    // The id sport_gif fills the field ivMainCardGps. The id iv_main_card_gps is bound further
    // down to ivGpsIcon, so the field name and the id name do not match here.
    view = Utils.findRequiredView(source, R.id.sport_gif, "field 'ivMainCardGps' and method 'onViewClicked'");
    // Cast to GifView, a class from the cunoraz gifview library. The layout element for sport_gif
    // must be that class or a subclass of it.
    target.ivMainCardGps = Utils.castView(view, R.id.sport_gif, "field 'ivMainCardGps'", GifView.class);
    viewIvMainCardGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // only show data and get no listener, so these have no field in this class and unbind() only
    // nulls them in the activity.
    target.tvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'tvWeatherCity'", NormalTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", NormalTextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", NormalTextView.class);
    // Bound as a plain ImageView, while the text views around it use NormalTextView. Each cast
    // class has to match what the layout declares for its id.
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weatherIcon, "field 'ivWeatherIcon'", ImageView.class);
    // Cast only to TextView. A NormalTextView or any other TextView subclass in the layout would
    // also pass, but the field only exposes the TextView API.
    view = Utils.findRequiredView(source, R.id.main_title, "field 'tvMainTitle' and method 'onViewClicked'");
    target.tvMainTitle = Utils.castView(view, R.id.main_title, "field 'tvMainTitle'", TextView.class);
    viewTvMainTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_btn, "field 'ivMsgBtn' and method 'onViewClicked'");
    target.ivMsgBtn = Utils.castView(view, R.id.iv_msg_btn, "field 'ivMsgBtn'", ImageView.class);
    viewIvMsgBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The message bubble container is the clickable part. Its text, tvMsgBubble, is bound further
    // down as a TextViewMarquee without its own listener.
    view = Utils.findRequiredView(source, R.id.ly_msg_bubble, "field 'lyMsgBubble' and method 'onViewClicked'");
    target.lyMsgBubble = Utils.castView(view, R.id.ly_msg_bubble, "field 'lyMsgBubble'", LinearLayout.class);
    viewLyMsgBubble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This group of calorie, distance and minute icons and weekly-card views is display-only. None
    // of them gets a click handler from this class.
    target.ivCal = Utils.findRequiredViewAsType(source, R.id.iv_cal, "field 'ivCal'", ImageView.class);
    target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'ivDistance'", ImageView.class);
    target.ivMin = Utils.findRequiredViewAsType(source, R.id.iv_min, "field 'ivMin'", ImageView.class);
    target.tvExerciseOfWeek = Utils.findRequiredViewAsType(source, R.id.tv_exerciseOfWeek, "field 'tvExerciseOfWeek'", NormalTextView.class);
    target.ivMainCardWeeklyCalendarItem = Utils.findRequiredViewAsType(source, R.id.iv_main_card_weekly_calendar_item, "field 'ivMainCardWeeklyCalendarItem'", ImageView.class);
    // The three energy labels are typed as plain TextView, unlike the NormalTextView cards. Code
    // setting them can use only TextView methods through these fields.
    target.tvMainDrawerEnergyUnit = Utils.findRequiredViewAsType(source, R.id.tv_main_drawer_energy_unit, "field 'tvMainDrawerEnergyUnit'", TextView.class);
    target.tvMainDrawerEnergyDaily = Utils.findRequiredViewAsType(source, R.id.tv_main_drawer_energy_daily, "field 'tvMainDrawerEnergyDaily'", TextView.class);
    target.tvMainDrawerEnergyMaxinum = Utils.findRequiredViewAsType(source, R.id.tv_main_drawer_energy_maxinum, "field 'tvMainDrawerEnergyMaxinum'", TextView.class);
    // Drawer rows follow one pattern: a value text and an arrow icon bound for display only, then
    // the enclosing RelativeLayout row that receives the click.
    target.tvRankValue = Utils.findRequiredViewAsType(source, R.id.tv_rankValue, "field 'tvRankValue'", TextView.class);
    target.ivRankEnter = Utils.findRequiredViewAsType(source, R.id.iv_rankEnter, "field 'ivRankEnter'", ImageView.class);
    // The rank row's RelativeLayout carries the listener. Its value text and arrow, bound just
    // above, have no listener from this class.
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_rank, "field 'rlyMainDrawerRank' and method 'onViewClicked'");
    target.rlyMainDrawerRank = Utils.castView(view, R.id.rly_main_drawer_rank, "field 'rlyMainDrawerRank'", RelativeLayout.class);
    viewRlyMainDrawerRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Goal-setting row: same display pair and clickable row as the rank row above.
    target.tvTargetValue = Utils.findRequiredViewAsType(source, R.id.tv_targetValue, "field 'tvTargetValue'", TextView.class);
    target.ivTargetEnter = Utils.findRequiredViewAsType(source, R.id.iv_targetEnter, "field 'ivTargetEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_goal_setting, "field 'rlyMainDrawerGoalSetting' and method 'onViewClicked'");
    target.rlyMainDrawerGoalSetting = Utils.castView(view, R.id.rly_main_drawer_goal_setting, "field 'rlyMainDrawerGoalSetting'", RelativeLayout.class);
    viewRlyMainDrawerGoalSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Device row: the equipment value text and arrow are display-only, and the row below is
    // clickable.
    target.tvEquipmentValue = Utils.findRequiredViewAsType(source, R.id.tv_equipmentValue, "field 'tvEquipmentValue'", TextView.class);
    target.ivEquipmentEnter = Utils.findRequiredViewAsType(source, R.id.iv_equipmentEnter, "field 'ivEquipmentEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_device, "field 'rlyMainDrawerDevice' and method 'onViewClicked'");
    target.rlyMainDrawerDevice = Utils.castView(view, R.id.rly_main_drawer_device, "field 'rlyMainDrawerDevice'", RelativeLayout.class);
    viewRlyMainDrawerDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Unit-system row: value text and arrow first, then the row switch that receives clicks.
    target.tvUnitValue = Utils.findRequiredViewAsType(source, R.id.tv_unitValue, "field 'tvUnitValue'", TextView.class);
    target.ivUnitEnter = Utils.findRequiredViewAsType(source, R.id.iv_unitEnter, "field 'ivUnitEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_unit_system_switch, "field 'rlyMainDrawerUnitSystemSwitch' and method 'onViewClicked'");
    target.rlyMainDrawerUnitSystemSwitch = Utils.castView(view, R.id.rly_main_drawer_unit_system_switch, "field 'rlyMainDrawerUnitSystemSwitch'", RelativeLayout.class);
    viewRlyMainDrawerUnitSystemSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ivAlarmEnter is bound without a click here; MainActivity gives it one (the phone's alarm
    // clock).
    target.ivAlarmEnter = Utils.findRequiredViewAsType(source, R.id.iv_alarmEnter, "field 'ivAlarmEnter'", ImageView.class);
    // Like the alarm arrow, the Strava arrow is bound with no listener. Nothing in this class
    // makes it clickable.
    target.ivStravaEnter = Utils.findRequiredViewAsType(source, R.id.iv_stravaEnter, "field 'ivStravaEnter'", ImageView.class);
    // The click for this area is on the rly_main_drawer_share row. The Strava value text, bound
    // right after, is looked up by the id tv_main_side_strava_value.
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_share, "field 'rlyMainDrawerShare' and method 'onViewClicked'");
    target.rlyMainDrawerShare = Utils.castView(view, R.id.rly_main_drawer_share, "field 'rlyMainDrawerShare'", RelativeLayout.class);
    viewRlyMainDrawerShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The id name and the field name differ. Only the id decides which view is found.
    target.tvStravaValue = Utils.findRequiredViewAsType(source, R.id.tv_main_side_strava_value, "field 'tvStravaValue'", TextView.class);
    target.tvPolicyValue = Utils.findRequiredViewAsType(source, R.id.tv_policyValue, "field 'tvPolicyValue'", TextView.class);
    target.ivPolicyEnter = Utils.findRequiredViewAsType(source, R.id.iv_policyEnter, "field 'ivPolicyEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_privacy_policy, "field 'rlyMainDrawerPrivacyPolicy' and method 'onViewClicked'");
    target.rlyMainDrawerPrivacyPolicy = Utils.castView(view, R.id.rly_main_drawer_privacy_policy, "field 'rlyMainDrawerPrivacyPolicy'", RelativeLayout.class);
    viewRlyMainDrawerPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The FAQ row has only an arrow icon and the clickable row, with no value text.
    target.ivFaqEnter = Utils.findRequiredViewAsType(source, R.id.iv_faqEnter, "field 'ivFaqEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_faq, "field 'rlyMainDrawerFaq' and method 'onViewClicked'");
    target.rlyMainDrawerFaq = Utils.castView(view, R.id.rly_main_drawer_faq, "field 'rlyMainDrawerFaq'", RelativeLayout.class);
    viewRlyMainDrawerFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Version row: tvVersionValue holds the displayed value, and the clickable row follows.
    target.tvVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_versionValue, "field 'tvVersionValue'", TextView.class);
    target.ivVersionEnter = Utils.findRequiredViewAsType(source, R.id.iv_versionEnter, "field 'ivVersionEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_version, "field 'rlyVersion' and method 'onViewClicked'");
    target.rlyVersion = Utils.castView(view, R.id.rly_version, "field 'rlyVersion'", RelativeLayout.class);
    viewRlyVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Container views kept so the activity can reach them directly. None of them is clickable
    // through this class.
    target.liyFunctionList = Utils.findRequiredViewAsType(source, R.id.liy_functionList, "field 'liyFunctionList'", LinearLayout.class);
    target.flySide = Utils.findRequiredViewAsType(source, R.id.fly_side, "field 'flySide'", FrameLayout.class);
    // The drawer is typed NormalDrawerlayout. The layout must declare that exact class or a
    // subclass, or castView throws.
    target.drawrerLayout = Utils.findRequiredViewAsType(source, R.id.drawrerLayout, "field 'drawrerLayout'", NormalDrawerlayout.class);
    // Data-center entry: a LinearLayout that sends its clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ly_dataCenter, "field 'lyDataCenter' and method 'onViewClicked'");
    target.lyDataCenter = Utils.castView(view, R.id.ly_dataCenter, "field 'lyDataCenter'", LinearLayout.class);
    viewLyDataCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_weeklyExercise, "field 'rlyWeeklyExercise' and method 'onViewClicked'");
    target.rlyWeeklyExercise = Utils.castView(view, R.id.rly_weeklyExercise, "field 'rlyWeeklyExercise'", RelativeLayout.class);
    viewRlyWeeklyExercise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // rlayNavation is kept for display or layout control only and has no listener here.
    target.rlayNavation = Utils.findRequiredViewAsType(source, R.id.rlay_navation, "field 'rlayNavation'", RelativeLayout.class);
    // The id rlay_back_door_yo fills the field rlyBackDoorYo. The prefixes differ, but only the id
    // is used in the lookup.
    view = Utils.findRequiredView(source, R.id.rlay_back_door_yo, "field 'rlyBackDoorYo' and method 'onViewClicked'");
    target.rlyBackDoorYo = Utils.castView(view, R.id.rlay_back_door_yo, "field 'rlyBackDoorYo'", RelativeLayout.class);
    viewRlyBackDoorYo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Step-target card views: two value texts and a TargetStepView. All are display-only here.
    target.tvTargetStepValue = Utils.findRequiredViewAsType(source, R.id.tv_targetStepValue, "field 'tvTargetStepValue'", NormalTextView.class);
    target.tvCompleteValue = Utils.findRequiredViewAsType(source, R.id.tv_completeValue, "field 'tvCompleteValue'", NormalTextView.class);
    // TargetStepView comes from the app's mainpage widget package. The layout element for
    // target_step_view must be of that type.
    target.targetStepView = Utils.findRequiredViewAsType(source, R.id.target_step_view, "field 'targetStepView'", TargetStepView.class);
    // The NestedScrollView and the SpringView from the liaoinstan library are bound for scrolling
    // and pull behaviour. This class sets no listener on either one.
    target.scrollviewLoading = Utils.findRequiredViewAsType(source, R.id.scrollview_loading, "field 'scrollviewLoading'", NestedScrollView.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    // Totals, today's sport time, steps and sleep values, each a NormalTextView filled by the
    // activity.
    target.tvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'tvTotalCal'", NormalTextView.class);
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_totalDistance, "field 'tvTotalDistance'", NormalTextView.class);
    target.tvSportTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_sportTodayTime, "field 'tvSportTodayTime'", NormalTextView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", NormalTextView.class);
    // Sleep is shown through separate hour and minute text views. Their unit labels, tvHourUnit
    // and tvMinUnit, are bound further down.
    target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_hour, "field 'tvSleepHour'", NormalTextView.class);
    target.tvSleepMin = Utils.findRequiredViewAsType(source, R.id.tv_sleep_min, "field 'tvSleepMin'", NormalTextView.class);
    target.tvCalUnit = Utils.findRequiredViewAsType(source, R.id.tv_calUnit, "field 'tvCalUnit'", NormalTextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distanceUnit, "field 'tvDistanceUnit'", NormalTextView.class);
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heartRate, "field 'tvHeartRate'", NormalTextView.class);
    // The id is spelled ActiveView with capitals, and the field is activeView. The resource name
    // must match exactly for the lookup to succeed.
    target.activeView = Utils.findRequiredViewAsType(source, R.id.ActiveView, "field 'activeView'", ActiveView.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_timeUnit, "field 'tvTimeUnit'", NormalTextView.class);
    // Sport-icon strip: a LinearLayout that is clickable as a whole.
    view = Utils.findRequiredView(source, R.id.ly_sportIcon, "field 'lySportIcon' and method 'onViewClicked'");
    target.lySportIcon = Utils.castView(view, R.id.ly_sportIcon, "field 'lySportIcon'", LinearLayout.class);
    viewLySportIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Cast to CircleImageView from the hdodenhof library, which extends ImageView. The layout must
    // declare that class for iv_hitfit.
    view = Utils.findRequiredView(source, R.id.iv_hitfit, "field 'ivHitfit' and method 'onViewClicked'");
    target.ivHitfit = Utils.castView(view, R.id.iv_hitfit, "field 'ivHitfit'", CircleImageView.class);
    viewIvHitfit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // gvSyncData is a clickable GifView. The ImageView ivSyncData bound further down shares the
    // sync naming but gets no listener.
    view = Utils.findRequiredView(source, R.id.gv_syncData, "field 'gvSyncData' and method 'onViewClicked'");
    target.gvSyncData = Utils.castView(view, R.id.gv_syncData, "field 'gvSyncData'", GifView.class);
    viewGvSyncData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field name begins with ly, but the cast is to RelativeLayout, so the ly_active_degree
    // element must be a RelativeLayout or a subclass of it.
    view = Utils.findRequiredView(source, R.id.ly_active_degree, "field 'lyActiveDegree' and method 'onViewClicked'");
    target.lyActiveDegree = Utils.castView(view, R.id.ly_active_degree, "field 'lyActiveDegree'", RelativeLayout.class);
    viewLyActiveDegree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Unit labels for the sleep hour and minute values bound earlier.
    target.tvHourUnit = Utils.findRequiredViewAsType(source, R.id.tv_hourUnit, "field 'tvHourUnit'", NormalTextView.class);
    target.tvMinUnit = Utils.findRequiredViewAsType(source, R.id.tv_minUnit, "field 'tvMinUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.ly_sleep, "field 'lySleep' and method 'onViewClicked'");
    target.lySleep = Utils.castView(view, R.id.ly_sleep, "field 'lySleep'", LinearLayout.class);
    viewLySleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Heart-rate unit label, then the clickable heart-rate card that contains the values.
    target.tvHeartRateUnit = Utils.findRequiredViewAsType(source, R.id.tv_heartRateUnit, "field 'tvHeartRateUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.ly_heart_rate, "field 'lyHeartRate' and method 'onViewClicked'");
    target.lyHeartRate = Utils.castView(view, R.id.ly_heart_rate, "field 'lyHeartRate'", LinearLayout.class);
    viewLyHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only sync image, kept apart from the clickable GifView gvSyncData.
    target.ivSyncData = Utils.findRequiredViewAsType(source, R.id.iv_syncData, "field 'ivSyncData'", ImageView.class);
    // Connection-state area: a RelativeLayout whose taps reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.rlay_connectState, "field 'rlayConnectState' and method 'onViewClicked'");
    target.rlayConnectState = Utils.castView(view, R.id.rlay_connectState, "field 'rlayConnectState'", RelativeLayout.class);
    viewRlayConnectState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Dial row: arrow icon for display, and the row that carries the listener.
    target.ivDialEnter = Utils.findRequiredViewAsType(source, R.id.iv_dialEnter, "field 'ivDialEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_dial, "field 'rlyMainDrawerDial' and method 'onViewClicked'");
    target.rlyMainDrawerDial = Utils.castView(view, R.id.rly_main_drawer_dial, "field 'rlyMainDrawerDial'", RelativeLayout.class);
    viewRlyMainDrawerDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Weather text plus four NormalTextViews with top, right, bottom and left names, all filled by
    // the activity with no listeners.
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", NormalTextView.class);
    target.activityViewTop = Utils.findRequiredViewAsType(source, R.id.activity_view_top, "field 'activityViewTop'", NormalTextView.class);
    target.activityViewRight = Utils.findRequiredViewAsType(source, R.id.activity_view_right, "field 'activityViewRight'", NormalTextView.class);
    target.activityViewBottom = Utils.findRequiredViewAsType(source, R.id.activity_view_bottom, "field 'activityViewBottom'", NormalTextView.class);
    target.activityViewLeft = Utils.findRequiredViewAsType(source, R.id.activity_view_left, "field 'activityViewLeft'", NormalTextView.class);
    // User-info block in the side panel, clickable as one LinearLayout.
    view = Utils.findRequiredView(source, R.id.side_user_info_layout, "field 'sideUserInfoLayout' and method 'onViewClicked'");
    target.sideUserInfoLayout = Utils.castView(view, R.id.side_user_info_layout, "field 'sideUserInfoLayout'", LinearLayout.class);
    viewSideUserInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // GPS area: the LinearLayout takes the click, separately from the GPS icons bound elsewhere.
    view = Utils.findRequiredView(source, R.id.gps_layout, "field 'gpsLayout' and method 'onViewClicked'");
    target.gpsLayout = Utils.castView(view, R.id.gps_layout, "field 'gpsLayout'", LinearLayout.class);
    viewGpsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The only binding cast to ViewGroup, the widest container type here. Any layout container
    // declared for layout_head passes the cast.
    view = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead' and method 'onViewClicked'");
    target.layoutHead = Utils.castView(view, R.id.layout_head, "field 'layoutHead'", ViewGroup.class);
    viewLayoutHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Temperature row: arrow first, then the row; the value text tempValue is bound after the
    // find-watch row.
    target.ivTempEnter = Utils.findRequiredViewAsType(source, R.id.iv_tempEnter, "field 'ivTempEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rly_main_temperature, "field 'rlyMainTemperature' and method 'onViewClicked'");
    target.rlyMainTemperature = Utils.castView(view, R.id.rly_main_temperature, "field 'rlyMainTemperature'", RelativeLayout.class);
    viewRlyMainTemperature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Find-watch row: a clickable RelativeLayout with no value or arrow views bound next to it.
    view = Utils.findRequiredView(source, R.id.rly_main_find_watch, "field 'rlyMainFindWatch' and method 'onViewClicked'");
    target.rlyMainFindWatch = Utils.castView(view, R.id.rly_main_find_watch, "field 'rlyMainFindWatch'", RelativeLayout.class);
    viewRlyMainFindWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Temperature value, a plain TextView with no listener.
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.temp_value, "field 'tempValue'", TextView.class);
    // Medal area: a RelativeLayout routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rlay_myMedal, "field 'rlayMyMedal' and method 'onViewClicked'");
    target.rlayMyMedal = Utils.castView(view, R.id.rlay_myMedal, "field 'rlayMyMedal'", RelativeLayout.class);
    viewRlayMyMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Menstruation row, clickable. Its red marker menstrualRed is bound later as a display-only
    // TextView.
    view = Utils.findRequiredView(source, R.id.rly_main_menstruation, "field 'rlyMainMenstruation' and method 'onViewClicked'");
    target.rlyMainMenstruation = Utils.castView(view, R.id.rly_main_menstruation, "field 'rlyMainMenstruation'", RelativeLayout.class);
    viewRlyMainMenstruation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The id ll_account_management fills the field llAccountManage. The login row that follows
    // uses the matching names.
    view = Utils.findRequiredView(source, R.id.ll_account_management, "field 'llAccountManage' and method 'onViewClicked'");
    target.llAccountManage = Utils.castView(view, R.id.ll_account_management, "field 'llAccountManage'", LinearLayout.class);
    viewLlAccountManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_login, "field 'llAccountLogin' and method 'onViewClicked'");
    target.llAccountLogin = Utils.castView(view, R.id.ll_account_login, "field 'llAccountLogin'", LinearLayout.class);
    viewLlAccountLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Profile texts in the side panel. The birthday view is found by the id main_side_birthday and
    // stored in tvBirth.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", NormalTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.main_side_birthday, "field 'tvBirth'", TextView.class);
    // Three clickable kcal rows for the total, daily and best values, each sending its click to
    // onViewClicked with its own view.
    view = Utils.findRequiredView(source, R.id.ll_kcal_total, "field 'linearLayoutTotal' and method 'onViewClicked'");
    target.linearLayoutTotal = Utils.castView(view, R.id.ll_kcal_total, "field 'linearLayoutTotal'", LinearLayout.class);
    viewLinearLayoutTotal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kcal_daily, "field 'linearLayoutDaily' and method 'onViewClicked'");
    target.linearLayoutDaily = Utils.castView(view, R.id.ll_kcal_daily, "field 'linearLayoutDaily'", LinearLayout.class);
    viewLinearLayoutDaily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kcal_best, "field 'linearLayoutBest' and method 'onViewClicked'");
    target.linearLayoutBest = Utils.castView(view, R.id.ll_kcal_best, "field 'linearLayoutBest'", LinearLayout.class);
    viewLinearLayoutBest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Pressure and oxygen values with their unit labels, display-only. The clickable blood card
    // that holds them follows.
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", NormalTextView.class);
    target.tvPressureUnit = Utils.findRequiredViewAsType(source, R.id.tv_pressureUnit, "field 'tvPressureUnit'", NormalTextView.class);
    target.tvOxygen = Utils.findRequiredViewAsType(source, R.id.tv_oxygen, "field 'tvOxygen'", NormalTextView.class);
    target.tvOxygenUnit = Utils.findRequiredViewAsType(source, R.id.tv_oxygenUnit, "field 'tvOxygenUnit'", NormalTextView.class);
    // Blood card: a LinearLayout that receives clicks.
    view = Utils.findRequiredView(source, R.id.ly_blood, "field 'lyBlood' and method 'onViewClicked'");
    target.lyBlood = Utils.castView(view, R.id.ly_blood, "field 'lyBlood'", LinearLayout.class);
    viewLyBlood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Marquee text inside the message bubble. It is typed TextViewMarquee, so the layout must
    // declare that widget for tv_msg_bubble.
    target.tvMsgBubble = Utils.findRequiredViewAsType(source, R.id.tv_msg_bubble, "field 'tvMsgBubble'", TextViewMarquee.class);
    // A second blood-related row, looked up by rly_blood_019mini and clickable on its own,
    // separate from lyBlood.
    view = Utils.findRequiredView(source, R.id.rly_blood_019mini, "field 'rlyBlood019mini' and method 'onViewClicked'");
    target.rlyBlood019mini = Utils.castView(view, R.id.rly_blood_019mini, "field 'rlyBlood019mini'", RelativeLayout.class);
    viewRlyBlood019mini = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Side-panel distance unit text, display-only.
    target.mainSideDistanceValueUnit = Utils.findRequiredViewAsType(source, R.id.main_side_distance_value_unit, "field 'mainSideDistanceValueUnit'", NormalTextView.class);
    // mainProgressBar is cast to NormalTextView, not to a progress widget. Code using this field
    // gets the NormalTextView API only.
    target.mainProgressBar = Utils.findRequiredViewAsType(source, R.id.main_progress_bar, "field 'mainProgressBar'", NormalTextView.class);
    // Container of the progress text, kept so the activity can show or hide the whole block.
    target.rlayProgressBar = Utils.findRequiredViewAsType(source, R.id.rlay_progress_bar, "field 'rlayProgressBar'", RelativeLayout.class);
    // Display-only marker in the menstruation row.
    target.menstrualRed = Utils.findRequiredViewAsType(source, R.id.menstrual_red, "field 'menstrualRed'", TextView.class);
    // Firmware row: the last clickable binding that also fills an activity field.
    view = Utils.findRequiredView(source, R.id.rly_firmware, "field 'rlyFirmware' and method 'onViewClicked'");
    target.rlyFirmware = Utils.castView(view, R.id.rly_firmware, "field 'rlyFirmware'", RelativeLayout.class);
    viewRlyFirmware = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ivGpsIcon is looked up by iv_main_card_gps. The view with id sport_gif is the one stored in
    // ivMainCardGps.
    target.ivGpsIcon = Utils.findRequiredViewAsType(source, R.id.iv_main_card_gps, "field 'ivGpsIcon'", ImageView.class);
    target.ivCalIcon = Utils.findRequiredViewAsType(source, R.id.iv_cal_icon, "field 'ivCalIcon'", ImageView.class);
    target.ivDistanceIcon = Utils.findRequiredViewAsType(source, R.id.iv_distance_icon, "field 'ivDistanceIcon'", ImageView.class);
    target.ivTimeIcon = Utils.findRequiredViewAsType(source, R.id.iv_time_icon, "field 'ivTimeIcon'", ImageView.class);
    // Only this lookup's description names just the method. The friend row has no activity field,
    // so the activity can reach it only through its click callback.
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_friend, "method 'onViewClicked'");
    // This view field is the only reference to the friend row in this class, and unbind() uses it
    // to clear the listener.
    viewMainDrawerFriend = view;
    // Same shared debouncing listener type and delegation as the other clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local variable so the field can be cleared before the remaining steps run.
    MainActivity target = this.target;
    // A second call finds null here and throws IllegalStateException, so calling unbind() twice
    // fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below are nulled, so a repeated call fails at the check above even
    // if a later step here throws.
    this.target = null;

    // After this block, code in MainActivity that reads any of these fields gets null. Any use of
    // them after unbind() has to expect null.
    target.ivMainDrawerNavBtn = null;
    target.ivMainCardGps = null;
    target.tvWeatherCity = null;
    target.tvDate = null;
    target.tvTemperature = null;
    target.ivWeatherIcon = null;
    target.tvMainTitle = null;
    target.ivMsgBtn = null;
    target.lyMsgBubble = null;
    target.ivCal = null;
    target.ivDistance = null;
    target.ivMin = null;
    target.tvExerciseOfWeek = null;
    target.ivMainCardWeeklyCalendarItem = null;
    target.tvMainDrawerEnergyUnit = null;
    target.tvMainDrawerEnergyDaily = null;
    target.tvMainDrawerEnergyMaxinum = null;
    target.tvRankValue = null;
    target.ivRankEnter = null;
    target.rlyMainDrawerRank = null;
    target.tvTargetValue = null;
    target.ivTargetEnter = null;
    target.rlyMainDrawerGoalSetting = null;
    target.tvEquipmentValue = null;
    target.ivEquipmentEnter = null;
    target.rlyMainDrawerDevice = null;
    target.tvUnitValue = null;
    target.ivUnitEnter = null;
    target.rlyMainDrawerUnitSystemSwitch = null;
    // Only the field is cleared here. Whatever listener MainActivity attached to this arrow itself
    // stays on the view.
    target.ivAlarmEnter = null;
    target.ivStravaEnter = null;
    target.rlyMainDrawerShare = null;
    target.tvStravaValue = null;
    target.tvPolicyValue = null;
    target.ivPolicyEnter = null;
    target.rlyMainDrawerPrivacyPolicy = null;
    target.ivFaqEnter = null;
    target.rlyMainDrawerFaq = null;
    target.tvVersionValue = null;
    target.ivVersionEnter = null;
    target.rlyVersion = null;
    target.liyFunctionList = null;
    target.flySide = null;
    target.drawrerLayout = null;
    target.lyDataCenter = null;
    target.rlyWeeklyExercise = null;
    target.rlayNavation = null;
    target.rlyBackDoorYo = null;
    target.tvTargetStepValue = null;
    target.tvCompleteValue = null;
    target.targetStepView = null;
    target.scrollviewLoading = null;
    target.springviewLoading = null;
    target.tvTotalCal = null;
    target.tvTotalDistance = null;
    target.tvSportTodayTime = null;
    target.tvStep = null;
    target.tvSleepHour = null;
    target.tvSleepMin = null;
    target.tvCalUnit = null;
    target.tvDistanceUnit = null;
    target.tvHeartRate = null;
    target.activeView = null;
    target.tvTimeUnit = null;
    target.lySportIcon = null;
    // Nulling a field drops only the activity's reference. The view stays in its parent layout
    // until the view tree itself is released.
    target.ivHitfit = null;
    target.gvSyncData = null;
    target.lyActiveDegree = null;
    target.tvHourUnit = null;
    target.tvMinUnit = null;
    target.lySleep = null;
    target.tvHeartRateUnit = null;
    target.lyHeartRate = null;
    target.ivSyncData = null;
    target.rlayConnectState = null;
    target.ivDialEnter = null;
    target.rlyMainDrawerDial = null;
    target.tvWeather = null;
    target.activityViewTop = null;
    target.activityViewRight = null;
    target.activityViewBottom = null;
    target.activityViewLeft = null;
    target.sideUserInfoLayout = null;
    target.gpsLayout = null;
    target.layoutHead = null;
    target.ivTempEnter = null;
    target.rlyMainTemperature = null;
    target.rlyMainFindWatch = null;
    target.tempValue = null;
    target.rlayMyMedal = null;
    target.rlyMainMenstruation = null;
    target.llAccountManage = null;
    target.llAccountLogin = null;
    target.tvUserName = null;
    target.tvGender = null;
    target.tvBirth = null;
    target.linearLayoutTotal = null;
    target.linearLayoutDaily = null;
    target.linearLayoutBest = null;
    target.tvPressure = null;
    target.tvPressureUnit = null;
    target.tvOxygen = null;
    target.tvOxygenUnit = null;
    target.lyBlood = null;
    target.tvMsgBubble = null;
    target.rlyBlood019mini = null;
    target.mainSideDistanceValueUnit = null;
    target.mainProgressBar = null;
    target.rlayProgressBar = null;
    target.menstrualRed = null;
    // Every field set in the constructor is nulled in this block, including the display-only ones,
    // which this class never stores itself.
    target.rlyFirmware = null;
    target.ivGpsIcon = null;
    target.ivCalIcon = null;
    target.ivDistanceIcon = null;
    target.ivTimeIcon = null;

    // Each anonymous listener holds the final target parameter, so removing it cuts the link from
    // the view back to the activity. Passing null to setOnClickListener clears the handler on the
    // view.
    viewIvMainDrawerNavBtn.setOnClickListener(null);
    // The view reference is dropped right after its listener, leaving this object holding no views
    // once the method returns.
    viewIvMainDrawerNavBtn = null;
    viewIvMainCardGps.setOnClickListener(null);
    viewIvMainCardGps = null;
    viewTvMainTitle.setOnClickListener(null);
    viewTvMainTitle = null;
    viewIvMsgBtn.setOnClickListener(null);
    viewIvMsgBtn = null;
    viewLyMsgBubble.setOnClickListener(null);
    viewLyMsgBubble = null;
    viewRlyMainDrawerRank.setOnClickListener(null);
    viewRlyMainDrawerRank = null;
    viewRlyMainDrawerGoalSetting.setOnClickListener(null);
    viewRlyMainDrawerGoalSetting = null;
    viewRlyMainDrawerDevice.setOnClickListener(null);
    viewRlyMainDrawerDevice = null;
    viewRlyMainDrawerUnitSystemSwitch.setOnClickListener(null);
    viewRlyMainDrawerUnitSystemSwitch = null;
    viewRlyMainDrawerShare.setOnClickListener(null);
    viewRlyMainDrawerShare = null;
    viewRlyMainDrawerPrivacyPolicy.setOnClickListener(null);
    viewRlyMainDrawerPrivacyPolicy = null;
    viewRlyMainDrawerFaq.setOnClickListener(null);
    viewRlyMainDrawerFaq = null;
    viewRlyVersion.setOnClickListener(null);
    viewRlyVersion = null;
    viewLyDataCenter.setOnClickListener(null);
    viewLyDataCenter = null;
    viewRlyWeeklyExercise.setOnClickListener(null);
    viewRlyWeeklyExercise = null;
    viewRlyBackDoorYo.setOnClickListener(null);
    viewRlyBackDoorYo = null;
    viewLySportIcon.setOnClickListener(null);
    viewLySportIcon = null;
    // Clearing these listeners does not stop a click that the shared debouncing flag has already
    // let through. Such a click is delivered before the listener is removed.
    viewIvHitfit.setOnClickListener(null);
    viewIvHitfit = null;
    viewGvSyncData.setOnClickListener(null);
    viewGvSyncData = null;
    viewLyActiveDegree.setOnClickListener(null);
    viewLyActiveDegree = null;
    viewLySleep.setOnClickListener(null);
    viewLySleep = null;
    viewLyHeartRate.setOnClickListener(null);
    viewLyHeartRate = null;
    viewRlayConnectState.setOnClickListener(null);
    viewRlayConnectState = null;
    viewRlyMainDrawerDial.setOnClickListener(null);
    viewRlyMainDrawerDial = null;
    viewSideUserInfoLayout.setOnClickListener(null);
    viewSideUserInfoLayout = null;
    viewGpsLayout.setOnClickListener(null);
    viewGpsLayout = null;
    viewLayoutHead.setOnClickListener(null);
    viewLayoutHead = null;
    viewRlyMainTemperature.setOnClickListener(null);
    viewRlyMainTemperature = null;
    viewRlyMainFindWatch.setOnClickListener(null);
    viewRlyMainFindWatch = null;
    viewRlayMyMedal.setOnClickListener(null);
    viewRlayMyMedal = null;
    viewRlyMainMenstruation.setOnClickListener(null);
    viewRlyMainMenstruation = null;
    viewLlAccountManage.setOnClickListener(null);
    viewLlAccountManage = null;
    viewLlAccountLogin.setOnClickListener(null);
    viewLlAccountLogin = null;
    viewLinearLayoutTotal.setOnClickListener(null);
    viewLinearLayoutTotal = null;
    viewLinearLayoutDaily.setOnClickListener(null);
    viewLinearLayoutDaily = null;
    viewLinearLayoutBest.setOnClickListener(null);
    viewLinearLayoutBest = null;
    viewLyBlood.setOnClickListener(null);
    viewLyBlood = null;
    viewRlyBlood019mini.setOnClickListener(null);
    viewRlyBlood019mini = null;
    viewRlyFirmware.setOnClickListener(null);
    viewRlyFirmware = null;
    // The friend row's listener is removed through its view field, because MainActivity has no
    // field for this view.
    viewMainDrawerFriend.setOnClickListener(null);
    viewMainDrawerFriend = null;
  }
}
