/*
 * Gson target for the city lookup reply: a list of locations, of which lookupCity reads only the
 * first city name.
 */
package com.dorlebex.hitfitpro.weather.model;

import java.util.List;

public class WeatherLookupResponse {
    private List<CityInfo> locations;

    public List<CityInfo> getLocations() {
        return locations;
    }

    public class CityInfo{
        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
