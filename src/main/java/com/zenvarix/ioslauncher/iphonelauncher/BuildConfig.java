package com.zenvarix.ioslauncher.iphonelauncher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvarix.ioslauncher.iphonelauncher";
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
  // Fields from default config.
  public static final String server_url = "https://server.example/api/apiManageNew";
}
