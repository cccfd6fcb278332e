package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

/**
 * The app state the launcher follows: whether the user is premium (subscribed), which decides
 * whether ads are shown. It starts from the stored value and changes when billing reports a
 * subscription.
 */
public final class AppStateHolder {
    public static final MutableLiveData<Boolean> state = new MutableLiveData<>();
}
