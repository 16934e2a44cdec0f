package com.zenvorio.ad;

/** 模块配置文件 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zenvorio.ad";
  public static final String BUILD_TYPE = "release";
  public static final String EVVEZA_HOST = "https://gateway.example";
  public static final String AD_CONF_HOST = "https://ads.example";
  public static final String AD_API_HOST = "https://ads.example";
  public static final String BI_API_HOST = "https://bi.example";

  public static final String API_HOST = EVVEZA_HOST;
}
