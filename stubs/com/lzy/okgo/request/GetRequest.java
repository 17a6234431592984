// Stand-in for OkGo 3.0.x com.lzy.okgo.request.GetRequest: an HTTP GET.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().get().url(url).tag(tag).build();
    }
}
