/*
 * Builds the account_del request: the caller passes a login token to setToken, and toJson adds it
 * under Login_token to the shared JSON that already holds the device and app fields.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 注销账户 */

public class AccountDeleteRequest extends BaseRequest{

    private String keyToken = "Login_token";
    private String token;

    public AccountDeleteRequest() {
        action = "account_del";
    }

    public void setToken(String token){
        this.token = token ;
    }

    @Override
    public String toJson() {
        String jsonFormatStr = "";
        try {
            json.put(keyToken, token);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }
}
