/*
 * Turns server response text into the app's model objects built from org.json values. The text
 * comes either as a string or read whole from an InputStream through StreamUtils. Each entry point
 * skips empty text, parses one JSONObject or JSONArray, and passes it to a model constructor or
 * factory. Every entry point except parseTextStream returns null for empty text, and most also
 * return null when parsing throws. parseSearchCounts is shared by parseVectorArray and
 * parseJumpInfo, and the class holds no state.
 */
package com.oblalor.android.api;

import android.text.TextUtils;

import com.oblalor.android.data.model2.ArrayResponse;
import com.oblalor.android.data.model2.SearchCategoryCount;
import com.oblalor.android.data.model2.DetailInfo;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.data.model2.FilterVersion;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OrderContentInfo;
import com.oblalor.android.template.data.TopConditonInfo;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseParser {

    /**
     * Returns a Vector with one FilterNode for each array element that is a JSON object and for
     * which FilterNode.fromJson gives non-null; other elements are skipped. Null or empty text and
     * an empty array both give null rather than an empty Vector.
     */
    public static final Vector parseItemList(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Stays null until the array parses, so text that is not a JSON array reaches the
            // catch with items still null and returns null.
            Vector items = null;
            try {
                JSONArray array = new JSONArray(text);
                if (array.length() > 0) {
                    items = new Vector(0);
                    int index;
                    for (index = 0; index < array.length(); ++index) {
                        JSONObject itemJson = array.optJSONObject(index);
                        if (itemJson != null) {
                            FilterNode node = FilterNode.fromJson(itemJson);
                            if (node != null) {
                                items.add(node);
                            }
                        }
                    }

                    return items;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // hands back whatever was collected before the failure
                return items;
            }
        }

        return null;
    }

    public static ArrayResponse parseArrayStream(InputStream stream) {
        return JsonResponseParser.parseArray(StreamUtils.readString(stream));
    }

    /**
     * Wraps the whole array in one ArrayResponse, so element handling is left entirely to that
     * class.
     */
    private static ArrayResponse parseArray(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new ArrayResponse(new JSONArray(text));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static FilterVersion parseListObject(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new FilterVersion(new JSONObject(text));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Unlike the other readers, the text goes to FilterResponse with no emptiness check and no
     * catch, so empty text still yields an object.
     */
    public static FilterResponse parseTextStream(InputStream stream) {
        String text = StreamUtils.readString(stream);
        return new FilterResponse(text);
    }

    public static PostList parseObjectStream(InputStream stream) {
        return JsonResponseParser.parseObject(StreamUtils.readString(stream));
    }

    /**
     * Parse failures are swallowed without logging; callers see only null.
     */
    public static PostList parseObject(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new PostList(new JSONObject(text));
            } catch (JSONException e) {
            }
        }

        return null;
    }

    public static Vector parseVectorArray(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return JsonResponseParser.parseSearchCounts(new JSONArray(text));
            } catch (JSONException e) {
            }
        }

        return null;
    }

    /**
     * Builds one SearchCategoryCount for each object element and skips entries that are not
     * objects. A null or empty array gives null. Any exception, including one thrown by the
     * SearchCategoryCount constructor, discards the partial Vector and also gives null.
     */
    private static Vector parseSearchCounts(JSONArray array) {
        try {
            if ((array != null) && (array.length() > 0)) {
                Vector items = new Vector(array.length());
                int index;
                for (index = 0; index < array.length(); ++index) {
                    JSONObject itemJson = array.optJSONObject(index);
                    if (itemJson != null) {
                        items.add(new SearchCategoryCount(itemJson));
                    }
                }

                return items;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * A true "jump" flag fills the redirect fields from "jumpInfo"; a false or missing flag fills
     * only items from "webSearchCount". If the flag is true but "jumpInfo" is absent, the result
     * carries only isValid. Any exception yields null.
     */
    public static DetailInfo parseJumpInfo(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                DetailInfo info = new DetailInfo();
                JSONObject json = new JSONObject(text);
                info.isValid = json.optBoolean("jump");
                if (info.isValid) {
                    json = json.optJSONObject("jumpInfo");
                    if (json != null) {
                        JSONObject section = json.optJSONObject("category");
                        if (section != null) {
                            // Missing ids default to 0, and missing names become the empty string
                            // that optString returns.
                            info.code = section.optInt("id", 0);
                            info.title = section.optString("name");
                        }

                        section = json.optJSONObject("major_category");
                        if (section != null) {
                            info.level = section.optInt("script_index", 0);
                            info.summary = section.optString("name");
                        }

                        // json is reassigned here, so "tag_category" is read from inside
                        // "jumpInfo", not from the top level.
                        json = json.optJSONObject("tag_category");
                        if (json != null) {
                            info.url = json.optString("url");
                            info.extra = json.optString("name");
                        }
                    }
                } else {
                    info.items = JsonResponseParser.parseSearchCounts(json.optJSONArray("webSearchCount"));
                }

                return info;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * type picks the array: 1 reads "brand", 2 "tag" and 3 "car". Any other type, or a missing
     * key, returns null. The stream is read before the text is checked.
     */
    public static OptionDataSecondhandCarList parseCarOptions(InputStream stream, int type) {
        String text = StreamUtils.readString(stream);
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject json = new JSONObject(text);
                JSONArray array;
                switch (type) {
                    case 1: {
                        array = json.optJSONArray("brand");
                        break;
                    }
                    case 2: {
                        array = json.optJSONArray("tag");
                        break;
                    }
                    case 3: {
                        array = json.optJSONArray("car");
                        break;
                    }
                    default: {
                        array = null;
                        break;
                    }
                }

                if (array != null) {
                    return new OptionDataSecondhandCarList(array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ActionResult parseJobsResponse(InputStream stream) {
        String text = StreamUtils.readString(stream);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new ActionResult(new JSONObject(text));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static TopConditonInfo parseTopConditon(InputStream stream) {
        String text = StreamUtils.readString(stream);
        TopConditonInfo info = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                // isNull is true both for a missing key and for a JSON null, and either leaves
                // info null. A "data" value that is not an object is caught by the null check on
                // the next step.
                if (!json.isNull("data")) {
                    json = json.optJSONObject("data");
                    if (json != null) {
                        info = new TopConditonInfo(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

    public static OrderContentInfo parseOrderContent(InputStream stream) {
        String text = StreamUtils.readString(stream);
        OrderContentInfo info = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                // Same "data" unwrapping as parseTopConditon: the object is built from the inner
                // value, not from the top level.
                if (!json.isNull("data")) {
                    json = json.optJSONObject("data");
                    if (json != null) {
                        info = new OrderContentInfo(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }
}
