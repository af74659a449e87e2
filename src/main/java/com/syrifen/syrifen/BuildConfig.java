package com.syrifen.syrifen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lamexicanaradio2.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.3";
    public static final int VERSION_CODE = 4;
    public static final String API_END_POINT = "https://api.radio-platform.example";
    public static final String radioFilter = "{stationGroup:{eq:lamexicana}}";
    public static final String stationGroup = "lamexicana";
}
