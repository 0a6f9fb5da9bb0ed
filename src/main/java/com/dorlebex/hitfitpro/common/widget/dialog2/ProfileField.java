package com.dorlebex.hitfitpro.common.widget.dialog2;

/**
 * 个人、用户信息 各项的名称 常量
 */
public enum ProfileField {
    /**
     * Tags the value passed to refreshUserInfo so the receiver knows which field changed.
     */
    USERNAME,
    GENDER,
    PORTRAIT,
    HEIGHT,
    WEIGHT,
    BIRTHDAY
}
