// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow.net;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.Function;
import com.lrz.coroutine.flow.IError;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.Observer;
import com.lrz.coroutine.flow.Task;

/**
 * The Observable of one request: the request goes out on IO when POST() or execute() is called
 * (GET unless method(1) set POST), and the answer flows to the stages like any Observable.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ReqObservable<T> extends Observable<T> {
    static final int GET = 0;
    static final int POST = 1;
    private final CommonRequest request;
    private final RequestBuilder<T> builder;
    private volatile int method = GET;

    ReqObservable(CommonRequest request, RequestBuilder<T> builder) {
        super((Task<T>) null);
        this.request = request;
        this.builder = builder;
        thread(Dispatcher.IO);
    }

    @Override
    protected T produce() throws Exception {
        return request.request(builder, method);
    }

    /** Sets the HTTP method (0 GET, 1 POST) without sending. */
    public ReqObservable<T> method(int method) {
        this.method = method;
        return this;
    }

    /** Sends the request as a POST. */
    public ReqObservable<T> POST() {
        return method(POST).execute();
    }

    @Override
    public ReqObservable<T> execute() {
        super.execute();
        return this;
    }

    @Override
    public ReqObservable<T> subscribe(Observer<T> observer) {
        super.subscribe(observer);
        return this;
    }

    @Override
    public ReqObservable<T> subscribe(Dispatcher dispatcher, Observer<T> observer) {
        super.subscribe(dispatcher, observer);
        return this;
    }

    @Override
    public ReqObservable<T> error(IError error) {
        super.error(error);
        return this;
    }

    public ReqObservable<T> error(ReqError error) {
        super.error(error);
        return this;
    }

    @Override
    public <R> ReqObservable<R> map(Function<T, R> function) {
        super.map(function);
        return (ReqObservable<R>) (ReqObservable) this;
    }
}
