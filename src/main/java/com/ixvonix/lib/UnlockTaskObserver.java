package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

/** Tells a list that shows unlocked tasks that they changed (after a sync), so that it reloads them. */
public final class UnlockTaskObserver {
    public final MutableLiveData<Boolean> changed = new MutableLiveData<>(false);

    public void markChanged(boolean changed) {
        this.changed.postValue(changed);
    }
}
