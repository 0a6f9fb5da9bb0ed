/*
 * Screen with three switches (hiking, trail run, swimming) that choose which sport types are kept
 * in a list stored under the preference key DATA_CENTER_SPORT_TYPE_LIST. onCreate binds the views,
 * and initViews loads the list and sets each switch from it. After that, each switch change adds
 * or removes one type code and saves the whole list again. The ready flag keeps the restore step
 * from being written back.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.ArrayList;
import java.util.List;

public class AddSportTypeActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_explainMain)
    NormalTextView tvExplainMain;
    @BindView(R.id.swbtn_hiking)
    SwitchButton swbtnHiking;
    @BindView(R.id.swbtn_trailRun)
    SwitchButton swbtnTrailRun;
    @BindView(R.id.swbtn_swim)
    SwitchButton swbtnSwim;
    @BindView(R.id.btn_softwartAdd)
    NormalButton btnSoftwartAdd;

    /**
     * Holds type codes as returned by SportType value(). It is loaded in initViews and is never
     * null after that.
     */
    List<Integer> selectedTypes;
    // False while the switches are restored from the saved list, so those changes are not written back
    boolean ready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport_type);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.dataCenter_addSportTypeTitle));
        // Falls back to an empty list when nothing is stored, so later contains, add and remove
        // calls never see null.
        selectedTypes = (List<Integer>) PrefsStore.getObject(this, "DATA_CENTER_SPORT_TYPE_LIST");
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<>();
        }
        ready = false;

        // With an empty list, the switches keep their layout defaults.
        if (selectedTypes.size() > 0) {
            swbtnHiking.setChecked(selectedTypes.contains(SportType.HIKE.value()));
            swbtnSwim.setChecked(selectedTypes.contains(SportType.SWIM.value()));
            swbtnTrailRun.setChecked(selectedTypes.contains(SportType.TRAILRUN.value()));
        }

        // Listeners are attached only after the restore step, and ready is set to true last, so
        // the setChecked calls above cannot trigger a save.
        swbtnHiking.setOnCheckedChangeListener(this);
        swbtnSwim.setOnCheckedChangeListener(this);
        swbtnTrailRun.setOnCheckedChangeListener(this);
        ready = true;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        if (!ready)
            return;
        switch (button.getId()) {
            case R.id.swbtn_hiking:
                updateSportType(SportType.HIKE.value(), isChecked);
                break;
            case R.id.swbtn_swim:
                updateSportType(SportType.SWIM.value(), isChecked);
                break;
            case R.id.swbtn_trailRun:
                updateSportType(SportType.TRAILRUN.value(), isChecked);
                break;
        }
    }

    /**
     * Removes the first matching code when a switch is turned off, adds the code when it is turned
     * on, then saves the full list. Example: with the list holding the hiking and swimming codes
     * in that order, turning swimming off finds it at index 1 and removes index 1, leaving only
     * the hiking code.
     */
    private void updateSportType(int type, boolean on) {
        if(!on) {
            int pos = -1;
            for(int i = 0; i < selectedTypes.size(); i++) {
                if(selectedTypes.get(i) == type) {
                    pos = i;
                    break;
                }
            }
            if(pos != -1) {
                // pos is an int, so remove(int) removes by index rather than by Integer value.
                selectedTypes.remove(pos);
            }
        } else {
            selectedTypes.add(type);
        }

        PrefsStore.saveObject(this, "DATA_CENTER_SPORT_TYPE_LIST", selectedTypes);
    }

}
