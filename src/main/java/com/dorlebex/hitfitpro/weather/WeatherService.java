/*
 * Fetches weather for the user's location, caches it in preferences, and pushes it to paired
 * devices. startWeatherSync gives the main-thread handler to LocationFetcher. The handler routes
 * messages 3 and 4 to lookupCity, whose HTTP callback posts message 2 with the resolved city name.
 * Message 2 leads to fetchWeather and parseWeatherResponse, which store the forecast list, sync
 * time, current conditions and city id, then post an EventBus update. sendForecastToDevice and
 * sendWeatherToBand later read the cached forecast list and encode it in two device formats.
 */
package com.dorlebex.hitfitpro.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.StringWrapper;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.dorlebex.hitfitpro.weather.model.WeatherLookupResponse;
import com.valbelia.bluetooth.KctBluetoothManager;
import com.valbelia.command.BleCommands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherService {
    /**
     * Bound to the main looper, so lookups that finish on network callbacks hand their next step
     * back to the main thread. For what 2, 3 and 4, msg.obj must be a String city name; -101 only
     * logs, and any other value is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String cityName="";
            switch (msg.what){
                case -101:
                    Log.i("acme_weather", "handleMessage\t-101");
                    break;

                case 2:
                    //按城市ID获取天气
                    cityName = (String)msg.obj;
                    WeatherService.this.fetchWeather(cityName);
                    break;
                case 3:
                    //获取城市ID
                    cityName = (String)msg.obj;
                    WeatherService.this.lookupCity(cityName);
                    break;
                case 4:
                    //获取城市ID
                    cityName = (String)msg.obj;
                    WeatherService.this.lookupCity(cityName);
                    break;
            }
        }
    };
    static WeatherService instance;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards, so
     * all callers use one handler.
     */
    public static WeatherService getInstance(){
        if(instance==null){
            instance = new WeatherService();
        }
        return instance;
    }

    private void fetchWeather(String cityName){
        // The host comes from the weather.host system property when it is set, otherwise from the
        // built-in default. Failures are only logged, so the cached weather stays as it was.
        WeatherRequester.getInstance().queryWeather(System.getProperty("weather.host", "https://weather.example") + "/weather2/index.php/Api/weather", cityName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("tempcan ", "onFailure: getWeatherByCityId network error  ");
                Log.i("acme_weather", "onFailure: getWeatherByCityId network error  ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once; the same string is logged and then
                // parsed.
                String weatherInfoSrc = response.body().string();
                Log.i("tempcan", "onResponse: " + weatherInfoSrc);
                Log.i("acme_weather", "onResponse: " + weatherInfoSrc);
                WeatherService.this.parseWeatherResponse(weatherInfoSrc);
            }
        });
    }

    /**
     * Starts the chain; no weather is fetched until the location step sends a city message to the
     * handler.
     */
    public void startWeatherSync(){
        LocationFetcher.getInstance(handler).startLocating();
    }

    public void lookupCity(String cityName){
        // The city name is appended to the query as given, and the lookup host can be overridden
        // with the weather.lookupHost property.
        NetworkHelper.enqueueGet(System.getProperty("weather.lookupHost", "https://geoapi.qweather.com") + "/v2/city/lookup?location=" + cityName
                + "&key=YOUR_QWEATHER_KEY", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty locations list, a missing field or a parse error all throw inside this
                // block. Any of these is printed, and no message 2 is posted.
                try {
                    String bodyStr = response.body().string();
                    WeatherLookupResponse resp = new Gson().fromJson(bodyStr, WeatherLookupResponse.class);
                    // Only the first match is used, even when the lookup returns several cities.
                    String cityNameFromResult = resp.getLocations().get(0).getCityName();
                    if(!CommonUtils.isBlank(cityNameFromResult)){
                        // Posting through the handler, instead of calling fetchWeather here, moves
                        // the weather request off the callback thread.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = cityNameFromResult;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects a JSON object whose "data" field is itself a JSON string. That string holds a
     * "forecast" object with "basic" and "daily_forecast", plus an optional "now" section. Any
     * missing key or bad number aborts the whole update in the final catch.
     */
    private void parseWeatherResponse(String data){
        try {
            JSONObject object = new JSONObject(data);
            int code = object.getInt("code");
            // Any code other than 0 leaves all caches untouched and posts no event.
            if(code==0){
                String strData = object.getString("data");
                JSONObject objData = new JSONObject(strData);
                JSONObject forecast = objData.getJSONObject("forecast");
                JSONObject basic = forecast.getJSONObject("basic");
                String location = basic.getString("location");
                String cityId = basic.getString("cid");

                // Runs before the daily entries are parsed, so the city id is saved even if a
                // later step throws.
                saveCityId(cityId);

                JSONArray daily_forecast = forecast.getJSONArray("daily_forecast");
                List<WeatherForecastEntity> forecastList = new ArrayList<>();
                if(daily_forecast.length()>0){
                    for (int i = 0; i < daily_forecast.length(); i++) {
                        JSONObject dailyForecast = daily_forecast.getJSONObject(i);
                        String cond_code_d = dailyForecast.getString("cond_code_d");
                        String date = dailyForecast.getString("date");
                        String tmp_max = dailyForecast.getString("tmp_max");
                        String tmp_min = dailyForecast.getString("tmp_min");
                        String pres = dailyForecast.getString("pres");
                        // DateUtils.getWeekday turns the date into a weekday string, which must
                        // parse as an int below.
                        String weefk = DateUtils.getWeekday(date,HitFitApplication.getInstance());
                        // Appends two zeros to the pressure text, so "1013" becomes the integer
                        // 101300.
                        pres = pres + "00";

                        // The daily mean uses integer division, for example max 30 and min 21 give
                        // (30 + 21) / 2 = 25. A non-numeric field throws NumberFormatException and
                        // discards the whole update.
                        WeatherForecastEntity forecastEntity = new WeatherForecastEntity(cityId,location,Integer.parseInt(cond_code_d),Integer.parseInt(tmp_max),Integer.parseInt(tmp_min),
                                (Integer.parseInt(tmp_max) + Integer.parseInt(tmp_min)) / 2,Integer.parseInt(pres),Integer.parseInt(weefk),date);
                        forecastList.add(forecastEntity);
                    }
                }
                // The forecast list, the sync time and the session's city id are replaced
                // together, and only when at least one day was parsed.
                if(forecastList.size()>0) {
                    PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_FORECAST_LIST, forecastList);
                    PrefsStore.saveLong(HitFitApplication.getInstance(), PrefKeys.WEATHER_SYNC_TIME, System.currentTimeMillis());
                    // Reads the session, changes it and sets it back, so the application keeps the
                    // updated cityId.
                    UserProfile session = HitFitApplication.getInstance().getSession();
                    session.setCityId(cityId);
                    HitFitApplication.getInstance().setSession(session);
                }

                // The "now" section is optional; without it, the previously cached CURRENT_WEATHER
                // stays.
                if (objData.has("now")) {
                    JSONObject now = objData.getJSONObject("now");
                    JSONObject baisc2 = now.getJSONObject("basic");
                    String location2 = baisc2.getString("location");
                    String cityId2 = baisc2.getString("cid");
                    String countryName2 = "";
                    // The country is optional and stays "" when absent.
                    if (baisc2.has("cnty")) {
                        countryName2 = baisc2.getString("cnty");
                    }

                    JSONObject now2 = now.getJSONObject("now");
                    int code2 = now2.getInt("cond_code");
                    int temperature = now2.getInt("tmp");
                    int press = now2.getInt("pres");
                    String syncDate =DateUtils.getCurrentDateTime();
                    CurrentWeather weatherCurrentEntity = new CurrentWeather(cityId2,location2,countryName2,code2,temperature,press,syncDate);
                    PrefsStore.saveObject(HitFitApplication.getInstance(),PrefKeys.CURRENT_WEATHER,weatherCurrentEntity);
                }

                //更新天气数据
                StringWrapper event = new StringWrapper();
                // The event text "0" is posted after any code-0 response, even when no forecast
                // days were stored.
                event.setText(String.valueOf(0));
                EventBus.getDefault().post(event);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the id differs from the stored WEATHER_CITY_ID. For a signed-in user, meaning
     * any id other than DEFAULT_USER_ID, it then sends a UserInfoSetRequest built from the
     * database profile with the new city set.
     */
    private void saveCityId(String cityId){
        String currentCityId = PrefsStore.getString(HitFitApplication.getInstance(), PrefKeys.WEATHER_CITY_ID, "");
        if(!currentCityId.equals(cityId)){
            PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.WEATHER_CITY_ID, cityId);
            //更新至后台
            if(!DatabaseManager.getInstance().getCurrentUserId().equals(PrefKeys.DEFAULT_USER_ID)){
                // This is the database model's UserProfile, not the dao UserProfile used for the
                // session.
                com.dorlebex.hitfitpro.common.model.UserProfile profile = DatabaseManager.getInstance().getCurrentUser();
                UserInfoSetRequest userInfoSetRequest = new UserInfoSetRequest();
                userInfoSetRequest.fillFromProfile(profile);
                userInfoSetRequest.setCity(cityId);
                RequestDispatcher.getInstance().dispatchUserInfoSet(userInfoSetRequest, HitFitApplication.getInstance().getApplicationContext(), null, 0);
            }
        }
    }

    public void sendForecastToDevice(){
        // Reads the list cached by parseWeatherResponse; null means nothing has been cached yet.
        List<WeatherForecastEntity> forecastCache = (List<WeatherForecastEntity>)PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_FORECAST_LIST);
        if(forecastCache!=null&&forecastCache.size()>0){
            String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            // Needs at least three days whose first entry is dated today. Otherwise nothing is
            // sent, which avoids pushing a stale forecast.
            if(forecastCache.size()<3){
                return;
            }
            // Compared as plain strings, so the cached dates must use the same yyyy-MM-dd form.
            if(!forecastCache.get(0).getDate().equals(today)){
                return;
            }
            WeatherForecastEntity today2 = forecastCache.get(0);
            WeatherForecastEntity nextDay = forecastCache.get(1);
            WeatherForecastEntity afterDay = forecastCache.get(2);

            // Builds three maps for today, tomorrow and the day after; only today gets curTem, the
            // integer mean of min and max. A weather code missing from weatherCode020Map is put as
            // null.
            byte[] values = BleCommands.buildWeather(new Map[]{new HashMap<String, Object>() {
                {
                    put("lowTem", today2.getMinTemp());
                    put("highTem", today2.getMaxTemp());
                    put("code", WeatherCodeMap.getInstance().weatherCode020Map().get(today2.getWeatherCode()));
                    put("curTem", (today2.getMinTemp() + today2.getMaxTemp()) / 2);
                }
            }, new HashMap<String, Object>() {
                {
                    put("lowTem", nextDay.getMinTemp());
                    put("highTem", nextDay.getMaxTemp());
                    put("code", WeatherCodeMap.getInstance().weatherCode020Map().get(nextDay.getWeatherCode()));
                }
            }, new HashMap<String, Object>() {
                {
                    put("lowTem", afterDay.getMinTemp());
                    put("highTem", afterDay.getMaxTemp());
                    put("code", WeatherCodeMap.getInstance().weatherCode020Map().get(afterDay.getWeatherCode()));
                }
            }});
            KctBluetoothManager.getInstance().sendData(values);
        }
    }

    public void sendWeatherToBand(){
        List<WeatherForecastEntity> forecastCache = (List<WeatherForecastEntity>)PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_FORECAST_LIST);
        // Builds "WEATHER;city;" followed by five entries separated by "|", each holding week,
        // date, min, max, mapped code, mean and pressure. The city is taken from the first cached
        // day.
        if(forecastCache!=null&&forecastCache.size()>0){
            String weatherFlag = "WEATHER;";
            String curCity = forecastCache.get(0).getCity();
            weatherFlag += (curCity+";");
            for(int i=0;i<5;i++) {
                WeatherForecastEntity forecast = null;
                // With three cached days, i = 3 and i = 4 both reuse index 2, so the band always
                // receives exactly five entries.
                if(i>forecastCache.size()-1){
                    //当预报天气不足5天时，取最后一天数据替代
                    forecast = forecastCache.get(forecastCache.size()-1);
                }
                else {
                    forecast = forecastCache.get(i);
                }
                weatherFlag+=(forecast.getWeek()+","+forecast.getDate()+","+forecast.getMinTemp()+","+forecast.getMaxTemp()
                +","+WeatherCodeMap.getInstance().getIntByKey(forecast.getWeatherCode())+","+forecast.getNowTemp()+","+forecast.getPress()+"|");
            }

            // Drops the "|" left after the fifth entry.
            weatherFlag = weatherFlag.substring(0,weatherFlag.length()-1);
            WatchManager.getInstance().getDeviceIo().sendPingTo(weatherFlag);
        }
    }
}
