/*
 * Binds a job post's fields to the detail layout and routes taps on its rows. onCreateView
 * inflates the layout, keeps a reference to every row and registers this fragment as their click
 * listener. onActivityCreated then takes the post from the host and writes each field, hiding rows
 * that have no value. updatePost can later swap in a new post and refresh only the view count and
 * description. onClick sends each tap to the host activity or to another screen, using ids read
 * from the current post.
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
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fragment that fills the job detail screen from the PostDetailActivity's post. It must be
 * attached to a PostDetailActivity, because onActivityCreated casts getActivity() to that type.
 */
public final class JobPostInfoFragment
  extends BaseFragment
  implements View.OnClickListener
{
  /**
   * Root of the inflated layout; every view field below is looked up inside it.
   */
  private View contentView;
  private TextView titleView;
  private TextView publishTimeView;
  /**
   * browseCountLabel and browseCountView are always shown or hidden together, in onActivityCreated
   * and in updatePost.
   */
  private TextView browseCountLabel;
  private TextView browseCountView;
  private LinearLayout salaryLayout;
  private TextView salaryView;
  private LinearLayout addressLayout;
  private TextView addressView;
  private LinearLayout needNumLayout;
  private TextView needNumView;
  private LinearLayout degreeLayout;
  private TextView degreeView;
  private LinearLayout workYearsLayout;
  private TextView workYearsView;
  /**
   * Wraps the three benefit rows and is hidden as a whole only when the post has no welfare
   * object.
   */
  private LinearLayout boonLayout;
  private LinearLayout roomBoardBoonLayout;
  private TextView roomBoardBoonView;
  private LinearLayout societyBoonLayout;
  private TextView societyBoonView;
  private LinearLayout otherBoonLayout;
  private TextView otherBoonView;
  private ImageView labelIcon;
  private TextView labelView;
  private TextView describeView;
  /**
   * Visible only while the description is cut; clicking it shows the full text and hides this row.
   */
  private LinearLayout seeMoreLayout;
  private LinearLayout personLayout;
  private TextView personView;
  private LinearLayout phoneLayout;
  private TextView phoneView;
  /**
   * Shares one onClick branch with phoneLayout; both lead to activity.callPhone.
   */
  private LinearLayout callPhoneLayout;
  private LinearLayout mapLayout;
  private TextView mapAddressView;
  /**
   * Only ever set to VISIBLE here, when the post has a lat/lng string; otherwise it keeps the
   * layout's default.
   */
  private LinearLayout openMapLayout;
  private LinearLayout commentLayout;
  private LinearLayout companyOtherLayout;
  private LinearLayout reportLayout;
  private LinearLayout bottomLeftButton;
  private LinearLayout bottomRightButton;
  /**
   * Set in onActivityCreated and used by onClick for calls, the map and starting other screens.
   */
  private PostDetailActivity activity;
  /**
   * Taken from the host in onActivityCreated and replaced by updatePost. onClick reads it again
   * for the full description and the ids it sends on.
   */
  private PostData2 post;
  /**
   * Read in onCreateView, so it has to be set before the view is created. Changing it afterwards
   * does not hide or re-enable the company-other row.
   */
  public boolean isCompanyDetail;
  /**
   * Once "see more" has been clicked this stays true, so later calls to updatePost show the full
   * description instead of cutting it again.
   */
  private boolean descriptionExpanded = false;
  
  /**
   * The public no-argument constructor lets the framework re-create the fragment; isCompanyDetail
   * starts false.
   */
  public JobPostInfoFragment()
  {
    this.isCompanyDetail = false;
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  /**
   * Every clickable row is given this fragment as its listener, and onClick tells the rows apart
   * by comparing view references.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated with a null parent, so layout params from the container are not applied to the root
    // view.
    this.contentView = inflater.inflate(R.layout.job_fragment_job_detail, null);
    this.titleView = ((TextView)this.contentView.findViewById(R.id.post_detail_title));
    this.publishTimeView = ((TextView)this.contentView.findViewById(R.id.post_detail_publish_time));
    this.browseCountLabel = ((TextView)this.contentView.findViewById(R.id.post_detail_browse_count_view));
    this.browseCountView = ((TextView)this.contentView.findViewById(R.id.post_detail_browse_count));
    this.salaryLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_salary_layout));
    this.salaryView = ((TextView)this.contentView.findViewById(R.id.post_detail_salary));
    this.addressLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_address_layout));
    this.addressView = ((TextView)this.contentView.findViewById(R.id.post_detail_address));
    this.needNumLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_need_num_layout));
    this.needNumView = ((TextView)this.contentView.findViewById(R.id.post_detail_need_num));
    this.degreeLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_degree_layout));
    this.degreeView = ((TextView)this.contentView.findViewById(R.id.post_detail_degree));
    this.workYearsLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_work_years_layout));
    this.workYearsView = ((TextView)this.contentView.findViewById(R.id.post_detail_work_years));
    this.boonLayout = ((LinearLayout)this.contentView.findViewById(R.id.item_post_detail_boon));
    this.roomBoardBoonLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_room_board_boon_layout));
    this.roomBoardBoonView = ((TextView)this.contentView.findViewById(R.id.post_detail_room_board_boon));
    this.societyBoonLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_society_boon_layout));
    this.societyBoonView = ((TextView)this.contentView.findViewById(R.id.post_detail_society_boon));
    this.otherBoonLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_other_boon_layout));
    this.otherBoonView = ((TextView)this.contentView.findViewById(R.id.post_detail_other_boon));
    this.labelIcon = ((ImageView)this.contentView.findViewById(R.id.post_detail_label_icon));
    // The shared label row is set up here as the job description header, with its icon and text.
    this.labelIcon.setImageResource(R.drawable.detail_describe);
    this.labelView = ((TextView)this.contentView.findViewById(R.id.post_detail_label));
    this.labelView.setText("职位描述");
    this.describeView = ((TextView)this.contentView.findViewById(R.id.post_detail_describe));
    this.seeMoreLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_see_more));
    this.seeMoreLayout.setOnClickListener(this);
    this.personLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_person_layout));
    this.personView = ((TextView)this.contentView.findViewById(R.id.post_detail_person));
    this.phoneLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_phone_layout));
    // Tapping the phone row and tapping the call button run the same onClick branch.
    this.phoneLayout.setOnClickListener(this);
    this.phoneView = ((TextView)this.contentView.findViewById(R.id.post_detail_phone));
    this.callPhoneLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_call_phone));
    this.callPhoneLayout.setOnClickListener(this);
    this.mapLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_map_layout));
    this.mapAddressView = ((TextView)this.contentView.findViewById(R.id.post_detail_map));
    this.openMapLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_open_map));
    this.openMapLayout.setOnClickListener(this);
    this.commentLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_comment_layout));
    this.commentLayout.setOnClickListener(this);
    this.companyOtherLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_see_company_other_layout));
    // The "other jobs from this company" row is hidden with GONE when this is already a
    // company detail view, and in that case it gets no click listener.
    if (this.isCompanyDetail) {
      this.companyOtherLayout.setVisibility(View.GONE);
    } else {
      this.companyOtherLayout.setOnClickListener(this);
    }
    this.reportLayout = ((LinearLayout)this.contentView.findViewById(R.id.post_detail_report_layout));
    this.reportLayout.setOnClickListener(this);
    this.bottomLeftButton = ((LinearLayout)this.contentView.findViewById(R.id.bottom_left_button));
    this.bottomLeftButton.setOnClickListener(this);
    this.bottomRightButton = ((LinearLayout)this.contentView.findViewById(R.id.bottom_right_button));
    this.bottomRightButton.setOnClickListener(this);
    return this.contentView;
  }
  
  /**
   * The views must already exist here, since each field writes straight into a view looked up in
   * onCreateView.
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.activity = ((PostDetailActivity)getActivity());
    // Nothing is bound if the host is missing or finishing. If the host has no post, the host is
    // closed instead of showing an empty screen.
    if ((this.activity != null) && (!this.activity.isFinishing()))
    {
      this.post = this.activity.getPostData();
      if (this.post == null)
      {
        this.activity.finish();
      }
      else
      {
        // For every field below, an empty or null value hides the whole row (GONE).
        // The only exception is the title, which keeps whatever the layout shows.
        String title = this.post.getField("title");
        if (!TextUtils.isEmpty(title)) {
          this.titleView.setText(title);
        }
        String publishTime = this.post.getField("postunixtime");
        // A non-numeric value makes Long.parseLong throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(publishTime))
        {
          // the post time is given in seconds
          String date = DateUtils.format(Long.parseLong(publishTime) * 1000L, "yyyy-MM-dd");
          this.publishTimeView.setText(date);
        }
        else
        {
          this.publishTimeView.setVisibility(View.GONE);
        }
        String viewTimes = this.post.getField("view_times");
        if (!TextUtils.isEmpty(viewTimes))
        {
          // The label is set visible explicitly, so the pair is shown together whenever a count
          // exists.
          this.browseCountLabel.setVisibility(View.VISIBLE);
          this.browseCountView.setText(viewTimes);
          this.browseCountView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.browseCountLabel.setVisibility(View.GONE);
          this.browseCountView.setVisibility(View.GONE);
        }
        String price = this.post.getField("price");
        if (!TextUtils.isEmpty(price)) {
          // The price text is shown as given, with no formatting.
          this.salaryView.setText(price);
        } else {
          this.salaryLayout.setVisibility(View.GONE);
        }
        // The district and street are joined with "-". With only a street the result starts with
        // the dash, e.g. "-Main St". With neither, the row is hidden.
        String address = this.post.getField("district_name");
        String street = this.post.getField("street_name");
        if (TextUtils.isEmpty(address)) {
          address = "";
        }
        if (!TextUtils.isEmpty(street)) {
          address = address + "-" + street;
        }
        if (!TextUtils.isEmpty(address)) {
          this.addressView.setText(address);
        } else {
          this.addressLayout.setVisibility(View.GONE);
        }
        String needNum = this.post.getField("need_num");
        if (!TextUtils.isEmpty(needNum)) {
          // A unit character is appended to the count, so "3" is shown as "3人".
          this.needNumView.setText(needNum + "人");
        } else {
          this.needNumLayout.setVisibility(View.GONE);
        }
        String degree = this.post.getField("degree");
        if (!TextUtils.isEmpty(degree)) {
          this.degreeView.setText(degree);
        } else {
          this.degreeLayout.setVisibility(View.GONE);
        }
        String workYears = this.post.getField("work_years");
        if (!TextUtils.isEmpty(workYears)) {
          this.workYearsView.setText(workYears);
        } else {
          this.workYearsLayout.setVisibility(View.GONE);
        }
        // When there is no welfare object, the whole benefits block is hidden. When there is one,
        // each sub-row is hidden on its own if its key is missing or empty. The label map built
        // below is never read.
        JSONObject welfare = DisplayUtil.getJsonObject(this.post.getFields(), "welfare");
        if (welfare != null)
        {
          HashMap welfareLabels = new HashMap();
          welfareLabels.put("room", "食宿福利");
          welfareLabels.put("insurance", "社会福利");
          welfareLabels.put("other", "其它福利");
          String room = welfare.optString("room");
          if (!TextUtils.isEmpty(room)) {
            this.roomBoardBoonView.setText(room);
          } else {
            this.roomBoardBoonLayout.setVisibility(View.GONE);
          }
          String insurance = welfare.optString("insurance");
          if (!TextUtils.isEmpty(insurance)) {
            this.societyBoonView.setText(insurance);
          } else {
            this.societyBoonLayout.setVisibility(View.GONE);
          }
          String other = welfare.optString("other");
          if (!TextUtils.isEmpty(other)) {
            this.otherBoonView.setText(other);
          } else {
            this.otherBoonLayout.setVisibility(View.GONE);
          }
        }
        else
        {
          this.boonLayout.setVisibility(View.GONE);
        }
        // The description logic below is the same as in updatePost, so both paths cut and expand
        // in the same way.
        String description = this.post.getField("description");
        // With an empty description nothing is set, and the see-more row keeps its layout default.
        if (!TextUtils.isEmpty(description))
        {
          // Used as a flag: 1 when the text is longer than 140 characters, otherwise 0.
          int overLimit;
          // The cut is made at 140 chars: a 200-char text shows the first 140 plus "...". Exactly
          // 140 chars is shown in full, with no see-more row.
          if (description.length() > 140) {
            overLimit = 1;
          } else {
            overLimit = 0;
          }
          // long descriptions are cut until "see more" is clicked
          String shown = (overLimit != 0) && (!this.descriptionExpanded) ? description.substring(0, 140) + "..." : description;
          this.describeView.setText(shown);
          if ((overLimit != 0) && (!this.descriptionExpanded)) {
            this.seeMoreLayout.setVisibility(View.VISIBLE);
          } else {
            this.seeMoreLayout.setVisibility(View.GONE);
          }
        }
        String person = this.post.getField("person");
        if (!TextUtils.isEmpty(person)) {
          this.personView.setText(person);
        } else {
          this.personLayout.setVisibility(View.GONE);
        }
        // All numbers are shown comma-joined, e.g. {"a","b"} becomes "a,b". The call and
        // bottom-right buttons hand off to the activity, not to this text.
        String[] phones = this.post.getPhones();
        if ((phones != null) && (phones.length > 0))
        {
          String phoneText = "";
          for (int i = 0; i < phones.length; i++)
          {
            if (i > 0) {
              phoneText = phoneText + ",";
            }
            phoneText = phoneText + phones[i];
          }
          this.phoneView.setText(phoneText);
        }
        else
        {
          this.phoneLayout.setVisibility(View.GONE);
        }
        // The map row shows the company address, which is separate from the district and street
        // row above.
        String companyAddress = this.post.getField("CompanyAddress");
        if (!TextUtils.isEmpty(companyAddress)) {
          this.mapAddressView.setText(companyAddress);
        } else {
          this.mapLayout.setVisibility(View.GONE);
        }
        // The map open button is only made visible when a lat/lng string exists. Otherwise it
        // keeps the layout's default visibility.
        String latLng = this.post.getLatLng();
        if ((latLng != null) && (latLng.length() > 0)) {
          this.openMapLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }
  
  /**
   * Refreshes only the view count and description, and can be called before the views exist. Each
   * block is skipped while its views are still null. A null argument throws NullPointerException.
   */
  public final void updatePost(PostData2 post)
  {
    // Stored even while the views are null. If this runs before onActivityCreated, that method
    // later replaces it with the host's post.
    this.post = post;
    if ((this.browseCountLabel != null) && (this.browseCountView != null))
    {
      // The view count is refreshed with the same show/hide rule as in onActivityCreated.
      String viewTimes = this.post.getField("view_times");
      if (!TextUtils.isEmpty(viewTimes))
      {
        this.browseCountLabel.setVisibility(View.VISIBLE);
        this.browseCountView.setText(viewTimes);
        this.browseCountView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.browseCountLabel.setVisibility(View.GONE);
        this.browseCountView.setVisibility(View.GONE);
      }
    }
    if ((this.describeView != null) && (this.seeMoreLayout != null))
    {
      String description = this.post.getField("description");
      // An empty description leaves the previous text and the see-more row as they were.
      if (!TextUtils.isEmpty(description))
      {
        int overLimit;
        if (description.length() > 140) {
          overLimit = 1;
        } else {
          overLimit = 0;
        }
        // Same 140-char cut as in onActivityCreated, and it also honours an earlier expansion.
        String shown = (overLimit != 0) && (!this.descriptionExpanded) ? description.substring(0, 140) + "..." : description;
        this.describeView.setText(shown);
        if ((overLimit != 0) && (!this.descriptionExpanded)) {
          this.seeMoreLayout.setVisibility(View.VISIBLE);
        } else {
          this.seeMoreLayout.setVisibility(View.GONE);
        }
      }
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    // Uses this.post and this.activity, which are only set in onActivityCreated. Clicks before
    // that point throw NullPointerException.
    if (view == this.seeMoreLayout)
    {
      // Each branch records its own tracking event before acting.
      DisplayUtil.trackEvent("detail_bn_more");
      this.descriptionExpanded = true;
      String description = this.post.getField("description");
      // The full text is read from the current post, so it matches the latest post passed to
      // updatePost.
      this.describeView.setText(description);
      this.seeMoreLayout.setVisibility(View.GONE);
    }
    else if ((view == this.callPhoneLayout) || (view == this.phoneLayout))
    {
      DisplayUtil.trackEvent("detail_bn_detailphone");
      this.activity.callPhone();
    }
    else if (view == this.openMapLayout)
    {
      DisplayUtil.trackEvent("detail_bn_map");
      this.activity.showLocation();
    }
    else if (view == this.commentLayout)
    {
      DisplayUtil.trackEvent("detail_bn_valuation");
      Intent intent = new Intent(this.activity, CompanyCommentListActivity.class);
      // The category id and the company id travel as Intent extras, unlike the report branch.
      intent.putExtra("cate_id", this.post.getCategoryId());
      // A company_id that cannot be parsed is sent as 0.
      intent.putExtra("extra_company_id", BitmapUtil.parseInt(this.post.getField("company_id"), 0));
      this.activity.startActivity(intent);
    }
    else if (view == this.companyOtherLayout)
    {
      DisplayUtil.trackEvent("detail_bn_job");
      Intent intent = new Intent(this.activity, CompanyListActivity.class);
      // A post id that cannot be parsed is sent as 0, like the company id below.
      int postId = BitmapUtil.parseInt(this.post.getId(), 0);
      intent.putExtra("extra_title", "公司其他职位信息");
      intent.putExtra("extra_job_post_id", postId);
      intent.putExtra("extra_company_id", BitmapUtil.parseInt(this.post.getField("company_id"), 0));
      this.activity.startActivity(intent);
    }
    else if (view == this.reportLayout)
    {
      DisplayUtil.trackEvent("detail_bn_report");
      Intent intent = new Intent(this.activity, ReportForJobsActivity.class);
      // The post is handed over through AppDataUtil under a fresh key, not put into the Intent
      // itself. The report screen reads it back by the "key" extra.
      String key = AppDataUtil.nextKey();
      AppDataUtil.put(key, this.post);
      intent.putExtra("key", key);
      // Started through the fragment's own startActivity, while the other branches go through the
      // host activity.
      startActivity(intent);
    }
    else if (view == this.bottomLeftButton)
    {
      // The bottom-left button asks the host to load the resume; the bottom-right one calls, like
      // the phone row.
      this.activity.loadResume();
    }
    else if (view == this.bottomRightButton)
    {
      this.activity.callPhone();
    }
  }
}
