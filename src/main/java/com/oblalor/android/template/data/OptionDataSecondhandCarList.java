/*
 * Builds a car option list from a JSON array, together with section headers for a pinned,
 * letter-indexed list. The constructor parses each element into an item and appends it to
 * mCarOptionList. It opens a new SectionItem whenever an item's spell differs, ignoring case, from
 * the previous item's. Each section records its start offset and item count. Input must already be
 * grouped by spell, or one spell ends up split across several sections.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.pinned.SectionItem;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionDataSecondhandCarList {

    /**
     * Section headers in list order; offset indexes into mCarOptionList, and count is the number
     * of spelled items in that section.
     */
    public ArrayList mPinnedEntities = new ArrayList();
    public Vector mCarOptionList = new Vector();

    /**
     * A null array leaves both lists empty. A non-object element makes getJSONObject throw
     * JSONException.
     */
    public OptionDataSecondhandCarList(JSONArray array) throws JSONException {
        JSONObject jsonObj = null;
        OptionDataSecondhandCarListItem item = null;
        if (array != null) {
            // Spelled items in the open section, written to its count when the next section opens
            // and once more after the loop.
            int nGroupItemCount = 0;
            for (int i = 0; i < array.length(); i++) {
                jsonObj = array.getJSONObject(i);
                item = new OptionDataSecondhandCarListItem(jsonObj);
                // Items with a null spell are still appended, but they open no section and are not
                // counted.
                if (item.mSpell != null) {
                    // Index 0 always opens a section; if item 0 has no spell, the first section
                    // opens at the first later spell change.
                    if (i == 0) {
                        SectionItem checkedEntity;
                        checkedEntity = new SectionItem();
                        checkedEntity.offset = i;
                        // A leading Hot spell (the item maps rm to Hot) gets a Chinese header
                        // label, while later sections use the raw spell text.
                        if (item.mSpell.equals("Hot")) {
                            checkedEntity.title = "热门品牌";
                            checkedEntity.letter = "热门";
                            checkedEntity.pinyin = "热门";
                        } else {
                            checkedEntity.title = item.mSpell;
                            checkedEntity.letter = item.mSpell;
                            checkedEntity.pinyin = item.mSpell;
                        }
                        mPinnedEntities.add(checkedEntity);
                    } else {
                        // elementAt(i - 1) is valid because every earlier element was appended, so
                        // list index equals array index.
                        OptionDataSecondhandCarListItem preItem = (OptionDataSecondhandCarListItem) mCarOptionList
                                .elementAt(i - 1);
                        // A and a share one section. A null previous spell never matches, so it
                        // forces a new section.
                        if (!item.mSpell.equalsIgnoreCase(preItem.mSpell)) {
                            int lastIndex = mPinnedEntities.size() - 1;
                            if (lastIndex >= 0) {
                                ((SectionItem) mPinnedEntities.get(lastIndex)).count = nGroupItemCount;
                            }

                            // Marks the last item of the finished section so it shows no divider
                            // line.
                            preItem.isShowDividerLine = false;

                            SectionItem checkedEntity;
                            checkedEntity = new SectionItem();
                            checkedEntity.offset = i;
                            checkedEntity.title = item.mSpell;
                            checkedEntity.letter = item.mSpell;
                            checkedEntity.pinyin = item.mSpell;
                            mPinnedEntities.add(checkedEntity);

                            nGroupItemCount = 0;
                        }
                    }
                    nGroupItemCount++;
                }
                mCarOptionList.add(item);
            }

            // Closes the final section, since no later spell change did. Example: spells A, A, B
            // give A at offset 0 with count 2, and B at offset 2 with count 1.
            if (mPinnedEntities.size() > 0) {
                ((SectionItem) mPinnedEntities.get(mPinnedEntities.size() - 1)).count = nGroupItemCount;
            }
        }

    }

    /**
     * Returns the same Vector the constructor filled, so changes made through it show in this
     * object.
     */
    public Vector getCarOptionList() {
        return this.mCarOptionList;
    }
}
