package com.ixvonix.lib;

/** The result of SaveGameSync.checkDeviceInfo. */
public interface DeviceInfoCallback {
    /** sameDevice: this device was the last to sync the signed-in account's saved games. */
    void onDeviceChecked(boolean sameDevice);

    void onFailure(Throwable e);
}
