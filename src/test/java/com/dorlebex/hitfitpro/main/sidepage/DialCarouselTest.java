/*
 * Checks the dial screen when the watch-face folder in the files dir exists but is empty and no
 * watch is connected. The carousel must open with zero items. The latest dialog, the binding
 * offer, must still be the latest dialog after tapping rlay_choiceTwo and btn_setup, which shows
 * that no transfer dialog was opened.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DialCarouselTest {

    @Test
    public void withNoLocalFacesTheCarouselOpensEmptyAndSendsNothing() {
        SidePageApp side = new SidePageApp();
        // the shipped faces never reached the files dir, whose face folder is left empty
        new File(side.app.getFilesDir(), "watch_faces").mkdirs();
        PersonalizedialActivity dials = side.start().open(R.id.rly_main_drawer_dial, PersonalizedialActivity.class);
        // The folder is created but left empty, so the count of 0 covers an existing but empty
        // directory, not a missing one.
        assertEquals(0, ((RecyclerView) dials.findViewById(R.id.recylv_dial)).getAdapter().getItemCount());
        // no watch connected: the screen offers binding; no transfer dialog follows the taps
        Dialog offer = ShadowDialog.getLatestDialog();
        SidePageApp.click(dials.findViewById(R.id.rlay_choiceTwo));
        SidePageApp.click(dials.findViewById(R.id.btn_setup));
        // assertSame compares object identity, so even an identical new dialog shown after the
        // taps would fail the check.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }
}
