/*
 * Emitter of Integer events that adds nothing to its Emitter base.
 */
package com.zenvorio.ad.base.flow;

import com.lrz.coroutine.flow.Emitter;

public class RequestEmitter extends Emitter<Integer> {
}
