/*
 * Root of every server request. The constructor fills one JSONObject with the phone model, OS, app
 * name and app version. Each subclass sets action in its own constructor and overrides toJson to
 * add its own keys and serialize the object, and the caller pairs getAction with that JSON string.
 */
package com.dorlebex.hitfitpro.protocol.command;

import android.os.Build;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppListHelper;

import org.json.JSONObject;

/**
 * 服务器请求的根类
 */
public class BaseRequest {

    /**
     * This value stays only if a subclass never assigns action.
     */
    protected String action = "!@#$%^&*()_+";

    private String keyPhone = "Phone";
    private String keyOs = "OS";
    private String keyAppName = "App_name";
    private String keyAppVer = "App_ver";

    protected String deviceModel; //手机型号信息

    protected String osVersion;

    protected String appName;

    protected String appVersion;

    protected JSONObject json ;

    public BaseRequest() {
        try {
            //初始化JSONObject
            json = new JSONObject();
            //处理服务器必要的参数信息
            deviceModel = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
            osVersion = "android" + "_" + Build.VERSION.RELEASE;
            appName = AppListHelper.getInstance().getAppName(HitFitApplication.getInstance());
            appVersion = AppListHelper.getInstance().getAppVersion(HitFitApplication.getInstance());
            //添加参数
            json.put(keyPhone, deviceModel);
            json.put(keyOs, osVersion);
            json.put(keyAppName, appName);
            json.put(keyAppVer, appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns null here, and every subclass overrides it to add its keys and serialize json.
     */
    public String toJson() {
        return null;
    }

}
