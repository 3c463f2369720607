/*
 * Binds posts to list rows in three layouts, chosen by category id and by whether the host is a
 * CategoryPostListActivity. newItemView inflates a layout and tags it with a SectionViewHolder,
 * isViewReusable accepts a recycled view only if its id matches the layout the same rule would
 * choose, and bindItemView fills the holder's views from the post's fields and its cached info
 * items. After items are added, a refreshing flag makes bound rows show a loading placeholder; a
 * posted ListRefreshRunnable clears it and rebinds so thumbnails are requested from ImageManager.
 * Prices get a sized span and distances are computed from the post's coordinates.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DisplayModeHelper;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostOption;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.location.LocationInfo;

import java.util.List;

/**
 * The category checks appear in isViewReusable, newItemView and bindItemView, and all three must
 * agree: bindItemView casts the view tag and reads holder slots that only the matching layout
 * fills, so moving a category to another layout means changing all three together.
 */
public class PostListAdapter extends MixedCursorAdapter {
    /**
     * Set by addItems and cleared by ListRefreshRunnable; while true, rows that would show a
     * thumbnail get the loading bitmap instead of an image request. Package-private so the
     * runnable can write it.
     */
    boolean refreshing;
    /**
     * The activity passed to the constructor; used for resources and for the instanceof
     * CategoryPostListActivity test that picks the phone layout for categories 4 and 5.
     */
    Context context;

    private boolean showExtraField;
    private Bitmap emptyBitmap;
    private Bitmap loadingBitmap;
    private Bitmap errorBitmap;
    private boolean resourcesLoaded;
    /**
     * Created in the constructor on the constructing thread, so runnables posted to it run on that
     * thread's looper after the messages already queued.
     */
    private Handler handler;
    /**
     * Read from DisplayModeHelper at construction and again on each loadCursor call. When false,
     * rows show only the has-image icon for posts whose image_count is positive.
     */
    private boolean showImages;
    public boolean showAddress;
    public boolean showDistance;
    /**
     * When true, posts without a session key for their puid are drawn in the primary colors; when
     * false, the phone and default layouts use the visited title color for every post. The job
     * layout does not read it.
     */
    private boolean highlightNew;

