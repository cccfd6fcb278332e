package com.ixvonix.lib;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.model.PaintingTaskBrief;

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

    public static void logEvent(String name) {
        logEvent(null, name);
    }

    public static void logEvent(String name, Bundle params) {
        logEvent(params, name);
    }

    public static void log(String name) {
        logEvent(null, name);
    }

    /** An event with one string parameter. */
    public static void logWithParam(String key, String value, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        logEvent(bundle, name);
    }

    /** A screen of the app comes to the front. */
    public static void logResume() {
        logEvent(null, "Screen_Resume");
    }

    public static void logEventWithParams(Bundle params, String name) {
        logEvent(params, name);
    }

    /**
     * An ad event of the given tracker: code, whether the ad is rewarded, and where it shows.
     * adUnitId, placement and extra may be null; skipped marks which of them the caller left out.
     */
    public static void logAdEvent(String tracker, int code, boolean rewarded, String adUnitId, String placement,
            Bundle extra, int skipped) {
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        bundle.putString("tracker", tracker);
        bundle.putInt("code", code);
        bundle.putBoolean("rewarded", rewarded);
        if (adUnitId != null) {
            bundle.putString("adUnitId", adUnitId);
        }
        if (placement != null) {
            bundle.putString("placement", placement);
        }
        logEvent(bundle, "Ad_Event");
    }

    /** A rewarded hint ad is shown: from where, how long after it was asked for, and its type. */
    public static void logRewardAdShow(HintAdFrom from, long requestTime, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from.name());
        bundle.putString("type", type);
        if (requestTime >= 0) {
            bundle.putLong("wait", System.currentTimeMillis() - requestTime);
        }
        logEvent(bundle, "Hint_RewardAd_Show");
    }

    /** The brief of a picture the app has loaded, for the events that name its type. */
    public static PaintingTaskBrief findTaskBrief(String id) {
        return TaskRepository.findBrief(id);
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
