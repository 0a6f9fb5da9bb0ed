/*
 * Builds the sport_day upload from local data at construction: the bound device code, the firmware
 * note of the device that matches the bound address, and the totals of the latest daily-steps
 * record with the current user's token. toJson only serializes these fields, so the request
 * reflects the database at the moment it was created.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;

/** 每日运动数据上传 */

public class SportDayRequest extends BaseRequest{
    private  String keyLoginToken = "Login_token";
    private  String loginToken;
    private  String keyBandName = "Band_name";
    private  String bandName;
    private String keyFirmVer = "Firm_ver";
    private String firmVer;
    private String keyYear = "Year";
    private int year;
    private String keyMonth = "Month";
    private int month;
    private String keyDay = "Day";
    private int day;
    private String keyWeek = "Week";
    private int week;
    private String keyCalorie = "Calorie";
    private double calorie;
    private String keySteps = "Steps";
    private int steps;
    private String keyDistance = "Distance";
    private double distance;
    private String keyDuration = "Duration";
    private int duration;


    public SportDayRequest() {
        action = "sport_day";
        bandName = BoundDeviceManager.getInstance().getBindedCode();
        Activity2 device = DatabaseManager.getInstance().findDevice(BoundDeviceManager.getInstance().getDeviceAddress());
        // A device not found in the database sends the literal firmware text unknow.
        if(device!=null){
            firmVer = device.getNote();
        }else {
            firmVer = "unknow";
        }
        DailySteps daily = DatabaseManager.getInstance().findLatestDailySteps();
        // With no daily record the numbers stay 0. The token lookup comes after this return, so
        // the request then also carries no Login_token.
        if (daily == null) {
            return;
        }
        year = daily.getYear();
        month = daily.getMonth();
        day = daily.getDay();
        // Week is always sent as 0, whatever the record's date.
        week = 0;
        calorie = daily.getTotalCalorie();
        steps = daily.getTotalSteps();
        distance = daily.getTotalDistance();
        duration = daily.getTotalActiveTime();
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        if(user != null){
            loginToken = user.getLoginToken();
        }
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyLoginToken, loginToken);
            json.put(keyBandName, bandName);
            json.put(keyFirmVer, firmVer);
            json.put(keyYear, year);
            json.put(keyMonth, month);
            json.put(keyDay, day);
            json.put(keyWeek, week);
            // put with a double throws JSONException for NaN or infinite values; the catch prints
            // it, and an empty string is returned.
            json.put(keyCalorie, calorie);
            json.put(keySteps, steps);
            json.put(keyDistance, distance);
            json.put(keyDuration, duration);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
