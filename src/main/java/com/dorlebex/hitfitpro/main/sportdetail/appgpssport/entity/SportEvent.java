/*
 * Generic EventBus event with an int type, an optional int value and an optional data object;
 * SportTracker posts one with type 7 after saving, with the record id as a boxed Long.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity;

/**
 * A GPS sport event
 */

public class SportEvent {

    int type;
    int value;
    Object data;

    public int getType() {
        return type;
    }
    public SportEvent() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public SportEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public SportEvent(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
