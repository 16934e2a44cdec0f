/*
 * Callback that takes two arguments, P1 and P2, and returns an R.
 */
package com.zenvorio.common.lambda;

public interface Function2<R,P1,P2>{
    R get(P1 p1,P2 p2);
}
