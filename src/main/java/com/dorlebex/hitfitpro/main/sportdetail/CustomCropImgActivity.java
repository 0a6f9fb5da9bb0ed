/*
 * Shows an image file in a crop view and, when the user confirms, saves the cropped bitmap as a
 * JPEG in the app cache and returns its path to the caller. onCreate binds the views, reads the
 * image path and crop size from the launching intent, and then sets up the crop view, which needs
 * those fields already filled. The confirm button writes the file through bitmapConvertToFile and
 * finishes with RESULT_OK. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//裁剪图片
public class CustomCropImgActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageCropView image;
    @BindView(R.id.iv_choice)
    ImageView ivChoice;
    @BindView(R.id.iv_reback)
    ImageView ivReback;

    private String imagePath;
    private int cropWidth = 0;
    private int cropHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_crop_img);
        ButterKnife.bind(this);
        // Order matters here, because setupCropView reads the imagePath and crop sizes that this
        // call fills.
        readIntentExtras();
        setupCropView();
    }

    @OnClick({R.id.iv_choice, R.id.iv_reback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choice:
                // The cropped bitmap goes to a new cache file, and its absolute path is handed
                // back under KEY_CROP_RESULT_PATH.
                Bitmap bitmap = image.getCroppedImage();
                File file = bitmapConvertToFile(bitmap);
                Intent croppedIntent = new Intent();
                croppedIntent.putExtra(PrefKeys.KEY_CROP_RESULT_PATH, file.getAbsolutePath());
                setResult(RESULT_OK, croppedIntent);
                finish();
                break;
            case R.id.iv_reback:
                finish();
                break;
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, and a missing size key reads as 0 from getInt.
        cropWidth = extras.getInt(PrefKeys.KEY_CROP_WIDTH);
        cropHeight = extras.getInt(PrefKeys.KEY_CROP_HEIGHT);
        imagePath = extras.getString(PrefKeys.KEY_IMAGE_PATH);
    }

    private void setupCropView() {
        File file = new File(imagePath);
        // If the file does not exist, no image is loaded, but the crop sizes are still passed to
        // a, height first.
        if (file.exists()) {
            image.setImageFilePath(imagePath);
        }
        image.a(cropHeight, cropWidth);
    }

    /**
     * 将bitmap转为文件
     *
     * @param bitmap
     */
    public File bitmapConvertToFile(Bitmap bitmap) {
        File file = null;
        FileOutputStream out = null;
        try {
            File sampleDir = new File(HitFitApplication.getInstance().getCacheDir(),
                    "image_crop_sample");
            if (!sampleDir.exists()) {
                sampleDir.mkdir();
            }
            // File names only go down to the second, so two crops saved in the same second get the
            // same name and the later write replaces the earlier file.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = format.format(Calendar.getInstance().getTime());
            file = new File(sampleDir, "IMG_" + filename + ".jpg");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("裁剪图片", "创建成功");
                        }

                    });
        } catch (Exception e) {
            // A failure is printed and swallowed, and the method still returns whatever file
            // reference was set by then, even if the JPEG was not fully written.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    // Errors while flushing or closing are ignored, so they cannot replace the
                    // returned file.
                    out.flush();
                    out.close();
                }
            } catch (final Exception e) {
            }
        }
        return file;
    }
}
