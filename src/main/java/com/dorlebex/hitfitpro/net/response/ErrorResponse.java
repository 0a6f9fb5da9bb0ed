/*
 * A reply type that relies on BaseResponse alone for code, reason and data.
 */
package com.dorlebex.hitfitpro.net.response;

public class ErrorResponse extends BaseResponse {

    public ErrorResponse(String res) {
        super(res);
    }
}
