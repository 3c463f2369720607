/*
 * Shows job posts as list rows, with an edit mode in which each row gets a checkbox.
 * PostListCheckListener records ticks in selectedItems, keyed by post puid, and getView restores
 * check state from that map. selectAll and clearSelection change the map and redraw. The
 * DeliverRecordFragment set through setBottomBar has its select-all flag and button text reset
 * whenever rows are set or appended, so setBottomBar must be called before setItems or
 * appendItems. Entries that are not PostData2 are left unbound.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.detail.DeliverRecordFragment;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.HashMap;
import java.util.Vector;

/**
 * 职位帖子列表Adapter
 */
public final class PostListAdapter extends ContentListAdapter implements View.OnClickListener {

    /**
     * Maps a post's puid to the PostData2 ticked in edit mode. PostListCheckListener adds and
     * removes entries here directly.
     */
    HashMap selectedItems = new HashMap();

    /**
     * 从上个页面来，上个页面的底栏(删除，全选)
     */
    DeliverRecordFragment bottomBar;

    private View.OnClickListener checkListener = new PostListCheckListener(this);

    private JobsCollectActivity activity;

    public PostListAdapter(Context con) {
        super(con);
    }

    public void setBottomBar(DeliverRecordFragment deliverRecordFragment) {
        this.bottomBar = deliverRecordFragment;
    }

    /**
     * Null or empty input is ignored. Otherwise the vector replaces the list by reference and the
     * select-all state goes back to "全选".
     */
    public void setItems(final Vector vector) {
        if (vector != null && vector.size() > 0) {
            mContent = vector;
            bottomBar.allSelected = false;
            bottomBar.selectAllButton.setText("全选");
            notifyDataSetChanged();
        }
    }

