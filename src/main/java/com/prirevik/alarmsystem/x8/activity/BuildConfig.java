package com.prirevik.alarmsystem.x8.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
