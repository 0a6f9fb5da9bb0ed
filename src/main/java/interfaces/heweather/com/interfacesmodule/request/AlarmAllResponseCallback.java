/*
 * Turns the parsed alarm/all reply into one listener call. It reports success with the single
 * AlarmAll entry when its status matches the OK code, and an error otherwise; nothing happens when
 * no listener was given.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.alarm.AlarmAll;

import java.util.List;

final class AlarmAllResponseCallback implements ResultCallback2<AlarmAll> {
    final AlarmAllRequest owner;

    AlarmAllResponseCallback(AlarmAllRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {
        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }

    @Override
    public final void onSuccess(final List<AlarmAll> data) {
        if (owner.listener != null) {
            // Exactly one entry is accepted, so a null list, an empty list or a list of two or
            // more entries all end in the empty-data error below.
            if (data != null && data.size() == 1) {
                final AlarmAll alarmAll = data.get(0);
                // The status is matched without regard to case.
                if (Code.OK.getCode().equalsIgnoreCase(alarmAll.getStatus())) {
                    owner.listener.onSuccess(alarmAll);
                } else {
                    Code codeEnum = Code.toEnum(alarmAll.getStatus());
                    owner.listener.onError(new RuntimeException(" Return code [" + codeEnum.getCode() + "], txt [" + codeEnum.getTxt() + "] "));
                }
            } else {
                owner.listener.onError(new RuntimeException(" Alarm all data is empty "));
            }
        }
    }
}
