// Stands in for OkGo's PostRequest: the params go as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) { super(url); }

    @Override
    protected okhttp3.Request build(HttpUrl url, okhttp3.Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
        return builder.url(url).post(form.build()).build();
    }
}
