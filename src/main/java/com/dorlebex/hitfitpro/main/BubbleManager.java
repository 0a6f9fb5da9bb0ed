/*
 * Drives the main page's sport bubble, which is a marquee text, a figure image and their
 * container, all held by one lazily created instance. A row count of the sport table is saved in
 * preferences and compared with the live count, so only a changed table produces a new message.
 * notifySportInserted posts a type -1 message. When that message is passed to handleEventBusMsg,
 * handleSportSyncFinish builds a sentence from the latest sport record and posts a type 2 message.
 * handleEventBusMsg then shows that message and queues it in the marquee for the current user.
 * Views must be handed in through setViews before messages or resume handling use them.
 */
package com.dorlebex.hitfitpro.main;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.mainpage.TextViewMarquee;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import org.greenrobot.eventbus.EventBus;

public class BubbleManager {
    /**
     * Log tag for every message this class writes, except the first line of simulateSport, which
     * logs under its own tag.
     */
    private final String tag = "fitband_bubble";
    private TextViewMarquee marquee;            // 跑马灯
    private ImageView imageView;                // 运动小人图片
    /**
     * Container that holds the image and the marquee. onMainResume checks its visibility to decide
     * whether to replay the last message.
     */
    private LinearLayout layout;

    private static BubbleManager instance = null;

    private BubbleManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static BubbleManager getInstance() {
        if (instance == null) {
            instance = new BubbleManager();
        }
        return instance;
    }

