/*
 * Parses data as an array of ranked friends into a FriendEntity list. Each entry has a name, an
 * email, a head image and an integer mark.
 */
package com.dorlebex.hitfitpro.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;

public class RankResponse extends BaseResponse {

    public final int kind = 1;

    private List<FriendEntity> rankList;

    public RankResponse(String res) {
        super(res);

        try {

            // The list is created first, so a JSONException partway through keeps the entries
            // parsed before it. In that case error stays unset and only a stack trace is printed.
            rankList = new ArrayList<FriendEntity>();
            // getString returns the array's JSON text, which the next line parses again.
            String dataArr = json.getString("data");

            JSONArray listArray = new JSONArray(dataArr);
            if (listArray != null && listArray.length() > 0) {
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject jsonObject = listArray.getJSONObject(i);
                    FriendEntity friendEntity = new FriendEntity();

                    friendEntity.setName(jsonObject.getString("Last_name"));
                    friendEntity.setUserId(jsonObject.getString("Email"));
                    friendEntity.setHeadImg(jsonObject.getString("Head_url"));
                    friendEntity.setMark(jsonObject.getInt("mark"));
                    rankList.add(friendEntity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<FriendEntity> getRankList() {
        return rankList;
    }

}
