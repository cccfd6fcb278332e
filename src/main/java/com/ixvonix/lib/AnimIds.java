package com.ixvonix.lib;

/** The app's animation ids the screens load, one field per id (sorted by name). */
public abstract class AnimIds {
    public static int hint_animation_scale = R.anim.hint_animation_scale;
}
