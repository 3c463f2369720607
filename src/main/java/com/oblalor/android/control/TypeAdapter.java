/*
 * Backs the feedback type spinner with the activity's typeList, read afresh on every call.
 * Replacing typeList and then calling notifyDataSetChanged is therefore enough to show new
 * entries.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The feedback types of the activity's list, one line each; position 0 is the placeholder
 * "请选择您的问题类型" until the list has arrived.
 */
final class TypeAdapter extends BaseAdapter {

    final FeedbackNewActivity activity;
    private final Context context;

    TypeAdapter(Context context, FeedbackNewActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With no list yet the count is 1, matching the single placeholder string that getItem
        // returns.
        return activity.typeList != null ? activity.typeList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // Before loading, every position yields the same placeholder string; after loading,
        // Vector.get throws for a position outside the list.
        return activity.typeList != null ? activity.typeList.get(position) : "请选择您的问题类型";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is created
        // with the adapter's context.
        TextView view = (TextView) (convertView instanceof TextView ? convertView : new TextView(context));
        view.setPadding(12, 12, 12, 12);
        // String.valueOf calls toString, which for a TypeItem returns its name.
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
