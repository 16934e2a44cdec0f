/*
 * Emits ResponseEv events, stamping each one with this emitter's random UUID requestId before
 * forwarding it.
 */
package com.zenvorio.ad.base.flow;

import com.lrz.coroutine.flow.Emitter;

import java.util.UUID;

public class ResponseEmitter extends Emitter<ResponseEv> {
    public final String requestId = UUID.randomUUID().toString();

    @Override
    public void next(ResponseEv event) {
        event.requestId = requestId;
        super.next(event);
    }
}
