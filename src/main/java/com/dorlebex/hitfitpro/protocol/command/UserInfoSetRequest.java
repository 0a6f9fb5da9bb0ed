/*
 * Builds the userinfo_set request, which carries the whole profile. Callers either set fields one
 * by one or call fillFromProfile with a UserProfile, and toJson then writes all fourteen keys into
 * the shared JSON. Primitive fields never set go out as 0 or false, while unset strings are left
 * out.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.UnitConverter;

/** 设置用户的基本个人信息 */

public class UserInfoSetRequest extends BaseRequest{
    private String keyLoginToken = "Login_token";
    private String loginToken ;
    private String keyFirstName = "First_name";
    private String firstName;
    private String keyLastName = "Last_name";
    private String lastName;
    private String keyHeadUrl = "Head_url";
    private String headUrl;
    private String keyGender = "Gender";
    /**
     * Gender is a boolean and is sent as a JSON true or false.
     */
    private boolean gender;
    private String keyBirth = "Birth";
    private String birth;
    private String keyHeight = "Height";
    private float height;
    private String keyWeight = "Weight";
    private float weight;
    private String keyCity = "City";
    private String city;
    private String keyMaxHeart = "Max_heart";
    private int maxHeart;
    private String keyExerciseType = "Exercise_type";
    private int exerciseType;
    private String keyMetric = "Metric";
    private int metric;
    private String keyProgress = "Progress";
    private int progress;
    private String keyPolicy = "Policy";
    private int policy;


    public UserInfoSetRequest() {
        action = "userinfo_set";
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    /**
     * Copies every profile field except city, which only setCity supplies. The birthday passes
     * through DateUtils.formatDate, and metric, which has no setter, is read here from
     * UnitConverter.isImperial with the application instance. A null user throws on the first
     * getter.
     */
    public void fillFromProfile(UserProfile user) {
        setLoginToken(user.getLoginToken());
        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setHeadUrl(user.getIconUrl());
        setGender(user.getGender());
        setBirth(DateUtils.formatDate(user.getBirthday()));
        setHeight(user.getHeight());
        setWeight(user.getWeight());
        setMaxHeart(user.getMax_heart());
        setExerciseType(user.getExerciseType());
        setProgress(user.getProgress());
        setPolicy(user.getPolicy());
        // This is the only assignment to metric, so without fillFromProfile it is sent as 0.
        metric = UnitConverter.isImperial(HitFitApplication.getInstance());
    }

    @Override
    public String toJson() {
        String jsonFormatStr = "";
        try {
            json.put(keyLoginToken, loginToken);
            json.put(keyFirstName, firstName);
            json.put(keyLastName, lastName);
            json.put(keyHeadUrl, headUrl);
            json.put(keyGender, gender);
            json.put(keyBirth, birth);
            // The float height and weight widen to double for put, so their JSON text shows the
            // double value; for example, 1.7f is written as 1.7000000476837158.
            json.put(keyHeight, height);
            json.put(keyWeight, weight);
            json.put(keyCity, city);
            json.put(keyMaxHeart, maxHeart);
            json.put(keyExerciseType, exerciseType);
            json.put(keyMetric, metric);
            json.put(keyProgress, progress);
            json.put(keyPolicy, policy);
            // The keys stay in the shared json, so calling toJson again after a setter sends the
            // new value, and a string field reset to null removes its key.
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }
}
