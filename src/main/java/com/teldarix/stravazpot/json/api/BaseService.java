/*
 * Sets up the HTTP layer shared by the API clients. The constructor builds an OkHttp client that
 * stamps the bearer token on every request and a Retrofit on top of it. createService turns an
 * interface into a client, and execute runs one call and unwraps its body. All instances share one
 * Gson configured with the model's adapters, used both to read replies and to write request
 * bodies.
 */
package com.teldarix.stravazpot.json.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.teldarix.stravazpot.activity.model.ActivityType;
import com.teldarix.stravazpot.activity.model.MeasureKind;
import com.teldarix.stravazpot.authenticaton.model.AccessToken;
import com.teldarix.stravazpot.enums.SportCategory;
import com.teldarix.stravazpot.json.adapters.AccessTokenAdapter;
import com.teldarix.stravazpot.json.adapters.ActivityTypeAdapter;
import com.teldarix.stravazpot.json.adapters.DistanceAdapter;
import com.teldarix.stravazpot.json.adapters.DurationAdapter;
import com.teldarix.stravazpot.json.adapters.MeasureKindAdapter;
import com.teldarix.stravazpot.json.adapters.SportCategoryAdapter;
import com.teldarix.stravazpot.json.model.Distance;
import com.teldarix.stravazpot.json.model.Duration;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Base of the API clients: a Retrofit on the service's base URL whose every call carries the
 * access token as "Authorization: Bearer ...", with JSON read and written by a Gson that knows
 * the model's own types. Setting: the system property stravazpot.baseUrl, read when a client is
 * made (it ends with "/").
 */
public class BaseService {
    /**
     * Built once and shared by every instance and by both converter directions; Gson instances can
     * be used from several threads at once.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(AccessToken.class, new AccessTokenAdapter())
            .registerTypeAdapter(ActivityType.class, new ActivityTypeAdapter())
            .registerTypeAdapter(Distance.class, new DistanceAdapter())
            .registerTypeAdapter(Duration.class, new DurationAdapter())
            .registerTypeAdapter(MeasureKind.class, new MeasureKindAdapter())
            .registerTypeAdapter(SportCategory.class, new SportCategoryAdapter())
            .create();
    /**
     * Content type for every JSON body this class writes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Retrofit retrofit;

    public BaseService(ClientConfig config) {
        // The token is read once here, so this instance keeps sending it; a new token needs a new
        // BaseService.
        final String authorization = "Bearer " + config.getAccessToken();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header() replaces any Authorization header the request already had
                        // instead of adding a second one.
                        return chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build());
                    }
                })
                .build();
        // The base URL property is read on each constructor call, so a change affects only clients
        // built afterwards; Retrofit rejects a base URL that does not end in "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("stravazpot.baseUrl", "https://www.activity-upload.example/api/v3/"))
                .client(client)
                .addConverterFactory(new GsonConverterFactory())
                .build();
    }

    /**
     * Each call builds a new proxy for the interface; its methods return Calls to hand to execute.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Runs the call on this thread and gives the parsed reply; a failed connection or a reply
     * other than 2xx throws.
     */
    public <T> T execute(Call<T> call) {
        Response<T> response;
        try {
            // Blocks the calling thread until the reply arrives or the call fails.
            response = call.execute();
        } catch (IOException e) {
            // The IOException is kept as the cause, so it can still be reached from the thrown
            // exception.
            throw new RuntimeException("The call failed: " + e.getMessage(), e);
        }
        if (!response.isSuccessful()) {
            // The error body is not read; only the status code and reason text go into the
            // message.
            throw new RuntimeException("The service answered HTTP " + response.code() + " " + response.message());
        }
        // For a 204 or 205 reply Retrofit skips the converter, and this returns null.
        return response.body();
    }

    /**
     * Replies are parsed with GSON; a part that is not already a RequestBody is sent as its JSON.
     */
    private static final class GsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Gson supplies an adapter for any type, so this factory takes every reply type that
            // Retrofit's built-in converters did not already handle.
            final TypeAdapter<?> adapter = GSON.getAdapter(TypeToken.get(type));
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    try {
                        return adapter.fromJson(body.charStream());
                    } finally {
                        // Closed in finally so the connection is released even when parsing
                        // throws.
                        body.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    // toJson(Object) uses the value's runtime class, not the declared parameter
                    // type, to decide the JSON.
                    return RequestBody.create(JSON, GSON.toJson(value));
                }
            };
        }
    }
}
