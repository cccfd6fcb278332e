package com.ixvonix.lib;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.view.PlayMusicButtonView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Plays one looping track from the given URL and keeps the play button and audio focus in step
 * with it. isPlaying marks intended playback and is set before preparation finishes.
 */
public final class MusicPlayer implements AudioManager.OnAudioFocusChangeListener {
    public static final int STATE_IDLE = 0;
    public final PaintingTaskActivity activity;
    public final PaintingTaskListener controller;
    public final SettingsProvider focusHelper;
    public boolean isPlaying;
    public MediaPlayer player;
    public final String url;

    public MusicPlayer(PaintingTaskActivity paintingTaskActivity, String str, PaintingTaskListener playMusicPrompt) {
        this.activity = paintingTaskActivity;
        this.url = str;
        this.controller = playMusicPrompt;
        this.focusHelper = new SettingsProvider(paintingTaskActivity, this);
    }

    /**
     * The stop work is done by StopMusicCoroutine in the activity's lifecycle scope on the main
     * dispatcher, not inline in this call.
     */
    public final void stop() {
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.d("e30", "stop");
        }
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.activity);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new StopMusicCoroutine(this, null));
    }

    public final void play() {
        String url = this.url;
        String str = "play " + url;
        Intrinsics.checkNotNullParameter(str, "msg");
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.d("e30", str);
        }
        // The button shows the playing icon and visible indicator even before the track is
        // prepared, and even when the URL turns out blank.
        PlayMusicButtonView playMusicButton = this.controller.activity.playMusicButton;
        if (playMusicButton != null) {
            playMusicButton.iconView.setImageResource(ResourceIds.ic_music_play);
            ValueHolder holder = FeatureFlags.holder;
            playMusicButton.indicator.setVisibility(0);
        }
        // A null or blank URL never creates a player and goes straight to stop().
        if (url != null && !StringsKt.isBlank(url)) {
            this.isPlaying = true;
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            // content type music, usage media
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build());
            mediaPlayer.setOnPreparedListener(new MusicPreparedListener(1, this, mediaPlayer));
            mediaPlayer.setOnErrorListener(new MusicErrorListener(0, this, mediaPlayer));
            try {
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous. The prepared and error listeners set above handle
                // the outcome.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                String str2 = "play url(" + url + ") setDataSource Exception " + e.getMessage();
                Intrinsics.checkNotNullParameter(str2, "msg");
                if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
                    Log.d("e30", str2);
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
     * Visibility 8 is GONE. isPlaying is cleared on every path, including when pause failed and
     * stop() ran instead.
     */
    public final void pause() {
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.d("e30", "pause");
        }
        try {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            abandonAudioFocus();
            PlayMusicButtonView playMusicButton = this.controller.activity.playMusicButton;
            if (playMusicButton != null) {
                playMusicButton.iconView.setImageResource(ResourceIds.ic_music_suspend);
                playMusicButton.indicator.setVisibility(8);
            }
        } catch (IllegalStateException e) {
            String str2 = "pause IllegalStateException " + e.getMessage();
            if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
                Log.d("e30", str2);
            }
            stop();
        }
        this.isPlaying = false;
    }

    /**
     * Does nothing while isPlaying is true. With no player yet, play() starts a fresh one, and a
     * player in an illegal state also falls back to play().
     */
    public final void resume() {
        if (!this.isPlaying) {
            if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
                Log.d("e30", "resume");
            }
            try {
                this.isPlaying = true;
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer == null) {
                    play();
                    return;
                }
                mediaPlayer.start();
                requestAudioFocus();
                PlayMusicButtonView playMusicButton = this.controller.activity.playMusicButton;
                if (playMusicButton != null) {
                    playMusicButton.iconView.setImageResource(ResourceIds.ic_music_play);
                    playMusicButton.indicator.setVisibility(0);
                }
            } catch (IllegalStateException e) {
                String str2 = "resume IllegalStateException " + e.getMessage();
                if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
                    Log.d("e30", str2);
                }
                this.player.release();
                play();
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int i) {
        String str = "onAudioFocusChange focusChange=" + i;
        Intrinsics.checkNotNullParameter(str, "msg");
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.d("e30", str);
        }
        if (i != -3) {
            if (i != -2) {
                if (i != -1) {
                    if (i == 1) {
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
        SettingsProvider settingsProvider = this.focusHelper;
        if (settingsProvider != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            AudioManager audioManager = (AudioManager) settingsProvider.audioManager;
            // API 26+ uses an AudioFocusRequest, older versions the listener-based call
            if (sdkInt >= 26) {
                // If the stored request is missing or of another type, no focus is requested.
                Object focusRequest = settingsProvider.focusRequest;
                AudioFocusRequest request;
                if (focusRequest instanceof AudioFocusRequest) {
                    request = (AudioFocusRequest) focusRequest;
                } else {
                    request = null;
                }
                if (request != null && audioManager != null) {
                    audioManager.requestAudioFocus(request);
                }
            } else if (audioManager != null) {
                // Stream 3 is STREAM_MUSIC and duration hint 4 is
                // AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE.
                audioManager.requestAudioFocus((MusicPlayer) settingsProvider.listener, 3, 4);
            }
        }
    }

    /**
     * Mirrors requestAudioFocus. Focus is released only for the same request object or listener
     * used to request it.
     */
    public final void abandonAudioFocus() {
        SettingsProvider settingsProvider = this.focusHelper;
        if (settingsProvider != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            AudioManager audioManager = (AudioManager) settingsProvider.audioManager;
            if (sdkInt >= 26) {
                Object focusRequest = settingsProvider.focusRequest;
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
                audioManager.abandonAudioFocus((MusicPlayer) settingsProvider.listener);
            }
        }
    }
}
