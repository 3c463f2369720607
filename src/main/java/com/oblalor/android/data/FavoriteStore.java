/*
 * Keeps an in-memory map of the logged-in user's favorite posts for quick lookups. syncFromServer
 * enqueues a request whose FavoriteLoadListener replaces the whole map. put and remove change
 * single entries locally, and clear empties the map and resets loaded. Every lookup goes through
 * getKey, so all of them agree on which post field is the key.
 */
package com.oblalor.android.data;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;

public final class FavoriteStore {

    static HashMap favorites;
    static {
        favorites = new HashMap();
    }
    /**
     * Becomes true only after a non-empty server list has been applied. It is written and read on
     * different threads, so it is volatile.
     */
    static volatile boolean loaded;

    /**
     * force is not read. Nothing is sent when no user is logged in.
     */
    public static void syncFromServer(boolean force) {
        GJApplication app = GJApplication.getInstance();
        String userId = LoginHelper.getLoginId();
        if (!TextUtils.isEmpty(userId)) {
            ApiRequest request = new ApiRequest();
            request.apiName = "UserFavorites";
            request.addFormField("ucenterUserID", userId);
            request.addFormField("allPuid", "1");
            request.listener = new FavoriteLoadListener(userId);
            RequestQueue.getInstance().enqueue(request);
        }
    }

    public static boolean contains(PostData2 post) {
        return favorites.containsKey(getKey(post));
    }

    public static void put(PostData2 post, String favId) {
        String key = getKey(post);
        // The key also serves as the entry's puid, so entries written here match those loaded from
        // the server.
        favorites.put(key, new FavoriteEntry(key, favId));
    }

    public static void remove(PostData2 post) {
        favorites.remove(getKey(post));
    }

    public static String getFavoriteId(PostData2 post) {
        FavoriteEntry fav = (FavoriteEntry) favorites.get(getKey(post));

        return fav != null ? fav.favoriteId : null;
    }

    public static void clear() {
        favorites.clear();
        loaded = false;
    }
    
    public static String getKey(PostData2 post) {
        System.out.println("puid: " + post.getField("puid") + ", store_puid: " + post.getField("store_puid"));
        int category = post.getCategoryId();
        

        // Posts in categories 4 and 5 are keyed by store_puid, all others by puid.
        if (category == 5 || category == 4) {
            return post.getField("store_puid");
        }
        else {
            return post.getField("puid");
        }
    }

}
