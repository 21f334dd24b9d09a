package se.garsatix.nlt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "se.mariestadstidningen.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mt";
  public static final int VERSION_CODE = 547;
  public static final String VERSION_NAME = "5.1.2";
}
