/*
 * Fills a job post detail screen, and a set of company-info views, from the PostData2 stored in
 * postData. bindData renders the job page: title, pay, location, head count, degree, experience,
 * welfare, description, contact, recommendations and both bars. refreshData redraws only the view
 * count, the description and the recommendations. bindCompanyPage and bindCompanyBasic reuse the
 * region and degree rows to show company scale and address. Each public entry point stores its
 * item in postData before calling the private helpers, because the helpers read that field rather
 * than a parameter.
 */
package com.oblalor.android.jobs.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.data.JobsRecommend;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.ui.DetailViewBinder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JobDetailBinder extends DetailViewBinder {
    public JobDetailBinder(final BaseDetailActivity activity, final int postType,
                           final int categoryType, final View root) {
        super(activity, postType, categoryType, root);
    }

    /*
     * 绑定岗位详情：金额、地点、招聘人数、学历要求、经验要求、岗位福利、职位描述、推荐岗位、提示及联系方式
     */
    @Override
    public void bindData(final PostData2 item) {
        // A null item returns at once, so the page and postData keep whatever was bound before.
        if (item == null) {
            return;
        }

        // This is set first because bindTitle and every helper called below read postData, not the
        // parameter.
        postData = item;
        bindTitle();
        // The extra-info block is hidden on the job page; bindBusiness hides it as well, so the
        // company views do not depend on this call.
        rootView.findViewById(ViewIds.extra_info_layout).setVisibility(View.GONE);

        // 金额
        LinearLayout ad = (LinearLayout) rootView.findViewById(ViewIds.price_layout);
        final TextView jobAd = (TextView) rootView.findViewById(ViewIds.price_text);
        String price = postData.getField("price");
        // A null or empty price hides the whole pay row.
        if (!TextUtils.isEmpty(price)) {
            // Any price other than the literal 面议 gets a per-month suffix before styling, so
            // "3000" is passed to buildPriceSpan as "3000/月". 面议 is shown as plain text.
            if (!price.equals("面议")) {
                jobAd.setText(PostData2.buildPriceSpan(price + "/月"));
            } else {
                jobAd.setText(price);
            }
            ad.setVisibility(View.VISIBLE);
        } else {
            ad.setVisibility(View.GONE);
        }

        // 地点
        LinearLayout jobRegion = (LinearLayout) rootView.findViewById(ViewIds.region_layout);
        final TextView region = (TextView) rootView.findViewById(ViewIds.region_text);

        String addressText = postData.getField("district_name");
        String districtText2 = postData.getField("street_name");
        // A null district becomes empty so the string never reads "null". District A with street B
        // gives "A-B", and street B alone gives "-B".
        addressText = TextUtils.isEmpty(addressText) ? "" : addressText;
        if (!TextUtils.isEmpty(districtText2)) {
            addressText += "-" + districtText2;
        }
        // The row is shown when either the district or the street is present.
        if (!TextUtils.isEmpty(addressText)) {
            region.setText(Html.fromHtml(formatLabel("工作地点:", addressText)));
            jobRegion.setVisibility(View.VISIBLE);
        } else {
            jobRegion.setVisibility(View.GONE);
        }

        // 　招聘人数
        final TextView needNumText = (TextView) rootView.findViewById(ViewIds.need_num_text);
        String needNum = postData.getField("need_num");
        if (!TextUtils.isEmpty(needNum)) {
            // A count such as "5" is displayed as "5人"; an empty count hides the row.
            needNum += "人";
            needNumText.setText(Html.fromHtml(formatLabel("招聘人数:", needNum)));
            needNumText.setVisibility(View.VISIBLE);
        } else {
            needNumText.setVisibility(View.GONE);
        }

        // 学历要求
        LinearLayout education = (LinearLayout) rootView.findViewById(ViewIds.degree_layout);
        final TextView viewEdu = (TextView) rootView.findViewById(ViewIds.degree_text);
        String eduDegree = postData.getField("degree");
        if (!TextUtils.isEmpty(eduDegree)) {
            viewEdu.setText(Html.fromHtml(formatLabel("学历要求:", eduDegree)));
            education.setVisibility(View.VISIBLE);
        } else {
            education.setVisibility(View.GONE);
        }

        // 　经验要求
        final TextView viewWorkYear = (TextView) rootView.findViewById(ViewIds.work_years_text);
        String workyear = postData.getField("work_years");
        if (!TextUtils.isEmpty(workyear)) {
            viewWorkYear.setText(Html.fromHtml(formatLabel("经验要求:", workyear)));
            viewWorkYear.setVisibility(View.VISIBLE);
        } else {
            viewWorkYear.setVisibility(View.GONE);
        }

        // 岗位福利 --START
        final LinearLayout jobRegProvider = (LinearLayout) rootView.findViewById(ViewIds.welfare_layout);

        final TextView jobBasicTitle = (TextView) rootView.findViewById(ViewIds.welfare_title);
        jobBasicTitle.setText("岗位福利");

        // Welfare is a JSON object nested in the post fields. When DisplayUtil returns null, the
        // whole welfare block is hidden and its three rows are left as they were.
        final JSONObject json = DisplayUtil.getJsonObject(
                postData.getFields(), "welfare");

        if (json != null) {
            final TextView benifits = (TextView) rootView.findViewById(ViewIds.room_welfare_text);
            final TextView insurance = (TextView) rootView
                    .findViewById(ViewIds.insurance_welfare_text);
            final TextView others = (TextView) rootView.findViewById(ViewIds.other_welfare_text);

            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("room", "食宿福利");
            map.put("insurance", "社会福利");
            map.put("other", "其它福利");

            // optString gives an empty string for a missing key, so the room, insurance and other
            // keys each hide only their own row.
            String jobBody = json.optString("room");
            if (!TextUtils.isEmpty(jobBody)) {
                benifits.setText(Html.fromHtml(formatLabel("食宿福利:", jobBody)));
                benifits.setVisibility(View.VISIBLE);
            } else {
                benifits.setVisibility(View.GONE);
            }

            jobBody = json.optString("insurance");
            if (!TextUtils.isEmpty(jobBody)) {
                insurance.setText(Html.fromHtml(formatLabel("社会福利:", jobBody)));
                insurance.setVisibility(View.VISIBLE);
            } else {
                insurance.setVisibility(View.GONE);
            }

            jobBody = json.optString("other");
            if (!TextUtils.isEmpty(jobBody)) {
                others.setText(Html.fromHtml(formatLabel("其它福利:", jobBody)));
                others.setVisibility(View.VISIBLE);
            } else {
                others.setVisibility(View.GONE);
            }

            // The block stays visible even when all three rows have just been hidden.
            jobRegProvider.setVisibility(View.VISIBLE);
        } else {
            jobRegProvider.setVisibility(View.GONE);
        }

        // The tail calls run in a fixed order: description, contact, recommendations, bottom bar,
        // then contact bar. bindBottomBar here is the override below, which sets the warning text
        // before delegating to the base class.
        bindJobDescription();

        bindContact();

        bindRecommendations();

        bindBottomBar();

        bindContactBar();
    }

    /*
     * 刷新数据(岗位详情中，刷新只包括浏览次数、岗位描述)
     */
    @Override
    public void refreshData(final PostData2 item) {
        // Same null guard as bindData: nothing is redrawn and postData is unchanged.
        if (item == null) {
            return;
        }
        // Stored before the calls below, because bindViewCount and the helpers read postData.
        postData = item;

        // 　浏览次数
        bindViewCount();

        // 岗位描述
        bindJobDescription();
        // 推荐岗位
        bindRecommendations();
    }

    /**
     * Company page: company name, credit, tag, scale, address, introduction and images, plus the
     * company-jobs link and the contact bar. bindCompanyBasic does the same work without those
     * last two.
     */
    public void bindCompanyPage(PostData2 item) {
        if (item == null) {
            return;
        }
        postData = item;

        bindDistrict();
        bindBusiness();
        bindGallery();
        LinearLayout searchOther = (LinearLayout) rootView.findViewById(ViewIds.company_jobs_layout);

        // When the activity's bizType is 16, the company-jobs link is hidden and no listener is
        // set. Otherwise clicks go to DetailCompanyJobsClickListener.
        if (activity.bizType == 16) {
            searchOther.setVisibility(View.GONE);
        } else {
            searchOther.setVisibility(View.VISIBLE);
            searchOther.setOnClickListener(new DetailCompanyJobsClickListener(this));
        }

        bindContactBar();
    }

    public void bindCompanyBasic(PostData2 item) {
        if (item == null) {
            return;
        }
        postData = item;
        bindDistrict();
        bindBusiness();
        bindGallery();
    }

    /*
     * 描述标题设为“职位描述”，再绑定描述内容
     */
    private void bindJobDescription() {
        ((TextView) rootView.findViewById(ViewIds.description_title)).setText("职位描述");
        // The title is set before super.bindDescription so the shared description section reads as
        // the job description. bindGallery relabels the same title view for the company.
        super.bindDescription();
    }

    /*
     * 推荐岗位(岗位所在region下的"最新岗位")
     */
    private void bindRecommendations() {
        // The section is hidden and nothing else happens when bizType is 16, the same rule that
        // applies to the company-jobs link.
        LinearLayout searchRecommend = (LinearLayout) rootView.findViewById(ViewIds.recommend_layout);
        if (activity.bizType == 16) {
            searchRecommend.setVisibility(View.GONE);
            return;
        }
        // relatedPosts is a JSON array, and null hides the recommendation section.
        if (postData.relatedPosts != null) {
            // 显示岗位所在region下最新岗位的数据
            LinearLayout relatedListContainer = (LinearLayout) rootView.findViewById(ViewIds.recommend_more_layout);
            ImageView bulletSubPost = (ImageView) rootView.findViewById(ViewIds.recommend_more_arrow);

            // At most two recommendations are shown inline; the arrow and the full-list link
            // appear only when there are more than two.
            final int count = 2;
            ArrayList<JobsRecommend> arrList = null;
            JSONArray array = postData.relatedPosts;
            if (array != null) {
                int size = array.length();

                arrList = new ArrayList<JobsRecommend>();
                // Each array element is copied, in array order, into a JobsRecommend holding
                // title, district, street, display price and puid.
                for (int i = 0; i < size; i++) {
                    JobsRecommend jobs = new JobsRecommend();
                    String title = array.optJSONObject(i).optString("title");
                    jobs.setTitle(title);

                    String district = array.optJSONObject(i).optString(
                            "district_name");
                    jobs.setDistrictName(district);

                    String street = array.optJSONObject(i).optString("street_name");
                    jobs.setStreetName(street);

                    String price = array.optJSONObject(i).optString("price");
                    // The raw price is passed through postData.getFieldText under the
                    // job_recommend key, and that result is what the item displays.
                    String priceReal = postData.getFieldText("job_recommend", price);
                    jobs.setPrice(priceReal);

                    String puid = array.optJSONObject(i).optString("puid");
                    jobs.setPuid(puid);

                    arrList.add(jobs);
                }
            }

            // An empty array hides the section, just as a null one does.
            if (arrList != null && arrList.size() != 0) {
                int relatedCount = arrList.size();
                // 大于２条消息，显示更多相关信息的按钮
                // 就显示两条岗位,添加相应的显示
                if (relatedCount > count) {
                    // With 3 items the arrow shows and the container opens a list of all 3. With 2
                    // or 1 items the arrow is hidden and no click listener is set here.
                    bulletSubPost.setVisibility(View.VISIBLE);
                    // 点击跳转到更多相关岗位的页面
                    relatedListContainer
                            .setOnClickListener(new RecommendListClickListener(
                                    this, arrList));
                } else {
                    bulletSubPost.setVisibility(View.GONE);
                }

                LinearLayout jobsRecommend1 = (LinearLayout) rootView.findViewById(ViewIds.recommend_item_1);
                TextView textgjJobTitle1 = (TextView) rootView.findViewById(ViewIds.recommend_title_1);
                TextView regionText1 = (TextView) rootView.findViewById(ViewIds.recommend_region_1);
                TextView jobAdTextView1 = (TextView) rootView.findViewById(ViewIds.recommend_price_1);

                LinearLayout jobsRecommend2 = (LinearLayout) rootView.findViewById(ViewIds.recommend_item_2);
                TextView textgjJobTitle2 = (TextView) rootView.findViewById(ViewIds.recommend_title_2);
                TextView regionText2 = (TextView) rootView.findViewById(ViewIds.recommend_region_2);
                TextView jobAdTextView2 = (TextView) rootView.findViewById(ViewIds.recommend_price_2);

                // Slot assignment: a single item goes into the second slot and the first slot is
                // not touched. Two items fill slots one and two. With three or more, the break
                // after index 1 stops the loop once both slots are filled.
                for (int i = 0; i < relatedCount; i++) {
                    JobsRecommend item = arrList.get(i);
                    if (item != null) {
                        // 只显示一条(也就是岗位所在region下的最新岗位)
                        if (relatedCount == 1) {
                            this.bindRecommendItem(jobsRecommend2,
                                    textgjJobTitle2, regionText2,
                                    jobAdTextView2, item);
                        } else if (i == 0) {
                            this.bindRecommendItem(jobsRecommend1,
                                    textgjJobTitle1, regionText1, jobAdTextView1,
                                    item);
                        } else if (i == 1) {
                            this.bindRecommendItem(jobsRecommend2,
                                    textgjJobTitle2, regionText2,
                                    jobAdTextView2, item);
                            break;
                        }
                    }
                }
                searchRecommend.setVisibility(View.VISIBLE);
            } else {
                searchRecommend.setVisibility(View.GONE);
            }
        } else {
            searchRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one recommendation slot, makes it visible, and wires it to open that post's detail
     * page.
     */
    private void bindRecommendItem(final LinearLayout itemContainer,
                                   final TextView titleView, final TextView regionView,
                                   final TextView priceView, JobsRecommend item) {
        // 标题
        titleView.setText(item.getTitle());
        // 地点
        StringBuilder region = new StringBuilder(2);
        // 区域
        String district = item.getDistrictName();
        // District and street are joined by " - ", or whichever one exists is used alone, or the
        // text is empty. For example, A and B give "A - B", and B alone gives "B".
        if (!TextUtils.isEmpty(district)) {
            region.append(district);
        }
        // 街道
        String street = item.getStreetName();
        if (!TextUtils.isEmpty(street)) {
            if (region.toString().length() > 0) {
                region.append(" - " + street);
            } else {
                region.append(street);
            }
        }

        regionView.setText(region.toString());
        // 金额
        priceView.setText(item.getPrice());
        itemContainer.setVisibility(View.VISIBLE);
        // A new listener is created on each bind, holding this binder and the item, so a click
        // uses the categories of the postData current at that time.
        itemContainer.setOnClickListener(new RecommendItemClickListener(this,
                item));
    }

    @Override
    public void bindBottomBar() {
        final TextView userTipsTextView = (TextView) rootView
                .findViewById(ViewIds.user_tips_text);

        // Fixed warning text is placed in the tips view before super.bindBottomBar runs.
        String userExpTips = "以任何理由收取服装费、伙食费、押金、报名费；签约前要身份证；告知“无需任何条件，直接面试”等，都是骗子行为，请您当心不要受骗！如遇到请举报！";

        userTipsTextView.setText(userExpTips);
        super.bindBottomBar();
    }

    /*
     * 公司名称
     */
    private void bindDistrict() {
        // 标题下面显示公司名称
        final TextView companyText = (TextView) rootView.findViewById(ViewIds.company_name_text);
        // CompanyNameText is preferred and company_name is the fallback; if both are empty the
        // name view is hidden.
        String companyName = postData.getField("CompanyNameText");
        if (TextUtils.isEmpty(companyName)) {
            companyName = postData.getField("company_name");
        }
        if (!TextUtils.isEmpty(companyName)) {
            companyText.setText(companyName);
            companyText.setVisibility(View.VISIBLE);
        } else {
            companyText.setVisibility(View.GONE);
        }
    }

    /**
     * 公司的信息(公司基本信息，公司地址)
     */
    private void bindBusiness() {
        // Hidden here as well, so the company views come out the same whether or not bindData ran
        // first.
        rootView.findViewById(ViewIds.extra_info_layout).setVisibility(View.GONE);

        // 公司信誉
        LinearLayout creditTip = (LinearLayout) rootView.findViewById(ViewIds.credit_layout);
        String credibility = postData.getField("credibility");
        // Credibility is parsed with 0 as the default passed in, and only a value above 0 shows
        // the credit row.
        int credValue = BitmapUtil.parseInt(credibility, 0);
        if (credValue > 0) {
            RatingBar ratingBar = (RatingBar) rootView.findViewById(ViewIds.credit_rating_bar);
            // The star count and the rating both equal the value, so a credibility of 3 shows
            // three stars, all filled.
            ratingBar.setNumStars(credValue);
            ratingBar.setRating(credValue);
            creditTip.setVisibility(View.VISIBLE);
        } else {
            creditTip.setVisibility(View.GONE);
        }

        //验征小标签
        LinearLayout yanLinearLayout = (LinearLayout) rootView.findViewById(ViewIds.yan_tag_layout);
        // The tag row follows postData.hasYanTag directly.
        if (postData.hasYanTag()) {
            yanLinearLayout.setVisibility(View.VISIBLE);
        } else {
            yanLinearLayout.setVisibility(View.GONE);
        }
        // 公司规模
        LinearLayout jobRegion = (LinearLayout) rootView.findViewById(ViewIds.region_layout);
        final TextView region = (TextView) rootView.findViewById(ViewIds.region_text);
        String companyText = postData.getField("CompanyScaleText");
        if (!TextUtils.isEmpty(companyText)) {
            region.setText(Html.fromHtml(formatLabel("公司规模:", companyText)));
            jobRegion.setVisibility(View.VISIBLE);
        } else {
            jobRegion.setVisibility(View.GONE);
        }

        // 公司地址
        LinearLayout rootContainer = (LinearLayout) rootView.findViewById(ViewIds.degree_layout);
        TextView addrTextView = (TextView) rootView.findViewById(ViewIds.degree_text);
        final LinearLayout addrContainer = (LinearLayout) rootView.findViewById(ViewIds.address_map_layout);
        String addr = postData.getField("CompanyAddress");
        if (TextUtils.isEmpty(addr)) {
            addr = postData.getField("work_address");
        }
        if (!TextUtils.isEmpty(addr)) {
            addrTextView.setText(Html.fromHtml(formatLabel("公司地址:", addr)));
            String pos = postData.getLatLng();
            // The map button appears only when getLatLng returns a non-empty string; clicking it
            // reaches the activity's showMap through CompanyAddressClickListener.
            if (pos != null && pos.length() > 0) {
                addrContainer.setVisibility(View.VISIBLE);
                addrContainer.setOnClickListener(new CompanyAddressClickListener(
                        this));
            } else {
                addrContainer.setVisibility(View.GONE);
            }
            rootContainer.setVisibility(View.VISIBLE);
        } else {
            rootContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the shared description section into the company introduction. The icon and title are
     * swapped, then either the description text or the empty placeholder is shown, never both,
     * then the base class's image strip.
     */
    public void bindGallery() {
        ((ImageView) rootView.findViewById(ViewIds.description_icon))
                .setImageResource(DrawableIds.company_intro_icon);

        ((TextView) rootView.findViewById(ViewIds.description_title)).setText("公司介绍");
        // 公司的相应描述
        final LinearLayout jobBriefship2Container = (LinearLayout) rootView
                .findViewById(ViewIds.description_empty_layout);

        final TextView jobBriefship2 = (TextView) rootView.findViewById(ViewIds.company_description_text);

        String description = postData.getField("CompanyDescription");

        if (!TextUtils.isEmpty(description)) {
            jobBriefship2.setText(description);
            jobBriefship2Container.setVisibility(View.GONE);
            jobBriefship2.setVisibility(View.VISIBLE);
        } else {
            jobBriefship2.setVisibility(View.GONE);
            jobBriefship2Container.setVisibility(View.VISIBLE);
        }

        showImageStrip();
    }

    @Override
    public void bindContactBar() {
        TextView contactName = (TextView) rootView.findViewById(ViewIds.contact_name_text);
        // An empty name leaves the text already in the view instead of clearing it.
        String name = postData.getFieldOrDefault("person");
        if (!TextUtils.isEmpty(name)) {
            contactName.setText(name);
        }

        TextView phoneText = (TextView) rootView.findViewById(ViewIds.phone_text);
        // Only the first phone number is displayed; with no phones the text is cleared and the
        // view hidden.
        String[] phones = postData.getPhones();
        phoneText.setText(phones.length > 0 ? phones[0] : "");
        phoneText.setVisibility(phones.length > 0 ? View.VISIBLE : View.GONE);

        LinearLayout allContacts = (LinearLayout) rootView.findViewById(ViewIds.deliver_resume_layout);
        // The deliver-resume row always gets a listener, and that listener acts only when the
        // activity is a JobsPostDetailActivity.
        allContacts.setOnClickListener(new JobPostMoreClickListener(this));

        LinearLayout moreLayout = (LinearLayout) rootView.findViewById(ViewIds.call_phone_layout);
        // The call button is enabled, and given a click listener, only when at least one phone
        // number exists.
        if (phones != null && phones.length > 0) {
            moreLayout.setEnabled(true);
            moreLayout.setOnClickListener(new DetailCallPhoneClickListener(this));
        } else {
            moreLayout.setEnabled(false);
        }
    }
}
