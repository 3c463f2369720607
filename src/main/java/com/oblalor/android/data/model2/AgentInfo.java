/*
 * Holds an agent's profile read from a JSON object: name, avatar, credit score, city, district and
 * street ids and names, two image flags and contact details, plus the owning UserPrivilege. The
 * constructor copies each field with the opt* getters, so missing keys give empty strings, zero or
 * false instead of failing.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

import org.json.JSONObject;

public final class AgentInfo
    implements Serializable
{
    private static final long serialVersionUID = -3494771453328724058L;
    public String avatar;
    public String cityName;
    public int districtId;
    public int creditScore;
    public int cityId;
    public int streetId;
    public boolean hasIdCardImage;
    public boolean hasBusinessCardImage;
    public String districtName;
    public int agentUserContactNum;
    public String contactPhone;
    public String contactName;
    public String streetName;
    final UserPrivilege host;
    public String name;

    /**
     * A null JSON object leaves every field at its Java default (null strings, zero, false) while
     * host is still set. Keys mix camelCase and snake_case, e.g. "cityId" but "district_id", so
     * each one must match the server's spelling exactly.
     */
    public AgentInfo(UserPrivilege userprivilege, JSONObject jsonobject)
    {
        host = userprivilege;
        if (jsonobject != null)
        {
            try
            {
                name = jsonobject.optString("name");
                if (name == null)
                {
                    name = "";
                }
                avatar = jsonobject.optString("avatar");
                creditScore = jsonobject.optInt("creditScore");
                cityId = jsonobject.optInt("cityId");
                districtId = jsonobject.optInt("district_id");
                streetId = jsonobject.optInt("street_id");
                hasIdCardImage = jsonobject.optBoolean("ICImage");
                hasBusinessCardImage = jsonobject.optBoolean("businessCardImage");
                cityName = jsonobject.optString("cityName");
                districtName = jsonobject.optString("district_name");
                agentUserContactNum = jsonobject.optInt("agentUserContactNum");
                contactPhone = jsonobject.optString("contactPhone");
                contactName = jsonobject.optString("contactName");
                streetName = jsonobject.optString("street_name");
                return;
            }
            catch (Exception exception) { }
        }
    }
}
