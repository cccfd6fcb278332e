package com.safedk.android.utils;

/** Stand-in for SafeDK's instrumentation logger (an ad-review build tool): logs nothing. */
public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
    }
}
