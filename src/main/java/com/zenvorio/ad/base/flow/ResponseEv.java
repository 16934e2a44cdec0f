/*
 * Event pairing an IResponse with an AdSDKCode. requestId stays null until a ResponseEmitter
 * stamps it on emission.
 */
package com.zenvorio.ad.base.flow;

import com.zenvorio.ad.base.IResponse;

public class ResponseEv {
    public final int code;
    public String requestId;
    public final IResponse<?> response;

    public ResponseEv(IResponse<?> response, @AdSDKCode int code) {
        this.code = code;
        this.response = response;
    }

    public IResponse<?> getResponse() {
        return response;
    }
}
