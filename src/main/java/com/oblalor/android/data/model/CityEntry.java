package com.oblalor.android.data.model;

public final class CityEntry {
    /* 城市编码 */
    public String code;

    /* 域名 */
    public String domain;

    /* 城市聚合后的组名 */
    public String group;

    /* 城市名称 */
    public String name = "";

    /* 同组下是否有下个条目 */
    public boolean hasMore = true;

    /* 列表条目类型：0 城市，1 搜索记录，2 清空记录 */
    public int type;

    /**
     * Position used for ordering; it stays 0 unless a caller sets it.
     */
    public int sortIndex = 0;
}