    /**
     * 记录运动记录表表数据量
     */
    public void recordSportTableSize() {
        // Stores the current row count as the baseline that checkSportTableChanged compares
        // against, so a sync that adds no rows produces no bubble.
        int num = DatabaseManager.getInstance().countSports();
        PrefsStore.saveInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TABLE_SIZE, num);
        Log.d(tag, "app create sport table size = " + num);
    }

    /**
     * Each non-null argument replaces the held view, and a null argument leaves the earlier view
     * in place, so views can be supplied across several calls.
     */
    public void setViews(LinearLayout layout, ImageView iv, TextViewMarquee tv) {
        Log.d(tag, "main create  layout=" + layout + " image view=" + iv + " text view=" + tv);
        if (layout != null) {
            setLayout(layout);
        }
        if (iv != null) {
            setImageView(iv);
        }
        if (tv != null) {
            setMarquee(tv);
        }
    }

    public void onMainResume() {
        Log.d(tag, "enter main resume");
        // The last message is read back from preferences as an object and reposted only while the
        // container is hidden, so a bubble already on screen is left alone. layout is read without
        // a null check, so setViews must have supplied it before this runs.
        BubbleMessage message = (BubbleMessage) PrefsStore.getObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.LAST_BUBBLE_MESSAGE);
        if (layout.getVisibility() == View.GONE && message != null) {
            Log.d(tag, "enter main resume\tshow layout");
            EventBus.getDefault().post(message);
        }
    }

    private void setLayout(LinearLayout layout) {
        this.layout = layout;
        Log.d(tag, "layout 赋值");
    }

    private void setImageView(ImageView iv) {
        this.imageView = iv;
        Log.d(tag, "iv 赋值");
    }

    private void setMarquee(TextViewMarquee tv) {
        this.marquee = tv;
        Log.d(tag, "tv 赋值");
    }

    public void notifySportInserted() {
        Log.d(tag, "运动插入完毕，发送event bus");
        // Empty text with type -1 marks a sync-finished signal rather than something to display,
        // and handleEventBusMsg routes this type to handleSportSyncFinish.
        BubbleMessage msg = new BubbleMessage("");
        msg.setType(-1);
        EventBus.getDefault().post(msg);
    }

    /**
     * Returns true only when the stored count differs from the live one, and in that case saves
     * the live count, so a second call straight after returns false. A missing preference reads as
     * 0, so the first check reports a change whenever the table has rows.
     */
    public boolean checkSportTableChanged() {
        int savedSportTableSize = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TABLE_SIZE, 0);
        int currentSportTableSize = DatabaseManager.getInstance().countSports();
        if (savedSportTableSize == currentSportTableSize) {
            return false;
        } else {
            PrefsStore.saveInt(HitFitApplication.getInstance(), PrefKeys.SPORT_TABLE_SIZE, currentSportTableSize);
            return true;
        }
    }

    /**
     * Builds and posts the same kind of bubble as handleSportSyncFinish from the latest sport
     * record, but without checking whether the table changed. It returns without posting when no
     * record exists.
     */
    public void simulateSport() {
        Log.v("DEV_TEST", "simulateSport_1");
        HitFitApplication app = HitFitApplication.getInstance();
        boolean is_imperial = PrefsStore.getBoolean(app, PrefKeys.IS_IMPERIAL_UNIT, DefaultFlags.IMPERIAL_DEFAULT);
        String[] sportArray = null;
        // A device code of 16, or a fixed substring in the bound-device code, selects the second
        // sport-name array, and anything else selects the first. The record's sport type later
        // indexes this array directly, so it must be smaller than the array's length.
        if (DeviceManager.getInstance().getDeviceCode() == 16 || BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pre")) {
            sportArray = HitFitApplication.getInstance().getResources().getStringArray(R.array.sport_type_second_cap);
        } else {
            sportArray = HitFitApplication.getInstance().getResources().getStringArray(R.array.sport_type_first_cap);
        }
        SportRecord record = DatabaseManager.getInstance().findLatestSport();
        if (record == null) {
            return;
        }
        int type = record.getSportType();
        String num;
        // Types 0, 1, 3, 4 and 5 show distance: the stored total is divided by 1000 for km, or
        // also multiplied by 0.6213712 for miles, then passed to roundTwoOrDefault with default
        // 0.0. For example, a total of 5000 gives 5.0 km, or about 3.107 mi before rounding. Type
        // 2 shows distance only on DEVICE_019_MINI and otherwise, like every unlisted type, uses
        // the calorie total truncated to an int.
        switch (type) {
            case 0:
                if (is_imperial) {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                break;
            case 1:
                if (is_imperial) {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                break;
            case 2:
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) {
                    if (is_imperial) {
                        num = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * (record.getTotalDistance() / 1000.0f), 0.0f));
                    } else {
                        num = String.valueOf(UnitConverter.roundTwoOrDefault(record.getTotalDistance() / 1000.0f, 0.0f));
                    }
                } else {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault((float) (int) record.getTotalCalorie(), 0.0f));
                }
                break;
            case 3:
                if (is_imperial) {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                break;
            case 4:
                if (is_imperial) {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                break;
            case 5:
                if (is_imperial) {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    num = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                break;
            default:
                num = String.valueOf(UnitConverter.roundTwoOrDefault((float) (int) record.getTotalCalorie(), 0.0f));
                break;
        }
        // The month name from getMonthName, a space, then the day number.
        String date = DateUtils.getMonthName(record.getMonth()) + " " + record.getDay();

        StringBuilder stringBuilder = new StringBuilder();
        // The record id is turned into text and parsed back to an int, so an id beyond int range
        // throws NumberFormatException here.
        int link_id = Integer.parseInt(String.valueOf(record.getId()));
        // On DEVICE_019_MINI a bike record is labelled with the literal word Riding instead of the
        // array entry.
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI && record.getSportType() == SportType.BIKE.value()) {
            stringBuilder.append("Riding");
        } else {
            stringBuilder.append(sportArray[type]);
        }
        stringBuilder.append(" ");
        // Text after the name is "<num> km on <date>", or the same with mi, for distance cases.
        // Calorie cases append " consumed <calories> calories on <date>", whose leading space
        // follows the space already appended, leaving two spaces after the name. Only the type 2
        // DEVICE_019_MINI branch takes its unit and "on" word from string resources.
        switch (type) {
            case 0:
                if (is_imperial) {
                    stringBuilder.append(num + " " + "mi" + " " + "on" + " " + date);
                } else {
                    stringBuilder.append(num + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 1:
                if (is_imperial) {
                    stringBuilder.append(num + " " + "mi" + " " + "on" + " " + date);
                } else {
                    stringBuilder.append(num + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 2:
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) {
                    if (is_imperial) {
                        stringBuilder.append(num + " " + app.getString(R.string.commonUnit_mi) + " "
                                + app.getString(R.string.mainPage_bubbleOn) + " " + date);
                    } else {
                        stringBuilder.append(num + " " + app.getString(R.string.commonUnit_km) + " "
                                + app.getString(R.string.mainPage_bubbleOn) + " " + date);
                    }
                } else {
                    stringBuilder.append(" consumed " + (int) record.getTotalCalorie() + " " + "calories"
                            + " " + "on" + " " + date);
                }
                break;
            case 3:
                if (is_imperial) {
                    stringBuilder.append(num + " " + "mi" + " " + "on" + " " + date);
                } else {
                    stringBuilder.append(num + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 4:
                if (is_imperial) {
                    stringBuilder.append(num + " " + "mi" + " " + "on" + " " + date);
                } else {
                    stringBuilder.append(num + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 5:
                if (is_imperial) {
                    stringBuilder.append(num + " " + "mi" + " " + "on" + " " + date);
                } else {
                    stringBuilder.append(num + " " + "km" + " " + "on" + " " + date);
                }
                break;
            default:
                stringBuilder.append(" consumed " + (int) record.getTotalCalorie() + " " + "calories" + " " + "on"
                        + " " + date);
                break;
        }
        BubbleMessage msg = new BubbleMessage(stringBuilder.toString());
        // Type 2 marks a displayable bubble. The sport type and record id travel with it so the
        // receiver knows which record it describes.
        msg.setType(2);
        msg.setGpsSportType(type);
        msg.setLink(link_id + "");                     // last sports item id
        EventBus.getDefault().post(msg);
    }

    /**
     * Reads the sport-name array and unit preference, then stops unless checkSportTableChanged
     * reports a new count. That call also saves the new count, so each change yields one bubble.
     */
    public void handleSportSyncFinish() {
        String[] sportArray = null;
        if (DeviceManager.getInstance().getDeviceCode() == 16 || BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pre")) {
            sportArray = HitFitApplication.getInstance().getResources().getStringArray(R.array.sport_type_second_cap);
        } else {
            sportArray = HitFitApplication.getInstance().getResources().getStringArray(R.array.sport_type_first_cap);
        }
        Log.d(tag, "handle sport data sync finish");
        HitFitApplication app = HitFitApplication.getInstance();
        boolean is_imperial = PrefsStore.getBoolean(app, PrefKeys.IS_IMPERIAL_UNIT, DefaultFlags.IMPERIAL_DEFAULT);
        if (!BubbleManager.getInstance().checkSportTableChanged()) {
            return;
        }
        // Needs a latest record to exist, since the result and its id are used directly. getId is
        // unboxed with longValue and then narrowed to int, which keeps only the low 32 bits.
        SportRecord record = DatabaseManager.getInstance().findLatestSport();
        int recordId = (int) record.getId().longValue();
        String speed;
        int type = record.getSportType();
        // speed holds the same figure simulateSport computes: distance in km or mi for types 0, 1,
        // 3, 4 and 5 and for type 2 on DEVICE_019_MINI, and the calorie total otherwise.
        switch (type) {
            case 0:
                if (is_imperial) {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                break;
            case 1:
                if (is_imperial) {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                break;
            case 2:
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) {
                    if (is_imperial) {
                        speed = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                    } else {
                        speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                    }
                    String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                } else {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) (int) record.getTotalCalorie(), 0.0f));
                }
                break;
            case 3:
                if (is_imperial) {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                break;
            case 4:
                if (is_imperial) {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                break;
            case 5:
                if (is_imperial) {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault(0.6213712F * ((float) record.getTotalDistance() / 1000.0f), 0.0f));
                } else {
                    speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                }
                String.valueOf(UnitConverter.roundTwoOrDefault((float) record.getTotalDistance() / 1000.0f, 0.0f));
                break;
            default:
                speed = String.valueOf(UnitConverter.roundTwoOrDefault((float) (int) record.getTotalCalorie(), 0.0f));
                break;
        }
        String date = DateUtils.getMonthName(record.getMonth()) + " " + record.getDay();

        StringBuilder sb = new StringBuilder();
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI && record.getSportType() == SportType.BIKE.value()) {
            sb.append("Riding");
        } else {
            sb.append(sportArray[type]);
        }
        sb.append(" ");
        // Same sentence layout as simulateSport, except that every distance case uses literal mi
        // or km and "on". The calorie cases take the words after the number from the
        // mainPage_bubbleKcalOn resource instead of the literal "calories on".
        switch (type) {
            case 0:
                if (is_imperial) {
                    sb.append(speed + " " + "mi" + " " + "on" + " " + date);
                } else {
                    sb.append(speed + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 1:
                if (is_imperial) {
                    sb.append(speed + " " + "mi" + " " + "on" + " " + date);
                } else {
                    sb.append(speed + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 2:
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) {
                    if (is_imperial) {
                        sb.append(speed + " " + "mi" + " " + "on" + " " + date);
                    } else {
                        sb.append(speed + " " + "km" + " " + "on" + " " + date);
                    }
                } else {
                    sb.append(" consumed " + (int) record.getTotalCalorie() + " " + app.getString(R.string.mainPage_bubbleKcalOn) + " "
                            + date);
                }
                break;
            case 3:
                if (is_imperial) {
                    sb.append(speed + " " + "mi" + " " + "on" + " " + date);
                } else {
                    sb.append(speed + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 4:
                if (is_imperial) {
                    sb.append(speed + " " + "mi" + " " + "on" + " " + date);
                } else {
                    sb.append(speed + " " + "km" + " " + "on" + " " + date);
                }
                break;
            case 5:
                if (is_imperial) {
                    sb.append(speed + " " + "mi" + " " + "on" + " " + date);
                } else {
                    sb.append(speed + " " + "km" + " " + "on" + " " + date);
                }
                break;
            default:
                sb.append(" consumed " + (int) record.getTotalCalorie() + " " + app.getString(R.string.mainPage_bubbleKcalOn) + " " +
                        date);
                break;
        }
        // Posted as type 2 so handleEventBusMsg displays it rather than treating it as another
        // sync signal.
        BubbleMessage msg = new BubbleMessage(sb.toString());
        msg.setType(2);
        msg.setGpsSportType(type);
        msg.setLink(recordId + "");                     // last sports item id
        Log.d(tag, "gps sport type is\t" + type);
        EventBus.getDefault().post(msg);
    }

    /**
     * Starts the marquee's jump animation, and does nothing before a marquee has been supplied.
     */
    public void jumpBubble() {
        Log.i(tag, "enter into bubbleJump");
        if (marquee != null) {
            marquee.startJump();
        }
    }

    /**
     * Stops the scrolling first, then hides all three views.
     */
    public void stopAndHideBubble() {
        if (marquee != null) {
            marquee.stopMarquee();
        }
        hideBubble();
    }

    /**
     * Each view is hidden only if it has been set, so calling this before setViews does nothing
     * rather than throwing.
     */
    public void hideBubble() {
        Log.d(tag, "enter into hideBubble");
        if (marquee != null) {
            marquee.setVisibility(View.GONE);
            Log.d(tag, "hide text view");
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            Log.d(tag, "hide image view");
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
            Log.d(tag, "hide layout");
        }
    }

    /**
     * Counterpart of hideBubble, making the container, then the image, then the marquee visible.
     */
    public void showBubble() {
        Log.d(tag, "enter into showBubble");
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            Log.d(tag, "show layout");
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            Log.d(tag, "show image view");
        }
        if (marquee != null) {
            marquee.setVisibility(View.VISIBLE);
            Log.d(tag, "show text view");
        }
    }

    /**
     * Routes a received message by type: -1 triggers handleSportSyncFinish, which may post a new
     * type 2 message, and any other type is displayed. Exceptions inside the try, including those
     * from views not yet set, are caught and logged, so a failure only drops that message. The
     * type is read before the try, so a null message throws out of this method.
     */
    public void handleEventBusMsg(final BubbleMessage marqueeMsg, Handler handler, final int endPauseMilliSeconds) {
        Log.d(tag, "marqueeMsg.getType() = " + Integer.toString(marqueeMsg.getType()));
        try {
            Log.d(tag, "handleEventBusMsg");
            if (marqueeMsg.getType() == -1) {
                Log.d(tag, "handle 0");
                BubbleManager.getInstance().handleSportSyncFinish();
                Log.d(tag, "handle 1");
            } else {
                Log.d(tag, "handle 2");
                // The marquee is given the image and container only when it holds none, so views
                // set later through setViews do not replace views it already has.
                if (marquee.getImageView() == null) {
                    marquee.setImageView(imageView);
                    Log.d(tag, "handle 3");
                }
                if (marquee.getLinearLayout() == null) {
                    marquee.setLinearLayout(layout);
                    Log.d(tag, "handle 4");
                }
                Log.d(tag, "handle 5");
                // Only messages whose user id equals the current database user are shown and
                // queued with the given handler and end pause. Other messages stop and hide the
                // bubble.
                if (marqueeMsg.getUserId().equals(DatabaseManager.getInstance().getCurrentUserId())) {
                    BubbleManager.getInstance().showBubble();
                    Log.d(tag, "handle 6");
                    marquee.addMarqueeMsg(marqueeMsg, handler, endPauseMilliSeconds);
                } else {
                    stopAndHideBubble();
                    hideBubble();
                }
                Log.d(tag, "handle 7");
            }
        } catch (Exception e) {
            Log.d(tag, e.toString());
        }
    }
}
