/*
 * Consumer that hands each parse result, together with a shared Wrapper builder and list, to one
 * of four static WrapperParser routines. The routine is chosen by a caseId fixed at construction.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class WrapperParseConsumer implements NonNullConsumer {
    public final int caseId;
    public final Wrapper.Builder builder;
    public final List list;

    public WrapperParseConsumer(Wrapper.Builder builder, List list, int caseId) {
        this.caseId = caseId;
        this.builder = builder;
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        // The cast comes before the switch, so any input that is not a ParseResult throws
        // ClassCastException, whatever the case.
        ParseResult parseResult = (ParseResult) obj;
        switch (this.caseId) {
            case 0:
                WrapperParser.f(builder, list, parseResult);
                return;
            case 1:
                WrapperParser.j(builder, list, parseResult);
                return;
            case 2:
                WrapperParser.b(builder, list, parseResult);
                return;
            // Every caseId other than 0, 1 or 2 uses this branch.
            default:
                WrapperParser.e(builder, list, parseResult);
                return;
        }
    }
}
