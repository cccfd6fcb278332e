package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

/** The user's diamond count (preference prefDiamondCount), for the screens that show it. */
public final class DiamondCounter {
    public final MutableLiveData<Integer> count = new MutableLiveData<>(PrefsUtil.prefs().getInt("prefDiamondCount", 0));
}