    public void appendItems(final Vector vector) {
        if (vector != null && vector.size() > 0) {
            if (mContent == null) {
                mContent = new Vector();
            } else if (mContent.size() > 0 && mContent.get(0) instanceof String) {
                // If the list's first element is a String, all current elements are cleared before
                // the new ones are appended.
                mContent.removeAllElements();
            }
            for (int i = 0; i < vector.size(); ++i) {
                mContent.add(vector.get(i));
            }
            bottomBar.allSelected = false;
            bottomBar.selectAllButton.setText("全选");
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;

        // Rows that are not PostData2 return convertView as it is, or a plain TextView when it is null.
        Object data = mContent.get(position);

        // Only PostData2 entries get the post row. The id check on convertView keeps a TextView
        // made for a non-post entry from being treated as a post row.
        if (data instanceof PostData2) {
            // reuse view when possible
            if (convertView == null || convertView.getId() != R.id.job_item_post_list) {
                item = mInflater.inflate(R.layout.job_item_post_list, parent, false);

                PostListHolder holder = new PostListHolder(this);
                holder.titleText = (TextView) item.findViewById(R.id.title);
                holder.zhaopinImage = (ImageView) item.findViewById(R.id.icon_zhaopinjie);
                holder.describeText = (TextView) item.findViewById(R.id.describe);
                holder.priceText = (TextView) item.findViewById(R.id.price);
                holder.placeText = (TextView) item.findViewById(R.id.time_and_place);
                holder.wuxianImage = (ImageView) item.findViewById(R.id.wuxian);
                holder.shuangxiuImage = (ImageView) item.findViewById(R.id.shuangxiu);
                holder.baochiImage = (ImageView) item.findViewById(R.id.baochi);
                holder.tianlvImage = (ImageView) item.findViewById(R.id.icon_tianlv);
                holder.verifyImage = (ImageView) item.findViewById(R.id.verify);
                holder.companyText = (TextView) item.findViewById(R.id.company_name);
                holder.checkLayout = (LinearLayout) item.findViewById(R.id.check_box_layout);
                holder.checkBox = (CheckBox) item.findViewById(R.id.item_check_box);
                holder.checkBox.setOnClickListener(checkListener);
                holder.bottomView = item.findViewById(R.id.bottom_blank_view);
                item.setTag(holder);
            } else {
                item = convertView;
            }

            PostData2 jobItem = (PostData2) data;
            PostListHolder holder = (PostListHolder) item.getTag();
            holder.titleText.setText(jobItem.getField("title"));

            // errorStatus defaults to 0 when it is missing or not a number. Any other value shows
            // the post as expired and hides the verify badge and company name.
            int errorStatus = BitmapUtil.parseInt(jobItem.getField("errorStatus"), 0);
            if (errorStatus != 0) {
                holder.placeText.setText("该帖子已过期");
                holder.verifyImage.setVisibility(View.GONE);
                holder.companyText.setVisibility(View.GONE);
            } else {
                // The describe line joins head count, experience and degree, and turns a bare "不限"
                // into a labelled one. For need_num "5", work_years "不限" and degree "本科", it reads
                // "招聘：5人 经验不限 本科".
                String numberText = jobItem.getField("need_num") == null ? "" : jobItem.getField("need_num") + "人";
                String experienceText = jobItem.getField("work_years");
                if (experienceText != null && experienceText.equals("不限")) {
                    experienceText = "经验不限";
                }
                String degreeText = jobItem.getField("degree");
                if (degreeText != null && degreeText.equals("不限")) {
                    degreeText = "学历不限";
                }
                holder.describeText.setText("招聘：" + numberText + " " + experienceText + " " + degreeText);

                String priceText = jobItem.getField("price");
                // A null, empty or literal "null" price shows "面议" instead.
                if (priceText == null || priceText.length() <= 0 || priceText.equals("null")) {
                    holder.priceText.setText("面议");
                } else {
                    holder.priceText.setText(jobItem.getField("price"));
                }

                // The place reads "PostAtText district-street". The dash and street are dropped
                // when street_name is empty or null.
                if (!TextUtils.isEmpty(jobItem.getField("street_name"))) {
                    holder.placeText.setText(jobItem.getField("PostAtText") + " " + jobItem.getField("district_name") + "-"
                            + jobItem.getField("street_name"));
                } else {
                    holder.placeText.setText(jobItem.getField("PostAtText") + " " + jobItem.getField("district_name"));
                }

                // hotTag flags 0, 1 and 2 switch the three tag images. The verify image follows
                // hasYanTag.
                boolean[] hotTagFlag = jobItem.getFlags("hotTag");
                holder.wuxianImage.setVisibility(hotTagFlag[0] ? View.VISIBLE : View.GONE);
                holder.shuangxiuImage.setVisibility(hotTagFlag[1] ? View.VISIBLE : View.GONE);
                holder.baochiImage.setVisibility(hotTagFlag[2] ? View.VISIBLE : View.GONE);
                holder.verifyImage.setVisibility(jobItem.hasYanTag() ? View.VISIBLE : View.GONE);
                holder.companyText.setText(jobItem.getField("CompanyNameText"));
                // Visibility is set back here because an expired post bound earlier to this
                // recycled view hid the company name.
                holder.companyText.setVisibility(View.VISIBLE);
            }

            if (mIsEditable) {
                holder.checkLayout.setVisibility(View.VISIBLE);
                // The checkbox carries the post so the listener knows which one was clicked. Its
                // tick is taken from selectedItems by puid.
                holder.checkBox.setTag(jobItem);
                holder.checkBox.setChecked(selectedItems.containsKey(jobItem.getPuid()));
            } else {
                holder.checkLayout.setVisibility(View.GONE);
            }

            if (position == mContent.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }

        } else {
            // A null convertView becomes an empty TextView, so the list always receives a view.
            item = convertView != null ? convertView : new TextView(parent.getContext());
        }

        return item;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter the rows' check state.
     */
    public HashMap getSelectedItems() {
        return selectedItems;
    }

    /**
     * Adds every PostData2 row under its puid, so rows sharing a puid collapse into one entry. The
     * bottom bar is not touched here.
     */
    public void selectAll() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Object element = getItem(i);
            if (element instanceof PostData2) {
                PostData2 data = (PostData2) element;
                selectedItems.put(data.getPuid(), data);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * @return vector of all PostData2 items in the list, or null if the list is empty.
     */
    public Vector getCheckedItems() {
        // Elements are collected in list order, null ones skipped, into a vector sized by getCount
        // and trimmed afterwards. Whether a row is ticked is not checked.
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
    public boolean isEditable() {
        return mIsEditable;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is read as a page number string and passed to activity.showPage.
        // A null tag does nothing, and any exception from the cast, parse or call is swallowed.
        try {
            String pageText = (String) v.getTag();
            if (pageText != null) {
                int page = Integer.parseInt(pageText);
                activity.showPage(page);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oblalor.android.lib.ui.ContentListAdapter#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean flag) {
        // Switching mode redraws every row so checkboxes appear or hide. selectedItems is kept
        // across the switch.
        mIsEditable = flag;
        notifyDataSetChanged();
    }

}
