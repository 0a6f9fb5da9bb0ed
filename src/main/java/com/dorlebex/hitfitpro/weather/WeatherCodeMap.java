/*
 * Builds two lookups once from the CODES table, both keyed by the server's condition code. One
 * gives the shared weather type used by the byte links, and the other gives the text link's code.
 * getInstance hands out the single instance, and its constructor fills both maps in one pass. The
 * three byte-link accessors all return the same weatherTypes map. A code missing from the table
 * gives null from those maps but TEXT_UNKNOWN from getIntByKey.
 */
package com.dorlebex.hitfitpro.weather;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the weather server's condition codes (cond_code: 1xx sky, 2xx wind, 3xx rain, 4xx snow,
 * 5xx fog, haze and dust, 9xx other) into what each watch link sends. The byte links (020, 019Mini,
 * M1) take one weather type each; the text link, whose watches also get weather through the
 * wearable YahooWeatherController, takes that controller's condition code.
 */
public class WeatherCodeMap {

    /**
     * Weather types 0 to 12; they fill the second column of CODES and are the values the byte-link
     * maps return.
     */
    private static final int SUNNY = 0;
    private static final int CLOUDY = 1;
    private static final int OVERCAST = 2;
    private static final int RAIN = 3;
    private static final int HEAVY_RAIN = 4;
    private static final int THUNDERSTORM = 5;
    private static final int SLEET = 6;
    private static final int SNOW = 7;
    private static final int FOG = 8;
    private static final int HAZE = 9;
    private static final int DUST = 10;
    private static final int WIND = 11;
    private static final int UNKNOWN = 12;

    /** The text link's code for a condition it has no code for. */
    private static final int TEXT_UNKNOWN = 3200;

    /** Each row: condition code, weather type, text link code. */
    private static final int[][] CODES = {
            {100, SUNNY, 32}, {150, SUNNY, 31}, {900, SUNNY, 36},
            {101, CLOUDY, 28}, {102, CLOUDY, 34}, {103, CLOUDY, 30},
            {151, CLOUDY, 27}, {152, CLOUDY, 33}, {153, CLOUDY, 29},
            {104, OVERCAST, 26}, {154, OVERCAST, 26},
            {200, WIND, 24}, {201, WIND, 34}, {202, WIND, 24}, {203, WIND, 24}, {204, WIND, 24},
            {205, WIND, 23}, {206, WIND, 23}, {207, WIND, 23}, {208, WIND, 23}, {209, WIND, 23},
            {210, WIND, 2}, {211, WIND, 2}, {212, WIND, 0}, {213, WIND, 1},
            {300, RAIN, 11}, {305, RAIN, 11}, {306, RAIN, 12}, {309, RAIN, 9}, {314, RAIN, 11},
            {350, RAIN, 11}, {399, RAIN, 12},
            {301, HEAVY_RAIN, 12}, {307, HEAVY_RAIN, 12}, {308, HEAVY_RAIN, 12}, {310, HEAVY_RAIN, 12},
            {311, HEAVY_RAIN, 12}, {312, HEAVY_RAIN, 12}, {315, HEAVY_RAIN, 12}, {316, HEAVY_RAIN, 12},
            {317, HEAVY_RAIN, 12}, {318, HEAVY_RAIN, 12}, {351, HEAVY_RAIN, 12},
            {302, THUNDERSTORM, 4}, {303, THUNDERSTORM, 3}, {304, THUNDERSTORM, 35},
            {313, SLEET, 10}, {404, SLEET, 18}, {405, SLEET, 5}, {406, SLEET, 5}, {456, SLEET, 5},
            {400, SNOW, 14}, {401, SNOW, 16}, {402, SNOW, 41}, {403, SNOW, 43}, {407, SNOW, 13},
            {408, SNOW, 16}, {409, SNOW, 41}, {410, SNOW, 43}, {457, SNOW, 13}, {499, SNOW, 16},
            {500, FOG, 20}, {501, FOG, 20}, {509, FOG, 20}, {510, FOG, 20}, {514, FOG, 20}, {515, FOG, 20},
            {502, HAZE, 21}, {511, HAZE, 21}, {512, HAZE, 21}, {513, HAZE, 21},
            {503, DUST, 19}, {504, DUST, 19}, {507, DUST, 19}, {508, DUST, 19},
            {901, UNKNOWN, 25}, {999, UNKNOWN, TEXT_UNKNOWN},
    };

    /**
     * Created on the first getInstance call, so the tables are built only once per process.
     */
    private static WeatherCodeMap instance;

    /**
     * Condition code to weather type; this one object backs all three byte-link accessors.
     */
    private final Map<Integer, Integer> weatherTypes = new HashMap<>();
    /**
     * Condition code to text link code; it is read only through getIntByKey.
     */
    private final Map<Integer, Integer> textCodes = new HashMap<>();

    /**
     * Synchronized so that two threads calling at once cannot each build their own tables.
     */
    public static synchronized WeatherCodeMap getInstance() {
        if (instance == null) {
            instance = new WeatherCodeMap();
        }
        return instance;
    }

    private WeatherCodeMap() {
        // One pass over CODES fills both maps with the same keys, and a repeated condition code
        // would keep its last row. Example: the row {305, RAIN, 11} maps 305 to 3 in weatherTypes
        // and to 11 in textCodes.
        for (int[] row : CODES) {
            weatherTypes.put(row[0], row[1]);
            textCodes.put(row[0], row[2]);
        }
    }

    /** Condition code to the weather type byte of the 020 watches (BleCommands.buildWeather). */
    public Map<Integer, Integer> weatherCode020Map() {
        // Returns the live map, not a copy, and initMap019Mini and weatherCodeM1Map return this
        // same object, so a change made through one caller is seen by all of them.
        return weatherTypes;
    }

    /** Condition code to the weather type of the 019Mini watches (SNCMD.setDeviceWeatherInfo). */
    public Map<Integer, Integer> initMap019Mini() {
        return weatherTypes;
    }

    /** Condition code to the weather type of the M1 wristbands. */
    public Map<Integer, Integer> weatherCodeM1Map() {
        return weatherTypes;
    }

    /** Condition code to the text link's code; TEXT_UNKNOWN for a code not in the table. */
    public int getIntByKey(int key) {
        // The null check turns a missing code into TEXT_UNKNOWN instead of failing on unboxing.
        // For example, 305 gives 11, 999 gives 3200 from its own row, and an unlisted 123 also
        // gives 3200.
        Integer code = textCodes.get(key);
        return code == null ? TEXT_UNKNOWN : code;
    }
}
