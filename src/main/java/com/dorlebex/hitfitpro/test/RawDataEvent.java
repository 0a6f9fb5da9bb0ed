/*
 * Carries one raw text-channel reply as a string, filled through setData.
 */
package com.dorlebex.hitfitpro.test;

/**
 * Posted with the text of every reply the watch sends on the text channel.
 */
public class RawDataEvent {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
