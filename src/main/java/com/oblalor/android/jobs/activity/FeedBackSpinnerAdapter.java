/*
 * Spinner adapter over the activity's FeedBackItem list. getItem returns an item's label string
 * rather than the item itself, and getView shows that label in a recycled or newly inflated
 * TextView.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.ui.ContentListAdapter;

public final class FeedBackSpinnerAdapter extends ContentListAdapter {
    final FeedBackActivity activity;

    public FeedBackSpinnerAdapter(FeedBackActivity feedBackActivity, Context context) {
        super(context);
        activity = feedBackActivity;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a null or empty list, or when the entry is not a FeedBackItem. A
        // position past the end is clamped, so with three items, position 7 returns the label at
        // index 2.
        if ((mContent != null) && (!mContent.isEmpty())) {
            // Clamp the position to the last item
            int index = position > mContent.size() - 1 ? mContent.size() - 1 : position;
            Object item = mContent.get(index);
            if ((item != null) && ((item instanceof FeedBackItem))) {
                return ((FeedBackItem) item).label;
            }
        }
        return null;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is; a view is inflated from the spinner item layout only
        // when none is passed in.
        if (view == null)
            view = mInflater.inflate(R.layout.item_spinner2, parent, false);
        if ((view instanceof TextView)) {
            TextView textView = (TextView) view;
            Object item = mContent.get(position);
            if ((item instanceof FeedBackItem)) {
                String label = ((FeedBackItem) item).label;
                int textColor = mContext.getResources().getColor(R.color.high_gray);
                textView.setTextColor(textColor);
                textView.setText(label);
                // Lets the text view follow the pressed and selected state of its parent row.
                textView.setDuplicateParentStateEnabled(true);
            }
        }
        return view;
    }
}
