package com.ixvonix.lib

/**
 * The promotion pages' seasonal (Christmas) theme: while it is enabled the pages take its banner,
 * title shadow and link colours and back icons. The subscription page reads it as enabled /
 * getInstance(), the hint store as isThemeEnabled / getTheme().
 */
object PromotionThemeManager {
    @JvmField
    var enabled = true

    val isThemeEnabled: Boolean
        get() = enabled

    @JvmStatic
    fun getInstance() = this

    fun getTheme() = this
}
