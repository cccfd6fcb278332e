package com.ixvonix.lib;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/** This device's id for the content server: ANDROID_ID, else an id made once and kept as prefDeviceId. */
public final class DeviceIds {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return androidId;
        }
        String stored = PrefsUtil.getString(context, "prefDeviceId");
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            PrefsUtil.putString(context, "prefDeviceId", stored);
        }
        return stored;
    }
}
