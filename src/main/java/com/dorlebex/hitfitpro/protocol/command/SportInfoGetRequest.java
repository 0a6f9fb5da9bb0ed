/*
 * Builds the sportinfo_get request, sending only the login token given to setLoginToken. It does
 * not read the token from the database itself, so the token must be set before toJson.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 获取用户的基本总体的运动目标信息 */

public class SportInfoGetRequest extends BaseRequest{
    private String keyLoginToken = "Login_token";
    private String loginToken ;

    public SportInfoGetRequest() {
        action = "sportinfo_get";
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
