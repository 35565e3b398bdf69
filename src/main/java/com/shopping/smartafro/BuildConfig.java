package com.shopping.smartafro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.shopping.smartafro";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.9";
  public static final int VERSION_CODE = 79;
}
