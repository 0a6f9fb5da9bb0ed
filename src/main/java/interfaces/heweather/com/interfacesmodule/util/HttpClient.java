/*
 * Keeps one OkHttpClient, one main-looper Handler and one Gson in a lazily created singleton. The
 * untyped get builds the URL from the base and the parameter map, enqueues the call and posts
 * either the body text or the failure to the Handler. The typed get layers Gson parsing over it,
 * so its callbacks also run on the main thread.
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import interfaces.heweather.com.interfacesmodule.request.ResponseCallback;
import interfaces.heweather.com.interfacesmodule.request.ResultCallback2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests with the parameters in the query string, run in the background; the callbacks run
 * on the main thread. A reply other than 2xx, or no reply, goes to onError.
 */
public class HttpClient {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * creating two clients.
     */
    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Hands the reply text to the callback.
     */
    public void get(String url, Map<String, String> params, final ResponseCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter percent-encodes names and values, so the map holds them unencoded;
            // the map's iteration order sets the order in the query.
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status reuses the failure path, so the callback sees an
                        // IOException whose message reads, for example, "HTTP 404 Not Found".
                        onFailure(call, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    // The body is read here, on OkHttp's background thread, because the response
                    // is closed in finally before the posted runnable runs.
                    final String text = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(text);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Parses the reply into a list of type: a JSON array gives one element each, a single object
     * a list of one, an empty reply an empty list.
     */
    public <T> void get(String url, Map<String, String> params, final Class<T> type, final ResultCallback2<T> callback) {
        get(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String text) {
                List<T> data = new ArrayList<>();
                try {
                    JsonElement json = JsonParser.parseString(text);
                    // A literal null body parses to JsonNull and skips the loop, so the list stays
                    // empty.
                    if (!json.isJsonNull()) {
                        // A top-level object is wrapped in a one-element list so both reply shapes
                        // go through the same loop; a top-level primitive goes to Gson the same
                        // way.
                        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : Collections.singletonList(json)) {
                            data.add(gson.fromJson(element, type));
                        }
                    }
                } catch (RuntimeException e) {
                    // Malformed JSON or a Gson mapping failure goes to onError, and the return
                    // keeps onSuccess from firing as well.
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
