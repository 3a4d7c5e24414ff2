// Stands in for OkGo's GetRequest: the params go into the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) { super(url); }

    @Override
    protected okhttp3.Request build(HttpUrl url, okhttp3.Request.Builder builder) {
        HttpUrl.Builder u = url.newBuilder();
        // One value per key; OkGo repeats multi-valued keys.
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        return builder.url(u.build()).get().build();
    }
}
