/*
 * Gives ad clients a lazy-start request path and empty lifecycle hooks, so a subclass only fills
 * in init, onRequest and the hooks it needs.
 */
package com.zenvorio.ad.base;

import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.conf.AdContent;

/**
 * A cp's SDK client: the SDK is started on the first request, then each request goes to onRequest.
 * A client whose init finishes later (ByteDance) calls onRequest itself from its init callback.
 */
public abstract class BaseAdClient implements IAdClient {
    /**
     * Init must set this to true; while it stays false, each request calls init again and skips
     * onRequest.
     */
    protected boolean isInit;

    public void init(AdContent content, ResponseEmitter emitter) {
    }

    @Override
    public void request(AdContent content, ResponseEmitter emitter) {
        if (!isInit) {
            init(content, emitter);
        }
        if (isInit) {
            onRequest(content, emitter);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