    /**
     * Decodes the three placeholder bitmaps once per adapter so every row shares them: loading
     * while refreshing, empty when the image URL is blank, and loading and error handed to
     * ImageManager.
     */
    public PostListAdapter(final Activity context) {
        super(context);
        this.showExtraField = false;
        this.highlightNew = true;
        this.showAddress = false;
        this.showDistance = false;
        this.context = context;
        if (!this.resourcesLoaded) {
            this.loadingBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                    DrawableIds.imageLoading);
            this.emptyBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                    DrawableIds.imageEmpty);
            this.errorBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                    DrawableIds.imageError);
            this.resourcesLoaded = true;
        }
        this.handler = new Handler();
        this.showImages = DisplayModeHelper.isListDisplay(0);
    }

    @Override
    public final Cursor loadCursor(final String value) {
        this.showImages = DisplayModeHelper.isListDisplay(0);
        return super.loadCursor(value);
    }

    @Override
    public final void addItems(final List list) {
        super.addItems(list);
        this.refreshing = true;
        this.notifyDataSetChanged();
        this.handler.post(new ListRefreshRunnable(this));
    }

    /**
     * Returns true only when the recycled view's id is the one whose layout newItemView would
     * inflate for this post: a category 2 post accepts only jobPostListItem, and a category 4 post
     * accepts postListItemWithPhone inside a CategoryPostListActivity but postListItem elsewhere.
     * A null view gives false.
     */
    @Override
    protected boolean isViewReusable(final PostData2 post, final View view) {
        boolean reusable = false;
        final int categoryId = post.getCategoryId();
        if (view != null) {
            if (categoryId != 2 && categoryId != 3) {
                if ((categoryId == 5 || categoryId == 4)
                        && this.context instanceof CategoryPostListActivity) {
                    if (view.getId() == ViewIds.postListItemWithPhone) {
                        reusable = true;
                    }
                } else {
                    if (view.getId() == ViewIds.postListItem) {
                        reusable = true;
                    }
                    return reusable;
                }
            } else if (view.getId() == ViewIds.jobPostListItem) {
                reusable = true;
            }
        }
        return reusable;
    }

    /**
     * Inflates one of three layouts and stores a SectionViewHolder as the view's tag, looking each
     * child up once so bindItemView can reach it without findViewById. Each listed text view is
     * passed to enableSoftwareLayer.
     */
    @Override
    protected View newItemView(final PostData2 post, final ViewGroup viewGroup,
            final LayoutInflater layoutInflater) {
        View itemView;
        SectionViewHolder sectionViewHolder;
        final int categoryId = post.getCategoryId();
        // Job layout: fills the named holder fields and leaves the texts slots unset.
        if (categoryId == 2 || categoryId == 3) {
            itemView = layoutInflater.inflate(LayoutIds.jobPostListItem, viewGroup, false);
            sectionViewHolder = new SectionViewHolder(this, (byte) 0);
            sectionViewHolder.title = (TextView) itemView.findViewById(ViewIds.jobTitle);
            sectionViewHolder.leadingIcon = (ImageView) itemView.findViewById(ViewIds.jobLeadingIcon);
            sectionViewHolder.statusIcon = (ImageView) itemView.findViewById(ViewIds.jobStatusIcon);
            sectionViewHolder.hotIcon = (ImageView) itemView.findViewById(ViewIds.jobHotIcon);
            sectionViewHolder.postAt = (TextView) itemView.findViewById(ViewIds.jobPostAt);
            sectionViewHolder.distanceIcon = (ImageView) itemView.findViewById(ViewIds.jobDistanceIcon);
            sectionViewHolder.locationText = (TextView) itemView.findViewById(ViewIds.jobLocation);
            sectionViewHolder.price = (TextView) itemView.findViewById(ViewIds.jobPrice);
            sectionViewHolder.needNum = (TextView) itemView.findViewById(ViewIds.jobNeedNum);
            sectionViewHolder.workYears = (TextView) itemView.findViewById(ViewIds.jobWorkYears);
            sectionViewHolder.trailingIcon = (ImageView) itemView.findViewById(ViewIds.jobTrailingIcon);
            sectionViewHolder.requirementsLabel = (TextView) itemView.findViewById(ViewIds.jobRequirementsLabel);
            sectionViewHolder.degree = (TextView) itemView.findViewById(ViewIds.jobDegree);
            sectionViewHolder.companyName = (TextView) itemView.findViewById(ViewIds.jobCompanyName);
            sectionViewHolder.rating = (RatingBar) itemView.findViewById(ViewIds.jobCredibilityRating);
            enableSoftwareLayer(sectionViewHolder.title);
            enableSoftwareLayer(sectionViewHolder.postAt);
            enableSoftwareLayer(sectionViewHolder.locationText);
            enableSoftwareLayer(sectionViewHolder.price);
            enableSoftwareLayer(sectionViewHolder.needNum);
            enableSoftwareLayer(sectionViewHolder.workYears);
            enableSoftwareLayer(sectionViewHolder.degree);
            enableSoftwareLayer(sectionViewHolder.companyName);
            itemView.setTag(sectionViewHolder);
        } else {
            // Phone layout: texts[2] holds the price view and texts[3] the info view, the reverse
            // of the default layout, and only four text slots are filled.
            if ((categoryId == 5 || categoryId == 4)
                    && this.context instanceof CategoryPostListActivity) {
                itemView = layoutInflater.inflate(LayoutIds.postListItemWithPhone, viewGroup, false);
                sectionViewHolder = new SectionViewHolder(this, (byte) 0);
                sectionViewHolder.texts[0] = (TextView) itemView.findViewById(ViewIds.itemTitle);
                sectionViewHolder.texts[1] = (TextView) itemView.findViewById(ViewIds.itemDetail);
                sectionViewHolder.texts[2] = (TextView) itemView.findViewById(ViewIds.itemPrice);
                sectionViewHolder.texts[3] = (TextView) itemView.findViewById(ViewIds.itemInfo);
                sectionViewHolder.thumbnail = (ImageView) itemView.findViewById(ViewIds.thumbnail);
                sectionViewHolder.loadingView = (ImageView) itemView.findViewById(ViewIds.thumbnailLoading);
                sectionViewHolder.hasImageIcon = (ImageView) itemView.findViewById(ViewIds.hasImageIcon);
                sectionViewHolder.rating = (RatingBar) itemView.findViewById(ViewIds.credibilityRating);
                enableSoftwareLayer(sectionViewHolder.texts[0]);
                enableSoftwareLayer(sectionViewHolder.texts[1]);
                enableSoftwareLayer(sectionViewHolder.texts[2]);
                enableSoftwareLayer(sectionViewHolder.texts[3]);
                itemView.setTag(sectionViewHolder);
            } else {
                // Default layout: all six text slots plus badge and departure time; texts[2] is
                // info, texts[3] is price, texts[4] and texts[5] are the extra and note views.
                itemView = layoutInflater.inflate(LayoutIds.postListItem, viewGroup, false);
                sectionViewHolder = new SectionViewHolder(this, (byte) 0);
                sectionViewHolder.thumbnail = (ImageView) itemView.findViewById(ViewIds.thumbnail);
                sectionViewHolder.texts[0] = (TextView) itemView.findViewById(ViewIds.itemTitle);
                sectionViewHolder.texts[1] = (TextView) itemView.findViewById(ViewIds.itemDetail);
                sectionViewHolder.texts[2] = (TextView) itemView.findViewById(ViewIds.itemInfo);
                sectionViewHolder.texts[3] = (TextView) itemView.findViewById(ViewIds.itemPrice);
                sectionViewHolder.texts[4] = (TextView) itemView.findViewById(ViewIds.itemExtra);
                sectionViewHolder.texts[5] = (TextView) itemView.findViewById(ViewIds.itemNote);
                sectionViewHolder.thumbnail = (ImageView) itemView.findViewById(ViewIds.thumbnail);
                sectionViewHolder.loadingView = (ImageView) itemView.findViewById(ViewIds.thumbnailLoading);
                sectionViewHolder.hasImageIcon = (ImageView) itemView.findViewById(ViewIds.hasImageIcon);
                sectionViewHolder.badge = (ImageView) itemView.findViewById(ViewIds.badge);
                sectionViewHolder.departureTime = (TextView) itemView.findViewById(ViewIds.departureTime);
                enableSoftwareLayer(sectionViewHolder.texts[0]);
                enableSoftwareLayer(sectionViewHolder.texts[1]);
                enableSoftwareLayer(sectionViewHolder.texts[2]);
                enableSoftwareLayer(sectionViewHolder.texts[3]);
                enableSoftwareLayer(sectionViewHolder.texts[4]);
                enableSoftwareLayer(sectionViewHolder.texts[5]);
                itemView.setTag(sectionViewHolder);
            }
        }
        return itemView;
    }

    /**
     * Takes the same branch newItemView used for this category, casts the view tag to the holder
     * and fills its views from post fields. The cast and the slots it reads rely on the view
     * coming from that same branch, which isViewReusable checks.
     */
    @Override
    protected void bindItemView(final int position, final View view, final PostData2 post) {
        final int categoryId = post.getCategoryId();
        final int majorCategory = post.getMajorCategory();
        if (categoryId == 2 || categoryId == 3) {
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) view.getTag();
            // A post counts as visited only when it has an id field and AppDataUtil has a session
            // key for its puid; then title and price both take the visited color, otherwise the
            // title takes the primary color and the price the highlight color.
            if (post.getField("id") == null
                    || !AppDataUtil.hasSessionKey(post.getPuid())) {
                sectionViewHolder.title.setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
                sectionViewHolder.price.setTextColor(this.context.getResources().getColor(
                        ColorIds.textHighlight));
            } else {
                sectionViewHolder.title.setTextColor(this.context.getResources().getColor(
                        ColorIds.textVisited));
                sectionViewHolder.price.setTextColor(this.context.getResources().getColor(
                        ColorIds.textVisited));
            }
            final String title = post.getField("title");
            // Text fields count as absent when null, empty or the literal string "null".
            if (title != null && title.length() > 0 && !title.equals("null")) {
                sectionViewHolder.title.setText(title);
            }
            DisplayUtil.getIconFlag(post.getFields(), "hot");
            sectionViewHolder.leadingIcon.setVisibility(View.GONE);
            if (DisplayUtil.getIconFlag(post.getFields(), "quotation") == 1) {
                sectionViewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.statusIcon.setVisibility(View.GONE);
            }
            sectionViewHolder.hotIcon.setVisibility(post.hasHotTag() ? View.VISIBLE : View.GONE);
            final String postAt = post.getField("PostAtText");
            if (postAt != null && postAt.length() > 0 && !postAt.equals("null")) {
                sectionViewHolder.postAt.setText(postAt);
                sectionViewHolder.postAt.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.postAt.setVisibility(View.GONE);
            }
            // With showAddress set, the location line shows the computed distance, and the
            // distance icon appears only when formatDistance returned text; otherwise the icon is
            // hidden and the post's location text is used.
            if (this.showAddress) {
                final String formatDistance = formatDistance(post);
                if (formatDistance != null && formatDistance.length() > 0) {
                    sectionViewHolder.distanceIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionViewHolder.distanceIcon.setVisibility(View.GONE);
                }
                sectionViewHolder.locationText.setText(formatDistance);
            } else {
                sectionViewHolder.distanceIcon.setVisibility(View.GONE);
                final String locationText = post.getLocationText();
                if (locationText != null && locationText.length() > 0) {
                    sectionViewHolder.locationText.setText(locationText);
                }
            }
            final String price = post.getField("price");
            if (price != null && price.length() > 0 && !price.equals("null")) {
                // A present price is sized by buildPriceSpan; an absent one shows 面议.
                sectionViewHolder.price.setText(buildPriceSpan(price));
            } else {
                sectionViewHolder.price.setText("面议");
            }
            final String needNum = post.getField("need_num");
            final boolean hasNeedNum = needNum != null && needNum.length() > 0 && !needNum.equals("null");
            if (hasNeedNum) {
                // A need_num of 0 after trimming shows 若干; any other value gets 人 appended, e.g.
                // "3" becomes "3人".
                if (!needNum.trim().equals("0")) {
                    sectionViewHolder.needNum.setText(needNum + "人");
                } else {
                    sectionViewHolder.needNum.setText("若干");
                }
                sectionViewHolder.needNum.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.needNum.setVisibility(View.GONE);
            }
            final String workYears = post.getField("work_years");
            final boolean hasWorkYears = workYears != null && workYears.length() > 0 && !workYears.equals("null");
            if (hasWorkYears) {
                // The value 不限 alone gets a prefix naming what it refers to, 经验不限 here and 学历不限
                // for degree below; other values are shown as they are.
                if ("不限".equals(workYears)) {
                    sectionViewHolder.workYears.setText("经验" + workYears);
                } else {
                    sectionViewHolder.workYears.setText(workYears);
                }
                sectionViewHolder.workYears.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.workYears.setVisibility(View.GONE);
            }
            final String degree = post.getField("degree");
            final boolean hasDegree = degree != null && degree.length() > 0 && !degree.equals("null");
            if (hasDegree) {
                if ("不限".equals(degree)) {
                    sectionViewHolder.degree.setText("学历" + degree);
                } else {
                    sectionViewHolder.degree.setText(degree);
                }
                sectionViewHolder.degree.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.degree.setVisibility(View.GONE);
            }
            // The requirements label is hidden only when none of the three requirement fields is
            // present.
            if (!hasNeedNum && !hasWorkYears && !hasDegree) {
                sectionViewHolder.requirementsLabel.setVisibility(View.GONE);
            }
            if (DisplayUtil.getIconFlag(post.getFields(), "yan") == 1) {
                sectionViewHolder.trailingIcon.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.trailingIcon.setVisibility(View.GONE);
            }
            final String companyName = post.getField("CompanyNameText");
            if (companyName != null && companyName.length() > 0 && !companyName.equals("null")) {
                sectionViewHolder.companyName.setText(companyName);
                sectionViewHolder.companyName.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.companyName.setVisibility(View.GONE);
            }
            // credibility is parsed with 0 as the fallback; a positive value sets both the star
            // count and the rating, so 3 shows three filled stars, and 0 or less hides the bar.
            final int credibility = BitmapUtil.parseInt(post.getField("credibility"), 0);
            if (credibility > 0) {
                sectionViewHolder.rating.setNumStars(credibility);
                sectionViewHolder.rating.setRating(credibility);
                sectionViewHolder.rating.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.rating.setVisibility(View.GONE);
            }
        } else if ((categoryId == 5 || categoryId == 4)
                && this.context instanceof CategoryPostListActivity) {
            // Phone layout, used for categories 4 and 5 only inside a CategoryPostListActivity.
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) view.getTag();
            // The info items are computed once and cached on the post; onItemLoaded normally fills
            // the cache first, and this check covers a post bound without it.
            PostOption[] infoItems = post.infoItems;
            if (infoItems == null) {
                infoItems = post.getInfoItems();
                post.infoItems = infoItems;
            }
            if (this.highlightNew && !AppDataUtil.hasSessionKey(post.getPuid())) {
                sectionViewHolder.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
            } else {
                sectionViewHolder.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textVisited));
            }
            // Item 0 is the title and item 1 goes to texts[2], which this layout wires to the
            // price view.
            sectionViewHolder.texts[0].setText(infoItems[0].text);
            sectionViewHolder.texts[2].setText(infoItems[1].text);
            // Only the first phone number is shown, and with none the info line is set to empty
            // text. The detail view gets a new PhoneChooserClickListener on each bind, carrying
            // the whole phone array, which can be null.
            final String[] phones = post.getPhones();
            if (phones != null && phones.length > 0) {
                sectionViewHolder.texts[3].setText(phones[0]);
            } else {
                sectionViewHolder.texts[3].setText("");
            }
            sectionViewHolder.texts[1].setOnClickListener(new PhoneChooserClickListener(
                    this, phones, post));
            final int credibility = BitmapUtil.parseInt(post.getField("credibility"), 0);
            if (credibility > 0) {
                sectionViewHolder.rating.setNumStars(credibility);
                sectionViewHolder.rating.setRating(credibility);
                sectionViewHolder.rating.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.rating.setVisibility(View.GONE);
            }
            // Info item 5 carries the thumbnail: its enabled flag and the display mode must both
            // allow images, and its text serves as the image URL.
            if (infoItems[5].enabled && this.showImages) {
                sectionViewHolder.thumbnail.setVisibility(View.VISIBLE);
                sectionViewHolder.loadingView.setVisibility(View.GONE);
                sectionViewHolder.hasImageIcon.setVisibility(View.GONE);
                // While refreshing, only the loading bitmap is set; no request is made until
                // ListRefreshRunnable triggers the next bind.
                if (this.refreshing) {
                    sectionViewHolder.thumbnail.setImageBitmap(this.loadingBitmap);
                } else if (!TextUtils.isEmpty(infoItems[5].text)) {
                    final ImageTask imageTask = new ImageTask();
                    imageTask.imageUrl = infoItems[5].text;
                    imageTask.subDir = "postImage";
                    imageTask.requestWidth = PostData2.thumbWidth;
                    imageTask.requestHeight = PostData2.thumbHeight;
                    imageTask.animate = true;
                    ImageManager.getInstance().display(imageTask, sectionViewHolder.thumbnail,
                            sectionViewHolder.loadingView, this.loadingBitmap, this.errorBitmap);
                } else {
                    // A blank URL shows the empty bitmap and clears the thumbnail's tag.
                    sectionViewHolder.thumbnail.setImageBitmap(this.emptyBitmap);
                    sectionViewHolder.thumbnail.setTag(null);
                }
            } else {
                // Without a thumbnail, the has-image icon marks posts whose image_count parses to
                // more than 0.
                sectionViewHolder.thumbnail.setVisibility(View.GONE);
                sectionViewHolder.loadingView.setVisibility(View.GONE);
                if (BitmapUtil.parseInt(post.getField("image_count"), 0) > 0) {
                    sectionViewHolder.hasImageIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionViewHolder.hasImageIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Default layout, used for every other category, including 4 and 5 outside a
            // CategoryPostListActivity.
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) view.getTag();
            PostOption[] infoItems = post.infoItems;
            if (infoItems == null) {
                infoItems = post.getInfoItems();
                post.infoItems = infoItems;
            }
            sectionViewHolder.texts[4].setVisibility(this.showExtraField ? View.VISIBLE : View.GONE);
            // New posts get a primary title and highlighted price; visited ones get a visited
            // title and a primary price.
            if (this.highlightNew && !AppDataUtil.hasSessionKey(post.getPuid())) {
                sectionViewHolder.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
                sectionViewHolder.texts[3].setTextColor(this.context.getResources().getColor(
                        ColorIds.textHighlight));
            } else {
                sectionViewHolder.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textVisited));
                sectionViewHolder.texts[3].setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
            }
            // Only slots 0 to 4 are filled from infoItems by index. Slot 5 is filled from item 6,
            // and only for category 7 in major category 5.
            for (int i = 0; i < 5; ++i) {
                if (sectionViewHolder.texts[i] != null && infoItems[i] != null) {
                    // Info item 2 gets the agent field appended after three spaces for category
                    // 14, and for category 6 unless the major category is 9; e.g. "text" with
                    // agent "A" gives "text   A".
                    if (i == 2 && (categoryId == 14 || (categoryId == 6 && majorCategory != 9))) {
                        sectionViewHolder.texts[i].setText(infoItems[i].text + "   "
                                + post.getField("agent"));
                    } else if (i == 3) {
                        // Slot 3 is the price view in this layout, so its text goes through
                        // buildPriceSpan, or is set to empty when absent.
                        final String text = infoItems[i].text;
                        if (text != null && text.length() > 0 && !text.equals("null")) {
                            sectionViewHolder.texts[i].setText(buildPriceSpan(text));
                        } else {
                            sectionViewHolder.texts[i].setText("");
                        }
                    } else {
                        sectionViewHolder.texts[i].setText(infoItems[i].text);
                    }
                }
            }
            // At most one badge is shown, checked in this order: premier for category 7 with
            // premier_status 102, quotation for categories 4 and 5 (which reach this branch only
            // outside a CategoryPostListActivity), then ding for categories 6 and 14; otherwise
            // the badge is hidden.
            if (categoryId == 7 && "102".equals(post.getField("premier_status"))) {
                sectionViewHolder.badge.setImageResource(DrawableIds.premierBadge);
                sectionViewHolder.badge.setVisibility(View.VISIBLE);
            } else if ((categoryId == 5 || categoryId == 4) && post.hasQuotationTag()) {
                sectionViewHolder.badge.setImageResource(DrawableIds.quotationBadge);
                sectionViewHolder.badge.setVisibility(View.VISIBLE);
            } else if (post.hasDingTag() && (categoryId == 6 || categoryId == 14)) {
                sectionViewHolder.badge.setImageResource(DrawableIds.dingBadge);
                sectionViewHolder.badge.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.badge.setVisibility(View.GONE);
            }
            if (categoryId == 7 && majorCategory == 5 && sectionViewHolder.texts[5] != null
                    && infoItems[6] != null) {
                sectionViewHolder.texts[5].setText(infoItems[6].text);
                sectionViewHolder.texts[5].setVisibility(View.VISIBLE);
            }
            // Category 6 in major category 9 shows a departure time from pin_che_time_list_format
            // with 出发 appended, or empty text when the field is empty; all other posts hide this
            // view.
            if (categoryId == 6 && majorCategory == 9) {
                sectionViewHolder.departureTime.setVisibility(View.VISIBLE);
                final String departureTime = post.getField("pin_che_time_list_format");
                sectionViewHolder.departureTime
                        .setText(TextUtils.isEmpty(departureTime) ? ""
                                : (departureTime + "出发"));
            } else {
                sectionViewHolder.departureTime.setVisibility(View.GONE);
            }
            // Same thumbnail handling as the phone layout, with item 5 as the image URL.
            if (infoItems[5].enabled && this.showImages) {
                sectionViewHolder.thumbnail.setVisibility(View.VISIBLE);
                sectionViewHolder.loadingView.setVisibility(View.GONE);
                sectionViewHolder.hasImageIcon.setVisibility(View.GONE);
                if (this.refreshing) {
                    sectionViewHolder.thumbnail.setImageBitmap(this.loadingBitmap);
                } else if (!TextUtils.isEmpty(infoItems[5].text)) {
                    final ImageTask imageTask = new ImageTask();
                    imageTask.imageUrl = infoItems[5].text;
                    imageTask.subDir = "postImage";
                    imageTask.requestWidth = PostData2.thumbWidth;
                    imageTask.requestHeight = PostData2.thumbHeight;
                    imageTask.animate = true;
                    ImageManager.getInstance().display(imageTask, sectionViewHolder.thumbnail,
                            sectionViewHolder.loadingView, this.loadingBitmap, this.errorBitmap);
                } else {
                    sectionViewHolder.thumbnail.setImageBitmap(this.emptyBitmap);
                    sectionViewHolder.thumbnail.setTag(null);
                }
            } else {
                sectionViewHolder.thumbnail.setVisibility(View.GONE);
                sectionViewHolder.loadingView.setVisibility(View.GONE);
                if (BitmapUtil.parseInt(post.getField("image_count"), 0) > 0) {
                    sectionViewHolder.hasImageIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionViewHolder.hasImageIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected final void onItemLoaded(final PostData2 post) {
        // Caches the info items when the post is loaded, before the superclass handles it, so
        // bindItemView usually finds post.infoItems already filled.
        if (post.infoItems == null) {
            post.infoItems = post.getInfoItems();
        }
        super.onItemLoaded(post);
    }

    // Shrinks the number part of a price up to its first currency unit character.
    private static SpannableString buildPriceSpan(final String price) {
        // The price can contain HTML, so it is parsed first and every index below refers to the
        // displayed text.
        final SpannableString spannableString = new SpannableString(Html.fromHtml(price));
        int numberEnd;
        // When 元 appears together with 万 or 亿, the number ends at whichever of the two comes
        // first; e.g. 12.5万元 has 万 at 4 and 元 at 5, so numberEnd is 4 and 12.5 is covered.
        if (spannableString.toString().contains("元") && spannableString.toString().contains("万")) {
            final int wanIndex = spannableString.toString().indexOf("万");
            final int yuanIndex = spannableString.toString().indexOf("元");
            if (wanIndex != -1 && yuanIndex != -1) {
                numberEnd = ((wanIndex > yuanIndex) ? yuanIndex : wanIndex);
            } else {
                numberEnd = 0;
            }
        } else if (spannableString.toString().contains("元") && spannableString.toString().contains("亿")) {
            final int yiIndex = spannableString.toString().indexOf("亿");
            final int yuanIndex = spannableString.toString().indexOf("元");
            if (yiIndex != -1 && yuanIndex != -1) {
                numberEnd = ((yiIndex > yuanIndex) ? yuanIndex : yiIndex);
            } else {
                numberEnd = 0;
            }
        } else if (spannableString.toString().contains("元")) {
            // With a single unit the number ends at it, e.g. 3000元/月 gives 4.
            numberEnd = spannableString.toString().indexOf("元");
        } else if (spannableString.toString().contains("万")) {
            numberEnd = spannableString.toString().indexOf("万");
        } else if (spannableString.toString().contains("亿")) {
            numberEnd = spannableString.toString().indexOf("亿");
        } else {
            // With no unit character numberEnd stays 0, so the span range is empty.
            numberEnd = 0;
        }
        // The size is 14 density-independent pixels because the second argument is true; the range
        // runs from 0 up to, not including, the unit character.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns the straight-line distance in meters from the current location to the post's latlng
     * field, or an empty string when the field is empty, the literal "null", unparsable, or no
     * current location is known.
     */
    private static String formatDistance(final PostData2 post) {
        final String latlng = post.getField("latlng");
        String distance = "";
        if (!TextUtils.isEmpty(latlng)) {
            distance = "";
            if (!latlng.equals("null")) {
                try {
                    // A value without a comma or with non-numeric parts throws here and is caught
                    // below, giving an empty string.
                    final String[] parts = latlng.split(",");
                    final double latitude = Double.valueOf(parts[0]);
                    final double longitude = Double.valueOf(parts[1]);
                    final LocationInfo location = AppDataUtil.getLocationInfo();
                    if (location != null) {
                        final float[] results = new float[1];
                        // The stored pair is passed straight through as "first,second", that is
                        // latitude then longitude, the order distanceBetween takes, and so is the
                        // current location.
                        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude,
                                longitude, results);
                        // distanceBetween writes meters as a float into results[0]; the cast drops
                        // the fraction, so 1234.7 becomes 1234米.
                        return (int) results[0] + "米";
                    }
                    distance = "";
                } catch (Exception ex) {
                    distance = "";
                }
            }
        }
        return distance;
    }
}
