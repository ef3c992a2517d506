/* Stand-in for OkGo 3 (com.lzy.okgo.cache.CacheMode), written for colaplay: the stand-in keeps no cache. */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
