package com.zalnodor.aos.zw;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
