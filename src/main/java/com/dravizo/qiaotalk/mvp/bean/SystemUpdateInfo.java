/*
 * Carries the result of an update check as plain Java-serializable data: two pairs of check and
 * force flags, the target version number, the download URL, the notice text and an integer code.
 * It does no parsing of its own. Values arrive through the full constructor or the setters, and
 * toString renders every field for logging.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;

/**
 * 系统更新信息
 */

public class SystemUpdateInfo implements Serializable{
    /**
     * Each of the four flags is a separate field with its own accessor; nothing in this class ties
     * checkUpdate to checkUpdateApk or forceUpdate to forceUpdateApk.
     */
    private boolean checkUpdate;
    private boolean forceUpdate;
    //升级APK的版本号
    private int apkVersion;
    //升级APK的下载地址
    private String apkUrl;
    //新版本更新公告内容
    private String updateInfo;
    private int code;
    private boolean checkUpdateApk;
    private boolean forceUpdateApk;

    public boolean isCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(int apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Leaves all flags false, apkVersion and code 0, and both strings null until the setters run.
     */
    public SystemUpdateInfo() {
    }

    /**
     * Arguments map to fields in declaration order, with the two Apk flags last. Swapping boolean
     * or int arguments still compiles, so call sites must keep this exact order.
     */
    public SystemUpdateInfo(boolean checkUpdate, boolean forceUpdate, int apkVersion, String apkUrl, String updateInfo,
                            int code, boolean checkUpdateApk, boolean forceUpdateApk) {
        this.checkUpdate = checkUpdate;
        this.forceUpdate = forceUpdate;
        this.apkVersion = apkVersion;
        this.apkUrl = apkUrl;
        this.updateInfo = updateInfo;
        this.code = code;
        this.checkUpdateApk = checkUpdateApk;
        this.forceUpdateApk = forceUpdateApk;
    }

    public boolean isCheckUpdateApk() {
        return checkUpdateApk;
    }

    public void setCheckUpdateApk(boolean checkUpdateApk) {
        this.checkUpdateApk = checkUpdateApk;
    }

    public boolean isForceUpdateApk() {
        return forceUpdateApk;
    }

    public void setForceUpdateApk(boolean forceUpdateApk) {
        this.forceUpdateApk = forceUpdateApk;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and a null appends the text null, so a missing URL
        // shows as apkUrl='null'.
        final StringBuilder sb = new StringBuilder("SystemUpdateInfo{");
        sb.append("checkUpdate=").append(checkUpdate);
        sb.append(", forceUpdate=").append(forceUpdate);
        sb.append(", apkVersion=").append(apkVersion);
        sb.append(", apkUrl='").append(apkUrl).append('\'');
        sb.append(", updateInfo='").append(updateInfo).append('\'');
        sb.append(", code=").append(code);
        sb.append(", checkUpdateApk=").append(checkUpdateApk);
        sb.append(", forceUpdateApk=").append(forceUpdateApk);
        sb.append('}');
        return sb.toString();
    }
}
