/*
 * Sends the device's over-the-air update requests as HTTPS form posts and returns the server's
 * reply text. Building the singleton through getInstance installs, process-wide on
 * HttpsURLConnection, an SSL socket factory built from a BKS key store plus a
 * DomainHostnameVerifier, and every connection opened afterwards uses them. The request builders
 * each fill a field map and pass it to doPost2 for a URL-encoded body, or to doPostFile when a log
 * file is attached. Both senders record the result of a received response code in the shared
 * static lastRequestFailed flag.
 */
package com.beltefen.iport.utils;

import android.text.TextUtils;

import com.beltefen.iport.keys.ParamKeys;
import com.beltefen.iport.info.DeviceInfo;
import com.beltefen.iport.info.DownloadResultInfo;
import com.beltefen.iport.info.UpgradeParamInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One shared HTTPS client for the OTA server; every request goes through doPost2 or doPostFile
 * and posts form fields in UTF-8.
 */
public class HttpTools {
    /**
     * Each endpoint name is appended directly to this value, so an override set through
     * beltefen.baseUrl must end with a slash, as the built-in default does.
     */
    private static String baseUrl() {
        return System.getProperty("beltefen.baseUrl", String.valueOf(new char[] {'h', 't', 't', 'p', 's', ':', '/', '/', 'o', 't', 'a', '.', 'v', 'e', 'n', 'd', 'o', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'o', 't', 'a', '/', 'o', 'p', 'e', 'n', '/'}));
    }
    /**
     * Set false after a 200 reply and true after any other code; doPost2 also sets it true on a
     * malformed URL or I/O failure. It is public and static, so every caller and thread shares one
     * value.
     */
    public static boolean lastRequestFailed;
    /**
     * Lazily created singleton whose construction installs the TLS defaults.
     */
    private static HttpTools instance;

