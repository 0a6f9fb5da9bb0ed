/*
 * Modal tip dialog with fixed title and message; cancel only dismisses it, and the caller supplies
 * what confirm does.
 */
package com.dorlebex.hitfitpro.bindingdevice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

/**
 * Shown when binding times out: offers to restart Bluetooth (the confirm listener does that) or
 * to cancel.
 */
public class ConnectErrorDialog extends Dialog {

    public ConnectErrorDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.commondialog);
        // Back key and outside touches do not close it, so one of the two buttons must be pressed.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.commonUI_systemTip);
        ((TextView) findViewById(R.id.tv_tipMessageMain)).setText(R.string.deviceList_connectTimeOut);
        findViewById(R.id.rlay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Confirm has no listener until this is called, and the one given must dismiss the dialog
     * itself if it should close.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.rlay_confirm).setOnClickListener(listener);
    }
}
