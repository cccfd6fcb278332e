package com.renlarix.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network (no ads are fetched or shown): an ad unit with an id loads at once,
 * earning nothing, and a loaded ad "shows" by calling its listener in order: shown, reward where
 * rewarded, closed. Results come on the main thread, as the network's would.
 */
public final class AdNetwork {

    public interface LoadListener {
        void onLoaded(String adUnitId, double revenue);

        void onFailed(String adUnitId, String error);
    }

    public interface ShowListener {
        void onShown();

        void onReward();

        void onClosed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    public static void load(String adUnitId, LoadListener listener) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onFailed(adUnitId, "no ad unit");
            } else {
                listener.onLoaded(adUnitId, 0.0);
            }
        });
    }

    public static void show(Activity activity, String adUnitId, boolean rewarded, ShowListener listener) {
        MAIN.post(() -> {
            listener.onShown();
            if (rewarded) {
                listener.onReward();
            }
            listener.onClosed();
        });
    }
}
