package com.ixvonix.lib;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializedPattern implements Serializable {
    private static final long serialVersionUID = 0;
    public final String pattern;
    public final int flags;

    public SerializedPattern(String str, int i) {
        this.pattern = str;
        this.flags = i;
    }

    /**
     * Deserialization yields a CompiledRegex built from pattern and flags. An invalid pattern
     * throws PatternSyntaxException at that point.
     */
    private final Object readResolve() {
        CompiledRegex regex;
        Pattern compile = Pattern.compile(this.pattern, this.flags);
        Checks.checkNotNullExpression(compile, "compile(...)");
        regex = new CompiledRegex(compile);
        return regex;
    }
}
