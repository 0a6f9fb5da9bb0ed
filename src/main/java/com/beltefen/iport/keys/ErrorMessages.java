/*
 * Maps numeric error codes to fixed message text. Server-check codes sit in the 1000s and 1100s,
 * and download codes in the 7000 to 9000 range. Any unlisted code gives "UNKNOWN ERROR".
 */
package com.beltefen.iport.keys;

public class ErrorMessages {
    /**
     * Codes 1001 to 1005 are server answers. 1101 is for empty device parameters and 1102 for
     * abnormal server data. The messages are Chinese strings.
     */
    public static String serverErrorMessage(int serverErrorCode) {
        switch (serverErrorCode) {
            case 1001:
                return "token非法";
            case 1002:
                return "项目不存在";
            case 1003:
                return "参数缺失";
            case 1004:
                return "当前为最新版本";
            case 1005:
                return "版本号在后台不存在";

            case 1101:
                return "设备参数初始化失败,存在设备参数为空";
            case 1102:
                return "服务器返回数据异常";
            default:
                return "UNKNOWN ERROR";
        }
    }


    /**
     * Cases are not in numeric order, which a switch does not need; e.g. 8006 returns the time-out
     * text, while 8003 falls to the default.
     */
    public static String downloadErrorMessage(int downloadErrorCode) {
        switch (downloadErrorCode) {
            case 9001:
                return "net disconnect";
            case 8007:
                return "download net exception";
            case 8005:
                return "server response error";
            case 8001:
                return "download status is pause";
            case 8002:
                return "download status is cancel";
            case 8004:
                return "down_file_not_exist";
            case 8008:
                return "download finished. but the file is invalid.";
            case 8006:
                return "download time out";
            case 7001:
                return "invalid parameter";

            default:
                return "UNKNOWN ERROR";
        }
    }

}
