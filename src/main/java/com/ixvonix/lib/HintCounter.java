package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

/** The user's hint count (preference prefRewardHintCount), for the screens that show it. */
public final class HintCounter {
    public final MutableLiveData<Integer> count = new MutableLiveData<>(PrefsUtil.prefs().getInt("prefRewardHintCount", 0));
}
