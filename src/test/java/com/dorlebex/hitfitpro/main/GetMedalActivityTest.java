package com.dorlebex.hitfitpro.main;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetMedalActivityTest {

    @Test
    public void showsItsLayoutFromTheAaptResources() {
        GetMedalActivity activity = Robolectric.buildActivity(GetMedalActivity.class).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getResources().getColor(R.color.mainBg, null),
                ((ColorDrawable) content.getBackground()).getColor());
    }
}
