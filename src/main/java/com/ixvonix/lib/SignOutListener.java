/*
 * Passes a completed sign-out Task to the stored function, choosing what to do by kind only when
 * the Task completes rather than when the listener is built.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

/** Hands a finished Task to a function; the kind selects the Task: 23, the sign-out (signOutGoogle). */
public final class SignOutListener implements OnCompleteListener<Void> {
    public final Function1<Task<Void>, ?> action;
    public final int kind;

    public SignOutListener(Function1<Task<Void>, ?> action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Void> task) {
        switch (kind) {
            case 23:
                action.invoke(task);
                return;
            default:
                // Any kind other than 23 throws here, so a listener built with another kind fails
                // only once its Task completes, not when it is made.
                throw new IllegalStateException("SignOutListener(" + kind + ") hands on no Task");
        }
    }
}
