/*
 * Its onError receives both transport failures and JSON parse or mapping exceptions.
 */
package interfaces.heweather.com.interfacesmodule.request;

import java.util.List;

/**
 * Receives a reply parsed into a list of beans, or the reason it failed.
 */
public interface ResultCallback2<T> {
    void onSuccess(List<T> data);

    void onError(Throwable error);
}
