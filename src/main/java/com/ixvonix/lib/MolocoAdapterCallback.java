/*
 * Adapts a two-argument ad callback to one of two static MolocoMediationAdapter handlers, using
 * arguments captured at construction. The native-ad constructor selects mode 1 and the banner
 * constructor selects mode 0. invoke later casts the shared fields back according to that mode.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MolocoMediationAdapter;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.NativeAd;

public final class MolocoAdapterCallback implements BinaryFunction {
    public final MolocoMediationAdapter adapter;
    public final MaxAdapterResponseParameters adapterParameters;
    /**
     * Set only by the constructors: 0 for banner, 1 for native. It decides both how listener and
     * hostTarget are cast and which handler runs.
     */
    public final int mode;
    /**
     * Holds the ad format in mode 0 and the native-ad listener in mode 1.
     */
    public final Object listener;
    /**
     * Holds the ad-view listener in mode 0 and the Activity in mode 1.
     */
    public final Object hostTarget;

    /**
     * The native-ad form fixes mode at 1. It stores the listener in listener and the activity in
     * hostTarget, which is the order invoke's mode 1 branch casts them in.
     */
    public MolocoAdapterCallback(MolocoMediationAdapter molocoMediationAdapter, MaxNativeAdAdapterListener maxNativeAdAdapterListener, MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity) {
        this.mode = 1;
        this.adapter = molocoMediationAdapter;
        this.listener = maxNativeAdAdapterListener;
        this.adapterParameters = maxAdapterResponseParameters;
        this.hostTarget = activity;
    }

    /**
     * The banner form fixes mode at 0. It stores the ad format in listener and the ad-view
     * listener in hostTarget, matching the casts in invoke's mode 0 branch.
     */
    public MolocoAdapterCallback(MolocoMediationAdapter molocoMediationAdapter, MaxAdFormat maxAdFormat, MaxAdViewAdapterListener maxAdViewAdapterListener, MaxAdapterResponseParameters maxAdapterResponseParameters) {
        this.mode = 0;
        this.adapter = molocoMediationAdapter;
        this.listener = maxAdFormat;
        this.hostTarget = maxAdViewAdapterListener;
        this.adapterParameters = maxAdapterResponseParameters;
    }

    @Override // com.ixvonix.lib.BinaryFunction
    public final Object invoke(Object ad, Object error) {
        // ad is a Banner in mode 0 and a NativeAd in any other mode. error is the ad create error
        // in both.
        switch (this.mode) {
            case 0:
                // Passes the adapter, the captured format, listener and parameters, and then the
                // banner and error. The return value of the handler becomes the callback's result.
                return MolocoMediationAdapter.j(this.adapter, (MaxAdFormat) this.listener, (MaxAdViewAdapterListener) this.hostTarget, this.adapterParameters, (Banner) ad, (MolocoAdError.AdCreateError) error);
            default:
                return MolocoMediationAdapter.b(this.adapter, (MaxNativeAdAdapterListener) this.listener, this.adapterParameters, (Activity) this.hostTarget, (NativeAd) ad, (MolocoAdError.AdCreateError) error);
        }
    }
}
