// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow;

public class CoroutineFlowException extends RuntimeException {
    public CoroutineFlowException(String message) {
        super(message);
    }

    public CoroutineFlowException(String message, Throwable cause) {
        super(message, cause);
    }
}
