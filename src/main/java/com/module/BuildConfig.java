package com.module;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.module";
  public static final String ACCOUNT_NAME = "JSK";
  public static final String BUILD_TYPE = "release";
}
