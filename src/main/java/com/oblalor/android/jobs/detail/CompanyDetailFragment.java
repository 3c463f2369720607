/*
 * Fills the company section of a post-detail screen from the PostData2 held by the hosting
 * PostDetailActivity. onActivityCreated sets the name, verified badge, scale, address, map entry
 * and description, and hides any row whose fields are empty. If no post data exists, it finishes
 * the activity. A description longer than 140 characters is cut and given a see-more row until the
 * user expands it. setPostData repeats the description step for data that arrives later. onClick
 * sends taps on the map, comments, other-jobs, report and bottom rows to activities or to methods
 * of the host activity.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.CompanyCommentListActivity;
import com.oblalor.android.jobs.activity.CompanyListActivity;
import com.oblalor.android.jobs.activity.PostDetailActivity;
import com.oblalor.android.jobs.activity.ReportForJobsActivity;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;

public final class CompanyDetailFragment extends BaseFragment implements View.OnClickListener {
    private TextView addressText;
    private LinearLayout addressLayout;
    private LinearLayout bottomLeftLayout;
    private LinearLayout bottomRightLayout;
    private TextView companyTitleView;
    private LinearLayout commentLayout;
    private TextView describeText;
    /**
     * Read only in onCreateView, so it must be set before the view is built; when true the
     * other-jobs row is hidden and gets no listener.
     */
    public boolean hideOtherJobs = false;
    private ImageView labelIcon;
    private TextView labelText;
    private LinearLayout mapLayout;
    private LinearLayout seeMoreLayout;
    private LinearLayout otherJobsLayout;
    private LinearLayout progressLayout;
    private LinearLayout reportLayout;
    private PostData2 postData;
    private PostDetailActivity postActivity;
    private View rootView;
    private TextView scaleText;
    private LinearLayout scaleLayout;
    /**
     * Set to true by the see-more tap; after that, later fills show the full description.
     */
    private boolean descExpanded = false;
    private LinearLayout verifiedLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.job_fragment_company_detail, null);
        this.companyTitleView = (TextView) this.rootView.findViewById(R.id.detail_company_title);
        this.verifiedLayout = (LinearLayout) this.rootView.findViewById(R.id.detail_yanzheng_image);
        this.scaleLayout = (LinearLayout) this.rootView.findViewById(R.id.detail_company_scale_layout);
        this.scaleText = (TextView) this.rootView.findViewById(R.id.detail_company_scale);
        this.addressLayout = (LinearLayout) this.rootView.findViewById(R.id.detail_company_address_layout);
        this.addressText = (TextView) this.rootView.findViewById(R.id.detail_company_address);
        this.mapLayout = (LinearLayout) this.rootView.findViewById(R.id.detail_map_layout);
        this.mapLayout.setOnClickListener(this);
        this.labelIcon = (ImageView) this.rootView.findViewById(R.id.post_detail_label_icon);
        this.labelIcon.setImageResource(R.drawable.detail_company_introduce);
        this.labelText = (TextView) this.rootView.findViewById(R.id.post_detail_label);
        this.labelText.setText("公司介绍");
        this.progressLayout = (LinearLayout) this.rootView.findViewById(R.id.progress_bar_layout);
        this.describeText = (TextView) this.rootView.findViewById(R.id.post_detail_describe);
        this.seeMoreLayout = (LinearLayout) this.rootView.findViewById(R.id.post_detail_see_more);
        this.seeMoreLayout.setOnClickListener(this);
        this.commentLayout = (LinearLayout) this.rootView.findViewById(R.id.post_detail_comment_layout);
        this.commentLayout.setOnClickListener(this);
        this.otherJobsLayout = (LinearLayout) this.rootView.findViewById(R.id.post_detail_see_company_other_layout);
        if (this.hideOtherJobs) {
            this.otherJobsLayout.setVisibility(View.GONE);
        } else {
            this.otherJobsLayout.setOnClickListener(this);
        }
        this.reportLayout = (LinearLayout) this.rootView.findViewById(R.id.post_detail_report_layout);
        this.reportLayout.setOnClickListener(this);
        this.bottomLeftLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_left_button);
        this.bottomLeftLayout.setOnClickListener(this);
        this.bottomRightLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_right_button);
        this.bottomRightLayout.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.postActivity = (PostDetailActivity) getActivity();
        // Fields are filled only for a live host; a finishing activity is left alone.
        if (this.postActivity != null && !this.postActivity.isFinishing()) {
            this.postData = this.postActivity.getPostData();
            // With no post data there is nothing to show, so the whole screen closes.
            if (this.postData == null) {
                this.postActivity.finish();
                return;
            }
            // The company name falls back from CompanyNameText to company_name; if both are empty
            // the title keeps its layout text.
            String value = this.postData.getField("CompanyNameText");
            if (TextUtils.isEmpty(value)) {
                value = this.postData.getField("company_name");
            }
            if (!TextUtils.isEmpty(value)) {
                this.companyTitleView.setText(value);
            }
            if (this.postData.hasYanTag()) {
                this.verifiedLayout.setVisibility(View.VISIBLE);
            } else {
                this.verifiedLayout.setVisibility(View.GONE);
            }
            value = this.postData.getField("CompanyScaleText");
            if (!TextUtils.isEmpty(value)) {
                this.scaleText.setText(value);
            } else {
                this.scaleLayout.setVisibility(View.GONE);
            }
            // The address uses the same fallback, from CompanyAddress to work_address, and the row
            // is hidden when both are empty.
            value = this.postData.getField("CompanyAddress");
            if (TextUtils.isEmpty(value)) {
                value = this.postData.getField("work_address");
            }
            if (!TextUtils.isEmpty(value)) {
                this.addressText.setText(value);
            } else {
                this.addressLayout.setVisibility(View.GONE);
            }
            String latlng = this.postData.getLatLng();
            // Without coordinates the map row is hidden, so its click branch cannot be reached.
            if (latlng == null || latlng.length() == 0) {
                this.mapLayout.setVisibility(View.GONE);
            }
            value = this.postData.getField("CompanyDescription");
            if (!TextUtils.isEmpty(value)) {
                this.progressLayout.setVisibility(View.GONE);
                int desLength = value.length();
                // Example: a 200-character description is shown as its first 140 characters plus
                // "..." with see-more visible; exactly 140 characters is shown whole.
                boolean needSeeMore = desLength > 140;
                if (needSeeMore && !this.descExpanded) {
                    value = value.substring(0, 140) + "...";
                }
                this.describeText.setText(value);
                if (needSeeMore && !this.descExpanded) {
                    this.seeMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    this.seeMoreLayout.setVisibility(View.GONE);
                }
            } else {
                // The progress row stays visible while no description is available; setPostData
                // hides it once one arrives.
                this.progressLayout.setVisibility(View.VISIBLE);
            }
            // On a company-detail screen the bottom-left row, which calls loadResume, is hidden.
            if (this.postActivity.isCompanyDetail) {
                this.bottomLeftLayout.setVisibility(View.GONE);
            } else {
                this.bottomLeftLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expects non-null data. It only refreshes the description, and only after onCreateView has
     * created the views; before that it just stores the data.
     */
    public final void setPostData(PostData2 data) {
        this.postData = data;
        if (this.progressLayout != null && this.describeText != null && this.seeMoreLayout != null) {
            String desc = this.postData.getField("CompanyDescription");
            if (TextUtils.isEmpty(desc)) {
                this.progressLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.progressLayout.setVisibility(View.GONE);
            boolean needSeeMore = desc.length() > 140;
            if (needSeeMore && !this.descExpanded) {
                desc = desc.substring(0, 140) + "...";
            }
            this.describeText.setText(desc);
            if (needSeeMore && !this.descExpanded) {
                this.seeMoreLayout.setVisibility(View.VISIBLE);
            } else {
                this.seeMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.mapLayout) {
            DisplayUtil.trackEvent("detail_bn_detailmap");
            this.postActivity.showLocation();
        } else if (view == this.seeMoreLayout) {
            // The expansion sticks, so later setPostData calls keep the full text.
            this.descExpanded = true;
            this.describeText.setText(this.postData.getField("CompanyDescription"));
            this.seeMoreLayout.setVisibility(View.GONE);
        } else if (view == this.commentLayout) {
            Intent intent = new Intent(this.postActivity, CompanyCommentListActivity.class);
            intent.putExtra("cate_id", this.postData.getCategoryId());
            // company_id is parsed to an int with 0 passed as the fallback for a missing or
            // non-numeric value.
            intent.putExtra("extra_company_id", BitmapUtil.parseInt(this.postData.getField("company_id"), 0));
            this.postActivity.startActivity(intent);
        } else if (view == this.otherJobsLayout) {
            Intent i = new Intent(this.postActivity, CompanyListActivity.class);
            int id = BitmapUtil.parseInt(this.postData.getId(), 0);
            i.putExtra("extra_title", "公司其他职位信息");
            i.putExtra("extra_job_post_id", id);
            i.putExtra("extra_company_id", BitmapUtil.parseInt(this.postData.getField("company_id"), 0));
            this.postActivity.startActivity(i);
        } else if (view == this.reportLayout) {
            Intent intent = new Intent(this.postActivity, ReportForJobsActivity.class);
            // The post object is passed through AppDataUtil under a fresh key, and only that key
            // travels in the intent extras.
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, this.postData);
            intent.putExtra("key", key);
            startActivity(intent);
        } else if (view == this.bottomLeftLayout) {
            this.postActivity.loadResume();
        } else if (view == this.bottomRightLayout) {
            this.postActivity.callPhone();
        }
    }
}
