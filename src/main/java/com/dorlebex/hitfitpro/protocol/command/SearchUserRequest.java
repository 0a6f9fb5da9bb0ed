/*
 * Builds the search_user request. The constructor reads the login token from the current user, the
 * caller sets the name to search for, and toJson sends both.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;

/** 搜索用户 */
public class SearchUserRequest extends BaseRequest{


    private String keyLoginToken = "Login_token";
    private String loginToken;
    private String keyName = "Name";
    private String name;



    public SearchUserRequest() {
        action = "search_user";
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        // With no current user the token stays null, and a null token or name is left out of the
        // JSON rather than sent as null.
        if(user != null){
            loginToken = user.getLoginToken();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyLoginToken, loginToken);
            json.put(keyName, name);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
