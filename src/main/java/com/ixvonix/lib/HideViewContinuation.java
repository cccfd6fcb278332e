/*
 * Suspend lambda that hides the owner's target view. create makes a fresh instance bound to the
 * same owner, and invoke runs that instance's invokeSuspend at once. The body finishes in one step
 * without suspending, so the view is hidden before invoke returns.
 */
package com.ixvonix.lib;

import android.view.View;

public final class HideViewContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final ViewHost owner;

    public HideViewContinuation(ViewHost viewHost, SuspendContinuation continuation) {
        super(2, continuation);
        this.owner = viewHost;
    }

    @Override
    public final SuspendContinuation create(Object value, SuspendContinuation continuation) {
        // The passed value is ignored; only the owner and the new continuation carry over.
        return new HideViewContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        HideViewContinuation hideViewContinuation = (HideViewContinuation) create((TaskScope) scope, (SuspendContinuation) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        // The body's return value is dropped and Unit is returned directly, because the body
        // always ends with Unit.
        hideViewContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result check runs before the view change, so the view is touched only when the
        // resumed result passes it.
        ResultChecks.throwOnFailure(result);
        // GONE removes the view from layout as well as from sight.
        this.owner.targetView.setVisibility(View.GONE);
        return UnitValue.INSTANCE;
    }
}
