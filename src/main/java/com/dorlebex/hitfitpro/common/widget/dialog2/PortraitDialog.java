/*
 * Bottom-anchored dialog with album, photo and cancel rows; the caller's UserInfoListener hears
 * which of the first two was tapped. onCreate inflates the layout, sizes the window and points
 * every row at the dialog's own onClick. That handler reports a fixed code for album or photo and
 * then dismisses. Cancel and touches outside the dialog only close it.
 */
package com.dorlebex.hitfitpro.common.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;

/**
 *  用户头像Dialog
 */
public class PortraitDialog extends Dialog implements View.OnClickListener  {

    private Context context;
    private UserInfoListener listener;

    private int mode = 1;


    private int spacing=16;//,左右间隔


    public PortraitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Album and photo clicks call the listener without a null check, so use this constructor
     * whenever those rows can be tapped.
     */
    public PortraitDialog(Context context, int themeResId , UserInfoListener listener) {
        this(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_portrait, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // The window is pinned to the bottom edge and sized in dp, at 320 by 250 dp, so it keeps
        // the same physical size across screen densities.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = DensityUtils.getInstance().dpToPx(250.0F, context);
        params.width = DensityUtils.getInstance().dpToPx(320.0F, context);
        window.setAttributes(params);

        RelativeLayout photoLayout = (RelativeLayout) rootView.findViewById(R.id.rlay_photo);
        RelativeLayout albumLayout = (RelativeLayout) rootView.findViewById(R.id.rlay_album);
        RelativeLayout cancelLayout = (RelativeLayout) rootView.findViewById(R.id.rlay_cancel);

        albumLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlay_album:
                listener.refreshUserPortrait(160);
                dismiss();
                break;
            case R.id.rlay_cancel:
                dismiss();
                break;
            case R.id.rlay_photo:
                listener.refreshUserPortrait(161);
                dismiss();
                break;
        }
    }

}
