/*
 * Reads a nested JSON account summary: bizScope from the top level, then portStatus, refresh
 * counts and extend figures from portData.premier.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

import org.json.JSONObject;

public final class PremierPortInfo
    implements Serializable
{
    private static final long serialVersionUID = 547592211367906768L;
    public int bizScope;
    public int dayNum;
    public int extending;
    public int hasExtend;
    public int ordered;
    public String portStatus;
    public int recordCount;
    public int refreshed;
    public int tgNum;
    final UserPrivilege host;
    public int unrefreshed;
    public int useable;

    /**
     * The top-level object must be non-null, because bizScope is read before any check. A missing
     * "portData", "premier", "refresh" or "extend" object leaves its fields at 0 or null. The
     * jsonobject parameter is reassigned at each level, so "refresh" has to be read before the
     * parameter moves on to "extend".
     */
    public PremierPortInfo(UserPrivilege userprivilege, JSONObject jsonobject)
    {
        host = userprivilege;
        bizScope = jsonobject.optInt("bizScope");
        jsonobject = jsonobject.optJSONObject("portData");
        if (jsonobject != null)
        {
            jsonobject = jsonobject.optJSONObject("premier");
            if (jsonobject != null)
            {
                portStatus = jsonobject.optString("portStatus");
                JSONObject refresh = jsonobject.optJSONObject("refresh");
                if (refresh != null)
                {
                    refreshed = refresh.optInt("refreshed");
                    unrefreshed = refresh.optInt("unrefreshed");
                    useable = refresh.optInt("useable");
                    ordered = refresh.optInt("ordered");
                    tgNum = refresh.optInt("tg_num");
                }
                jsonobject = jsonobject.optJSONObject("extend");
                if (jsonobject != null)
                {
                    extending = jsonobject.optInt("extending");
                    hasExtend = jsonobject.optInt("hasExtend");
                    dayNum = jsonobject.optInt("dayNum");
                    recordCount = jsonobject.optInt("recordCount");
                }
            }
        }
    }
}
