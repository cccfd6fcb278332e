package com.ixvonix.lib;

import java.io.Serializable;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class SerializedPattern implements Serializable {
    private static final long serialVersionUID = 0;
    public final String pattern;
    public final int flags;

    public SerializedPattern(String str, int i) {
        this.pattern = str;
        this.flags = i;
    }

    /**
     * Deserialization yields a Regex built from pattern and flags. An invalid pattern
     * throws PatternSyntaxException at that point.
     */
    private final Object readResolve() {
        Regex regex;
        Pattern compile = Pattern.compile(this.pattern, this.flags);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        regex = new Regex(compile);
        return regex;
    }
}
