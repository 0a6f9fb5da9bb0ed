package com.beltefen.iport.callback;

import com.beltefen.iport.info.VersionInfo;

/**
 * 版本检测回调
 */
public interface UpdateCallback {
    /**
     * 检测异常是回调此方法
     *
     * @param code 错误代码
     */
    void onError(int code);

    /**
     * 检测结果回调
     *
     * @param version VersionInfo, 版本信息
     */
    void onVersionInfo(VersionInfo version);

}
