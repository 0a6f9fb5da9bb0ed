/*
 * Builds a titled confirm/cancel dialog from the common layout. The constructor inflates the view,
 * resets the text lines and wires both buttons, so the setters work before or after show. onCreate
 * only attaches the view and fixes the window size. The setText helper ties each optional line's
 * visibility to its text, while the title always shows. The sure button hands control to the sure
 * listener when one is present, and closing the dialog is then up to that listener.
 */
package com.dorlebex.hitfitpro.main.sidepage.event;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

/**
 * Two-button tip on the common dialog layout: a title (the system tip unless set), a tip line and
 * a tail line (each hidden while empty), cancel and sure. Cancel cancels the dialog; sure runs the
 * sure listener, or only closes the dialog when none is set.
 */
public class TipDialog2 extends Dialog {
    private final View contentView;
    private final TextView titleView;
    private final TextView tipView;
    private final TextView tailView;
    private View.OnClickListener sureListener;

    public TipDialog2(Context context) {
        super(context, R.style.Dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.commondialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        tipView = (TextView) contentView.findViewById(R.id.tv_tipMessageMain);
        tailView = (TextView) contentView.findViewById(R.id.tv_tipMessageMinor);
        titleView.setText(context.getString(R.string.commonUI_systemTip));
        // Starting both lines empty hides them until a setter gives them text.
        setText(tipView, "");
        setText(tailView, "");
        contentView.findViewById(R.id.rlay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires any cancel listener before dismissing, unlike the sure
                // button's plain dismiss.
                cancel();
            }
        });
        contentView.findViewById(R.id.rlay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    // The dialog stays open here; the listener must call dismiss itself if the
                    // dialog should close.
                    sureListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_width);
        // Fixed height, unlike TipDialog and TipThreeDialog, which wrap their content.
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_height);
        window.setAttributes(params);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty is true for both null and "", so either one hides the line with GONE,
        // taking no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTipText(String tip) {
        setText(tipView, tip);
    }

    public void setTailText(String tail) {
        setText(tailView, tail);
    }

    /**
     * Passing null restores the default of closing on sure.
     */
    public void setSureListener(View.OnClickListener listener) {
        sureListener = listener;
    }
}
