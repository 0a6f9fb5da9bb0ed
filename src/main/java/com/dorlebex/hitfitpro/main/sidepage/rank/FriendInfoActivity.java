/*
 * Shows one friend's ranking details from a FriendEntity passed in the launching intent, together
 * with a rank computed from a zero-based position extra. Distances are converted and formatted for
 * the unit system in use, and step, calorie and time totals are written as text. Glide loads the
 * avatar as a circle, and ranks 1 to 3 get a medal icon. The back button finishes the activity.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;

public class FriendInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name)
    NormalTextView userName;
    @BindView(R.id.user_number)
    NormalTextView userNumber;
    @BindView(R.id.today_distance)
    NormalTextView todayDistance;
    @BindView(R.id.today_step)
    NormalTextView todayStep;
    @BindView(R.id.total_step)
    NormalTextViewHal totalStep;
    @BindView(R.id.total_distance)
    NormalTextViewHal totalDistance;
    @BindView(R.id.total_time)
    NormalTextViewHal totalTime;
    @BindView(R.id.total_cal)
    NormalTextViewHal totalCal;
    @BindView(R.id.iv_tip_icon)
    ImageView ivTopIcon;

    @BindView(R.id.distance_unit)
    NormalTextView distanceUnit;
    @BindView(R.id.total_distance_unit)
    NormalTextView totalDistanceUnit;

    /**
     * Both are set once in bindData from intent extras.
     */
    FriendEntity friend;
    int rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        friend = (FriendEntity) getIntent().getSerializableExtra(PrefKeys.KEY_FRIEND);
        // The position extra is zero-based, so a missing extra gives 0 and therefore rank 1.
        rank = getIntent().getIntExtra(PrefKeys.KEY_FRIEND_POSITION, 0) + 1;

        // Without a friend extra, none of the views below are set.
        if (friend == null) return;


        distanceUnit.setText(UnitConverter.getDistanceUnit());
        // isImperial returns an int; 1 selects the mile label and any other value the kilometre
        // label.
        if (UnitConverter.isImperial(this) == 1) {
            totalDistanceUnit.setText("(" + getString(R.string.commonUnit_mi) + ")");
        } else {
            totalDistanceUnit.setText("(" + getString(R.string.commonUnit_km) + ")");
        }

        // The distance goes through String.valueOf and Float.parseFloat to become a float, is
        // converted by convertUnit with mode 6, then rounded up to 2 places using NUMBER_PATTERN.
        String distance = CommonUtils.formatRounded(
                2,
                UnitConverter.convertUnit(Float.parseFloat(String.valueOf(friend.getTotalDistance())), 6),
                RoundMode.ROUND_UP,
                PrefKeys.NUMBER_PATTERN);
        totalDistance.setText(distance);


        // The cast truncates, so 215.9 shows as 215.
        int calorie = (int) (friend.getTotalCal());
        totalCal.setText(calorie + "");
        totalTime.setText(String.valueOf(friend.getTotalTime()));

        totalStep.setText(CommonUtils.formatDouble((double) friend.getTotalStep()));
        todayStep.setText(String.valueOf(friend.getTodayStep()));


        String todayDistances = CommonUtils.formatRounded(
                2,
                UnitConverter.convertUnit(Float.parseFloat(String.valueOf(friend.getTodayDistance())), 6),
                RoundMode.ROUND_UP,
                PrefKeys.NUMBER_PATTERN);
        todayDistance.setText(todayDistances);

        userNumber.setText(String.valueOf(rank));
        userName.setText(friend.getName());

        // The default portrait placeholder is shown until the head image loads.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(this)
                .load(friend.getHeadImg())
                .apply(options)
                .into(userHead);

        userNumber.setText(String.valueOf(rank));
        // Made visible first so ranks 1 to 3 show their medal; any other rank hides the icon with
        // GONE.
        ivTopIcon.setVisibility(View.VISIBLE);

        if (rank == 1) {
            ivTopIcon.setImageResource(R.drawable.top1_icon);
        } else if (rank == 2) {
            ivTopIcon.setImageResource(R.drawable.top2_icon);
        } else if (rank == 3) {
            ivTopIcon.setImageResource(R.drawable.top3_icon);
        } else {
            ivTopIcon.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }
}
