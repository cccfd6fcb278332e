package com.ixvonix.lib;

/** Remote settings read once: which event tab and which promotion page the app offers. */
public final class RemoteSettings {
    public static Boolean enableNewEventTab = RemoteConfig.getInstance().getBoolean("enable_new_event_tab", false);
    public static Boolean halloweenStore = RemoteConfig.getInstance().getBoolean("halloween_store_enable", false);

    private RemoteSettings() {
    }
}
