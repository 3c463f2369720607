/*
 * Holds one choice of a filter: a display name, the submitted value, and url and link strings read
 * from the JSON keys "n", "v", "u" and "l".
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterValueItem
    implements Serializable
{
    private static final long serialVersionUID = 2631273125647290221L;
    protected String name;
    private String link;
    private String tag;
    private String url;
    private String value;

    public FilterValueItem()
    {
        name = "";
        url = "";
        link = "";
        tag = "";
        value = "";
    }

    /**
     * Every field starts as an empty string, so a null object keeps them empty, and optString also
     * gives empty strings for missing keys. tag is not set from JSON.
     */
    public FilterValueItem(JSONObject jsonobject)
    {
        name = "";
        url = "";
        link = "";
        tag = "";
        value = "";
        if (jsonobject != null)
        {
            name = jsonobject.optString("n");
            value = jsonobject.optString("v");
            url = jsonobject.optString("u");
            link = jsonobject.optString("l");
        }
    }

    public String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }
}
