// Stand-in for OkGo 3.0.x com.lzy.okgo.request.base.Request: a tagged HTTP request run on OkGo's OkHttpClient.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected transient Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    /** Runs the call asynchronously; the callback hears the result on the main thread (404 and 5xx are errors, as OkGo has it). */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reports the first failure, unlike OkGo, which by default retries a timed-out
                // call up to three times before calling onError.
                final Response<T> error = Response.error(call, null, e);
                main.post(() -> callback.onError(error));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                int code = response.code();
                if (code == 404 || code >= 500) {
                    result = Response.error(call, response, new IOException("network error! http response code is " + code));
                } else {
                    try {
                        result = Response.success(callback.convertResponse(response), call, response);
                    } catch (Throwable t) {
                        result = Response.error(call, response, t);
                    }
                }
                response.close();
                final Response<T> delivered = result;
                final boolean ok = result.getException() == null;
                main.post(() -> {
                    if (ok) callback.onSuccess(delivered);
                    else callback.onError(delivered);
                });
            }
        });
    }
}
