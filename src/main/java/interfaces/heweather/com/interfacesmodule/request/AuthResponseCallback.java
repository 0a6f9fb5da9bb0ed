/*
 * Handles the reply from the authorization request. It parses a Licence with Gson, and when its
 * status equals the OK code and it carries a non-empty licence, it saves the licence and its time
 * both in preferences and in the static fields that BaseRequest reads. After that, whether parsing
 * worked or the network failed, the waiting AuthCallback is resumed so the data request still goes
 * out.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.text.TextUtils;

import com.google.gson.Gson;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Licence;
import interfaces.heweather.com.interfacesmodule.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AuthResponseCallback implements ResponseCallback {
    final BaseRequest owner;
    final BaseRequest.AuthCallback callback;

    AuthResponseCallback(BaseRequest owner, BaseRequest.AuthCallback authCallback) {
        this.owner = owner;
        this.callback = authCallback;
    }

    @Override
    public final void onSuccess(String responseText) {
        try {
            Gson gson = new Gson();
            Licence licence = gson.fromJson(responseText, Licence.class);
            // Gson returns null for an empty body, so a blank Licence keeps the status check from
            // throwing.
            if (licence == null) {
                licence = new Licence();
            }
            if (Code.OK.getCode().equals(licence.getStatus())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                // The time text is read as 14 digits in yyyyMMddHHmmss form and becomes epoch
                // milliseconds that authorize compares with its age limit. A missing or malformed
                // value throws here and nothing is stored.
                Date parse = sdf.parse(licence.getTime());
                if (!TextUtils.isEmpty(licence.getLicence())) {
                    PreferenceStore.putString(owner.context, "he_l", licence.getLicence());
                    PreferenceStore.putLong(owner.context, "he_t", parse.getTime());
                    BaseRequest.licence=licence.getLicence();
                    BaseRequest.licenceTime=parse.getTime();
                }
            }
        } catch (Exception e) {
            // continue with the request even if the licence could not be stored
        }

        if (callback != null) {
            callback.onAuthorized();
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (callback != null) {
            callback.onAuthorized();
        }
    }
}
