/*
 * Serializable snapshot of the current weather for one city. The constructor sets every field and
 * getters read them back; getDate cuts the stored sync timestamp down to its day part.
 */
package com.dorlebex.hitfitpro.weather.model;

import java.io.Serializable;

/**
 * The current conditions cached under PrefKeys.CURRENT_WEATHER. syncDate is the time of the sync
 * ("yyyy-MM-dd HH:mm:ss"); getDate gives its day, which readers compare with today's date.
 */
public class CurrentWeather implements Serializable {

    /**
     * A fixed version number, so serialized copies in the cache stay readable for as long as the
     * fields remain compatible.
     */
    static final long serialVersionUID = 1L;

    private String cityId;
    private String city;
    private String country;
    private int weatherCode;
    private int nowTemp;
    private int press;
    private String syncDate;

    public CurrentWeather(String cityId, String city, String country, int weatherCode, int nowTemp, int press, String syncDate) {
        this.cityId = cityId;
        this.city = city;
        this.country = country;
        this.weatherCode = weatherCode;
        this.nowTemp = nowTemp;
        this.press = press;
        this.syncDate = syncDate;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public int getNowTemp() {
        return nowTemp;
    }

    public String getDate() {
        // Returns the text before the first space, so "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd". A
        // value with no space comes back whole, and a null syncDate throws NullPointerException.
        return syncDate.split(" ")[0];
    }
}
