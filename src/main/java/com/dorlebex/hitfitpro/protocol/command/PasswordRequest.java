/*
 * Builds the password request that sets a new password. The caller supplies the email, new
 * password and code, and toJson sends the email, the md5 of the password and the code.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.util.CommonUtils;

/** 设置新密码 */
public class PasswordRequest extends BaseRequest{

    private String keyEmail = "Email";
    private String email;
    private String keyPassword = "Password";
    private String password;
    private String keyCode = "Code";
    private String code;

    public PasswordRequest() {
        action = "password";
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Lowercased with the default locale, and getEmail returns the lowercased form.
        this.email = email.toLowerCase();
    }
    public String getPassword() {
        return password;
    }

    /**
     * Stored raw, so getPassword returns the plain text; the hash exists only in the toJson
     * output.
     */
    public void setPassword(String password) {
        this.password = password;

    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyEmail, email);
            json.put(keyPassword, CommonUtils.md5(password));
            json.put(keyCode, code);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
