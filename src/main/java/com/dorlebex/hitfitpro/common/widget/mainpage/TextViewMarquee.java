/*
 * Shows one bubble message at a time as an endlessly scrolling single-line marquee, with a
 * type-specific icon in a separate ImageView and an outer LinearLayout that can be hidden.
 * Messages live in a static list shared by every instance. addMarqueeMsg puts a message in and
 * saves it under PrefKeys.MARQUEE_MESSAGE, then refresh and showCurrentMessage set the text, icon
 * and selection. playNextMessage cycles through the list, while removeLastMessage and
 * openMessageTarget clear the list and the stored message once the last one is used. setImageView
 * and setLinearLayout must be called first, since those paths use both views without null checks.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.Main3Activity;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstruationActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.FriendActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsHistoryActivity;
import com.dorlebex.hitfitpro.main.sportdetail.GPSSportListActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.weeklyexercise.WeeklyShowActivity;

import java.util.ArrayList;
import java.util.List;

public class TextViewMarquee extends AppCompatTextView implements Runnable{

    /**
     * Static, so every TextViewMarquee reads and replaces the same list; the two-argument
     * constructor resets it to a new empty list.
     */
    public static List<BubbleMessage> marqueeMessages;



    /**
     * Icons for type 2 messages, indexed directly by BubbleMessage.getGpsSportType(); an index at
     * or past the 20 entries throws ArrayIndexOutOfBoundsException.
     */
    private int[] sportIconRes = {R.drawable.messagepush_walking_icon, R.drawable.messagepush_running_icon, R.drawable.messagepush_biking_icon,
            R.drawable.messagepush_hiking_icon, R.drawable.messagepush_indoor_icon, R.drawable.messagepush_trailrun_icon, R.drawable.basketball_icon,
            R.drawable.tennis_icon, R.drawable.badminton_icon, 0, 0, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_1,
            0, 0, 0, R.drawable.messagepush_swiming_icon,
            R.drawable.messagepush_swiming_icon,R.drawable.messagepush_swiming_icon
    };

    private int hitfitIconRes = R.drawable.messagepush_hitfitpri_icon;
    private int achieveIconRes = R.drawable.friend_achieve_icon;

    private int achieveMessageIconRes = R.drawable.messagepush_achieve_icon;
    private int menstruationIconRes = R.drawable.messagepush_menstruation_icon;

    private Canvas canvas;
    private ImageView iconView;
    private LinearLayout linearLayout;
    private float canvasWidth;
    private float textWidth;
    private int currentIndex;
    private String currentText;
    private int sourceId;

    private Handler handler;

    Message pendingMessage;

    /**
     * Sends whatever pendingMessage holds at run time to the handler latched in addMarqueeMsg.
     */
    Runnable sendMessageTask = new Runnable() {
        @Override
        public void run() {
            handler.sendMessage(pendingMessage);
        }
    };


    public TextViewMarquee(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one XML inflation uses, sets up the marquee: single line, MARQUEE
     * ellipsizing, focusability so scrolling can start, a repeat limit of -1 for endless
     * repetition, and hidden until a message arrives. It also replaces the shared list, dropping
     * messages queued by other instances.
     */
    public TextViewMarquee(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMarqueeMsgList(new ArrayList<BubbleMessage>());
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setHorizontallyScrolling(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setMarqueeRepeatLimit(-1);
        setVisibility(GONE);
    }

    public TextViewMarquee(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Keeps at most one entry through this method: the first message is appended, and later ones
     * only replace slot 0 by priority, where a lower type wins. Type 0 always replaces; types 1 to
     * 3 replace only when the current message's type is equal or higher. For example, over a shown
     * type 2 sport message a type 1 arrives, 1 <= 2, so it replaces; a type 2 over a type 1 fails
     * 2 <= 1 and is dropped, as is any type 4 or above once the list is non-empty. refresh runs
     * either way.
     */
    public void addMarqueeMsg(BubbleMessage message, Handler handler, int sourceId){
        Log.d("dorlebex_bubble", "addMarqueeMsg");
        // Handler and sourceId are latched from the first call that supplies them, with sourceId 0
        // counting as unset; later values are ignored.
        if (this.handler == null){
            this.handler = handler;
        }
        if (this.sourceId == 0){
            this.sourceId = sourceId;
        }

        int type = message.getType();

        Context context = HitFitApplication.getInstance().getApplicationContext();
        String key = PrefKeys.MARQUEE_MESSAGE;


        if (marqueeMessages.size() == 0){ //first
            marqueeMessages.add(message);
            PrefsStore.saveObject(context, key, message);
        } else if (type == 0){
            marqueeMessages.set(0, message); //hitfit need to replace
            PrefsStore.saveObject(context, key, message);
        } else if (type == 1 && type <= marqueeMessages.get(0).getType()){
            marqueeMessages.set(0, message); //achieve need to replace
            PrefsStore.saveObject(context, key, message);
        } else if (type == 2 && type <= marqueeMessages.get(0).getType()){
            marqueeMessages.set(0, message); //sport need to replace
            PrefsStore.saveObject(context, key, message);
        } else if (type == 3 && type <= marqueeMessages.get(0).getType()){
            marqueeMessages.set(0, message);
            PrefsStore.saveObject(context, key, message);
        }

        refresh();
    }

    /**
     * Hides the view on an empty list, otherwise redisplays the message at currentIndex without
     * advancing, which is how startJump restarts it.
     */
    private void refresh(){
        List<BubbleMessage> msgList = getMarqueeMsgList();
        if (msgList != null){
            if (msgList.size() == 0){
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                Log.d("TestMarqueeAct1", "play A\t" + currentText);
                showCurrentMessage();
            }
        } else {
            Log.d("TestMarqueeAct1", "msgList is null");
        }
    }

    /**
     * Assumes currentIndex is inside the list. The icon is chosen for types 0 to 4; any other type
     * leaves the previous icon in place. setSelected(true) is what lets a MARQUEE TextView start
     * scrolling.
     */
    private void showCurrentMessage(){
        BubbleMessage curMsg = getMarqueeMsgList().get(currentIndex);
        currentText = curMsg.getMsg();
        setText(currentText);
        textWidth = getTextWidth();

        if (curMsg.getType() == 0){
            iconView.setImageResource(hitfitIconRes);
        } else if (curMsg.getType() == 1){
            iconView.setImageResource(achieveMessageIconRes);
        } else if (curMsg.getType() == 2){
            iconView.setImageResource(sportIconRes[curMsg.getGpsSportType()]);
        } else if (curMsg.getType() == 3){
            iconView.setImageResource(menstruationIconRes);
        } else if (curMsg.getType() == 4){
            iconView.setImageResource(achieveIconRes);
        }

        setSelected(true);
    }

    /**
     * Advances before showing, so a single-message list redisplays the same message at index 0.
     */
    public void playNextMessage(){
        Log.d("TestMarqueeAct1", "checkSportUpdated next Play \t" + currentText);
        List<BubbleMessage> msgList = getMarqueeMsgList();
        if (msgList != null){
            if (msgList.size() == 0){
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                advanceIndex();
                Log.d("TestMarqueeAct1", "play B\t" + currentText);
                showCurrentMessage();
            }
        }
    }

    /**
     * Wraps around: with three messages, index 2 becomes 3 % 3 = 0. It is only reached after
     * playNextMessage has checked the list is non-empty, so the modulo never divides by zero.
     */
    private void advanceIndex(){
        currentIndex = (currentIndex + 1);
        currentIndex = currentIndex % marqueeMessages.size();
    }

    /**
     * Acts only when exactly one message remains: it hides the outer layout, swaps in a fresh
     * empty shared list and saves null over the stored message; with two or more messages nothing
     * changes.
     */
    public void removeLastMessage(){
        List<BubbleMessage> msgList = getMarqueeMsgList();
        if (msgList.size() == 1){
            linearLayout.setVisibility(GONE);
            marqueeMessages = new ArrayList<>();
            PrefsStore.saveObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.MARQUEE_MESSAGE, null);
        }
    }

    /**
     * The current message is read before the list may be cleared, so its target still resolves
     * after the last message is dropped. Clearing happens before navigation, even when no screen
     * ends up being opened.
     */
    public void openMessageTarget(){
        BubbleMessage curMsg = marqueeMessages.get(currentIndex);
        Intent intent = null;

        int size = getMarqueeMsgList().size();
        if (size == 1) {
            linearLayout.setVisibility(GONE);
            marqueeMessages = new ArrayList<>();
            PrefsStore.saveObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.MARQUEE_MESSAGE, null);
        }

        Context applicationContext = HitFitApplication.getInstance().getApplicationContext();
        switch (curMsg.getType()){
            case 0: //hitfit
                intent = new Intent(applicationContext, Main3Activity.class);
                break;
            case 1: //achieve
                // Achieve types other than 0, 1 and 2 leave intent null, so nothing is started.
                switch (curMsg.getAchieveType()){
                    case 0: //daily step
                        intent = new Intent(applicationContext, TodayStepsHistoryActivity.class);
                        break;
                    case 1:
                        intent = new Intent(applicationContext, Main3Activity.class);
                        break;
                    case 2: //weekly
                        intent = new Intent(applicationContext, WeeklyShowActivity.class);
                        break;
                }
                break;
            case 2: //sport
                intent = new Intent(applicationContext, GPSSportListActivity.class);
                intent = new Intent(applicationContext, SportDetailActivity.class);
                // The link must hold a decimal sport record id; a non-numeric link makes parseLong
                // throw NumberFormatException, and an id with no stored record returns without
                // opening anything.
                SportRecord sportRecord = DatabaseManager.getInstance().findSportById(Long.parseLong(curMsg.getLink()));
                if (sportRecord == null) return;
                intent.putExtra(PrefKeys.SPORT_RECORD, sportRecord);
                break;
            case 3: //menstruation
                intent = new Intent(applicationContext, MenstruationActivity.class);
                break;
            case 4: //friend->friend rank
                intent = new Intent(applicationContext, FriendActivity.class);
                intent.putExtra("bubble",true);
                break;
        }
        if (intent != null){
            // Required because the activity is started from the application context rather than
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For these two bound device types the intent is built but never started.
            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C){
                return;
            }
            applicationContext.startActivity(intent);
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.canvas == null){
            this.canvas = canvas;
            this.canvasWidth = canvas.getWidth();
        }
    }

    @Override
    public void run() {
    }

    /**
     * Shows the current message again from its start.
     */
    public void startJump() {
        refresh();
    }

    /**
     * Public so that BubbleManager can stop the scrolling before it hides the bubble.
     */
    @Override
    public void stopMarquee() {
        super.stopMarquee();
    }

    /**
     * Ignores setSelected(false), so once selected the marquee keeps scrolling when the framework
     * tries to deselect the view.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected){
            super.setSelected(selected);
        }
    }

    /**
     * setFocusable(false) is ignored, keeping the view focusable as the marquee needs.
     */
    @Override
    public void setFocusable(boolean isFocusable) {
        if (isFocusable){
            super.setFocusable(isFocusable);
        }
    }

    /**
     * Only focus gains reach TextView, so its focus-loss handling, which can stop a marquee, never
     * runs.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused){
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * Losing window focus is not passed on, so TextView does not stop the marquee when the window
     * loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus){
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    private List<BubbleMessage> getMarqueeMsgList() {
        return marqueeMessages;
    }

    private void setMarqueeMsgList(List<BubbleMessage> marqueeMsgList) {
        this.marqueeMessages = marqueeMsgList;
    }

    public void setImageView(ImageView iconView){
        this.iconView = iconView;
    }

    public ImageView getImageView()  {
        return iconView;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    /**
     * Pixel width of the whole current text measured with this view's paint, truncated to int.
     */
    private int getTextWidth(){
        return (int) (getPaint().measureText(getText().toString()));
    }


}
