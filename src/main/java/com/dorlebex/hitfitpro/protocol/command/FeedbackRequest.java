/*
 * Builds the feedback request. The constructor gathers the bound device code, the default device's
 * note and a country, and the caller adds the email and description. toJson then puts all five
 * next to the shared device and app fields.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;

import java.util.Locale;

/** 意见反馈 */

public class FeedbackRequest extends BaseRequest{
    private  String keyEmail = "Email";
    private  String email;
    private  String keyBandName = "Band_name";
    private  String bandName;
    private String keyFirmVer = "Firm_ver";
    private String firmVer;
    private String keyCountry = "Country";
    private String country;
    private String keyDescription = "Description";
    private String description;


    public FeedbackRequest() {
        action = "feedback";
        try {
            bandName = BoundDeviceManager.getInstance().getBindedCode();
            // With no default device, the firmware field falls back to the literal text no device.
            if(DatabaseManager.getInstance().findDefaultDevice()!=null){
                firmVer = DatabaseManager.getInstance().findDefaultDevice().getNote();
            }else {
                firmVer = "no device";
            }
            CurrentWeather weather = (CurrentWeather) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.CURRENT_WEATHER);
            // Prefers the country of the cached weather; a missing cache or a blank country uses
            // the default locale's region code instead.
            if(weather != null && !CommonUtils.isBlank(weather.getCountry())) {
                country = weather.getCountry();
            }else {
                Locale locale = Locale.getDefault();
                country = locale.getCountry();
            }
        } catch (Exception e){}
    }

    public void setEmail(String email) {
        // Lowercased like the other email setters; a null argument throws.
        this.email = email.toLowerCase();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyEmail, email);
            json.put(keyBandName, bandName);
            json.put(keyCountry, country);
            json.put(keyDescription, description);
            json.put(keyFirmVer, firmVer);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
