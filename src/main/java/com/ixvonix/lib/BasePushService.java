/*
 * Abstract base over the Firebase messaging service that adds only a zero-valued constant.
 */
package com.ixvonix.lib;

import com.google.firebase.messaging.FirebaseMessagingService;

public abstract class BasePushService extends FirebaseMessagingService {
    public static final int DEFAULT_VALUE = 0;
}
