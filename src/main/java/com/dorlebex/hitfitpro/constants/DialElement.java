/*
 * Numbers the image layers of a watch face from 1 to 16 and converts between the constants and
 * those numbers. DialFace picks which image file to read by constant. DialManager uses value() as
 * the chunk tag and lowers it by 3 for digit and colon images of digital faces, so ZERO 6 becomes
 * 3 and COLON 16 becomes 13.
 */
package com.dorlebex.hitfitpro.constants;

public enum DialElement {
    // 表盘元素类型
    PREVIEW(1),         // 预览图
    BACKGROUND(2),      // 背景图
    HOUR(3),            // 时针
    MIN(4),             // 分针
    SEC(5),             // 秒针
    ZERO(6),         // 数字0
    ONE(7),          // 数字1
    TWO(8),          // 数字2
    THREE(9),        // 数字3
    FOUR(10),         // 数字4
    FIVE(11),        // 数字5
    SIX(12),          // 数字6
    SEVEN(13),        // 数字7
    EIGHT(14),        // 数字8
    NINE(15),         // 数字9
    COLON(16);        // 冒号

    private int value = 0;

    DialElement(int value) {
        this.value = value;
    }

    /**
     * Codes with no match, including 0 and anything above 16, return PREVIEW, so a bad code is
     * read as the preview layer.
     */
    public static DialElement valueOf(int value) {
        switch (value) {
            case 1:
                return PREVIEW;
            case 2:
                return BACKGROUND;
            case 3:
                return HOUR;
            case 4:
                return MIN;
            case 5:
                return SEC;
            case 6:
                return ZERO;
            case 7:
                return ONE;
            case 8:
                return TWO;
            case 9:
                return THREE;
            case 10:
                return FOUR;
            case 11:
                return FIVE;
            case 12:
                return SIX;
            case 13:
                return SEVEN;
            case 14:
                return EIGHT;
            case 15:
                return NINE;
            case 16:
                return COLON;
        }
        return PREVIEW;
    }

    public int value() {
        return this.value;
    }
}
