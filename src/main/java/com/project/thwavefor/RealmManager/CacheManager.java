/*
 * Key-value cache kept in a local Realm file named "service.cache.realm", with each value stored
 * as JSON in a CacheByRealm row. getInstance builds the configuration, makes it the Realm default
 * and opens one Realm that every method then uses. clearInstance closes that Realm and deletes the
 * file, so the next getInstance starts empty. getCache and updateCache convert between objects and
 * JSON through UtilJson, and the clear methods delete rows by exact key, by regular expression or
 * all at once.
 */
package com.project.thwavefor.RealmManager;

import android.util.Log;

import com.project.thwavefor.UtilJson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheManager {

    private static CacheManager instance;
    /**
     * Kept so clearInstance can delete the file this configuration points to; null before the
     * first getInstance and after a clear.
     */
    private static RealmConfiguration realmConfig;
    private static final String TAG = "CacheManager";

    private Realm cacheContainer;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(getConfig(getEncryptKey()));
        }
        return instance;
    }

    /**
     * The Realm must be closed before Realm.deleteRealm, which refuses to delete a file that still
     * has open instances. When no instance exists nothing is deleted.
     */
    public static void clearInstance() {
        if (instance != null) {
            //destroy and null the previous instance; its realm is closed before the file is deleted
            instance.cacheContainer.close();
            instance = null;
            if (realmConfig != null) {
                Realm.deleteRealm(realmConfig);
                realmConfig = null;
            }
        }
    }

    private static byte[] getEncryptKey() {
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        return key;
    }

    // The key is not applied; the cache realm is stored unencrypted
    private static RealmConfiguration getConfig(byte[] key) {
        realmConfig = new RealmConfiguration.Builder()
                .name("service.cache.realm")
                .build();
        return realmConfig;
    }

    private CacheManager(RealmConfiguration config) {
        // Once this is the default configuration, any other Realm.getDefaultInstance() call in the
        // app also opens this cache file.
        Realm.setDefaultConfiguration(config);
        cacheContainer = Realm.getDefaultInstance();
    }

    /**
     * Returns null when the key is absent, when the stored string is empty, or when the JSON
     * cannot be converted to classOfT; a conversion error is only logged.
     */
    public  <T> T getCache(String cacheKey, Class<T> classOfT) {

        String responseJson = null;
        cacheContainer.beginTransaction();

        RealmResults<CacheByRealm> target = cacheContainer.where(CacheByRealm.class).findAll();
        CacheByRealm serializableToRealm = target.where().equalTo("cacheKey", cacheKey).findFirst();

        if (serializableToRealm != null) {
            responseJson = serializableToRealm.getCacheResponse();
        }
        cacheContainer.commitTransaction();
        if (responseJson != null && responseJson.length() > 0) {
            try {
                return UtilJson.convertJsonToObject(responseJson, classOfT);
            } catch (Exception ex) {
                Log.e(TAG, "getCache: " + ex.getStackTrace());
            }
        }
        return null;
    }


    /**
     * Converts cacheData to JSON before the transaction opens, then in one write transaction
     * either overwrites the row for cacheKey or creates it.
     */
    public  <T> void updateCache(final String cacheKey, T cacheData) {

        final String cacheJson = UtilJson.convertObjectToJson(cacheData);
        cacheContainer.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CacheByRealm serializableToRealm = cacheContainer.where(CacheByRealm.class)
                        .equalTo("cacheKey", cacheKey)
                        .findFirst();
                try {
                    if (serializableToRealm != null) {
                        serializableToRealm.setCacheResponse(cacheJson);
                        realm.copyToRealmOrUpdate(serializableToRealm);
                    } else {
                        //create new if not found
                        CacheByRealm cache = realm.createObject(CacheByRealm.class, cacheKey);
                        cache.setCacheResponse(cacheJson);
                        cacheContainer.copyToRealm(cache);
                    }

                } catch (Exception ex) {
                    Log.e(TAG, "getCache: " + ex.getStackTrace());
                }
            }
        });
    }

    /**
     * Clear cache entries whose key matches the given regular expression.
     */
    public int clearCacheByRegularKey(String regularKey) {
        // Pattern.compile throws for a malformed expression before any transaction starts.
        // matches() needs the whole key to match: "Point" removes only the key "Point", while
        // "Point.*" also removes "Points" and "PointRecycleView".
        Pattern pattern = Pattern.compile(regularKey);
        int clearCount = 0;
        cacheContainer.beginTransaction();
        RealmResults<CacheByRealm> target = cacheContainer.where(CacheByRealm.class).findAll();
        for (CacheByRealm cacheByRealm : target) {
            Matcher matcher = pattern.matcher(cacheByRealm.getCacheKey());
            if (matcher.matches()) {
                clearCount = clearCount + 1;
                cacheByRealm.deleteFromRealm();
            }
        }
        cacheContainer.commitTransaction();
        return clearCount;
    }


    /**
     * Returns true only when a row with exactly this key existed and was deleted; an unknown key
     * commits an empty transaction and returns false.
     */
    public boolean clearCache(String cacheKey) {
        //Try to grab object from db first
        boolean isCacheExists = false;
        cacheContainer.beginTransaction();
        RealmResults<CacheByRealm> target = cacheContainer.where(CacheByRealm.class).findAll();
        CacheByRealm serializableToRealm = target.where().equalTo("cacheKey", cacheKey).findFirst();
        if (serializableToRealm != null) {
            serializableToRealm.deleteFromRealm();
            isCacheExists = true;
        }
        cacheContainer.commitTransaction();
        return isCacheExists;
    }

    /**
     * Deletes every CacheByRealm row but keeps the Realm file and this instance open.
     */
    public void clearAllCache() {
        cacheContainer.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CacheByRealm> target = realm.where(CacheByRealm.class).findAll();
                for (CacheByRealm cacheByRealm : target) {
                    cacheByRealm.deleteFromRealm();
                }
            }
        });
    }
}
