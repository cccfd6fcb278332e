package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/** Fonts from the app's assets (fonts/), each loaded once. The hint store calls it TypefaceUtils. */
class TypefaceCache {
    companion object {
        private val cache = HashMap<String, Typeface>()

        @JvmStatic
        fun getTypeface(context: Context, name: String): Typeface = synchronized(cache) {
            cache.getOrPut(name) { Typeface.createFromAsset(context.assets, "fonts/$name") }
        }
    }
}
