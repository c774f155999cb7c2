/*
 * Carries a platform name, device id, system string and a third-party user info object, and turns
 * them into JSON text through toString.
 */
package com.dravizo.qiaotalk.mvp.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class DeviceInfoRequest implements Serializable {

    String platform;
    String deviceId;
    String system;
    ThirdPartyUserInfo mRequestThridPlatformBean;

    /**
     * Arguments come in the order platform, user info, device id, system, which differs from the
     * field order.
     */
    public DeviceInfoRequest(String platform, ThirdPartyUserInfo mRequestThridPlatformBean, String deviceId, String system) {
        this.platform = platform;
        this.mRequestThridPlatformBean = mRequestThridPlatformBean;
        this.deviceId = deviceId;
        this.system = system;
    }

    public DeviceInfoRequest() {

    }


    @Override
    public String toString() {
        // Builds the JSON by concatenating strings: the three string fields go between quotes as
        // they are, so a null field becomes "null" in quotes. Only the user info is serialized by
        // fastjson, and it goes under the key "data".
        return "{" +
                "\"platform\":\"" + platform + "\""  +",\"deviceId\":\"" + deviceId + "\""+
                ",\"system\":\"" + system + "\""+
                ",\"data\":" + JSON.toJSONString(mRequestThridPlatformBean) +
                '}';
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public ThirdPartyUserInfo getmRequestThridPlatformBean() {
        return mRequestThridPlatformBean;
    }

    public void setmRequestThridPlatformBean(ThirdPartyUserInfo mRequestThridPlatformBean) {
        this.mRequestThridPlatformBean = mRequestThridPlatformBean;
    }
}
