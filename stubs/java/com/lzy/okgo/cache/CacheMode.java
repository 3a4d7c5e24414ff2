// Stands in for OkGo's CacheMode: the app uses no cache.
package com.lzy.okgo.cache;

public enum CacheMode { NO_CACHE }
