/*
 * Callback that takes no arguments and produces a value of type R.
 */
package com.zenvorio.common.lambda;

public interface Function<R>{
    R get();
}
