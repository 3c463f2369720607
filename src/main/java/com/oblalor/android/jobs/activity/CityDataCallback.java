/*
 * Merges freshly downloaded category entries into the activity's cached category list and persists
 * the result. onResult parses the response body into FilterNode items. For each item it finds the
 * first cached entry with the same cid and replaces it in the same slot, so list order is kept. An
 * item whose cid matches no cached entry is not added. When at least one item was parsed, the
 * whole cached vector is written to a private file and also stored under last_category_versions in
 * AppDataUtil.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ResponseHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

final class CityDataCallback extends ResponseHandler {
    final CityActivity activity;

    CityDataCallback(CityActivity activity, Vector vector) {
        super();
        this.activity = activity;
        categories = vector;
    }

    /**
     * The constructor stores the caller's vector reference, so any holder of that vector sees the
     * in-place replacements.
     */
    final Vector categories;

    @Override
    public final void onResult(boolean success, ServiceRequest request) {
        if (success) {
            Vector updates = JsonResponseParser.parseItemList(StreamUtils.readString((InputStream) request.responseStream));
            if (updates != null) {
                // A failed request, an unparseable body or an empty list leaves both the cached
                // vector and its stored copies unchanged.
                if (updates.size() > 0) {
                    int index1 = 0;
                    while (true) {
                        if (index1 >= updates.size()) {
                            break;
                        }

                        FilterNode update = (FilterNode) updates.get(index1);
                        int index2 = 0;
                        while (true) {
                            if (index2 < categories.size()) {
                                FilterNode cached = (FilterNode) categories.get(index2);
                                // Null entries on either side never match. Example: cached cids
                                // [3, 5, 7] and an update with cid 5 replace slot 1, giving [3,
                                // new 5, 7]; the break then ends the search, so only the first
                                // match is replaced.
                                if (update != null && (cached != null && update.getCid() == cached.getCid())) {
                                    categories.remove(index2);
                                    // Removing and then inserting at the same index keeps the
                                    // vector's size and every other entry's position.
                                    categories.insertElementAt(update, index2);
                                    break;
                                }
                                ++index2;
                            } else {
                                break;
                            }
                        }

                        ++index1;
                    }

                    // getDir creates the private acategories directory if it is absent; the file
                    // inside it is overwritten with the merged list.
                    String path = activity.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath()
                            + File.separator + "acategories_data";
                    DisplayUtil.writeObject(categories, path);
                    AppDataUtil.put("last_category_versions", categories);
                }
            }
        }

    }
}
