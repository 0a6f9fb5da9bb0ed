/*
 * Holds one friend's ranking record: profile image, user id, name, last update time, today's steps
 * and distance, and running totals of steps, distance, time and calories, plus a mark. Instances
 * are built through either full constructor or the no-arg constructor followed by setters, and are
 * Serializable. totalTime is accepted and returned as a double but kept internally as an int.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.entity;

import java.io.Serializable;

public class FriendEntity implements Serializable {
    String headImg;
    String userId;              //用户id
    String name;
    long updateTime;            //最后更新的时间（Long）
    int todayStep;          //今日步数
    double todayDistance;       //今日距离
    long totalStep;         //总步数
    double totalDistance;       //总距离
    /**
     * Stored as an int even though every constructor, setter and getter uses double. Incoming
     * values are truncated toward zero (95.9 becomes 95), and values beyond int range saturate to
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    int totalTime;
    double totalCal;            //总卡路里
    /**
     * No constructor sets this, so it stays 0 until setMark is called.
     */
    int mark;


    /**
     * Leaves every field at its Java default (null strings, zero numbers) for callers that fill
     * the record through setters.
     */
    public FriendEntity() {
    }

    /**
     * Leaves userId null and mark 0; headImg comes before name here, unlike the field order.
     */
    public FriendEntity(String headImg, String name, long updateTime, int todayStep,
                        double todayDistance, long totalStep, double totalDistance,
                        double  totalTime, double totalCal) {
        this.headImg = headImg;
        this.name = name;
        this.updateTime = updateTime;
        this.todayStep = todayStep;
        this.todayDistance = todayDistance;
        this.totalStep = totalStep;
        this.totalDistance = totalDistance;
        this.totalTime = (int)totalTime;
        this.totalCal = totalCal;
    }

    /**
     * Same as the constructor above, with userId taken as the first argument.
     */
    public FriendEntity(String userId, String headImg, String name, long updateTime, int todayStep, double todayDistance, long totalStep, double totalDistance, double  totalTime, double totalCal) {
        this.userId = userId;
        this.headImg = headImg;
        this.name = name;
        this.updateTime = updateTime;
        this.todayStep = todayStep;
        this.todayDistance = todayDistance;
        this.totalStep = totalStep;
        this.totalDistance = totalDistance;
        this.totalTime = (int)totalTime;
        this.totalCal = totalCal;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    public double getTodayDistance() {
        return todayDistance;
    }

    public void setTodayDistance(double todayDistance) {
        this.todayDistance = todayDistance;
    }

    public long getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(long totalStep) {
        this.totalStep = totalStep;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Returns the truncated whole number widened back to double, so a stored 95.9 reads back as
     * 95.0.
     */
    public double getTotalTime() {
        return totalTime;
    }

    /**
     * Casts to int, so any fractional part is dropped before storing.
     */
    public void setTotalTime(double totalTime) {
        this.totalTime = (int)totalTime;
    }

    public double getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(double totalCal) {
        this.totalCal = totalCal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
    @Override
    public String toString() {
        // Prints all eleven fields, listing userId first.
        return "FriendEntity{" +
                "userId='" + userId + '\'' +
                ", headImg='" + headImg + '\'' +
                ", name='" + name + '\'' +
                ", updateTime=" + updateTime +
                ", todayStep=" + todayStep +
                ", todayDistance=" + todayDistance +
                ", totalStep=" + totalStep +
                ", totalDistance=" + totalDistance +
                ", totalTime=" + totalTime +
                ", totalCal=" + totalCal +
                ", mark=" + mark +
                '}';
    }
}
