package com.quarara.android.driver;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
