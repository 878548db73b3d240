package com.mellario.david.fortconquer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
