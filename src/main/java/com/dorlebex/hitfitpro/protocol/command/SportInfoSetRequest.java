/*
 * Builds the sportinfo_set request from a login token, a max heart value and a step target, all
 * set by the caller; toJson adds them to the shared JSON.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 设置用户的基本总体的运动目标信息 */

public class SportInfoSetRequest extends BaseRequest{
    private String keyLoginToken = "Login_token";
    private String loginToken ;
    private String keyMaxHeart = "Max_heart";
    private int maxHeart;
    private String keyStepTarget = "Step_target";
    private int stepTarget;



    public SportInfoSetRequest() {
        action = "sportinfo_set";
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setStepTarget(int stepTarget) {
        this.stepTarget = stepTarget;
    }

    @Override
    public String toJson() {
        String jsonFormatStr = "";
        try {
            // A token that was never set is null, and its key is left out.
            json.put(keyLoginToken, loginToken);
            // Unset ints are sent as 0 rather than omitted, since only null values drop a key.
            json.put(keyMaxHeart, maxHeart);
            json.put(keyStepTarget, stepTarget);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }
}
