package com.ixvonix.lib

/** Lets the gift (11) or card gift (10) shake again. */
class ShakeRunnable(private val shaker: GiftShakeAnimator, private val kind: Int) : Runnable {
    override fun run() {
        shaker.canShake = kind == 10 || kind == 11
    }
}
