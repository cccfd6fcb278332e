/*
 * Applies changed painting settings on the painting screen, for kind 1 only. The music setting
 * pauses, resumes or starts the player, and the double-hints setting rebuilds the progress view.
 * The thumbnail-animation setting takes effect only on devices that are not low end.
 */
package com.ixvonix.lib

import android.content.SharedPreferences
import com.norsalix.art.activity.PaintingTaskActivity

/** Follows the painting settings while the screen is open. */
class PaintingPreferenceListener(private val activity: PaintingTaskActivity, private val kind: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        if (kind != 1) return
        when (key) {
            "prefPlayPaintingMusic" -> if (!preferences.getBoolean(key, true)) {
                activity.musicPlayer?.pause()
            } else if (activity.musicPlayer != null) {
                activity.musicPlayer?.resume()
            } else if (!activity.musicUrl.isNullOrBlank()) {
                activity.initMusicPlayer()
            }
            "prefShowDoubleHints" -> activity.setupProgress()
            "prefAnimEffectThumbnail" -> activity.animateThumbnail = !DeviceLevel.isLowEnd && preferences.getBoolean(key, true)
        }
    }
}
