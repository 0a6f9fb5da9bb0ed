/*
 * Tip screen for the watch's remote-camera feature, showing an animated GIF and a button that
 * leads to the camera mirror screen. Clicking the button first checks the camera permission.
 * Without it, a confirm dialog that is built once and reused shows a message. With it, the watch's
 * device IO is switched into camera mode, MirrorActivity starts, and this screen closes.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class CameraTipActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.gif1)
    GifView gif1;
    @BindView(R.id.btn_camera)
    NormalTextView btnCamera;
    /**
     * Created on the first click without the permission and reused on later clicks.
     */
    ConfirmDialog permissionDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_tip);
        ButterKnife.bind(this);
        // This screen has no right-hand header action, so that text is hidden.
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.deviceCenter_photoSwitch));
        if (!gif1.a()){
            gif1.b();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_camera:
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                } else {
                    // Order: camera mode is set on the watch, then the mirror screen opens, and
                    // finishing this activity means Back from the mirror skips this tip.
                    WatchManager.getInstance().getDeviceIo().setCameraMode(true);
                    startActivity(new Intent(this, MirrorActivity.class));
                    finish();
                }
                break;
        }
    }

    void showPermissionDialog(){
        // Lazy creation keeps one dialog instance, so its message and listener are set only once.
        if (permissionDialog == null){
            permissionDialog = new ConfirmDialog(this);
            permissionDialog.setMessage(getString(R.string.userInfo_allowCamera));
            permissionDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming only closes the dialog.
                    permissionDialog.dismiss();
                }
            });
        }
        // Prevents stacking a second show when the button is tapped while the dialog is already
        // up.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gif1.a()){
            gif1.c();
        }

    }

    /**
     * Also bound to btn_camera; the binding calls it right after onViewClicked(View), and its body
     * is empty, so the button's behavior comes from the other handler.
     */
    @OnClick(R.id.btn_camera)
    public void onViewClicked() {
    }
}
