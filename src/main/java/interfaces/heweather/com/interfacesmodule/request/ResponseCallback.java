/*
 * HttpClient posts its calls to these methods onto the main thread.
 */
package interfaces.heweather.com.interfacesmodule.request;

/**
 * Receives the raw reply text of an HttpClient call, or the reason it failed.
 */
public interface ResponseCallback {
    void onSuccess(String responseText);

    void onError(Throwable error);
}
