/*
 * Holds one shared AdRequestBuilder, created with argument 20, in a static instance built once
 * when the class loads.
 */
package app.history;

import common.AdRequestBuilder;

public final class CacheHolder {
    public final AdRequestBuilder cache = new AdRequestBuilder(20);

    public static final CacheHolder instance;

    static {
        CacheHolder cacheHolder = new CacheHolder();
        instance = cacheHolder;
    }
}
