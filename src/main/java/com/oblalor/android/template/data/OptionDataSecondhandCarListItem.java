/*
 * One car option holding an id, URL, display name and the spell used for section grouping. It is
 * built from an id and name, from a bare spell for a header entry, or from JSON whose name packs
 * spell and name.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class OptionDataSecondhandCarListItem {
    public int Id;
    public String mURL;
    public String mName;
    private String mNameAndSpell;
    public String mSpell;
    public boolean isShowDividerLine = true;

    public int getId() {
        return this.Id;
    }

    public String getCarURL() {
        return this.mURL;
    }

    public String getSpell() {
        return this.mSpell;
    }

    public String getName() {
        return this.mName;
    }

    public OptionDataSecondhandCarListItem(int id, String name) {
        this.Id = id;
        this.mName = name;
    }

    /**
     * Id is -1 and URL null. Spell rm becomes Hot with a Chinese hot-brands name, otherwise the
     * name is the spell. A null spell throws NullPointerException.
     */
    public OptionDataSecondhandCarListItem(String spell, boolean bFormatName) {
        this.Id = -1;
        this.mURL = null;
        this.mSpell = spell;
        if (this.mSpell.equals("rm")) {
            this.mSpell = "Hot";
            this.mName = "热门品牌";
        } else {
            this.mName = spell;
        }
    }

    public OptionDataSecondhandCarListItem(JSONObject jsonObj) {
        if (jsonObj != null) {
            this.Id = jsonObj.optInt("id");
            this.mURL = jsonObj.optString("url");
            this.mNameAndSpell = jsonObj.optString("name");
            if (mNameAndSpell != null && mNameAndSpell.length() > 0) {
                // Splits on single spaces. "B 宝马" gives spell B and name 宝马. "B Aston Martin" has
                // three tokens, so the name is the substring after "B ", which is "Aston Martin".
                String names[] = mNameAndSpell.split(" ");
                if (names != null) {
                    if (names.length > 1) {
                        this.mSpell = names[0];
                        /*中文名称中有空格*/
                        if (names.length > 2) {
                            this.mName = mNameAndSpell.substring(mSpell.length() + 1);
                        } else {
                            this.mName = names[1];
                        }
                    } else {
                        // A single token leaves mSpell null, so the list builder neither sections
                        // nor counts this item.
                        this.mName = names[0];
                    }

                    if ("rm".equals(this.mSpell)) {
                        this.mSpell = "Hot";
                    }
                }
            } else {
                // An empty or missing name falls back to sort_name, leaving mSpell null.
                this.mName = jsonObj.optString("sort_name");
            }
        }
    }

    public boolean getIsDividerLine() {
        return this.isShowDividerLine;
    }

}
