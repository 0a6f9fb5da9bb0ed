/*
 * Forwards selected status-bar notifications to a connected watch and removes them again when they
 * are dismissed. A posted notification first passes shouldShow's visibility check and three-second
 * repeat filter, then the global CLOSE_ALL switch. Its package name then picks the label, id, type
 * and category, which are kept in instance fields; for device codes 4 and 16, matchSpecialApp also
 * covers extra apps. After isNewData drops a repeat of the last push, the device code picks one of
 * four sendRaw or BLE command formats, or the NotificationController path. Only that last path
 * stores the item in NotificationCache, which removals and msgid start commands then search.
 */
package com.dorlebex.hitfitpro.common.receiver;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppListHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.valbelia.bluetooth.KctBluetoothManager;
import com.valbelia.command.BleCommands;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.notification.NotificationData;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationReceiver18 extends NotificationListenerService{
    /**
     * Created once per service instance; both onNotificationPosted and onNotificationRemoved use
     * it to turn a notification into NotificationData.
     */
    private NotificationParser parser=null;
    private MessageHandler messageHandler;
    private Looper looper;
    /**
     * Label sent to the watch. Only the branches that assign it change it, so it keeps the value
     * from the last branch that did.
     */
    String appName="App Push";
    /**
     * pushId, pushCategory and pushType are set by the matching chain in onNotificationPosted and
     * read by the send methods. A branch that does not assign one of them leaves the value from an
     * earlier notification.
     */
    private int pushId;
    private int pushCategory;
    private byte pushType;
    /**
     * Its socialEnabled and mailEnabled flags gate the Twitter, Skype, Gmail and Outlook branches.
     * It is refreshed only for device codes 4 and 16.
     */
    VersionFormatter pushState=new VersionFormatter();

    //利用3s检测机制将重复的通知过滤掉
    private long lastPostTime = 0;
    /**
     * Text followed by title of the last notification compared inside the three-second window.
     */
    String lastContent =  "";

    public NotificationReceiver18(){
        parser= new NotificationParser(this);
    }

    @Override
    public void onCreate() {
        // The main looper makes handleMessage, and so its cache edits, run on the main thread.
        looper=Looper.getMainLooper();

        // Must exist before onStartCommand runs, because that method posts to it.
        messageHandler = new MessageHandler(looper);
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notification listener callbacks exist only from API 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return;
        Notification notification = sbn.getNotification();
        if (null == notification)
            return;
        Log.i("notifier1","onNotificationPosted:****  "+notification.toString()+"   ****"+sbn.getPackageName());
        // shouldShow runs before the CLOSE_ALL check, so its time and content state still advance
        // while all pushes are switched off.
        if (!shouldShow(notification)) return;
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(),"CLOSE_ALL",false))
            return;
        // Refresh before the chain below, because several branches read pushState's flags.
        if (DeviceManager.getInstance().getDeviceCode()==4
        ||DeviceManager.getInstance().getDeviceCode()==16)
            pushState.refresh();
        // Becomes false only when no branch matches and matchSpecialApp also finds nothing.
        boolean isNeedSend=true;
        // 按协议指令发送时使用的类型
        int commandType=10;
        // The call branch heads the chain below, so a call is sent with type 10.
        if(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_CALL,true)&&sbn.getPackageName().contains("com.android.incallui")) {
            pushId=10001;
            pushType = 1;
            pushCategory=1;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_FACEBOOK,true)
                &&(sbn.getPackageName().contains("com.facebook.katana")||sbn.getPackageName().contains("com.facebook.orca"))){
            appName = getResources().getString(R.string.msgPush_clientFacebook);
            pushId=10002;
            pushType= 7;
            pushCategory=7;
            commandType=4;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_TWITTER,true)
                &&(sbn.getPackageName().contains("com.twitter.android"))&&pushState.socialEnabled){
            appName = getResources().getString(R.string.msgPush_clientTwitter);
            pushId=10003;
            pushType= 8;
            pushCategory=9;
            commandType=6;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_WHATSAPP,true)
                &&(sbn.getPackageName().contains("com.whatsapp"))){
            appName = getResources().getString(R.string.msgPush_clientWhatsApp);
            pushId=10004;
            pushType= 12;
            pushCategory=6;
            commandType=7;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_SKYPE,true)
                &&(sbn.getPackageName().contains("com.skype")||sbn.getPackageName().contains("com.skype.raider"))&&pushState.socialEnabled){
            appName = getResources().getString(R.string.msgPush_clientSkype);
            pushId=10005;
            pushType= 16;
            pushCategory=5;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_QQ,true)
                &&(sbn.getPackageName().contains("com.tencent.mobileqq")||sbn.getPackageName().contains("com.tencent.qqlite"))){
            appName = getResources().getString(R.string.msgPush_clientQQ);
            pushId=10006;
            pushType= 5;
            pushCategory=2;
            commandType=2;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_WECHAT,true)
                &&(sbn.getPackageName().contains("com.tencent.mm"))){
            appName = getResources().getString(R.string.msgPush_clientWeChat);
            pushId=10007;
            pushType= 6;
            commandType=3;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_GMAIL,true)
                &&(sbn.getPackageName().contains("com.google.android.gm"))&&pushState.mailEnabled){
            appName = getResources().getString(R.string.msgPush_clientGmail);
            pushId=10008;
            pushType= 17;
            pushCategory=4;
        }
        else if(PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_OUTLOOK,true)
                &&(sbn.getPackageName().contains("com.microsoft.office.outlook"))&&pushState.mailEnabled){
            appName = getResources().getString(R.string.msgPush_clientOutlook);
            pushId=10009;
            pushType= 17;
            pushCategory=4;
        }
        else if(AppListHelper.containsApp(this,sbn.getPackageName())){
            appName = "App Push";
            pushId=10009+AppListHelper.indexOfApp(this,sbn.getPackageName());
            pushType= -1;
            pushCategory=4;
        }else{
            // matchSpecialApp may set pushType and appName, but pushId is not touched on this
            // path.
            isNeedSend=matchSpecialApp(sbn.getPackageName());
            pushCategory=4;
        }
        if(isNeedSend) {
            try {
                // The parsed data carries package, tag and id; the chosen pushId goes in as its
                // app id.
                NotificationData data = parser.parse(notification, sbn.getPackageName(), sbn.getTag(), sbn.getId());
                data.setAppID(String.valueOf(pushId));
                Log.i("notifier1", "onNotificationPosted: push " + data);
                // Because of the && order, isNewData runs first, so lastData is updated even when
                // the device is disconnected.
                if (isNewData(data)&& DeviceManager.getInstance().isConnected()) {

                    // The device code selects the wire format, and only the default case records
                    // the item for later removal.
                    switch (DeviceManager.getInstance().getDeviceCode()){
                        case 1:
                        case 3:
                        case 10:
                        case 11:
                        case 14:
                            sendWithCommand(commandType,data);
                            break;
                        case 2:
                        case 15:
                            sendAlert(data);
                            break;
                        case 4:
                        case 16:
                            sendWithIcon(data);
                            break;
                        case 5:
                            sendWithCategory(data);
                            break;
                        default:
                            NotificationController.getInstance(HitFitApplication.getInstance()).sendNotfications(data);
                            NotificationCache.getInstance().getList().add(data);
                            NotificationCache.getInstance().save();
                            break;

                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or sending is logged here and the notification is
                // dropped. One example is a text list with fewer than two entries in
                // sendWithCommand.
                e.printStackTrace();
            }

        }
    }

    /**
     * Works only for device codes 4 and 16; for any other code it returns false and changes
     * nothing. It does a case-insensitive substring test on the package name, and the first
     * enabled app in the order below wins. For example, "com.instagram.android" gives type 10 and
     * label "Instagram".
     */
    private boolean matchSpecialApp(String pkName) {
        if (DeviceManager.getInstance().getDeviceCode()== 4||DeviceManager.getInstance().getDeviceCode()== 16) {

            boolean instagramIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_INSTAGRAM,true);
            boolean linkedinIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_LINKEDIN,true);
            boolean snapchatIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SNAPCHAT,true);
            boolean pinterestIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_PINTEREST,true);
            boolean lineIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_LINE,true);
            boolean KakaoIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(),PrefKeys.PUSH_KAKAO,true);

            boolean TelegramIsOn = PrefsStore.getBoolean(
                    HitFitApplication.getInstance(), PrefKeys.PUSH_TELEGRAM,true);
            boolean VIBERIsOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_VIBER,true);
            if (instagramIsOn && pkName.toLowerCase().contains("instagram")) {
                pushType = 10;
                appName = "Instagram";
                return true;
            } else if (linkedinIsOn && pkName.toLowerCase().contains("linkedin")) {
                appName = "Linkedin";
                pushType = 9;
                return true;
            } else if (snapchatIsOn && pkName.toLowerCase().contains("snapchat")) {
                pushType = 21;
                appName = "snapchat";
                return true;
            }else if (pinterestIsOn && pkName.toLowerCase().contains("pinterest")) {
                pushType = 11;
                appName = "Pinterest";
                return true;
            } else if (lineIsOn && pkName.toLowerCase().contains("line.android")) {
                pushType = 13;
                appName = "Line";
                return true;
            } else if (KakaoIsOn && pkName.toLowerCase().contains("kakao")) {
                pushType = 15;
                appName = "Kakao";
                return true;
            }else if (TelegramIsOn && pkName.toLowerCase().contains("telegram")) {
                pushType = 18;
                appName = "Telegram";
                return true;
            }else if (VIBERIsOn && pkName.toLowerCase().contains("viber")) {
                pushType = 19;
                appName = "Viber";
                return true;
            }
        }
        return false;
    }


    /**
     * Joins the text entries, each followed by a space: {"Hi","there"} becomes "Hi there ". It
     * sends them in mode 2 with the app label.
     */
    private void sendAlert(NotificationData data){
        String msg ="";
        String[] sendMsg = data.getTextList();
        if(sendMsg!=null&&sendMsg.length>0) {
            for (int i = 0; i < sendMsg.length; i++)
                msg += sendMsg[i]+" ";
        }
        // Calls (pushId 10001) are not forwarded in this format.
        if (pushId!=10001)
            WatchManager.getInstance().getDeviceIo().sendRaw(2,appName,msg);
    }
    /**
     * Uses the same join as sendAlert. It sends pushType with "label:message" and also passes the
     * label on its own.
     */
    private void sendWithIcon(NotificationData data){
        String msg ="";
        String[] sendMsg = data.getTextList();
        if(sendMsg!=null&&sendMsg.length>0) {
            for (int i = 0; i < sendMsg.length; i++)
                msg += sendMsg[i]+" ";

        }
        WatchManager.getInstance().getDeviceIo().sendRaw(0,pushType,appName+":"+msg,""+appName);

    }
    /**
     * Same "label:message" text as sendWithIcon, but it sends pushCategory instead of pushType.
     */
    private void sendWithCategory(NotificationData data){
        String msg ="";
        String[] sendMsg = data.getTextList();
        if(sendMsg!=null&&sendMsg.length>0) {
            for (int i = 0; i < sendMsg.length; i++)
                msg += sendMsg[i]+" ";
        }
        WatchManager.getInstance().getDeviceIo().sendRaw(0,pushCategory,appName+":"+msg);
    }
    /**
     * Concatenates ticker text and the first two text entries with no separator and keeps at most
     * 60 characters, so a 75-character result is cut to its first 60. The result is built into a
     * BLE text command whose type comes from the chain (10 unless a branch changed it).
     */
    private void sendWithCommand(int pushTYpe,NotificationData data){

        // Needs at least two text entries; otherwise the index exception goes to the caller's
        // catch.
        String msg =data.getTickerText()+data.getTextList()[0]+ data.getTextList()[1];
        if (msg.length() > 60) {
            msg = msg.substring(0, 60);
        }
        byte[] newData = BleCommands.buildText(pushTYpe, msg);
        KctBluetoothManager.getInstance().sendData(newData);

    }
    /**
     * Last item accepted by isNewData.
     */
    NotificationData lastData;
    /**
     * A post counts as a repeat when its package and second text entry match the previous item.
     * For example, two WhatsApp posts whose second entry is "See you" both pass the first check,
     * and the second is rejected here. If the comparison throws, for example on a short text list,
     * it returns true without storing info, so lastData keeps the older item.
     */
    public boolean isNewData(NotificationData info){
        if(lastData != null)
            try {
                if(lastData.getPackageName().equals(info.getPackageName())&& lastData.getTextList()[1].equals(info.getTextList()[1]))
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        lastData = info;
        return true;
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Parses the removed notification again and searches the cache for an equal item. On a
        // match it deletes the copy on the watch by message id, then removes the item from the
        // cache and saves it.
        if (null == sbn)
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return;
        try {
            Notification notification=sbn.getNotification();
            if (null==notification)
                return;
            NotificationData info=parser.parse(notification,sbn.getPackageName(),sbn.getTag(),sbn.getId());
            // This is the cache's own list, so the removal below changes the stored state
            // directly.
            ArrayList<NotificationData> list=NotificationCache.getInstance().getList();
            for(NotificationData data:list){
                if (data.equals(info)){
                    NotificationController.getInstance(getBaseContext()).sendDelNotfications(info.getMsgId());
                    list.remove(info);
                    NotificationCache.getInstance().save();
                    // The list was changed inside the for-each loop; going on would make the
                    // iterator throw ConcurrentModificationException.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passes the intent and startId to the main-thread handler, so cancellation happens after
        // this method returns.
        Message msg = messageHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        messageHandler.sendMessage(msg);
        return super.onStartCommand(intent, flags, startId);
    }

    private final class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The msgid extra defaults to -1 when it is absent or the intent is null. The first
            // cached item with that id is removed by id and the cache saved. The phone's
            // notification is then cancelled by package, tag and msgId used as the notification
            // id.
            Intent intent = (Intent)msg.obj;
            int msgid = -1;
            if (intent != null) {
                msgid = intent.getIntExtra("msgid", -1);
            }
            // Check if msg obj exists in list, remove the notification and obj.
            Iterator<NotificationData> iter = NotificationCache.getInstance().getList().iterator();

            while (iter.hasNext()) {
                NotificationData notificationData = iter.next();
                if (notificationData.getMsgId() == msgid) {
                    NotificationCache.getInstance().removeById(String.valueOf(msgid));
                    NotificationCache.getInstance().save();
                    cancelNotification(notificationData.getPackageName(), notificationData.getTag(), notificationData.getMsgId());
                    // Stops iterating, because removeById changed the list under this iterator.
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system connects to the listener through the binder that the superclass returns.
        return super.onBind(intent);
    }

    /**
     * 判断是否需要显示这条通知
     * @param notification 需要显示的notification
     * @return true 显示，false 不显示
     */
    private boolean shouldShow(Notification notification){
        // 只处理可见性为VISIBILITY_PRIVATE的通知
        if (notification.visibility != Notification.VISIBILITY_PRIVATE)
            return false;
        // A notification with no post time is rejected.
        if (notification.when == 0)
            return false;
        if (notification.when == 0) {
            //非法的Notification
            return false;
        }
        // 3s不处理叠加消息
        long currentTimeMillis = System.currentTimeMillis();
        // The first post after more than 3000 ms of quiet passes without a content check.
        // lastPostTime is reset on every call, so posts less than 3 s apart keep the check active.
        // Trace: at t=0 A passes and lastContent is unchanged; at t=1s A differs from lastContent,
        // so it passes and is stored; at t=2s A matches and is rejected.
        if (currentTimeMillis - lastPostTime > 3000L) {
            // 距离上次消息超过3秒直接处理
            lastPostTime = currentTimeMillis;
            return true;
        }else{
            lastPostTime = currentTimeMillis;
            Bundle extras =  notification.extras;
            if (null == extras || extras.isEmpty()) {
                // 内容为空不提醒
                return false;
            } else {
                // 当前两句内容相同时过滤掉一条重复的通知
                String title = extras.getString("android.title");
                CharSequence content = extras.getCharSequence("android.text");
                if (content == null) {
                    // Falls back to the summary text when the notification has no main text.
                    content = extras.getCharSequence("android.summaryText");
                }
                // The key is the text followed by the title, and it is stored whether or not the
                // post is shown.
                if (lastContent.equals(content+title)) {
                    // 当前为重复内容，不显示
                    lastContent = content+title;
                    return false;
                } else {
                    // 当前内容不重复，显示
                    lastContent = content+title;
                    return true;
                }
            }
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }
}
