package com.ixvonix.lib

import android.view.View

/** Shakes a gift icon (1 the hint gift, 0 the card gift) while progress nears its threshold. */
class GiftShakeAnimator(val kind: Int) {
    var canShake = false
    var handler: Any? = null
    var shakeRunnable: Any? = null
    var giftView: View? = null
    var animator: Any? = null
}
