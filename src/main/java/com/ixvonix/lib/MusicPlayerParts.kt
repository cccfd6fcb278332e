package com.ixvonix.lib

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.norsalix.art.activity.PaintingTaskActivity
import kotlinx.coroutines.CoroutineScope

/** The music player's audio focus: the audio manager and, on API 26+, its focus request for the listener. */
class SettingsProvider(activity: PaintingTaskActivity, @JvmField val listener: Any?) {
    @JvmField
    val audioManager: Any? = activity.getSystemService(Context.AUDIO_SERVICE)
    @JvmField
    val focusRequest: Any? = if (Build.VERSION.SDK_INT >= 26 && listener is AudioManager.OnAudioFocusChangeListener) {
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build())
            .setOnAudioFocusChangeListener(listener)
            .build()
    } else {
        null
    }
}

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

/** The track failed (kind 0): the player stops. */
class MusicErrorListener(private val kind: Int, private val player: MusicPlayer, private val mediaPlayer: MediaPlayer) :
    MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (kind == 0 && player.player === mediaPlayer) player.stop()
        return true
    }
}
