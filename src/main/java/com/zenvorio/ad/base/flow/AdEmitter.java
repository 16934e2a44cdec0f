/*
 * Integer-event emitter bound to one AdRequest, exposed both as a final field and through
 * getRequest.
 */
package com.zenvorio.ad.base.flow;

import com.lrz.coroutine.flow.Emitter;
import com.zenvorio.ad.base.AdRequest;

public class AdEmitter extends Emitter<Integer> {
    public final AdRequest request;

    public AdEmitter(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }
}
