package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope

/** Stops and releases the music player's track and shows the button as off. */
class StopMusicCoroutine(private val player: MusicPlayer, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        player.player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // never prepared: there is nothing to stop
            }
            it.release()
        }
        player.player = null
        player.isPlaying = false
        player.abandonAudioFocus()
        player.controller.activity.playMusicButton?.let {
            it.iconView.setImageResource(R.drawable.ic_music_suspend)
            it.indicator.visibility = android.view.View.GONE
        }
    }
}
