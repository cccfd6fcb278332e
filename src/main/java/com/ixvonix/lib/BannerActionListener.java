/*
 * Callback with two outcomes a banner action reports: completed or dismissed.
 */
package com.ixvonix.lib;

public interface BannerActionListener {
    void onComplete();

    void onDismiss();
}
