/*
 * Shows a swipeable series of connection guide images chosen by the integer "type" extra, then
 * opens a binding screen when the user pages past either end. onCreate picks the image set and
 * bottom banner through loadGuideImages, shows the first image and attaches a touch listener to
 * it. The listener compares the finger's horizontal travel between down and up to move pageIndex
 * back or forward. Paging before the first image opens BindiningDeviceActivity with "flag" false.
 * Paging past the last image opens BindiningDeviceNewActivity with the guide type and finishes
 * this screen, and onStart resets pageIndex to 0.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;

public class ConnectGuideActivity extends BaseActivity {

    /**
     * Raw screen coordinates captured at ACTION_DOWN so ACTION_UP can measure how far the finger
     * travelled horizontally.
     */
    float downY = 0;
    float downX = 0;

    @BindView(R.id.iv_connect_guide)
    ImageView ivConnectGuide;
    @BindView(R.id.bottom_image)
    ImageView bottomImage;

    /**
     * Images for the selected guide type. This stays null when the type is outside 1..5, and then
     * onCreate returns before showing an image or attaching the touch listener.
     */
    Drawable[] guideDrawables;
    /**
     * Zero-based index into guideDrawables. It can step to -1 or to the array length, which
     * triggers navigation away instead of indexing.
     */
    int pageIndex;
    /**
     * Value of the "type" extra. It is also passed on as "selected_device_info" when the guide
     * ends past its last page.
     */
    int guideType;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_guide);
        ButterKnife.bind(this);

        // A missing extra falls back to type 1, the three-image guide.
        guideType = getIntent().getIntExtra("type", 1);
        loadGuideImages();

        // loadGuideImages leaves the array null for unrecognised types, and returning here avoids
        // indexing a null array.
        if (guideDrawables == null) {
            return;
        }
        ivConnectGuide.setImageDrawable(guideDrawables[0]);
        // Returning true from onTouch consumes the events, which is what lets ACTION_UP arrive
        // after ACTION_DOWN.
        ivConnectGuide.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float distantX = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getRawX();
                        // The value is positive when the finger moved right. Example: down at
                        // x=400 and up at x=200 gives -200, which is below -150, so pageIndex
                        // advances. Up at x=480 gives 80, which counts as a tap and also advances.
                        distantX = upX - downX;
                        Log.d("brandx_guide", distantX + "");
                        // A swipe to the right goes back one page; a swipe to the left or a tap goes forward
                        if (distantX > 150) {
                            pageIndex--;
                        } else if (distantX < -150) {
                            pageIndex++;
                        } else {
                            pageIndex++;
                        }
                        Log.d("brandx_guide", pageIndex + "");

                        // With type 1 (three images), indices 0..2 show an image, and a forward
                        // move from 2 reaches 3 and takes the last branch.
                        if (pageIndex >= 0 && pageIndex <= guideDrawables.length - 1) {
                            ivConnectGuide.setImageDrawable(guideDrawables[pageIndex]);
                        } else if (pageIndex < 0) {
                            Intent intent = new Intent(ConnectGuideActivity.this, BindiningDeviceActivity.class);
                            intent.putExtra("flag", false);
                            startActivity(intent);
                        } else if (pageIndex >= guideDrawables.length) {
                            Intent intent = new Intent(ConnectGuideActivity.this, BindiningDeviceNewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("guide_signal", "guide_signal");
                            intent.putExtra("selected_device_info", guideType);
                            startActivity(intent);
                            // Finishing here removes the guide once the user has paged past its
                            // last image.
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Fills guideDrawables and sets the bottom banner according to guideType. Type 1 has three
     * images and hides the banner, types 2 and 3 share one four-image set, and types 4 and 5 each
     * have their own four-image set with a different banner. Any other value leaves both
     * untouched. This must run after ButterKnife.bind because it uses bottomImage.
     */
    private void loadGuideImages() {
        switch (guideType) {
            case 1:
                guideDrawables = new Drawable[]{
                        getDrawable(R.drawable.connect_guide_1),
                        getDrawable(R.drawable.connect_guide_2),
                        getDrawable(R.drawable.connect_guide_3)
                };
                bottomImage.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                guideDrawables = new Drawable[]{
                        getDrawable(R.drawable.connect_guide_m1_1),
                        getDrawable(R.drawable.connect_guide_m1_2),
                        getDrawable(R.drawable.connect_guide_m1_3),
                        getDrawable(R.drawable.connect_guide_m1_4)
                };

                bottomImage.setVisibility(View.VISIBLE);
                bottomImage.setImageResource(R.drawable.pro_bottom);
                break;
            case 4:
                guideDrawables = new Drawable[]{
                        getDrawable(R.drawable.connect_guide_026_1),
                        getDrawable(R.drawable.connect_guide_026_2),
                        getDrawable(R.drawable.connect_guide_026_3),
                        getDrawable(R.drawable.connect_guide_026_4)
                };

                bottomImage.setVisibility(View.VISIBLE);
                bottomImage.setImageResource(R.drawable.premium_bottom);
                break;
            case 5:
                guideDrawables = new Drawable[]{
                        getDrawable(R.drawable.connect_guide_019lite_1),
                        getDrawable(R.drawable.connect_guide_019lite_2),
                        getDrawable(R.drawable.connect_guide_019lite_3),
                        getDrawable(R.drawable.connect_guide_019lite_4)
                };

                bottomImage.setVisibility(View.VISIBLE);
                bottomImage.setImageResource(R.drawable.kids_bottom);
                break;


        }
    }

    /**
     * Runs on first start and each time the activity becomes visible again, so paging restarts
     * from index 0. The image currently shown is not changed here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pageIndex = 0;
    }


}
