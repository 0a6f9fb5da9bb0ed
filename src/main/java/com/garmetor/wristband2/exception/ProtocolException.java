/*
 * Checked exception whose message names the failing parser and the packet's cmdId, key and payload
 * length.
 */
package com.garmetor.wristband2.exception;

import com.garmetor.wristband2.packet.Packet;

/**
 * A response that cannot be read as the command expects.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String parser, Packet packet) {
        super(parser + ": " + packet);
    }
}
