package com.dorlebex.hitfitpro.common.widget.dialog2;

/**
 * 更新用户信息接口
 */
public interface UserInfoListener {

    /**
     * value holds the new data for the given field, for example the new name String for USERNAME.
     */
    void refreshUserInfo(ProfileField type, Object value);

    void refreshUserPortrait(int fromType);

}
