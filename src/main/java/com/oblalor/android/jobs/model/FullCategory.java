/*
 * Builds the full category index from a JSON object whose data holds one array per capital letter.
 * Letters are scanned from A to Z. Each present array yields a SectionItem, and its items are
 * appended to items in the same order, so a section's offset is the index of its first item in
 * items.
 */
package com.oblalor.android.jobs.model;

import com.oblalor.android.pinned.SectionItem;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部招聘信息大类
 * 
 */
public final class FullCategory {

    /**
     * json版本信息
     */
    private String version;
    /**
     * 分类直达完整列表，每项包括分类编号、名称、拼音、URL、脚本编号、子列表
     */
    private Vector items;
    private Vector allItems;
    public int count = 0;

    public ArrayList sections;
    private JSONArray currentArray;
    /**
     * A-Z 26个字母
     */
    String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z" };

    public FullCategory(JSONObject jsonCategory) throws JSONException {
        if (jsonCategory != null) {
            int offset = 0;
            // getJSONObject throws when data is missing, so the constructor fails and JobsParser
            // returns null.
            JSONObject data = jsonCategory.getJSONObject("data");
            String jsonVersion = jsonCategory.optString("version");
            if (data != null) {
                int sectionsNum = 26;
                sections = new ArrayList(sectionsNum);
                items = new Vector();
                allItems = new Vector();
                for (int i = 0; i < 26; i++) {
                    // Lowercase and other keys are ignored, and an absent letter adds no section.
                    // With 3 items under A and 2 under C, the sections are A (offset 0, count 3)
                    // and C (offset 3, count 2).
                    currentArray = data.optJSONArray(letters[i]);
                    if (currentArray != null) {
                        int arrayLength = currentArray.length();
                        SectionItem section = new SectionItem();
                        section.letter = letters[i];
                        section.pinyin = letters[i];
                        section.title = letters[i];
                        section.count = arrayLength;
                        section.offset = offset;
                        sections.add(section);
                        offset += arrayLength;
                        // The new object is discarded; what is needed is its side effect of
                        // appending to items and allItems.
                        new CategoryGroup(currentArray, items, allItems);
                    }
                }
            }
            version = jsonVersion;
        }
    }

    public final String getVersion() {
        return version;
    }

    public final Vector getItems() {
        return items;
    }

}
