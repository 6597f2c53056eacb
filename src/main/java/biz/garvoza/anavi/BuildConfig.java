package biz.garvoza.anavi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "biz.garvoza.anavi";
    @Deprecated
    public static final String APPLICATION_ID = "biz.garvoza.anavi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 435;
    public static final String VERSION_NAME = "v2.1.9";
}
