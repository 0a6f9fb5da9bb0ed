/*
 * Wraps the friend_oper reply string in the BaseResponse envelope and records in oper which
 * operation the reply answers.
 */
package com.dorlebex.hitfitpro.net.response;

/**
 * Reply to friend_oper: only the envelope, tagged with the operation it answers.
 */
public class AddFriendResponse extends BaseResponse {

    private int oper;

    public AddFriendResponse(String res) {
        super(res);
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
