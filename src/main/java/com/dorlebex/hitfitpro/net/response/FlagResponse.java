/*
 * Parsed entirely by BaseResponse; its only addition is a constant kind of 1.
 */
package com.dorlebex.hitfitpro.net.response;

public class FlagResponse extends BaseResponse {
    public final int kind = 1;

    public FlagResponse(String res) {
        super(res);
    }
}
