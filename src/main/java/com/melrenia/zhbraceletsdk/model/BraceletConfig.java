package com.melrenia.zhbraceletsdk.model;

public class BraceletConfig {
    private int height;   //cm
    private int weight;   //kg
    private int age;
    /**
     * A boxed Boolean, so isMale returns null until setMale is called, and unboxing that
     * null throws NullPointerException.
     */
    private Boolean male;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMale(Boolean male) {
        this.male = male;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Boolean isMale() {
        return male;
    }
}
