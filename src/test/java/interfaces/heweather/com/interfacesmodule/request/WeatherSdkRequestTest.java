/*
 * Checks that weather SDK requests go through a licence step first and fail cleanly when it is
 * refused or unreachable. Setup starts a local licence server and points both ApiUrls.baseUrl and
 * the heweather.authUrl property at it. Each test starts a request whose listener puts its result
 * or error into outcome, and await idles the main looper until something arrives. The assertions
 * check the outcome, the order of paths the server saw, and that no licence is kept in preferences
 * or in BaseRequest.licence.
 */
package interfaces.heweather.com.interfacesmodule.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.alarm.Alarm;
import interfaces.heweather.com.interfacesmodule.bean.grid.now.GridNow;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.PreferenceStore;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import localserver.WeatherLicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSdkRequestTest {

    private final WeatherLicenceServer server = new WeatherLicenceServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Atomic because listeners may be called off the test thread; null means no result has arrived
     * yet.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    private String base;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        base = server.start();
        ApiUrls.baseUrl = base;
        System.setProperty("heweather.authUrl", base + "sdk/authorize");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("heweather.authUrl");
    }

    @Test
    public void gridNowQueryIsRefusedBehindTheLicenceStep() throws InterruptedException {
        new WeatherRequest(context).getGridNow("116.41,39.92", Lang.ENGLISH, Unit.METRIC, new HeWeather.OnResultWeatherGirdNowBeanListener() {
            @Override
            public void onError(Throwable e) {
                outcome.set(e);
            }

            @Override
            public void onSuccess(GridNow gridNow) {
                outcome.set(gridNow);
            }
        });

        assertRefused();
        // The authorize call must come before the data query, and these must be the only two
        // requests the server saw.
        assertEquals(Arrays.asList("/sdk/authorize", "/weather/grid-now"), server.log());
    }

    @Test
    public void alarmQueryIsRefusedBehindTheLicenceStep() throws InterruptedException {
        new AlarmRequest(context).getAlarm("116.41,39.92", Lang.ENGLISH, Unit.METRIC, new HeWeather.OnResultAlarmBeansListener() {
            @Override
            public void onError(Throwable e) {
                outcome.set(e);
            }

            @Override
            public void onSuccess(Alarm alarm) {
                outcome.set(alarm);
            }
        });

        assertRefused();
        assertEquals(Arrays.asList("/sdk/authorize", "/alarm"), server.log());
    }

    @Test
    public void unreachableServerEndsInOnErrorAfterTheLicenceStepFails() throws InterruptedException {
        // With the server stopped the licence call fails, and that failure must reach onError as
        // an IOException.
        server.stop();
        new WeatherRequest(context).getGridNow("116.41,39.92", Lang.ENGLISH, Unit.METRIC, new HeWeather.OnResultWeatherGirdNowBeanListener() {
            @Override
            public void onError(Throwable e) {
                outcome.set(e);
            }

            @Override
            public void onSuccess(GridNow gridNow) {
                outcome.set(gridNow);
            }
        });

        assertTrue(String.valueOf(outcome.get()), await() instanceof IOException);
        // A failed licence step stores nothing under "he_l".
        assertNull(PreferenceStore.getString(context, "he_l"));
    }

    private void assertRefused() throws InterruptedException {
        Object result = await();
        assertTrue(String.valueOf(result), result instanceof RuntimeException);
        // The message must match the permission-denied code and text in exactly this spaced
        // format.
        assertEquals(" Return code [" + Code.PERMISSION_DENIED.getCode() + "], txt [" + Code.PERMISSION_DENIED.getTxt() + "] ",
                ((RuntimeException) result).getMessage());
        // The refusal leaves no licence behind.
        assertNull(PreferenceStore.getString(context, "he_l"));
        assertNull(BaseRequest.licence);
    }

    private Object await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Returns after 10 s even without a result; a null then fails the caller's instanceof
        // check, with "null" as the message.
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }
}
