/*
 * Builds the friend_list request. It reads the login token from the database's current user at
 * construction and sends it as Login_token.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;

/** 刷新好友列表 */
public class FriendListRequest extends BaseRequest{


    private String keyLoginToken = "Login_token";
    private String loginToken;



    public FriendListRequest() {
        action = "friend_list";
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        // With no current user the token stays null, and toJson leaves Login_token out of the
        // JSON.
        if(user != null){
            loginToken = user.getLoginToken();
        }
    }


    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyLoginToken, loginToken);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