    /**
     * Gets the key store password from the native layer and loads the store named by
     * beltefen.keystore, default /assets/adcn.bks. Any failure is only printed, so the instance is
     * still built.
     */
    private HttpTools() {
        try {
            String param = JniUtils.getStrM("param");
            initSsl(param, System.getProperty("beltefen.keystore", "/assets/adcn.bks"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each running the constructor and its
     * TLS setup.
     */
    public static HttpTools getInstance() {
        if (null == instance) {
            synchronized (HttpTools.class) {
                if (null == instance) {
                    instance = new HttpTools();
                }
            }
        }
        return instance;
    }

    /**
     * Reads to end of stream in 1 KB chunks and decodes all bytes at once, so a multi-byte
     * character split across chunks still decodes correctly. A null stream or a read error gives
     * an empty string, not null. The stream is not closed here.
     */
    private static String readString(InputStream in, String charset) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int length;
        try {
            if (null != in) {
                while (true) {
                    length = in.read(buffer);
                    if (-1 == length) {
                        break;
                    }
                    outStream.write(buffer, 0, length);
                }
                return new String(outStream.toByteArray(), charset);
            } else {
                return "";
            }
        } catch (IOException e) {
            LogUtils.log("HttpTools", "getResultString() exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Posts a multipart/form-data body: the file as a part named errorLog, then one text part per
     * params entry. Returns the reply body for HTTP 200 and null for any other code. Exceptions
     * propagate to the caller.
     */
    private String doPostFile(String filePath, String url, Map<String,String> params) throws Exception {
        LogUtils.log("HttpTools", "doPostFile() start. filepath:" + filePath);
        File file = new File(filePath);
        // The boundary is a random int's decimal text with its first two characters cut off; for
        // example, 1234567890 gives 34567890.
        String boundary = String.valueOf(new Random().nextInt()).substring(2);

        URL myurl = new URL(url);
        HttpsURLConnection urlConnection = (HttpsURLConnection )myurl.openConnection();
        urlConnection.setConnectTimeout(5*1000);
        urlConnection.setRequestMethod("POST");

        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        String headerContentType = "multipart/form-data; boundary=" + boundary;
        urlConnection.setRequestProperty("Content-Type", headerContentType);


        String fileContentType = "application/octet-stream";

        // Unlike doPost2, no Content-Length or fixed streaming length is set before the body is
        // written.
        urlConnection.connect();
        OutputStream output = urlConnection.getOutputStream();

        StringBuilder builder = new StringBuilder();
        builder.append("--");
        builder.append(boundary);
        builder.append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"errorLog\"; filename=\"");
        builder.append(file.getName());
        builder.append("\"");
        builder.append("\r\n");
        builder.append("Content-Type: ");
        builder.append(fileContentType);
        builder.append("\r\n");
        builder.append("\r\n");

        output.write(builder.toString().getBytes(getCharset()));

        // Copies the file's raw bytes into the request; output is flushed but left open so later
        // parts can still be written.
        StreamCopier.copyFileToStream(filePath, output);

        builder.setLength(0);
        // This CRLF ends the file part before the next boundary line.
        builder.append("\r\n");

        output.write(builder.toString().getBytes(getCharset()));
        builder.setLength(0);

        // Each value is written as given, not URL-encoded, in its own part introduced by the
        // shared boundary.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append("--");
            builder.append(boundary);
            builder.append("\r\n");
            builder.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"");
            builder.append("\r\n");
            builder.append("Content-Type: text/plain;charset=").append(getCharset());
            builder.append("\r\n\r\n");
            builder.append(entry.getValue());
            builder.append("\r\n");

            output.write(builder.toString().getBytes(getCharset()));
            builder.setLength(0);
        }
        // The closing delimiter is the boundary followed by --, with no CRLF after it.
        builder.append("--");
        builder.append(boundary);
        builder.append("--");
        output.write(builder.toString().getBytes(getCharset()));

        String result = null;
        // Only 200 counts as success. This method does not disconnect the connection.
        if(200 == urlConnection.getResponseCode()){
            InputStream stream = urlConnection.getInputStream();
            result = readString(stream, getCharset());
            lastRequestFailed = false;
            LogUtils.log("HttpTools", "doPostFile() .success");
        }
        else {
            LogUtils.log("HttpTools", "Connection failed: " + urlConnection.getResponseCode());
            lastRequestFailed = true;
            result = null;
        }
        return result;
    }

    /**
     * Posts params as a UTF-8 x-www-form-urlencoded body and returns the reply text for HTTP 200,
     * else null. MalformedURLException and IOException are logged and set lastRequestFailed
     * instead of propagating. Once a connection is opened, it is disconnected in finally. The
     * request uses whatever process-wide TLS defaults are installed.
     */
    public static String doPost2(String url, Map<String,String> params) {
        LogUtils.log("HttpTools", "doPost() .start,url:" + url);
        String result = null;

        HttpsURLConnection urlConnection = null;
        try{
            URL myurl = new URL(url);
            if (null == myurl) {
                return null;
            }
            urlConnection = (HttpsURLConnection )myurl.openConnection();
            urlConnection.setConnectTimeout(5*1000);
            urlConnection.setRequestMethod("POST");

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // A null or empty map yields null here, and then no body is written, though the method
            // is still POST.
            byte[] postData = buildParamsData(params);

            urlConnection.setRequestProperty("Content-Type", getContentType());
            if (null != postData) {
                // Fixed-length streaming sends the exact byte count without buffering the whole
                // body; the count must match the bytes written next.
                urlConnection.setFixedLengthStreamingMode(postData.length);
                urlConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));
                OutputStream output = urlConnection.getOutputStream();
                output.write(postData);
            }

            // Reading the response code sends the request and waits for the reply.
            int code = urlConnection.getResponseCode();
            LogUtils.log("HttpTools", "doPost() responseCode:" + code);
            if(200 == code){
                InputStream stream = urlConnection.getInputStream();
                result = readString(stream, getCharset());
                lastRequestFailed = false;
            }
            else {
                LogUtils.log("HttpTools", "Connection failed: " + urlConnection.getResponseCode());
                lastRequestFailed = true;
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtils.log("HttpTools", "doPost() exception:" + e.toString());
            lastRequestFailed = true;
        }
        catch (IOException e) {
            e.printStackTrace();
            LogUtils.log("HttpTools", "doPost() exception:" + e.toString());
            lastRequestFailed = true;
        } finally {
            if(null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        LogUtils.log("HttpTools", "doPost() result:" + result);
        return result;
    }


    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order, and
     * URL-encodes only the values in UTF-8; keys are written raw. For example, {mid: "a b", token:
     * "x&y"} gives mid=a+b&token=x%26y. Returns null for a null or empty map or when the encoding
     * is unsupported.
     */
    private static byte[] buildParamsData(Map<String, String> params) {
        LogUtils.log("HttpTools", "getParamsData() start.");
        if ((null != params) && (!params.isEmpty())) {
            String paramsData = null;
            try {
                StringBuffer sBuffer = new StringBuffer();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sBuffer.append(entry.getKey());
                    sBuffer.append("=");
                    sBuffer.append(URLEncoder.encode(entry.getValue(),getCharset()));
                    sBuffer.append("&");
                }
                sBuffer.deleteCharAt(sBuffer.length() - 1); // drop the trailing &
                paramsData = sBuffer.toString();

                return paramsData.getBytes(getCharset());
            } catch (UnsupportedEncodingException e) {
                LogUtils.log("HttpTools", "getParamsData() exception:" + e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getContentType() {
        return "application/x-www-form-urlencoded; charset=" + getCharset();
    }

    public static String getCharset() {
        return "UTF-8";
    }

    /**
     * Builds a project code shaped oem_models_platform_deviceType from the DeviceInfo singleton,
     * with spaces turned into hyphens. For example, oem "Acme Inc", models X1, platform P and type
     * phone give Acme-Inc_X1_P_phone.
     */
    private String appendDeviceInfo2() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String oem = deviceInfo.oem;
        String models = deviceInfo.models;
        String platform = deviceInfo.platform;
        String deviceType = deviceInfo.deviceType;
        oem = oem.replace(" ", "-");
        models = models.replace(" ", "-");
        platform = platform.replace(" ", "-");
        deviceType = deviceType.replace(" ", "-");

        String result = oem +"_" + models + "_" + platform + "_" + deviceType;
        LogUtils.log("HttpTools", "appendDeviceInfo() deviceInfo:" + result);
        return result;
    }

    /**
     * Posts the device's identity and current version to checkVersion, adding mac only when it is
     * non-null. Returns the raw reply text, or null on failure.
     */
    public String checkVersion(DeviceInfo deviceInfo) {
        String url = baseUrl() + "checkVersion";

        Map<String, String> params = new HashMap<String, String>();

        params.put(ParamKeys.keyMid, deviceInfo.mid);
        params.put(ParamKeys.keyVersion, deviceInfo.version);
        params.put(ParamKeys.keyOem, deviceInfo.oem);
        params.put(ParamKeys.keyModels, deviceInfo.models);
        params.put(ParamKeys.keyToken, deviceInfo.token);
        params.put(ParamKeys.keyPlatform, deviceInfo.platform);
        params.put(ParamKeys.keyDeviceType, deviceInfo.deviceType);
        if(null != deviceInfo.mac){
            params.put("mac", deviceInfo.mac);
        }
        // The server receives sdkVerCode 3.0; the 3.1.2 in the log text is not sent.
        String sdkVersion = "3.0";
        params.put("sdkVerCode",sdkVersion);
        LogUtils.log("HttpTools", "url: " + url + " ?sdkVerCode: " + sdkVersion + " param: " + deviceInfo.toString() + " sdk version = 3.1.2");
        return doPost2(url, params);
    }

    /**
     * Reports one download's outcome (delta id, status, start and end) with the device mid and
     * token to reportDownResult.
     */
    public String reportDownResult(DownloadResultInfo downloadResultInfo) {
        String url = baseUrl() + "reportDownResult";
        LogUtils.log("HttpTools", "url = "+url + " params = " + downloadResultInfo.describe());
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParamKeys.keyMid, downloadResultInfo.mid);
        params.put(ParamKeys.keyToken, downloadResultInfo.token);
        params.put("deltaID", downloadResultInfo.deltaId);
        params.put("downloadStatus", downloadResultInfo.downloadStatus);
        params.put("downStart", downloadResultInfo.downStart);
        params.put("downEnd", downloadResultInfo.downEnd);
        return doPost2(url, params);
    }
    /**
     * Reports the install outcome to reportUpgradeResult, attaching the log file as a multipart
     * part when one exists. Any exception becomes an empty string, while a non-200 reply gives
     * null, so callers see two different failure values.
     */
    public String reportUpgradeResult(UpgradeParamInfo params, String logFilePath) {
        LogUtils.log("HttpTools", "doPostUpgradeResult() .start");
        String result = "";
        String mid = params.mid;
        String token = params.token;
        String deltaID = params.deltaId;
        String updatStatus = params.updateStatus;

        Map<String, String> sendParams = new HashMap<String, String>();

        sendParams.put("mid", mid);
        sendParams.put("token", token);
        sendParams.put("deltaID", deltaID);
        sendParams.put("updateStatus", updatStatus);
        String url = baseUrl() + "reportUpgradeResult";
        LogUtils.log("HttpTools", "url " + url + " params: " + params.toString());
        try {
            // A null or empty path, or a path with nothing on disk, is sent as a plain form post
            // with no attachment.
            if (TextUtils.isEmpty(logFilePath) || !new File(logFilePath).exists()) {
                result = doPost2(url, sendParams);
            } else {
                result = doPostFile(logFilePath, url, sendParams);
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.log("HttpTools", "doPostUpgradeResult() exception:" + e.toString());
            e.printStackTrace();
            result = "";
            return result;
        } catch (IOException e) {
            LogUtils.log("HttpTools", "doPostUpgradeResult() exception:" + e.toString());
            e.printStackTrace();
            result = "";
            return result;
        } catch (Exception e) {
            LogUtils.log("HttpTools", "doPostUpgradeResult() exception:" + e.toString());
            e.printStackTrace();
            return "";
        }
        LogUtils.log("HttpTools", "doPostUpgradeResult() result." + result);

        return result;
    }
    /**
     * Posts the DeviceInfo singleton's identity plus the given app version code, as apkVerCode, to
     * the URL the caller supplies.
     */
    public String doPostSelfUpdate2(String url, int code) {
        Map<String, String> params = new HashMap<String, String>();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        LogUtils.log("HttpTools", "doPostSelfUpdate() deviceInfo = " + deviceInfo);

        params.put(ParamKeys.keyMid, deviceInfo.mid);
        params.put(ParamKeys.keyVersion, deviceInfo.version);
        params.put(ParamKeys.keyOem, deviceInfo.oem);
        params.put(ParamKeys.keyModels, deviceInfo.models);
        params.put(ParamKeys.keyToken, deviceInfo.token);
        params.put(ParamKeys.keyPlatform, deviceInfo.platform);
        params.put(ParamKeys.keyDeviceType, deviceInfo.deviceType);

        params.put("apkVerCode", String.valueOf(code));
        LogUtils.log("HttpTools", "url: " + url + " apkVerCode: " + code + " sdk version = 3.1.2");

        return doPost2(url, params);
    }

    /**
     * Loads a BKS store from a file, else from a classpath resource. If neither is there, the
     * input stream is null and close() throws.
     */
    public KeyStore loadKeyStore(String password, String ksClasspathResource) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore ks = KeyStore.getInstance("BKS");
        // A real file at this path takes precedence over a classpath resource with the same name.
        // For example, the default /assets/adcn.bks is read from disk only if that absolute file
        // exists; otherwise it is read as a resource.
        InputStream inputStream = new File(ksClasspathResource).isFile() ? new FileInputStream(ksClasspathResource) : getClass().getResourceAsStream(ksClasspathResource);
        // The same password unlocks the store here and its private keys in createSslContext.
        ks.load(inputStream, password.toCharArray());
        inputStream.close();
        return ks;
    }
    /**
     * Registers the device with its identity and version. Unlike checkVersion, it sends neither
     * mac nor sdkVerCode; the local sdkVersion only appears in the log.
     */
    public String register(DeviceInfo deviceInfo) {
        String url = baseUrl() + "register";

        Map<String, String> params = new HashMap<String, String>();

        params.put(ParamKeys.keyMid, deviceInfo.mid);
        params.put(ParamKeys.keyOem, deviceInfo.oem);
        params.put(ParamKeys.keyModels, deviceInfo.models);
        params.put(ParamKeys.keyToken, deviceInfo.token);
        params.put(ParamKeys.keyVersion, deviceInfo.version);
        params.put(ParamKeys.keyPlatform, deviceInfo.platform);
        params.put(ParamKeys.keyDeviceType, deviceInfo.deviceType);
        String sdkVersion = "3.0";
        LogUtils.log("HttpTools", "url: " + url + " ?sdkVerCode: " + sdkVersion + " param: " + deviceInfo.toString() + " sdk version = 3.1.2");
        return doPost2(url, params);
    }

    /**
     * Builds a TLS context whose client keys and trusted certificates both come from the one BKS
     * store. The key manager presents its key entries, and the trust manager accepts servers whose
     * chains lead to its certificate entries. Passing null selects the default SecureRandom.
     */
    public SSLContext createSslContext(String password, String ksClasspathResource) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

        KeyStore ks = loadKeyStore(password, ksClasspathResource);
        kmf.init(ks, password.toCharArray());

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        return sslContext;
    }

    /**
     * Replaces HttpsURLConnection's process-wide default socket factory and hostname verifier,
     * which affects every later HTTPS connection in the app, not only this class. A
     * GeneralSecurityException leaves the factory unchanged but still installs the verifier. Any
     * other exception from loading the store propagates before either is set.
     */
    public void initSsl(String pwdKey, String bksResource) throws Exception {
        DomainHostnameVerifier hnv = new DomainHostnameVerifier();

        SSLContext sslContext = null;
        try
        {
            sslContext = createSslContext(pwdKey, bksResource);
        }
        catch (GeneralSecurityException e)
        {
            e.printStackTrace();
        }

        if (null != sslContext) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
        HttpsURLConnection.setDefaultHostnameVerifier(hnv);
    }

    /**
     * Fetches the project configuration from the key service URL, which beltefen.keyServiceUrl can
     * override. The device is identified by the appendDeviceInfo2 code and line sdk.
     */
    public String fetchProjectConfig() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectCode", appendDeviceInfo2());
        params.put("line", "sdk");
        return doPost2(System.getProperty("beltefen.keyServiceUrl", "https://delta.vendor.example/fota-security/sdk.do?"), params);
    }
}
