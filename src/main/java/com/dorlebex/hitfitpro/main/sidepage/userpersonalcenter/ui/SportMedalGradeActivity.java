/*
 * Sport-grade screen that inflates its layout, binds its views through Butter Knife and closes
 * when the back arrow is tapped. The other bound views are not filled by this class.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class SportMedalGradeActivity extends AppCompatActivity {

  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_sportGrade)
  NormalTextView tvSportGrade;
  @BindView(R.id.tv_sprotValue)
  NormalTextView tvSprotValue;
  @BindView(R.id.tv_sportUnit)
  NormalTextView tvSportUnit;
  @BindView(R.id.rlay_currentSportText)
  RelativeLayout rlayCurrentSportText;
  @BindView(R.id.iv_medalIcon)
  ImageView ivMedalIcon;
  @BindView(R.id.rlv_sportStandardState)
  RecyclerView rlvSportStandardState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sport_grade);
    // Must come after setContentView so the bound ids exist in the inflated layout.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked(View view) {
    // The switch has a single case, the back arrow, which ends the activity.
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }

  }
}
