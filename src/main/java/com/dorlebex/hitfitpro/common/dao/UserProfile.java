/*
 * Holds a user's profile and device settings as a serializable bean, with body data kept as
 * strings, time windows as ints, and device and city identifiers alongside. Most accessors read or
 * write one field directly. A few getters return a fallback when the stored value is blank, so
 * callers get a default user id, an empty string, or a localized "unknown" device name instead.
 * WeatherService reads the application's session copy of this object, sets its cityId after
 * parsing a forecast, and stores it back.
 */
package com.dorlebex.hitfitpro.common.dao;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;

import java.io.Serializable;

public class UserProfile implements Serializable {
	/**
	 * Java serialization compares this value, so changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -967235860255927968L;

	/**
	 * Blank by default, so getCurrentUserId falls back to PrefKeys.DEFAULT_USER_ID until a real id
	 * is stored.
	 */
	private String currentUserId = "";
	private String userPortraitUri;// 用户的头像URI

	private int uid = 0;
	private String nick_name = "";
	/**
	 * Birth, sex, height and weight start with string defaults, so a profile built with the
	 * no-argument constructor already has usable body data.
	 */
	private String birth = "1990/01/01";
	private String sex = "1";
	private String height = "175";
	private String weight = "70";
	private int targetSteps = 0;

	private int start_time = 0;
	private int end_time = 0;
	private String sleepStartTime;
	private String sleepEndTime;

	/**
	 * Default active window used until a setter replaces it; the shown code applies no range check
	 * to these ints.
	 */
	private int active_start_time = 8;
	private int active_end_time = 20;

	/**
	 * Left at the int default of 0 unless setExercie_type is called.
	 */
	private int exercie_type;
	private String deviceImagePath = "";
	private String heartrate;
	private String alarm;
	private String battery;

	private String url = "";

	private String unit = "";

	private String currentDeviceId = "";

	private String bluetoothDeviceId = "";
	private String bluetoothDeviceName = "";

	private String cityId = "";//用户所在城市的ID

	public UserProfile(){}

	/**
	 * The imageUri argument goes into deviceImagePath, not userPortraitUri. Fields without a
	 * parameter here keep their initializers, for example active_start_time stays 8.
	 */
	public UserProfile(int uid, String nickName, String sex, String birth, String height,
					   String weight, String imageUri, String unit) {
		this.uid = uid;
		this.nick_name = nickName;
		this.sex = sex;
		this.birth = birth;
		this.height = height;
		this.weight = weight;
		this.deviceImagePath = imageUri;
		this.unit = unit;
	}

	public UserProfile(int uid, String nickName, String sex, String birth, String height,
			String weight, String unit) {
		// Delegates with an empty image path, so deviceImagePath becomes "".
		this(uid, nickName, sex, birth, height, weight, "", unit);
	}

	public String getUserPortraitUri() {
		return userPortraitUri;
	}

	public void setUserPortraitUri(String userPortraitUri) {
		this.userPortraitUri = userPortraitUri;
	}

	/**
	 * Whatever CommonUtils.isBlank treats as blank is replaced by PrefKeys.DEFAULT_USER_ID.
	 * WeatherService.saveCityId relies on this default id to decide whether a user's city should
	 * be uploaded.
	 */
	public String getCurrentUserId() {
		if(CommonUtils.isBlank(currentUserId)){
			return PrefKeys.DEFAULT_USER_ID;
		}
		return currentUserId;
	}

	public void setCurrentDeviceId(String currentDeviceId) {
		this.currentDeviceId = currentDeviceId;
	}

	public int getExercie_type() {
		return exercie_type;
	}

	public void setExercie_type(int exercie_type) {
		this.exercie_type = exercie_type;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public String getSleepStartTime() {
		return this.sleepStartTime;
	}

	public void setSleepStartTime(String sleepStartTime) {
		this.sleepStartTime = sleepStartTime;
	}

	public String getSleepEndTime() {
		return sleepEndTime;
	}

	public void setSleepEndTime(String sleepEndTime) {
		this.sleepEndTime = sleepEndTime;
	}

	public String getHeartrate() {
		return this.heartrate;
	}

	public void setHeartrate(String heartrate) {
		this.heartrate = heartrate;
	}

	public String getAlarm() {
		return this.alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getBattery() {
		return this.battery;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getTargetSteps() {
		return this.targetSteps;
	}

	public void setTargetSteps(int targetSteps) {
		this.targetSteps = targetSteps;
	}

	/**
	 * Falls back to the common_unknown string resource, resolved through the application instance
	 * on every call. This needs HitFitApplication to be initialized before the getter runs.
	 */
	public String getBluetoothDeviceName() {
		if(CommonUtils.isBlank(this.bluetoothDeviceName)){
			return HitFitApplication.getInstance().getBaseContext().getResources().getString(R.string.common_unknown);
		}
		return this.bluetoothDeviceName;
	}

	public void setBluetoothDeviceName(String bluetoothDeviceName) {
		this.bluetoothDeviceName = bluetoothDeviceName;
	}

	/**
	 * Blank ids come back as "", so callers can compare or concatenate the result without special
	 * handling.
	 */
	public String getBluetoothDeviceId() {
		if(CommonUtils.isBlank(this.bluetoothDeviceId)){
			return "";
		}
		return this.bluetoothDeviceId;
	}

	public void setBluetoothDeviceId(String bluetoothDeviceId) {
		this.bluetoothDeviceId = bluetoothDeviceId;
	}

	/**
	 * Same blank-to-empty rule as getBluetoothDeviceId.
	 */
	public String getNick_name() {
		if(CommonUtils.isBlank(this.nick_name)){
			return "";
		}
		return this.nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	/**
	 * Returns "" when the stored sex is blank; otherwise returns the stored string unchanged.
	 */
	public String getSex() {
		return CommonUtils.defaultIfBlank(this.sex, "");
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return CommonUtils.defaultIfBlank(this.birth, "");
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	/**
	 * Unlike getSex and getBirth, height and weight are returned exactly as stored, with no blank
	 * fallback.
	 */
	public String getHeight() {
		return this.height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return this.weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Written by WeatherService after a forecast parse, on the application's session object.
	 */
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getActive_start_time() {
		return active_start_time;
	}

	public void setActive_start_time(int active_start_time) {
		this.active_start_time = active_start_time;
	}

	public int getActive_end_time() {
		return active_end_time;
	}

	public void setActive_end_time(int active_end_time) {
		this.active_end_time = active_end_time;
	}

	/**
	 * Returns the same literal as the serialVersionUID field, so both must be changed together.
	 */
	public static long getSerialVersionUID() {
		return -967235860255927968L;
	}
}
