/*
 * Node of a publishing class tree. The JSON constructor fills classId, key, tagId and name from
 * classid, msi, tagid and n, and builds subClasses recursively from each object in the subClass
 * array. The two-argument constructor sets only key and tagId.
 */
package com.oblalor.android.publish.category;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublishClass
{
    public String classId;

    public String key;

    public String name;

    public String tagId;

    public Vector subClasses;

    public PublishClass(String key, String tagId)
    {
        this.key = key;
        this.tagId = tagId;
    }

    public PublishClass(JSONObject classJSON)
    {
        if (classJSON != null)
        {
            // optString yields an empty string for a missing key, so these fields are non-null
            // whenever classJSON is non-null.
            classId = (classJSON.optString("classid"));

            key = (classJSON.optString("msi"));

            tagId = (classJSON.optString("tagid"));

            name = (classJSON.optString("n"));

            JSONArray subClassJSONArray = classJSON.optJSONArray("subClass");
            if (subClassJSONArray != null && subClassJSONArray.length() > 0)
            {
                int count = subClassJSONArray.length();
                for (int i = 0; i < count; i++)
                {
                    JSONObject subClassJSON = subClassJSONArray.optJSONObject(i);
                    if (subClassJSON != null)
                    {
                        // Each child is parsed by this same constructor, so the tree goes as deep
                        // as the JSON nesting.
                        PublishClass sclass = new PublishClass(subClassJSON);
                        if (subClasses == null)
                        {
                            // Created only for the first valid child, so subClasses stays null
                            // when there are no child objects.
                            subClasses = new Vector();
                        }
                        subClasses.add(sclass);
                    }
                }
            }
        }
    }
}
