/*
 * Checked exception whose message lists the unanswered command's bytes, as printed by
 * Arrays.toString.
 */
package com.garmetor.wristband2.exception;

import java.util.Arrays;

/**
 * The wristband did not acknowledge a command after every retry.
 */
public class CommandTimeoutException extends Exception {

    public CommandTimeoutException(byte[] sentBytes) {
        super("No acknowledgement for " + Arrays.toString(sentBytes));
    }
}
