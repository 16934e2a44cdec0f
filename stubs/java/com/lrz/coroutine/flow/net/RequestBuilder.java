// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one request. Create it as an anonymous subclass, new RequestBuilder<Bean>() {{ .. }}, so
 * that the answer type Bean is read from the subclass (Gson parses the body into it; String gets
 * the raw body). Params go out as a form body for POST, in the query for GET.
 */
public class RequestBuilder<T> {
    final Type type;
    String url;
    final Map<String, String> params = new LinkedHashMap<>();

    protected RequestBuilder() {
        Type superType = getClass().getGenericSuperclass();
        type = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : String.class;
    }

    public RequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
