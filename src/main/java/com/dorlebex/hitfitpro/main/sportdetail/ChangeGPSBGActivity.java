/*
 * Lets the user choose the background behind a workout route. The route points from the launching
 * intent are drawn on a Google map, or the user can pick an album image or take a photo, which is
 * cropped to the shape of the preview image view. onCreate registers a listener that records the
 * preview's size, reads the route, then asks for the map asynchronously; the map callback checks
 * location permission and draws the route 200 ms later. Image picking runs as a chain of activity
 * results: gallery (160) or camera (161), then crop (162), then load and show. canLeave and
 * userPickedImage carry the last choice to the back button and to the confirm result.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.Manifest;
import android.content.Context;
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.dialog2.BitmapLoader;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangeGPSBGActivity extends AppCompatActivity {

    /**
     * Log tag, used for the line written when location permission is refused.
     */
    private static final String TAG = "trackGPS";

    private Context context;
    /**
     * Kept in a field so the dialog's own click listeners can dismiss it.
     */
    private CustomDialog dialog;

    /**
     * Snapshot of the chosen image view.
     */
    private Bitmap chosenBitmap;

    /**
     * Fragment that contains a map.
     */
    private SupportMapFragment mapFragment;
    /**
     * A {@link GoogleMap} that contains map information.
     */
    private GoogleMap googleMap;
    /**
     * Request code for reading external storage permission, required before
     * picking an image from the album.
     */
    private int readStorageRequestCode = 1024;
    /**
     * Request code for the camera permission request; onRequestPermissionsResult matches it by its
     * literal value 1025.
     */
    private int cameraRequestCode = 1025;
    /**
     * Request code for fine location, matched as the literal 1026 in onRequestPermissionsResult.
     */
    private int locationRequestCode = 1026;
    /**
     * Refilled on each camera click with only the entries of cameraPermissions not yet granted, so
     * only those are requested.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Storage write and camera are both needed before the camera is opened.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
        .CAMERA};
    /**
     * Set from the camera permission results in onRequestPermissionsResult, where each result
     * overwrites it in turn.
     */
    private boolean sdcardGranted = false;
    /**
     * True while the normal map type is shown; toggleMapType flips it together with the map type.
     */
    private boolean mapTypeNormal = true;
    /**
     * True when the map is the chosen background (set by toggleMapType, and the starting value)
     * and false after an album or camera choice; while true, returnResultAndFinish returns an
     * empty path.
     */
    private boolean userPickedImage = true;

    /**
     * If set, the camera centres here instead of on the first route point.
     */
    private LatLng centerLatLng;
    /**
     * Replaced in readIntentRoute, where it becomes null if the intent lacks the extra;
     * drawRouteDelayed and moveCameraToRoute check for null and for an empty list.
     */
    private ArrayList<LatLng> routePoints = new ArrayList<>();
    /**
     * Cleared by any background choice; while false, the back button asks for confirmation instead
     * of finishing.
     */
    private boolean canLeave = true;
    /**
     * Zoom passed with each camera move in moveCameraToRoute.
     */
    private int zoomLevel = 15;

    // camera relative
    private File cameraTempFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_" +
        System.currentTimeMillis() + ".jpg");
    /**
     * Crop output in the app cache, with a _crop suffix so it never shares a name with the camera
     * file; whether it exists decides if confirm returns a path.
     */
    private File cropTempFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_" +
        System.currentTimeMillis() + "_crop.jpg");
    /**
     * photoUri is where the camera writes its picture and the crop input for code 161; cropUri is
     * the crop output and the file given to the media scanner.
     */
    private Uri photoUri, cropUri;

    //ButterKnife
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    /**
     * Preview of the cropped image; its measured size sets the crop output size and aspect.
     */
    @BindView(R.id.iv_userChoiceImg)
    ImageView ivUserChoiceImg;
    @BindView(R.id.tv_mapSetting)
    NormalTextView tvMapSetting;
    @BindView(R.id.rlay_confirm)
    RelativeLayout rlayConfirm;
    @BindView(R.id.rlay_text)
    RelativeLayout rlayText;
    @BindView(R.id.iv_showMap)
    ImageView ivShowMap;
    @BindView(R.id.tv_showMap)
    NormalTextView tvShowMap;
    @BindView(R.id.lly_showMap)
    LinearLayout llyShowMap;
    @BindView(R.id.iv_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_album)
    NormalTextView tvAlbum;
    @BindView(R.id.lly_album)
    LinearLayout llyAlbum;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_camera)
    NormalTextView tvCamera;
    @BindView(R.id.lly_camera)
    LinearLayout llyCamera;
    @BindView(R.id.rlay_choiceShareImg)
    RelativeLayout rlayChoiceShareImg;

    /**
     * Preview size in pixels, filled by the layout listener; 0 until the first layout pass.
     */
    private int imageWidth;
    private int imageHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gpsbg);
        // Must come before measureImageView, which uses the bound ivUserChoiceImg.
        ButterKnife.bind(this);
        context = this;

        measureImageView();
        readIntentRoute();
        setupMap();

    }

    /**
     * Runs only while googleMap is unset: finds the map fragment from the layout and asks for the
     * map; nothing happens if the fragment is missing.
     */
    private void setupMap() {
        // 绘制地图
        if (googleMap == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap gMap) {
                        googleMap = gMap;
                        googleMap.setIndoorEnabled(true);

                        // Without fine location the permission is requested and drawing waits for
                        // onRequestPermissionsResult, which draws the route whatever the answer.
                        if (ContextCompat.checkSelfPermission(ChangeGPSBGActivity.this, Manifest.permission
                            .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ChangeGPSBGActivity.this, new String[]{Manifest
                                .permission
                                .ACCESS_FINE_LOCATION}, locationRequestCode);
                        } else {
                            drawRouteDelayed();
                        }
                    }
                });
            }
        }
    }

    /**
     * 延时再执行
     */
    private void drawRouteDelayed() {
        // Posts the draw on the main looper, and draws only a route with at least one point, since
        // drawRoute reads its first and last entries.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (routePoints != null && routePoints.size() > 0) {
                    drawRoute(routePoints);
                }
            }
        }, 200);
    }

    /**
     * Clears earlier overlays, moves the camera, then adds a line for two or more points and start
     * and end markers; a single point gets both markers on it. The list must be non-empty.
     */
    private void drawRoute(List<LatLng> latLngs) {

        try {
            // A failure to clear is only printed, so the new route is still drawn.
            googleMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        moveCameraToRoute();

        // 绘制线路
        if (latLngs.size() > 1) {
            // A polyline needs at least two points, so a one-point route gets markers only.
            googleMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .color(getResources().getColor(R.color.mainBlue))
                .width(DensityUtils.dpToPx(6f, this))
                .zIndex(1f)
            );
        }

        // 绘制起点、终点
        MarkerOptions whiteOptions = new MarkerOptions();
        whiteOptions.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(R
            .drawable.local_start))));
        whiteOptions.title("Start");
        whiteOptions.position(latLngs.get(0));
        // Anchor 0.5, 0.5 centres the icon on the point instead of standing it on its bottom edge.
        whiteOptions.anchor(0.5f, 0.5f);
        googleMap.addMarker(whiteOptions);

        MarkerOptions lastOptions = new MarkerOptions();
        lastOptions.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(R
            .drawable.location_finish))));
        lastOptions.title("End");
        lastOptions.position(latLngs.get(latLngs.size() - 1));
        lastOptions.anchor(0.5f, 0.5f);
        googleMap.addMarker(lastOptions);
    }

    /**
     * 居中展示
     */
    private void moveCameraToRoute() {
        // Without a map or any route point the camera stays where it is.
        if (googleMap == null) {
            return;
        }

        if (centerLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, zoomLevel));
        } else if (routePoints != null && routePoints.size() > 0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(0), zoomLevel));
        }
    }

    /**
     * 获取控件宽高
     */
    private void measureImageView() {

        // The view has no size yet in onCreate, so the size is read on the first global layout and
        // the listener then removes itself.
        ivUserChoiceImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener
            () {
            @Override
            public void onGlobalLayout() {
                //Remove it after it has been called to avoid multiple calls.
                ivUserChoiceImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                imageHeight = ivUserChoiceImg.getHeight();
                imageWidth = ivUserChoiceImg.getWidth();
            }
        });
    }

    /**
     * The icon, label and row of each option are all listed, so a tap on any of them acts the
     * same.
     */
    @OnClick({R.id.iv_back, R.id.rlay_confirm, R.id.iv_showMap, R.id.tv_showMap, R.id.lly_showMap, R.id.iv_camera,
        R.id.iv_album, R.id.tv_album, R.id.lly_album, R.id.tv_camera, R.id.lly_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // With no background choice made yet the screen closes at once; after one, the
                // user must confirm in a dialog.
                if (canLeave) {
                    finish();
                    return;
                }
                showLeaveDialog("Your picture is not set yet, do you want to leave?");
                break;

            case R.id.rlay_confirm:
                returnResultAndFinish();
                break;

            case R.id.tv_showMap:
            case R.id.iv_showMap:
            case R.id.lly_showMap:
                toggleMapType();
                break;

            case R.id.tv_album:
            case R.id.iv_album:
            case R.id.lly_album:
                pickAlbumImage();
                break;

            case R.id.iv_camera:
            case R.id.tv_camera:
            case R.id.lly_camera:
                captureCameraImage();
            break;
        }
    }

    /**
     * 切换地图类型
     */
    private void toggleMapType() {
        // MAP_TYPE_NONE shows no base tiles, leaving only the route overlays. The flags below
        // change even when the map is not ready yet.
        if(googleMap != null) {
            if(mapTypeNormal) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                mapTypeNormal = false;
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapTypeNormal = true;
            }
        }

        canLeave = false;
        userPickedImage = true;
    }

    /**
     * 从相册选择
     */
    private void pickAlbumImage() {
        // Without read access the permission is asked for and the gallery is opened from
        // onRequestPermissionsResult (1024) if granted; code 160 brings the picked image back to
        // onActivityResult. The flags change either way, even if the user then cancels.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager
            .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                readStorageRequestCode);
        } else {
            BitmapLoader.openGallery(this, 160);
        }

        canLeave = false;
        userPickedImage = false;
    }

    /**
     * 相机
     */
    private void captureCameraImage() {
        // Cleared first so permissions from an earlier click are not asked for again.
        pendingPermissions.clear();
        for (int i = 0; i < cameraPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, cameraPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(cameraPermissions[i]);
            }
        }

        if (!pendingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size
                    ()])
                , cameraRequestCode);
        } else {
            // The camera opens only with external storage mounted; otherwise the click changes
            // only the flags.
            if (hasSdcard()) {
                photoUri = Uri.fromFile(cameraTempFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(this, getPackageName() +
                        ".fileprovider", cameraTempFile);
                }
                BitmapLoader.openCamera(this, photoUri, 161);
            }
        }

        canLeave = false;
        userPickedImage = false;
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void showChosenImage(Bitmap bitmap) {
        ivUserChoiceImg.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop output size equals the preview size, so the picture fills the preview; both are
        // 0 before the first layout.
        int outputX = imageWidth;
        int outputY = imageHeight;
        double asepctX = 1;
        // Floating-point division keeps the fraction: a 1080 by 720 view gives 1.5. It
        // is 1 when the height is still 0 because the layout listener has not run yet.
        double asepctY = imageHeight == 0 ? 1 : ((double) imageWidth / imageHeight);// 宽高比放在aspectY上，顺序是反的

        // Cancelled results are ignored, leaving the flags as the click set them.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 160:
                    try {
                        if (hasSdcard()) {
                            cropUri = Uri.fromFile(cropTempFile);
                            // The gallery Uri is turned into a path and parsed back into a Uri
                            // before cropping; any exception here, such as from null data, is only
                            // printed.
                            Uri newUri = Uri.parse(BitmapLoader.getPathFromUri(this, data.getData()));
                            BitmapLoader.cropImage(this, newUri, cropUri, asepctX, asepctY, outputX, outputY, 162);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 161:
                    // The camera has already written to photoUri, so that Uri is cropped directly.
                    cropUri = Uri.fromFile(cropTempFile);
                    BitmapLoader.cropImage(this, photoUri, cropUri, asepctX, asepctY, outputX, outputY, 162);
                    break;
                case 162:
                    // Loads the crop from its file, not from the returned intent; if that yields
                    // null the preview keeps its earlier image, but the scan broadcast still goes
                    // out.
                    Bitmap compressedBitmap = BitmapLoader.loadBitmap(cropTempFile.getAbsolutePath(), this);
                    if (compressedBitmap != null) {
                        showChosenImage(compressedBitmap);
                    }

                    // 通知图册更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(cropUri);
                    sendBroadcast(intent);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The cases are the literal values of readStorageRequestCode, cameraRequestCode and
        // locationRequestCode.
        switch (requestCode) {
            case 1024:
                // An empty result array, which Android sends when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BitmapLoader.openGallery(this, 160);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast
                        .LENGTH_SHORT).show();
                }
                break;

            case 1025:
                // Each result overwrites sdcardGranted, so the final entry decides whether the
                // camera opens.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        sdcardGranted = true;
                    } else {
                        sdcardGranted = false;
                    }
                }
                // Repeats the camera launch from captureCameraImage now that the request has been
                // answered.
                if (sdcardGranted) {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraTempFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                                cameraTempFile);
                        }
                        BitmapLoader.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(this, getString(R.string.userInfo_noSdCare), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast
                        .LENGTH_SHORT).show();
                }
                break;

            // Without location permission a log line is written and the route is still drawn.
            case 1026:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    drawRouteDelayed();
                } else {
                    Log.d(TAG, "无定位授权");
                    drawRouteDelayed();
                }
        }
    }

    /************************************** 数据 ***********************************/
    private void readIntentRoute() {
        // Replaces the empty default list with the intent's route; a missing extra leaves
        // routePoints null.
        Intent intent = getIntent();
        if (intent != null) {
            routePoints = intent.getParcelableArrayListExtra(PrefKeys.EXTRA_ROUTE_POINTS);
        }
    }

    private void returnResultAndFinish() {
        Intent intent = new Intent();
        // The cropped picture's path, or an empty string when the map is the background or no crop
        // was written.
        intent.putExtra(PrefKeys.EXTRA_BACKGROUND_RESULT, userPickedImage || !cropTempFile.exists() ? "" :
            cropTempFile.getAbsolutePath());
        // The caller receives the PrefKeys result code, not RESULT_OK.
        setResult(PrefKeys.RESULT_CODE_CHANGE_BACKGROUND, intent);
        finish();
    }

    /**
     * Cancel only closes the dialog; confirm closes it and finishes without setting a result.
     */
    private void showLeaveDialog(String tip) {
        dialog = new CustomDialog.Builder(this)
            .setTheme(R.style.Dialog)
            .setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width)
            .setContentView2(R.layout.commondialog)
            .setText2(R.id.tv_tipMessageMain, tip)
            .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            })
            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            }).create();
        dialog.show();
    }

    /**
     * Main-looper handler used to post the delayed route draw; handleMessage adds nothing to the
     * default.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Runnable mapFailRunnable = new Runnable() {
        @Override
        public void run() {

            Toast.makeText(context, R.string.gpsReport_tipGetMapFail, Toast.LENGTH_SHORT).show();
            chosenBitmap = SportShareImageBuilder.captureView(ivUserChoiceImg);
        }
    };
}
