package com.ixvonix.lib;

import java.util.Arrays;
import java.util.List;

/** The snapshot that keeps each synced data type. */
public final class SnapshotNames {
    /**
     * The synced types in the order a full sync takes them; device info comes last, as it names
     * this device as the last to sync.
     */
    public static final List<String> TYPES = Arrays.asList("type_hint", "type_diamond", "type_ad_ticket",
            "type_unlock_task", "type_my_work", "type_settings", "type_achievement", "type_gift",
            "type_shared_preference", "type_resource", "type_execute", "type_device_info");

    /** "snapshot_" and the type without its "type_", or null for a type that is not synced. */
    public static String nameFor(String type) {
        return TYPES.contains(type) ? "snapshot_" + type.substring("type_".length()) : null;
    }
}
