package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyCenterActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyMedalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Test
    public void totalsNicknameAndMedalsFromTheDrawer() {
        SidePageApp app = new SidePageApp();
        // two phone GPS workouts of today
        String today = DateUtils.getCurrentDate();
        long now = System.currentTimeMillis();
        DatabaseManager.getInstance().saveSportIfAbsent(new SportRecord(SidePageApp.USER, "PHONE", 3000, 150.5f, 2.5f, 0f, 0f, 0, 0,
                1800, now - 7200000, now - 5400000, 2026, 1, 1, today, 1));
        DatabaseManager.getInstance().saveSportIfAbsent(new SportRecord(SidePageApp.USER, "PHONE", 2000, 100f, 1.5f, 0f, 0f, 0, 0,
                1200, now - 3600000, now - 2400000, 2026, 1, 1, today, 2));
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setNick_name("Walker");
        HitFitApplication.getInstance().setSession(session);
        app.start();

        MyCenterActivity center = app.open(R.id.layout_head, MyCenterActivity.class);
        TextView time = center.findViewById(R.id.tv_timeValue);
        SidePageApp.waitFor(() -> time.getText().length() > 0);
        assertEquals("3000", time.getText().toString());
        assertEquals("250.5", ((TextView) center.findViewById(R.id.tv_calValue)).getText().toString());
        assertEquals("Walker", ((TextView) center.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals(5, ((RecyclerView) center.findViewById(R.id.recycler_medal)).getAdapter().getItemCount());

        SidePageApp.click(center.findViewById(R.id.tv_medalDetail));
        MyMedalListActivity medals = SidePageApp.follow(center, MyMedalListActivity.class);
        assertEquals("Walker", ((TextView) medals.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals("Walker", ((TextView) app.open(R.id.rlay_myMedal, MyMedalListActivity.class)
                .findViewById(R.id.tv_userNickName)).getText().toString());
    }
}
