// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow.net;

import com.lrz.coroutine.flow.IError;

/**
 * Error callback that receives a RequestException; any other Throwable is wrapped in one (code -1,
 * same message, the original as cause). Being an IError, it fits every Observable.error(..); on a
 * ReqObservable an untyped error lambda resolves to this type.
 */
public interface ReqError extends IError {
    void onRequestError(RequestException e);

    @Override
    default void onError(Throwable error) {
        onRequestError(error instanceof RequestException ? (RequestException) error : new RequestException(error));
    }
}
