/*
 * Builds a sectioned city list from a Properties map whose keys are group names and whose values
 * are comma-separated "code-domain-name" items. buildIndex sorts the keys, moves "Hot" to the
 * front and puts a "Loc" slot before it. It then creates one SectionItem per key, holding that
 * section's start offset and row count within a flat list. The flat list's row 0 is the location
 * row, and every later row is a CityEntry in entries. updateCityInfo reads city.properties from
 * the app assets on its own, looks up a CityInfo's name and saves the matching code through
 * AppPrefs.
 */
package com.oblalor.android.data.model;

import android.content.Context;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.pinned.SectionItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

/**
 * 城市分组的索引
 *
 */
public final class CityIndex implements Serializable {

    private static final long serialVersionUID = 8942994976203848983L;

    /**
     * After buildIndex this holds "Loc", then "Hot", then the other keys in sorted order.
     */
    public String[] keys;

    /**
     * One section per entry of keys, in the same order; offset counts the location row, so a
     * section's first CityEntry is entries[offset - 1].
     */
    public ArrayList sections;

    /**
     * All CityEntry objects in section order, Hot ones included, so a city in both Hot and its
     * letter group appears twice here.
     */
    public Vector entries;

    /**
     * Only letter-group entries, so each city listed under Hot and its letter is kept once here.
     */
    public Vector cities;

    public final void buildIndex(Properties properties) {

        keys = new String[properties.keySet().size()];
        properties.keySet().toArray(keys);

        // Natural String order; where "Hot" lands does not matter because it is pulled out and
        // reinserted below.
        Arrays.sort(keys);

        Vector vector = new Vector(keys.length + 1);
        for (int idx = 0; idx < keys.length; idx++) {
            vector.add(keys[idx]);
        }

        // Example: keys {B, Hot, A} sort to {A, B, Hot}; after these steps the vector is {Loc,
        // Hot, A, B}.
        vector.remove("Hot");
        vector.insertElementAt("Hot", 0);

        vector.insertElementAt("Loc", 0);

        keys = new String[vector.size()];
        vector.copyInto(keys);

        sections = new ArrayList(keys.length);
        entries = new Vector(keys.length);
        cities = new Vector(keys.length);

        // The location section has count 1 and offset 0 but adds no CityEntry, which is why
        // offsets below start at 1.
        SectionItem section = new SectionItem();
        section.title = "定位当前所在城市";
        section.letter = "定位";
        section.pinyin = "定位";
        section.count = 1;
        section.offset = 0;
        sections.add(section);

        int offset = 1;

        // Starts at 1 to skip "Loc", which has no property value.
        for (int idx = 1; idx < vector.size(); idx++) {

            String key = (String) vector.elementAt(idx);
            String cityString = properties.getProperty(key);

            section = new SectionItem();
            // Example: the Hot section starts at offset 1; if it holds 3 items, the next section's
            // offset is 4.
            section.offset = offset;

            // Each item must split on "-" into at least three parts (code, domain, name), or
            // indexing cities[2] throws.
            String[] t_str_array = cityString.split(",");
            int count = 0;
            for (String buf : t_str_array) {
                offset++;
                count++;
                String[] cities = buf.split("-");
                CityEntry cityEntry = new CityEntry();
                cityEntry.code = cities[0];
                cityEntry.domain = cities[1];
                cityEntry.name = cities[2];
                // Hot entries get the display group name and are left out of this.cities.
                if (key.equals("Hot")) {
                    cityEntry.group = "热门城市";
                } else {
                    cityEntry.group = key;
                    this.cities.add(cityEntry);
                }
                entries.add(cityEntry);
            }
            if (key.equals("Hot")) {
                section.title = "热门城市";
                section.letter = "热门";
                section.pinyin = "热门";
            } else {
                section.title = key;
                section.letter = key;
                section.pinyin = key;
            }
            section.count = count;
            sections.add(section);

            ((CityEntry) entries.elementAt(entries.size() - 1)).hasMore = false;
        }
    }

    /**
     * Walks the groups in the Properties' own unsorted order and copies the code of the item whose
     * name part equals curCityInfo.cityName into cityId. If no name matches, or loading throws
     * IOException, curCityInfo is left unchanged and nothing is saved.
     */
    public static void updateCityInfo(Context context, CityInfo curCityInfo) {
        Properties properties = new Properties();
        String[] keys;
        try {
            properties.load(context.getAssets().open("city.properties"));
            keys = new String[properties.keySet().size()];
            properties.keySet().toArray(keys);
            Vector vector = new Vector(keys.length + 1);
            for (int idx = 0; idx < keys.length; idx++) {
                vector.add(keys[idx]);
            }
            for (int i = 0; i < vector.size(); i++) {
                String[] t_str_array= properties.getProperty((String) vector.elementAt(i)).split(",");
                for (String buf : t_str_array) {
                    String[] cities = buf.split("-");
                    CityEntry cityEntry = new CityEntry();
                    cityEntry.code = cities[0];
                    // Finds the city by its name and stores its code as cityId. The break only
                    // leaves the inner loop, so a city listed under Hot and its letter is saved
                    // twice with the same id.
                    if (cities[2].equals(curCityInfo.cityName)) {
                        curCityInfo.cityId = cityEntry.code;
                        AppPrefs.saveCityInfo(context, curCityInfo);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // do nothing
        }
    }
}
