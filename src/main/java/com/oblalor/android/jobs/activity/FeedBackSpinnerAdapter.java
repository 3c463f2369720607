package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * Spinner adapter that shows the feedback type labels.
 */
public final class FeedBackSpinnerAdapter extends ContentListAdapter {
    final FeedBackActivity activity;

    public FeedBackSpinnerAdapter(FeedBackActivity feedBackActivity, Context context) {
        super(context);
        activity = feedBackActivity;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when there is no content, or when the item is not a FeedBackItem.
        if ((mContent != null) && (!mContent.isEmpty())) {
            // Clamp the position to the last item
            int i = position > mContent.size() - 1 ? mContent.size() - 1 : position;
            // A position past the end maps to the last item; for example, position 7 with 3 items
            // returns item 2.
            Object localObject1 = mContent.get(i);
            if ((localObject1 != null) && ((localObject1 instanceof FeedBackItem))) {
                // Returns the label string, not the item itself.
                return ((FeedBackItem) localObject1).label;
            }
        }
        return null;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled view when one is given and only inflates a new one otherwise.
        if (view == null)
            view = mInflater.inflate(R.layout.item_spinner2, parent, false);
        // Only TextView rows are filled; any other view is returned unchanged.
        if ((view instanceof TextView)) {
            TextView localTextView = (TextView) view;
            // Unlike getItem, no clamp is applied here, so the position must be within the
            // content.
            Object localObject2 = mContent.get(position);
            if ((localObject2 instanceof FeedBackItem)) {
                String str1 = ((FeedBackItem) localObject2).label;
                int j = mContext.getResources().getColor(R.color.high_gray);
                localTextView.setTextColor(j);
                localTextView.setText(str1);
                // Lets the row follow its parent's pressed and selected state.
                localTextView.setDuplicateParentStateEnabled(true);
            }
        }
        return view;
    }
}
