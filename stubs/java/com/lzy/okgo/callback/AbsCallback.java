// Stands in for OkGo's AbsCallback: empty start/error/finish hooks.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Lacks OkGo's cache-success and progress hooks.
 */
@SuppressWarnings("rawtypes")
public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {}

    @Override
    public void onError(Response<T> response) {}

    @Override
    public void onFinish() {}
}
