package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import com.norsalix.art.activity.PaintingTaskActivity

object PaintingUtils {
    /** The intent that opens a picture of a theme or module, keeping where it was opened from. */
    @JvmStatic
    fun createTaskIntent(
        context: Context, id: String, from: String, index: Int, themeKey: String, themeName: String,
        themeBrief: String, themePreview: String, moduleKey: String
    ): Intent = PaintingTaskActivity.createIntent(context, id, from)
        .putExtra("extra_index", index)
        .putExtra("extra_theme_key", themeKey)
        .putExtra("extra_theme_name", themeName)
        .putExtra("extra_theme_brief", themeBrief)
        .putExtra("extra_theme_preivew", themePreview)
        .putExtra("extra_module_key", moduleKey)

    @JvmStatic
    fun dpToPx(dp: Float): Float = DensityUtil.dpToPx(dp)
}
