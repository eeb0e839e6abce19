package com.ixtatia.car2goblack.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtatia.car2goblack.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 10601;
  public static final String VERSION_NAME = "1.6.1";
  public static final String COW_VERSION = "1.35.0";
}
