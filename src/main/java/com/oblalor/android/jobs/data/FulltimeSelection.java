/*
 * Parsed from one element of a subcategory's "data" array. id and name are required, while code,
 * pinyin, major category and phone flag are optional. Tag id and tag name fall back to the
 * selection's own id and name.
 */
package com.oblalor.android.jobs.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The third level of the full-time category tree: one job (tag) under a subcategory. It is what
 * a category pick hands back to the publish form, so it is serializable.
 */
public final class FulltimeSelection implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    /**
     * String fields start non-null, so a selection built from null never holds null strings.
     */
    public String name = "";
    public String code = "";
    /** Pinyin used by the keyword filter. */
    public String searchKey = "";
    public int majorCategoryId;
    public int tagId;
    public String tagName = "";
    /** 1 when posting in this category needs a verified phone. */
    public int phoneAuthFlag;

    /** A null object gives an empty selection, which the caller fills in itself. */
    public FulltimeSelection(JSONObject json) throws JSONException {
        if (json != null) {
            id = json.getInt("id");
            name = json.getString("name");
            code = json.optString("code");
            // Lower-cased once here, so pinyin "BaoAn" is stored as "baoan".
            searchKey = json.optString("pinyin").toLowerCase();
            majorCategoryId = json.optInt("major_category_id");
            // An absent tag_id makes the selection its own tag, so id 12 gives tagId 12.
            tagId = json.optInt("tag_id", id);
            tagName = json.optString("tag_name", name);
            phoneAuthFlag = json.optInt("phone_auth_flag");
        }
    }

    public final String getName() {
        return name;
    }
}
