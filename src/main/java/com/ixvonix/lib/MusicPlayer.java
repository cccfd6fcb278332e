/*
 * Plays a looping music track from a URL for a PaintingTaskActivity and keeps the activity's
 * play-music button in step. play builds a MediaPlayer and prepares it asynchronously, pause and
 * resume toggle it, and stop posts a coroutine on the activity's lifecycle scope. isPlaying and
 * player are the state these methods share. Audio focus is requested on resume and given up on
 * pause, and focus changes from the system are routed back to pause or resume.
 */
package com.ixvonix.lib;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.view.PlayMusicButtonView;

import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MusicPlayer implements AudioManager.OnAudioFocusChangeListener {
    public static final int STATE_IDLE = 0;
    public final PaintingTaskActivity activity;
    public final PaintingTaskListener controller;
    public final AudioFocusHelper focusHelper;
    /**
     * Set true as soon as play or resume begins, before the player is prepared or started; resume
     * checks it to ignore repeat calls.
     */
    public boolean isPlaying;
    /**
     * Null until play runs; resume falls back to play while it is null.
     */
    public MediaPlayer player;
    public final String url;

    public MusicPlayer(PaintingTaskActivity activity, String url, PaintingTaskListener controller) {
        this.activity = activity;
        this.url = url;
        this.controller = controller;
        // The helper is built with this player as the focus listener, which the pre-API-26 focus
        // calls cast back to MusicPlayer.
        this.focusHelper = new AudioFocusHelper(activity, this);
    }

    public final void stop() {
        if (DebugFlag.enabled.invoke()) {
            Log.d("e30", "stop");
        }
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.activity);
        // Dispatched on the main dispatcher rather than run inside this call; lifecycleScope
        // cancels it if the activity is destroyed first.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new StopMusicCoroutine(this, null));
    }

    public final void play() {
        String url = this.url;
        String message = "play " + url;
        if (DebugFlag.enabled.invoke()) {
            Log.d("e30", message);
        }
        PlayMusicButtonView playMusicButton = this.controller.activity.playMusicButton;
        if (playMusicButton != null) {
            // The button switches to the playing look before the URL is checked, so a blank URL
            // still shows playing until stop's work runs.
            playMusicButton.iconView.setImageResource(ResourceIds.ic_music_play);
            ValueHolder holder = FeatureFlags.holder;
            playMusicButton.indicator.setVisibility(View.VISIBLE);
        }
        // A null or whitespace-only URL such as "  " never creates a player and goes straight to
        // stop.
        if (url != null && !StringsKt.isBlank(url)) {
            this.isPlaying = true;
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
            // prepareAsync returns at once; MediaPlayer reports a finished prepare to the prepared
            // listener and playback errors to the error listener.
            mediaPlayer.setOnPreparedListener(new MusicPreparedListener(1, this, mediaPlayer));
            mediaPlayer.setOnErrorListener(new MusicErrorListener(0, this, mediaPlayer));
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                String errorMessage = "play url(" + url + ") setDataSource Exception " + e.getMessage();
                if (DebugFlag.enabled.invoke()) {
                    Log.d("e30", errorMessage);
                }
                stop();
            }
            // Kept even when setDataSource threw: stop() runs after this on the main thread and
            // releases it, clears isPlaying and shows the button as off.
            this.player = mediaPlayer;
        } else {
            stop();
        }
    }

    /**
     * isPlaying is cleared on every path, including when pause failed and
     * stop() ran instead.
     */
    public final void pause() {
        if (DebugFlag.enabled.invoke()) {
            Log.d("e30", "pause");
        }
        try {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            // Focus is given up even when no player exists yet.
            abandonAudioFocus();
            PlayMusicButtonView playMusicButton = this.controller.activity.playMusicButton;
            if (playMusicButton != null) {
                playMusicButton.iconView.setImageResource(ResourceIds.ic_music_suspend);
                playMusicButton.indicator.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            String message = "pause IllegalStateException " + e.getMessage();
            if (DebugFlag.enabled.invoke()) {
                Log.d("e30", message);
            }
            stop();
        }
        this.isPlaying = false;
    }

    public final void resume() {
        // A resume while isPlaying is set does nothing, so an AUDIOFOCUS_GAIN during playback does
        // not restart the track.
        if (!this.isPlaying) {
            if (DebugFlag.enabled.invoke()) {
                Log.d("e30", "resume");
            }
            try {
                // Set before any call that can throw, so it is already true when the catch path
                // calls play again.
                this.isPlaying = true;
                MediaPlayer mediaPlayer = this.player;
                // With no player yet, resume behaves like a first play.
                if (mediaPlayer == null) {
                    play();
                    return;
                }
                mediaPlayer.start();
                requestAudioFocus();
                PlayMusicButtonView playMusicButton = this.controller.activity.playMusicButton;
                if (playMusicButton != null) {
                    playMusicButton.iconView.setImageResource(ResourceIds.ic_music_play);
                    playMusicButton.indicator.setVisibility(View.VISIBLE);
                }
            } catch (IllegalStateException e) {
                String message = "resume IllegalStateException " + e.getMessage();
                if (DebugFlag.enabled.invoke()) {
                    Log.d("e30", message);
                }
                // The failed player is released, and play then builds a new one.
                this.player.release();
                play();
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        String message = "onAudioFocusChange focusChange=" + focusChange;
        if (DebugFlag.enabled.invoke()) {
            Log.d("e30", message);
        }
        // Both transient losses and a full loss pause, AUDIOFOCUS_GAIN resumes, and any other
        // value, such as a transient gain, is ignored.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        resume();
                        return;
                    }
                    return;
                }
            }
            pause();
            return;
        }
        pause();
    }

    public final void requestAudioFocus() {
        if (focusHelper != null) {
            AudioManager audioManager = (AudioManager) focusHelper.audioManager;
            // API 26+ uses an AudioFocusRequest, older versions the listener-based call
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Object focusRequest = focusHelper.focusRequest;
                AudioFocusRequest request;
                if (focusRequest instanceof AudioFocusRequest) {
                    request = (AudioFocusRequest) focusRequest;
                } else {
                    request = null;
                }
                // Without a stored AudioFocusRequest or an AudioManager, no focus is requested.
                if (request != null && audioManager != null) {
                    audioManager.requestAudioFocus(request);
                }
            } else if (audioManager != null) {
                // Before API 26, an exclusive transient focus is requested on the music stream
                // with the helper's listener.
                audioManager.requestAudioFocus((MusicPlayer) focusHelper.listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            }
        }
    }

    public final void abandonAudioFocus() {
        if (focusHelper != null) {
            AudioManager audioManager = (AudioManager) focusHelper.audioManager;
            // Focus is released in the same way it was requested, through the stored request
            // object on API 26+ or through the listener before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Object focusRequest = focusHelper.focusRequest;
                AudioFocusRequest request;
                if (focusRequest instanceof AudioFocusRequest) {
                    request = (AudioFocusRequest) focusRequest;
                } else {
                    request = null;
                }
                if (request != null && audioManager != null) {
                    audioManager.abandonAudioFocusRequest(request);
                }
            } else if (audioManager != null) {
                audioManager.abandonAudioFocus((MusicPlayer) focusHelper.listener);
            }
        }
    }
}
