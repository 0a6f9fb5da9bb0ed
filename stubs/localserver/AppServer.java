/*
 * Stand-in for the app's account server, which can't be had: a small HTTP server on this machine
 * that speaks the app's wire format (a form POST of method, time, auth and content to
 * NetworkHelper.serverUrl; a JSON envelope {code, reason, data} back, code 0 = success) and does
 * the server's work on its own in-memory data: accounts with the md5 password the app sends, login
 * tokens, e-mail codes (written to its log instead of mailed), user and sport info, portraits,
 * feedback, the device catalogue, firmware, watch faces, friends and rank, and account deletion.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * API calls come in through handleApi, which decodes the form body and passes it to answer. answer
 * refuses any call whose auth is not md5(md5(time|method|secret)) and serves the methods that need
 * no login first. For every other method it resolves Login_token to an account through the tokens
 * map. Each API reply is HTTP 200 carrying the code/reason/data envelope, and a JSONException
 * becomes code -1. All data sits in maps and lists guarded by this object's lock, and the /files/
 * and /portrait/ handlers read and write the same files map that addFirmware and addWatchface
 * fill.
 */
public class AppServer {

    /** One account, as the server keeps it. */
    public static class Account {
        public final String email;
        String password;
        final JSONObject info = new JSONObject();
        int stepTarget = 10000;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> requests = new LinkedHashSet<>();
        final JSONObject day = new JSONObject();
        final JSONObject sum = new JSONObject();

