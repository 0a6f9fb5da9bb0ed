/*
 * Parses a data object holding a ranked "list" of friends and a "request" list of pending friends
 * into two FriendEntity lists. Ranked entries carry identity fields from "info", plus today's
 * activity from "day" and total activity from "sum". Request entries carry only the identity
 * fields. Either key may be absent, which leaves that list empty.
 */
package com.dorlebex.hitfitpro.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;

public class RankListResponse extends BaseResponse {

    public final int kind = 1;
    private List<FriendEntity> rankList;
    private List<FriendEntity> requestList;

    public RankListResponse(String res) {
        super(res);

        try {
            // Parses the data text again as an object. If data is missing or is not an object,
            // this throws JSONException and control goes to the catch below.
            JSONObject dataJson = new JSONObject(json.getString("data"));

            // The lists are created only after "data" parses; on a JSONException the catch below
            // replaces them with empty lists.
            rankList = new ArrayList<FriendEntity>();
            requestList = new ArrayList<FriendEntity>();

            JSONArray requestArray = null;
            // The request and list keys are optional, but when present each must hold an array.
            if (dataJson.has("request")) {
                requestArray = dataJson.getJSONArray("request");
            }
            JSONArray listArray = null;
            if (dataJson.has("list")) {
                listArray = dataJson.getJSONArray("list");
            }
            // Any missing key throws and ends parsing, discarding the entries added so far; error
            // is set and code becomes -1.
            if (listArray != null && listArray.length() > 0) {
                for (int i = 0; i < listArray.length(); i++) {
                    FriendEntity friendEntity = new FriendEntity();
                    JSONObject jsonObject = listArray.getJSONObject(i);
                    // Every ranked entry must have info, and info must hold Email, Last_name and
                    // Head_url.
                    JSONObject infoObj = jsonObject.getJSONObject("info");
                    friendEntity.setUserId(infoObj.getString("Email"));
                    friendEntity.setName(infoObj.getString("Last_name"));
                    friendEntity.setHeadImg(infoObj.getString("Head_url"));

                    // The day object must be present, because getJSONObject throws rather than
                    // returning null. An empty day object leaves today's steps and distance at the
                    // entity's defaults.
                    JSONObject dayObj = jsonObject.getJSONObject("day");
                    if (dayObj != null && dayObj.length() > 0) {
                        friendEntity.setTodayStep(dayObj.getInt("Steps"));
                        // Distance is divided by 1000, so 2500 becomes 2.5.
                        friendEntity.setTodayDistance(dayObj.getDouble("Distance") / 1000);
                    }
                    JSONObject sumObj = jsonObject.getJSONObject("sum");
                    if (sumObj != null && sumObj.length() > 0) {
                        friendEntity.setTotalStep(sumObj.getInt("Steps"));
                        friendEntity.setTotalDistance(sumObj.getDouble("Distance") / 1000);
                        friendEntity.setTotalCal(sumObj.getDouble("Calorie"));
                        // Duration is divided by 60.0 so the result is not truncated by integer
                        // division; 90 becomes 1.5.
                        friendEntity.setTotalTime(sumObj.getInt("Duration") / 60.0);
                    }
                    rankList.add(friendEntity);

                }
            }

            // Request entries are parsed after the ranked list, so a bad request entry also
            // discards the ranked list already built.
            if (requestArray != null && requestArray.length() > 0) {
                for (int i = 0; i < requestArray.length(); i++) {
                    FriendEntity friendEntity = new FriendEntity();
                    JSONObject jsonObject = requestArray.getJSONObject(i);
                    JSONObject infoObj = jsonObject.getJSONObject("info");

                    friendEntity.setUserId(infoObj.getString("Email"));
                    friendEntity.setName(infoObj.getString("Last_name"));
                    friendEntity.setHeadImg(infoObj.getString("Head_url"));
                    requestList.add(friendEntity);
                }
            }
        } catch (JSONException e) {
            // errorType is left as the base parse set it; this catch does not set it to 2.
            e.printStackTrace();
            rankList = new ArrayList<FriendEntity>();
            requestList = new ArrayList<FriendEntity>();
            error = true;
            code = -1;
        }
    }

    public List<FriendEntity> getRankList() {
        return rankList;
    }

    public List<FriendEntity> getRequestList() {
        return requestList;
    }
}
