package com.dorlebex.hitfitpro.net.response;

/**
 * Only the envelope fields are used.
 */
public class ResultResponse extends BaseResponse {

    public ResultResponse(String res) {
        super(res);
    }
}