        Account(String email, String password) {
            this.email = email;
            this.password = password;
            try {
                info.put("Email", email).put("First_name", "").put("Last_name", email.split("@")[0])
                        .put("Head_url", "").put("Gender", 1).put("Birth", "1990-01-01").put("Height", 170)
                        .put("Weight", 60).put("Max_heart", 180).put("Metric", 0).put("Exercise_type", 0)
                        .put("Progress", 0).put("City", "").put("Policy", 0).put("Phone", "").put("OS", "")
                        .put("App_name", "").put("App_ver", "").put("Up_time", now());
                day.put("Steps", 0).put("Distance", 0);
                sum.put("Steps", 0).put("Distance", 0).put("Calorie", 0).put("Duration", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public JSONObject info() {
            return info;
        }
    }

    private final String secret;
    private HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> devices = new ArrayList<>();
    private int deviceListVersion = 1;
    private final Map<String, JSONObject> firmware = new HashMap<>();
    private final List<JSONObject> watchfaces = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Random random = new Random();

    /** @param secret the signing secret the app's requests are signed with */
    public AppServer(String secret) {
        this.secret = secret;
    }

    /** Starts on a free port of this machine; returns the API URL for NetworkHelper.serverUrl. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api", this::handleApi);
        http.createContext("/files/", this::handleFile);
        http.createContext("/portrait/", this::handlePortrait);
        http.start();
        return baseUrl() + "/api";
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

    public synchronized Account account(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    /** The last e-mail code the server "mailed" to this address (it only logs it). */
    public synchronized String lastEmailCode(String email) {
        return emailCodes.get(email.toLowerCase(Locale.ROOT));
    }

    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** Opens an account as a registration does; the password is kept as the md5 the app sends. */
    public synchronized Account addAccount(String email, String password) {
        Account account = new Account(email.toLowerCase(Locale.ROOT), md5(password));
        accounts.put(account.email, account);
        return account;
    }

    /** Adds a model to the device catalogue that device_ver/device_list serve. */
    public synchronized void addDevice(String model, String prototype, String firmwareName, int sortNo, String pic)
            throws JSONException {
        devices.add(new JSONObject().put("Model", model).put("Prototype", prototype).put("Firmware", firmwareName)
                .put("Sortno", sortNo).put("Pic", pic));
        deviceListVersion++;
    }

    /** Publishes a firmware package for a Bluetooth name; the package is served under /files/. */
    public synchronized void addFirmware(String bluetoothName, String version, String fileName, byte[] data)
            throws JSONException {
        files.put(fileName, data);
        firmware.put(bluetoothName, new JSONObject().put("Ver", "4").put("Blu_name", bluetoothName)
                .put("Firmware", baseUrl() + "/files/" + fileName).put("Firm_ver", version).put("Firm_md5", md5(data)));
    }

    /** Publishes a watch face for a model; its file (and preview, if any) is served under /files/. */
    public synchronized void addWatchface(String model, int id, String name, byte[] bin, byte[] picture)
            throws JSONException {
        String file = model + "_" + id + ".bin";
        files.put(file, bin);
        String pic = "";
        if (picture != null) {
            files.put(model + "_" + id + ".png", picture);
            pic = baseUrl() + "/files/" + model + "_" + id + ".png";
        }
        watchfaces.add(new JSONObject().put("Ver", 4).put("Model", model).put("Id", id).put("Name", name)
                .put("pic_url", pic).put("bin_url", baseUrl() + "/files/" + file).put("bin_md5", md5(bin))
                .put("notes", ""));
    }

    // ---- HTTP ----

    private void handleFile(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    /** The portrait store: PUT keeps an image under its name, GET gives it back. */
    private void handlePortrait(HttpExchange exchange) throws IOException {
        String name = "portrait/" + exchange.getRequestURI().getPath().substring("/portrait/".length());
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] data = readAll(exchange.getRequestBody());
            synchronized (this) {
                files.put(name, data);
                log.add("stored " + name + " (" + data.length + " bytes)");
            }
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
            return;
        }
        byte[] data;
        synchronized (this) {
            data = files.get(name);
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = answer(form);
        } catch (JSONException e) {
            reply = envelope(-1, "bad request: " + e.getMessage(), null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        exchange.close();
    }

    synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String method = form.get("method");
        String time = form.get("time");
        String auth = form.get("auth");
        if (method == null || time == null || auth == null || !auth.equals(md5(md5(time + "|" + method + "|" + secret)))) {
            log.add("refused unsigned call " + method);
            return envelope(-2, "signature check failed", null);
        }
        JSONObject c = new JSONObject(form.containsKey("content") ? form.get("content") : "{}");
        log.add(method + " " + c);
        switch (method) {
            case "email_code":
                return emailCode(c);
            case "register":
                return register(c);
            case "login":
                return login(c);
            case "password":
                return password(c);
            case "token_verify":
                return tokenOf(c.optString("Token")) == null ? envelope(1, "token invalid", null) : ok(null);
            case "device_ver":
                return ok(new JSONObject().put("Ver", deviceListVersion));
            case "device_list":
                return envelope(0, "ok", new JSONArray(devices));
            case "firmware":
                return firmware(c);
            case "watchface_list":
                return watchfaceList(c.optString("Model"));
            case "feedback":
                feedback.add(c);
                return ok(null);
            default:
                break;
        }
        Account account = tokenOf(c.optString("Login_token"));
        if (account == null) {
            return envelope(1, "login token invalid", null);
        }
        switch (method) {
            case "userinfo_get":
                return ok(account.info);
            case "userinfo_set":
                return userInfoSet(account, c);
            case "sportinfo_get":
                return ok(new JSONObject().put("Email", account.email).put("Max_heart", account.info.getInt("Max_heart"))
                        .put("Step_target", account.stepTarget).put("Phone", account.info.getString("Phone"))
                        .put("OS", account.info.getString("OS")).put("App_name", account.info.getString("App_name"))
                        .put("App_ver", account.info.getString("App_ver")).put("Up_time", account.info.getString("Up_time")));
            case "sportinfo_set":
                if (c.has("Max_heart")) {
                    account.info.put("Max_heart", c.getInt("Max_heart"));
                }
                if (c.has("Step_target")) {
                    account.stepTarget = c.getInt("Step_target");
                }
                return ok(null);
            case "sport_day":
                account.day.put("Steps", c.optInt("Steps")).put("Distance", c.optDouble("Distance", 0));
                return ok(null);
            case "sport_sum":
                account.sum.put("Steps", c.optInt("Steps")).put("Distance", c.optDouble("Distance", 0))
                        .put("Calorie", c.optDouble("Calorie", 0)).put("Duration", c.optInt("Duration"));
                return ok(null);
            case "search_user":
                return searchUser(account, c.optString("Name"));
            case "friend_oper":
                return friendOper(account, c.optString("Account").toLowerCase(Locale.ROOT), c.optInt("Oper", -1));
            case "friend_list":
                return friendList(account);
            case "account_del":
                deleteAccount(account);
                return ok(null);
            default:
                return envelope(-1, "unknown method " + method, null);
        }
    }

    private JSONObject emailCode(JSONObject c) throws JSONException {
        String email = c.optString("Email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return envelope(5, "The specified address is wrongly formed.", null);
        }
        int oper = c.optInt("Oper");
        if (oper == 0 && accounts.containsKey(email)) {
            return envelope(1, "This email is already registered", null);
        }
        if (oper == 1 && !accounts.containsKey(email)) {
            return envelope(2, "This email is not registered", null);
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        emailCodes.put(email, code);
        log.add("mail to " + email + ": your code is " + code);
        return ok(null);
    }

    private boolean takeCode(String email, String code) {
        if (code == null || !code.equals(emailCodes.get(email))) {
            return false;
        }
        emailCodes.remove(email);
        return true;
    }

    private JSONObject register(JSONObject c) throws JSONException {
        String email = c.optString("Email").toLowerCase(Locale.ROOT);
        if (accounts.containsKey(email)) {
            return envelope(2, "This email is already registered", null);
        }
        if (!takeCode(email, c.optString("Code"))) {
            return envelope(3, "The verification code is wrong", null);
        }
        accounts.put(email, new Account(email, c.optString("Password")));
        return ok(null);
    }

    private JSONObject login(JSONObject c) throws JSONException {
        if (c.optInt("Login_type") != 0) {
            return envelope(5, "login type not supported", null);
        }
        Account account = accounts.get(c.optString("Email").toLowerCase(Locale.ROOT));
        if (account == null) {
            return envelope(1, "This email is not registered", null);
        }
        if (!account.password.equals(c.optString("Password"))) {
            return envelope(2, "Email and password do not match", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.email);
        return ok(new JSONObject().put("token", token));
    }

    private JSONObject password(JSONObject c) throws JSONException {
        String email = c.optString("Email").toLowerCase(Locale.ROOT);
        Account account = accounts.get(email);
        if (account == null) {
            return envelope(1, "This email is not registered", null);
        }
        if (!takeCode(email, c.optString("Code"))) {
            return envelope(2, "The verification code is wrong", null);
        }
        account.password = c.optString("Password");
        tokens.values().removeIf(email::equals);
        return ok(null);
    }

    private JSONObject userInfoSet(Account account, JSONObject c) throws JSONException {
        for (String key : new String[]{"First_name", "Last_name", "Head_url", "Birth", "City", "Phone", "OS",
                "App_name", "App_ver"}) {
            if (c.has(key)) {
                account.info.put(key, c.getString(key));
            }
        }
        for (String key : new String[]{"Height", "Weight"}) {
            if (c.has(key)) {
                account.info.put(key, c.getDouble(key));
            }
        }
        for (String key : new String[]{"Max_heart", "Exercise_type", "Metric", "Progress", "Policy"}) {
            if (c.has(key)) {
                account.info.put(key, c.getInt(key));
            }
        }
        if (c.has("Gender")) {
            Object gender = c.get("Gender");
            account.info.put("Gender", gender instanceof Boolean ? ((Boolean) gender ? 1 : 0) : c.getInt("Gender"));
        }
        account.info.put("Up_time", now());
        return ok(null);
    }

    private JSONObject firmware(JSONObject c) throws JSONException {
        JSONObject entry = firmware.get(c.optString("Blu_name"));
        return entry == null ? envelope(1, "no firmware for " + c.optString("Blu_name"), null) : ok(entry);
    }

    private JSONObject watchfaceList(String model) {
        JSONArray list = new JSONArray();
        for (JSONObject face : watchfaces) {
            if (face.optString("Model").equals(model)) {
                list.put(face);
            }
        }
        return envelope(0, "ok", list);
    }

    private JSONObject summary(Account a) throws JSONException {
        return new JSONObject().put("Email", a.email).put("Last_name", a.info.getString("Last_name"))
                .put("Head_url", a.info.getString("Head_url"));
    }

    private JSONObject searchUser(Account self, String name) throws JSONException {
        JSONArray found = new JSONArray();
        String needle = name.toLowerCase(Locale.ROOT);
        for (Account a : accounts.values()) {
            if (needle.isEmpty() || !(a.email.contains(needle)
                    || a.info.getString("Last_name").toLowerCase(Locale.ROOT).contains(needle))) {
                continue;
            }
            // mark: 0 already friends, 1 a request can be sent, 2 a request is waiting
            int mark = self.friends.contains(a.email) ? 0 : a.requests.contains(self.email) ? 2 : 1;
            found.put(summary(a).put("mark", mark));
        }
        return envelope(0, "ok", found);
    }

    /** Oper 3 asks to be friends, 1 accepts a request, 0 refuses it, 2 ends a friendship. */
    private JSONObject friendOper(Account self, String other, int oper) throws JSONException {
        Account target = accounts.get(other);
        if (target == null || target == self) {
            return envelope(2, "user not found", null);
        }
        switch (oper) {
            case 3:
                if (self.friends.contains(other)) {
                    return envelope(3, "already friends", null);
                }
                target.requests.add(self.email);
                return ok(null);
            case 1:
                if (!self.requests.remove(other)) {
                    return envelope(4, "no such request", null);
                }
                self.friends.add(other);
                target.friends.add(self.email);
                return ok(null);
            case 0:
                return self.requests.remove(other) ? ok(null) : envelope(4, "no such request", null);
            case 2:
                self.friends.remove(other);
                target.friends.remove(self.email);
                return ok(null);
            default:
                return envelope(-1, "unknown oper " + oper, null);
        }
    }

    private JSONObject friendList(Account self) throws JSONException {
        JSONArray request = new JSONArray();
        for (String email : self.requests) {
            Account a = accounts.get(email);
            if (a != null) {
                request.put(new JSONObject().put("info", summary(a)));
            }
        }
        JSONArray list = new JSONArray();
        // Friends only: the app adds the user's own row from its local data.
        List<Account> ranked = new ArrayList<>();
        for (String email : self.friends) {
            if (accounts.containsKey(email)) {
                ranked.add(accounts.get(email));
            }
        }
        ranked.sort((x, y) -> y.day.optInt("Steps") - x.day.optInt("Steps"));
        for (Account a : ranked) {
            list.put(new JSONObject().put("info", summary(a)).put("day", new JSONObject(a.day.toString()))
                    .put("sum", new JSONObject(a.sum.toString())));
        }
        return ok(new JSONObject().put("request", request).put("list", list));
    }

    private void deleteAccount(Account account) {
        accounts.remove(account.email);
        tokens.values().removeIf(account.email::equals);
        for (Account a : accounts.values()) {
            a.friends.remove(account.email);
            a.requests.remove(account.email);
        }
    }

    private Account tokenOf(String token) {
        String email = tokens.get(token);
        return email == null ? null : accounts.get(email);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return envelope(0, "ok", data);
    }

    private static JSONObject envelope(int code, String reason, Object data) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("reason", reason);
            return data == null ? json : json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
