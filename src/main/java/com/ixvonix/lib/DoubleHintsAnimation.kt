package com.ixvonix.lib

import android.view.View
import android.widget.ImageView

/** The views and state of the double-hints gift animation. */
class DoubleHintsAnimation {
    var ivHintTips: ImageView? = null
    var ivGift: View? = null
    lateinit var clContainer: View
    var clDoubleHints: View? = null
    var openGiftView: View? = null
    var bgLight: View? = null
    var callback: PaintingTaskListener? = null
    var isGiftOpened = false
    var isShowing = false
}
