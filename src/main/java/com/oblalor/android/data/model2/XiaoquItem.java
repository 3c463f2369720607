/*
 * List entry ordered by its pinyin string through compareTo. showDivider starts true, and toString
 * joins name, district, pinyin and id with commas.
 */
package com.oblalor.android.data.model2;

public final class XiaoquItem
    implements Comparable
{

    public XiaoquItem()
    {
        showDivider = true;
    }

    public final int compareTo(Object obj)
    {
        return pinyin.compareTo(((XiaoquItem) obj).pinyin);
    }

    public final String toString()
    {
        return (new StringBuilder()).append(name).append(",").append(district).append(",").append(pinyin).append(",").append(xiaoquId).toString();
    }

    public String district;
    public String latlng;
    public String name;
    public String pinyin;
    public int rank;
    public boolean showDivider;
    public String xiaoquId;
}
