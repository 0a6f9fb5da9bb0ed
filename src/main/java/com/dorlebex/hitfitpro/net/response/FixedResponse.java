/*
 * Parsed entirely by BaseResponse; it adds only a constant kind field equal to 1.
 */
package com.dorlebex.hitfitpro.net.response;

public class FixedResponse extends BaseResponse {
    public final int kind = 1;

    public FixedResponse(String res) {
        super(res);
    }
}
