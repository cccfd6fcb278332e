/*
 * Holds integer resource identifiers for string arrays in mutable static fields that other code
 * reads.
 */
package com.ixvonix.lib;

public abstract class ArrayResources {
    public static int channel_array = 2130903040;
    public static int month = 2130903042;
    public static int rate_us_description_ary = 2130903043;
    public static int rate_us_title_ary = 2130903044;
    public static int text_default_array = 2130903045;
}
