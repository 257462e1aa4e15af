package com.brinevo.gov.log;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.brinevo.gov.log";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";

  public static final boolean IS_DEBUG = false;

  public static final String BASE_STATISTICS_HY_URL = "https://collector.portal.example";

  public static final String BASE_STATISTICS_CONFIG_URL = "https://www.portal.example";

  public static final String LIBRARY_PACKAGE_NAME = "com.brinevo.gov.log";
}
