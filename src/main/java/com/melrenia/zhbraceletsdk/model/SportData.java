package com.melrenia.zhbraceletsdk.model;

import java.util.List;

public class SportData {
    private String name;
    private float distance;
    private float speed;
    private int duration;
    /**
     * A raw List, so the element type is unchecked. setPoints keeps the caller's list, not a copy,
     * so later changes to it show here.
     */
    private List points;

    public SportData() {
    }

    public SportData(String name, float distance, float speed, int duration, List points) {
        setName(name);
        setDistance(distance);
        setSpeed(speed);
        setDuration(duration);
        setPoints(points);
    }

    public String getName() {
        return name;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List points) {
        this.points = points;
    }

    public float getDistance() {
        return distance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public int getDuration() {
        return duration;
    }

    public List getPoints() {
        return points;
    }

}
