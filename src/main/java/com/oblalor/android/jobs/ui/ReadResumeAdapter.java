/*
 * Lists PostData2 entries as rows showing a confirmation image, a company name and a download
 * date. setItems replaces the rows, appendItems adds more, and getItems copies them out. getView
 * binds only PostData2 entries; anything else gets a bare view.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

/**
 * 已读简历列表Adapter
 */
public final class ReadResumeAdapter extends ContentListAdapter {

    public ReadResumeAdapter(Context con) {
        super(con);
    }

    /**
     * Null or empty input is ignored, leaving the current rows in place.
     */
    public void setItems(final Vector vector) {
        if (vector != null && vector.size() > 0) {
            mContent = vector;
            notifyDataSetChanged();
        }
    }

    public void appendItems(final Vector vector) {
        if (vector != null && vector.size() > 0) {
            if (mContent == null) {
                mContent = new Vector();
            } else if (mContent.size() > 0 && mContent.get(0) instanceof String) {
                // If the first element is a String, all current elements are cleared before the
                // new ones are appended.
                mContent.removeAllElements();
            }
            for (int i = 0; i < vector.size(); ++i) {
                mContent.add(vector.get(i));
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Returns null for an empty list. Otherwise it returns a new vector of the non-null elements
     * cast to PostData2, so changes to it do not touch the adapter's list.
     */
    public Vector getItems() {
        if (mContent == null || mContent.isEmpty()) {
            return null;
        }
        int count = getCount();
        Vector vector = new Vector(count);
        for (int i = 0; i < count; ++i) {
            Object element = mContent.elementAt(i);
            if (element != null) {
                vector.add((PostData2) element);
            }
        }
        vector.trimToSize();
        return vector;
    }


    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View item;

        Object data = mContent.get(position);

        if (data instanceof PostData2) {
            // reuse view when possible
            if (convertView == null || convertView.getId() != R.id.job_item_read_my_resume) {
                // A row is inflated when the recycled view is missing or its id differs from this
                // layout's id, as with the empty View made for non-post entries.
                item = mInflater.inflate(R.layout.job_item_read_my_resume, parent, false);

                ReadResumeHolder holder = new ReadResumeHolder(this);
                holder.confirmationImage = (ImageView) item.findViewById(R.id.item_confirmation_image);
                holder.companyText = (TextView) item.findViewById(R.id.item_company_name);
                holder.downloadText = (TextView) item.findViewById(R.id.item_download_time);
                holder.bottomView = item.findViewById(R.id.bottom_blank_view);

                item.setTag(holder);
            } else {
                item = convertView;
            }

            PostData2 jobItem = (PostData2) data;
            ReadResumeHolder holder = (ReadResumeHolder) item.getTag();
            String isConfirm = jobItem.getField("iszhijie");
            // The confirmation image shows only when iszhijie is exactly "1".
            if (isConfirm != null && isConfirm.equals("1")) {
                holder.confirmationImage.setVisibility(View.VISIBLE);
            } else {
                holder.confirmationImage.setVisibility(View.GONE);
            }
            
            String companyText = jobItem.getField("CompanyNameText");
            // Only a non-empty name other than the literal "null" is written.
            if (companyText != null && companyText.length() > 0 && !companyText.equals("null")) {
                holder.companyText.setText(companyText);
            }

            String downloadTimeText = jobItem.getField("downloadTime");
            // downloadTime holds seconds and is multiplied by 1000 to give DateUtils milliseconds,
            // so 86400 becomes 86400000 before formatting as "yyyy-MM-dd".
            if (!TextUtils.isEmpty(downloadTimeText)) {
                holder.downloadText.setText(DateUtils.format((Long.parseLong(downloadTimeText)) * 1000L,
                        "yyyy-MM-dd"));
                holder.downloadText.setVisibility(View.VISIBLE);
            } else {
                holder.downloadText.setVisibility(View.GONE);
            }
            
            // Only the last row shows the bottom spacer.
            if (position == mContent.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }            
        } else {
            // Rows that are not PostData2 reuse convertView, or get an empty view when it is null.
            item = convertView != null ? convertView : new View(parent.getContext());
        }
        return item;
    }
}
