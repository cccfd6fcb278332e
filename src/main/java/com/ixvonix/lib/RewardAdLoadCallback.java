/*
 * Receives the load result of a rewarded ad for one AdmobRewardManager. A loaded ad is cached in
 * the shared loadedAds map under the manager's ad unit id, and a failed load removes that entry.
 * In both cases the optional callback is told first and the manager's own load handling runs last.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardAdLoadCallback extends RewardedAdLoadCallback {
    public final Preconditions callback;
    public final Context context;
    public final AdmobRewardManager manager;

    public RewardAdLoadCallback(AdmobRewardManager manager, Preconditions callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Preconditions.checkNotNullParameter(loadAdError, "adError");
        BaseRewardAd rewardAd = this.manager;
        Log.d("AdmobRewardAd", "Ad(" + rewardAd.adUnitId + ") load failed: " + loadAdError);
        boolean reportFailures = AdDebugConfig.reportLoadFailures;
        String adUnitId = rewardAd.adUnitId;
        if (reportFailures) {
            AdLogger.logAdEvent("rv " + adUnitId);
        }
        // Clears any ad cached earlier under this unit id, so a failed load leaves no entry for
        // the unit.
        AdmobRewardManager.loadedAds.remove(adUnitId);
        if (callback != null) {
            callback.onError(loadAdError.getMessage());
        }
        // The callback is passed on here as well, after it has already received onError.
        rewardAd.handleLoadFailure(this.context, loadAdError.getMessage(), callback);
    }

    @Override
    public final void onAdLoaded(Object ad) {
        RewardedAd rewardedAd = (RewardedAd) ad;
        Preconditions.checkNotNullParameter(rewardedAd, "ad");
        BaseRewardAd rewardAd = this.manager;
        Log.d("AdmobRewardAd", "Ad(" + rewardAd.adUnitId + ") was loaded.");
        // put replaces any ad cached earlier under the same unit id.
        AdmobRewardManager.loadedAds.put(rewardAd.adUnitId, rewardedAd);
        if (callback != null) {
            callback.onLoaded(rewardedAd);
        }
        rewardAd.handleLoaded(0.0d);
    }
}
