package com.example.lovehouse;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
