package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renlarix.sdk.ad.AdNetwork

/**
 * The banner under the canvas: each time its screen starts, while ads are on and remote config
 * ad_banner_enable allows it, it loads a banner from the ad network and shows it once loaded (the
 * stand-in network gives no picture: a plain "AD" line stands for it); otherwise it is hidden.
 */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {

    init {
        addView(TextView(context).apply {
            text = context.getString(R.string.ad)
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFE0E0E0.toInt())
        }, LayoutParams(LayoutParams.MATCH_PARENT, (50 * resources.displayMetrics.density).toInt()))
        visibility = View.GONE
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!AdStatus.isAdEnabled || !RemoteConfig.provider.get().getBoolean("ad_banner_enable", true)) {
            visibility = View.GONE
            return
        }
        AdNetwork.load(context, "banner_1", object : AdNetwork.LoadListener {
            override fun onLoaded(adUnitId: String, revenue: Double) {
                visibility = View.VISIBLE
            }

            override fun onFailed(adUnitId: String?, error: String) {
                visibility = View.GONE
            }
        })
    }
}
