package com.dravizo.qiaotalk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravizo.qiaotalk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YYB_CHANNEL";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "2.8.0";
  public static final boolean FLAG_ENABLED = true;
}
