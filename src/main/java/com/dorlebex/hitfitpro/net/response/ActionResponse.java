/*
 * Wraps a server reply that BaseResponse parses fully; it adds no fields.
 */
package com.dorlebex.hitfitpro.net.response;

public class ActionResponse extends BaseResponse {

    public ActionResponse(String res) {
        super(res);
    }
}
