/*
 * Offers three options, binding each text view's label and click to this dialog in the
 * constructor. onCreate attaches the view and sizes the window the same way TipDialog does. A tap
 * dismisses the dialog first, then maps the tapped view's id to a code for the listener.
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
 * Choice among three options listed in the given order. The first option stands for both of the
 * other two, so the listener gets 3 (1 | 2) for it, 1 for the second and 2 for the third; tapping
 * an option closes the dialog.
 */
public class TipThreeDialog extends Dialog implements View.OnClickListener {
    private final View contentView;
    private TipClickListener listener;

    public TipThreeDialog(Context context, int themeResId, String bothText, String firstText, String secondText) {
        super(context, themeResId);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip_three, null);
        // The argument order matches the views from top to bottom: bothText goes on the first
        // view, firstText on the second and secondText on the third.
        bind(R.id.tv_tipFirst, bothText);
        bind(R.id.tv_tipSecond, firstText);
        bind(R.id.tv_tipThird, secondText);
    }

    private void bind(int id, String text) {
        TextView view = (TextView) contentView.findViewById(id);
        view.setText(text);
        view.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(TipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing happens before the null check, so the dialog closes even with no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_tipFirst) {
            // 3 carries the bits of both 1 and 2, so a listener can test index & 1 and index & 2;
            // for the first view, 3 passes both tests.
            listener.onOptionClick(3);
        } else if (id == R.id.tv_tipSecond) {
            listener.onOptionClick(1);
        } else if (id == R.id.tv_tipThird) {
            // A view with any other id gets no callback at all.
            listener.onOptionClick(2);
        }
    }
}
