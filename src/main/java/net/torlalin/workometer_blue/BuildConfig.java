package net.torlalin.workometer_blue;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "net.torlalin.workometer";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "red";

  public static final int VERSION_CODE = 100;

  public static final String VERSION_NAME = "3.37";

  public static final int OB_CALENDAR_DAYS = 3;

  public static final String OB_URL = "https://app";
}
