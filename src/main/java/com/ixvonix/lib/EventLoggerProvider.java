package com.ixvonix.lib;

/** Hands out the app's event logger. */
public final class EventLoggerProvider {
    public static final EventLogger INSTANCE = new EventLogger();
    /** The same logger, under the name the My Works tab reads. */
    public static final EventLogger eventLogger = INSTANCE;
}
