// Stands in for OkGo's request base (com.lzy.okgo.request.base.Request): builds the OkHttp call, runs it on OkHttp's threads, reports on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) { this.url = url; }

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    public R params(HttpParams params) { this.params.put(params); return (R) this; }

    /** The OkHttp request for this url (already moved to the yx.server host when that setting is given). */
    protected abstract okhttp3.Request build(HttpUrl url, okhttp3.Request.Builder builder);

    private HttpUrl target() {
        HttpUrl u = HttpUrl.get(url);
        String server = System.getProperty("yx.server");
        if (server == null || server.isEmpty()) return u;
        HttpUrl s = HttpUrl.get(server);
        return u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
    }

    /** Accepts any callback: onStart now, convertResponse on OkHttp's thread, onSuccess/onError and onFinish on the main thread. */
    public void execute(final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        onMain(main, () -> callback.onStart(this));
        okhttp3.Request request;
        try {
            request = build(target(), new okhttp3.Request.Builder().tag(tag));
        } catch (RuntimeException e) {
            deliver(main, callback, new Response(null, e, 0));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            int retries = OkGo.getInstance().getRetryCount();

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // Any IOException is retried here, while OkGo retries only on a socket timeout.
                if (retries-- > 0) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(main, callback, new Response(null, e, 0));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (call.isCanceled()) {
                    response.close();
                } else if (!response.isSuccessful()) {
                    response.close();
                    deliver(main, callback, new Response(null, new HttpException("HTTP " + code + " " + response.message()), code));
                } else {
                    try {
                        deliver(main, callback, new Response(callback.convertResponse(response), null, code));
                    } catch (Throwable t) {
                        deliver(main, callback, new Response(null, t, code));
                    }
                }
            }
        });
    }

    private static void deliver(Handler main, Callback callback, Response response) {
        onMain(main, () -> {
            if (response.getException() == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    private static void onMain(Handler main, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }
}
