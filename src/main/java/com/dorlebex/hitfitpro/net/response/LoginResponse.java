/*
 * Handles a login reply by reading the token from the data object. For a non-blank email, it also
 * records the email in preferences and writes the email and token into the current user profile,
 * creating a default profile when none exists. The server code is not checked: only a data object
 * containing a token decides whether anything is saved.
 */
package com.dorlebex.hitfitpro.net.response;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

public class LoginResponse extends BaseResponse {

    private String token;
    private String email;

    public LoginResponse() {
    }

    public LoginResponse(String res, String email) {
        super(res);
        this.email = email;
        try {
            if (dataJson != null) {
                // A missing token throws before anything is saved, which leaves the token null and
                // sets errorType 2.
                token = dataJson.getString("token");
                if(!CommonUtils.isBlank(email)) {
                    // Preferences are written before the database, so the new email stays stored
                    // even if the profile save then fails.
                    PrefsStore.saveString(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.USER_EMAIL, email);
                    Log.d("dorlebex_user", "start responseLogin parse");
                    UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
                    if(userProfile == null) {
                        Log.d("dorlebex_user", "start of response login user null");
                        userProfile = DatabaseManager.getInstance().createDefaultUser();
                    }
                    userProfile.setEmail(email);
                    // The email also serves as the user id.
                    userProfile.setUserId(email);
                    userProfile.setLoginToken(token);
                    Log.d("dorlebex_user", "start of response login user \t" + userProfile.toString());
                    DatabaseManager.getInstance().saveUser(userProfile);
                }else{
                    Log.d("dorlebex_user", "start responseLogin parse email empty");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }

    public String getToken() {
        return token;
    }

}
