package com.ixvonix.lib;

import java.io.Serializable;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class SerializedPattern implements Serializable {
    private static final long serialVersionUID = 0;
    public final String pattern;
    public final int flags;

    public SerializedPattern(String pattern, int flags) {
        this.pattern = pattern;
        this.flags = flags;
    }

    /**
     * Deserialization yields a Regex built from pattern and flags. An invalid pattern
     * throws PatternSyntaxException at that point.
     */
    private final Object readResolve() {
        Pattern compiled = Pattern.compile(this.pattern, this.flags);
        Intrinsics.checkNotNullExpressionValue(compiled, "compile(...)");
        return new Regex(compiled);
    }
}
