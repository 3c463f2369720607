/*
 * SectionIndexer built from a list of SectionItem objects. The constructor records each section's
 * label, the row where it starts and the total row count, and the two lookups convert between rows
 * and sections using those start rows. With a null or empty list the arrays stay null, getSections
 * returns null and both lookups return -1.
 */
package com.oblalor.android.pinned;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;

public final class PinnedSectionIndexer implements SectionIndexer
{
    private String[] sections;
    private int sectionPositions[];
    private int totalCount;

    public PinnedSectionIndexer(ArrayList sectionItems)
    {
        if (sectionItems != null && sectionItems.size() > 0)
        {
            sections = new String[sectionItems.size()];
            sectionPositions = new int[sectionItems.size()];
            int sectionIndex = 0;
            for (int i = 0; i < sectionItems.size(); i++)
            {
                SectionItem section = (SectionItem) sectionItems.get(i);
                // A null item or an empty letter gives the section an empty label.
                if (section != null && section.letter != null && section.letter.length() != 0)
                    sections[i] = section.letter;
                else
                    sections[i] = "";
                // Each section starts where the previous ones end. Example: counts 3, 2, 4 give
                // starts 0, 3, 5 and a total of 9.
                sectionPositions[i] = sectionIndex;
                // A null item adds no rows, so the next section starts at the same row.
                if (section != null)
                    sectionIndex += section.count;
            }

            totalCount = sectionIndex;
        }
    }

    public final Object[] getSections()
    {
        return sections;
    }

    public final int getSectionForPosition(int pos)
    {
        int section = -1;
        // Positions below 0 or at or beyond totalCount map to -1.
        if (sectionPositions != null && pos >= 0 && pos < totalCount)
        {
            // Example: starts 0, 3 and 5 with pos 4; the search gives -3, and -(-3) - 2 = 1, so
            // the position is in section 1. An exact hit such as pos 3 returns 1 directly.
            section = Arrays.binarySearch(sectionPositions, pos);
            if (section < 0)
                section = -section - 2;
        }
        return section;
    }

    public final int getPositionForSection(int section)
    {
        // Section numbers out of range, or no sections at all, give -1.
        return sections == null || section < 0 || section >= sections.length ? -1 : sectionPositions[section];
    }
}
