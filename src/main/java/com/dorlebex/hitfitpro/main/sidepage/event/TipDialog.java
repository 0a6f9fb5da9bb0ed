/*
 * Builds a two-option dialog whose view is inflated and wired in the constructor, so the texts are
 * fixed before the dialog is shown. onCreate attaches that view and sizes the window. A tap on
 * either option closes the dialog, then reports to the listener if one was set.
 */
package com.dorlebex.hitfitpro.main.sidepage.event;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

/**
 * Choice between two options: tapping one closes the dialog and tells the listener whether the
 * top option was chosen.
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    private final View contentView;
    private StateChangeListener listener;

    public TipDialog(Context context, int themeResId, String topText, String bottomText) {
        super(context, themeResId);
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // window sizing in onCreate decides the width instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        TextView top = (TextView) contentView.findViewById(R.id.tv_tipTop);
        TextView bottom = (TextView) contentView.findViewById(R.id.tv_tipBottom);
        top.setText(topText);
        bottom.setText(bottomText);
        top.setOnClickListener(this);
        bottom.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show; the height wraps the two options, while the width comes from the
        // shared dialog dimension.
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(StateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even when no listener is set.
        dismiss();
        if (listener != null) {
            // Only the tv_tipTop view yields true; tv_tipBottom, or any other view routed here,
            // yields false.
            listener.onStateChanged(v.getId() == R.id.tv_tipTop);
        }
    }
}
