/*
 * Holds app-wide settings: update flags and the package location, withdrawal and sharing numbers,
 * tag and quick match limits, unit prices, per-message charges for chat text, pictures, audio and
 * the truth game, a secretary account id and the NIM app key. It only stores values through
 * getters and setters and does no parsing itself. Every int stays 0, every boolean false and every
 * reference null until it is set.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class SystemConfig implements Serializable {

    private boolean checkUpdate;
    private boolean forceUpdate; //强制更新
    /**
     * Plain int with no unit or scale stated here; callers decide how to read it.
     */
    private int shareRatio;
    private int withdrawFee;
    private int minWithdrawMoney;
    private int withdrawTime;  //可提现时间
    private int maxTagCount;  //最大标签数量
    private int apkVersion;
    private String apkUrl;
    private int code;
    /**
     * The getter returns this same list, not a copy, so a caller that changes it changes this
     * config.
     */
    private List<Integer> unitPrices; //单价集合
    private int quickMatchCount;  //每次匹配数量
    private int quickMatchDiscount; //匹配折扣
    private String secretaryID;
    /**
     * Left out of toString, so the app key does not show up when the object is printed or logged.
     */
    private String nimAppKey;  //网易云信appKey

    /**
     * The four charge fields default to 0 until set.
     */
    private int imTextCharge;    //im 文本 收费
    private int imPictureCharge; //im 图片 收费
    private int imAudioCharge;   //im 语音 收费
    private int imGameTruthWordCharge; //im 真心话 收费

    /**
     * Returns the stored key as is; it is null until setNimAppKey is called.
     */
    public String getNimAppKey() {
        return nimAppKey;
    }

    public void setNimAppKey(String nimAppKey) {
        this.nimAppKey = nimAppKey;
    }

    public String getSecretaryID() {
        return secretaryID;
    }

    public void setSecretaryID(String secretaryID) {
        this.secretaryID = secretaryID;
    }

    /**
     * Boolean getters use the is prefix, while every other property uses get.
     */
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

    public int getShareRatio() {
        return shareRatio;
    }

    public void setShareRatio(int shareRatio) {
        this.shareRatio = shareRatio;
    }

    public int getWithdrawFee() {
        return withdrawFee;
    }

    public void setWithdrawFee(int withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public int getMinWithdrawMoney() {
        return minWithdrawMoney;
    }

    public void setMinWithdrawMoney(int minWithdrawMoney) {
        this.minWithdrawMoney = minWithdrawMoney;
    }


    public int getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(int withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public int getMaxTagCount() {
        return maxTagCount;
    }

    public void setMaxTagCount(int maxTagCount) {
        this.maxTagCount = maxTagCount;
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

    public int getCode() {
        return code;
    }


    public void setCode(int code) {
        this.code = code;
    }


    public List<Integer> getUnitPrices() {
        return unitPrices;
    }

    public void setUnitPrices(List<Integer> unitPrices) {
        // Stores the caller's list itself, so later changes to that list show through
        // getUnitPrices.
        this.unitPrices = unitPrices;
    }

    /**
     * Lists every field except nimAppKey in declaration order and wraps the two string fields in
     * single quotes. A fresh object prints checkUpdate=false, apkUrl='null' and unitPrices=null,
     * and the label reads SystemConfigBean rather than the class name.
     */
    @Override
    public String toString() {
        return "SystemConfigBean{" +
                "checkUpdate=" + checkUpdate +
                ", forceUpdate=" + forceUpdate +
                ", shareRatio=" + shareRatio +
                ", withdrawFee=" + withdrawFee +
                ", minWithdrawMoney=" + minWithdrawMoney +
                ", withdrawTime=" + withdrawTime +
                ", maxTagCount=" + maxTagCount +
                ", apkVersion=" + apkVersion +
                ", apkUrl='" + apkUrl + '\'' +
                ", code=" + code +
                ", unitPrices=" + unitPrices +
                ", quickMatchCount=" + quickMatchCount +
                ", quickMatchDiscount=" + quickMatchDiscount +
                ", secretaryID='" + secretaryID + '\'' +
                ", imTextCharge=" + imTextCharge +
                ", imPictureCharge=" + imPictureCharge +
                ", imAudioCharge=" + imAudioCharge +
                ", imGameTruthWordCharge=" + imGameTruthWordCharge +
                '}';
    }


    /**
     * Charge getters and setters pass ints through unchanged, and nothing here checks for negative
     * values.
     */
    public int getImTextCharge() {
        return imTextCharge;
    }

    public void setImTextCharge(int imTextCharge) {
        this.imTextCharge = imTextCharge;
    }

    public int getImPictureCharge() {
        return imPictureCharge;
    }

    public void setImPictureCharge(int imPictureCharge) {
        this.imPictureCharge = imPictureCharge;
    }

    public int getImAudioCharge() {
        return imAudioCharge;
    }

    public void setImAudioCharge(int imAudioCharge) {
        this.imAudioCharge = imAudioCharge;
    }

    public int getImGameTruthWordCharge() {
        return imGameTruthWordCharge;
    }

    public void setImGameTruthWordCharge(int imGameTruthWordCharge) {
        this.imGameTruthWordCharge = imGameTruthWordCharge;
    }

    /**
     * quickMatchCount and quickMatchDiscount are plain ints with no range check.
     */
    public int getQuickMatchCount() {
        return quickMatchCount;
    }

    public void setQuickMatchCount(int quickMatchCount) {
        this.quickMatchCount = quickMatchCount;
    }

    public int getQuickMatchDiscount() {
        return quickMatchDiscount;
    }

    public void setQuickMatchDiscount(int quickMatchDiscount) {
        this.quickMatchDiscount = quickMatchDiscount;
    }
}
