/*
 * Builds the email_code request from an email and an int oper set by the caller, and toJson adds
 * both to the shared JSON.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 获取邮箱验证码 */
public class EmailCodeRequest extends BaseRequest{

    private String keyEmail = "Email";
    private String email;
    private String keyOper = "Oper";
    private int oper;


    public EmailCodeRequest() {
        action = "email_code";
    }

    public void setEmail(String email) {
        this.email = email.toLowerCase();
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyEmail, email);
            json.put(keyOper, oper);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
