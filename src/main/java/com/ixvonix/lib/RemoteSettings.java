package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** Remote settings read once: which event tab and which promotion page the app offers. */
public final class RemoteSettings {
    public static Boolean enableNewEventTab = FirebaseRemoteConfigManager.getInstance().getBoolean("enable_new_event_tab", false);
    public static Boolean halloweenStore = FirebaseRemoteConfigManager.getInstance().getBoolean("halloween_store_enable", false);

    private RemoteSettings() {
    }
}
