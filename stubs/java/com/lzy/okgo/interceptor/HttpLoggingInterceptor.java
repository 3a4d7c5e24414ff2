// Stands in for OkGo's HttpLoggingInterceptor: logs request and response lines to android.util.Log, as detailed as the print level says.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final String tag;
    private Level printLevel = Level.NONE;
    private int priority = Log.DEBUG;

    public HttpLoggingInterceptor(String tag) { this.tag = tag; }

    public void setPrintLevel(Level level) { printLevel = level; }

    /** The java.util.logging level picks the android.util.Log priority. */
    public void setColorLevel(java.util.logging.Level level) {
        int v = level.intValue();
        priority = level == java.util.logging.Level.OFF ? Log.DEBUG : v >= 1000 ? Log.ERROR : v >= 900 ? Log.WARN : v >= 800 ? Log.INFO : Log.DEBUG;
    }

    private void log(String line) { Log.println(priority, tag, line); }

    private static boolean isText(MediaType t) {
        if (t == null) return false;
        String s = t.toString().toLowerCase();
        return t.type().equals("text") || s.contains("json") || s.contains("xml") || s.contains("html") || s.contains("form-urlencoded");
    }

    private void headers(Headers h) { for (int i = 0; i < h.size(); i++) log("\t" + h.name(i) + ": " + h.value(i)); }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        boolean withHeaders = printLevel != Level.BASIC, withBody = printLevel == Level.BODY;
        RequestBody body = request.body();
        log("--> " + request.method() + " " + request.url());
        if (withHeaders) headers(request.headers());
        // A non-text body is skipped with no line here, where OkGo logs a note that a binary body
        // was omitted.
        if (withBody && body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            log("\tbody: " + buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (withHeaders) headers(response.headers());
        if (withBody && response.body() != null && isText(response.body().contentType())) {
            // read whole to be logged, then handed on as a buffered copy (which a close() leaves readable)
            ResponseBody read = response.body();
            byte[] bytes = read.bytes();
            log("\tbody: " + new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
            response = response.newBuilder().body(ResponseBody.create(read.contentType(), bytes)).build();
        }
        log("<-- END HTTP");
        return response;
    }
}
