/*
 * Reads a sport-info data object into fields and copies two of them into local storage: Max_heart
 * goes into the current user profile and Step_target into the default sport goal. This copy runs
 * only when an email is stored in preferences. It also runs only after all eight keys have been
 * read, so a missing key sets errorType 2 before anything is written. toString reports the parsed
 * fields.
 */
package com.dorlebex.hitfitpro.net.response;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

public class SportInfoResponse extends BaseResponse {

    private String email;
    private int maxHeart;
    private int stepTarget;
    private String phone;
    private String os;
    private String appName;
    private String appVersion;
    private String upTime;

    public SportInfoResponse() {
    }

    public SportInfoResponse(String res) {
        super(res);
        try {
            if (dataJson != null) {
                email = dataJson.getString("Email");
                maxHeart = dataJson.getInt("Max_heart");
                stepTarget = dataJson.getInt("Step_target");
                phone = dataJson.getString("Phone");
                os = dataJson.getString("OS");
                appName = dataJson.getString("App_name");
                appVersion = dataJson.getString("App_ver");
                upTime = dataJson.getString("Up_time");

                // An absent email reads as the empty string, which counts as blank and skips the
                // copy.
                String userEmail = PrefsStore.getString(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.USER_EMAIL, "");
                if(!CommonUtils.isBlank(userEmail)) {

                    UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
                    // Unlike the goal, a missing profile is not created here, so the max heart
                    // value is then dropped.
                    if(userProfile != null) {
                        userProfile.setMax_heart(maxHeart);
                        DatabaseManager.getInstance().saveUser(userProfile);
                    }


                    SportGoal sportGoal = DatabaseManager.getInstance().findDefaultGoal();
                    // A goal created here gets the stored email as its user id; an existing goal
                    // keeps its own.
                    if (sportGoal == null) {
                        Log.d("dorlebex_user", "response sport info get parse goal is null");
                        sportGoal = DatabaseManager.getInstance().createDefaultGoal();
                        sportGoal.setUserId(userEmail);
                    }
                    // The daily step target is overwritten on both paths before the goal is saved.
                    sportGoal.setDayStep(stepTarget);
                    Log.d("dorlebex_user", "response sport info get parse goal is " + sportGoal.toString());
                    DatabaseManager.getInstance().saveGoal(sportGoal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }

    @Override
    public String toString() {
        return "ResponseSportInfoGet{" +
                "email='" + email + '\'' +
                ", maxHeart=" + maxHeart +
                ", stepTarget=" + stepTarget +
                ", phone='" + phone + '\'' +
                ", os='" + os + '\'' +
                ", appName='" + appName + '\'' +
                ", appVer='" + appVersion + '\'' +
                ", upTime='" + upTime + '\'' +
                '}';
    }
}
