/*
 * Lists three goal kinds, each holding a fixed int code from 0 to 2.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity;

public enum  GoalType {

    DISTANCE(0),

    TIME(1),

    CALORIE(2);

    private int value = 0;

    private GoalType(int value) { //必须是private的，否则编译错误
        this.value = value;
    }
}
