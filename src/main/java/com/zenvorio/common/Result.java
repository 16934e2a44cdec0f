/*
 * A single-method callback through which a caller receives a result of type T.
 */
package com.zenvorio.common;

public interface Result<T> {
    void callBack(T result);
}
