package com.oblalor.android.pinned;

/**
 * One section entry. Only letter and count are read by the indexer, count being the number of
 * rows in the section.
 */
public final class SectionItem
{
    public String letter;
    public String pinyin;
    public String title;
    public int offset;
    public int count;
}
