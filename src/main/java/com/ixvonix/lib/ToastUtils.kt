/*
 * Builds a Toast from a string resource without showing it; callers must call show.
 */
package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)
}
