package com.melrenia.zhbraceletsdk.model;

import java.util.List;

public class SportData {
    private String date;
    private float distance;
    private float calories;
    private int steps;
    /**
     * A raw List, so the element type is unchecked. setData keeps the caller's list, not a copy,
     * so later changes to it show here.
     */
    private List data;

    public SportData() {
    }

    public SportData(String date, float distance, float calories, int steps, List data) {
        setDate(date);
        setDistance(distance);
        setCalories(calories);
        setSteps(steps);
        setData(data);
    }

    public String getDate() {
        return date;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setData(List data) {
        this.data = data;
    }

    public float getDistance() {
        return distance;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }

    public List getData() {
        return data;
    }

}
