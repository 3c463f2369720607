package com.oblalor.android.data.model2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable port summary read from a nested JSON object, where portData contains premier, and
 * premier contains refresh and extend.
 */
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

    public PremierPortInfo(UserPrivilege userprivilege, JSONObject jsonobject)
    {
        host = userprivilege;
        // jsonobject must not be null, since bizScope is read from it before any null check.
        bizScope = jsonobject.optInt("bizScope");
        // The parameter is reused to step down one level of nesting at a time.
        jsonobject = jsonobject.optJSONObject("portData");
        if (jsonobject != null)
        {
            jsonobject = jsonobject.optJSONObject("premier");
            if (jsonobject != null)
            {
                portStatus = jsonobject.optString("portStatus");
                JSONObject jsonobject1 = jsonobject.optJSONObject("refresh");
                // If the refresh or extend section is missing, that group of counters stays at
                // zero.
                if (jsonobject1 != null)
                {
                    refreshed = jsonobject1.optInt("refreshed");
                    unrefreshed = jsonobject1.optInt("unrefreshed");
                    useable = jsonobject1.optInt("useable");
                    ordered = jsonobject1.optInt("ordered");
                    tgNum = jsonobject1.optInt("tg_num");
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
