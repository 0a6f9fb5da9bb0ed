/*
 * Shows a fixed heart-rate information screen. onCreate inflates the layout, binds the views, sets
 * the title and hides the setup button of the title bar, and the back arrow closes the activity.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class HeartRateKnowledgeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_knowledge);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.heartTip_title);
        tvSetup.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
