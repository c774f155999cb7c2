// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatNotifyOption implements Serializable {
    public String pushSound;
    public String apnsContent;
    public boolean apnsWithPrefix = true;
    public String extendMessage;
}
