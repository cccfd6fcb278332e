package com.ixvonix.lib;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.PaintingApplication;

/**
 * The app's analytics events. Each event is written to the log under the tag "EventLogger" as
 * its name followed by its parameters.
 */
public final class EventLogger {
    public static final String TAG = "EventLogger";

    /** The time of the last change of the user's gifts, for the screens that list them. */
    public static final MutableLiveData<Long> giftsChanged = new MutableLiveData<>();
    /** The time of the last change of the user's works (pictures, progress, unlocks), for the screens that list them. */
    public static final MutableLiveData<Long> worksChanged = new MutableLiveData<>();

    public static void logEvent(Bundle params, String name) {
        Log.i(TAG, params == null || params.isEmpty() ? name : name + " " + params);
    }

    public static void logSimpleEvent(String name) {
        logEvent(null, name);
    }

    /** The start of a session: how many times the app has started, this start included. */
    public static void logStartupState() {
        int launches = PrefsUtil.prefs().getInt("prefLaunchCount", 0) + 1;
        PrefsUtil.setValue(PaintingApplication.appContext, "prefLaunchCount", launches);
        Bundle bundle = new Bundle();
        bundle.putInt("launch_count", launches);
        logEvent(bundle, "App_Startup_State");
    }

    /** The configuration the session runs with. */
    public static void logStartupConfig() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("premium", PaintingApplication.isPremiumUser);
        logEvent(bundle, "App_Startup_Config");
    }

    /** What the user has made so far. */
    public static void logStartupStats() {
        Bundle bundle = new Bundle();
        bundle.putInt("hint_count", PrefsUtil.prefs().getInt("prefRewardHintCount", 0));
        bundle.putInt("diamond_count", PrefsUtil.prefs().getInt("prefDiamondCount", 0));
        logEvent(bundle, "App_Startup_Stats");
    }

    /** The user's gifts changed (a sync brought them). */
    public static void notifyGiftsChanged() {
        giftsChanged.postValue(System.currentTimeMillis());
    }

    /** The user's works changed (a sync brought them). */
    public static void notifyWorksChanged() {
        worksChanged.postValue(System.currentTimeMillis());
    }
}
