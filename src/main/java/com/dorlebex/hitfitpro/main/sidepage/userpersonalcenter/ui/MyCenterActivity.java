/*
 * Runs the personal center screen. It shows the session nickname, a horizontal row of placeholder
 * medals, the total sport time and calories, and the user's portrait, and it lets the user replace
 * the portrait from the gallery or the camera. Sport totals and the database user are loaded on
 * background threads; each thread writes a field and then posts a message to handler, which
 * updates the views on the main thread. A portrait change goes through request code 160 (gallery)
 * or 161 (camera), then 162 (crop). At the end the cropped file is shown, stored on the session
 * and on the database user, posted on EventBus, and synced to the device when one is connected.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.dialog2.BitmapLoader;
import com.dorlebex.hitfitpro.common.widget.dialog2.PortraitDialog;
import com.dorlebex.hitfitpro.common.widget.dialog2.ProfileField;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model.MedalInfo;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter.MedalAdapter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportStatType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCenterActivity extends BaseActivity implements UserInfoListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.civ_userIcon)
    CircleImageView civUserIcon;
    @BindView(R.id.tv_userNickName)
    NormalTextView tvUserNickName;
    @BindView(R.id.tv_local)
    NormalTextView tvLocal;
    @BindView(R.id.tv_localF)
    NormalTextView tvLocalF;
    @BindView(R.id.tv_messageHead)
    NormalTextView tvMessageHead;
    @BindView(R.id.tv_messageFoot)
    NormalTextView tvMessageFoot;
    @BindView(R.id.rlay_myMedal)
    CardView rlayMyMedal;
    @BindView(R.id.tv_myMedalInfo)
    RelativeLayout tvMyMedalInfo;
    @BindView(R.id.rlay_exerciseTime)
    RelativeLayout rlayExerciseTime;
    @BindView(R.id.tv_timeValue)
    NormalTextView tvTimeValue;
    @BindView(R.id.rlay_exerciseValue)
    RelativeLayout rlayExerciseValue;
    @BindView(R.id.rlay_burnCal)
    RelativeLayout rlayBurnCal;
    @BindView(R.id.tv_calValue)
    NormalTextView tvCalValue;
    @BindView(R.id.rlay_burnCalValue)
    RelativeLayout rlayBurnCalValue;
    @BindView(R.id.tv_numberOfMedal)
    NormalTextView tvNumberOfMedal;
    @BindView(R.id.recycler_medal)
    RecyclerView recyclerMedal;
    @BindView(R.id.tv_medalDetail)
    NormalTextView tvMedalDetail;
    @BindView(R.id.lly_sportGrade)
    LinearLayout llySportGrade;
    @BindView(R.id.tv_sportGrade)
    NormalTextView tvSportGrade;
    @BindView(R.id.tv_grade)
    NormalTextView tvGrade;
    @BindView(R.id.tv_calTip)
    NormalTextView tvCalTip;
    @BindView(R.id.recycler_sportGrade)
    RecyclerView recyclerSportGrade;

    /**
     * These values must match the literal cases 1024 and 1025 in onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode = 1024;
    private int cameraPermissionRequestCode = 1025;
    /**
     * Both permissions are needed before the camera opens; refreshUserPortrait requests only the
     * ones not yet granted.
     */
    private String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private List<String> deniedPermissions = new ArrayList<>();
    private boolean permissionGranted = false;

    /**
     * Written by the loadSportStats thread and read by handler on message 0.
     */
    private String totalSportTime;
    private String totalCalorie;
    /**
     * Stays null until the loadUserInfo thread assigns it; handler, onRestart and saveUserInfo
     * check for null before using it.
     */
    private UserProfile  userInfo=null;
    /**
     * Filled by initMedalList before initView hands this same list to MedalAdapter.
     */
    private List<MedalInfo> medalList=new ArrayList<>();

    // 头像路径
    private File photoFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_"
            + System.currentTimeMillis() + ".jpg");
    // 头像裁切文件存放路径
    private File croppedPhotoFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_"
            + System.currentTimeMillis() + "_crop.jpg");

    /**
     * 拍摄头像的路径。由于Android 7对跨应用共享文件做了限制，
     * file://xxxx原本是是Uri，但是在Android 7以上系统直接传递file://xxxx给其他app是不可用的
     * 所以需要Android 7上获取FileProvider获取sharable的Uri
     */
    private Uri photoUri;

    /**
     * uri for user's cropped portrait
     */
    private Uri croppedUri;

    /**
     * Bound to the main looper, so the loader threads can post results here and the views are
     * touched only on the UI thread. Message 0 shows the sport totals, and message 1 loads the
     * portrait from userInfo's icon URL.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    tvTimeValue.setText(String.valueOf(totalSportTime));
                    tvCalValue.setText(String.valueOf(totalCalorie));
                    break;

                case 1:
                    if(userInfo!=null) {
                        loadIconUrl(userInfo.getIconUrl());
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture and crop targets when the activity is recreated, for example while
        // the camera app was in front. Without this, the fields would hold new timestamped names
        // and onActivityResult would read files that were never written. Only the photo_file key
        // is tested, because onSaveInstanceState writes all four keys together.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
            croppedPhotoFile = new File(savedInstanceState.getString("cropped_photo_file"));
            photoUri = savedInstanceState.getParcelable("photo_uri");
            croppedUri = savedInstanceState.getParcelable("cropped_uri");
        }
        setContentView(R.layout.activity_my_center);
        ButterKnife.bind(this);

        // initMedalList runs before initView so the adapter starts with the placeholder entries.
        // loadData only starts threads; their messages are handled after onCreate returns, because
        // handler runs on this same main thread.
        initMedalList();
        loadData();

        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Re-shows the portrait each time the activity returns from being stopped. If the user has
        // not been loaded yet, message 1 from loadUserInfo shows it instead.
        if(userInfo!=null) {
             loadIconUrl(userInfo.getIconUrl());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the timestamped file names and URIs, so a recreated activity crops and reads the
        // same files that the camera or crop step wrote.
        outState.putString("photo_file", photoFile.getAbsolutePath());
        outState.putString("cropped_photo_file", croppedPhotoFile.getAbsolutePath());
        outState.putParcelable("photo_uri", photoUri);
        outState.putParcelable("cropped_uri", croppedUri);
    }

    private void initView() {
        // The nickname comes from the session profile, which is a different UserProfile type from
        // the database user held in userInfo.
        com.dorlebex.hitfitpro.common.dao.UserProfile info= HitFitApplication.getInstance().getSession();
        tvUserNickName.setText(info.getNick_name());
        tvSetup.setVisibility(View.GONE);
        // Display mode 0 makes MedalAdapter hide the date view in each row.
        MedalAdapter medalAdapter=new MedalAdapter(medalList,this,0);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerMedal.setLayoutManager(linearLayoutManager);
        recyclerMedal.setAdapter(medalAdapter);
    }

    private void loadData() {
        loadSportStats();
        loadUserInfo();
    }

    @OnClick({R.id.iv_back, R.id.civ_userIcon, R.id.tv_medalDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.civ_userIcon:
                // This activity is passed as the third argument and implements UserInfoListener,
                // whose refreshUserPortrait handles codes 160 and 161.
                PortraitDialog dialog = new PortraitDialog(this, R.style.Dialog, this);
                dialog.show();
                break;

            case R.id.tv_medalDetail:
                Intent intent=new Intent(this, MyMedalListActivity.class);
                Bundle bundle=new Bundle();
                // Passes whatever userInfo holds at click time, which is null until the
                // loadUserInfo thread has assigned it.
                bundle.putSerializable(PrefKeys.KEY_USER_INFO,userInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void loadSportStats() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                //底部统计
                SportRecord record = DatabaseManager.getInstance().findFirstSport();
                String start;
                // When the database has no sport record, start equals today's date, so both totals
                // cover only today.
                if (record == null) {
                    start = DateUtils.getCurrentDate();
                } else {
                    start = record.getDate();
                }
                String end = DateUtils.getCurrentDate();
                // queryStatistic's result is cast to String, which handler then shows as it is.
                totalSportTime = (String) DatabaseManager.getInstance().queryStatistic(SportStatType.TOTAL_SPORT_TIME,
                        SportType.ALL, start, end);
                totalCalorie = (String) DatabaseManager.getInstance().queryStatistic(SportStatType.TOTAL_CALORIE
                        , SportType.ALL, start, end);
                // Both totals are assigned before the message is sent, so handler reads them only
                // after they are written.
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();

    }

    private void loadUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The database is read off the main thread, and the message is sent only after
                // userInfo is assigned, so handler case 1 sees the loaded value.
                userInfo=DatabaseManager.getInstance().getCurrentUser();
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);

            }
        }).start();

    }

    /**
     * Profile field changes are ignored on this screen, because the body is empty.
     */
    @Override
    public void refreshUserInfo(ProfileField field, Object value) {

    }

    @Override
    public void refreshUserPortrait(int method) {
        switch (method) {
            // Code 160 is passed to BitmapLoader.openGallery and handled again in onActivityResult
            // case 160.
            case 160:
                // we need at least read storage permission here.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When read permission is missing, the gallery opens only after
                    // onRequestPermissionsResult sees code 1024 granted.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                } else {
                    BitmapLoader.openGallery(this, 160);
                }
                break;

            case 161:

                // requires write storage and camera permission
                deniedPermissions.clear();
                for (int i = 0; i < requiredPermissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(requiredPermissions[i]);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    // deniedPermissions is cleared before the check, so only the currently missing
                    // permissions are requested. For example, if camera is granted but write
                    // storage is not, the array holds only WRITE_EXTERNAL_STORAGE.
                    ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                            cameraPermissionRequestCode);
                } else {
                    // Without mounted external storage, the camera is not opened on this path.
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(photoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The authority is the package name plus ".fileprovider", and it must
                            // match the FileProvider declared for this app.
                            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        }
                        BitmapLoader.openCamera(this, photoUri, 161);

                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1024:
                // Only the first result is checked, because code 1024 requests a single
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BitmapLoader.openGallery(this, 160);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1025:
                for (int i = 0; i < grantResults.length; i++) {
                    permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (permissionGranted) {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(photoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        }
                        BitmapLoader.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(this, getString(R.string.userInfo_noSdCare), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // from system
                case 160:
                    try {
                        if (hasSdcard()) {
                            croppedUri = Uri.fromFile(croppedPhotoFile);
                            // The picked content URI is resolved to a file path, and on Android 7
                            // and later it is wrapped again in a FileProvider URI for the crop
                            // step. Any exception, including one from a null data intent, is
                            // caught and only printed.
                            Uri uri2LocalPhoto = Uri.parse(BitmapLoader.getPathFromUri(this, data.getData()));
                            BitmapLoader.cropImage(this, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                            FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(uri2LocalPhoto.getPath())) :
                                            uri2LocalPhoto),
                                    croppedUri, 1.0, 1.0, 480, 480, 162);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // from camera
                case 161:
                    // photoUri is set when the camera was launched and kept across recreation.
                    croppedUri = Uri.fromFile(croppedPhotoFile);
                    BitmapLoader.cropImage(this, photoUri, croppedUri, 1.0, 1.0, 480, 480, 162);
                    break;

                // cropped returned
                case 162:
                    // The crop output file is read back. A null bitmap leaves the current portrait
                    // on screen, but the path is still saved below.
                    Bitmap displayIcon = BitmapLoader.loadBitmap(croppedPhotoFile.getAbsolutePath(), this);
                    if (displayIcon != null) {
                        showIcon(displayIcon);
                    }
                    // The session, EventBus subscribers and the database user all receive the
                    // cropped file's absolute path.
                    com.dorlebex.hitfitpro.common.dao.UserProfile user = HitFitApplication.getInstance().getSession();
                    try {
                        user.setUserPortraitUri(croppedPhotoFile.getAbsolutePath());
                        HitFitApplication.getInstance().setSession(user);
                        //通知其他地方更改头像
                        EventBus.getDefault().post(new TextHolder(user.getUserPortraitUri()));
                        // userInfo may still be null if the profile load has not finished, so it
                        // is loaded here before saving.
                        if (userInfo == null) {
                            userInfo = DatabaseManager.getInstance().getCurrentUser();
                        }
                        if (userInfo != null) {
                            userInfo.setIconUrl(user.getUserPortraitUri());
                        }

                        saveUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // send a broadcast to save the pic in gallery
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan is sent even when saving threw, because the catch above only prints
                    // the exception.
                    intent.setData(croppedUri);
                    sendBroadcast(intent);
                    break;

                default:
                    break;
            }
        }
    }

    public static boolean hasSdcard() {
        // True only when the state is exactly MEDIA_MOUNTED, so read-only media counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    private void showIcon(Bitmap icon) {
        civUserIcon.setImageBitmap(icon);
    }

    private void saveUserInfo() {
        // Does nothing while userInfo is null, so a portrait chosen before any database user
        // exists is kept only in the session.
        if(userInfo!=null) {
            DatabaseManager.getInstance().saveUser(userInfo);
            Log.d("demo0322account","my center "+userInfo.toString());
            // we should sync user info to bluetooth device timely
            if (DeviceManager.getInstance().isConnected()) {
                WatchManager.getInstance().sendUserInfo();
            }
        }
    }

    private void initMedalList() {

        // Adds five identical placeholder medals of type 0, level 0 and count 2, which
        // MedalAdapter draws with the first icon and the label "x2".
        for(int i=0;i<5;i++){
            MedalInfo info=new MedalInfo(0,2,"2019-10-01",0);
            medalList.add(info);
        }
    }


    private void loadIconUrl(String url) {
        // When set by this screen, the stored value is croppedPhotoFile's absolute path. A blank
        // value or a bitmap that fails to load leaves the current portrait unchanged.
        if (!CommonUtils.isBlank(url)) {
            Bitmap bitmap = BitmapLoader.loadBitmap(url, this);
            if (bitmap != null) {
                showIcon(bitmap);
            }
        }
    }



}
