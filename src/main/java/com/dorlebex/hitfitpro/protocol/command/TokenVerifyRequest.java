/*
 * Builds the token_verify request. It takes the current user's login token at construction and
 * sends it under Token, not the Login_token key the other requests use.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;

/** 查看token是否失效 */

public class TokenVerifyRequest extends BaseRequest{
    private String keyToken = "Token";
    private String token;

    public TokenVerifyRequest() {
        action = "token_verify";
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        // With no current user there is no token, so the JSON carries only the shared device and
        // app fields.
        if(user != null){
            token = user.getLoginToken();
        }
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyToken, token);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
