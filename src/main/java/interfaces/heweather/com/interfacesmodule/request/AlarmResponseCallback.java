/*
 * Takes the HTTP result of the alarm query and reports it to the listener of the owning
 * AlarmQueryRequest, read when the result arrives rather than when the callback is built.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.alarm.Alarm;

import java.util.List;

/**
 * Maps the alarm response onto the listener, as AlarmAllResponseCallback does for all alarms.
 */
final class AlarmResponseCallback implements ResultCallback2<Alarm> {
    final AlarmQueryRequest owner;

    AlarmResponseCallback(AlarmQueryRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {
        // With no listener, the transport error is dropped silently.
        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }

    @Override
    public final void onSuccess(List<Alarm> data) {
        if (owner.listener != null) {
            // Only a list of exactly one counts as a result; null, empty or several elements take
            // the empty-data branch.
            if (data != null && data.size() == 1) {
                Alarm alarm = data.get(0);
                // The comparison ignores case, so "OK" succeeds; a null status fails and becomes
                // UNKNOWN in toEnum.
                if (Code.OK.getCode().equalsIgnoreCase(alarm.getStatus())) {
                    owner.listener.onSuccess(alarm);
                } else {
                    Code codeEnum = Code.toEnum(alarm.getStatus());
                    // For example, status "invalid key" gives " Return code [invalid key], txt
                    // [The key or user id is wrong or missing] ".
                    owner.listener.onError(new RuntimeException(" Return code [" + codeEnum.getCode() + "], txt [" + codeEnum.getTxt() + "] "));
                }
            } else {
                owner.listener.onError(new RuntimeException(" Alarm data is empty "));
            }
        }
    }
}
