/*
 * Carries up to three integer goal values as a change event; the one-argument constructor leaves
 * second and third at zero.
 */
package com.dorlebex.hitfitpro.common.widget.goalssleeppicker;

/**
 * 改变计划显示值的事件
 */
public class GoalChangedEvent {
    private int first;
    private int second;
    private int third;

    public GoalChangedEvent(int first,int second,int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public GoalChangedEvent(int first) {
        this.first = first;
    }
}
