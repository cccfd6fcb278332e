package com.ixvonix.lib;

import java.util.LinkedHashMap;

/** Startup tasks by name, in the order they were registered. */
public final class TaskRegistry {
    public static final LinkedHashMap<String, Runnable> tasks = new LinkedHashMap<>();
}
