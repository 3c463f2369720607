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
 * List adapter that picks one of three row layouts by category id: 2 and 3 use the job layout, 4
 * and 5 use the phone layout only inside CategoryPostListActivity, and every other case uses the
 * general post layout. isViewReusable, newItemView and bindItemView must agree on this split, or a
 * recycled row will be bound to a holder whose fields are null.
 */
public class PostListAdapter extends MixedCursorAdapter {
    /**
     * True between addItems and the posted ListRefreshRunnable. While it is set, image rows show
     * the loading bitmap instead of starting image requests.
     */
    boolean refreshing;
    Context context;

    private boolean showExtraField;
    private Bitmap emptyBitmap;
    private Bitmap loadingBitmap;
    private Bitmap errorBitmap;
    private boolean resourcesLoaded;
    private Handler handler;
    private boolean showImages;
    public boolean showAddress;
    public boolean showDistance;
    private boolean highlightNew;

    public PostListAdapter(final Activity context) {
        super(context);
        this.showExtraField = false;
        this.highlightNew = true;
        this.showAddress = false;
        this.showDistance = false;
        this.context = context;
        // resourcesLoaded is always false on a new instance, so the three placeholder bitmaps are
        // decoded once per adapter.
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
        // Read again in loadCursor, so a display-mode change takes effect on the next load.
        this.showImages = DisplayModeHelper.isListDisplay(0);
    }

    @Override
    public final Cursor loadCursor(final String s) {
        this.showImages = DisplayModeHelper.isListDisplay(0);
        return super.loadCursor(s);
    }

    /**
     * Binds the new rows once with refreshing set, so no image requests start. The posted runnable
     * runs after this pass, clears the flag and rebinds, and only then do the thumbnails load.
     */
    @Override
    public final void addItems(final List list) {
        super.addItems(list);
        this.refreshing = true;
        this.notifyDataSetChanged();
        this.handler.post(new ListRefreshRunnable(this));
    }

    @Override
    protected boolean isViewReusable(final PostData2 postData2, final View view) {
        boolean b = false;
        final int categoryId = postData2.getCategoryId();
        if (view != null) {
            if (categoryId != 2 && categoryId != 3) {
                if ((categoryId == 5 || categoryId == 4)
                        && this.context instanceof CategoryPostListActivity) {
                    if (view.getId() == ViewIds.postListItemWithPhone) {
                        b = true;
                    }
                } else {
                    if (view.getId() == ViewIds.postListItem) {
                        b = true;
                    }
                    // Returns early with the same value the final return would give.
                    return b;
                }
            } else if (view.getId() == ViewIds.jobPostListItem) {
                b = true;
            }
        }
        return b;
    }

