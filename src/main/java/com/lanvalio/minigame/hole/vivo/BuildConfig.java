package com.lanvalio.minigame.hole.vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zhangyu.hddmx.vivo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "p1";
  public static final int VERSION_CODE = 10360;
  public static final String VERSION_NAME = "1.11";
}
