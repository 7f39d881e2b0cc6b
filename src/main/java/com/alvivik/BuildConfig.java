package com.alvivik;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.NeonGlowAlviVik.danaapps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NeonGlowAlviVik";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  public static final boolean DEBUG = false;
}
