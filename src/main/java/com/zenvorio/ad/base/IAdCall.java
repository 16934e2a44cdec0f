/*
 * Base for ad calls. request first emits a REQUEST event carrying a placeholder IResponse with no
 * data, then hands the same content and emitter to the subclass's onRequest.
 */
package com.zenvorio.ad.base;

import android.widget.FrameLayout;

import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

public abstract class IAdCall<T extends IResponse<?>> {
    public void request(final AdContent content, ResponseEmitter emitter) {
        // The placeholder's price is the content's ecpm level when it is not bidding and 0 when it
        // is. Its onRender does nothing.
        emitter.next(new ResponseEv(new IResponse<Object>(null, content) {

            @Override
            public float getPrice() {
                if (!isBidding()) {
                    return getContent().getEcpmLevel();
                }
                return 0;
            }

            @Override
            public String getCp() {
                return content.getCp();
            }

            @Override
            public void onRender(FrameLayout container) {

            }

        }, AdSDKCode.REQUEST));
        // Runs only after REQUEST is emitted, so listeners see the request before anything
        // onRequest emits.
        onRequest(content, emitter);
    }

    public abstract void onRequest(AdContent content, ResponseEmitter emitter);
}
