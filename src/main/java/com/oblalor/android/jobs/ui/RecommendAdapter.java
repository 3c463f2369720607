/*
 * Shows recommended job posts, each row with a call area and an apply area. Clicks on either area
 * reach this adapter's onClick. It reads the post from the area's tag, set in getView, and passes
 * it to the ChanceFragment given by setListener, so setListener must be called before rows
 * carrying posts are clicked. Every row but the first has a top spacer, and only the last row has
 * a bottom spacer.
 */
package com.oblalor.android.jobs.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.ChanceFragment;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * 推荐职位列表Adapter
 */
public final class RecommendAdapter extends ContentListAdapter implements View.OnClickListener {

    /**
     * 处理拨打电话和投递简历
     */
    private ChanceFragment listener;

    public RecommendAdapter(GJLifeActivity a) {
        super(a);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        LayoutInflater sInflater = mInflater;

        // Any non-null convertView is reused without an id check, and its tag is read as a
        // RecommendHolder.
        if (convertView == null) {
            // inflate new view
            item = sInflater.inflate(R.layout.chance_recommend_item, parent, false);

            RecommendHolder holder = new RecommendHolder(this);
            holder.titleText = (TextView) item.findViewById(R.id.title);
            holder.describeText = (TextView) item.findViewById(R.id.describe);
            holder.priceText = (TextView) item.findViewById(R.id.price);
            holder.placeText = (TextView) item.findViewById(R.id.time_and_place);
            holder.wuxianImage = (ImageView) item.findViewById(R.id.wuxian);
            holder.shuangxiuImage = (ImageView) item.findViewById(R.id.shuangxiu);
            holder.baochiImage = (ImageView) item.findViewById(R.id.baochi);
            holder.verifyImage = (ImageView) item.findViewById(R.id.verify);
            holder.companyText = (TextView) item.findViewById(R.id.company_name);
            holder.callLayout = (LinearLayout) item.findViewById(R.id.img_call);
            // The adapter itself handles clicks on both areas and tells them apart by view id in
            // onClick.
            holder.callLayout.setOnClickListener(this);
            holder.deliverLayout = (LinearLayout) item.findViewById(R.id.img_deliver_resume);
            holder.deliverLayout.setOnClickListener(this);
            holder.topBlankView = item.findViewById(R.id.top_blank_view);
            holder.bottomBlankView = item.findViewById(R.id.bottom_blank_view);

            item.setTag(holder);
        } else {
            item = convertView;
        }

        RecommendHolder holder = (RecommendHolder) item.getTag();

        // jobItem stays null for entries that are not PostData2. That null is still written to
        // both area tags below, so onClick ignores clicks on those rows.
        PostData2 jobItem = null;
        Object obj = getItem(position);
        if (obj instanceof PostData2) {
            jobItem = (PostData2) mContent.elementAt(position);

            if (jobItem != null) {
                holder.titleText.setText(jobItem.getField("title"));

                String numberText = jobItem.getField("need_num") == null ? "" : jobItem.getField("need_num") + "人";
                String experienceText = jobItem.getField("work_years");
                String degreeText = jobItem.getField("degree");
                // Experience and degree are shown as given, with no "不限" rewriting. A null
                // need_num leaves the count empty.
                holder.describeText.setText("招聘：" + numberText + " " + experienceText + " " + degreeText);

                String priceText = jobItem.getField("price");
                // A null, empty or literal "null" price shows "面议".
                if(priceText == null || priceText.length() <= 0 || priceText.equals("null")){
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

                // hotTag flags 0, 1 and 2 toggle the three tag images.
                boolean[] hotTagFlag = jobItem.getFlags("hotTag");
                holder.wuxianImage.setVisibility(hotTagFlag[0] ? View.VISIBLE : View.GONE);
                holder.shuangxiuImage.setVisibility(hotTagFlag[1] ? View.VISIBLE : View.GONE);
                holder.baochiImage.setVisibility(hotTagFlag[2] ? View.VISIBLE : View.GONE);
                holder.verifyImage.setVisibility(jobItem.hasYanTag() ? View.VISIBLE : View.GONE);
                holder.companyText.setText(jobItem.getField("CompanyNameText"));

                // The first row has no top spacer; every later row has one.
                if (position == 0) {
                    holder.topBlankView.setVisibility(View.GONE);
                } else {
                    holder.topBlankView.setVisibility(View.VISIBLE);
                }

                // Only the last row by getCount shows the bottom spacer.
                if (position == getCount() - 1) {
                    holder.bottomBlankView.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBlankView.setVisibility(View.GONE);
                }
            }
        }

        // Both tags are set on every bind, so a recycled row never keeps the previous row's post.
        holder.callLayout.setTag(jobItem);
        holder.deliverLayout.setTag(jobItem);

        return item;
    }

    @Override
    public void onClick(View v) {
        // An apply click is tracked as "chance_bn_apply" before the tag is checked, so it counts
        // even when no post is attached. A call click is not tracked.
        if (v.getId() == R.id.img_deliver_resume) {
            DisplayUtil.trackEvent("chance_bn_apply");
            PostData2 pd = (PostData2) v.getTag();
            if (pd != null) {
                listener.deliverResume(pd);
            }
        } else if (v.getId() == R.id.img_call) {
            PostData2 pd = (PostData2) v.getTag();
            if (pd != null) {
                listener.callPhone(pd);
            }
        }

    }

    /**
     * Sets the fragment that receives deliverResume and callPhone. onClick needs it as soon as a
     * row with a post is clicked.
     */
    public void setListener(ChanceFragment listener) {
        this.listener = listener;
    }

}
