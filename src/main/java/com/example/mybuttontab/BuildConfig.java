package com.example.mybuttontab;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
