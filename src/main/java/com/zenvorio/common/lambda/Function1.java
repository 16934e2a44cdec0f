/*
 * Callback that takes one argument of type P1 and returns an R.
 */
package com.zenvorio.common.lambda;

public interface Function1<R,P1>{
    R get(P1 p1);
}
