/*
 * Holds one user's account and body profile as a serializable mutable bean: name, contact and icon
 * strings, a birthday, gender and metric flags, height and weight floats, a maximum heart rate,
 * third-party account ints, three timestamps, and progress, policy and a login token. The two full
 * constructors differ only in those last three: the eighteen-argument one leaves progress and
 * policy at 0 and loginToken null, while the twenty-one-argument one sets them. Getters and
 * setters copy values straight in and out with no checks. gender and metric each have both an is-
 * reader and a get- reader over the same field.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户数据Model类
 * userId String
 * email String 邮箱
 * iconUrl String 头像url
 * birthday Date 出生日期
 * gender boolean 性别
 * metric boolean 单位:公制/英制
 * height float 身高
 * weight float 体重
 * thirdPartyType int 第三方的账号类型
 * thirdAccount int 第三方账号
 * createTime 数据创建时间
 * updateTime 数据更新时间
 */
public class UserProfile implements Serializable {
    /**
     * Explicit serialization id; serialized instances read back only while this value stays
     * unchanged, and editing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 536871008;

    /**
     * The only identifier here, and unlike the other models it is a String with no separate
     * numeric record id.
     */
    private String userId;
    private String firstName; // 名
    private String lastName; // 姓
    private String iconUrl;
    private String email;
    private String phone;
    /**
     * The Date reference is stored and returned as is, so mutating the Date from getBirthday
     * alters this profile.
     */
    private Date birthday;
    /**
     * A boolean rather than a code, so only two values fit, and an unset profile reads as false.
     */
    private boolean gender;
    /**
     * false by default; setMetric only flips the flag and never converts height or weight, so
     * those must be rewritten by the caller when the unit system changes.
     */
    private boolean metric;
    private int exerciseType;
    private float height;
    private float weight;
    /**
     * Stored as given and 0 when unset; nothing here derives it from birthday or any other field.
     */
    private int max_heart;
    private int thirdPartyType;
    /**
     * An int, so it can hold values only up to 2147483647.
     */
    private int thirdAccount;
    private long createTime;
    private long updateTime;
    private long uploadTime;
    /**
     * progress and policy stay 0 unless the twenty-one-argument constructor or their own setters
     * set them.
     */
    private int progress;
    private int policy;
    /**
     * A plain String like the other fields, and toString includes it in its output.
     */
    private String loginToken; // 登录Token

    /**
     * Leaves progress and policy at 0 and loginToken null; use the twenty-one-argument constructor
     * or the setters to fill them.
     */
    public UserProfile(String userId, String firstName, String lastName, String iconUrl, String email, String phone, Date birthday, boolean gender, boolean metric, int exerciseType, float height, float weight, int max_heart, int thirdPartyType, int thirdAccount, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.iconUrl = iconUrl;
        this.email = email;
        this.phone = phone;
        this.birthday = birthday;
        this.gender = gender;
        this.metric = metric;
        this.exerciseType = exerciseType;
        this.height = height;
        this.weight = weight;
        this.max_heart = max_heart;
        this.thirdPartyType = thirdPartyType;
        this.thirdAccount = thirdAccount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Gives an empty profile: references null, booleans false, numbers 0, for setters to fill.
     */
    public UserProfile() {
    }

    public UserProfile(String userId, String firstName, String lastName, String iconUrl, String email, String phone, Date birthday, boolean gender, boolean metric, int exerciseType, float height, float weight, int max_heart, int thirdPartyType, int thirdAccount, long createTime, long updateTime, long uploadTime, int progress, int policy, String loginToken) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.iconUrl = iconUrl;
        this.email = email;
        this.phone = phone;
        this.birthday = birthday;
        this.gender = gender;
        this.metric = metric;
        this.exerciseType = exerciseType;
        this.height = height;
        this.weight = weight;
        this.max_heart = max_heart;
        this.thirdPartyType = thirdPartyType;
        this.thirdAccount = thirdAccount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.progress = progress;
        this.policy = policy;
        this.loginToken = loginToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public Date getBirthday() {
        return birthday;
    }

    /**
     * Reads the same field as getGender, so both readers always agree.
     */
    public boolean isGender() {
        return gender;
    }

    public boolean isMetric() {
        return metric;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public int getMax_heart() {
        return max_heart;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public int getThirdAccount() {
        return thirdAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * The get- form of isGender over the one gender field; setGender changes what both return.
     */
    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    /**
     * The get- form of isMetric over the one metric field; setMetric changes what both return.
     */
    public boolean getMetric() {
        return metric;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setMax_heart(int max_heart) {
        this.max_heart = max_heart;
    }

    public void setThirdPartyType(int thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public void setThirdAccount(int thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPolicy() {
        return policy;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    @Override
    public String toString() {
        // Prints every instance field under the label "User{", quoting only the String fields.
        // birthday goes through Date's own toString, and height prints as a float, so 170 shows as
        // 170.0.
        return "User{" +
                "userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", metric=" + metric +
                ", exerciseType=" + exerciseType +
                ", height=" + height +
                ", weight=" + weight +
                ", max_heart=" + max_heart +
                ", thirdPartyType=" + thirdPartyType +
                ", thirdAccount=" + thirdAccount +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                ", progress=" + progress +
                ", policy=" + policy +
                ", loginToken='" + loginToken + '\'' +
                '}';
    }
}
