package com.ixvonix.lib;

import java.util.HashMap;

/** The ad networks that have been told the user's consent, by name. */
public final class ConsentAdRegistry {
    public static final HashMap<String, Boolean> registry = new HashMap<>();
}
