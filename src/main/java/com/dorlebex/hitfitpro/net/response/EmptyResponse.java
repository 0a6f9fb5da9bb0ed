/*
 * Builds a response without parsing: error false, code 0, json null.
 */
package com.dorlebex.hitfitpro.net.response;

public class EmptyResponse extends BaseResponse {
    public EmptyResponse() {
        super();
    }
}
