package com.oblalor.android.pinned;

/**
 * One section entry. Only letter and offset are read by the indexer, with offset taken as the
 * number of rows in the section.
 */
public final class SectionItem
{
    public String letter;
    public String pinyin;
    public String title;
    public int offset;
    public int count;
}
