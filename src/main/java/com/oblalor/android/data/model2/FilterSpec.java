/*
 * Describes one filter field parsed from JSON: display name, field key, value, a type code, a
 * selectable flag and a list of FilterValueItem choices. findValue looks up a choice by name, and
 * getValues returns the choices, except that for one specific name it builds and stores a list of
 * dates instead. The static Calendar used for those dates is shared by every instance.
 */
package com.oblalor.android.data.model2;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterSpec
    implements Serializable
{
    private static final long serialVersionUID = -2582675617933684949L;
    private static Calendar calendar = Calendar.getInstance();
    private int count;
    private String fieldKey;
    private String name;
    private boolean selectable;
    /**
     * Set from "t": 2 for "normal", 1 for "range", 3 for "text"; any other or empty value leaves
     * 0.
     */
    private byte type;
    private String value;
    private Vector values;

    public FilterSpec()
    {
        name = "";
        fieldKey = "";
        value = "";
        count = 0;
    }

    /**
     * A null object keeps the defaults: empty strings, count 0 and values null.
     */
    public FilterSpec(JSONObject jsonobject)
    {
        name = "";
        fieldKey = "";
        value = "";
        count = 0;
        if (jsonobject != null)
        {
            name = jsonobject.optString("n");
            fieldKey = jsonobject.optString("f");
            value = jsonobject.optString("v");
            String typeName = jsonobject.optString("t");
            if (!TextUtils.isEmpty(typeName))
            {
                if (typeName.equals("normal"))
                {
                    type = 2;
                } else
                if (typeName.equals("range"))
                {
                    type = 1;
                } else
                if (typeName.equals("text"))
                {
                    type = 3;
                }
            }
            selectable = jsonobject.optBoolean("s");
            JSONArray valuesJson = jsonobject.optJSONArray("vs");
            // values stays null unless at least one entry in "vs" is a JSON object; other entries
            // are skipped.
            if (valuesJson != null && valuesJson.length() > 0)
            {
                int length = valuesJson.length();
                for (int j = 0; j < length; j++)
                {
                    JSONObject valueJson = valuesJson.optJSONObject(j);
                    if (valueJson != null)
                    {
                        FilterValueItem item = new FilterValueItem(valueJson);
                        if (values == null)
                        {
                            values = new Vector();
                        }
                        values.addElement(item);
                    }
                }
            }
        }
    }

    /**
     * Compares names exactly, with case counting, and returns the first match, or null when values
     * is null or nothing matches.
     */
    public final FilterValueItem findValue(String valueName)
    {
        if (values != null)
        {
            Enumeration enumeration = values.elements();
            if (enumeration != null)
            {
                do
                {
                    if (!enumeration.hasMoreElements())
                    {
                        break;
                    }
                    FilterValueItem item = (FilterValueItem)enumeration.nextElement();
                    if (item.getName().equals(valueName))
                    {
                        return item;
                    }
                } while (true);
            }
        }
        return null;
    }

    public final String getName()
    {
        return name;
    }

    public final String getFieldKey()
    {
        return fieldKey;
    }

    /**
     * When name equals the fixed string checked here, each call rebuilds the list and stores it in
     * values, replacing any parsed choices. The list is a "-1" entry followed by 20 days starting
     * today.
     */
    public final Vector getValues()
    {
        if (name != null && name.equals("\u53D1\u8F66\u65F6\u95F4"))
        {
            Vector vector = new Vector();
            FilterValueItem anyItem = new FilterValueItem();
            anyItem.setName("\u4E0D\u9650");
            anyItem.setValue("-1");
            vector.addElement(anyItem);
            for (int i = 0; i < 20; i++)
            {
                FilterValueItem dayItem = new FilterValueItem();
                // Days advance in fixed 24-hour steps of milliseconds from the current time and
                // are read in the default time zone.
                calendar.setTime(new Date(i * 24L * 60L * 60L * 1000L + System.currentTimeMillis()));
                dayItem.setName((new StringBuilder()).append(calendar.get(Calendar.MONTH) + 1).append("\u6708").append(calendar.get(Calendar.DAY_OF_MONTH)).append("\u65E5").toString());
                calendar.setTime(new Date(i * 24L * 60L * 60L * 1000L + System.currentTimeMillis()));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Pads month and day to two digits; e.g. month index 2 (March) and day 5 give
                // "-03-05" after the year.
                if (month + 1 < 10)
                {
                    if (day < 10)
                    {
                        dayItem.setValue((new StringBuilder()).append(year).append("-0").append(month + 1).append("-0").append(day).toString());
                    } else
                    {
                        dayItem.setValue((new StringBuilder()).append(year).append("-0").append(month + 1).append("-").append(day).toString());
                    }
                } else
                if (day < 10)
                {
                    dayItem.setValue((new StringBuilder()).append(year).append("-").append(month + 1).append("-0").append(day).toString());
                } else
                {
                    dayItem.setValue((new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(day).toString());
                }
                vector.addElement(dayItem);
            }
            values = vector;
        }
        return values;
    }
}
