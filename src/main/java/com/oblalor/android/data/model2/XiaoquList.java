/*
 * Builds a sorted, sectioned list from a JSON array. Each object becomes an XiaoquItem, the items
 * are sorted by pinyin, and each run of equal district becomes a SectionItem recording the run's
 * start offset and count. Any parse error stops the work silently, leaving items and sections as
 * far as they got.
 */
package com.oblalor.android.data.model2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.pinned.SectionItem;

public final class XiaoquList
{

    public XiaoquList(String s)
    {
        items = new Vector();
        sections = new ArrayList();
        try
        {
            JSONArray jsonarray = new JSONArray(s);
            int length = jsonarray.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject jsonobject = jsonarray.optJSONObject(i);
                if (jsonobject != null)
                {
                    XiaoquItem xiaoquitem = new XiaoquItem();
                    xiaoquitem.xiaoquId = jsonobject.optString("id", "");
                    xiaoquitem.name = jsonobject.optString("name", "");
                    // A name containing a space is split at the first space: "A B C" gives
                    // district "A" and name "B C". Without a space, district stays null.
                    int j = xiaoquitem.name.indexOf(" ");
                    if (j != -1)
                    {
                        xiaoquitem.district = xiaoquitem.name.substring(0, j);
                        xiaoquitem.name = xiaoquitem.name.substring(j + 1);
                    }
                    xiaoquitem.pinyin = jsonobject.optString("pinyin", "");
                    xiaoquitem.latlng = jsonobject.optString("latlng", "0,0");
                    items.add(xiaoquitem);
                }
            }

            // Sorting is by pinyin, not district, so a district that appears in two separate runs
            // of the sorted list gets two sections.
            Collections.sort(items);
            if (items.size() > 0)
            {
                String district;
                if (((XiaoquItem)items.get(0)).district == null)
                {
                    district = "";
                } else
                {
                    district = ((XiaoquItem)items.get(0)).district;
                }
                int size = items.size();
                int count = 0;
                // Group the sorted items into one section per district
                for (int i = 0; i < size; i++)
                {
                    XiaoquItem xiaoquitem = (XiaoquItem)items.get(i);
                    if (Logger.enabled)
                    {
                        Logger.debug("XiaoquResponse", xiaoquitem.toString());
                    }
                    if (!district.equals(xiaoquitem.district == null ? "" : xiaoquitem.district))
                    {
                        SectionItem sectionitem = new SectionItem();
                        sectionitem.pinyin = district;
                        sectionitem.letter = district;
                        sectionitem.title = district;
                        sectionitem.count = count;
                        // A null district counts as "", and offset is where the finished run
                        // started. Example: with districts A, A, B, at i 2 the A section gets
                        // count 2 and offset 0.
                        sectionitem.offset = i - count;
                        sections.add(sectionitem);
                        // This is the index of the last item of the finished run, whose divider is
                        // turned off; in the A, A, B example that is index 1.
                        int j = sectionitem.count + sectionitem.offset - 1;
                        if (j >= 0 && j < items.size())
                        {
                            ((XiaoquItem)items.get(j)).showDivider = false;
                        }
                        district = xiaoquitem.district == null ? "" : xiaoquitem.district;
                        count = 0;
                    }
                    count++;
                }

                // The last run is closed after the loop, and its last item keeps its divider.
                // Continuing the example, B gets count 1 and offset 2.
                SectionItem sectionitem = new SectionItem();
                sectionitem.pinyin = district;
                sectionitem.letter = district;
                sectionitem.title = district;
                sectionitem.count = count;
                sectionitem.offset = items.size() - count;
                sections.add(sectionitem);
            }
        }
        catch (Exception exception)
        {
        }
    }

    public Vector items;
    public ArrayList sections;
}
