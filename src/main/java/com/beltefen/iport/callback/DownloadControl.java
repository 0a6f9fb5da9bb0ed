package com.beltefen.iport.callback;

/**
 * 下载操作回调
 */
public interface DownloadControl {
    /**
     * 暂停下载
     */
    void pause();

    /**
     * 继续下载
     */
    void resume();

    /**
     * 取消下载
     */
    void cancel();
}
