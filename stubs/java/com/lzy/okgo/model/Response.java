// Stands in for OkGo's Response: the converted body or the failure, with the HTTP code.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final int code;

    public Response(T body, Throwable exception, int code) {
        this.body = body;
        this.exception = exception;
        this.code = code;
    }

    public T body() { return body; }

    public Throwable getException() { return exception; }

    public int code() { return code; }
}
