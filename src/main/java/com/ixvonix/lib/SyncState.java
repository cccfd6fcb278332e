package com.ixvonix.lib;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sync-related state shared by the app's lists. */
public final class SyncState {
    /** Callers read it so that this state is set up before they use it. */
    public static final LinkedHashMap states = new LinkedHashMap();
    /** UnlockTaskObservers by list key, one per list that shows unlocked tasks; flagged when synced unlocks arrive. */
    public static final Map unlockObservers = new LinkedHashMap();
}
