package com.uncopt.android.filebrowser;

/** Build flags. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
