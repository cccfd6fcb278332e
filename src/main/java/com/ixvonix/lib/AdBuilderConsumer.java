/*
 * Adapts one setter of a VAST Ad.Builder to the Consumer interface. Kind 0 sets the id from a
 * String, 1 sets the sequence from an Integer, 2 sets the conditional-ad flag from a Boolean, and
 * any other kind sets the ad type from a String. A value of the wrong class for the kind fails
 * with ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

public final class AdBuilderConsumer implements Consumer {

    public final int kind;
    public final com.smaato.sdk.video.vast.model.Ad.Builder builder;

    public AdBuilderConsumer(com.smaato.sdk.video.vast.model.Ad.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                this.builder.setId(str);
                return;
            case 1:
                Integer num = (Integer) obj;
                this.builder.setSequence(num);
                return;
            case 2:
                Boolean conditional = (Boolean) obj;
                this.builder.setConditionalAd(conditional);
                return;
            default:
                String adType = (String) obj;
                this.builder.setAdType(adType);
                return;
        }
    }
}
