package com.evlalor.mgd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evlalor.mgd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zjjkmgd";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "1.0.2";
}
