/*
 * List view that draws a section header pinned above its top rows. setHeaderView supplies the
 * header view and its label, and setSectionIndexer supplies the row-to-section lookup. onMeasure
 * sizes the header, onLayout places it and calls updateHeader for the first visible row, and
 * dispatchDraw paints it over the children while headerVisible is set. When the first visible row
 * ends its section, the header is shifted up so the next section pushes it off. Without an
 * indexer, or for a negative position, it is hidden.
 */
package com.oblalor.android.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblalor.android.lib.ui.ListPopupWindow.DropDownListView;

public class PinnedHeaderListView extends DropDownListView
{
    private static final String STRING_EMPTY = "";

    private PinnedSectionIndexer sectionIndexer;
    private View sectionHeader;
    private TextView sectionText;

    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context)
    {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public final void setSectionIndexer(PinnedSectionIndexer indexer)
    {
        this.sectionIndexer = indexer;
    }

    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
    }

    public final void setHeaderView(View header, TextView text)
    {
        sectionHeader = header;
        sectionText = text;
        if (sectionHeader != null)
        {
            // The fading edge is turned off and a new layout is requested, so onMeasure and
            // onLayout size and place the new header.
            setFadingEdgeLength(0);
            requestLayout();
        }
        else
        {
            // With no header, dispatchDraw must not try to draw one.
            headerVisible = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sectionHeader != null)
        {
            // The header is not an added child, so it is measured here with the list's own specs.
            measureChild(sectionHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = sectionHeader.getMeasuredWidth();
            headerHeight = sectionHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if (sectionHeader != null)
        {
            sectionHeader.layout(0, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    public final void updateHeader(int currPosition)
    {
        if (sectionHeader != null)
        {
            // Type 0 hides the header, 1 pins it at the top, and 2 slides it up because the row is
            // the last of its section.
            int handleType = sectionIndexer == null ? 0 : currPosition < 0 ? 0 : getHandleType(currPosition);

            switch (handleType)
            {
                default:
                    break;
                case 1:
                    updateHeaderText(currPosition);
                    // The header is laid out again only when it has moved, which avoids a layout
                    // call on every update.
                    if (sectionHeader.getTop() != 0)
                    {
                        sectionHeader.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    break;

                case 2:
                    // Without a first child nothing changes, and the header keeps its previous
                    // text, place and visibility.
                    View view = getChildAt(0);
                    if (view != null)
                    {
                        int bottom = view.getBottom();
                        int top = sectionHeader.getHeight();
                        // Example: header height 50 and first child bottom 30 give offset -20, so
                        // the header spans -20 to 30 and ends where the child ends; a bottom of 60
                        // gives offset 0.
                        int offset = bottom >= top ? 0 : bottom - top;
                        updateHeaderText(currPosition);
                        if (sectionHeader.getTop() != offset)
                        {
                            sectionHeader.layout(0, offset, headerWidth, headerHeight + offset);
                        }
                        headerVisible = true;
                    }
                    break;

                case 0:
                    headerVisible = false;
                    break;
            }
        }
    }

    private int getHandleType(int pos)
    {
        int sectionIndex = sectionIndexer.getSectionForPosition(pos);
        int nextSectionStart = sectionIndexer.getPositionForSection(sectionIndex + 1);
        // Example: sections start at 0, 3 and 5; position 2 is in section 0, the next start is 3,
        // and 2 equals 3 - 1, so the result is 2. In the last section the next start is -1, so the
        // result is always 1.
        if (nextSectionStart != -1 && pos == nextSectionStart - 1)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * 更新头部文本
     * @param pos
     */
    private void updateHeaderText(int pos)
    {
        if (sectionText != null)
        {
            int section = sectionIndexer.getSectionForPosition(pos);
            Object[] sections = sectionIndexer.getSections();
            if (sections == null)
            {
                sectionText.setText(STRING_EMPTY);
                return;
            }
            Object sectionObj = sections[section];
            // A null or non-String section entry shows empty text.
            if (sectionObj == null || !(sectionObj instanceof String))
            {
                sectionText.setText(STRING_EMPTY);
                return;
            }
            sectionText.setText((String)sectionObj);
        }
    }

    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (headerVisible)
        {
            // Drawn after the children, so the header covers the rows beneath it.
            drawChild(canvas, sectionHeader, getDrawingTime());
        }
    }
}
