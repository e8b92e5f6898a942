package com.zenvatro.teyes;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenvatro.teyes";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String MOUDLE_VOLTAGE = "42";
  public static final String SPEED = "0D";
  public static final String ENGINE_RUNTIME = "1F";
  public static final String ENGINE_LOAD = "04";
  public static final String ENGINE_TEMPERAUTRE = "05";
  public static final String TROUBLE_CODES = "03";
}
