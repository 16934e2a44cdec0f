// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow.net;

/**
 * A failed request. code is the HTTP status for a non-2xx answer, -1 for any other failure
 * (network, parsing, a throwing callback), or what the creator gave.
 */
public class RequestException extends Exception {
    private final int code;

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    RequestException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
