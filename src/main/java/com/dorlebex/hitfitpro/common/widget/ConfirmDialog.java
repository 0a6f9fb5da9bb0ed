/*
 * Builds a one-button alert from the shared commondialog layout: the constructor inflates the
 * layout, hides the minor message, the cancel button and the line between the buttons, and wires
 * the confirm area, while onCreate attaches the view and sizes the window. The setters write
 * straight into the inflated views, so they can be called before or after show(). A confirm
 * listener replaces the default dismissal, so that listener must close the dialog itself when it
 * should go away.
 */
package com.dorlebex.hitfitpro.common.widget;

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
 * One-button message dialog on the common dialog layout. The confirm button runs the confirm
 * listener, or only closes the dialog when none is set.
 */
public class ConfirmDialog extends Dialog {
    private final View contentView;
    private final TextView messageView;
    private final TextView confirmView;
    private View.OnClickListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.Dialog);
        // Inflated here rather than in onCreate, so setMessage and setConfirmText already have
        // views to fill as soon as the dialog is constructed.
        contentView = LayoutInflater.from(context).inflate(R.layout.commondialog, null);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(context.getString(R.string.commonUI_systemTip));
        messageView = (TextView) contentView.findViewById(R.id.tv_tipMessageMain);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        contentView.findViewById(R.id.tv_tipMessageMinor).setVisibility(View.GONE);
        contentView.findViewById(R.id.rlay_cancel).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_line).setVisibility(View.GONE);
        // The click is taken on the whole confirm area, not just on its text.
        contentView.findViewById(R.id.rlay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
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
        // The window is centered and given a fixed size from dimension resources, overriding what
        // the dialog style and the content would produce.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_width);
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_height);
        window.setAttributes(params);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
