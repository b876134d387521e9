package com.obnolio.readzen;

/**
 * Build settings that Gradle's Android plugin would generate. The Maven build keeps them here.
 */
public final class BuildConfig {
  /** False in every build and run. */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obnolio.readzen";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.4.0";
  /** The backend's base URL; the system property readzen.baseUrl points it at another server. */
  public static final String BASE_URL =
      System.getProperty("readzen.baseUrl", "https://api.service.example/");

  private BuildConfig() {
  }
}
