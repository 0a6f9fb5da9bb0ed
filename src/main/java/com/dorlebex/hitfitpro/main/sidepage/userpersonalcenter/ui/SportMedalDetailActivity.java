/*
 * Screen showing the medals of one sport type. onCreate inflates the layout and binds its views,
 * the back arrow closes the screen, and a medal-adapter item click opens GetMedalActivity.
 * onItemClick reads medals by position, so the list must be assigned and hold at least i+1 entries
 * before any click arrives.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.content.Intent;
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
import com.dorlebex.hitfitpro.main.GetMedalActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model.MedalInfo;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter.MedalAdapter;

import java.util.List;

public class SportMedalDetailActivity extends AppCompatActivity implements
    MedalAdapter.MedalClickListener {

  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  NormalTextView tvTitle;
  @BindView(R.id.tv_setup)
  NormalTextView tvSetup;
  @BindView(R.id.iv_sportType)
  ImageView ivSportType;
  @BindView(R.id.rlay_sportType)
  RelativeLayout rlaySportType;
  @BindView(R.id.tv_typeMedal)
  NormalTextView tvTypeMedal;
  @BindView(R.id.tv_sumOfMedal)
  NormalTextView tvSumOfMedal;
  @BindView(R.id.recycler_medalList)
  RecyclerView recyclerMedalList;

  private int selectedIndex = 0;
  private List<MedalInfo> medals;

  /**
   * One drawable id per sport type, at indexes 0 to 5.
   */
  private int[] sportIcons = {
      R.drawable.sport_data_center_sum_walking,
      R.drawable.sport_data_center_sum_running,
      R.drawable.sport_data_center_sum_biking,
      R.drawable.sport_data_center_sum_hiking,
      R.drawable.sport_data_center_sum_run_indoor,
      R.drawable.sport_data_center_sum_trail_run,
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sport_medal_grade_detail);
    // Binding must follow setContentView so the ids resolve in the inflated layout.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  /**
   * Called by MedalAdapter through MedalClickListener with the tapped position i.
   */
  @Override
  public void onItemClick(View view, int i) {
    // get(i) throws IndexOutOfBoundsException for any i outside 0 to size minus 1.
    MedalInfo info = medals.get(i);
    // The chosen MedalInfo is not passed on, since the Intent carries no extras.
    startActivity(new Intent(this, GetMedalActivity.class));
  }

}
