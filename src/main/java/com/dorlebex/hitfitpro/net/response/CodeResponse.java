/*
 * A reply type that adds nothing to BaseResponse's parsing of code, reason and data.
 */
package com.dorlebex.hitfitpro.net.response;

public class CodeResponse extends BaseResponse {

    public CodeResponse(String res) {
        super(res);
    }

}
