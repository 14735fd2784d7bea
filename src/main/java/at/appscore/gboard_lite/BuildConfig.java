package at.appscore.gboard_lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
