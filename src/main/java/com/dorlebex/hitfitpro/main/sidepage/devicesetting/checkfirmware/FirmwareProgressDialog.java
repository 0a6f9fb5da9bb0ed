/*
 * Shows firmware transfer progress in a centred dialog of fixed size that reuses the shared update
 * layout. Callers create and show it, then push percentages through setProgress, which updates
 * both the bar and the percentage text. setMessage can replace the message line. Both buttons only
 * dismiss the dialog and change no shared state.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class FirmwareProgressDialog extends Dialog {

    private NormalTextView          confirmButton, messageText, scheduleText;
    private ImageView               hideButton;
    private RelativeLayout          updatingLayout, finishLayout;
    private ZzHorizontalProgressBar progressBar;
    private int progress   = 0;
    private Context context;
    /**
     * The theme goes straight to Dialog. The context is kept for inflating the layout and for the
     * dp conversion in onCreate.
     */
    public FirmwareProgressDialog(@NonNull Context context, int theme) {
        super(context,theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_update_firmware, null);
        setContentView(view);
        //设置dialog的宽高属性
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置点击dialog以外区域，dialog不消失
        setCanceledOnTouchOutside(false);
        //设置dialog位于屏幕的中心位置
        attributes.gravity = Gravity.CENTER;
        // Same fixed 229 by 225 dp window as the other dialogs on this layout, converted to pixels
        // for the current screen.
        attributes.height = DensityUtils.getInstance().dpToPx(229, context);
        attributes.width = DensityUtils.getInstance().dpToPx(225, context);
        window.setAttributes(attributes);
        // Views are bound only here, so the fields that setProgress uses are null until the dialog
        // has been created.
        bindViews(view);
    }

    private void bindViews(View view) {
        scheduleText = (NormalTextView) view.findViewById(R.id.tv_schedule);
        progressBar = (ZzHorizontalProgressBar) view.findViewById(R.id.bar_progress);
        finishLayout = (RelativeLayout) view.findViewById(R.id.rlay_finishUpdate);
        updatingLayout = (RelativeLayout) view.findViewById(R.id.rlay_updatIng);
        confirmButton = view.findViewById(R.id.tv_yes);
        messageText = view.findViewById(R.id.dialog_text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hideButton = view.findViewById(R.id.iv_hide);
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other dialogs that share this layout, hiding here neither changes the
                // application update state nor posts an event.
                dismiss();
            }
        });
    }

    /**
     * Call this only after onCreate, because progressBar and scheduleText are still null before
     * then. The value is shown exactly as given, with no clamping: 42 moves the bar to 42 and sets
     * the text to "42%". The colours and RECT mode are applied again on every call.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(this.progress);
        scheduleText.setText(this.progress + "%");
        progressBar.setBgColor(getContext().getResources().getColor(R.color.huise));
        progressBar.setProgressColor(getContext().getResources().getColor(R.color.mainBlue));
        progressBar.setShowMode(ZzHorizontalProgressBar.ShowMode.RECT);
    }

    public void setMessage(String s) {
        // The null check covers calls made before onCreate has bound the views. In that case the
        // text is dropped rather than stored.
        if (messageText != null) {
            messageText.setText(s);
        }
    }
}
