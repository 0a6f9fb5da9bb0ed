/*
 * A reply type whose code, reason and data come straight from BaseResponse.
 */
package com.dorlebex.hitfitpro.net.response;

public class MessageResponse extends BaseResponse {

    public MessageResponse(String res) {
        super(res);
    }

}
