/*
 * Runs the weather feature end to end against a local weather server and a local account server. A
 * simulated location fix leads to a city lookup and a forecast, which the app caches in
 * PrefsStore, shows on MainActivity and sends to the text watch. setUp points the weather hosts
 * and NetworkHelper.serverUrl at the local servers, clears the weather singletons, and grants and
 * enables location; tearDown stops everything and restores the shared static field and properties.
 * Fixes are only simulated after the app has registered a location listener, and waits that must
 * not fire the app's timed steps run the main looper without moving its clock.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.weather.LocationFetcher;
import com.dorlebex.hitfitpro.weather.WeatherService;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.AppServer;
import localserver.WeatherServer;

/** Weather from the location to the weather server, the cache, MainActivity and the text watch. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {
    private final WeatherServer weather = new WeatherServer();
    private final AppServer account = new AppServer("YOUR_API_SECRET");
    /**
     * Holds the value NetworkHelper.serverUrl had before this test, because the field is static
     * and later tests in the same JVM read it.
     */
    private String serverUrl;
    private TextWatchApp app;
    private ShadowLocationManager location;

    @Before
    public void setUp() throws Exception {
        String url = weather.start();
        // The forecast host and the city-lookup host both point at the one local server, which
        // logs every lookup.
        System.setProperty("weather.host", url);
        System.setProperty("weather.lookupHost", url);
        serverUrl = NetworkHelper.serverUrl;
        NetworkHelper.serverUrl = account.start();
        // the weather singletons keep the location manager of the application they first met
        for (Class<?> type : new Class<?>[]{LocationFetcher.class, WeatherService.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = new TextWatchApp("028", "DW_028_");
        // Location access is granted and every provider is enabled, so the app's location request
        // can register the listeners that simulateLocation reaches.
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        location = shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        app.stop();
        weather.stop();
        account.stop();
        NetworkHelper.serverUrl = serverUrl;
        System.clearProperty("weather.host");
        System.clearProperty("weather.lookupHost");
    }

    @Test
    public void theWeatherOfTheWatchsCityIsShownAndSentToTheTextWatchOnConnect() {
        app.start(true);
        fixAfterConnect(51.51, -0.13, "London");
        app.synced();

        MainActivity main = app.main.get();
        assertEquals("London", text(main, R.id.tv_weather_city));
        assertEquals("11°C", text(main, R.id.tv_temperature));
        assertEquals("Rain", text(main, R.id.tv_weather));
        assertEquals(3, ((android.widget.ImageView) main.findViewById(R.id.iv_weatherIcon)).getDrawable().getLevel());
        // week,date,min,max,text code,average,pressure in Pa; five days, today first
        String expected = "WEATHER;London;" + day(0, 8, 13, 11, 10, 100900) + "|" + day(1, 9, 15, 28, 12, 101200) + "|"
                + day(2, 10, 18, 32, 14, 101600) + "|" + day(3, 11, 16, 26, 13, 101400) + "|" + day(4, 9, 14, 11, 11, 100800);
        // day(0, 8, 13, 11, 10, 100900) gives today's weekday index and date, min 8, max 13, code
        // 11, average 10 and 100900 Pa. The five days are joined by | after the city. Passing the
        // received list as the message shows every payload on failure.
        assertTrue(app.watch.getReceived().toString(), app.watch.getReceived().contains("SET,1001," + expected));
    }

    @Test
    public void anotherCityIsSentToTheAccountServerAndAFailedSyncKeepsTheCache() {
        // The city id saved before the start differs from W2988507, the id the Paris fix resolves
        // to, so the app must upload the new id to the account server.
        PrefsStore.saveString(app.app, PrefKeys.WEATHER_CITY_ID, "W2643743");
        app.start(true);
        fixAfterConnect(48.86, 2.35, "Paris");
        waitFor(() -> account.log().stream().anyMatch(line -> line.startsWith("userinfo_set") && line.contains("\"City\":\"W2988507\"")));
        app.synced();
        assertTrue(app.watch.getReceived().stream().anyMatch(payload -> payload.startsWith("SET,1001,WEATHER;Paris;")));

        // no fix: the locating times out
        WeatherService.getInstance().startWeatherSync();
        // idleFor moves the main looper's clock by 16 s, so the locating time-out scheduled on
        // that clock expires before any fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // no city near the fix: the lookup answers code 404 with no location
        WeatherService.getInstance().startWeatherSync();
        fix(-33.87, 151.21);
        // The server logs longitude before latitude, so this entry is the lookup for the fix just
        // given, answered with no city.
        awaitWithoutClock(() -> weather.log().contains("lookup 151.21,-33.87 -> none"));
        // Waiting until OkHttp's connection threads are gone makes sure the failed sync has
        // finished its requests before the cache is read.
        awaitWithoutClock(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("OkHttp http")));

        assertEquals("Paris", ((CurrentWeather) PrefsStore.getObject(app.app, PrefKeys.CURRENT_WEATHER)).getCity());
        assertEquals("W2988507", PrefsStore.getString(app.app, PrefKeys.WEATHER_CITY_ID, ""));
        // Two lookups: one for Paris and one for the fix with no city nearby. The timed-out sync
        // never reached the lookup server.
        assertEquals(2, weather.log().stream().filter(line -> line.startsWith("lookup")).count());
    }

    /**
     * The fix arrives once the connection started the locating and before the sync that follows
     * the connection 2 s later; the sync then finds the weather cached.
     */
    private void fixAfterConnect(double latitude, double longitude, String city) {
        // simulateLocation only reaches listeners already registered, so the fix waits until the
        // app's locating has added one.
        waitFor(() -> !location.getLocationUpdateListeners().isEmpty());
        fix(latitude, longitude);
        // Keeping the main clock still stops the sync that the connection scheduled from running
        // before the fix has filled the cache.
        awaitWithoutClock(() -> PrefsStore.getObject(app.app, PrefKeys.CURRENT_WEATHER) instanceof CurrentWeather
                && city.equals(((CurrentWeather) PrefsStore.getObject(app.app, PrefKeys.CURRENT_WEATHER)).getCity()));
    }

    private void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        location.simulateLocation(fix);
    }

    /** Runs what is due on the main looper, without moving its clock, while the app's threads work (at most 20 s). */
    private static void awaitWithoutClock(BooleanSupplier condition) {
        // The 20 s are measured in wall time with System.nanoTime, apart from the looper clock
        // that stays frozen.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (true) {
            // idle() runs only tasks already due, so results posted by worker threads get handled
            // while scheduled time-outs stay pending. The condition is checked after this call so
            // those results count.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < deadline);
            try {
                // The short sleep gives the app's worker threads time to progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static String day(int offset, int min, int max, int code, int average, int pressure) {
        // The offset is passed negated, so day 0 is today's date. The same date string feeds
        // getWeekdayIndex, so the expected weekday always matches the date.
        String date = DateUtils.getDateDaysAgo(-offset);
        return DateUtils.getWeekdayIndex(date) + "," + date + "," + min + "," + max + "," + code + "," + average + "," + pressure;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
