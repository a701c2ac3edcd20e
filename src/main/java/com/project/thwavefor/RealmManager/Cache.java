/*
 * Typed front end over CacheManager that stores two models under fixed keys: an AllPoints list
 * under "Points" and a PointRecycleView under "PointRecycleView". Reads go straight to
 * CacheManager and return the stored JSON turned back into the model, or null when there is none.
 * Writes are posted to the main thread and are skipped for a null value, so a stored entry can be
 * replaced but never cleared through the setters.
 */
package com.project.thwavefor.RealmManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.project.thwavefor.model.AllPoints;
import com.project.thwavefor.model.PointRecycleView;

public class Cache {

    private Activity activity;
    private static Cache instance;


    /**
     * Creates the instance lazily on the first call; every caller then shares that one object.
     */
    public static Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }


    private static CacheManager getCacheManager() {
        return CacheManager.getInstance();
    }

    /**
     * Calling getCacheManager first creates the CacheManager singleton if it does not exist yet;
     * only the Cache instance is dropped, and the stored entries stay in the Realm file.
     */
    public static void clearInstance() {
        getCacheManager();
        if (instance != null) {
            instance = null;
        }
    }

    public static void clearCacheOnLogout() {
    }

    /**
     * Removes only the entry under "GetMenuResponseModel"; "Points" and "PointRecycleView" survive
     * a language change.
     */
    public static void clearCacheOnChangeLanguage() {
        getCacheManager().clearCache("GetMenuResponseModel");
    }

    public void clearCacheByKey(String key) {
        getCacheManager().clearCache(key);
    }


    /**
     * Does a full read and JSON conversion, so an entry that exists but cannot be converted also
     * counts as not cached.
     */
    public boolean isAlreadyCache_LatLong() {
        return getCache_LatLong() != null;
    }

    public AllPoints getCache_LatLong() {
        return getCacheManager().getCache("Points", AllPoints.class);
    }

    /**
     * Both branches do the same thing: a non-null response creates or replaces the "Points" entry,
     * and a null one leaves it as it is. The write is queued on the main thread, so a read made
     * right after this call on the main thread still returns the previous value.
     */
    public void setLatLong(final AllPoints response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CacheManager cacheManager = getCacheManager();
                if (getCache_LatLong() == null) {
                    //only create when got response
                    if (response != null) {
                        cacheManager.updateCache("Points", response);
                    }
                } else {
                    //only update when got response
                    if (response != null) {
                        cacheManager.updateCache("Points", response);
                    }
                }
            }
        });

    }

    public boolean isAlreadyCache_Data() {
        return getCache_data() != null;
    }

    public PointRecycleView getCache_data() {
        return getCacheManager().getCache("PointRecycleView", PointRecycleView.class);
    }

    /**
     * Same rules as setLatLong, for the "PointRecycleView" entry: null is ignored, and the write
     * happens on a later main-thread turn.
     */
    public void setDataOffline(final PointRecycleView response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CacheManager cacheManager = getCacheManager();
                if (getCache_data() == null) {
                    //only create when got response
                    if (response != null) {
                        cacheManager.updateCache("PointRecycleView", response);
                    }
                } else {
                    //only update when got response
                    if (response != null) {
                        cacheManager.updateCache("PointRecycleView", response);
                    }
                }
            }
        });

    }


}
