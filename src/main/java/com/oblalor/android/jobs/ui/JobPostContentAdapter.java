/*
 * Builds the rows of a job post detail list from a vector of typed row items, choosing a layout
 * and filling it from each item's title, message and text plus fields of the shared job data.
 * setContents must run first: it stores the caller's vector and filters it in place, removing the
 * leading row and the share rows and pruning recommendation rows that have nothing to show.
 * getView then switches on each item's type code, reusing a recycled view only when its root id
 * matches the layout that type needs. The image row is kept in fields and reused across calls, and
 * a pending scroll position set by setContents is applied to it once. Click handling for the map,
 * notice, company, image and recommendation rows is wired to listeners set on the adapter or built
 * here.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.data.JobsRecommend;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;

/**
 * 帖子详情内容Adapter
 */
public final class JobPostContentAdapter extends ContentListAdapter {

    /**
     * The flag passed as isSupportEvaluate becomes showViewTimes, which both shows the view count
     * in the title row and makes setContents drop the first content item when false.
     */
    public JobPostContentAdapter(Activity activity, PostData2 job, boolean isSupportEvaluate) {
        super(activity);

        if (activity instanceof JobsPostContentActivity) {
            this.activity = (JobsPostContentActivity) activity;
        } else {
            this.activity = activity;
        }

        this.jobInfo = job;
        this.showViewTimes = isSupportEvaluate;
        itemFactory = new ShareHelper();
        // The share helper is bound to the activity and job here and later builds the share or
        // contact row in getView.
        itemFactory.attach(this.activity, jobInfo);

        // Both placeholder bitmaps are decoded once and then passed to every image request in the
        // image row.
        defaultImageBitmap = BitmapFactory.decodeResource(
                activity.getResources(), DrawableIds.postImageDefault);
        loadingImageBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.postImageLoading);
        int padding = activity.getResources().getDimensionPixelSize(DimenIds.postImagePadding);
        // Thumbnail size is the configured image dimension minus padding on both sides, for
        // example 100px wide with 5px padding gives 90px, and is used to request a sized image
        // URL.
        imageWidth = activity.getResources().getDimensionPixelSize(
                DimenIds.postImageWidth) - padding * 2;
        imageHeight = activity.getResources().getDimensionPixelSize(
                DimenIds.postImageHeight) - padding * 2;
        // 8dp is converted to pixels for the current screen, so at a density of 2.0 the margin
        // between thumbnails is 16px.
        imageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f,
                this.activity.getResources().getDisplayMetrics());

        WeiboShare.registerApp(this.activity.getApplicationContext());
    }

    Activity activity;

    private int imageHeight;

    private int imageWidth;
    int imageMargin;

    private Bitmap defaultImageBitmap;
    private Bitmap loadingImageBitmap;

    /**
     * Used as the map button's click listener in the address row; if never set, the button has no
     * click action.
     */
    private View.OnClickListener moreClickListener;

    public final void setMoreClickListener(View.OnClickListener clickListener) {
        this.moreClickListener = clickListener;
    }

    private static int sTypeCode = 77;

    /**
     * When true, the company link in the comment row is hidden and setContents also removes every
     * recommendation row.
     */
    public boolean hideCompanyLink = false;

    /**
     * Hides the separator at the bottom of the title row when true.
     */
    public boolean hideDivider;

    PostData2 jobInfo;

    private boolean showViewTimes = true;

    /**
     * Holder shared by most simple row types; each case fills only the views its layout has,
     * leaving the rest null.
     */
    private class JobCardViewHolder {
        TextView title;

        TextView subtitle;

        TextView price;

        ImageView image;

        TextView fieldLabel;

        TextView fieldHighlight;

        RatingBar ratingBar;

        LinearLayout topLayout;

        LinearLayout bottomLayout;
    }

    /**
     * Holder for the company comment row, whose layout has many more views than the other row
     * types.
     */
    private class ItemViewHolder {
        View sectionHeader;

        View title;

        LinearLayout subtitle;

        LinearLayout detailLayout;

        TextView amountText;

        TextView tagText;

        View divider;

        TextView gridContainer;

        TextView countText;

        TextView statusText;

        LinearLayout footerLayout;

        View separator;
    }

    private View.OnClickListener noticeClickListener;

    private ShareHelper itemFactory;

    public final void setHideCompanyLink(boolean hide) {
        this.hideCompanyLink = hide;
    }

    public final void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    int rowLimit;

    /**
     * 设置notice view 点击事件监听
     */
    public final void setNoticeClickListener(View.OnClickListener listener) {
        this.noticeClickListener = listener;
    }

    /**
     * The single horizontal image row, created on the first image-row render and returned again on
     * later renders instead of the recycled view.
     */
    HorizontalScrollView imageScrollView;

    /**
     * Container inside the image row that holds one ImageView per image; fillImageViews rebuilds
     * its children.
     */
    ViewGroup imageContainer;

    /**
     * 清空图片容器并重新生成count个图片控件
     */
    private void fillImageViews(int count) {
        // Removing first means a call always leaves exactly count image views, whatever was there
        // before.
        imageContainer.removeAllViews();

        for (int i = 0; i < count; i++) {
            // Inflating against the container without attaching gives the child layout params of
            // the container's type, which the cast below relies on being LinearLayout params.
            ImageView imageView = (ImageView) mInflater.inflate(
                    LayoutIds.postImageItem, imageContainer, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
                    .getLayoutParams();
            // Only the first image gets a left margin and every image gets a right margin, so each
            // gap and both ends are one imageMargin wide.
            if (i == 0) {
                params.leftMargin = imageMargin;
            }
            params.rightMargin = imageMargin;
            imageContainer.addView(imageView);
        }
    }

    @Override
    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        // A recycled view may belong to any row type, so each case checks its root id before
        // reusing it and inflates a new layout otherwise.
        View view = convertView;
        Vector content = mContent;
        ShareHelper item = (ShareHelper) content.get(position);
        // A null row item yields the recycled view unchanged.
        if (item == null) {
            return view;
        }

        JobCardViewHolder holder;

        switch (item.type) {
            case 0: // 普通字段
                if (view != null && view.getId() == ViewIds.fieldItemRoot) {
                    holder = (JobCardViewHolder) view.getTag();
                } else {
                    holder = new JobCardViewHolder();
                    view = mInflater.inflate(
                            LayoutIds.fieldItem, parent, false);
                    holder.title = (TextView) view.findViewById(ViewIds.itemText);
                    holder.fieldLabel = (TextView) view.findViewById(ViewIds.fieldLabel);
                    holder.fieldHighlight = (TextView) view.findViewById(ViewIds.fieldHighlight);
                    view.setTag(holder);
                }
                // Reused field rows may have shown the split salary views, so both are hidden
                // before this item decides whether it needs them.
                holder.fieldLabel.setVisibility(View.GONE);
                holder.fieldHighlight.setVisibility(View.GONE);
                holder.image = null;
                holder.price = null;

                String workAddress = jobInfo.getField("work_address");

                if (!TextUtils.isEmpty(item.title)) {
                    // The salary row gets its own formatting: when the message holds the highlight
                    // font tag, the amount is split out and shown in a separate highlighted view.
                    if (item.title.equals("薪\u3000\u3000金")) {
                        String html = "<font color='#7f7f7f'>薪&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;金:</FONT>&nbsp&nbsp<font color='#FF9900' size='0.5'>"
                                + item.message + "</FONT>";

                        if (!TextUtils.isEmpty(item.message)
                                && item.message.contains("<font color='#FF5500'>")) {
                            try {
                                int endPos = item.message.indexOf("</font>");
                                // 22 is the length of the opening highlight font tag and 7 below
                                // is the length of the closing tag, so a message starting with the
                                // tag, such as the tag, 3000, the closing tag, then /month, yields
                                // 3000 as the highlighted part and /month as the tail.
                                String salaryStr = item.message.substring(22, endPos);
                                // 设置title
                                holder.fieldLabel.setText(Html
                                        .fromHtml("<font color='#7f7f7f'>"
                                                + item.title
                                                + ":</FONT>&nbsp;&nbsp;"));
                                holder.fieldLabel.setVisibility(View.VISIBLE);

                                // 设置高亮色
                                holder.fieldHighlight.setText(itemFactory
                                        .highlightPrice("<font color='#FF5500'>"
                                                + salaryStr + "</font>"));
                                holder.fieldHighlight.setVisibility(View.VISIBLE);

                                // 设置余下的salary
                                String tailSalary = item.message
                                        .substring(endPos + 7);
                                holder.title.setText(tailSalary);

                            } catch (Exception e) {
                                Spanned sp = Html.fromHtml(html);
                                holder.title.setText(sp);
                            }
                        } else {
                            Spanned sp = Html.fromHtml(html);
                            holder.title.setText(sp);
                        }
                    } else if ("quyu".equals(item.text)) {
                        if (workAddress != null && !"".equals(workAddress)
                                && !"null".equals(workAddress)) {
                            String html = "<font color='#7f7f7f'>"
                                    + item.title
                                    + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>"
                                    + workAddress + "</FONT>";

                            holder.title.setText(Html.fromHtml(html));
                        } else {
                            String html = "<font color='#7f7f7f'>"
                                    + item.title
                                    + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>"
                                    + item.message + "</FONT>";

                            Spanned sp = Html.fromHtml(html);
                            holder.title.setText(sp);
                        }
                    } else {
                        String html = "<font color='#7f7f7f'>"
                                + item.title
                                + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>"
                                + item.message + "</FONT>";
                        Spanned sp = Html.fromHtml(html);
                        holder.title.setText(sp);
                    }
                } else {
                    // A row without a title shows its message as plain text without the label
                    // markup.
                    holder.title.setText(item.message);
                }
                break;
            case 11: // HTML字段
                if (view == null || view.getId() != ViewIds.htmlItemRoot) {
                    holder = new JobCardViewHolder();
                    view = mInflater.inflate(LayoutIds.htmlItem,
                            parent, false);
                    holder.title = (TextView) view.findViewById(ViewIds.itemText);
                    view.setTag(holder);
                }
                // The holder is read from the tag after the optional inflate, so both new and
                // reused views go through the same path.
                holder = (JobCardViewHolder) view.getTag();
                holder.image = null;
                holder.price = null;
                // The message is passed through as HTML, so markup already in it is rendered.
                if (!TextUtils.isEmpty(item.title)) {
                    String html = "<font color='#7f7f7f'>" + item.title
                            + ":</FONT>&nbsp;&nbsp;" + item.message;
                    holder.title.setText(Html.fromHtml(html));
                } else {
                    holder.title.setText(Html.fromHtml(item.message));
                }
                break;
            case 12: // 分组标题
                if (view == null || view.getId() != ViewIds.sectionItemRoot) {
                    view = mInflater.inflate(
                            LayoutIds.sectionItem, parent, false);
                    holder = new JobCardViewHolder();
                    holder.title = (TextView) view.findViewById(ViewIds.sectionTitle);
                    view.setTag(holder);
                }
                holder = (JobCardViewHolder) view.getTag();
                holder.title.setText(item.title);
                break;
            case 2: // 地址，可查看地图
                if (view == null || view.getId() != ViewIds.addressItemRoot) {
                    holder = new JobCardViewHolder();
                    view = mInflater.inflate(LayoutIds.addressItem,
                            parent, false);
                    holder.title = (TextView) view.findViewById(ViewIds.itemText);
                    view.setTag(holder);
                }
                holder = (JobCardViewHolder) view.getTag();
                holder.price = null;

                // The map button is shown only when the job has coordinates that are neither empty
                // nor the literal string null.
                String lat_lng = jobInfo.getLatLng();
                view.findViewById(ViewIds.mapButton).setVisibility(
                        (TextUtils.isEmpty(lat_lng) || lat_lng.equals("null")) ? View.GONE
                                : View.VISIBLE);

                // 查看地图
                view.findViewById(ViewIds.mapButton).setOnClickListener(
                        moreClickListener);
                String addressContent = "<font color='#7f7f7f'>" + item.title
                        + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>"
                        + item.message + "</FONT>";
                Spanned sp = Html.fromHtml(addressContent);
                holder.title.setText(sp);

                break;
            case 13: // 信誉度、营业执照、来源
                if (view == null || view.getId() != ViewIds.creditItemRoot) {
                    holder = new JobCardViewHolder();
                    view = mInflater.inflate(LayoutIds.creditItem,
                            parent, false);
                    holder.title = (TextView) view.findViewById(ViewIds.itemText);
                    holder.image = (ImageView) view.findViewById(ViewIds.creditIcon);
                    holder.ratingBar = (RatingBar) view
                            .findViewById(ViewIds.creditRating);
                    view.setTag(holder);
                }

                holder = (JobCardViewHolder) view.getTag();

                // The rating bar is hidden first and made visible only for the credit row, since
                // the same layout serves the licence and source rows.
                holder.ratingBar.setVisibility(View.GONE);

                holder.title.setClickable(false);
                holder.ratingBar.setClickable(false);
                if (item.title != null && item.title.equalsIgnoreCase("信誉度")) {
                    holder.title.setText("信  誉  度: ");
                    // A missing, empty or null-string credit becomes 0; otherwise parseInt falls
                    // back to 0 on bad input, and a credit of 4 shows four full stars.
                    final int credit = item.message != null
                            && item.message.length() > 0
                            && !item.message.equals("null") ? BitmapUtil.parseInt(
                            item.message, 0) : 0;
                    holder.ratingBar.setNumStars(credit);
                    holder.ratingBar.setRating(credit);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                } else if (item.title != null
                        && item.title.equalsIgnoreCase("营业执照")) {
                    holder.title.setText(item.title + ": ");
                    // The icon view is only made visible here and for the source row; it is not
                    // hidden again when the view is reused for the credit row.
                    holder.image.setBackgroundResource(DrawableIds.licenseIcon);
                    holder.image.setVisibility(View.VISIBLE);
                } else if (item.title != null
                        && item.title.equalsIgnoreCase("来        源")) {
                    holder.title.setText(item.title + ": ");
                    holder.image.setBackgroundResource(DrawableIds.sourceIcon);
                    holder.image.setVisibility(View.VISIBLE);
                }
                break;
            case 4: // 文本字段
                if (view == null || view.getId() != ViewIds.textItemRoot) {
                    holder = new JobCardViewHolder();
                    view = mInflater.inflate(LayoutIds.textItem,
                            parent, false);
                    holder.title = (TextView) view.findViewById(ViewIds.itemText);
                    view.setTag(holder);
                }
                holder = (JobCardViewHolder) view.getTag();
                if (!TextUtils.isEmpty(item.title)) {
                    String html = "<font color='#7f7f7f'>"
                            + item.title
                            + ":</FONT>&nbsp&nbsp<font color='#000000' size='0.5'>"
                            + item.message + "</FONT>";
                    Spanned styledTitle = Html.fromHtml(html);
                    holder.title.setText(styledTitle);
                } else {
                    holder.title.setText(item.message);
                }
                break;
            case 7: // 防骗提示
                if (view == null || view.getId() != ViewIds.noticeItemRoot) {
                    view = mInflater.inflate(LayoutIds.noticeItem,
                            parent, false);

                    holder = new JobCardViewHolder();
                    holder.topLayout = (LinearLayout) view
                            .findViewById(ViewIds.noticeItemRoot);
                    holder.price = (TextView) view.findViewById(ViewIds.noticeText);
                    holder.bottomLayout = (LinearLayout) view
                            .findViewById(ViewIds.noticeAction);
                    // The notice click listener is attached only when the view is first inflated,
                    // so setting it after rows exist does not reach views already created.
                    holder.bottomLayout.setOnClickListener(noticeClickListener);

                    view.setTag(holder);
                }
                holder = (JobCardViewHolder) view.getTag();
                holder.topLayout.setFocusable(true);
                holder.price
                        .setText("    以任何理由收取服装费、伙食费、押金、报名费；签约前要身份证；告知“无需任何条件，直接面试”等，都是骗子行为，请您当心不要受骗！如遇到请举报！");

                break;
            case 1: // 标题
                if (view == null || view.getId() != ViewIds.titleItemRoot) {
                    holder = new JobCardViewHolder();
                    view = mInflater
                            .inflate(LayoutIds.titleItem, parent, false);
                    holder.title = (TextView) view.findViewById(ViewIds.itemText);
                    holder.subtitle = (TextView) view.findViewById(ViewIds.titleSuffix);
                    view.setTag(holder);
                }
                holder = (JobCardViewHolder) view.getTag();
                holder.price = null;
                holder.image = null;

                // The last slash splits the message into title and suffix, so Sales
                // Manager/Full-time shows Sales Manager with Full-time as the subtitle; without a
                // slash the subtitle is hidden.
                int divPos = item.message.lastIndexOf("/");
                if (divPos >= 0) {
                    String title = item.message.substring(0, divPos);
                    String subtitle = item.message.substring(divPos + 1);
                    holder.title.setText(title);
                    holder.subtitle.setText(subtitle);
                    holder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setText(item.message);
                    holder.subtitle.setVisibility(View.GONE);
                }

                // 接收浏览数
                if (jobInfo != null && showViewTimes) {
                    TextView viewTimes = (TextView) view
                            .findViewById(ViewIds.viewTimes);
                    String viewTime = jobInfo.getField("view_times");
                    if (TextUtils.isEmpty(viewTime)) {
                        viewTimes.setVisibility(View.GONE);
                    } else {
                        viewTimes.setText("浏览次数:" + viewTime);
                        viewTimes.setVisibility(View.VISIBLE);
                    }
                }
                view.findViewById(ViewIds.separator).setVisibility(
                        hideDivider ? View.GONE : View.VISIBLE);
                break;

            case 15: { // 公司点评
                if (view == null || view.getId() != ViewIds.commentItemRoot) {
                    view = mInflater.inflate(LayoutIds.commentItem, parent, false);

                    ItemViewHolder comment = new ItemViewHolder();
                    // The comment row has its own holder type, so its root id check here keeps it
                    // from being reused by the other row types.
                    comment.sectionHeader = view.findViewById(ViewIds.commentItemRoot);
                    comment.title = view.findViewById(ViewIds.commentHeader);
                    comment.subtitle = (LinearLayout) view.findViewById(ViewIds.commentHeaderAlt);
                    comment.detailLayout = (LinearLayout) view.findViewById(ViewIds.commentDetail);
                    comment.amountText = (TextView) view.findViewById(ViewIds.commentPercent);
                    comment.tagText = (TextView) view.findViewById(ViewIds.commentCounts);
                    comment.divider = view.findViewById(ViewIds.latestComment);
                    comment.gridContainer = (TextView) view.findViewById(ViewIds.commentUser);
                    comment.countText = (TextView) view.findViewById(ViewIds.commentTime);
                    comment.statusText = (TextView) view.findViewById(ViewIds.commentContent);
                    comment.footerLayout = (LinearLayout) view.findViewById(ViewIds.companyLink);
                    comment.separator = view.findViewById(ViewIds.companyLinkDivider);

                    view.setTag(comment);
                }
                ItemViewHolder itemHolder = (ItemViewHolder) view.getTag();
                itemHolder.sectionHeader.setFocusable(true);
                String positivePercent = (String) jobInfo.getFields().get("postivePercent");
                String positiveNum = (String) jobInfo.getFields().get("positive_comment");
                String moderateNum = (String) jobInfo.getFields().get("moderate_comment");
                String negativeNum = (String) jobInfo.getFields().get("negative_comment");
                String comUserName = (String) jobInfo.getFields().get("username");
                String comTime = (String) jobInfo.getFields().get("time");
                String comContent = (String) jobInfo.getFields().get("comment_content");

                // A missing or empty positive percentage is shown as 0%.
                if (positivePercent != null && positivePercent.length() > 0) {
                    itemHolder.amountText.setText(positivePercent + "%");
                } else {
                    itemHolder.amountText.setText("0%");
                }

                // 评论提示
                StringBuilder commentTag = new StringBuilder();
                commentTag.append("(好评");
                if (positiveNum != null && positiveNum.length() > 0
                        && !"null".equals(positiveNum)) {
                    commentTag.append(positiveNum + "人；");
                } else {
                    commentTag.append("0人；");
                }
                commentTag.append("中评");
                if (moderateNum != null && moderateNum.length() > 0
                        && !"null".equals(moderateNum)) {
                    commentTag.append(moderateNum + "人；");
                } else {
                    commentTag.append("0人；");
                }
                commentTag.append("差评");
                if (negativeNum != null && negativeNum.length() > 0
                        && !"null".equals(negativeNum)) {
                    commentTag.append(negativeNum + "人");
                } else {
                    commentTag.append("0人");
                }
                itemHolder.tagText.setText(commentTag.toString());
                // The latest comment block appears only when user name, time and content are all
                // present and not the literal string null.
                if (comUserName != null && comUserName.length() > 0
                        && !"null".equals(comUserName) && comTime != null
                        && comTime.length() > 0 && !"null".equals(comTime)
                        && comContent != null && comContent.length() > 0
                        && !"null".equals(comContent)) {
                    itemHolder.gridContainer.setText(comUserName);
                    itemHolder.countText.setText(comTime);
                    itemHolder.statusText.setText(comContent);
                    itemHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.divider.setVisibility(View.GONE);
                }
                // A company_id that is missing or does not parse becomes 0, which hides the
                // company link.
                int company_id = BitmapUtil.parseInt(
                        jobInfo.getField("company_id"), 0);

                if (!hideCompanyLink && company_id > 0) {
                    itemHolder.separator.setVisibility(View.VISIBLE);
                    itemHolder.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.separator.setVisibility(View.GONE);
                    itemHolder.footerLayout.setVisibility(View.GONE);
                }

                // A selected job swaps the header for its alternate layout; nothing here switches
                // it back for an unselected job on a reused view.
                if (jobInfo.selected) {
                    itemHolder.title.setVisibility(View.GONE);
                    itemHolder.subtitle.setVisibility(View.VISIBLE);
                }

                // New listeners are created on every render, replacing those from a previous bind
                // of the same view.
                itemHolder.detailLayout
                        .setOnClickListener(new CompanyCommentClickListener(
                                this));

                itemHolder.footerLayout
                        .setOnClickListener(new CompanyJobsClickListener(this));
                break;
            }
            case 9: // 分隔线
                // A recycled separator view is reused as is because the row has no content to
                // bind.
                if (view != null && view.getId() == ViewIds.separator) {
                    // do nothing.
                } else {
                    view = mInflater
                            .inflate(LayoutIds.separatorItem, parent, false);
                }
                break;
            case 5: { // 图片列表
                // image_count only decides whether the row is shown and how many placeholders to
                // create when there are no thumbnail URLs.
                int imageCount = BitmapUtil.parseInt(jobInfo
                        .getField("image_count"), 0);
                String[] imageUrls = jobInfo.getThumbUrls();
                Vector<String> imageUrlVector = new Vector<String>();
                for (String url : imageUrls) {
                    // Relative urls get the image host prefix before they are kept.
                    if (!url.startsWith("http://")) {
                        url = "http://image.static.example/" + url;
                    }
                    imageUrlVector.add(url);
                }
                // With no declared images the row is skipped and the recycled view is returned
                // unchanged.
                if (imageCount <= 0) {
                    break;
                }
                // The image row is built once and kept in fields, so later calls return the same
                // view rather than the recycled one.
                if (imageScrollView == null) {
                    view = mInflater.inflate(
                            LayoutIds.imageScrollItem, parent, false);
                    imageScrollView = (HorizontalScrollView) view
                            .findViewById(ViewIds.imageScroll);
                    imageContainer = (ViewGroup) imageScrollView
                            .findViewById(ViewIds.imageContainer);
                    // Placeholders are created for every thumbnail URL, or for image_count when
                    // the job has no URLs yet.
                    fillImageViews(imageUrls.length > 0 ? imageUrls.length
                            : imageCount);
                } else {
                    view = imageScrollView;
                }
                if (imageUrls.length > 0) {
                    // Children are rebuilt only when their number differs from the URL count,
                    // keeping existing views and listeners otherwise.
                    if (imageUrls.length != imageContainer.getChildCount()) {
                        fillImageViews(imageUrls.length);
                    }
                    for (int i = 0; i < imageUrls.length; i++) {
                        ImageView imageView = (ImageView) imageContainer
                                .getChildAt(i);
                        ImageTask imageTask = new ImageTask();
                        // Each request asks for a URL sized to the thumbnail area computed in the
                        // constructor and stores images under the postImage directory.
                        imageTask.imageUrl = BitmapUtil.getSizedImageUrl(
                                imageUrls[i], imageWidth, imageHeight);
                        imageTask.subDir = "postImage";
                        ImageManager.getInstance().display(imageTask,
                                imageView, defaultImageBitmap,
                                loadingImageBitmap);
                        final int imageIndex = i;
                        // Each listener gets its index and the full prefixed URL list, so a tap
                        // can open the image at that position.
                        imageView
                                .setOnClickListener(new ImageClickListener(this,
                                        imageIndex, imageUrlVector));
                    }
                }
                // The pending position is consumed once and reset to -1, so the scroll happens on
                // the first image-row render after setContents and not on later ones.
                if (pendingScrollPos >= 0) {
                    final int scrollPos = pendingScrollPos;
                    pendingScrollPos = -1;
                    // Posting to the container delays the scroll until after layout, when the
                    // children have their sizes.
                    imageContainer
                            .post(new ScrollToPositionRunnable(
                                    this, scrollPos));
                }
            }
            break;

            case 23: { // 分享或联系方式
                // GJApplication.ready decides whether the helper builds the share row or the
                // contact row.
                if (GJApplication.ready) {
                    view = itemFactory.createShareView(mInflater,
                            parent, item);
                } else {
                    view = itemFactory.createContactView(mInflater,
                            parent, item);
                }
            }
            break;

            case 27: { // 相似职位推荐标题
                // The header is inflated fresh on each call because its visibility and click
                // target depend on the number of related posts.
                JSONArray relatedPostArray = jobInfo.relatedPosts;

                view = mInflater.inflate(LayoutIds.recommendHeaderItem,
                        parent, false);
                TextView textView = (TextView) view
                        .findViewById(ViewIds.recommendHeaderTitle);
                ImageView arrow = (ImageView) view
                        .findViewById(ViewIds.recommendMoreArrow);
                textView.setText("其他相似职位推荐");

                if (relatedPostArray != null) {
                    // More than two related posts shows the arrow and opens the full list on
                    // click; one or two shows only the title; an empty array hides the header.
                    if (relatedPostArray.length() > 2) {
                        // 大于两个,显示更多
                        arrow.setVisibility(View.VISIBLE);
                        ArrayList recommendList = buildRecommendList(relatedPostArray);
                        view.setOnClickListener(new RecommendJobsClickListener(
                                this, recommendList));
                    } else if (relatedPostArray.length() > 0
                            && relatedPostArray.length() <= 2) {
                        // 不超过两个，只显示标题
                        arrow.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                break;
            }
            case 28: { // 推荐职位
                // Like the header, each recommended job row is inflated fresh rather than reused.
                view = mInflater.inflate(LayoutIds.recommendJobItem,
                        parent, false);
                TextView title = (TextView) view.findViewById(ViewIds.recommendJobTitle);
                TextView addressOrKey = (TextView) view
                        .findViewById(ViewIds.recommendJobAddress);
                TextView price = (TextView) view.findViewById(ViewIds.recommendJobPrice);

                String firstItemPuid = null;
                String secondItemPuid = null;

                JSONArray relatedPostArray = jobInfo.relatedPosts;
                if (relatedPostArray != null) {
                    if (relatedPostArray.length() > 0) {
                        // Both puids are read for every recommended row and passed to the click
                        // listener, which gets the row item to tell them apart.
                        firstItemPuid = relatedPostArray.optJSONObject(0)
                                .optString("puid");
                        if (relatedPostArray.length() > 1
                                && relatedPostArray.optJSONObject(1) != null) {
                            secondItemPuid = relatedPostArray.optJSONObject(1)
                                    .optString("puid");
                        }

                        // The item's text marks which of the first two related posts this row
                        // shows; a second row without a second post is hidden.
                        if ("recommend_job_first".equals(item.text)
                                && relatedPostArray.optJSONObject(0) != null) {
                            title.setText(relatedPostArray.optJSONObject(0)
                                    .optString("title"));
                            addressOrKey.setText(formatAddress(
                                    relatedPostArray.optJSONObject(0)
                                            .optString("district_name"),
                                    relatedPostArray.optJSONObject(0)
                                            .optString("street_name")));
                            // The raw price is formatted through the job's job_recommend field
                            // text before display.
                            price.setText(jobInfo
                                    .getFieldText("job_recommend",
                                            relatedPostArray.optJSONObject(0)
                                                    .optString("price")));
                        } else if ("recommend_job_second".equals(item.text)
                                && relatedPostArray.length() > 1
                                && relatedPostArray.optJSONObject(1) != null) {
                            title.setText(relatedPostArray.optJSONObject(1)
                                    .optString("title"));
                            addressOrKey.setText(formatAddress(
                                    relatedPostArray.optJSONObject(1)
                                            .optString("district_name"),
                                    relatedPostArray.optJSONObject(1)
                                            .optString("street_name")));
                            price.setText(jobInfo
                                    .getFieldText("job_recommend",
                                            relatedPostArray.optJSONObject(1)
                                                    .optString("price")));
                        } else {
                            view.setVisibility(View.GONE);
                        }
                        view.setOnClickListener(new JobItemClickListener(this,
                                item, firstItemPuid, secondItemPuid));
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
        return view;
    }

    @Override
    public final void finalize() throws Throwable {
        // Clears the content and notifies the list when the adapter is collected, so a view still
        // bound to it shows no rows.
        if (mContent != null) {
            mContent.clear();
            notifyDataSetChanged();
        }
        super.finalize();
    }

    /**
     * Scroll position applied to the image row on its next render; setContents sets it to 0 and
     * the image case resets it to -1 after posting the scroll.
     */
    int pendingScrollPos;

    @Override
    public final void setContents(Vector pageContent) {
        // Resetting to 0 makes the image row scroll back to its start the next time it is drawn.
        pendingScrollPos = 0;
        // The vector is stored without copying, so the removals below change the caller's vector
        // as well.
        this.mContent = pageContent;
        if (mContent != null && !mContent.isEmpty() && !showViewTimes) {
            // Without evaluation support the first row is dropped before filtering.
            mContent.remove(0);
        }
        if (mContent == null) {
            return;
        }
        // After each removal pos is decremented so the element that shifted into the removed slot
        // is checked on the next pass.
        for (int pos = 0; pos < mContent.size(); pos++) {
            ShareHelper shareHelper = (ShareHelper) mContent.get(pos);
            // Share rows of type 23 are removed in every case.
            if (shareHelper.type == 23) {
                mContent.remove(pos);
                pos--;
            } else if (shareHelper.type == 27 || shareHelper.type == 28) {
                // Recommendation header and job rows are removed when company links are hidden or
                // the job has no related posts.
                if (hideCompanyLink || jobInfo == null || jobInfo.relatedPosts == null || jobInfo.relatedPosts.length() == 0) {
                    mContent.remove(pos);
                    pos--;
                }else if (jobInfo.relatedPosts.length() == 1 && "recommend_job_second".equals(shareHelper.text)) {
                    mContent.remove(pos);
                    pos--;
                }
            }
        }
    }

    /**
     * Replaces the job used by later getView calls; setContents filtering is not rerun, so rows
     * already pruned stay as they were.
     */
    public final void setJobInfo(PostData2 jobInfo) {
        this.jobInfo = jobInfo;
    }

    /**
     * Joins district and street with a dash when both are present, so A and B give A-B; one alone
     * is returned as is and neither gives an empty string.
     */
    private static String formatAddress(String district, String street) {
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(district)) {
            address.append(district);
            if (!TextUtils.isEmpty(street)) {
                address.append("-").append(street);
            }
        } else if (!TextUtils.isEmpty(street)) {
            address.append(street);
        }
        return address.toString();
    }

    /**
     * Converts every related post into a JobsRecommend with title, district, street, formatted
     * price and puid, in array order; a null array gives an empty list.
     */
    private ArrayList buildRecommendList(JSONArray array) {
        ArrayList<com.oblalor.android.jobs.data.JobsRecommend> recommendList = new ArrayList<JobsRecommend>();

        if (array == null) {
            return recommendList;
        }

        for (int i = 0; i < array.length(); i++) {
            JobsRecommend jobsRecommend = new JobsRecommend();
            jobsRecommend.setTitle(array.optJSONObject(i).optString("title"));
            jobsRecommend.setDistrictName(array.optJSONObject(i).optString(
                    "district_name"));
            jobsRecommend.setStreetName(array.optJSONObject(i).optString(
                    "street_name"));
            // Prices go through the same job_recommend formatting as the recommended job rows, so
            // the full list and the rows show prices the same way.
            jobsRecommend.setPrice(jobInfo.getFieldText("job_recommend", array
                    .optJSONObject(i).optString("price")));
            jobsRecommend.setPuid(array.optJSONObject(i).optString("puid"));
            recommendList.add(jobsRecommend);
        }
        return recommendList;
    }
}
