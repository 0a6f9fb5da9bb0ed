/*
 * Immutable wrapper for a token string; BaseService's Gson registers AccessTokenAdapter for this
 * type.
 */
package com.teldarix.stravazpot.authenticaton.model;

/**
 * The OAuth access token a sign-in gave the user; toString is the token text itself.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return token;
    }
}