    @Override
    protected View newItemView(final PostData2 postData2, final ViewGroup viewGroup,
            final LayoutInflater layoutInflater) {
        View inflate;
        SectionViewHolder sectionViewHolder;
        final int categoryId = postData2.getCategoryId();
        if (categoryId == 2 || categoryId == 3) {
            inflate = layoutInflater.inflate(LayoutIds.jobPostListItem, viewGroup, false);
            sectionViewHolder = new SectionViewHolder(this, (byte) 0);
            sectionViewHolder.title = (TextView) inflate.findViewById(ViewIds.jobTitle);
            sectionViewHolder.leadingIcon = (ImageView) inflate.findViewById(ViewIds.jobLeadingIcon);
            sectionViewHolder.statusIcon = (ImageView) inflate.findViewById(ViewIds.jobStatusIcon);
            sectionViewHolder.hotIcon = (ImageView) inflate.findViewById(ViewIds.jobHotIcon);
            sectionViewHolder.postAt = (TextView) inflate.findViewById(ViewIds.jobPostAt);
            sectionViewHolder.distanceIcon = (ImageView) inflate.findViewById(ViewIds.jobDistanceIcon);
            sectionViewHolder.locationText = (TextView) inflate.findViewById(ViewIds.jobLocation);
            sectionViewHolder.price = (TextView) inflate.findViewById(ViewIds.jobPrice);
            sectionViewHolder.needNum = (TextView) inflate.findViewById(ViewIds.jobNeedNum);
            sectionViewHolder.workYears = (TextView) inflate.findViewById(ViewIds.jobWorkYears);
            sectionViewHolder.trailingIcon = (ImageView) inflate.findViewById(ViewIds.jobTrailingIcon);
            sectionViewHolder.requirementsLabel = (TextView) inflate.findViewById(ViewIds.jobRequirementsLabel);
            sectionViewHolder.degree = (TextView) inflate.findViewById(ViewIds.jobDegree);
            sectionViewHolder.companyName = (TextView) inflate.findViewById(ViewIds.jobCompanyName);
            sectionViewHolder.rating = (RatingBar) inflate.findViewById(ViewIds.jobCredibilityRating);
            enableSoftwareLayer(sectionViewHolder.title);
            enableSoftwareLayer(sectionViewHolder.postAt);
            enableSoftwareLayer(sectionViewHolder.locationText);
            enableSoftwareLayer(sectionViewHolder.price);
            enableSoftwareLayer(sectionViewHolder.needNum);
            enableSoftwareLayer(sectionViewHolder.workYears);
            enableSoftwareLayer(sectionViewHolder.degree);
            enableSoftwareLayer(sectionViewHolder.companyName);
            inflate.setTag(sectionViewHolder);
        } else {
            if ((categoryId == 5 || categoryId == 4)
                    && this.context instanceof CategoryPostListActivity) {
                inflate = layoutInflater.inflate(LayoutIds.postListItemWithPhone, viewGroup, false);
                sectionViewHolder = new SectionViewHolder(this, (byte) 0);
                // In the phone layout, slot 2 holds the price and slot 3 the info text. The
                // general layout below swaps them (2 = info, 3 = price), and each bind branch uses
                // its own mapping.
                sectionViewHolder.texts[0] = (TextView) inflate.findViewById(ViewIds.itemTitle);
                sectionViewHolder.texts[1] = (TextView) inflate.findViewById(ViewIds.itemDetail);
                sectionViewHolder.texts[2] = (TextView) inflate.findViewById(ViewIds.itemPrice);
                sectionViewHolder.texts[3] = (TextView) inflate.findViewById(ViewIds.itemInfo);
                sectionViewHolder.thumbnail = (ImageView) inflate.findViewById(ViewIds.thumbnail);
                sectionViewHolder.loadingView = (ImageView) inflate.findViewById(ViewIds.thumbnailLoading);
                sectionViewHolder.hasImageIcon = (ImageView) inflate.findViewById(ViewIds.hasImageIcon);
                sectionViewHolder.rating = (RatingBar) inflate.findViewById(ViewIds.credibilityRating);
                enableSoftwareLayer(sectionViewHolder.texts[0]);
                enableSoftwareLayer(sectionViewHolder.texts[1]);
                enableSoftwareLayer(sectionViewHolder.texts[2]);
                enableSoftwareLayer(sectionViewHolder.texts[3]);
                inflate.setTag(sectionViewHolder);
            } else {
                inflate = layoutInflater.inflate(LayoutIds.postListItem, viewGroup, false);
                sectionViewHolder = new SectionViewHolder(this, (byte) 0);
                // thumbnail is looked up twice with the same id; the second lookup gives the same
                // result.
                sectionViewHolder.thumbnail = (ImageView) inflate.findViewById(ViewIds.thumbnail);
                sectionViewHolder.texts[0] = (TextView) inflate.findViewById(ViewIds.itemTitle);
                sectionViewHolder.texts[1] = (TextView) inflate.findViewById(ViewIds.itemDetail);
                sectionViewHolder.texts[2] = (TextView) inflate.findViewById(ViewIds.itemInfo);
                sectionViewHolder.texts[3] = (TextView) inflate.findViewById(ViewIds.itemPrice);
                sectionViewHolder.texts[4] = (TextView) inflate.findViewById(ViewIds.itemExtra);
                sectionViewHolder.texts[5] = (TextView) inflate.findViewById(ViewIds.itemNote);
                sectionViewHolder.thumbnail = (ImageView) inflate.findViewById(ViewIds.thumbnail);
                sectionViewHolder.loadingView = (ImageView) inflate.findViewById(ViewIds.thumbnailLoading);
                sectionViewHolder.hasImageIcon = (ImageView) inflate.findViewById(ViewIds.hasImageIcon);
                sectionViewHolder.badge = (ImageView) inflate.findViewById(ViewIds.badge);
                sectionViewHolder.departureTime = (TextView) inflate.findViewById(ViewIds.departureTime);
                enableSoftwareLayer(sectionViewHolder.texts[0]);
                enableSoftwareLayer(sectionViewHolder.texts[1]);
                enableSoftwareLayer(sectionViewHolder.texts[2]);
                enableSoftwareLayer(sectionViewHolder.texts[3]);
                enableSoftwareLayer(sectionViewHolder.texts[4]);
                enableSoftwareLayer(sectionViewHolder.texts[5]);
                inflate.setTag(sectionViewHolder);
            }
        }
        return inflate;
    }

