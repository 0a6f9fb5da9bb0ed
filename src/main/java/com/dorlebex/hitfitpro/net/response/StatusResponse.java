package com.dorlebex.hitfitpro.net.response;

/**
 * Only the envelope fields are used.
 */
public class StatusResponse extends BaseResponse {
    public StatusResponse(String res) {
        super(res);
    }
}
