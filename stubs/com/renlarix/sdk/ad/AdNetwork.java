package com.renlarix.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad network (no ads are fetched or shown): an ad unit with an id loads at once
 * while the device has a network (without one it fails, as the network's would), earning nothing,
 * and a loaded ad "shows" by calling its listener in order: shown, reward where rewarded, closed
 * (each show is written to the log, tag "AdNetwork"). Results come on the main thread, as the
 * network's would.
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

    public static void load(Context context, String adUnitId, LoadListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onFailed(adUnitId, "no ad unit");
            } else if (!online) {
                listener.onFailed(adUnitId, "no network");
            } else {
                listener.onLoaded(adUnitId, 0.0);
            }
        });
    }

    public static void show(Activity activity, String adUnitId, boolean rewarded, ShowListener listener) {
        Log.i("AdNetwork", "show " + adUnitId);
        MAIN.post(() -> {
            listener.onShown();
            if (rewarded) {
                listener.onReward();
            }
            listener.onClosed();
        });
    }
}
