/*
 * Serializable snapshot of post counts and limits read from one JSON object, linked to the
 * UserPrivilege it was built for. The constructor reads "status" and the post types listed as keys
 * of "postType", or of "postNum" when "postType" is absent. It also reads the counts for types 1,
 * 3 and 5 from "postNum" and the figures in "stat"."premier".
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class PostStatistics
    implements Serializable
{

    public PostStatistics(UserPrivilege userprivilege, JSONObject jsonobject)
    {
        info = userprivilege;
        // Any exception, such as a null JSON object, ends parsing silently. The fields reached so
        // far stay set and the rest keep their defaults.
        try
        {
            status = jsonobject.optInt("status", 0);
            JSONObject typeobject = jsonobject.optJSONObject("postType");
            if (typeobject != null)
            {
                // Keys are tested in the fixed order 1, 3, 5, 12, so postTypes is in ascending
                // order whatever the JSON order, and other keys are ignored. Example: keys "5" and
                // "1" give [1, 5].
                postTypes = new ArrayList();
                if (typeobject.has(String.valueOf(1)))
                {
                    postTypes.add(Integer.valueOf(1));
                }
                if (typeobject.has(String.valueOf(3)))
                {
                    postTypes.add(Integer.valueOf(3));
                }
                if (typeobject.has(String.valueOf(5)))
                {
                    postTypes.add(Integer.valueOf(5));
                }
                if (typeobject.has(String.valueOf(12)))
                {
                    postTypes.add(Integer.valueOf(12));
                }
            }
            JSONObject numobject = jsonobject.optJSONObject("postNum");
            if (numobject != null)
            {
                // A type missing from postNum keeps its count at 0.
                if (numobject.has(String.valueOf(1)))
                {
                    postCount1 = numobject.optInt(String.valueOf(1));
                }
                if (numobject.has(String.valueOf(3)))
                {
                    postCount3 = numobject.optInt(String.valueOf(3));
                }
                if (numobject.has(String.valueOf(5)))
                {
                    postCount5 = numobject.optInt(String.valueOf(5));
                }
                numobject.has(String.valueOf(12));
            }
            // postTypes is derived from postNum only when postType is absent; when both are
            // missing, postTypes stays null.
            if (numobject != null && typeobject == null)
            {
                postTypes = new ArrayList();
                if (numobject.has(String.valueOf(1)))
                {
                    postTypes.add(Integer.valueOf(1));
                }
                if (numobject.has(String.valueOf(3)))
                {
                    postTypes.add(Integer.valueOf(3));
                }
                if (numobject.has(String.valueOf(5)))
                {
                    postTypes.add(Integer.valueOf(5));
                }
                if (numobject.has(String.valueOf(12)))
                {
                    postTypes.add(Integer.valueOf(12));
                }
            }
            JSONObject statobject = jsonobject.optJSONObject("stat");
            if (statobject != null)
            {
                JSONObject premierobject = statobject.optJSONObject("premier");
                if (premierobject != null)
                {
                    // Defaults apply per key: 30 and 60 for the two maxima and 0 for the rest.
                    // Without "stat" or "premier", every figure stays 0, including the maxima.
                    maxLiveCount = premierobject.optInt("maxLiveCount", 30);
                    maxCount = premierobject.optInt("maxCount", 60);
                    leftRefresh = premierobject.optInt("leftRefresh", 0);
                    premieredCount = premierobject.optInt("premieredCount", 0);
                    liveCount = premierobject.optInt("liveCount", 0);
                    recordCount = premierobject.optInt("recordCount", 0);
                    unPremierCount = premierobject.optInt("unPremierCount", 0);
                }
            }
        }
        catch (Exception exception) { }
    }

    private static final long serialVersionUID = 264640201040195419L;
    public int leftRefresh;
    public int liveCount;
    public int maxCount;
    public int maxLiveCount;
    public int postCount1;
    public int postCount3;
    public int postCount5;
    public ArrayList postTypes;
    public int premieredCount;
    public int recordCount;
    final UserPrivilege info;
    public int status;
    public int unPremierCount;
}
