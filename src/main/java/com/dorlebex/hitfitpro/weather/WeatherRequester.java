/*
 * Sends the city name as the form field "City" in an asynchronous POST to a caller-supplied URL.
 * The caller's OkHttp Callback receives the response or failure, on OkHttp's background thread
 * rather than the caller's.
 */
package com.dorlebex.hitfitpro.weather;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WeatherRequester {
    /**
     * Lazily created shared instance with no state of its own.
     */
    static WeatherRequester instance;

    public static WeatherRequester getInstance() {
        if (instance == null) {
            instance = new WeatherRequester();
        }
        return instance;
    }

    public void queryWeather(String url, String city, Callback callback) {
        FormBody body = new FormBody.Builder()
                .add("City", city)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // A new client is built for every query, so queries share no connection pool or
        // configuration.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }


}
