/*
 * Lazily created singleton around one HashMap from keys to CharSequence values.
 */
package com.dorlebex.hitfitpro.common.receiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys and the values registered under them; SystemUtils.findKeyByValue looks a key up by its
 * value.
 */
public class ReceiverRegistry {
    private static ReceiverRegistry instance;
    private final Map<String, CharSequence> map = new HashMap<>();

    public static synchronized ReceiverRegistry getInstance() {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    /**
     * Returns the live map; HashMap allows null keys and values and keeps no order.
     */
    public Map<String, CharSequence> getMap() {
        return map;
    }
}
