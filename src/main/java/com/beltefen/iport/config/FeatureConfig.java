/*
 * Holds process-wide boolean feature switches in one lazily created shared instance. Every switch
 * defaults to true and can be set through chained with-methods that return that same instance.
 */
package com.beltefen.iport.config;

public class FeatureConfig {
    private static FeatureConfig instance;

    private FeatureConfig() {

    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing first callers from each creating one.
     */
    public static FeatureConfig getInstance() {
        if (instance == null) {
            synchronized (FeatureConfig.class) {
                if (instance == null) {
                    instance = new FeatureConfig();
                }
            }
        }

        return instance;
    }


    /**
     * The switches are public and mutable, so any caller can also assign them directly, and every
     * caller sees the same values.
     */
    public boolean showDialog = true;

    public boolean autoCheck = true;

    public boolean wifiOnly = true;

    public boolean resumeEnabled = true;

    public boolean verifyMd5 = true;

    public boolean notifyEnabled = true;

    public boolean silentInstall = true;

    public boolean deleteAfterInstall = true;

    /**
     * Unlike the other switches, selfUpgrade has no with-method and can only be changed by
     * assigning the field.
     */
    public boolean selfUpgrade = true;


    /**
     * Each with-method sets one field and returns this, so calls chain, e.g.
     * getInstance().withWifiOnly(false).withVerifyMd5(false).
     */
    public FeatureConfig withShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public FeatureConfig withAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
        return this;
    }

    public FeatureConfig withWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public FeatureConfig withResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        return this;
    }

    public FeatureConfig withVerifyMd5(boolean verifyMd5) {
        this.verifyMd5 = verifyMd5;
        return this;
    }

    public FeatureConfig withNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public FeatureConfig withSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public FeatureConfig withDeleteAfterInstall(boolean deleteAfterInstall) {
        this.deleteAfterInstall = deleteAfterInstall;
        return this;
    }
}
