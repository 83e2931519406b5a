package com.obrinia.thenation;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
