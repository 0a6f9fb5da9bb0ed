/*
 * Stand-in for the activity-upload service that com.teldarix.stravazpot calls (an outside service behind
 * an OAuth sign-in, which is not rebuilt): a plain HTTP server on this machine that takes the multipart
 * POST of an upload, keeps its parts and the Authorization header it came with, and answers 201 with the
 * new upload's id as JSON. It checks no token. The client's setting stravazpot.baseUrl points at it.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs through handle, which accepts only a multipart POST whose path ends in
 * /uploads, splits the body into named parts in parse, and records an Upload under the server's
 * lock; uploads() hands out a copy of that list.
 */
public class ActivityUploadServer {

    /** One part of a multipart upload. */
    public static class Part {
        public final String fileName;
        public final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One upload as the server received it. */
    public static class Upload {
        public final int id;
        public final String path;
        public final String authorization;
        public final Map<String, Part> parts;

        Upload(int id, String path, String authorization, Map<String, Part> parts) {
            this.id = id;
            this.path = path;
            this.authorization = authorization;
            this.parts = parts;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private HttpServer http;
    private final List<Upload> uploads = new ArrayList<>();

    /** Starts on a free port of this machine; returns the API base URL, ending with "/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v3/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = BOUNDARY.matcher(contentType);
        // Any other request, including a GET of an upload's status by id, gets 400 here, while the
        // real upload API lets a client poll an upload that way.
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/uploads")
                || !contentType.startsWith("multipart/form-data") || !boundary.find()) {
            answer(exchange, 400, "{\"error\":\"a multipart POST to uploads is expected\"}");
            return;
        }
        Map<String, Part> parts = parse(readAll(exchange.getRequestBody()), boundary.group(1));
        if (!parts.containsKey("file")) {
            answer(exchange, 400, "{\"error\":\"file is missing\"}");
            return;
        }
        Upload upload;
        synchronized (this) {
            upload = new Upload(uploads.size() + 1, exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Authorization"), parts);
            uploads.add(upload);
        }
        // The reply carries only id and status, and the status never moves on, while the real
        // service's reply also has fields such as error and activity_id.
        answer(exchange, 201, "{\"id\":" + upload.id + ",\"status\":\"Your activity is being processed.\"}");
    }

    /** Splits the body at each "--boundary" line; each part is its headers, an empty line, its data. */
    private static Map<String, Part> parse(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int start = indexOf(text, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int end = indexOf(text, delimiter, partStart);
            if (end < 0) {
                break;
            }
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(text, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
                        Arrays.copyOfRange(text, headersEnd + 4, end)));
            }
            start = end;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
