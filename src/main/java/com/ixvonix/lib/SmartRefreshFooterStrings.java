/*
 * Holds seven static int identifiers, one per text state of the refresh footer. The fields are not
 * final, so any code can reassign them at runtime.
 */
package com.ixvonix.lib;

public abstract class SmartRefreshFooterStrings {
    public static int srl_footer_failed = 2131953123;
    public static int srl_footer_finish = 2131953124;
    public static int srl_footer_loading = 2131953125;
    public static int srl_footer_nothing = 2131953126;
    public static int srl_footer_pulling = 2131953127;
    public static int srl_footer_refreshing = 2131953128;
    public static int srl_footer_release = 2131953129;
}
