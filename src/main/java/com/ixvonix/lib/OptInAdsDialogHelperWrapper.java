package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** An Observer that hands each value to a function; the kind tells the call sites apart. */
public final class OptInAdsDialogHelperWrapper implements Observer {
    public final int kind;
    public final Function1 function;

    public OptInAdsDialogHelperWrapper(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
