/*
 * Builds a dialog in the CustomDialog style whose content is the inflated loading_dialong layout,
 * and centers its window; only the context is used to set it up.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.event.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_dialong, null);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width*4/5, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(linearLayout);
        // The window is read after setContentView, and the gravity is written straight onto the
        // attributes object that the window returns.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams1 = window.getAttributes();
        layoutParams1.gravity = Gravity.CENTER;
    }
}
