/*
 * Binds a list of JobsRecommend objects to the platform's two-line list row, one row per item in
 * list order, with each row id equal to its position.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.jobs.data.JobsRecommend;

import java.util.ArrayList;

/**
 * Rows of the other recommended jobs: the title, then the pay and the place.
 */
final class RecommendAdapter extends BaseAdapter {
    final RecommendActivity activity;
    private final LayoutInflater inflater;
    /**
     * Keeps the caller's list itself, so later changes to it appear once the adapter is notified.
     */
    private final ArrayList items;

    RecommendAdapter(RecommendActivity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; a new row is inflated only when convertView is null,
        // and it is not attached to parent.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Items must be JobsRecommend. For example, price "3000", district "East" and street
        // "Main" give "3000  East Main", with two spaces after the price; a null part prints as
        // "null".
        JobsRecommend item = (JobsRecommend) items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getPrice() + "  "
                + item.getDistrictName() + " " + item.getStreetName());
        return view;
    }
}
