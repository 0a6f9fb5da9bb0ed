/*
 * Shows a centered modal of fixed size with an animated loading image, a progress bar with a
 * percentage label, and two actions (cancel and hide). Both actions only dismiss the dialog. The
 * view fields are looked up in onCreate. Until the dialog has been shown they are null, so
 * setProgress, setCancelText and setHideVisible must be called after show(). Progress arrives as a
 * numeric string that drives both the bar and the label.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class LoadingDialog extends Dialog {

    /**
     * Last value passed to setProgress, kept as the raw numeric string.
     */
    private String progress;
    private Context context;
    NormalTextView tvCancel;
    ZzHorizontalProgressBar progressBar;
    ImageView imgLoading;
    NormalTextView tvProgressText;
    NormalTextView hideButton;
    private View divider;

    /**
     * 获取一个图片数据的监听器
     */
    private RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    };

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(view);

        // The window's attribute object is edited in place to center the dialog and size it to 205
        // x 224 dp, converted to pixels for the device density.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = DensityUtils.getInstance().dpToPx(224, context);
        layoutParams.width= DensityUtils.getInstance().dpToPx(205, context);
        tvCancel = findViewById(R.id.tv_cancel);
        imgLoading=findViewById(R.id.img_loading);
        tvProgressText=findViewById(R.id.tv_progressText);
        progressBar=findViewById(R.id.progress);
        hideButton = findViewById(R.id.iv_hide);
        divider = findViewById(R.id.tv_line);
        // The hide button and the cancel text both just call dismiss, so neither one has its own
        // callback.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The image load must come after imgLoading is bound above, because into() needs the view.
        loadImage();
    }


    public void setProgress(String progress) {
        this.progress = progress;
        // Integer.parseInt throws NumberFormatException on a value like "50%". Passing "50" sets
        // the bar to 50 and the label to "50%". The colors and the rectangular mode are reapplied
        // on every call.
        progressBar.setProgress(Integer.parseInt(progress));
        tvProgressText.setText(progress+"%");
        progressBar.setBgColor(getContext().getResources().getColor(R.color.huise));
        progressBar.setProgressColor(getContext().getResources().getColor(R.color.mainBlue));
        progressBar.setShowMode(ZzHorizontalProgressBar.ShowMode.RECT);
    }


    /**
     * 设置取消按钮文字
     */
    public void setCancelText(String cancel){
        tvCancel.setText(cancel);
    }

    /**
     * 设置隐藏按钮是否显示
     */
    public void setHideVisible(boolean visible){
        // The divider is toggled together with the hide button so no lone separator is left. GONE
        // also gives up its layout space.
        hideButton.setVisibility(visible? View.VISIBLE:View.GONE);
        divider.setVisibility(visible? View.VISIBLE:View.GONE);
    }

    private void loadImage() {
        try {
            // RESOURCE keeps the decoded image in the disk cache, so later shows reuse it instead
            // of decoding the drawable again.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context)
                    .asDrawable()
                    .apply(requestOptions)
                    .listener(glideListener)
                    .load(R.drawable.loding)
                    .into(imgLoading);
        } catch (Exception e) {
            // A failure while starting the load is only logged, and the dialog still shows without
            // the animation.
            e.printStackTrace();
            Log.d("appdebug-0228",e.toString());
        }
    }
}
