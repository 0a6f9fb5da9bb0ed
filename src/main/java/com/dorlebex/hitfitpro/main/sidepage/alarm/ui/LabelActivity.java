/*
 * Lets the user type an alarm label. Confirm writes the label into the shared alarm draft on
 * HitFitApplication and closes; back closes without writing. The draft must already exist, which
 * the alarm setting screen ensures by saving it before it starts this screen. That screen reads
 * the label back in its onResume.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/** 
 * The Class LabelActivity.
 * 
 * @title 新增闹钟标签界面
 */

public class LabelActivity extends BaseActivity {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	NormalTextView tvTitle;
	@BindView(R.id.tv_setup)
	NormalTextView tvSetup;
	@BindView(R.id.tv_label)
	NormalTextView tvLabel;
	@BindView(R.id.btn_confirm)
	NormalButton btnConfirm;
	@BindView(R.id.edt_userEmail)
	NormalEditText edtUserEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		ButterKnife.bind(this);
		initTitle();
	}

	/**
	 * Inits the title.
	 */
	private void initTitle() {
		tvTitle.setText(getString(R.string.alarmCenter_alarmClock));
		tvSetup.setText("");
	}

	/**
	 * Input that CommonUtils.isBlank rejects is replaced by a single space, so the label is never
	 * null.
	 */
	private String getLabelText() {
		String label = null;
		if (CommonUtils.isBlank(edtUserEmail.getText().toString())) {
			label = " ";
		} else {
			label = edtUserEmail.getText().toString();
		}
		return label;
	}

	@OnClick({ R.id.btn_confirm, R.id.iv_back })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_confirm:
			// The label goes into the draft's ringtone-name slot, which the setting screen reads
			// as its label.
			HitFitApplication.getInstance().alarmSession.setRingtoneName(getLabelText());
			finish();
			break;
		}
	}

}
