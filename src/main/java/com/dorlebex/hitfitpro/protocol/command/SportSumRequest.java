/*
 * Builds the sport_sum upload of lifetime totals. The constructor reads calorie, steps, distance
 * and active time from the database summary map and the token from the current user, and toJson
 * sends them.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;

import java.util.Map;

/** 运动汇总数据上传 */

public class SportSumRequest extends BaseRequest{
    private  String keyLoginToken = "Login_token";
    private  String loginToken;
    private String keyCalorie = "Calorie";
    private double totalCalorie;
    private String keySteps = "Steps";
    private int totalSteps;
    private String keyDistance = "Distance";
    private double totalDistance;
    private String keyDuration = "Duration";
    private int activeTime;

    public SportSumRequest() {
        action = "sport_sum";
        Map<String, Object> map = DatabaseManager.getInstance().getTotalSummary();
        // These casts unbox the map values outside any try, so a missing key or a value of another
        // boxed type throws out of the constructor; an Integer under total_calorie, for example,
        // fails the double cast.
        totalCalorie = (double)map.get("total_calorie");
        totalSteps = (int)map.get("total_steps");
        totalDistance = (double)map.get("total_distance");
        activeTime = (int)map.get("active_time");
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
            json.put(keyCalorie, totalCalorie);
            json.put(keySteps, totalSteps);
            json.put(keyDistance, totalDistance);
            // Active time goes out under the Duration key.
            json.put(keyDuration, activeTime);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
