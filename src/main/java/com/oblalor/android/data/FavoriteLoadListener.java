/*
 * Parses the server's favorites list and replaces FavoriteStore's map with it, keyed by puid. The
 * reply is applied only if the user who asked for it is still the logged-in user, so a reply
 * arriving after an account change is dropped. A parse error, a missing or empty "data" array, or
 * a response that is not a stream leaves the store untouched.
 */
package com.oblalor.android.data;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class FavoriteLoadListener implements CompletionListener {

    final String userId;

    FavoriteLoadListener(String userId) {
        this.userId = userId;
    }

    public final void onHttpComplete(ServiceRequest request) {
        if (request.responseStream instanceof InputStream) {
            String content = StreamUtils.readString((InputStream) request.responseStream);

            try {
                JSONObject respJson = new JSONObject(content);
                JSONArray array = respJson.optJSONArray("data");

                // An empty list is treated like a failure: the store keeps its previous entries
                // and loaded is not changed.
                if (array != null && array.length() > 0) {
                    HashMap favorites = new HashMap();
                    for (int i = 0, l = array.length(); i < l; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String puid = obj.getString("puid");
                        String favId = obj.getString("favorite_id");
                        // If a puid repeats, the later array entry wins.
                        favorites.put(puid, new FavoriteEntry(puid, favId));
                    }
                    // check if current user
                    GJApplication app = GJApplication.getInstance();
                    String currUserId = LoginHelper.getLoginId();
                    if (userId.equals(currUserId)) {
                        // user is not changed
                        FavoriteStore.favorites.clear();
                        FavoriteStore.favorites.putAll(favorites);
                        FavoriteStore.loaded = true;
                    }
                }
            }
            catch(Exception e) {
            }
        }
    }

}
