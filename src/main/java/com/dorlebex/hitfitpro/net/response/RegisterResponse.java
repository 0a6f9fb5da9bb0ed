/*
 * Wraps a register reply and keeps the caller's email and user id in public fields, which also
 * have getters. Storage happens only after the base parse succeeds with code 0. A failure during
 * storage sets errorType 2.
 */
package com.dorlebex.hitfitpro.net.response;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

/**
 * On success saves the email locally as the current user.
 */
public class RegisterResponse extends BaseResponse {

    public String email;
    public String userId;


    public RegisterResponse(String res,  String email, String userId) {
        super(res);
        this.email = email;
        this.userId = userId;
        // Code 0 is the only value treated as success here. A parse failure already carries code
        // -1, so it is skipped as well.
        if (error || code != 0) {
            return;
        }
        try {
            // Preferences are written before the database save, so the email stays stored even if
            // the save fails.
            PrefsStore.saveString(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.USER_EMAIL, email);
            UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
            if(userProfile == null) {
                Log.d("dorlebex_user", "start of response register user null");
                userProfile = DatabaseManager.getInstance().createDefaultUser();
            }
            userProfile.setEmail(email);
            // The profile's user id is set to the email, not to the userId argument.
            userProfile.setUserId(email);
            Log.d("dorlebex_user", "start of response register user \t" + userProfile.toString());
            DatabaseManager.getInstance().saveUser(userProfile);
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }


}
