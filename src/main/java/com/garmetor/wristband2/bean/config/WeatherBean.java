/*
 * Builds the weather message: four single bytes followed by a length-prefixed city name cut to 30
 * bytes.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Today's weather: the current, lowest and highest temperature (signed bytes), the weather code
 * and the city (at most 30 bytes).
 */
public class WeatherBean {
    private static final int MAX_CITY_LENGTH = 30;

    private final int temperature;
    private final int lowest;
    private final int highest;
    private final int code;
    private final String city;

    public WeatherBean(int temperature, int lowest, int highest, int code, String city) {
        this.temperature = temperature;
        this.lowest = lowest;
        this.highest = highest;
        this.code = code;
        this.city = city;
    }

    public byte[] toBytes() {
        // A null city is sent as length 0 with no name bytes.
        byte[] cityBytes = city == null ? new byte[0] : city.getBytes();
        int cityLength = Math.min(cityBytes.length, MAX_CITY_LENGTH);
        // For the city "Rome" the array is 5 + 4 = 9 bytes.
        byte[] bytes = new byte[5 + cityLength];
        // Each temperature keeps only its low byte, so -5 goes out as 0xFB and reads back as -5
        // when taken as signed. Values outside -128 to 127 wrap around.
        bytes[0] = (byte) temperature;
        bytes[1] = (byte) lowest;
        bytes[2] = (byte) highest;
        bytes[3] = (byte) code;
        bytes[4] = (byte) cityLength;
        System.arraycopy(cityBytes, 0, bytes, 5, cityLength);
        return bytes;
    }
}
