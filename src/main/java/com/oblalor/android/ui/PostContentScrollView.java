/*
 * Builds the post detail screen as a vertical stack of views inside this ScrollView, one view per
 * typed item in a bound vector. bindData stores the post and items and resets the per-post scroll
 * and description state. renderItems, or renderAt after it sets a gallery scroll index, clears the
 * inner LinearLayout and calls createItemView for each item in order. createItemView switches on
 * the item type to inflate and fill a layout, and records that type in lastItemType so the next
 * item can change its margins and dividers. Image loads, the price trend request and the click
 * listeners all take this view as their outer reference.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;
import com.oblalor.android.data.loader.MapLauncher;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.data.post.PostCacheListener;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.request.XiaoquPriceRequest;
import com.oblalor.android.response.XiaoquPriceResponse;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lifeservice.PriceItem;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;

import java.text.MessageFormat;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情页滚动视图容器，负责各类型子view的装配工作
 */
public class PostContentScrollView extends ScrollView implements PostCacheListener {
    /**
     * Read only by the price trend item (type 16) to show a picture count; when it is null or
     * empty the label shows "0".
     */
    Vector pictureList;
    /**
     * The single direct child of this ScrollView; renderItems empties it and appends each built
     * item view, so its vertical order is the order of the items vector.
     */
    private LinearLayout contentLayout;
    /**
     * Set by bindData and read by most item types without a null check, so it must be bound before
     * renderItems for any type other than -1 and 26.
     */
    PostData2 postInfo;
    /**
     * Each element is cast to ShareHelper in renderItems; a null element gives no view.
     */
    private Vector items;
    private LayoutInflater inflater;
    /**
     * The constructor casts the construction context to this type, so the view must be inflated
     * from a GJActivity or construction fails.
     */
    GJActivity activity;

    // 可以水平滚动的图片容器
    HorizontalScrollView imageScroll;
    /**
     * The row of gallery ImageViews inside imageScroll; addImageViews replaces all of its
     * children.
     */
    ViewGroup imageContainer;

    /**
     * Requested thumbnail width in pixels: the post_image_width dimension minus the image padding
     * on both sides, e.g. 120 - 2*5 = 110.
     */
    private int imageWidth;
    /**
     * Requested thumbnail height, derived like imageWidth from post_image_height minus padding on
     * both sides.
     */
    private int thumbSize;
    /**
     * Line cap for a collapsed expandable description (type 11) when its estimated line count goes
     * over this value.
     */
    private static int maxDescLines = 10;
    /**
     * 8dp converted to pixels (16px at density 2.0); used as the first gallery image's left margin
     * and every image's right margin.
     */
    int imageMargin;
    /**
     * Gallery index to scroll to once on the next render of the image-list gallery; set to -1
     * after use, to 0 by bindData, and to any index by renderAt.
     */
    int pendingScrollIndex;
    /**
     * Copied from postInfo at the start of every createItemView call, so every branch sees the
     * current post's category.
     */
    int categoryType;
    /**
     * Bound to the activity and post; builds the views for type -1's helper, the alternate
     * gallery, and the share or contact view of type 23.
     */
    private ShareHelper itemRenderer;
    /**
     * Stays -1 until setSourceType is called; 15 drops the bottom padding change and switches type
     * 25 to plain text, 16 hides one recommend header branch.
     */
    int sourceType = -1;
    /**
     * Whether the type-11 description is shown without a line cap; decided when a post's
     * description is first measured and reused while lastDescId still matches.
     */
    boolean descExpanded = true;
    /**
     * One listener shared by every description copy button; each button's tag carries the text to
     * copy.
     */
    private View.OnClickListener tagClickListener = new CopyTextClickListener(this);
    final GestureDetector gestureDetector = new GestureDetector(new ChartGestureListener(this));
    /**
     * Resolves the <img src> values in Html.fromHtml calls, where src holds a drawable id written
     * as a decimal string.
     */
    Html.ImageGetter imageGetter = new PostContentImageGetter(this);
    /**
     * When null, the price predict item (type 18) enqueues a request; once non-null, that item
     * binds the chart directly.
     */
    XiaoquPriceResponse trendData;
    /**
     * Chart width in pixels computed in bindTrendChart and handed to the chart data object.
     */
    private int contentWidth;
    /**
     * Numeric puid of the post whose description was last measured, or -1 for none; bindData
     * resets it so a new post is measured again.
     */
    private int lastDescId = -1;
    /**
     * Type of the item built just before the current one; renderItems does not reset it, so the
     * first item of a pass sees the last type of the previous pass.
     */
    private int lastItemType;
    /**
     * Position of the location item (type 2) in the current pass, or -1 before one is built; reset
     * at the start of each renderItems.
     */
    private int lastPosition = -1;

