/*
 * A FrameLayout that stacks a list's content under a vertical letter strip on its right edge.
 * setSections and setIndexMode rebuild the strip's letters. init supplies the content view and the
 * PinnedHeaderListView, and the adapter, header, indexer and click-listener calls forward to that
 * list. Moves and lifts on the strip reach selectAt through IndexStrip. selectAt maps the touch
 * height to a letter and then, through the section indexer, to a list row. It acts only while
 * touching is true, and setTouching(false) clears the strip's background.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;
import com.oblalor.android.pinned.SectionItem;

import java.util.ArrayList;

/**
 * 带字母索引条的列表布局: 左边是分组列表, 右边是分组字母. 按住字母条滑动时列表跳到对应分组.
 */
public class AlphabetIndexLayout extends FrameLayout {

    /** 没有分组时锁住索引条, 不响应触摸 */
    boolean touchLocked = true;
    /**
     * Gates selectAt; it is cleared on lift or cancel.
     */
    private boolean touching;
    /** 索引条 */
    LinearLayout indexView;
    private View contentView;
    private PinnedHeaderListView listView;
    private PinnedSectionIndexer sectionIndexer;
    private ArrayList sections;
    /** 1: 字母均匀铺满索引条; 0: 字母从顶部排列 */
    private int indexMode;
    protected AdapterView.OnItemClickListener onItemClickListener;

    public AlphabetIndexLayout(Context context) {
        super(context);
        createIndexView(context);
    }

    public AlphabetIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createIndexView(context);
    }

    private void createIndexView(Context context) {
        // The strip is added before any content, and init inserts the content at index 0, so the
        // strip stays drawn on top.
        indexView = new IndexStrip(context, this);
        indexView.setOrientation(LinearLayout.VERTICAL);
        indexView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        indexView.setPadding(padding, padding, padding, padding);
        indexView.setOnTouchListener(new AlphabetTouchListener(this));
        addView(indexView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /**
     * 设置列表内容.
     *
     * @param context 上下文
     * @param content 包含列表的布局
     * @param list    分组列表
     */
    public void init(Context context, View content, PinnedHeaderListView list) {
        if (contentView != null) {
            // Calling init again swaps out the earlier content view.
            removeView(contentView);
        }
        contentView = content;
        listView = list;
        addView(content, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setIndexMode(int mode) {
        indexMode = mode;
        buildIndex();
    }

    public void addHeaderView(View header) {
        if (listView != null) {
            listView.addHeaderView(header);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // Before init there is no list, so these calls are dropped. setSectionIndexer and
        // setOnItemClickListener still keep their value in a field.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void setSectionIndexer(PinnedSectionIndexer indexer) {
        sectionIndexer = indexer;
        if (listView != null) {
            listView.setSectionIndexer(indexer);
        }
    }

    /** 设置分组并重建索引条 */
    public void setSections(ArrayList sectionItems) {
        sections = sectionItems;
        buildIndex();
    }

    private void buildIndex() {
        indexView.removeAllViews();
        // No sections empties the strip and locks it.
        touchLocked = sections == null || sections.isEmpty();
        if (touchLocked) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            SectionItem item = (SectionItem) sections.get(i);
            TextView letter = new TextView(getContext());
            // A null item or letter shows an empty label, so each label stays at the same index as
            // its section.
            letter.setText(item == null || item.letter == null ? "" : item.letter);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            letter.setTextColor(Color.GRAY);
            letter.setGravity(Gravity.CENTER);
            // In mode 1 each letter has height 0 and weight 1, so the strip's height is shared
            // equally among the letters. Otherwise each letter takes its own height, and they
            // stack from the top.
            LinearLayout.LayoutParams params = indexMode == 1
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            indexView.addView(letter, params);
        }
    }

    final void setTouching(boolean touching) {
        this.touching = touching;
        if (!touching) {
            indexView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** 按索引条上的位置选中分组, 列表跳到该分组的第一行 */
    final void selectAt(float y) {
        if (!touching || listView == null || indexView.getChildCount() == 0) {
            return;
        }
        int index = -1;
        // Keeps the last letter whose top is at or above y, so a touch anywhere in a letter's band
        // picks that letter. With tops 4, 30 and 56, y 40 gives index 1.
        for (int i = 0; i < indexView.getChildCount(); i++) {
            View child = indexView.getChildAt(i);
            if (y >= child.getTop()) {
                index = i;
            }
        }
        if (index < 0) {
            // A touch above the first letter, in the top padding, picks the first section.
            index = 0;
        }
        int position = index;
        if (sectionIndexer != null) {
            // Without an indexer, the section index is used directly as the row position.
            position = sectionIndexer.getPositionForSection(index);
        }
        if (position >= 0) {
            // A negative position is ignored. Rows are offset by the header count because header
            // views come first in the list.
            listView.setSelection(position + listView.getHeaderViewsCount());
        }
    }

    /** 索引条: 按下后跟随手指选中分组, 抬起时恢复 */
    static final class IndexStrip extends LinearLayout {
        final AlphabetIndexLayout owner;

        IndexStrip(Context context, AlphabetIndexLayout owner) {
            super(context);
            this.owner = owner;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A touch listener set on the strip gets each event before this method and can consume
            // it. MOVE and UP select at the finger's height; UP and CANCEL end touching. DOWN goes
            // to the default handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    owner.selectAt(event.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                    owner.selectAt(event.getY());
                    owner.setTouching(false);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    owner.setTouching(false);
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
