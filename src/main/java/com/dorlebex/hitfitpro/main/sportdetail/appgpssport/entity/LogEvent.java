/*
 * Carries one text line, set only at construction, that SportTracker posts on EventBus.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity;

/**
 * common logs
 */

public class LogEvent {

    String message;

    public String getMessage() {
        return message;
    }

    public LogEvent(String message) {

        this.message = message;
    }
}
