/*
 * Stand-in for the two weather hosts the app calls, which can't be had: a small HTTP server on
 * this machine that answers the city lookup (GET /v2/city/lookup?location=<lon,lat or name>, the
 * host in the setting "weather.lookupHost") and the weather query (form POST City=<name> to
 * /weather2/index.php/Api/weather, the host in the setting "weather.host") from the cities it
 * holds: the lookup names the nearest city within 100 km, and the query gives that city's current
 * conditions and its forecast dated from today, in the JSON that WeatherService reads.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    /** One city the server knows: its current conditions and its forecast, the first day today. */
    public static class City {
        public final String id;
        public final String name;
        public final String country;
        final double latitude;
        final double longitude;
        int nowCode;
        int nowTemp;
        int nowPressure;
        /** Each day: condition code, highest and lowest temperature, pressure in hPa. */
        final List<int[]> days = new ArrayList<>();

        public City(String id, String name, String country, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public City now(int code, int temp, int pressure) {
            nowCode = code;
            nowTemp = temp;
            nowPressure = pressure;
            return this;
        }

        public City day(int code, int maxTemp, int minTemp, int pressure) {
            days.add(new int[]{code, maxTemp, minTemp, pressure});
            return this;
        }
    }

    private static final double LOOKUP_RADIUS_KM = 100;

    private HttpServer http;
    private final Map<String, City> cities = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();

    public WeatherServer() {
        // Every reading here is fixed for the whole run, unlike a live weather service, whose
        // current conditions and forecasts change with the real weather; only the forecast dates
        // move, and they are counted from the day each query is answered.
        add(new City("W2643743", "London", "United Kingdom", 51.5074, -0.1278).now(305, 11, 1009)
                .day(305, 13, 8, 1009).day(101, 15, 9, 1012).day(100, 18, 10, 1016)
                .day(104, 16, 11, 1014).day(300, 14, 9, 1008).day(302, 17, 12, 1005).day(102, 19, 11, 1013));
        add(new City("W2988507", "Paris", "France", 48.8566, 2.3522).now(100, 21, 1018)
                .day(100, 24, 13, 1018).day(103, 23, 14, 1016).day(302, 20, 15, 1010)
                .day(306, 18, 12, 1007).day(101, 22, 13, 1013));
        add(new City("W1850147", "Tokyo", "Japan", 35.6762, 139.6503).now(104, 7, 1021)
                .day(104, 9, 3, 1021).day(400, 4, -1, 1017).day(501, 8, 2, 1019)
                .day(100, 11, 4, 1023).day(101, 10, 5, 1020));
    }

    /** Starts on a free port of this machine; the returned URL is the value for both settings. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/v2/city/lookup", this::handleLookup);
        http.createContext("/weather2/index.php/Api/weather", this::handleWeather);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    // ---- the server's own data, for a run to look at or to stock ----

    public synchronized void add(City city) {
        cities.put(city.name.toLowerCase(Locale.ROOT), city);
    }

    public synchronized City city(String name) {
        return cities.get(name.toLowerCase(Locale.ROOT));
    }

    /** What the server was asked and what it answered, oldest first. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    // ---- the two calls ----

    private void handleLookup(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String location = parseForm(query == null ? "" : query).get("location");
        try {
            reply(exchange, lookup(location == null ? "" : location));
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void handleWeather(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String cityName = parseForm(body).get("City");
        try {
            reply(exchange, weather(cityName == null ? "" : cityName));
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /** "lon,lat" gives the nearest city within LOOKUP_RADIUS_KM; anything else is a city name. */
    synchronized JSONObject lookup(String location) throws JSONException {
        City found = null;
        String[] parts = location.split(",");
        if (parts.length == 2 && isNumber(parts[0]) && isNumber(parts[1])) {
            double longitude = Double.parseDouble(parts[0].trim());
            double latitude = Double.parseDouble(parts[1].trim());
            double nearest = LOOKUP_RADIUS_KM;
            for (City city : cities.values()) {
                double km = distanceKm(latitude, longitude, city.latitude, city.longitude);
                if (km <= nearest) {
                    nearest = km;
                    found = city;
                }
            }
        } else {
            found = cities.get(location.trim().toLowerCase(Locale.ROOT));
        }
        log.add("lookup " + location + " -> " + (found == null ? "none" : found.name));
        JSONArray locations = new JSONArray();
        if (found != null) {
            locations.put(new JSONObject().put("cityName", found.name).put("id", found.id).put("country", found.country));
        }
        return new JSONObject().put("code", found == null ? "404" : "200").put("locations", locations);
    }

    /** The city's current conditions and forecast; code 1 for a city the server doesn't know. */
    synchronized JSONObject weather(String cityName) throws JSONException {
        City city = cities.get(cityName.trim().toLowerCase(Locale.ROOT));
        log.add("weather " + cityName + " -> " + (city == null ? "unknown" : city.id));
        if (city == null) {
            return new JSONObject().put("code", 1).put("msg", "unknown city");
        }
        JSONArray daily = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < city.days.size(); i++) {
            int[] day = city.days.get(i);
            daily.put(new JSONObject().put("date", today.plusDays(i).toString())
                    .put("cond_code_d", String.valueOf(day[0])).put("tmp_max", String.valueOf(day[1]))
                    .put("tmp_min", String.valueOf(day[2])).put("pres", String.valueOf(day[3])));
        }
        JSONObject forecast = new JSONObject()
                .put("basic", new JSONObject().put("location", city.name).put("cid", city.id))
                .put("daily_forecast", daily);
        JSONObject now = new JSONObject()
                .put("basic", new JSONObject().put("location", city.name).put("cid", city.id).put("cnty", city.country))
                .put("now", new JSONObject().put("cond_code", city.nowCode).put("tmp", city.nowTemp).put("pres", city.nowPressure));
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("forecast", forecast).put("now", now));
    }

    // ---- helpers ----

    private static void reply(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        exchange.close();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Great-circle distance on a sphere of the Earth's mean radius. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
