package com.dorlebex.hitfitpro.net.response;

/**
 * Json object of response data, form:
 * { "code":, "reason":, "data": {}}
 */
public class EmptyDataResponse extends BaseResponse {
    /**
     * Only the envelope fields are used.
     */
    public EmptyDataResponse(String res) {
        super(res);

    }
}
