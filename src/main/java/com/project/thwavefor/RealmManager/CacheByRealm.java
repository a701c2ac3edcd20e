/*
 * Realm row holding one cache entry: the key is the primary key, so each key maps to at most one
 * row, and the value is kept as the JSON string that CacheManager writes and reads.
 */
package com.project.thwavefor.RealmManager;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class CacheByRealm extends RealmObject {

    @PrimaryKey
    private String cacheKey;
    private String cacheResponse;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheResponse() {
        return cacheResponse;
    }

    public void setCacheResponse(String cacheResponse) {
        this.cacheResponse = cacheResponse;
    }
}
