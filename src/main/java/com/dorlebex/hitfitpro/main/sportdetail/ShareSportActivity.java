/*
 * Shows two prepared share images for one workout and sends the one the user is viewing through
 * the system share chooser. The workout id and type come from the launching intent.
 * SportShareImageBuilder gives the file for index 0, shown in the routine pane, and index 1, shown
 * in the detail pane. The single flag detailSelected drives both the tab display in updateTabs and
 * the file chosen in shareImage, so the shared image always matches the visible tab. Views must be
 * bound before setupContent runs, because it writes to the bound fields.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.ui.ShareShadowLayout;

public class ShareSportActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_routine)
    NormalTextView tvRoutine;
    @BindView(R.id.view_choiceRoutine)
    View viewChoiceRoutine;
    @BindView(R.id.rlay_routine)
    RelativeLayout rlayRoutine;
    @BindView(R.id.tv_detailed)
    NormalTextView tvDetailed;
    @BindView(R.id.view_choiceDetailed)
    View viewChoiceDetailed;
    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.show_map_view)
    ImageView showMapView;
    @BindView(R.id.routine_layout)
    RelativeLayout routineLayout;
    @BindView(R.id.show_detail_view)
    ImageView showDetailView;
    @BindView(R.id.detail_layout)
    ScrollView detailLayout;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;
    @BindView(R.id.share_shadow_layout)
    ShareShadowLayout shareShadowLayout;

    /**
     * Workout id read from the intent, -1 when the extra is absent; it is passed to
     * SportShareImageBuilder to locate both image files.
     */
    long sportId;
    /**
     * Raw sport type from the intent, -1 when absent; setupContent converts it to SportType to
     * decide whether the detailed tab is offered.
     */
    int sportType;
    /**
     * False by default, so the routine tab is shown first; only the tab clicks change it.
     */
    boolean detailSelected;
    Boolean showDetailShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sport);
        // Must come before setupContent, which writes to the bound view fields.
        ButterKnife.bind(this);

        sportId = getIntent().getLongExtra(PrefKeys.SPORT_ID, -1);
        sportType = getIntent().getIntExtra(PrefKeys.SPORT_TYPE, -1);

        showDetailShare = getIntent().getBooleanExtra(PrefKeys.SHOW_DETAIL_SHARE, false);
        setupContent();
        if ("com.example.watch2".contains("Watch2")) {
            layoutTitle.setBackgroundColor(getResources().getColor(R.color.timex_share_bg));
        }
    }

    private void setupContent() {
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.gpsImageShare_btnShare));
        // Index 0 is the routine image; decodeFile returns null when the file is missing or
        // unreadable, which leaves the ImageView empty.
        String filePath = SportShareImageBuilder.getSharePath(this, sportId, 0);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        showMapView.setImageBitmap(bitmap);
        filePath = SportShareImageBuilder.getSharePath(this, sportId, 1);
        if (showDetailShare) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        bitmap = BitmapFactory.decodeFile(filePath);
        showDetailView.setImageBitmap(bitmap);

        // With detailSelected still false here, this shows the routine pane and hides the share
        // shadow.
        updateTabs();
        // For the listed types the detailed tab is hidden, so detailSelected can never become true
        // and only the index 0 image can be shared; for example SWIM hides it, while any type not
        // listed shows it.
        SportType type = SportType.valueOf(sportType);
        if (type == SportType.SWIM || type == SportType.BADMINTON
                || type == SportType.BASKETBALL || type == SportType.TENNIS || type == SportType.ELLIPTICAL
                || type == SportType.YOGA || type == SportType.FOOTBALL) {
            rlayDetailed.setVisibility(View.GONE);
        } else {
            rlayDetailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches panes to match detailSelected: the selected tab gets its underline and a white
     * label, the other tab a gray label and no underline; it is called once during setup and after
     * every tab click.
     */
    void updateTabs() {
        if (detailSelected) {
            detailLayout.setVisibility(View.VISIBLE);
            routineLayout.setVisibility(View.GONE);

            viewChoiceDetailed.setVisibility(View.VISIBLE);
            viewChoiceRoutine.setVisibility(View.GONE);
            tvDetailed.setTextColor(getResources().getColor(R.color.mainWhite));
            tvRoutine.setTextColor(getResources().getColor(R.color.mainGray));
            if ("com.example.watch2".contains("watch2")) {
                shareShadowLayout.setVisibility(View.GONE);
            } else {
                shareShadowLayout.setVisibility(View.VISIBLE);
            }

        } else {
            detailLayout.setVisibility(View.GONE);
            routineLayout.setVisibility(View.VISIBLE);
            viewChoiceDetailed.setVisibility(View.GONE);
            viewChoiceRoutine.setVisibility(View.VISIBLE);
            tvDetailed.setTextColor(getResources().getColor(R.color.mainGray));
            tvRoutine.setTextColor(getResources().getColor(R.color.mainWhite));
            // The routine tab always hides the share shadow, whatever the package check above
            // decided.
            shareShadowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks reach this method through the listeners that the binding class installs on these four
     * views.
     */
    @OnClick({R.id.iv_back, R.id.rlay_detailed, R.id.rlay_routine, R.id.share_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_detailed:
                // The flag is set before updateTabs, which reads it, and it is also read later by
                // shareImage.
                detailSelected = true;
                updateTabs();
                break;
            case R.id.rlay_routine:
                detailSelected = false;
                updateTabs();
                break;
            case R.id.share_layout:
                shareImage();
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent for the image that matches the visible tab: index 1 when
     * detailSelected, otherwise index 0.
     */
    private void shareImage() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (detailSelected) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                        SportShareImageBuilder.getShareFile(this, sportId, 1));
            } else {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                        SportShareImageBuilder.getShareFile(this, sportId, 0));
            }
        } else {
            // Before N a plain file URI can be handed to the receiving app.
            if (detailSelected) {
                uri = Uri.fromFile(SportShareImageBuilder.getShareFile(this, sportId, 1));
            } else {
                uri = Uri.fromFile(SportShareImageBuilder.getShareFile(this, sportId, 0));
            }
        }
        // The receiving app reads the image from EXTRA_STREAM; the chooser lets the user pick that
        // app.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
