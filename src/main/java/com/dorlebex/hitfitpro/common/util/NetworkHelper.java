/*
 * Handles the app's HTTP work: signed posts to serverUrl, plain GET requests, connectivity checks
 * and downloading gps.dat into a cache folder. Signed calls send the fields method, time, auth and
 * content. auth is a double MD5 of the time, the method name and the shared key. sendSignedRequest
 * posts synchronously through HttpURLConnection, so it must run off the main thread. postFormAsync
 * and enqueueGet use OkHttp and return at once, handing the result to the caller's Callback.
 * Download results reach a Handler as Message objects whose arg1 is 1 for success and -1 for
 * failure.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.command.AgpsDataSender;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.protocol.command.BaseRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkHelper {
    private static NetworkHelper instance;
    /**
     * Target of every signed post. While it is null, new URL fails in getPostConnection, conn
     * comes back null, sendPost's try catches the exception that follows, and the result is null.
     */
    public static String serverUrl;
    /**
     * Mixed into every auth hash but never sent itself.
     */
    private final String secretKey = "YOUR_API_SECRET";
    public NetworkHelper() {
    }
    public static NetworkHelper getInstance() {
        if (instance == null)
            instance = new NetworkHelper();
        return instance;
    }
    public String sendSignedRequest(BaseRequest request) {
        // The JSON is URL-encoded before it is joined in, so & or = inside it cannot split the
        // form fields.
        String param = this.buildAuthQuery(request.getAction(), URLEncoder.encode(request.toJson()), secretKey);
        Log.d("3rd-login-google","url"+"\t"+serverUrl);
        Log.d("3rd-login-google","methodName"+"\t"+request.getAction() );
        Log.d("3rd-login-google","contentJson"+"\t"+request.toJson() );
        return sendPost(serverUrl, param);
    }

    /**
     * 构造权限校验参数
     */
    private String buildAuthQuery(String action, String json, String secretKey) {
        Long time = System.currentTimeMillis();
        String sec = time + "|" + action + "|" + secretKey;
        // Example: time 1000 and action "login" give the string "1000|login|" followed by the key.
        // That string is hashed with MD5, and the result is hashed again.
        sec = CommonUtils.md5(CommonUtils.md5(sec));

        // The fields go in the order method, time, auth, content. Only content is URL-encoded, by
        // the caller.
        String param = "method=" + action + "&time=" + time + "&auth=" + sec + "&content=" + json;
        return param;
    }

    /**
     * Builds a new OkHttpClient on each call. OkHttp runs the callback on one of its worker
     * threads, not the main thread.
     */
    public static void enqueueGet(String url, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 发送Post请求
     */
    private String sendPost(String strUrl, String strArgs) {
        String responseMsg=null;
        try {
            //检测是否有网络
            ConnectivityManager connectivityManager = (ConnectivityManager) HitFitApplication.getInstance()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // When there is no active network or it is unavailable, this returns a JSON string
            // with code -88 and a localized reason instead of null. Callers must therefore check
            // the code as well as check for null.
            if( (activeNetInfo == null)||(activeNetInfo!=null && !activeNetInfo.isAvailable()) ){
                responseMsg = "{\"code\":" + (-88) + ",\"reason\":" + "\""
                        + HitFitApplication.getInstance().getApplicationContext().getResources().getString
                        (R.string.firm_checkNetTip) +"\""+ "}";
                return responseMsg;
            }
            Log.d("acmefit1106", "\turl="+strUrl+"\tparam="+strArgs);
            Log.d("3rd-login-google", "\turl="+strUrl+"\tparam="+strArgs);
            HttpURLConnection conn = null;

            // By the time this returns, the connection is already open and the body already
            // written under the 4-second limits set in getPostConnection. These 15-second values
            // are set only afterwards.
            conn = getPostConnection(strUrl, strArgs);
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            Log.d("acmefit1106" ,"\tconnection url="+conn.getURL());
            Log.d("3rd-login-google" ,"\tconnection url="+conn.getURL());
            int resultCode = conn
                    .getResponseCode();
            Log.d("acmefit1106", "\tresultCode=" + resultCode);
            Log.d("3rd-login-google", "\tresultCode=" + resultCode);
            // Any status other than 200 leaves responseMsg null, and so does any exception. The
            // body is decoded as UTF-8 with a newline added after each line, so a successful
            // result ends with "\n".
            if (resultCode == HttpURLConnection.HTTP_OK) {
                StringBuffer sbRes = new StringBuffer();
                String readLine;
                BufferedReader responseReader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "UTF-8"));
                while ((readLine = responseReader.readLine()) != null) {
                    Log.d("3rd-login-google-", "readLine="+"\t"+readLine);
                    sbRes.append(readLine).append("\n");
                }
                responseReader.close();
                responseMsg = sbRes.toString();
            }
        } catch (Exception e) {
            Log.d("3rd-login-google", "\tsendPost exception =" + e.toString());
        }
        return responseMsg;
    }

    /**
     * 获取Post方法的URLConnection对象
     */
    private HttpURLConnection getPostConnection(String strUrl, String strArgs) {
        // Returns null if the URL is malformed or opening the connection fails. If writing the
        // body fails, the connection is still returned, and the error shows up later at
        // getResponseCode.
        HttpURLConnection conn = null;
        try {

            // 创建URL对象
            URL url = new URL(strUrl);

            // 创建URLConnection对象
            conn = (HttpURLConnection) url.openConnection();

            // 设置请求方式
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);

            // PrintWriter encodes with the platform default charset. The "Charset" property above
            // is only sent as a request header.
            PrintWriter writer = new PrintWriter(conn.getOutputStream());
            writer.print(strArgs);
            writer.flush();
            writer.close();

        } catch (Exception e) {
            Log.d("acmefit1106", "\tgetHttpConnection exception=" + e.toString());
        }
        return conn;
    }

    /**
     * Uses the same auth scheme as buildAuthQuery, but sends it as an OkHttp form body. The form
     * body encodes each field itself, so content is passed in raw.
     */
    public void postFormAsync(String url, String method, String content, Callback callback) {
        Long time = System.currentTimeMillis();
        String auth = time + "|" + method + "|" + secretKey;
        auth = CommonUtils.md5(CommonUtils.md5(auth));
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("method", method)
                .add("time", String.valueOf(time))
                .add("auth", auth)
                .add("content", content)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Returns without sending any message when there is no connection. Otherwise a background
     * thread looks for agps/gps.dat in the cache. If the file exists, it sends arg1 = 1 at once.
     * If not, it downloads the file, and writeStreamToFile sends the result.
     */
    public static void downloadEpoData(Handler handler) {
        if (!isNetworkConnected(HitFitApplication.getInstance())) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File gpsFile = null;
                File dir = AgpsDataSender.getCacheDirectory(HitFitApplication.getInstance());
                File agpsFile = new File(dir, "agps");
                if (!agpsFile.exists()) {
                    agpsFile.mkdirs();
                }

                gpsFile = new File(agpsFile.getAbsoluteFile(), "gps.dat");
                Message message = Message.obtain();
                if (gpsFile != null) {
                    if (!gpsFile.exists()) {
                        try {
                            // Failures while connecting or opening the stream land in the catch
                            // below. Failures while writing are caught inside writeStreamToFile,
                            // which sends its own message.
                            NetworkHelper.downloadFile("http://epodownload.mediatek.com/EPO_07.DAT", gpsFile.getAbsolutePath(), handler);
                        } catch (Exception e) {
                            if (gpsFile.exists()) {
                                gpsFile.delete();
                            }
                            message.arg1 = -1;
                            handler.sendMessage(message);
                        }
                    } else {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns true only when an active network reports isConnected and its state is CONNECTED. A
     * missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected()
                        && (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
            }
        }
        return false;
    }

    public static void downloadFile(String line, String path, Handler handler) throws Exception {
        URL url = new URL(line);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The status code is not checked. For an error status, HttpURLConnection throws here, and
        // the exception goes to the caller.
        InputStream inputStream = conn.getInputStream();
        writeStreamToFile(inputStream, path, handler);
        inputStream.close();
    }

    /** write stream to file and save data. The handler receives the result
     * @param input  download input file  steam
     * @param path  path of the file to save
     */
    public static void writeStreamToFile(InputStream input, String path, Handler handler) {
        FileOutputStream output = null;
        // Sends exactly one message per call. On success, arg1 is 1 and obj is the path. On
        // failure, the partial file is deleted first and arg1 is -1.
        Message message = Message.obtain();
        try {
            File file = new File(path);
            if (file != null) {
                file.getParentFile().mkdirs();
                file.createNewFile();
                output = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies 1 KB at a time until read returns -1 at the end of the stream.
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                output.flush();
            }
            message.arg1 = 1;
            message.obj = path;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            new File(path).delete();
            message.arg1 = -1;
            handler.sendMessage(message);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one JSON object that describes the watch model, phone, OS and app, and posts it with
     * the method watchface_list. Nothing is posted when no DEVICE_INFO is stored.
     */
    public void requestWatchfaceList( Callback callback) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jb = new JSONArray();
        String phone = Build.BRAND+"_"+Build.MODEL+"_"+Build.PRODUCT;
        String os = "android"+"_"+ Build.VERSION.RELEASE;
        String appName = AppListHelper.getInstance().getAppName(HitFitApplication.getInstance()) ;
        String appVersion = AppListHelper.getInstance().getAppVersion(HitFitApplication.getInstance()) ;
        String content = null;
        try {
            DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
            if (deviceInfo ==null) return;
            jsonObject.put("Ver", 4);
            String deviceName = deviceInfo.getName();
            // Any name containing "026" is reported as just "026". For example, "X026B" becomes
            // "026".
            if (deviceName.contains("026")) deviceName = "026";
            jsonObject.put("Model",deviceName  );
            jsonObject.put("Phone",phone );
            jsonObject.put("OS",os );
            jsonObject.put("App_name", appName);
            jsonObject.put("App_ver", appVersion );
            jb.put(jsonObject);
            // Set only if every put above succeeds. If one throws, content stays null and is
            // posted that way.
            content = jsonObject.toString();
        } catch (Exception e) {
        }
        postFormAsync(serverUrl, "watchface_list", content, callback);

    }

    /**
     * Checks only isAvailable, a looser test than isNetworkConnected. It is the same test sendPost
     * uses before returning its -88 reply.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info =  manager.getActiveNetworkInfo();
        if (info !=null && info.isAvailable()){
            return  true;
        }else{
            return  false;
        }

    }

}
