package com.valbelia.command;

/**
 * listener to pass command results
 */
public interface ResultListener {
    /**
     * The identifier says which command the result is for. The arguments carry any decoded values,
     * and their meaning depends on the identifier.
     */
    void onResult(int identifier, boolean success, Object... argument);
}
