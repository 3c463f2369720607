/*
 * Pairs a post key with the server-side favorite id recorded for it.
 */
package com.oblalor.android.data;

public final class FavoriteEntry {

    public String puid;
    public String favoriteId;

    public FavoriteEntry(String puid, String favId) {
        this.puid = puid;
        this.favoriteId = favId;
    }

}
