/*
 * Holds the names of the app's custom manifest permissions for message and push receipt as string
 * constants.
 */
package com.dravizo.qiaotalk;

public final class AppConstants {

  public static final class Permissions {
    /**
     * 在manifest中定义的自定义权限
     */
    public static final String receiveMsg = "com.dravizo.qiaotalk.permission.RECEIVE_MSG";

    public static final String mipushReceive = "com.dravizo.qiaotalk.permission.MIPUSH_RECEIVE";
  }

}
