package com.ixvonix.lib;

import androidx.appcompat.app.AppCompatActivity;

import com.norsalix.art.PaintingApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Actions on an activity for a value it observes; the kind selects the action. */
public final class ActivityObserver implements Function1<Object, Unit> {
    public final AppCompatActivity activity;
    public final int kind;

    public ActivityObserver(AppCompatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            default: // 8
                // the launcher follows the premium state, which turns the app's ads off or on
                boolean premium = Boolean.TRUE.equals(value);
                PaintingApplication.isPremiumUser = premium;
                PrefsUtil.setValue(activity, "prefIsPremiumUser", premium);
                return Unit.INSTANCE;
        }
    }
}
