/*
 * Callback for the search jump-info request. A failed request, or a body that parses to null,
 * shows state 22. Otherwise the parsed defaultCategory decides what happens next. A valid positive
 * code with a known subcategory, or with an enabled category, sets the activity's category ids and
 * filters and refreshes the list. If none of those apply, the callback falls back to the parsed
 * items or requests the search list.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.api.JsonResponseParser;

final class SearchInfoCallback extends RequestHandler {

    final SearchActivity activity;

    SearchInfoCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // handled records whether one of the three category branches ran; if it stays false, the
        // fallback path at the end is taken.
        boolean handled = false;
        if ((request.resultCode != 0)
                || (request.responseStream == null)) {
            this.activity.showState(22);
            return;
        }

        String str = StreamUtils
                .readString((InputStream) request.responseStream);
        this.activity.defaultCategory = JsonResponseParser
                .parseJumpInfo(str);
        if (this.activity.defaultCategory == null) {
            this.activity.showState(22);
            return;
        }

        if ((this.activity.defaultCategory.isValid) && (this.activity.defaultCategory.code > 0)) {
            // A positive level is checked as a subcategory of the code first; if it is not one,
            // only the category itself is checked.
            if (this.activity.defaultCategory.level > 0) {
                if (AppDataUtil.hasSubcategory(
                        this.activity.defaultCategory.code, this.activity.defaultCategory.level)) {
                    this.activity.categoryId = this.activity.defaultCategory.code;
                    this.activity.subcategoryId = this.activity.defaultCategory.level;
                    this.activity.selectedFilters.clear();
                    // The subcategory id is stored as a string filter under "majorScriptIndex",
                    // after the old filters are cleared.
                    this.activity.selectedFilters.put("majorScriptIndex",
                            new CategoryNode("",
                                    String.valueOf(this.activity.subcategoryId),
                                    "majorScriptIndex"));
                    this.activity.onListUpdated(true);
                    this.activity.refreshList();
                    handled = true;
                } else if (AppDataUtil.findEnabledCategoryInList(
                        AppDataUtil.getCategories(), this.activity.defaultCategory.code) != null) {
                    this.activity.categoryId = this.activity.defaultCategory.code;
                    // Both category-only branches set subcategoryId to -1000 and leave the filters
                    // empty.
                    this.activity.subcategoryId = -1000;
                    this.activity.selectedFilters.clear();
                    this.activity.onListUpdated(true);
                    this.activity.refreshList();
                    handled = true;
                }
            } else if (AppDataUtil.findEnabledCategoryInList(
                    AppDataUtil.getCategories(), this.activity.defaultCategory.code) != null) {
                this.activity.categoryId = this.activity.defaultCategory.code;
                this.activity.subcategoryId = -1000;
                this.activity.selectedFilters.clear();
                this.activity.onListUpdated(true);
                this.activity.refreshList();
                handled = true;
            }

        }

        if (!handled) {
            // Items parsed from the jump info are used directly when present, so no second request
            // is made.
            if (this.activity.defaultCategory.items != null) {
                SearchActivity.onCategoriesLoaded(this.activity, this.activity.defaultCategory.items);
            } else {
                // State 11 is shown before the search list request is sent; SearchResultCallback
                // later replaces it with the results or with state 22.
                this.activity.showState(11);
                SearchActivity.requestSearchList(this.activity);
            }
        }
    }
}