    @Override
    protected void bindItemView(final int n, final View view, final PostData2 postData2) {
        final int categoryId = postData2.getCategoryId();
        final int majorCategory = postData2.getMajorCategory();
        if (categoryId == 2 || categoryId == 3) {
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) view.getTag();
            // A post is drawn in the visited colours only if it has an id and its puid has a
            // session key. Otherwise it gets the primary and highlight colours.
            if (postData2.getField("id") == null
                    || !AppDataUtil.hasSessionKey(postData2.getPuid())) {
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
            final String field = postData2.getField("title");
            // Many fields arrive as the literal string "null", so that value is treated the same
            // as missing.
            if (field != null && field.length() > 0 && !field.equals("null")) {
                sectionViewHolder.title.setText(field);
            }
            // The result is discarded; the leading icon is always hidden.
            DisplayUtil.getIconFlag(postData2.getFields(), "hot");
            sectionViewHolder.leadingIcon.setVisibility(View.GONE);
            if (DisplayUtil.getIconFlag(postData2.getFields(), "quotation") == 1) {
                sectionViewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.statusIcon.setVisibility(View.GONE);
            }
            sectionViewHolder.hotIcon.setVisibility(postData2.hasHotTag() ? View.VISIBLE : View.GONE);
            final String field2 = postData2.getField("PostAtText");
            if (field2 != null && field2.length() > 0 && !field2.equals("null")) {
                sectionViewHolder.postAt.setText(field2);
                sectionViewHolder.postAt.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.postAt.setVisibility(View.GONE);
            }
            if (this.showAddress) {
                final String formatDistance = formatDistance(postData2);
                if (formatDistance != null && formatDistance.length() > 0) {
                    sectionViewHolder.distanceIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionViewHolder.distanceIcon.setVisibility(View.GONE);
                }
                // Set even when empty, so a recycled row loses any old distance text. The address
                // branch below keeps the old text when locationText is empty.
                sectionViewHolder.locationText.setText(formatDistance);
            } else {
                sectionViewHolder.distanceIcon.setVisibility(View.GONE);
                final String locationText = postData2.getLocationText();
                if (locationText != null && locationText.length() > 0) {
                    sectionViewHolder.locationText.setText(locationText);
                }
            }
            final String field3 = postData2.getField("price");
            if (field3 != null && field3.length() > 0 && !field3.equals("null")) {
                sectionViewHolder.price.setText(buildPriceSpan(field3));
            } else {
                sectionViewHolder.price.setText("面议");
            }
            final String field4 = postData2.getField("need_num");
            final boolean b = field4 != null && field4.length() > 0 && !field4.equals("null");
            if (b) {
                // A need_num of "0" is shown as an unspecified count rather than zero people.
                if (!field4.trim().equals("0")) {
                    sectionViewHolder.needNum.setText(field4 + "人");
                } else {
                    sectionViewHolder.needNum.setText("若干");
                }
                sectionViewHolder.needNum.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.needNum.setVisibility(View.GONE);
            }
            final String field5 = postData2.getField("work_years");
            final boolean b2 = field5 != null && field5.length() > 0 && !field5.equals("null");
            if (b2) {
                // Only the "不限" value gets a prefix naming the field, because the bare value alone
                // would not say what is unlimited. The same applies to degree below.
                if ("不限".equals(field5)) {
                    sectionViewHolder.workYears.setText("经验" + field5);
                } else {
                    sectionViewHolder.workYears.setText(field5);
                }
                sectionViewHolder.workYears.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.workYears.setVisibility(View.GONE);
            }
            final String field6 = postData2.getField("degree");
            final boolean b3 = field6 != null && field6.length() > 0 && !field6.equals("null");
            if (b3) {
                if ("不限".equals(field6)) {
                    sectionViewHolder.degree.setText("学历" + field6);
                } else {
                    sectionViewHolder.degree.setText(field6);
                }
                sectionViewHolder.degree.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.degree.setVisibility(View.GONE);
            }
            // The label is hidden only when all three requirement fields are missing. It is never
            // made visible again here.
            if (!b && !b2 && !b3) {
                sectionViewHolder.requirementsLabel.setVisibility(View.GONE);
            }
            if (DisplayUtil.getIconFlag(postData2.getFields(), "yan") == 1) {
                sectionViewHolder.trailingIcon.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.trailingIcon.setVisibility(View.GONE);
            }
            final String field7 = postData2.getField("CompanyNameText");
            if (field7 != null && field7.length() > 0 && !field7.equals("null")) {
                sectionViewHolder.companyName.setText(field7);
                sectionViewHolder.companyName.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.companyName.setVisibility(View.GONE);
            }
            // credibility falls back to 0 when missing or unparsable. A value of 0 or less hides
            // the bar; otherwise the star count equals the rating, so every shown star is full.
            final int a = BitmapUtil.parseInt(postData2.getField("credibility"), 0);
            if (a > 0) {
                sectionViewHolder.rating.setNumStars(a);
                sectionViewHolder.rating.setRating(a);
                sectionViewHolder.rating.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.rating.setVisibility(View.GONE);
            }
        } else if ((categoryId == 5 || categoryId == 4)
                && this.context instanceof CategoryPostListActivity) {
            final SectionViewHolder sectionViewHolder2 = (SectionViewHolder) view.getTag();
            // The info items are computed once and cached on the post, so later binds of the same
            // post skip getInfoItems.
            PostOption[] infoItems = postData2.infoItems;
            if (infoItems == null) {
                infoItems = postData2.getInfoItems();
                postData2.infoItems = infoItems;
            }
            if (this.highlightNew && !AppDataUtil.hasSessionKey(postData2.getPuid())) {
                sectionViewHolder2.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
            } else {
                sectionViewHolder2.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textVisited));
            }
            // Index 0 is the title, 1 the price and 5 the thumbnail URL with its enabled flag.
            // infoItems must therefore hold at least six entries.
            sectionViewHolder2.texts[0].setText(infoItems[0].text);
            sectionViewHolder2.texts[2].setText(infoItems[1].text);
            final String[] phones = postData2.getPhones();
            if (phones != null && phones.length > 0) {
                sectionViewHolder2.texts[3].setText(phones[0]);
            } else {
                sectionViewHolder2.texts[3].setText("");
            }
            // A new listener is attached on every bind, so a recycled row always dials the phones
            // of its current post.
            sectionViewHolder2.texts[1].setOnClickListener(new PhoneChooserClickListener(
                    this, phones, postData2));
            final int a2 = BitmapUtil.parseInt(postData2.getField("credibility"), 0);
            if (a2 > 0) {
                sectionViewHolder2.rating.setNumStars(a2);
                sectionViewHolder2.rating.setRating(a2);
                sectionViewHolder2.rating.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder2.rating.setVisibility(View.GONE);
            }
            // The thumbnail is shown only when the post has an image slot and list display mode is
            // on. Otherwise an icon marks posts whose image_count is above 0.
            if (infoItems[5].enabled && this.showImages) {
                sectionViewHolder2.thumbnail.setVisibility(View.VISIBLE);
                sectionViewHolder2.loadingView.setVisibility(View.GONE);
                sectionViewHolder2.hasImageIcon.setVisibility(View.GONE);
                if (this.refreshing) {
                    sectionViewHolder2.thumbnail.setImageBitmap(this.loadingBitmap);
                } else if (!TextUtils.isEmpty(infoItems[5].text)) {
                    final ImageTask imageTask = new ImageTask();
                    imageTask.imageUrl = infoItems[5].text;
                    imageTask.subDir = "postImage";
                    imageTask.requestWidth = PostData2.thumbWidth;
                    imageTask.requestHeight = PostData2.thumbHeight;
                    imageTask.animate = true;
                    ImageManager.getInstance().display(imageTask, sectionViewHolder2.thumbnail,
                            sectionViewHolder2.loadingView, this.loadingBitmap, this.errorBitmap);
                } else {
                    sectionViewHolder2.thumbnail.setImageBitmap(this.emptyBitmap);
                    // Clears the tag so the row no longer refers to an earlier image request.
                    sectionViewHolder2.thumbnail.setTag(null);
                }
            } else {
                sectionViewHolder2.thumbnail.setVisibility(View.GONE);
                sectionViewHolder2.loadingView.setVisibility(View.GONE);
                if (BitmapUtil.parseInt(postData2.getField("image_count"), 0) > 0) {
                    sectionViewHolder2.hasImageIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionViewHolder2.hasImageIcon.setVisibility(View.GONE);
                }
            }
        } else {
            final SectionViewHolder sectionViewHolder3 = (SectionViewHolder) view.getTag();
            PostOption[] infoItems3 = postData2.infoItems;
            if (infoItems3 == null) {
                infoItems3 = postData2.getInfoItems();
                postData2.infoItems = infoItems3;
            }
            sectionViewHolder3.texts[4].setVisibility(this.showExtraField ? View.VISIBLE : View.GONE);
            if (this.highlightNew && !AppDataUtil.hasSessionKey(postData2.getPuid())) {
                sectionViewHolder3.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
                sectionViewHolder3.texts[3].setTextColor(this.context.getResources().getColor(
                        ColorIds.textHighlight));
            } else {
                sectionViewHolder3.texts[0].setTextColor(this.context.getResources().getColor(
                        ColorIds.textVisited));
                sectionViewHolder3.texts[3].setTextColor(this.context.getResources().getColor(
                        ColorIds.textPrimary));
            }
            // Only slots 0 to 4 are filled from infoItems3 by index. Slot 5 is filled from item 6,
            // and only for category 7 in major category 5.
            for (int i = 0; i < 5; ++i) {
                if (sectionViewHolder3.texts[i] != null && infoItems3[i] != null) {
                    // For category 14, and for category 6 outside major category 9, the agent
                    // field is appended after the info text. When that field is missing it appears
                    // as "null".
                    if (i == 2 && (categoryId == 14 || (categoryId == 6 && majorCategory != 9))) {
                        sectionViewHolder3.texts[i].setText(infoItems3[i].text + "   "
                                + postData2.getField("agent"));
                    } else if (i == 3) {
                        final String text = infoItems3[i].text;
                        if (text != null && text.length() > 0 && !text.equals("null")) {
                            sectionViewHolder3.texts[i].setText(buildPriceSpan(text));
                        } else {
                            sectionViewHolder3.texts[i].setText("");
                        }
                    } else {
                        sectionViewHolder3.texts[i].setText(infoItems3[i].text);
                    }
                }
            }
            // Only one badge is shown. The checks run in this order: premier status "102" in
            // category 7, then the quotation tag in 4 or 5, then the ding tag in 6 or 14.
            if (categoryId == 7 && "102".equals(postData2.getField("premier_status"))) {
                sectionViewHolder3.badge.setImageResource(DrawableIds.premierBadge);
                sectionViewHolder3.badge.setVisibility(View.VISIBLE);
            } else if ((categoryId == 5 || categoryId == 4) && postData2.hasQuotationTag()) {
                sectionViewHolder3.badge.setImageResource(DrawableIds.quotationBadge);
                sectionViewHolder3.badge.setVisibility(View.VISIBLE);
            } else if (postData2.hasDingTag() && (categoryId == 6 || categoryId == 14)) {
                sectionViewHolder3.badge.setImageResource(DrawableIds.dingBadge);
                sectionViewHolder3.badge.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder3.badge.setVisibility(View.GONE);
            }
            if (categoryId == 7 && majorCategory == 5 && sectionViewHolder3.texts[5] != null
                    && infoItems3[6] != null) {
                sectionViewHolder3.texts[5].setText(infoItems3[6].text);
                sectionViewHolder3.texts[5].setVisibility(View.VISIBLE);
            }
            // Category 6 with major category 9 shows a departure time instead of the agent suffix.
            // An empty time leaves the view visible with blank text.
            if (categoryId == 6 && majorCategory == 9) {
                sectionViewHolder3.departureTime.setVisibility(View.VISIBLE);
                final String field8 = postData2.getField("pin_che_time_list_format");
                sectionViewHolder3.departureTime
                        .setText(TextUtils.isEmpty(field8) ? ""
                                : (field8 + "出发"));
            } else {
                sectionViewHolder3.departureTime.setVisibility(View.GONE);
            }
            if (infoItems3[5].enabled && this.showImages) {
                sectionViewHolder3.thumbnail.setVisibility(View.VISIBLE);
                sectionViewHolder3.loadingView.setVisibility(View.GONE);
                sectionViewHolder3.hasImageIcon.setVisibility(View.GONE);
                if (this.refreshing) {
                    sectionViewHolder3.thumbnail.setImageBitmap(this.loadingBitmap);
                } else if (!TextUtils.isEmpty(infoItems3[5].text)) {
                    final ImageTask imageTask2 = new ImageTask();
                    imageTask2.imageUrl = infoItems3[5].text;
                    imageTask2.subDir = "postImage";
                    imageTask2.requestWidth = PostData2.thumbWidth;
                    imageTask2.requestHeight = PostData2.thumbHeight;
                    imageTask2.animate = true;
                    ImageManager.getInstance().display(imageTask2, sectionViewHolder3.thumbnail,
                            sectionViewHolder3.loadingView, this.loadingBitmap, this.errorBitmap);
                } else {
                    sectionViewHolder3.thumbnail.setImageBitmap(this.emptyBitmap);
                    sectionViewHolder3.thumbnail.setTag(null);
                }
            } else {
                sectionViewHolder3.thumbnail.setVisibility(View.GONE);
                sectionViewHolder3.loadingView.setVisibility(View.GONE);
                if (BitmapUtil.parseInt(postData2.getField("image_count"), 0) > 0) {
                    sectionViewHolder3.hasImageIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionViewHolder3.hasImageIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected final void onItemLoaded(final PostData2 postData2) {
        if (postData2.infoItems == null) {
            postData2.infoItems = postData2.getInfoItems();
        }
        super.onItemLoaded(postData2);
    }

    // Shrinks the number part of a price up to its first currency unit character.
    private static SpannableString buildPriceSpan(final String s) {
        // The price may contain HTML markup; the indices are taken on the rendered text.
        final SpannableString spannableString = new SpannableString(Html.fromHtml(s));
        int n;
        if (spannableString.toString().contains("元") && spannableString.toString().contains("万")) {
            final int index = spannableString.toString().indexOf("万");
            final int index2 = spannableString.toString().indexOf("元");
            // Both contains checks above already passed, so the 0 fallback here is never reached.
            if (index != -1 && index2 != -1) {
                n = ((index > index2) ? index2 : index);
            } else {
                n = 0;
            }
        } else if (spannableString.toString().contains("元") && spannableString.toString().contains("亿")) {
            final int index3 = spannableString.toString().indexOf("亿");
            final int index4 = spannableString.toString().indexOf("元");
            if (index3 != -1 && index4 != -1) {
                n = ((index3 > index4) ? index4 : index3);
            } else {
                n = 0;
            }
        } else if (spannableString.toString().contains("元")) {
            n = spannableString.toString().indexOf("元");
        } else if (spannableString.toString().contains("万")) {
            n = spannableString.toString().indexOf("万");
        } else if (spannableString.toString().contains("亿")) {
            n = spannableString.toString().indexOf("亿");
        } else {
            n = 0;
        }
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, n, 33);
        return spannableString;
    }

    /**
     * Returns the distance in whole metres, for example "1234米", or "" when latlng is empty,
     * "null", malformed, or the current location is unknown. Any parse or index error is caught
     * and also gives "".
     */
    private static String formatDistance(final PostData2 postData2) {
        final String field = postData2.getField("latlng");
        String s = "";
        if (!TextUtils.isEmpty(field)) {
            s = "";
            if (!field.equals("null")) {
                try {
                    final String[] split = field.split(",");
                    final double doubleValue = Double.valueOf(split[0]);
                    final double doubleValue2 = Double.valueOf(split[1]);
                    final LocationInfo b = AppDataUtil.getLocationInfo();
                    if (b != null) {
                        final float[] array = new float[1];
                        // The stored pair is passed straight through as "first,second", that is
                        // latitude then longitude, the order distanceBetween takes, and so is the
                        // current location.
                        Location.distanceBetween(b.getLatitude(), b.getLongitude(), doubleValue,
                                doubleValue2, array);
                        return (int) array[0] + "米";
                    }
                    s = "";
                } catch (Exception ex) {
                    s = "";
                }
            }
        }
        return s;
    }
}
