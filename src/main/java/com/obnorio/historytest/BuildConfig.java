package com.obnorio.historytest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
