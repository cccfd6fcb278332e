/*
 * Holds one named ad event code, whose value is 1.
 */
package com.ixvonix.lib

object AdEventCode {
    const val AD_EVENT_CODE_SHOULD_SHOW_AD = 1
}
