/*
 * Contract for platform ad clients: request ads for an AdContent and report through a
 * ResponseEmitter, with ILifeCycle callbacks.
 */
package com.zenvorio.ad.base;

import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.conf.AdContent;

public interface IAdClient extends ILifeCycle {


    void request(AdContent content, ResponseEmitter emitter);

    void onRequest(AdContent content, ResponseEmitter emitter);

}
