/*
 * Holds one account's profile and session values as a plain serializable bean with no logic of its
 * own; every field starts as null or 0 until a setter or deserialization fills it.
 */
package com.dorlebex.hitfitpro.login.model;

import java.io.Serializable;

/**
 * The logged-in account as the server describes it; LoginAccountManager keeps it in prefs under
 * PrefKeys.KEY_ACCOUNT. Account state: 0 logged in, 1 guest, 3 and 4 set by the register and
 * login paths.
 */
public class LoginAccount implements Serializable {
    /**
     * A fixed serialVersionUID lets stored instances keep deserializing after compatible field
     * changes, instead of failing on a computed version mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String firstName;
    private String lastName;
    private String birth;
    /**
     * Stored as a numeric code rather than a boolean, so values beyond two are not rejected here.
     */
    private int genderCode;
    private String headUrl;
    private float height;
    private float weight;
    private int maxHeart;
    private int exerciseType;
    private int metric;
    private int policy;
    private int progress;
    private String loginToken;
    /**
     * Set only through setAccountState; no getter is declared, so callers cannot read it back from
     * this class.
     */
    private int accountState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(int genderCode) {
        this.genderCode = genderCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }
}
