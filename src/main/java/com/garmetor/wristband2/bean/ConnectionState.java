/*
 * The two link states published by observeConnectionState; CONNECTED is the state that starts
 * set-up.
 */
package com.garmetor.wristband2.bean;

public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
