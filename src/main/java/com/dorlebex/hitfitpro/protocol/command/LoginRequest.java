/*
 * Builds the login request from an email, a raw password and an int login type. toJson sends the
 * email, the md5 of the password, the type, and the third-party token and code fields.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.util.CommonUtils;

/** 登录 */
public class LoginRequest extends BaseRequest{
    // 登录类型
    public final int LOGIN_TYPE_0 = 0;
    public final int LOGIN_TYPE_1 = 1;
    public final int LOGIN_TYPE_2 = 2;
    public final int LOGIN_TYPE_3 = 3;
    public final int LOGIN_TYPE_4 = 4;
    public final int LOGIN_TYPE_5 = 5;


    private String keyEmail = "Email";
    private String email;
    private String keyPassword = "Password";
    private String password;
    private String keyLoginType = "Login_type";
    private int loginType= LOGIN_TYPE_0;
    private String keyThirdToken = "Third_token";
    private String thirdToken;
    private String keyCode = "Code";
    private String code;


    public LoginRequest() {
        action = "login";
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Lowercased, so getEmail returns the same text that is sent.
        this.email = email.toLowerCase();
    }

    /**
     * Kept raw in memory; only toJson hashes it, so each call hashes the current value.
     */
    public void setPassword(String password) {
        this.password = password;

    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }


    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyEmail, email);
            json.put(keyPassword, CommonUtils.md5(password));
            json.put(keyLoginType, loginType);
            json.put(keyThirdToken, thirdToken);
            json.put(keyCode, code);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
