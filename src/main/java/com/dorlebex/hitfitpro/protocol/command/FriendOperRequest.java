/*
 * Builds the friend_oper request. The constructor takes the login token from the current user, the
 * caller sets the target account and an int oper, and toJson sends all three with the shared
 * fields.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;

/** 好友操作 */

public class FriendOperRequest extends BaseRequest{
    private String keyLoginToken = "Login_token";
    private String loginToken;
    private String keyAccount = "Account";
    private String account;
    private String keyOper = "Oper";
    private int oper;
    // 操作类型
    public final int OPER_TYPE_0 = 0 ;
    public final int OPER_TYPE_1 = 1;
    public final int OPER_TYPE_2 = 2;
    public final int OPER_TYPE_3 = 3;


    public FriendOperRequest() {
        action = "friend_oper";
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        if(user != null){
            loginToken = user.getLoginToken();
        }
    }

    /**
     * Stored unchanged, unlike the lowercased emails of other requests.
     */
    public void setAccount(String email) {
        this.account = email;
    }

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    @Override
    public String toJson() {
        String jsonFormatStr="";
        try {
            json.put(keyLoginToken, loginToken);
            json.put(keyAccount, account);
            json.put(keyOper, oper);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFormatStr;
    }
}
