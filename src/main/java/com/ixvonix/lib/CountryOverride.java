package com.ixvonix.lib;

/** A country the content server is asked for instead of the device's (developer setting, prefCountryOverride). */
public final class CountryOverride {
    public static String countryCode = PrefsUtil.prefs().getString("prefCountryOverride", null);
}
