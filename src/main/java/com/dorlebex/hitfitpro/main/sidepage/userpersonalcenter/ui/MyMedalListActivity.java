/*
 * Screen listing a user's medals. onCreate inflates the layout, binds the views through Butter
 * Knife, fills a local medal list and then shows the session user's nickname in the header. The
 * avatar is loaded from userProfile's icon URL only when userProfile is non-null. Clicks on the
 * back arrow, the setup text and the avatar all arrive in onViewClicked.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.dialog2.BitmapLoader;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model.MedalInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyMedalListActivity extends AppCompatActivity {

    /**
     * Final list that loadMedals appends to; it is never cleared, so each call adds more entries.
     */
    private final List<MedalInfo> medals = new ArrayList<>();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.civ_userIcon)
    CircleImageView civUserIcon;
    @BindView(R.id.tv_userNickName)
    NormalTextView tvUserNickName;
    @BindView(R.id.tv_userGrade)
    NormalTextView tvUserGrade;
    @BindView(R.id.tv_medalText)
    NormalTextView tvMedalText;
    @BindView(R.id.tv_numberOfMedal)
    NormalTextView tvNumberOfMedal;
    @BindView(R.id.tv_integralValue)
    NormalTextView tvIntegralValue;
    @BindView(R.id.rlv_meadleList)
    RecyclerView rlvMeadleList;

    private UserProfile userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, since the lookups search the
        // inflated views. initUserInfo in turn relies on the bound fields.
        setContentView(R.layout.activity_my_medal_list);
        ButterKnife.bind(this);
        loadMedals();
        initUserInfo();
    }

    private void initUserInfo() {
        // setFlags replaces every other paint flag with the underline flag alone, so anti-aliasing
        // has to be switched back on in the next line.
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSetup.getPaint().setAntiAlias(true);
        // The text is hidden right after styling, so the underline only shows if the view is made
        // visible later.
        tvSetup.setVisibility(View.GONE);

        // The fully qualified name is needed because the field userProfile uses a different
        // UserProfile type, imported from the model package.
        com.dorlebex.hitfitpro.common.dao.UserProfile session = HitFitApplication.getInstance().getSession();
        tvUserNickName.setText(session.getNick_name());
        // When userProfile is null no icon load is attempted, and the avatar keeps whatever image
        // the layout gives it.
        if (userProfile != null) {
            loadUserIcon(userProfile.getIconUrl());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_setup, R.id.civ_userIcon})
    public void onViewClicked(View view) {
        // Only the back arrow has a case, and it closes the screen; the other two ids match no
        // case.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setUserIcon(Bitmap bitmap) {
        civUserIcon.setImageBitmap(bitmap);
    }

    private void loadUserIcon(String iconUrl) {
        Bitmap bitmap;
        // A blank URL skips loading entirely, and a null bitmap from the loader leaves the current
        // image in place.
        if (!CommonUtils.isBlank(iconUrl)) {
            // The loader returns the bitmap directly, and it is used straight away inside
            // onCreate's call chain.
            bitmap = BitmapLoader.loadBitmap(iconUrl, this);
            if (bitmap != null) {
                setUserIcon(bitmap);
            }
        }
    }

    // Fills the list with placeholder medals
    private void loadMedals() {
        MedalInfo info;
        for (int i = 0; i < 5; i++) {
            // Every entry gets the same constructor arguments, so the five items are identical.
            info = new MedalInfo(0, 2, "2019-10-01", 0);
            medals.add(info);
        }
    }
}
