package com.ixvonix.lib

/**
 * The app's seasonal (Christmas) theme: while it is enabled the promotion pages take its banner,
 * title shadow and link colours and back icons, and the finish screen its backgrounds, buttons and
 * text colours. The subscription page reads it as enabled / getInstance(), the hint store as
 * isThemeEnabled / getTheme(), the finish screen (as ThemeManager) as themeEnabled / getThemedResId.
 */
object PromotionThemeManager {
    @JvmField
    var enabled = true

    val isThemeEnabled: Boolean
        get() = enabled

    /** The same switch, under the name the finish screen reads. */
    val themeEnabled: Boolean
        get() = enabled

    /**
     * The theme's resource in place of the given one. The theme's art is the app's own resources
     * (as the promotion pages show: they take each themed resource by its own id), so each id
     * stands for itself.
     */
    fun getThemedResId(resId: Int): Int = resId

    @JvmStatic
    fun getInstance() = this

    fun getTheme() = this
}
