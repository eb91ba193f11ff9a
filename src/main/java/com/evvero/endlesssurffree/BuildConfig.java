package com.evvero.endlesssurffree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
