/*
 * Keeps the single logged-in LoginAccount in memory and mirrors it to preferences through
 * PrefsStore under KEY_ACCOUNT. initialize must run first: it loads the stored account, or creates
 * and persists a default one, so later getAccount callers get a non-null object. parseUserInfo and
 * parseLoginSuccess take server JSON, write the matching UserProfile through DatabaseManager, copy
 * fields onto the same shared account object and persist it. parseUserInfo and the Email branch of
 * parseLoginSuccess also record the e-mail as the current user id. setAccount and both parse
 * methods, when they finish without an exception, end in saveAccount.
 */
package com.dorlebex.hitfitpro.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.login.model.LoginAccount;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class LoginAccountManager {
    /**
     * Created lazily by getInstance, and every later getInstance call, including those inside the
     * parse methods, returns this one object.
     */
    private static LoginAccountManager instance = null;
    /**
     * Shared mutable account: getAccount hands out this same reference, so callers that change it
     * change the manager's state even before saveAccount runs.
     */
    public LoginAccount account;
    private boolean loginInProgress;
    /**
     * Last token read from data.token of a login result; it is also copied onto the account.
     */
    private String loginToken;
    /**
     * Profile handled by the last parseLoginSuccess call; it keeps its value between calls.
     */
    UserProfile profile;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Creates the manager on the first call and returns the same instance on every later call.
     */
    public static LoginAccountManager getInstance() {
        if (instance == null) {
            instance = new LoginAccountManager();
        }

        return instance;
    }

    private LoginAccountManager() {
    }

    public LoginAccount getAccount() {
        return account;
    }

    /**
     * 设置account对象，然后马上保存到文件里
     *
     * @param account
     */
    public void setAccount(LoginAccount account) {
        this.account = account;

        saveAccount();
    }

    public void setLoginInProgress(boolean value) {
        loginInProgress = value;
    }

    /**
     * Must run before getAccount is relied on, since the account field stays null until
     * loadAccount has run.
     */
    public void initialize() {

        loadAccount();
    }

    private void loadAccount() {
        // Reads back the object stored under KEY_ACCOUNT; a null result means nothing has been
        // saved yet.
        account = (LoginAccount) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.KEY_ACCOUNT);


        if (account != null) {

            Log.d("dorlebex_account", account.toString());

        } else {

            Log.d("dorlebex_account", "account == null");

            // A fresh account replaces the missing one, so account is non-null once this method
            // returns.
            account = new LoginAccount();

            // With USE_DEFAULT_USER the new account starts in state 1 under DEFAULT_USER_ID;
            // otherwise it starts in state 0 and no user id is set here.
            if (PrefKeys.USE_DEFAULT_USER) {
                account.setAccountState(1);
                account.setUserId(PrefKeys.DEFAULT_USER_ID);
            } else {
                account.setAccountState(0);
            }

            // Persisting the default right away lets the next loadAccount find it instead of
            // building another one.
            saveAccount();
        }

    }

    /**
     * Writes the current account object to preferences under KEY_ACCOUNT; account must be
     * non-null, because its getters are called right after the save.
     */
    public void saveAccount() {
        PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.KEY_ACCOUNT, account);

        UserProfile userProfile=new UserProfile();
        userProfile.setUserId(account.getUserId());
        userProfile.setEmail(account.getUserId());
        userProfile.setFirstName(account.getFirstName());
        userProfile.setExerciseType(account.getExerciseType());
        userProfile.setLastName(account.getLastName());
        userProfile.setMax_heart(account.getMaxHeart());
        userProfile.setWeight(account.getWeight());
        userProfile.setHeight(account.getHeight());
        // Any exception from splitting or parsing the birth string is only logged, and the
        // birthday stays unset.
        try {
            if (CommonUtils.isBlank(account.getBirth()) && account.getBirth().contains("-")) {
                String[] split = account.getBirth().split("-");
                Date date = new Date();
                date.setYear(Integer.parseInt(split[0]));
                date.setMonth(Integer.parseInt(split[1]));
                date.setDate(Integer.parseInt(split[2]));
                Log.d("dorlebex_0315", date.toString());
                userProfile.setBirthday(date);
            }
        }catch (Exception e){
            Log.d("dorlebex_0315",e.toString());
        }
        // Gender code 1 maps to true; any other code, including 0, maps to false.
        userProfile.setGender(account.getGenderCode()==1);
        userProfile.setIconUrl(account.getHeadUrl());
    }


    /**
     * Returns the named value cast to String. It returns the empty string when the key is absent,
     * or when the value is not a String, such as a JSON number, because the failed cast is caught.
     */
    private String getStringOrEmpty(JSONObject json, String name) {
        String value = "";
        try {
            if (json.has(name)) {
                value = (String) json.get(name);
            }
        } catch (Exception e) {
            e.toString();
        }
        return value;
    }

    /**
     * Copies a user-info JSON object into the current database profile and the shared account,
     * then stores the e-mail as the current user id. Every value arrives as a string and is parsed
     * here; any parse failure ends the method through the outer catch, which discards the
     * exception.
     */
    public void parseUserInfo(String dataString) {
        try {
            JSONObject userInfoJson = new JSONObject(dataString);

            String email = getStringOrEmpty(userInfoJson, "Email");
            String firstName = getStringOrEmpty(userInfoJson, "First_name");
            String lastName = getStringOrEmpty(userInfoJson, "Last_name");
            String headUrl = getStringOrEmpty(userInfoJson, "Head_url");
            String genderCode = getStringOrEmpty(userInfoJson, "Gender");
            String birth = getStringOrEmpty(userInfoJson, "Birth");
            String height = getStringOrEmpty(userInfoJson, "Height");
            String weight = getStringOrEmpty(userInfoJson, "Weight");
            String metric = getStringOrEmpty(userInfoJson, "Metric");
            String exerciseType = getStringOrEmpty(userInfoJson, "Exercise_type");
            String progress = getStringOrEmpty(userInfoJson, "Progress");
            String policy = getStringOrEmpty(userInfoJson, "Policy");

            // A missing Weight or Height becomes the empty string, and parseFloat then throws, so
            // nothing is saved at all.
            float fWeight = Float.parseFloat(weight);
            float fHeight = Float.parseFloat(height);


            // Out-of-range values fall back to defaults: a weight of 25 becomes 70 while 180 is
            // kept, and a height of 79 becomes 175 while 330 is kept.
            if (fWeight < 30 || fWeight > 180) {
                fWeight = 70;
            }
            if (fHeight < 80 || fHeight > 330) {
                fHeight = 175;
            }
            Date birthDate;
            Calendar cal = Calendar.getInstance();

            //Avoid invalid DoB.
            cal.setTimeInMillis(DateUtils.parseToMillis(birth, "yyyy-MM-dd"));
            // A parsed year below 1900, for example 1899-12-31, replaces both the Date and the
            // stored birth string with 1990-01-01.
            if (cal.get(Calendar.YEAR) < 1900) {
                String dob = "1990-01-01";
                birthDate = DateUtils.parseDate(dob, "yyyy-MM-dd");
                Log.d("dorlebex1", "parseUserInfo: " + birthDate);
                birth = dob;//set dob to 1990-01-01
            } else {
                birthDate = DateUtils.parseDate(birth, "yyyy-MM-dd");
            }

            // Updates the existing current user if the database has one, keeping its other fields;
            // otherwise it starts from a blank profile.
            UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();

            if (userProfile == null) {
                userProfile = new UserProfile();
            }

            userProfile.setFirstName(firstName);
            userProfile.setLastName(lastName);
            userProfile.setEmail(email);
            userProfile.setUserId(email);
            userProfile.setWeight(fWeight);
            userProfile.setHeight(fHeight);
            // Gender, Exercise_type and Metric must be numeric strings; code 1 means true for both
            // gender and metric.
            userProfile.setGender(Integer.parseInt(genderCode) == 1);
            userProfile.setExerciseType(Integer.parseInt(exerciseType));
            Log.e("dorlebex1", "parseUserInfo: " + birth);
            userProfile.setBirthday(birthDate);
            userProfile.setIconUrl(headUrl);

            userProfile.setMetric(Integer.parseInt(metric) == 1);

            // The profile is stored before Policy and Progress are parsed. A bad value in either
            // aborts after this save and leaves the account partly updated in memory but not
            // persisted.
            DatabaseManager.getInstance().saveUser(userProfile);

            // This is the same object as the account field, so these setters change the manager's
            // state directly.
            LoginAccount account = LoginAccountManager.getInstance().getAccount();
            account.setUserId(email);
            account.setFirstName(firstName);
            account.setLastName(lastName);
            account.setGenderCode(Integer.parseInt(genderCode));
            account.setBirth(birth);
            account.setPolicy(Integer.parseInt(policy));
            account.setHeight(fHeight);
            account.setWeight(fWeight);
            account.setMetric((Integer.parseInt(metric)));
            account.setExerciseType(Integer.parseInt(exerciseType));
            account.setHeadUrl(headUrl);
            account.setProgress(Integer.parseInt(progress));
            LoginAccountManager.getInstance().saveAccount();

            // Reached only when every parse above has succeeded.
            PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER_ID, email);

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * parse json else sign up success
     *
     * @param message :json data
     */
    public void parseLoginSuccess(Message message) {
        try {
            Log.d(PrefKeys.LOG_TAG, "parse login success \n" + message.obj.toString());

            Log.d("dorlebex0228", "parseLoginSuccessJson");

            // Session read before any change; it is written back unchanged when the result carries
            // an Email.
            com.dorlebex.hitfitpro.common.dao.UserProfile userProfile_sp = HitFitApplication.getInstance().getSession();


            LoginAccountManager loginAccountManager = LoginAccountManager.getInstance();

            LoginAccount ac = loginAccountManager.getAccount();
            setLoginInProgress(false);

            // State 3 is set on the shared account before parsing, and state 4 replaces it once
            // parsing completes.
            ac.setAccountState(3);

            if (message.obj instanceof JSONObject) {

                Log.d("dorlebex0228", "instance true");

            } else {
                Log.d("dorlebex0228", "instance false");
            }


            Log.d("dorlebex0228", "parseLoginSuccessJson  ** " + message.obj);

            // message.obj must be a JSONObject; any other type fails this cast, the exception is
            // only logged, and the in-memory account is left at state 3.
            JSONObject loginResultJson = (JSONObject) message.obj;

            if (loginResultJson.has("Email")) {
                String userMail = loginResultJson.getString("Email");
                HitFitApplication.getInstance().setSession(userProfile_sp);

                // The e-mail becomes the current user id before the database profile is looked up.
                PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER_ID, userMail);//Pref save current_user_id and use it well

                profile = DatabaseManager.getInstance().getCurrentUser();
                if (profile != null) {
                    Log.d("dorlebex0322account", "account manager parse before\t" + profile.toString());
                } else {
                    // With no stored profile, start from createDefaultProfile's values; its user
                    // id is then overwritten with the e-mail.
                    profile = createDefaultProfile();

                }

                profile.setEmail(userMail);
                profile.setUserId(userMail);
                DatabaseManager.getInstance().saveUser(profile);
                // Reloads after saving, so the field holds what the database now returns as the
                // current user.
                profile=DatabaseManager.getInstance().getCurrentUser();
                Log.d("dorlebex0228", "userid mail=" + userMail);

                ac.setUserId(userMail);
            }

            // The token is optional; when data or data.token is missing, the account keeps its
            // previous token.
            if (loginResultJson.has("data")) {
                if (loginResultJson.getJSONObject("data").has("token")) {
                    loginToken = loginResultJson.getJSONObject("data").getString("token");

                    Log.d("dorlebex0228", "loginToken received");
                    ac.setLoginToken(loginToken);
                }
            }

            ac.setAccountState(4);
            loginAccountManager.setAccount(ac);
            loginAccountManager.saveAccount();
            DatabaseManager.getInstance().saveUser(profile);
            Log.d("dorlebex0322account", "account manager parse \t" + profile.toString());

            com.dorlebex.hitfitpro.common.dao.UserProfile userProfile = HitFitApplication.getInstance().getSession();

            HitFitApplication.getInstance().setSession(userProfile);

            ac = LoginAccountManager.getInstance().getAccount();
            Log.d(PrefKeys.LOG_TAG, "parse json  account state \n" + ac.toString());

            com.dorlebex.hitfitpro.common.dao.UserProfile ups = HitFitApplication.getInstance().getSession();
            Log.d(PrefKeys.LOG_TAG, "parse json  account state \n" + ups.toString() + "\n\n");
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d("dorlebex_account", "parse exception" + e1.toString());
        }

    }

    /**
     * Builds an unsaved profile with fixed defaults: exercise type 3, gender true, weight 70 and
     * height 175, the same fallbacks parseUserInfo uses, plus the database's current user id.
     */
    public static UserProfile createDefaultProfile() {

        UserProfile userProfile = new UserProfile();

        userProfile.setExerciseType(3);
        userProfile.setGender(true);


        Calendar cal = Calendar.getInstance();

        // Calendar months start at 0, so this is 1 January 1990; hour, minute and second keep the
        // current time's values because set(year, month, date) leaves them unchanged.
        cal.set(1990, 0, 1);//set calendar to 1990-0-1

        userProfile.setBirthday(cal.getTime());
        userProfile.setWeight(70.0f);
        userProfile.setHeight(175.0f);
        userProfile.setUserId(DatabaseManager.getInstance().getCurrentUserId());
        return userProfile;
    }
}
