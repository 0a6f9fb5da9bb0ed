package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.click;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.follow;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.text;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.waitFor;
import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity027F;
import com.melrenia.zhbraceletsdk.device.ZhBracelet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The jobs of the 027F bracelets, from the app's start with a stand-in bracelet in range.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhBraceletJobsTest {
    private ZhBraceletApp app;
    private ZhBracelet bracelet;
    private final Calendar now = Calendar.getInstance();
    private final int y = now.get(Calendar.YEAR);
    private final int m = now.get(Calendar.MONTH) + 1;
    private final int d = now.get(Calendar.DAY_OF_MONTH);

    @Before
    public void startApp() {
        app = new ZhBraceletApp();
        bracelet = app.bracelet;
    }

    @After
    public void stopApp() {
        app.stop();
    }

    @Test
    public void bindingTheBraceletConnectsItAndItsDeviceCentreShowsItsFirmware() {
        app.start();
        assertEquals(0.4f, app.main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);

        app.bind();

        assertEquals(DeviceType.DEVICE_027F, BoundDeviceManager.getInstance().getDeviceType());
        assertEquals(ZhBraceletApp.ADDRESS, BoundDeviceManager.getInstance().getDeviceAddress());
        assertEquals(1f, app.main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);
        click(app.main.findViewById(R.id.rly_main_drawer_device));
        DeviceSettingActivity027F centre = follow(app.main, DeviceSettingActivity027F.class);
        waitFor(() -> "1.3.5".equals(text(centre, R.id.firmware_version)));
    }
}
