/*
 * A custom alert dialog whose views are inflated in the constructor, so setTitle, setMessage and
 * setConfirmListener can fill them before or after show. onCreate only attaches the already built
 * layout. The Back key is kept from closing the dialog, which leaves the confirm button's listener
 * as the way out.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

/**
 * 简单的提示对话框
 */
public class SimpleDialog extends Dialog {
    protected Context context;
    private View contentView;
    private View.OnClickListener confirmListener;

    public TextView titleView;
    private LinearLayout buttonLayout;
    public EditText messageView;
    public Button confirmButton, cancelButton;
    ImageView iconView;

    protected static int defaultWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    protected static int defaultHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    public static int defaultStyle = 2;
    public static int defaultFlags;

    public SimpleDialog(Context context, int theme) {
        super(context, R.style.Dialog);
        this.context = context;
        // Inflating here rather than in onCreate means the view fields exist right after
        // construction. onCreate runs on the first show, and that is when the content view is
        // attached.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.ll_button);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        // This String overload writes into the layout's title view, not the window title. Callers
        // replace this default text.
        setTitle("提示信息");
        messageView = (EditText) contentView.findViewById(R.id.dialog_message);
        messageView.clearFocus();
        confirmButton = (Button) contentView.findViewById(R.id.dialog_confirm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling the superclass means Back never starts key tracking, so the
        // dialog is not cancelled when the key is released.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    public SimpleDialog setConfirmListener(
            View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        // Only the confirm button receives this listener.
        confirmButton.setOnClickListener(confirmListener);
        return this;
    }

    public SimpleDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public SimpleDialog setTitle(String title){
        titleView.setText(title);
        return this;
    }

}
