/*
 * Stand-in for the firmware update server of the update client (com.beltefen.iport), which can't
 * be had: an HTTPS server on this machine for the client's calls (checkVersion, register,
 * reportDownResult, reportUpgradeResult, each a form POST answered with JSON) and for its key
 * service, plus a plain HTTP server for the packages. It does the server's work on its own data:
 * projects (oem_models_platform_deviceType) with their device token and the firmware versions they
 * hold, each with its package, md5 and release notes; it answers a device with the newest version
 * when the device runs an older one, encrypts the packages of encrypted projects (AES/ECB/PKCS5 with
 * a hex key that it hands over RSA-encrypted, the RSA key through the key service) and records the
 * registrations and the download and upgrade results it receives.
 * Its certificate (for 127.0.0.1 and localhost) is made at run time with the JDK's keytool; the
 * client trusts it through the BKS keystore that applySettings names.
 */
package localserver;

import com.beltefen.iport.keys.ParamKeys;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {

    /** Password of both keystores made for the server. */
    public static final String KEYSTORE_PASSWORD = "update-server";

    private static File serverKeyStore;
    private static File clientKeyStore;

    /** One firmware version a project holds. */
    static class Version {
        final String name;
        final String deltaId;
        final String notes;
        final String publishDate;
        /** The package as served: encrypted for an encrypted project. */
        final byte[] file;
        final String md5;
        /** The AES key as hex, RSA-encrypted and Base64-encoded; null when not encrypted. */
        final String encKey;

        Version(String name, String deltaId, String notes, byte[] file, String md5, String encKey) {
            this.name = name;
            this.deltaId = deltaId;
            this.notes = notes;
            this.publishDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            this.file = file;
            this.md5 = md5;
            this.encKey = encKey;
        }
    }

    static class Project {
        final String token;
        /** Made for an encrypted project; its private key is what the key service hands out. */
        final KeyPair rsa;
        final List<Version> versions = new ArrayList<>();

        Project(String token, KeyPair rsa) {
            this.token = token;
            this.rsa = rsa;
        }
    }

    private final Map<String, Project> projects = new LinkedHashMap<>();
    private final Map<String, Version> files = new HashMap<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private final List<Map<String, String>> downloadResults = new ArrayList<>();
    private final List<Map<String, String>> upgradeResults = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private HttpServer http;
    private int nextDeltaId = 1;

    /** Starts on free ports of this machine; returns the API base URL (beltefen.baseUrl). */
    public synchronized String start() throws IOException, GeneralSecurityException {
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(serverKeyStore())) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/ota/open/", this::handleApi);
        https.createContext("/fota-security/sdk.do", this::handleKeyService);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/files/", this::handleFile);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/ota/open/";
    }

    public String keyServiceUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/fota-security/sdk.do?";
    }

    /**
     * Points the update client at this server: the beltefen.* system properties of the API and
     * key-service URLs, the allowed host, the keystore and (through the JniUtils stand-in) its
     * password.
     */
    public void applySettings() throws IOException, GeneralSecurityException {
        System.setProperty("beltefen.baseUrl", baseUrl());
        System.setProperty("beltefen.keyServiceUrl", keyServiceUrl());
        System.setProperty("beltefen.allowedHost", "127.0.0.1");
        System.setProperty("beltefen.keystore", clientKeyStore().getAbsolutePath());
        System.setProperty("beltefen.jni.param", KEYSTORE_PASSWORD);
    }

    public synchronized void stop() {
        if (https != null) {
            https.stop(0);
            http.stop(0);
        }
    }

    // ---- the server's own data, for a run to stock or to look at ----

    /**
     * Adds a project; code is oem_models_platform_deviceType with spaces turned into '-', as the
     * client builds it.
     */
    public synchronized void addProject(String code, String token, boolean encrypted) throws GeneralSecurityException {
        KeyPair rsa = null;
        if (encrypted) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsa = generator.generateKeyPair();
        }
        projects.put(code, new Project(token, rsa));
    }

    /** Publishes a version, newer than those the project already holds; returns its deltaID. */
    public synchronized String addVersion(String code, String name, String notes, byte[] firmware)
            throws GeneralSecurityException {
        return addVersion(code, name, notes, firmware, null);
    }

    /** As above, announcing md5 instead of the package's own, as a package spoiled on the server. */
    public synchronized String addVersion(String code, String name, String notes, byte[] firmware, String md5)
            throws GeneralSecurityException {
        Project project = projects.get(code);
        String deltaId = "delta-" + nextDeltaId++;
        byte[] file = firmware;
        String encKey = null;
        if (project.rsa != null) {
            byte[] aesKey = new byte[16];
            random.nextBytes(aesKey);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            file = aes.doFinal(firmware);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, project.rsa.getPublic());
            encKey = Base64.getEncoder().encodeToString(rsa.doFinal(hex(aesKey).getBytes(StandardCharsets.UTF_8)));
        }
        Version version = new Version(name, deltaId, notes, file, md5 != null ? md5 : AppServer.md5(file), encKey);
        project.versions.add(version);
        files.put(deltaId, version);
        return deltaId;
    }

    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<Map<String, String>> downloadResults() {
        return new ArrayList<>(downloadResults);
    }

    public synchronized List<Map<String, String>> upgradeResults() {
        return new ArrayList<>(upgradeResults);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String call = exchange.getRequestURI().getPath().substring("/ota/open/".length());
        JSONObject reply;
        try {
            synchronized (this) {
                log.add(call + " " + form);
                reply = answer(call, form);
            }
        } catch (JSONException e) {
            reply = null;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(String call, Map<String, String> form) throws JSONException {
        switch (call) {
            case "checkVersion":
                return checkVersion(form);
            case "register": {
                int status = checkDevice(form);
                if (status == 1000) {
                    registrations.add(form);
                }
                return new JSONObject().put("status", status).put("msg", status == 1000 ? "registered" : "refused");
            }
            case "reportDownResult":
                downloadResults.add(form);
                return new JSONObject().put("status", 1000);
            case "reportUpgradeResult":
                upgradeResults.add(form);
                return new JSONObject().put("status", 1000);
            default:
                return null;
        }
    }

    /** 1003 a parameter missing, 1002 no such project, 1001 wrong token, else 1000. */
    private int checkDevice(Map<String, String> form) {
        String[] keys = {ParamKeys.keyMid, ParamKeys.keyVersion, ParamKeys.keyOem, ParamKeys.keyModels,
                ParamKeys.keyToken, ParamKeys.keyPlatform, ParamKeys.keyDeviceType};
        for (String key : keys) {
            String value = form.get(key);
            if (value == null || value.isEmpty()) {
                return 1003;
            }
        }
        Project project = projects.get(projectCode(form));
        if (project == null) {
            return 1002;
        }
        return project.token.equals(form.get(ParamKeys.keyToken)) ? 1000 : 1001;
    }

    private JSONObject checkVersion(Map<String, String> form) throws JSONException {
        int status = checkDevice(form);
        if (status != 1000) {
            return new JSONObject().put("status", status);
        }
        List<Version> versions = projects.get(projectCode(form)).versions;
        int current = -1;
        for (int i = 0; i < versions.size(); i++) {
            if (versions.get(i).name.equals(form.get(ParamKeys.keyVersion))) {
                current = i;
            }
        }
        if (current < 0) {
            return new JSONObject().put("status", 1005);
        }
        if (current == versions.size() - 1) {
            return new JSONObject().put("status", 1004);
        }
        Version latest = versions.get(versions.size() - 1);
        JSONObject safe = new JSONObject().put("isEncrypt", latest.encKey != null ? 1 : 0);
        if (latest.encKey != null) {
            safe.put("encKey", latest.encKey);
        }
        return new JSONObject().put("status", 1000)
                .put("version", new JSONObject().put("versionName", latest.name).put("fileSize", latest.file.length)
                        .put("deltaID", latest.deltaId).put("md5sum", latest.md5)
                        .put("deltaUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + latest.deltaId))
                .put("releaseNotes", new JSONObject().put("version", latest.name)
                        .put("publishDate", latest.publishDate).put("content", latest.notes))
                .put("safe", safe);
    }

    /** Hands out the private RSA key of an encrypted project. */
    private void handleKeyService(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        JSONObject reply;
        try {
            synchronized (this) {
                log.add("sdk.do " + form);
                Project project = projects.get(form.get("projectCode"));
                if (project == null || project.rsa == null || !"sdk".equals(form.get("line"))) {
                    reply = new JSONObject().put("code", 404);
                } else {
                    Key key = project.rsa.getPrivate();
                    String data = new JSONObject()
                            .put("private", Base64.getEncoder().encodeToString(key.getEncoded())).toString();
                    reply = new JSONObject().put("code", 200).put("data", data);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a package, from the byte a "Range: bytes=N-" asks for. */
    private void handleFile(HttpExchange exchange) throws IOException {
        Version version;
        synchronized (this) {
            version = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            log.add("GET " + exchange.getRequestURI().getPath());
        }
        if (version == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = version.file;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > 0 && from < data.length) {
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            byte[] rest = new byte[data.length - from];
            System.arraycopy(data, from, rest, 0, rest.length);
            send(exchange, 206, rest);
        } else {
            send(exchange, 200, data);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private static String projectCode(Map<String, String> form) {
        return (form.get(ParamKeys.keyOem) + "_" + form.get(ParamKeys.keyModels) + "_" + form.get(ParamKeys.keyPlatform)
                + "_" + form.get(ParamKeys.keyDeviceType)).replace(" ", "-");
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // ---- the keystores, made once per run ----

    /** The server's key and certificate (PKCS12), made with keytool. */
    static synchronized File serverKeyStore() throws IOException {
        if (serverKeyStore == null) {
            File file = File.createTempFile("update-server", ".p12");
            file.delete();
            file.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD).redirectErrorStream(true).start();
            String output = new String(AppServer.readAll(process.getInputStream()), StandardCharsets.UTF_8);
            try {
                if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0 || !file.isFile()) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            serverKeyStore = file;
        }
        return serverKeyStore;
    }

    /**
     * The client's BKS keystore: the server's certificate as a trusted entry and, as the client
     * uses its keystore for its own key too, the same key pair.
     */
    static synchronized File clientKeyStore() throws IOException, GeneralSecurityException {
        if (clientKeyStore == null) {
            char[] password = KEYSTORE_PASSWORD.toCharArray();
            KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(serverKeyStore())) {
                pkcs12.load(in, password);
            }
            KeyStore bks = KeyStore.getInstance("BKS");
            bks.load(null, password);
            Certificate[] chain = pkcs12.getCertificateChain("server");
            bks.setKeyEntry("client", pkcs12.getKey("server", password), password, chain);
            bks.setCertificateEntry("server", chain[0]);
            File file = File.createTempFile("update-client", ".bks");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                bks.store(out, password);
            }
            clientKeyStore = file;
        }
        return clientKeyStore;
    }
}