    /**
     * Creates the inner vertical layout and adds it as this ScrollView's only child, then reads
     * gallery sizes and builds the item renderer. postInfo is still null here, so the renderer is
     * attached again in bindData.
     */
    public PostContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        addView(contentLayout);
        inflater = LayoutInflater.from(context);
        activity = (GJActivity) context;
        Resources res = activity.getResources();
        int itemMargin = res.getDimensionPixelSize(DimenIds.post_image_padding);
        imageWidth = res.getDimensionPixelSize(com.oblalor.android.DimenIds.post_image_width) - itemMargin * 2;
        thumbSize = res.getDimensionPixelSize(com.oblalor.android.DimenIds.post_image_height) - itemMargin * 2;
        // applyDimension turns 8dp into pixels with the current display metrics.
        imageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, res.getDisplayMetrics());
        itemRenderer = new ShareHelper();
        // Attached with a null post at this point; bindData attaches it again with real data.
        itemRenderer.attach(activity, postInfo);
        // Registers the sharing helper with the application context, not the activity, so the
        // registration does not hold the activity.
        WeiboShare.registerApp(activity.getApplicationContext());
    }

    /**
     * 设置详情数据类型，可能为未知
     *
     * @param type 详情数据类型
     */
    public final void setSourceType(int type) {
        // Only stores the value; it takes effect on the next renderItems.
        sourceType = type;
    }

    /**
     * 更新数据，只是绑定，未显示，需要外部再调用renderAt或者renderItems进行真正的刷新
     *
     * @param data  数据对象
     * @param items 各个item项，每一项已经将其所代表的数据类型标注出来
     */
    public final void bindData(PostData2 data, Vector items) {
        // Binding alone changes nothing on screen; the views are rebuilt only by renderItems or
        // renderAt.
        postInfo = data;
        this.items = items;
        // 0 makes the next gallery render scroll to its first image once.
        pendingScrollIndex = 0;
        // Forces the expandable description of the new post to be measured again instead of
        // reusing the old expand state.
        lastDescId = -1;
        descExpanded = true;
        // Re-attaches the renderer so it builds its views from the newly bound post.
        itemRenderer.attach(activity, postInfo);
    }

    /**
     * 呈现数据，将绑定的数据显示在屏幕上
     */
    public final void renderItems() {
        // Does nothing while no items are bound, leaving any earlier views in place.
        if (items != null) {
            contentLayout.removeAllViews();
            // Adds 48dp of bottom padding (96px at density 2.0) unless the source type is 15; in
            // that case the padding is left as it was.
            if (sourceType != 15) {
                contentLayout.setPadding(0, 0, 0, DisplayUtil.dipToPx(48F));
            }
            // The location position is recorded again during this pass, so the old value must not
            // carry over.
            lastPosition = -1;
            for (int i = 0; i < items.size(); i++) {
                ShareHelper renderItem = (ShareHelper) items.get(i);
                // No view is reused: convertView is always null here, so each call inflates a
                // fresh layout.
                View view = createItemView(renderItem, null, contentLayout, i);
                // Items whose branch builds nothing are skipped, such as unknown types, a type-14
                // item without the status "102", or a type-20 item missing its fields.
                if (view != null) {
                    contentLayout.addView(view);
                }
            }
        }
    }

    /**
     * 创建并装配子项对应的view
     *
     * @param item        数据项描述
     * @param convertView 需要复用的旧view
     * @param parent      父容器
     * @param position    该项在列表中的位置
     * @return 一个装配好的View
     */
    private View createItemView(ShareHelper item, View convertView, ViewGroup parent, int position) {
        // Returns null for a null item, for unknown types, and wherever a branch decides to build
        // nothing. Every non-null item updates lastItemType on the way out, even when no view is
        // built, so later branches can depend on what came before.
        View view = null;
        if (item == null) {
            return view;
        }
        LayoutInflater inflater = this.inflater;
        if (postInfo != null) {
            // When no post is bound, categoryType keeps the value from the previous call.
            categoryType = postInfo.getCategoryId();
        }
        PostContentViewHolder viewHolder;
        switch (item.type) {
            case -1:
                // Type -1 is built entirely by the static ShareHelper helper.
                view = ShareHelper.createTextView(inflater, parent, item);
                break;
            // Type 0 is a text row with three layouts: a house price row with calculator and
            // refresh buttons, a label plus highlighted price plus remainder, or a plain
            // label-and-message line.
            case 0: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_text, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                viewHolder.title = (TextView) view
                    .findViewById(com.oblalor.android.ViewIds.text_price);
                viewHolder.tag = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_label);
                //价格计算器
                viewHolder.detailPrice = (TextView) view.findViewById(com.oblalor.android.ViewIds.btn_price_calculator);
                viewHolder.loadingView = view.findViewById(com.oblalor.android.ViewIds.btn_refresh);
                // Storing and then reading back the tag returns the same holder; every branch that
                // uses a holder follows this pattern.
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                viewHolder.subtitle.setLineSpacing(DisplayUtil.dipToPx(5.0f), 1.0f);
                // All optional parts start hidden; each branch below shows only the parts it
                // fills.
                viewHolder.tag.setVisibility(View.GONE);
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.detailPrice.setVisibility(View.GONE);
                viewHolder.loadingView.setVisibility(View.GONE);
                viewHolder.address = null;
                // With no title, the view is shown only when it has a message, and that message is
                // rendered as HTML.
                if (!TextUtils.isEmpty(item.title)) {
                    // The price row is used only when the house feature is on, the category is 7,
                    // the major category is 5, 3 or 1, and the title is exactly "housePrice".
                    if (GJApplication.houseFeatureEnabled && postInfo.getCategoryId() == 7
                        && (postInfo.getMajorCategory() == 5 || postInfo.getMajorCategory() == 3 || postInfo.getMajorCategory() == 1)
                        && "housePrice".equals(item.title)) {
                        viewHolder.subtitle.setText(ShareHelper.highlightPrice(item.message));
                        viewHolder.subtitle.setLineSpacing(0.0f, 1.0f);
                        try {
                            // The refresh button appears only for view flag 1 together with
                            // premier_status "102"; it stays visible even if the price parse below
                            // fails.
                            if (postInfo.getViewFlag() == 1
                                && "102".equals(postInfo.getField("premier_status"))) {
                                viewHolder.loadingView.setVisibility(View.VISIBLE);
                                viewHolder.loadingView.setOnClickListener(new RefreshClickListener(this));
                            }
                            // The unit price is the text between the first '>' and the first '万'.
                            // For example "<b>350 万" gives "350 ", spaces are removed and it
                            // parses as 350.0. A missing marker makes substring throw, and the
                            // catch leaves the calculator hidden.
                            String tempUnitPrice = item.message.substring(item.message.indexOf(">") + 1,
                                item.message.indexOf("万"));
                            float unitPrice = Float.parseFloat(tempUnitPrice.replaceAll(" ", ""));
                            // Made visible only after the parse succeeds, so a price that cannot
                            // be parsed never shows the calculator.
                            viewHolder.detailPrice.setVisibility(View.VISIBLE);
                            viewHolder.detailPrice
                                .setOnClickListener(new CalculatorClickListener(
                                    PostContentScrollView.this, unitPrice));
                        } catch (Exception e) {
                            // 价格无法解析时不显示计算器
                        }
                    } else {
                        // Fallback layout: the title as a colored label, two non-breaking spaces,
                        // then the message as HTML.
                        String titleStr = "<font color='#7f7f7f'>" + item.title
                            + ":</FONT>&nbsp;&nbsp;" + item.message;
                        // A message that contains the highlight font tag is split into a label,
                        // the highlighted price and the trailing text.
                        if (!TextUtils.isEmpty(item.message)
                            && item.message.contains("<font color='#FF5500'>")) {
                            try {
                                // 22为"<font color='#FF5500'>"的长度
                                int firstIndex = 22;
                                // With no closing tag this is -1 and substring throws; the catch
                                // then falls back to the combined single-line form.
                                int endIndex = item.message.indexOf("</font>");
                                String subMessage = item.message.substring(firstIndex,
                                    endIndex);
                                String titleHtml = "<font color='#7f7f7f'>" + item.title
                                    + ":</FONT>&nbsp;&nbsp;";
                                viewHolder.tag.setText(Html.fromHtml(titleHtml));
                                viewHolder.tag.setVisibility(View.VISIBLE);
                                viewHolder.title.setText(ShareHelper
                                    .highlightPrice("<font color='#FF5500'>"
                                        + subMessage + "</font>"));
                                viewHolder.title.setVisibility(View.VISIBLE);
                                String message = item.message
                                    .substring(endIndex + "</font>".length());
                                viewHolder.subtitle.setText(message);
                            } catch (Exception e) {
                                viewHolder.subtitle.setText(Html.fromHtml(titleStr));
                            }
                        } else {
                            viewHolder.subtitle.setText(Html.fromHtml(titleStr));
                        }
                    }
                } else {
                    // An empty or null message hides the whole row.
                    if (item.message != null && !"".equals(item.message)) {
                        view.setVisibility(View.VISIBLE);
                        viewHolder.subtitle.setText(Html.fromHtml(item.message));
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Type 1 is the owner row: a title and an optional monthly price, the view count, and
            // a divider whose visibility depends on category and images.
            case 1: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_owner, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                viewHolder.price = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_monthly_price);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                viewHolder.address = null;
                // The split is at the last '/': "3 rooms/2000" shows "3 rooms" with the price
                // "2000"; with no slash the whole message is shown and the price view is hidden.
                int index = item.message.lastIndexOf("/");
                if (index >= 0) {
                    String title = item.message.substring(0, index);
                    String price = item.message.substring(index + 1);
                    viewHolder.subtitle.setText(title);
                    viewHolder.price.setText(price);
                    viewHolder.price.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.subtitle.setText(item.message);
                    viewHolder.price.setVisibility(View.GONE);
                }
                if (postInfo != null) {
                    TextView tvViewNumber = (TextView) view
                        .findViewById(com.oblalor.android.ViewIds.text_view_times);
                    String count = postInfo.getField("view_times");
                    // The view count line is hidden when the post has no "view_times" value.
                    if (TextUtils.isEmpty(count)) {
                        tvViewNumber.setVisibility(View.GONE);
                    } else {
                        tvViewNumber.setText("浏览次数 : " + count);
                        tvViewNumber.setVisibility(View.VISIBLE);
                    }
                }
                // image_count falls back to 0 when missing or not numeric.
                int imageCount = BitmapUtil.parseInt(postInfo.getField("image_count"), 0);
                boolean hasImage = imageCount > 0;
                // For categories 6, 7 and 1 with the house feature on, the divider is always
                // shown; otherwise it is hidden only when the post has images.
                if (GJApplication.houseFeatureEnabled
                    && (categoryType == 6 || categoryType == 7 || categoryType == 1)) {
                    view.findViewById(com.oblalor.android.ViewIds.owner_divider).setVisibility(View.VISIBLE);
                } else if (hasImage) {
                    view.findViewById(com.oblalor.android.ViewIds.owner_divider).setVisibility(View.GONE);
                } else {
                    view.findViewById(com.oblalor.android.ViewIds.owner_divider).setVisibility(View.VISIBLE);
                }
                break;
            }
            // Type 2 is the location row: an address label, a map icon shown only for valid
            // coordinates, and a static map image request when the network is up.
            case 2: {
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_location, parent, false);
                View mapLinearLayout = view.findViewById(com.oblalor.android.ViewIds.layout_map);
                String locationAddre = "<font color='#7f7f7f'>" + item.title
                    + ":</FONT>&nbsp&nbsp<font color='#404040' size='0.5'>" + item.message
                    + "</FONT>";
                TextView tvLocationAddre = (TextView) view
                    .findViewById(com.oblalor.android.ViewIds.text_location);
                tvLocationAddre.setText(Html.fromHtml(locationAddre));
                // The layout was inflated against a LinearLayout parent without attaching, so its
                // params are LinearLayout params and can be changed before the view is added.
                LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
                mapParams.bottomMargin = 0;
                ImageView ivMapsImage = (ImageView) view.findViewById(com.oblalor.android.ViewIds.image_map);
                ImageView ivMapsIcon = (ImageView) view.findViewById(com.oblalor.android.ViewIds.icon_map);
                String latlng = postInfo.getLatLng();
                // The rotated coordinate string is used both for the validity check and as the map
                // center and marker.
                String latlngTemp = MapLauncher.rotateCoordinate(latlng);
                // Both branches set a zero top margin; only the top divider differs, and it is
                // hidden when the house feature is on and the previous item was not type 0.
                boolean isFXPost = GJApplication.houseFeatureEnabled && lastItemType != 0;
                if (isFXPost) {
                    mapParams.topMargin = 0;
                    view.findViewById(com.oblalor.android.ViewIds.top_divider).setVisibility(View.GONE);
                } else {
                    mapParams.topMargin = 0;
                    view.findViewById(com.oblalor.android.ViewIds.top_divider).setVisibility(View.VISIBLE);
                }
                boolean mapEnable = false;
                // A coordinate needs a comma with text on both sides: "39.9,116.4" passes, while
                // ",116.4" or a string without a comma hides the icon and pulls the bottom margin
                // to -8px.
                if (latlngTemp == null || TextUtils.isEmpty(latlngTemp) || latlngTemp.length() == 0 || !latlngTemp.contains(",")) {
                    ivMapsIcon.setVisibility(View.GONE);
                    mapParams.bottomMargin = -8;
                } else {
                    String[] latlngs = latlngTemp.split(",");
                    if (latlngs == null || latlngs.length < 2 || TextUtils.isEmpty(latlngs[0]) || TextUtils.isEmpty(latlngs[1])) {
                        ivMapsIcon.setVisibility(View.GONE);
                        mapParams.bottomMargin = -8;
                    } else {
                        mapEnable = true;
                        ivMapsIcon.setVisibility(View.VISIBLE);
                    }
                }
                // The map image starts hidden whether or not a map is requested below.
                ivMapsImage.setVisibility(View.GONE);
                // Recorded for the house-list link item (type 20), which compares its own position
                // against this one.
                lastPosition = position;
                // 有坐标的帖子才可以点击
                if (mapEnable) {
                    // Only posts with valid coordinates get the map click handler.
                    mapLinearLayout.setOnClickListener(new MapLocateClickListener(this));
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // The map width is the screen's short side minus the map margin on each
                        // side, e.g. 720 - 2*16 = 688px; the height is the map_image_height
                        // dimension.
                        int width = (int) (GJApplication.getScreenShortSide() - activity
                            .getResources().getDimension(DimenIds.map_image_margin) * 2);
                        int height = (int) activity.getResources().getDimension(
                            DimenIds.map_image_height);
                        ImageTask task = new ImageTask();
                        // {2} appears twice, so the same coordinate string is both the map center
                        // and the marker position.
                        task.imageUrl = MessageFormat
                            .format(
                                "http://api.map.baidu.com/staticimage?width={0}&height={1}&zoom=15&center={2}&markers={2}&markerStyles=m,A,0xFF0000",
                                String.valueOf(width), String.valueOf(height),
                                latlngTemp);
                        task.requestWidth = width;
                        task.requestHeight = height;
                        ImageManager.getInstance().display(task, ivMapsImage, null,
                            null);
                    }
                }
                break;
            }
            // Type 3 is the contact row; its refresh and more buttons exist only when the host
            // activity is a PostContentActivity and are hidden for any other host.
            case 3: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_contact, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                viewHolder.address = (TextView) view
                    .findViewById(com.oblalor.android.ViewIds.text_address);
                viewHolder.detailPrice = (TextView) view.findViewById(com.oblalor.android.ViewIds.btn_contact_refresh);
                viewHolder.detailArea = (TextView) view.findViewById(com.oblalor.android.ViewIds.btn_contact_more);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                String contactTitle = item.title + ":";
                String contactAddress = item.message;
                viewHolder.subtitle.setText(contactTitle);
                viewHolder.address.setText(contactAddress);
                if (activity instanceof PostContentActivity) {
                    viewHolder.detailPrice.setVisibility(View.VISIBLE);
                    viewHolder.detailArea.setVisibility(View.VISIBLE);
                    viewHolder.detailPrice
                        .setOnClickListener(new PostContentRefreshClickListener(this));
                    viewHolder
                        .detailArea
                        .setOnClickListener(new PostContentClickListener(this));
                } else {
                    viewHolder.detailPrice.setVisibility(View.GONE);
                    viewHolder.detailArea.setVisibility(View.GONE);
                }
                break;
            }
            // Type 4 is a detail row: a colored "title:" label before the message when there is a
            // title, otherwise the raw message as plain text.
            case 4: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_house_info, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                // 细节信息
                if (!TextUtils.isEmpty(item.title)) {
                    String houseInfoString = "<font color='#7f7f7f'>"
                        + item.title + ":</FONT>&nbsp&nbsp<font color='#404040' size='0.5'>"
                        + item.message
                        + "</FONT>";
                    Spanned houseInfo = Html.fromHtml(houseInfoString);
                    viewHolder.subtitle.setText(houseInfo);
                } else {
                    viewHolder.subtitle.setText(item.message);
                }
                break;
            }
            case 5: {
                // Java precedence groups this as (both features off) OR (category not 6, 7 or 1);
                // if neither holds, the renderer builds the gallery instead.
                if (!GJApplication.houseFeatureEnabled && !GJApplication.messageFeatureEnabled || categoryType != 6
                    && categoryType != 7
                    && categoryType != 1) {
                    // ownerType 201 uses a one-thumbnail gallery: it creates image_count image
                    // views but loads only the first one, from ThumbImageUrls.
                    if (BitmapUtil.parseInt(postInfo.getRawValue("ownerType"), 0) == 201) {
                        final int count = BitmapUtil.parseInt(
                            postInfo.getRawValue("image_count"), 0);
                        // The gallery is inflated only once per view instance; later renders
                        // return the stored scroll view and do not refill it in this branch.
                        if (imageScroll == null) {
                            view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_gallery, parent, false);
                            imageScroll = (HorizontalScrollView) view
                                .findViewById(com.oblalor.android.ViewIds.scroll_images);
                            imageContainer = (ViewGroup) imageScroll.findViewById(com.oblalor.android.ViewIds.layout_images);
                            // A negative count is clamped to 0, so no image views are created for
                            // it.
                            addImageViews(count < 0 ? 0 : count);
                            if (count > 0) {
                                String filed = postInfo
                                    .getRawValue("ThumbImageUrls");
                                ImageView imageView = (ImageView) imageContainer
                                    .getChildAt(0);
                                ImageTask task = new ImageTask();
                                task.imageUrl = BitmapUtil.getSizedImageUrl(filed, imageWidth, thumbSize);
                                task.subDir = "postImage";
                                ImageManager.getInstance().display(task, imageView,
                                    com.oblalor.android.DrawableIds.post_image_loading, com.oblalor.android.DrawableIds.post_image_failed);
                            }
                        } else {
                            view = imageScroll;
                        }
                    } else {
                        // Otherwise every thumbnail URL is loaded. Relative URLs get the image
                        // host prepended to form the list that is passed to each image's click
                        // listener, while the thumbnails are requested from the original strings.
                        String[] imageUrls = postInfo.getThumbUrls();
                        Vector bigImageUrls = new Vector();
                        String smallImageUrl;
                        for (String imageUrl : imageUrls) {
                            if (!imageUrl.startsWith("http://")) {
                                smallImageUrl = "http://image.static.example/" + imageUrl;
                            } else {
                                smallImageUrl = imageUrl;
                            }
                            bigImageUrls.add(smallImageUrl);
                        }
                        // With no thumbnails the view stays null and the gallery item is skipped.
                        if (imageUrls.length > 0) {
                            if (imageScroll == null) {
                                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_gallery, parent, false);
                                imageScroll = (HorizontalScrollView) view.findViewById(com.oblalor.android.ViewIds.scroll_images);
                                imageContainer = (ViewGroup) imageScroll.findViewById(com.oblalor.android.ViewIds.layout_images);
                                addImageViews(imageUrls.length);
                            } else {
                                view = imageScroll;
                            }
                            if (imageUrls.length > 0) {
                                // Rebuilds the image views when a reused gallery holds a different
                                // number of children than there are URLs.
                                if (imageUrls.length != imageContainer.getChildCount()) {
                                    addImageViews(imageUrls.length);
                                }
                                for (int j = 0; j < imageUrls.length; j++) {
                                    ImageView imageView = (ImageView) imageContainer.getChildAt(j);
                                    ImageTask task = new ImageTask();
                                    task.imageUrl = BitmapUtil.getSizedImageUrl(imageUrls[j], imageWidth, thumbSize);
                                    task.subDir = "postImage";
                                    ImageManager.getInstance().display(task, imageView, com.oblalor.android.DrawableIds.post_image_loading, com.oblalor.android.DrawableIds.post_image_failed);
                                    // Each image's click listener gets its index and the full URL
                                    // list, so it knows which picture was tapped.
                                    imageView.setOnClickListener(new ImageItemClickListener(this, j, bigImageUrls));
                                }
                            }
                            // Posting defers the scroll until after layout. Setting -1 first keeps
                            // later renders from scrolling again; e.g. renderAt(3) scrolls to
                            // image 3 once, and the next plain renderItems leaves the position
                            // alone.
                            if (pendingScrollIndex >= 0) {
                                int scrollIndex = pendingScrollIndex;
                                pendingScrollIndex = -1;
                                imageContainer.post(new ScrollToPositionRunnable(this, scrollIndex));
                            }
                        }
                    }
                } else {
                    view = itemRenderer.createGalleryView(inflater, parent);
                }
                break;
            }
            // Type 10 is a description row whose copy button carries the raw message (before HTML
            // rendering) in its tag for the shared copy listener.
            case 10: {
                // 描述内容
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_description, parent, false);
                TextView descriptionContent = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                if (!TextUtils.isEmpty(item.title)) {
                    descriptionContent.setText(Html
                        .fromHtml("<font color='#7f7f7f'>" + item.title
                            + ":</FONT>&nbsp;&nbsp;" + item.message));
                } else {
                    descriptionContent.setText(Html.fromHtml(item.message));
                }
                View tagLayoutView = view.findViewById(com.oblalor.android.ViewIds.btn_copy);
                tagLayoutView.setTag(item.message);
                tagLayoutView.setOnClickListener(tagClickListener);
                break;
            }
            // Type 11 is an expandable description: for house category 7 a long text is capped at
            // maxDescLines with the expand divider shown, and the expand button's listener gets
            // this holder.
            case 11: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_expandable_desc, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                viewHolder.divider = view.findViewById(com.oblalor.android.ViewIds.expand_divider);
                view.findViewById(com.oblalor.android.ViewIds.btn_expand).setOnClickListener(new ExpandableDescriptionListener(this, viewHolder));
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                viewHolder.address = null;
                // A null or empty message becomes "", so the trim and the width measurement below
                // never see null.
                String descContent = TextUtils.isEmpty(item.message) ? "" : item.message.trim();
                // 控制详情显示行数及是否显示展开/收起
                if (GJApplication.houseFeatureEnabled
                    && postInfo.getCategoryId() == 7) {
                    // A puid that is not numeric gives -1, and then neither branch below runs, so
                    // no line cap is applied.
                    int postContentId = BitmapUtil.parseInt(postInfo.getPuid(), -1);
                    // Same post as last measured: keep the earlier decision instead of measuring
                    // again, so a render after a toggle keeps the chosen state.
                    if (postContentId != -1 && postContentId == lastDescId) {
                        if (descExpanded){
                            // 100 * 100 = 10000 lines, which in practice removes the cap.
                            viewHolder.subtitle.setMaxLines(100 * 100);
                            viewHolder.divider.setVisibility(View.GONE);
                        } else {
                            viewHolder.subtitle.setMaxLines(maxDescLines);
                            viewHolder.divider.setVisibility(View.VISIBLE);
                        }
                    } else if (postContentId != -1) {
                        if (postContentId != lastDescId) {
                            // The line count is estimated as text width divided by available width
                            // (short side minus 32dp), rounded up: width 2500 over 688 gives 3
                            // remainder 436, so 4 lines. The measured string is the raw message,
                            // markup included.
                            int width = (int) viewHolder.subtitle.getPaint()
                                .measureText(descContent);
                            int screenTextWith = GJApplication.getScreenShortSide()
                                - DisplayUtil.dipToPx(32F);
                            int lineCount = width % screenTextWith == 0 ? width
                                / screenTextWith : width / screenTextWith + 1;
                            // More than maxDescLines estimated lines starts collapsed; otherwise
                            // the max lines setting is left as inflated.
                            if (lineCount > maxDescLines) {
                                viewHolder.subtitle.setMaxLines(maxDescLines);
                                viewHolder.divider.setVisibility(View.VISIBLE);
                                descExpanded = false;
                            } else {
                                viewHolder.divider.setVisibility(View.GONE);
                                descExpanded = true;
                            }
                            // Remembers which post was measured so re-renders of the same post
                            // skip the measurement.
                            lastDescId = BitmapUtil.parseInt(postInfo.getPuid(), -1);
                        }
                    }
                } else {
                    // Outside house category 7 no cap is applied and the expand divider is hidden.
                    viewHolder.divider.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.title)) {
                    String combine = "<font color='#7f7f7f'>" + item.title
                        + ":</FONT>&nbsp;&nbsp;" + descContent;
                    viewHolder.subtitle.setText(Html.fromHtml((combine)));
                } else {
                    viewHolder.subtitle.setText(Html.fromHtml(descContent));
                }
                break;
            }
            // Type 12 shows only the item title; the message is not used.
            case 12: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_buyer, parent, false);
                viewHolder.subtitle = (TextView) view
                    .findViewById(com.oblalor.android.ViewIds.text_buyer);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                viewHolder.subtitle.setText(item.title);
                break;
            }
            case 14:
                // Type 14 is built only when premier_status is "102"; otherwise the view stays
                // null and the item is skipped.
                if ("102".equals(postInfo.getField("premier_status"))) {
                    viewHolder = new PostContentViewHolder(this, (byte) 0);
                    view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_verified, parent, false);
                    viewHolder.subtitle = (TextView) view
                        .findViewById(com.oblalor.android.ViewIds.text_content);
                    view.setTag(viewHolder);
                    viewHolder = (PostContentViewHolder) view.getTag();
                    if (!TextUtils.isEmpty(item.title)) {
                        viewHolder.subtitle.setText(Html
                            .fromHtml("<font color='#7f7f7f'>" + item.title
                                + ":</FONT>&nbsp;&nbsp;"));
                        // Inserts the verified icon inline through imageGetter, between the label
                        // and the message.
                        viewHolder.subtitle.append(Html.fromHtml("<img src='"
                            + DrawableIds.icon_verified
                            + "'/>", imageGetter, null));

                        viewHolder.subtitle.append(Html
                            .fromHtml("&nbsp;&nbsp;" + item.message));
                    } else {
                        viewHolder.subtitle.setText(Html.fromHtml(item.message));
                    }
                }
                break;

            // Type 16 is the price trend summary: an optional thumbnail with a picture count, the
            // average price, and the month-on-month change with an up or down icon.
            case 16: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_price_trend, parent, false);
                viewHolder.imageContainer = (RelativeLayout) view
                    .findViewById(com.oblalor.android.ViewIds.layout_thumb);
                viewHolder.image = (ImageView) view.findViewById(com.oblalor.android.ViewIds.image_thumb);
                viewHolder.label = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_image_count);
                viewHolder.phone = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_avg_price);
                viewHolder.time = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_price_change);
                view.setTag(viewHolder);

                viewHolder = (PostContentViewHolder) view.getTag();
                String thumbImage = postInfo.getField("thumb_image");
                if (thumbImage != null && thumbImage.length() > 0) {
                    if (!thumbImage.startsWith("http://")) {
                        thumbImage = "http://image.static.example/" + thumbImage;
                    }
                    ImageTask task = new ImageTask();
                    task.imageUrl = BitmapUtil.getSizedImageUrl(thumbImage, imageWidth, thumbSize);
                    task.subDir = "postImage";
                    ImageManager
                        .getInstance()
                        .display(task, viewHolder.image, com.oblalor.android.DrawableIds.post_image_loading,
                            com.oblalor.android.DrawableIds.post_image_failed);
                    viewHolder.imageContainer
                        .setOnClickListener(new FirstImageClickListener(this));
                    if (pictureList != null && pictureList.size() > 0) {
                        viewHolder.label.setText(pictureList.size() + "");
                    } else {
                        viewHolder.label.setText("0");
                    }
                } else {
                    // Without a thumbnail the whole image block is hidden, including its click
                    // target.
                    viewHolder.imageContainer.setVisibility(View.GONE);
                }
                String indicator = "<font color='#7f7f7f'>" + item.title
                    + "</font>&nbsp;&nbsp;";
                viewHolder.phone.setText(Html.fromHtml(indicator));
                String price = postInfo.getField("avg_price")
                    + "元/㎡";
                String subIndicator = "<font color='#FF5500'>" + price
                    + "</font>&nbsp;&nbsp;";
                viewHolder.phone.append(Html.fromHtml(subIndicator));

                viewHolder.time
                    .setText(Html
                        .fromHtml("<font color='#7f7f7f'>环比上月:</font>&nbsp;&nbsp;"));

                String avgPriceChange = postInfo.getField("avg_price_change");
                // The change is formatted first. A leading '-' picks the down icon and drops the
                // sign, e.g. "-2.5%" shows the icon and "2.5%"; any other value shows the up icon
                // and the value as is.
                avgPriceChange = BitmapUtil.formatRatio(avgPriceChange);
                String avgPriceChangeString = "";
                if (avgPriceChange != null) {
                    if (avgPriceChange.startsWith("-")) {  // 降价
                        viewHolder.time.append(Html.fromHtml("<img src='"
                            + DrawableIds.icon_price_down
                            + "'/>", imageGetter, null));
                        avgPriceChangeString = "<font color='#404040'>"
                            + avgPriceChange.substring(1);
                    } else {  // 涨价
                        viewHolder.time.append(Html.fromHtml("<img src='"
                            + DrawableIds.icon_price_up
                            + "'/>", imageGetter, null));
                        avgPriceChangeString = "<font color='#FF5500'>"
                            + avgPriceChange;
                    }
                }
                // When the formatted change is null, an empty string is appended and only the
                // label remains.
                viewHolder.time.append(Html.fromHtml(avgPriceChangeString));
                break;
            }
            // Type 17 shows "title  message套" when there is a title, otherwise the message as
            // HTML; tapping it starts a city filter for this item.
            case 17: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_house_count, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                if (!TextUtils.isEmpty(item.title)) {
                    String countText = "<font color='#7f7f7f'>" + item.title
                        + "</font>&nbsp;&nbsp;" + item.message + "套";
                    viewHolder.subtitle.setText(Html.fromHtml(countText));
                } else {
                    viewHolder.subtitle.setText(Html.fromHtml(item.message));
                }
                view.setOnClickListener(new CityFilterClickListener(this, item));
                break;
            }
            // Type 18 is the price predict row: the community name plus the item title, the
            // estimated unit price and its monthly change, and a chart filled from trendData.
            case 18: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_price_predict, parent, false);
                viewHolder.callText = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_trend_title);
                viewHolder.contactText = (TextView) view
                    .findViewById(com.oblalor.android.ViewIds.text_trend_price);
                viewHolder.webView = (WebView) view.findViewById(com.oblalor.android.ViewIds.webview_trend);
                view.setTag(viewHolder);

                viewHolder = (PostContentViewHolder) view.getTag();
                viewHolder.callText.setText(postInfo.getField("name") + item.title);
                viewHolder.contactText.setText(Html
                    .fromHtml("<font color='#7f7f7f'>评估单价:</font>&nbsp;&nbsp;"));
                String avgPrice = postInfo.getField("avg_price")
                    + "元/㎡";
                String subTitle = "<font color='#FF5500'>" + avgPrice
                    + "</font>&nbsp;&nbsp;";

                viewHolder.contactText.append(Html.fromHtml(subTitle));

                viewHolder.contactText.append(Html
                    .fromHtml("<font color='#7f7f7f'>环比上月</font>&nbsp;&nbsp;"));

                String avgPriceChange_2 = postInfo.getField("avg_price_change");
                avgPriceChange_2 = BitmapUtil.formatRatio(avgPriceChange_2);
                String changeText = "";
                if (avgPriceChange_2 != null) {
                    if (avgPriceChange_2.startsWith("-")) {  // 降价
                        viewHolder.contactText.append(Html.fromHtml("<img src='"
                            + DrawableIds.icon_price_down + "'/>", imageGetter, null));
                        changeText = "<font color='#404040'>"
                            + avgPriceChange_2.substring(1);
                    } else {  // 涨价
                        viewHolder.contactText.append(Html.fromHtml("<img src='"
                            + DrawableIds.icon_price_up + "'/>", imageGetter, null));
                        changeText = "<font color='#FF5500'>" + avgPriceChange_2;
                    }
                }

                viewHolder.contactText.append(Html.fromHtml(changeText));

                // Without data, a request is queued and the callback receives this holder so the
                // chart can be bound when the response arrives; once trendData is set, the chart
                // is bound at once.
                if (trendData == null) {
                    XiaoquPriceRequest request = new XiaoquPriceRequest();
                    request.cityId = postInfo.getField("city");
                    request.xiaoquPinyin = postInfo.getField("pinyin");
                    request.listener = new DetailLoadCallback(this,
                        XiaoquPriceResponse.class, viewHolder);
                    RequestQueue.getInstance().enqueue(request);
                } else {
                    bindTrendChart(viewHolder);
                }
                break;
            }
            // Type 19 is a price list parsed from the message; a null or empty list shows the
            // title with a no-data text instead.
            case 19: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_price_list, parent, false);
                viewHolder.subtitle = (TextView) view
                    .findViewById(com.oblalor.android.ViewIds.text_content);
                viewHolder.extraContainer = (LinearLayout) view
                    .findViewById(com.oblalor.android.ViewIds.layout_price_list);
                viewHolder.spacer = view
                    .findViewById(com.oblalor.android.ViewIds.expand_divider);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                Vector priceDatas = PostData2.parsePriceList(item.message);
                if (priceDatas != null) {
                    // Up to six price entries are shown as rows; with more than six, the expand
                    // button receives the full list to show the rest.
                    if (priceDatas.size() > 0) {
                        viewHolder.subtitle.setText(Html.fromHtml("<font color='#7f7f7f'>"
                            + item.title + "</font>"));
                        viewHolder.spacer.setVisibility(priceDatas.size() > 6 ? View.VISIBLE : View.GONE);
                        for (int j = 0; j < Math.min(6, priceDatas.size()); j++) {
                            PriceItem data = (PriceItem) priceDatas.get(j);
                            // Rows are inflated with no parent, so they take default layout params
                            // when added to the container.
                            View child = inflater.inflate(
                                com.oblalor.android.LayoutIds.item_price_row, null, false);
                            ((TextView) child.findViewById(com.oblalor.android.ViewIds.text_content))
                                .setText(data.name);
                            // A missing price, whether null, empty or the literal "null" in any
                            // case, is shown as 0.
                            if (data.price == null || "".equals(data.price) || "null".equalsIgnoreCase(data.price)) {
                                ((TextView) child.findViewById(com.oblalor.android.ViewIds.text_price_value)).setText(0 + "￥");
                            } else {
                                ((TextView) child.findViewById(com.oblalor.android.ViewIds.text_price_value)).setText(data.price + "￥");
                            }
                            viewHolder.extraContainer.addView(child);
                        }
                        // Only lists longer than six rows get an expand handler; it receives the
                        // full list and the inflater to add the remaining rows.
                        if (priceDatas.size() > 6) {
                            view.findViewById(com.oblalor.android.ViewIds.btn_expand)
                                .setOnClickListener(
                                    new ExpandClickListener(PostContentScrollView.this, viewHolder,
                                        priceDatas, inflater));
                        }
                    } else {
                        viewHolder.spacer.setVisibility(View.GONE);
                        String content = "<font color='#7f7f7f'>"
                            + item.title + ":</FONT>&nbsp;&nbsp;暂时没有数据";
                        viewHolder.subtitle.setText(Html.fromHtml(content));
                    }
                } else {
                    String content = "<font color='#7f7f7f'>"
                        + item.title + ":</FONT>&nbsp;&nbsp;暂时没有数据";
                    viewHolder.subtitle.setText(Html.fromHtml(content));
                }
                break;
            }
            // Type 20 links to the community's house list and is built only when domain, pinyin
            // and a numeric major_category are all present; otherwise no view is returned.
            case 20: {
                String domain = postInfo.getField("domain");
                String pinyin = postInfo.getField("pinyin");
                String nums = postInfo.getField("xiaoqu_house_num");
                int majorCategory = BitmapUtil.parseInt(postInfo.getField("major_category"), -1);
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(pinyin) && majorCategory != -1) {
                    view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_link, parent, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.bottomMargin = 0;
                    if (position == (lastPosition - 1)) {
                        params.topMargin = 0;
                    }
                    // A positive numeric count shows "title12套" for "12"; any other non-empty
                    // value except exactly "0" (such as "00" or "many") shows the title alone;
                    // null, empty or "0" hides the link.
                    if (nums != null && nums.matches("[0-9]+") && Integer.valueOf(nums).intValue() > 0) {
                        view.setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(com.oblalor.android.ViewIds.text_link)).setText(item.title + nums + "套");
                    } else if (nums != null && !TextUtils.isEmpty(nums) && (nums == null || !nums.matches("[0-9]+") || !"0".equals(nums))) {
                        view.setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(com.oblalor.android.ViewIds.text_link)).setText(item.title);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(new HouseListCategoryClickListener(this, majorCategory, item, domain, pinyin));
                }

                break;
            }
            // Type 21 is the nearby listings link; it is shown only when nearby_recommend is
            // non-empty and not "0".
            case 21: {
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_link, parent, false);
                String houseListPostDomain = postInfo.getField("domain");
                String houseListPostPinyin = postInfo.getField("pinyin");
                String saleAgentNums = postInfo.getField("nearby_recommend");
                String houseCount = postInfo.getField("xiaoqu_house_num");
                int houseListMajorCategory = BitmapUtil.parseInt(postInfo.getField("major_category"), -1);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // With the house feature on, an 8px top margin and a divider are used after a type
                // 0 or 2 item, or when the community house count is missing or exactly "0";
                // otherwise the link sits flush with no divider.
                if (GJApplication.houseFeatureEnabled && (lastItemType == 0 || lastItemType == 2 || houseCount == null || TextUtils.isEmpty(houseCount) || (houseCount != null && houseCount.matches("[0-9]+") && "0".equals(houseCount)))) {
                    params.topMargin = 8;
                    view.findViewById(com.oblalor.android.ViewIds.top_divider).setVisibility(View.VISIBLE);
                } else {
                    params.topMargin = 0;
                    view.findViewById(com.oblalor.android.ViewIds.top_divider).setVisibility(View.GONE);
                }
                if (saleAgentNums != null && !TextUtils.isEmpty(saleAgentNums) && (saleAgentNums == null || !saleAgentNums.equals("0"))) {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(com.oblalor.android.ViewIds.text_link)).setText(item.title);
                } else {
                    view.setVisibility(View.GONE);
                }
                view.setOnClickListener(new HouseListPostClickListener(this, item));

                break;
            }

            // Type 22 shows only the highlighted title followed by a colon; the message is not
            // used.
            case 22: {
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_text, parent, false);
                viewHolder.subtitle = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                view.setTag(viewHolder);
                viewHolder = (PostContentViewHolder) view.getTag();
                if (!TextUtils.isEmpty(item.title)) {
                    String title = "<font color='#FF5500'>" + item.title
                        + ":</font>";
                    viewHolder.subtitle.setText(Html.fromHtml(title));
                }
                break;
            }
            // With the house feature on, type 23 becomes the share view; otherwise it becomes the
            // contact view.
            case 23:
                if (GJApplication.houseFeatureEnabled) {
                    view = itemRenderer.createShareView(inflater, parent, item);
                } else {
                    view = itemRenderer.createContactView(inflater, parent, item);
                }
                break;
            // Type 24 marks community labels: the comma-separated "peizhi" values are matched
            // against view tags in the inflated layout, and each matching TextView gets the
            // checked icon.
            case 24: {
                // 小区标签
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_xiaoqu_labels, parent, false);
                String label = postInfo.getField("peizhi");
                if (!TextUtils.isEmpty(label)) {
                    String[] labels = label.split(",");
                    for (String tag : labels) {
                        View v = view.findViewWithTag(tag);
                        // Tags with no matching view return null and fail the instanceof check, so
                        // unknown labels are ignored.
                        if (v instanceof TextView) {
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(com.oblalor.android.DrawableIds.icon_label_checked), null,
                                null, null);
                        }
                    }
                }
                break;
            }
            case 25: {
                // Source type 15 shows a plain label-and-message line with no click handler.
                if (sourceType == 15) {
                    view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_text, parent, false);
                    TextView tvInfo = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_content);
                    String infoHtml = "<font color=\"#808080\">" + item.title + ":</font>&nbsp;&nbsp;"
                        + item.message;
                    tvInfo.setText(Html.fromHtml(infoHtml));
                } else {
                    String commnunityPinyin = postInfo.getField("pinyin");
                    // The domain falls back to the city field when it is empty; without both
                    // pinyin and a domain no view is built.
                    String commnunityDomain = TextUtils.isEmpty(postInfo
                        .getField("domain")) ? postInfo.getField("city") : postInfo
                        .getField("domain");
                    if (!TextUtils.isEmpty(commnunityPinyin)
                        && !TextUtils.isEmpty(commnunityDomain)) {
                        view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_link, parent, false);
                        TextView tvInfo = (TextView) view.findViewById(com.oblalor.android.ViewIds.text_link);
                        String infoHtml = "<font color=\"#808080\">" + item.title + "：</font>" + item.message;
                        tvInfo.setText(Html.fromHtml(infoHtml));
                        view.setOnClickListener(new CommunityClassifyClickListener(this, commnunityDomain, commnunityPinyin));
                    }
                }
                break;
            }
            // Type 26 is a fixed calculator entry whose only behavior is its click listener.
            case 26:
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_calculator, parent, false);
                view.setOnClickListener(new PriceListClickListener(this));
                break;
            // Type 27 is the recommendation block: a header chosen from the data, plus up to three
            // recommended post cells.
            case 27: {
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_recommend, parent, false);
                LinearLayout.LayoutParams scendParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Directly after a share or contact item (type 23) with the house feature on, the
                // block sits flush with no divider; otherwise it gets an 8px top margin and a
                // divider.
                if (GJApplication.houseFeatureEnabled && (lastItemType == 23)) {
                    scendParams.topMargin = 0;
                    view.findViewById(com.oblalor.android.ViewIds.top_divider).setVisibility(View.GONE);
                } else {
                    scendParams.topMargin = 8;
                    view.findViewById(com.oblalor.android.ViewIds.top_divider).setVisibility(View.VISIBLE);
                }
                RelativeLayout tagPanel = (RelativeLayout) view.findViewById(com.oblalor.android.ViewIds.layout_recommend_header);
                LinearLayout recommendLayout = (LinearLayout) view.findViewById(com.oblalor.android.ViewIds.layout_recommend_items);
                TextView recommendNums = (TextView) tagPanel.findViewById(com.oblalor.android.ViewIds.text_link);
                JSONObject tagMore = postInfo.moreSimilarPosts;
                JSONArray datas = postInfo.relatedPosts;
                // A "more similar posts" object wins: its moreDesc becomes the header text and
                // tapping opens a filtered search.
                if (tagMore != null) {
                    recommendNums.setText(tagMore.optString("moreDesc"));
                    tagPanel.setOnClickListener(new FilterSearchClickListener(
                        PostContentScrollView.this, tagMore));
                } else {
                    // Otherwise the fixed header appears only for category 7 with at least three
                    // related posts and a source type other than 16; every other case hides the
                    // whole block.
                    if (categoryType == 7 && datas != null && datas.length() >= 3) {
                        if (sourceType != 16) {
                            recommendNums.setText("看过此房的客户还看过");
                            GJApplication.getErrorReporter().recordUserTrace(852);
                            DisplayUtil.trackEvent(activity, "house_detail_recommend_show");
                            tagPanel.setOnClickListener(new RecommendClickListener(
                                PostContentScrollView.this));
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                // The cells are filled only when at least three related posts exist, and exactly
                // the first three are used; the layout must provide three RelativeLayout children
                // in that order.
                if (datas != null && datas.length() >= 3) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    for (int j = 0; j < 3; j++) {
                        JSONObject recommendedPost = datas.optJSONObject(j);
                        if (recommendedPost != null) {
                            String puid = recommendedPost.optString("puid");
                            String imageUrl = recommendedPost.optString("thumb_img");
                            String title = recommendedPost.optString("title");
                            String recommendTimeValue = recommendedPost.optString("post_at");
                            String recommendPriceValue = recommendedPost.optString("price");
                            String boughtTime = recommendedPost.optString("license_year");
                            ImageView vImage = null;
                            RelativeLayout rl = (RelativeLayout) recommendLayout
                                .getChildAt(j);
                            vImage = (ImageView) rl.findViewById(com.oblalor.android.ViewIds.image_recommend);
                            TextView priceFlag = (TextView) rl.findViewById(com.oblalor.android.ViewIds.text_recommend_price);
                            TextView recommendTime = (TextView) rl.findViewById(com.oblalor.android.ViewIds.text_recommend_extra);
                            TextView recommendPrice = priceFlag;
                            recommendPrice.setText(recommendPriceValue);
                            // The secondary text depends on the category: 6 shows the license
                            // year, 14 shows the post time, and 7 hides it and replaces the price
                            // with the "recommend_price" field for that index, falling back to the
                            // post's own price.
                            if (postInfo.getCategoryId() == 6) {
                                GJApplication.getErrorReporter().recordUserTrace(847);
                                recommendTime.setText(boughtTime);
                            } else if (postInfo.getCategoryId() == 14) {
                                GJApplication.getErrorReporter().recordUserTrace(845);
                                recommendTime.setText(recommendTimeValue);
                            } else if (categoryType == 7) {
                                recommendTime.setVisibility(View.GONE);
                                recommendPrice
                                    .setText(postInfo
                                        .getFieldText("recommend_price"
                                            + j, recommendPriceValue));
                                recommendPrice.setPadding(8, 3, 3, 3);
                            }
                            rl.setVisibility(View.VISIBLE);
                            ImageTask task = new ImageTask();
                            // Each cell is a third of the screen width after 26dp of spacing, with
                            // a 4:3 image: at 720px and density 2.0, (720 - 52) / 3 = 222 wide and
                            // 166 high.
                            int width = (DisplayUtil.getScreenWidth(activity) - DisplayUtil
                                .dipToPx(26F)) / 3;
                            int height = width * 3 / 4;
                            vImage.getLayoutParams().height = height;
                            vImage.getLayoutParams().width = width;
                            task.imageUrl = BitmapUtil.getSizedImageUrl(imageUrl, width, height, true);
                            task.subDir = "postImage";
                            ImageManager.getInstance().display(task, vImage, com.oblalor.android.DrawableIds.post_image_loading, com.oblalor.android.DrawableIds.post_image_failed);
                            rl.setOnClickListener(new RecommendItemClickListener(this, j, puid));
                        }
                    }
                }
                break;
            }
            // Type 7 is the virtual element with a report click target; its top margin is 8px
            // after a recommendation or share/contact item, otherwise 0.
            case 7: {
                //虚拟元素
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_virtual, parent, false);
                LinearLayout.LayoutParams scendParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (lastItemType == 27
                    || lastItemType == 23) {
                    scendParams.topMargin = 8;
                } else {
                    scendParams.topMargin = 0;
                }
                viewHolder = new PostContentViewHolder(this, (byte) 0);
                viewHolder.infoContainer = (LinearLayout) view.findViewById(com.oblalor.android.ViewIds.layout_virtual);
                viewHolder.infoContainer.setOnClickListener(new ReportClickListener(this));
                break;
            }
            // Type 9 is a divider. Each break before the inflate at the end leaves the view null,
            // so the divider is omitted in those cases.
            case 9: {
                // 分割线
                int majorCategory = postInfo.getMajorCategory();
                // Directly after an owner row for house categories 6, 7 or 1 the divider is
                // dropped, because that row already shows its own divider there.
                if (lastItemType == 1 && GJApplication.houseFeatureEnabled
                    && (categoryType == 6 || categoryType == 7 || categoryType == 1)) {
                    break;
                }
                // The divider after the description is dropped when the community link data
                // (pinyin and a domain, falling back to city) exists.
                if (categoryType == 7
                    && (majorCategory == 3
                    || majorCategory == 1
                    || majorCategory == 5)
                    && "divider_after_description".equals(item.text)) {
                    String pinyin = postInfo.getField("pinyin");
                    String domain = TextUtils.isEmpty(postInfo.getField("domain"))
                        ? postInfo.getField("city")
                        : postInfo.getField("domain");
                    if ((!TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(domain))) {
                        break;
                    }
                } else if (categoryType == 7
                    && (majorCategory == 3
                    || majorCategory == 1
                    || majorCategory == 5)
                    && "divider_befor_contact".equals(item.text)) {
                    String xiaoqu_num = postInfo.getField("xiaoqu_house_num");
                    String nearby_agent_num = postInfo.getField("nearby_recommend");
                    // The divider before the contact block is dropped unless the previous item is
                    // type 11, as long as the house count is present and not "0", the nearby count
                    // is present and not "0", or the previous item is not type 21.
                    if (((xiaoqu_num != null && !(xiaoqu_num != null
                        && xiaoqu_num.matches("[0-9]+") && "0".equals(xiaoqu_num))) ||
                        (nearby_agent_num != null && !(nearby_agent_num != null
                            && nearby_agent_num.equals("0")))
                        || lastItemType != 21)
                        && lastItemType != 11) {
                        break;
                    }
                }
                else if ((categoryType == 5 || categoryType == 4)
                    && "divider_before_description".equals(item.text)) {
                    // For categories 5 and 4 the divider before the description is dropped when
                    // the post has a quotation tag.
                    if (postInfo.hasQuotationTag()) {
                        break;
                    }
                }
                view = inflater.inflate(com.oblalor.android.LayoutIds.item_post_divider, parent, false);
                break;
            }
            default:
                break;
        }
        // Recorded even when no view was built, so a skipped item still counts as the predecessor
        // of the next one.
        lastItemType = item.type;
        return view;
    }

    /**
     * 绑定价格走势数据
     */
    void bindTrendChart(PostContentViewHolder viewHolder) {
        // trendData must be non-null here; an invalid result hides the chart's WebView instead of
        // loading it.
        if (trendData.isValid()) {
            viewHolder.webView.setVisibility(View.VISIBLE);
            float density = activity.getResources().getDisplayMetrics().density;
            // The chart width is the short side minus 32dp: 720 - 64 = 656px at density 2.0.
            contentWidth = GJApplication.getScreenShortSide() - (int) (density * 32);
            AllTrendChartInfo chartInfo = new AllTrendChartInfo(trendData, contentWidth);
            // The chart data object is exposed to page scripts under the name "jstest", and
            // JavaScript is enabled just after so the loaded page can read it.
            viewHolder.webView.addJavascriptInterface(chartInfo, "jstest");
            WebSettings webSettings = viewHolder.webView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            viewHolder.webView.loadUrl("file:///android_asset/mchart.html");
            // A layout listener and a touch listener are attached after the page load starts; both
            // take this view and the holder as their context.
            viewHolder.webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OneShotLayoutListener(PostContentScrollView.this, viewHolder));
            viewHolder.webView.setOnTouchListener(new ScrollTouchListener(PostContentScrollView.this));
        } else {
            viewHolder.webView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据图片数目创建相应数目的imageview
     *
     * @param size 图片数目
     */
    private void addImageViews(int size) {
        // Clears the old children first, so calling this with the current count still rebuilds the
        // row.
        imageContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView tempImageView = (ImageView) inflater.inflate(com.oblalor.android.LayoutIds.item_post_gallery_image,
                imageContainer, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tempImageView.getLayoutParams();
            // Only the first image gets a left margin and every image gets a right margin, so with
            // a 16px margin both ends and every gap are 16px; a size of 0 leaves the row empty.
            if (i == 0) {
                params.leftMargin = imageMargin;
            }
            params.rightMargin = imageMargin;
            imageContainer.addView(tempImageView);
        }
    }

    /**
     * 记录需要滚动到的图片位置并重新渲染
     *
     * @param index 图片位置
     */
    public final void renderAt(int index) {
        // The index is consumed only by the image-list gallery branch of type 5; the whole list is
        // rebuilt to reach it.
        pendingScrollIndex = index;
        renderItems();
    }

    /**
     * 创建一个底部加高的位图
     */
    public static Bitmap padBitmapBottom(Bitmap raw) {
        // The new bitmap is as wide as raw and 5dp taller (10px at density 2.0), in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(raw.getWidth(),
            (raw.getHeight() + DisplayUtil.dipToPx(5F)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Both the source and destination rectangles use the new bitmap's full size.
        canvas.drawBitmap(raw, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return bitmap;
    }

}
