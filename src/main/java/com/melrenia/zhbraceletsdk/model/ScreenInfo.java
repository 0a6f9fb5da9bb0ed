/*
 * Carries two size pairs, one for the whole screen and one for a time area, plus a numeric shape
 * value. All five are ints, and no unit is recorded here.
 */
package com.melrenia.zhbraceletsdk.model;

/**
 * Screen and time-area sizes are stored unchecked, as the band reports them.
 */
public class ScreenInfo {

    //screen size
    private int screenHeight;
    private int screenWidth;
    //time area size
    private int timeWidth;
    private int timeHeight;
    //screen shape
    private int screenShape;

    /**
     * Leaves every size and the shape at 0.
     */
    public ScreenInfo() {
    }

    /**
     * Screen sizes come height then width, but time-area sizes come width then height. For
     * example, new ScreenInfo(280, 240, 200, 80, shape) gives a 240-wide, 280-high screen and a
     * 200-wide, 80-high time area.
     */
    public ScreenInfo(int screenHeight, int screenWidth, int timeWidth, int timeHeight, int screenShape) {
        setScreenHeight(screenHeight);
        setScreenWidth(screenWidth);
        setTimeWidth(timeWidth);
        setTimeHeight(timeHeight);
        setScreenShape(screenShape);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getTimeWidth() {
        return timeWidth;
    }

    public void setTimeWidth(int timeWidth) {
        this.timeWidth = timeWidth;
    }

    public int getTimeHeight() {
        return timeHeight;
    }

    public void setTimeHeight(int timeHeight) {
        this.timeHeight = timeHeight;
    }

    public int getScreenShape() {
        return screenShape;
    }

    public void setScreenShape(int screenShape) {
        this.screenShape = screenShape;
    }

}
