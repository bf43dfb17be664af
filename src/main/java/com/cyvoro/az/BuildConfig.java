package com.cyvoro.az;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
