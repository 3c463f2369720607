/*
 * Reads a JSON array from a stream and turns it into PickerState entries, in array order. Each
 * entry holds the element's "text", "idx" and "count" values.
 */
package com.oblalor.android.data.model2;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;

public final class TagList
{
    public ArrayList items;

    public TagList()
    {
        items = new ArrayList();
    }

    public static TagList parse(InputStream inputstream)
    {
        TagList taglist = new TagList();
        String text = StreamUtils.readString(inputstream);
        try
        {
            JSONArray jsonarray = new JSONArray(text);
            int length = jsonarray.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                PickerState item = new PickerState();
                item.label = jsonobject.optString("text");
                item.index = jsonobject.optInt("idx");
                item.count = jsonobject.optInt("count");
                taglist.items.add(item);
            }
        }
        catch (Exception exception)
        {
            Logger.logException("parse", exception);
            // Any failure discards the partial list and returns null, so callers must check for
            // null; examples are text that is not an array or an element that is not an object. An
            // empty array gives an empty list.
            taglist = null;
        }
        return taglist;
    }
}
