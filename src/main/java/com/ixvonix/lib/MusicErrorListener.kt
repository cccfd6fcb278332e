/*
 * Handles a MediaPlayer error for kind 0 by stopping the MusicPlayer, but only if the failing
 * player is still its current one.
 */
package com.ixvonix.lib

import android.media.MediaPlayer

/** The track failed (kind 0): the player stops. */
class MusicErrorListener(private val kind: Int, private val player: MusicPlayer, private val mediaPlayer: MediaPlayer) :
    MediaPlayer.OnErrorListener {
    /**
     * Returning true marks the error as handled, so no completion callback follows.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (kind == 0 && player.player === mediaPlayer) player.stop()
        return true
    }
}
