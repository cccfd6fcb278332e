/*
 * Callable whose invoke does nothing and returns Unit.
 */
package com.renlarix.sdk.ad.rendering.splashad

private object TransitionNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
