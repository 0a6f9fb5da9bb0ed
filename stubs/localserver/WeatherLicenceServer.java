/*
 * Stand-in for the weather SDK's server (interfaces.heweather): its licence server and the query API
 * behind it, which can't be had and, as a licence server, is not rebuilt. A small HTTP server on this
 * machine that refuses every request, as the service does for a device it holds no licence for: the
 * authorization call and every query are answered with the status "permission denied", and no licence
 * is ever issued. It logs the paths it was asked for. The SDK's settings heweather.authUrl and
 * ApiUrls.baseUrl (heweather.baseUrl) point at it.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WeatherLicenceServer {

    private static final byte[] REFUSAL = "{\"status\":\"permission denied\"}".getBytes(StandardCharsets.UTF_8);

    private HttpServer http;
    private final List<String> log = new ArrayList<>();

    /** Starts on a free port of this machine; returns its base URL, ending with "/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::refuse);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The paths asked for, in order. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private void refuse(HttpExchange exchange) throws IOException {
        synchronized (this) {
            log.add(exchange.getRequestURI().getPath());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, REFUSAL.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(REFUSAL);
        }
    }
}
