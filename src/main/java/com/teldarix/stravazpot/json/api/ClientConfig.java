/*
 * Holds the access token that a client's calls authenticate with; it is set once at construction
 * and never changed.
 */
package com.teldarix.stravazpot.json.api;

import com.teldarix.stravazpot.authenticaton.model.AccessToken;

/**
 * What every call of a client needs: the user's access token, sent as an OAuth bearer token.
 */
public class ClientConfig {
    private final AccessToken accessToken;

    public ClientConfig(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
