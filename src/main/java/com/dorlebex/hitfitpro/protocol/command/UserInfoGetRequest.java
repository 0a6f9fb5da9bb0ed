/*
 * Builds the userinfo_get request, sending only the login token passed to setLoginToken; if it is
 * not set before toJson, the key is omitted.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 获取用户的基本个人信息 */

public class UserInfoGetRequest extends BaseRequest{
    private String keyLoginToken = "Login_token";
    private String loginToken ;



    public UserInfoGetRequest() {
        action = "userinfo_get";
    }

    public void setLoginToken(String loginToken){
        this.loginToken = loginToken;
    }

    @Override
    public String toJson() {
        String jsonFormatStr = "";
        try {
            json.put(keyLoginToken, loginToken);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }
}
