/*
 * Reads a full user-info data object and copies it into the current user profile, creating a
 * default profile when none exists, then saves the profile. Every key is required, and all of them
 * are read before any download or save. A missing key therefore sets errorType 2 with nothing
 * stored. On the way, it starts a download of the head image for http URLs and records the unit
 * choice in preferences. City, os, app name, app version and upTime are kept only for toString,
 * and policy has a getter.
 */
package com.dorlebex.hitfitpro.net.response;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sidepage.PortraitUploader;

public class UserInfoResponse extends BaseResponse {

    private String email;
    private String firstName;
    private String lastName;
    private String headUrl;
    private boolean male;
    private String birth;
    private double height;
    private double weight;
    private int maxHeart;
    private int meteric;
    private int exerciseType;
    private int progress;
    private String city;
    private int policy;
    private String phone;
    private String os;
    private String appName;
    private String appVersion;
    private String upTime;

    public int getPolicy() {
        return policy;
    }

    public UserInfoResponse() {
    }

    public UserInfoResponse(String res) {
        super(res);
        try {
            // With no data object, every field keeps its default and the profile is left
            // untouched.
            if (dataJson != null) {
                email = dataJson.getString("Email");
                firstName = dataJson.getString("First_name");
                lastName = dataJson.getString("Last_name");
                headUrl = dataJson.getString("Head_url");
                int temp = dataJson.getInt("Gender");
                // Gender 1 means male; any other value, such as 0 or 2, gives false.
                male = (temp == 1);
                // Birth is kept as text here and parsed later with the yyyy-MM-dd pattern.
                birth = dataJson.getString("Birth");
                height = dataJson.getDouble("Height");
                weight = dataJson.getDouble("Weight");
                maxHeart = dataJson.getInt("Max_heart");
                meteric = dataJson.getInt("Metric");
                exerciseType = dataJson.getInt("Exercise_type");
                progress = dataJson.getInt("Progress");
                city = dataJson.getString("City");
                policy = dataJson.getInt("Policy");
                phone = dataJson.getString("Phone");
                os = dataJson.getString("OS");
                appName = dataJson.getString("App_name");
                appVersion = dataJson.getString("App_ver");
                upTime = dataJson.getString("Up_time");

                // The download starts before the profile is updated. Whether it runs depends on
                // the profile already stored, not on this reply's email.
                if(!CommonUtils.isBlank(headUrl) && headUrl.startsWith("http")) {
                    saveIconUrl(headUrl);
                }

                Log.d("dorlebex_user", "start of response user info get parse");
                UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
                if(userProfile == null) {
                    Log.d("dorlebex_user", "start of response user info get user null");
                    userProfile = DatabaseManager.getInstance().createDefaultUser();
                }
                // The email is used as the user id, as in the login and register replies.
                userProfile.setUserId(email);
                userProfile.setEmail(email);
                userProfile.setFirstName(firstName);
                userProfile.setLastName(lastName);
                userProfile.setIconUrl(headUrl);
                userProfile.setGender(male);
                userProfile.setBirthday(DateUtils.parseDate(birth, "yyyy-MM-dd"));
                // Height and weight are narrowed from double to float.
                userProfile.setHeight((float)height);
                userProfile.setWeight((float)weight);
                userProfile.setMax_heart(maxHeart);
                // Metric 0 marks metric units, and the imperial preference stores the opposite.
                // For Metric 1, setMetric gets false and KEY_IMPERIAL_UNIT gets true.
                userProfile.setMetric(meteric == 0 ? true : false);
                // This preference is written before saveUser, so it stays even if the save then
                // fails.
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_IMPERIAL_UNIT, meteric != 0);
                userProfile.setExerciseType(exerciseType);
                userProfile.setProgress(progress);
                userProfile.setPolicy(policy);
                userProfile.setPhone(phone);
                Log.d("dorlebex_user", "start of response user info get user \t" + userProfile.toString());
                DatabaseManager.getInstance().saveUser(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }

    /**
     * The output includes the base code, reason and data text alongside the parsed fields.
     */
    @Override
    public String toString() {
        return "ResponseUserInfoGet{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", data='" + data + '\'' +
                ", email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", gender='" + male + '\'' +
                ", birth='" + birth + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", maxHeart='" + maxHeart + '\'' +
                ", metric='" + meteric + '\'' +
                ", exerciseType='" + exerciseType + '\'' +
                ", progress='" + progress + '\'' +
                ", city='" + city + '\'' +
                ", policy='" + policy + '\'' +
                ", phone='" + phone + '\'' +
                ", os='" + os + '\'' +
                ", appName='" + appName + '\'' +
                ", appVer='" + appVersion + '\'' +
                ", upTime='" + upTime + '\'' +
                '}';
    }

    /**
     * Starts a download of the head image to PortraitUploader.PORTRAIT_PATH. It does nothing when
     * there is no current user or that user has no email. The progress listener has an empty body,
     * so progress reports are ignored.
     */
    private void saveIconUrl(String url) {

        UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
        if(userProfile == null) return;
        String email = userProfile.getEmail();
        if (email != null) {
            PortraitUploader pu = new PortraitUploader();
            pu.initClient();
            pu.download(url, PortraitUploader.PORTRAIT_PATH);
            pu.setProgressListener(new PortraitUploader.ProgressListener() {
                @Override
                public void onProgress(double percent) {

                }
            });
        }
    }
}
