/*
 * Serializable record of one forecast day. All fields are set by the constructor and there are no
 * setters, so an entry cannot change after it is built; cityId is stored but has no getter.
 */
package com.dorlebex.hitfitpro.weather.model;

import java.io.Serializable;

/**
 * One day of the cached forecast (PrefKeys.WEATHER_FORECAST_LIST, a List of these, today first).
 * weatherCode is the server's condition code; pressure is in pascals; week is the weekday number
 * of date ("yyyy-MM-dd").
 */
public class WeatherForecastEntity implements Serializable {

    /**
     * A fixed version number, so a serialized forecast list in the cache stays readable while the
     * fields remain compatible.
     */
    static final long serialVersionUID = 1L;

    private String cityId;
    private String city;
    private int weatherCode;
    private int maxTemp;
    private int minTemp;
    private int nowTemp;
    private int press;
    /**
     * Stored next to date rather than computed from it, so whoever builds the entry must keep the
     * two consistent.
     */
    private int week;
    private String date;

    /**
     * Argument order matters: weatherCode, maxTemp, minTemp, nowTemp, press and week are all ints,
     * so swapping any two still compiles and silently stores wrong values.
     */
    public WeatherForecastEntity(String cityId, String city, int weatherCode, int maxTemp, int minTemp, int nowTemp, int press, int week, String date) {
        this.cityId = cityId;
        this.city = city;
        this.weatherCode = weatherCode;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.nowTemp = nowTemp;
        this.press = press;
        this.week = week;
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getNowTemp() {
        return nowTemp;
    }

    public int getPress() {
        return press;
    }

    public int getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }
}
