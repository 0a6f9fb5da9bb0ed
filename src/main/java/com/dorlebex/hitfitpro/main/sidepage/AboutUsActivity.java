/*
 * About screen that shows the app name and version, an intro text, and links from the version
 * label and the feedback row to the feedback screen. Touches on the app icon are counted across
 * gestures in touchCount and timed from the latest press in lastTouchTime. A short release at
 * count nine flips a stored test-mode flag. A release more than ten seconds after its press starts
 * log collection. collectLogs copies the database on a worker thread and then posts message 0 to
 * messageHandler on the main looper. The handler's default branch calls sendLogEmail, which
 * attaches whichever cache files exist.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppListHelper;
import com.dorlebex.hitfitpro.common.util.DatabaseCopier;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.io.File;
import java.util.ArrayList;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_iconHitfit)
    ImageView ivIconHitfit;
    @BindView(R.id.tv_hitfitVersion)
    NormalTextView tvHitfitVersion;
    @BindView(R.id.ly_hitfitVersion)
    LinearLayout lyHitfitVersion;
    @BindView(R.id.tv_feedback)
    NormalTextView tvFeedback;
    @BindView(R.id.rlay_feedback)
    RelativeLayout rlayFeedback;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView so the ids resolve; initViews relies on every bound
        // field being set.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched back on by the next line.
        tvHitfitVersion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHitfitVersion.getPaint().setAntiAlias(true);

        String name = AppListHelper.getInstance().getAppName(this);
        String version = AppListHelper.getInstance().getAppVersion(this);
        // The label reads name, a space, the version, then a fixed parenthesised suffix written
        // directly into the string.
        tvHitfitVersion.setText(name + " " + version + "(31)");
        tvTitle.setText(getResources().getString(R.string.about_title));
        // The header's right-hand action text is blanked because this screen has no setup action.
        tvSetup.setText("");

        tvMsg.setText(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.about_intro));
        // Hidden gestures on the icon: the tenth quick tap toggles test mode,
        // a press held longer than ten seconds collects and mails the logs.
        ivIconHitfit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        Log.d("appdebug1", "onTouch: 1");
                        // Each press records its own start time, so both checks on release measure
                        // how long that single press was held, not the gap between taps.
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.d("appdebug1", "onTouch: 2");

                        // The count lives for the whole activity and wraps through 0–9. Starting
                        // from 0, the ninth release reaches 9 and the tenth wraps to 0, so the
                        // check below fires on releases 9, 19, 29 and so on.
                        touchCount++;
                        touchCount = touchCount % 10;
                        if (touchCount == 9) {
                            // The two-second limit applies to how long this one press was held. A
                            // slow series of short taps still toggles.
                            if (Math.abs(lastTouchTime - System.currentTimeMillis()) < 2000) {
                                // Reads the old flag, defaulting to false, and stores its
                                // negation; the toast reports the new state.
                                boolean logcat_helper = PrefsStore.getBoolean(AboutUsActivity.this, "logcat_helper", false);
                                PrefsStore.saveBoolean(AboutUsActivity.this, "logcat_helper", !logcat_helper);
                                if (!logcat_helper) {
                                    Toast.makeText(AboutUsActivity.this, "test mode open", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AboutUsActivity.this, "test mode close", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("appdebug1", "onTouch: " + logcat_helper);
                            }
                        }
                        // This check is separate from the toggle, but a release cannot trigger
                        // both: the toggle needs under 2 s and this needs over 10 s.
                        long l = Math.abs(lastTouchTime - System.currentTimeMillis());
                        if (l > 10000) {
                            collectLogs();
                        }
                        break;
                }
                // Returning true consumes every touch event, so the icon's own click handling
                // never sees them.
                return true;
            }

        });
    }

    /**
     * State shared by the icon's touch listener across separate gestures.
     */
    long lastTouchTime;
    int touchCount;

    @OnClick({R.id.iv_back, R.id.tv_hitfitVersion, R.id.rlay_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hitfitVersion:
            case R.id.rlay_feedback:
                startActivity(new Intent(AboutUsActivity.this, FeedBackActivity.class));
                break;
        }
    }

    /**
     * Bound to the main looper so sendLogEmail starts its activity on the UI thread even when the
     * message is posted from the worker in collectLogs. Codes 10001 and 10002 only log; any other
     * code, including the 0 that collectLogs sends, opens the email chooser.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10001:
                    Log.d("appdebug1", "handleMessage: "+msg.obj);
                    break;
                case 10002:
                    Log.d("appdebug1", "handleMessage: "+msg.obj);
                    break;
                default:
                    sendLogEmail();
                    break;
            }

        }
    };
    void sendLogEmail() {
        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        i.putExtra(Intent.EXTRA_TEXT, "body");
        i.putExtra(Intent.EXTRA_SUBJECT, "subject");
        ArrayList<Uri> uri = new ArrayList<>();
        // A child path with a leading slash still resolves inside the cache directory.
        File file1 = new File(getCacheDir(), "/dorlebex.db");
        File file2 = new File(getCacheDir(), "/log/log.zip");
        if (file1.exists()) {
            Uri uri1;
            if (Build.VERSION.SDK_INT >= 24) {
                uri1 = FileProvider.getUriForFile(getApplicationContext(), HitFitApplication.getInstance().getPackageName() + ".fileprovider", file1);
            } else {
                uri1 = Uri.fromFile(file1);
            }
            uri.add(uri1);
        }

        if (file2.exists()) {
            Uri uri1;
            if (Build.VERSION.SDK_INT >= 24) {
                uri1 = FileProvider.getUriForFile(getApplicationContext(), HitFitApplication.getInstance().getPackageName() + ".fileprovider", file2);
            } else {
                uri1 = Uri.fromFile(file2);
            }
            uri.add(uri1);
        }
        // The list is empty when neither file exists, and the mail intent is still sent without
        // attachments.
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
        i.setType("*/*");
        // This second setType replaces the wildcard set just before, so the chooser targets mail
        // apps.
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, getString(R.string.about_chooseEmail)));
    }

    void collectLogs() {
        // The database copy runs off the main thread, and the handler message afterwards moves
        // control back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("appdebug1", "run: prepare ");
                new DatabaseCopier(AboutUsActivity.this).copyDatabase();
                // Code 0 reaches the handler's default branch, which sends the email.
                messageHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }
}
