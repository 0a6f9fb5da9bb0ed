/*
 * Turns the parsed grid hourly reply into one call on the owner's listener. A single bean whose
 * status matches Code.OK goes to onSuccess, any other status becomes an error naming its code and
 * text, and a list of any other size becomes an error too. Transport and parse failures from
 * HttpClient arrive through onError and are forwarded unchanged.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.grid.hourly.GridHourly;

import java.util.List;

/**
 * Maps the grid hourly response onto the listener; every outcome is dropped when listener is null.
 */
final class GridHourlyResponseHandler implements ResultCallback2<GridHourly> {
    final GridHourlyRequest owner;

    GridHourlyResponseHandler(GridHourlyRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {
        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }

    @Override
    public final void onSuccess(List<GridHourly> data) {
        if (owner.listener != null) {
            // Exactly one element counts as a result, as for the alarms.
            if (data != null && data.size() == 1) {
                GridHourly grid = data.get(0);
                // The status is compared ignoring case, so a status that differs from Code.OK only
                // in letter case still counts as success.
                if (Code.OK.getCode().equalsIgnoreCase(grid.getStatus())) {
                    owner.listener.onSuccess(grid);
                } else {
                    Code codeEnum = Code.toEnum(grid.getStatus());
                    owner.listener.onError(new RuntimeException(" Return code [" + codeEnum.getCode() + "], txt [" + codeEnum.getTxt() + "] "));
                }
            } else {
                owner.listener.onError(new RuntimeException(" Grid hourly data is empty "));
            }
        }
    }
}
