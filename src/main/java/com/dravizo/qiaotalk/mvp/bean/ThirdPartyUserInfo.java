/*
 * Bean of the profile fields returned by a third-party login, read and written only through its
 * getters and setters. It is Serializable, so Java serialization can write it, for example into an
 * Intent extra. Fields stay null, or 0 for expiration, until they are set, and no value is
 * checked.
 */
package com.dravizo.qiaotalk.mvp.bean;

import java.io.Serializable;

/**
 * 第三方（QQ/微信/微博）登录取到的用户资料，随 DeviceInfoRequest 以 JSON 发给服务器
 */
public class ThirdPartyUserInfo implements Serializable {

    private String uid;
    private String accessToken;
    private String gender;
    private String iconurl;
    private String name;
    private String refreshToken;
    private String openid;
    /**
     * Stored as a plain int; an unset value reads as 0.
     */
    private int expiration;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getExpiration() {
        return expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }
}
