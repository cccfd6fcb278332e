package com.ixvonix.lib

import android.media.MediaPlayer

/** The track is ready (kind 1): it plays if playing is still wanted. */
class MusicPreparedListener(private val kind: Int, private val player: MusicPlayer, private val mediaPlayer: MediaPlayer) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        if (kind == 1 && player.isPlaying && player.player === mediaPlayer) {
            mediaPlayer.start()
            player.requestAudioFocus()
        }
    }
}
