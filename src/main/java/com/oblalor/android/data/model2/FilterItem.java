/*
 * Holds one filter entry's ids, ordering, text and display state, all set once by the constructor
 * and then read through getters. Only changed, flags, visible and selection change afterwards:
 * hide clears visibility and setSelection stores an index. matches compares an entry with a
 * PostItem by building a temporary FilterItem from the post's fields.
 */
package com.oblalor.android.data.model2;

import com.oblalor.android.myinfo.publish.PostItem;

public final class FilterItem {
    public boolean changed;
    public int flags;
    private int categoryId;
    private String desc;
    private int level;
    private int parentId;
    private int sortOrder;
    private String title;
    private int typeId;
    private int sequence;
    private int count;
    private String label;
    private boolean visible;
    private int selection;

    {
        // Every entry starts out visible, and the constructor then overwrites visible with its
        // argument.
        changed = false;
        flags = 0;
        visible = true;
    }

    public FilterItem(int typeId, int categoryId, int level, int sortOrder, int parentId, String title,
                      String desc, int count, String label, boolean visible, int sequence) {
        this.typeId = typeId;
        this.categoryId = categoryId;
        this.level = level;
        this.sortOrder = sortOrder;
        this.parentId = parentId;
        this.title = title;
        this.desc = desc;
        this.count = count;
        this.label = label;
        this.visible = visible;
        this.sequence = sequence;
    }

    public final int getSequence() {
        return sequence;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final int getLevel() {
        return level;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final int getParentId() {
        return parentId;
    }

    public final int getCount() {
        return count;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * The argument is not read. Any call makes the entry invisible, and nothing in this class
     * makes it visible again.
     */
    public final void hide(boolean b) {
        visible = false;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final int getSelection() {
        return selection;
    }

    public final void setSelection(int selection) {
        this.selection = selection;
    }


    public final boolean matches(PostItem post) {
        // The post's values go into the constructor by position. typeId, categoryId, level and
        // sortOrder therefore receive the post's city composite id, category id, major category id
        // and post id.
        FilterItem ft = new FilterItem(Integer.valueOf(post.getCityCompositeId()), post.getCategoryId(), post.getMajorCategoryId(), post.getPostId(), post.getUserId(), post.postTime, post.title, post.getPostState(), post.deletedReason, post.refresh, post.getPuidValue());
        // Only those four fields are compared; title, count, label and the rest do not affect the
        // result.
        return ft != null ? ft.typeId == typeId && ft.categoryId == categoryId && ft.level == level && ft.sortOrder == sortOrder : false;
    }

    public final boolean isSpecial() {
        return categoryId == 11;
    }


}
