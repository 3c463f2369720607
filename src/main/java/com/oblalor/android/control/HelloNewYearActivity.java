/*
 * Shows a promotional page of "floors", each a row of up to three tappable image items, built from
 * a subject configuration fetched over the network. onCreate sizes the header images and wires the
 * buttons, then loadData shows the loading view and sends the request with dataListener.
 * parseSubjectData turns the response JSON into data. The item images are then loaded one item at
 * a time: a normal and a pressed image for each item, both stored under the item's icon URL,
 * merged by onItemImagesLoaded into a selector in stateDrawables, and after the last item
 * buildFloors inflates the rows. Taps go to onItemClicked, which dispatches on the item's type and
 * id.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.AnimResources;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.CommentNavigator;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.SpecialSubjectConfig;
import com.oblalor.android.data.model2.SpecialSubjectInfo;
import com.oblalor.android.data.model2.SpecialSubjectItem;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelloNewYearActivity extends GJLifeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.hello_new_year);

        // This must be assigned before the bounds decode below, which reads resources through
        // this.context.
        context = this;

        this.floorContainer = ((LinearLayout) findViewById(ViewIds.floor_container));

        // 标题
        this.bannerImage = ((ImageView) findViewById(ViewIds.banner_image));
        this.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams bannerImageParams = bannerImage
                .getLayoutParams();
        // 只解码图片尺寸, 不加载像素
        int[] bannerImageSize = new int[2];
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // allocates no pixel memory, so reading the banner's size costs almost nothing.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.context.getResources(),
                DrawableIds.hello_new_year_banner, options);
        bannerImageSize[0] = options.outWidth;
        bannerImageSize[1] = options.outHeight;
        // The layout params object is changed in place rather than re-set, which takes effect
        // because onCreate runs before the first layout pass.
        bannerImageParams.width = GJApplication.getScreenShortSide();
        // The height keeps the banner's aspect ratio at screen-short-side width: a 640x200 image
        // on a 720-pixel short side gives a factor of 720/640 = 1.125 and a height of 225. The
        // float cast keeps the factor from being truncated by integer division.
        bannerImageParams.height = (int) (bannerImageSize[1] * ((float) GJApplication
                .getScreenShortSide() / bannerImageSize[0]));

        // 背景
        this.backgroundImage = ((ImageView) findViewById(ViewIds.background_image));
        this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams backgroundImageParams = backgroundImage
                .getLayoutParams();
        backgroundImageParams.width = GJApplication.getScreenShortSide();
        // The background takes its height from the banner's decoded size, not its own, so both
        // views end up the same size.
        backgroundImageParams.height = (int) (bannerImageSize[1] * ((float) GJApplication
                .getScreenShortSide() / bannerImageSize[0]));

        // 关闭按钮
        this.closeButton = ((Button) findViewById(ViewIds.close_button));
        this.closeButton.setOnClickListener(new HelloNewYearCloseListener(this));

        loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
        loadingProgress = (ProgressBar) findViewById(ViewIds.loading_progress);
        loadingText = (TextView) findViewById(ViewIds.loading_text);
        retryButton = (Button) findViewById(ViewIds.retry_button);
        contentLayout = (LinearLayout) findViewById(ViewIds.content_layout);

        retryButton.setOnClickListener(new HelloNewYearActionListener(this));

        // Called last because loadData toggles loadingLayout, loadingProgress, loadingText and
        // contentLayout, which are only looked up in the lines above.
        loadData();
    }

    private View[] floorItemViews;

    private View[] dividers;

    private LinearLayout floorContainer;

    private ImageView bannerImage;

    private ImageView backgroundImage;

    private Button closeButton;

    Context context;

    boolean flagLoaded;

    boolean flagCompact;

    /**
     * Maps each item's icon URL to the StateListDrawable built for it in onItemImagesLoaded.
     * buildFloors reads it for item backgrounds, and it is cleared when building a floor throws.
     */
    Map stateDrawables = new HashMap();

    /**
     * onItemImagesLoaded reads a Drawable from here under each item's icon URL and uses it for the
     * normal state.
     */
    Map normalDrawables = new HashMap();

    /**
     * onItemImagesLoaded reads a Drawable from here under each item's icon URL and uses it for the
     * pressed and focused states.
     */
    Map pressedDrawables = new HashMap();

    int sourceId = AnimResources.hello_new_year_source;

    /**
     * parseSubjectData keeps a type-1 item only if its id, as text, is a substring of this string.
     * Id 6 gives "6" and is kept. Id 5 gives "5" and is dropped.
     */
    String allowedTypeIds = "3,6,8,9";

    /**
     * Reassigned for every floor in buildFloors. Each floor's click listeners are attached before
     * the next floor replaces these references.
     */
    private ImageView item1, item2, item3;

    Handler handler = new HelloNewYearHandler(this);

    /**
     * Passed to RequestSender in loadData as the listener for the subject request.
     */
    private CompletionListener dataListener = new HelloNewYearSubjectLoader(
            this);

    /**
     * 
     * @param floorId
     *            0 based floor id
     * @param subFloorIndex
     *            0 based sub floor id
     */
    void loadItemHitImage(int floorId, int subFloorIndex) {
        // TODO constraint of floor/sub index range
        String want = ((SpecialSubjectItem) ((SpecialSubjectConfig) data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getIcon();
        // The image fetched here is the icon_hit URL, but the callback receives the icon URL as
        // its key. The pressed image is therefore stored under the same key as the normal image
        // from loadItemImage, which is how onItemImagesLoaded pairs them.
        ImageTask task = new ImageTask();
        task.imageUrl = ((SpecialSubjectItem) ((SpecialSubjectConfig) data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getIconHit();
        task.subDir = "specialSubjectImage";

        // Given the floor and item index so the load sequence can continue from this item once the
        // image arrives.
        task.callback = new HelloNewYearPressedDrawableCallback(this, want, floorId,
                subFloorIndex);

        ImageManager.getInstance().request(task);
    }

    /**
     * 
     * @param floorId
     *            0 based floor id
     * @param subFloorIndex
     *            0 based sub floor id
     */
    void loadItemImage(int floorId, int subFloorIndex) {
        // TODO constraint of floor/sub index range

        String want = ((SpecialSubjectItem) ((SpecialSubjectConfig) data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getIcon();
        // Requests the item's icon image and stores it under the same icon URL used by
        // loadItemHitImage's callback.
        ImageTask task = new ImageTask();
        task.imageUrl = ((SpecialSubjectItem) ((SpecialSubjectConfig) data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getIcon();
        task.subDir = "specialSubjectImage";

        task.callback = new HelloNewYearNormalDrawableCallback(this, want, floorId,
                subFloorIndex);

        ImageManager.getInstance().request(task);
    }

    /**
     * 加载数据等待条
     */
    LinearLayout loadingLayout;
    /**
     * 加载数据条
     */
    ProgressBar loadingProgress;
    /**
     * 加载数据条提示文字
     */
    TextView loadingText;

    /**
     * 重试按钮
     */
    private Button retryButton;

    /**
     * 正文内容
     */
    LinearLayout contentLayout;

    SpecialSubjectInfo data;

    /**
     * Runs after every item's selector is in stateDrawables. It hides the loading view and appends
     * a spacer and an inflated row to floorContainer for each floor that has at least one item.
     * Floor logos are requested here, and each row's item backgrounds come straight from
     * stateDrawables.
     */
    final void buildFloors() {
        loadingLayout.setVisibility(View.GONE);

        int floorCount = data.getDataConfig().size();

        for (int floorId = 0; floorId < floorCount; ++floorId) {
            floorItemViews = new View[floorCount];
            dividers = new View[floorCount];
            dividers[floorId] = new View(this);
            SpecialSubjectConfig config = (SpecialSubjectConfig) data
                    .getDataConfig().get(floorId);
            try {
                // 如果楼层问题有误直接跳过这一层不显示
                if (config != null && config.getSpecialSubjectItems() != null) {
                    if (config.getSpecialSubjectItems().size() > 0) {
                        int subFloorCount = config.getSpecialSubjectItems()
                                .size();
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.FILL_PARENT);
                        params.width = WindowManager.LayoutParams.FILL_PARENT;
                        // The spacer fills the width and is 21 pixels tall. Width and height are
                        // set explicitly on the params object.
                        params.height = 21;
                        dividers[floorId].setLayoutParams(params);

                        // The spacer is added before the floor's row, so every shown floor is
                        // preceded by a gap.
                        floorContainer.addView(dividers[floorId]);

                        floorItemViews[floorId] = LayoutInflater.from(this)
                                .inflate(LayoutIds.hello_new_year_floor, null);

                        // 从网络加载楼层图片

                        ImageView floorlogo = (ImageView) floorItemViews[floorId]
                                .findViewById(ViewIds.floor_logo);

                        String logoUrl = config.getFloorLogo();

                        ImageTask task = new ImageTask();
                        task.imageUrl = logoUrl;
                        task.subDir = "specialSubjectImage";
                        // The floor logo is loaded in the background, and ImageViewBitmapCallback
                        // gets this floor's logo view as its target.
                        task.callback = new ImageViewBitmapCallback(this,
                                floorlogo);

                        ImageManager.getInstance().request(task);

                        item1 = (ImageView) floorItemViews[floorId]
                                .findViewById(ViewIds.item_1);

                        item2 = (ImageView) floorItemViews[floorId]
                                .findViewById(ViewIds.item_2);

                        item3 = (ImageView) floorItemViews[floorId]
                                .findViewById(ViewIds.item_3);

                        // The item count decides which slots are shown. With 1 item, slot 1 is
                        // shown and both dividers and slots 2 and 3 are hidden. With 2 items,
                        // divider 2 and slot 3 are hidden. With 3 items, all three get
                        // backgrounds. A count above 3 matches no case, so no background is set
                        // and all slots stay visible.
                        switch (subFloorCount) {
                        case 1:
                            String subFloorImageUrl = ((SpecialSubjectItem) config
                                    .getSpecialSubjectItems().get(0)).getIcon();

                            // The background is looked up by the item's icon URL. A URL with no
                            // entry in stateDrawables yields null, which leaves the view without a
                            // background.
                            floorItemViews[floorId]
                                    .findViewById(ViewIds.item_1)
                                    .setBackgroundDrawable(
                                            (Drawable) stateDrawables
                                                    .get(subFloorImageUrl));

                            floorItemViews[floorId].findViewById(ViewIds.divider_1)
                                    .setVisibility(View.GONE);
                            floorItemViews[floorId].findViewById(ViewIds.item_2)
                                    .setVisibility(View.GONE);

                            floorItemViews[floorId].findViewById(ViewIds.divider_2)
                                    .setVisibility(View.GONE);
                            floorItemViews[floorId].findViewById(ViewIds.item_3)
                                    .setVisibility(View.GONE);

                            break;

                        case 2:
                            String subFloor1ImageUrl = ((SpecialSubjectItem) config
                                    .getSpecialSubjectItems().get(0)).getIcon();
                            floorItemViews[floorId]
                                    .findViewById(ViewIds.item_1)
                                    .setBackgroundDrawable(
                                            (Drawable) stateDrawables
                                                    .get(subFloor1ImageUrl));

                            String subFloor2ImageUrl = ((SpecialSubjectItem) config
                                    .getSpecialSubjectItems().get(1)).getIcon();

                            floorItemViews[floorId]
                                    .findViewById(ViewIds.item_2)
                                    .setBackgroundDrawable(
                                            (Drawable) stateDrawables
                                                    .get(subFloor2ImageUrl));

                            floorItemViews[floorId].findViewById(ViewIds.divider_2)
                                    .setVisibility(View.GONE);
                            floorItemViews[floorId].findViewById(ViewIds.item_3)
                                    .setVisibility(View.GONE);

                            break;

                        case 3:
                            String subFloor3ImageUrl = ((SpecialSubjectItem) config
                                    .getSpecialSubjectItems().get(0)).getIcon();
                            floorItemViews[floorId]
                                    .findViewById(ViewIds.item_1)
                                    .setBackgroundDrawable(
                                            (Drawable) stateDrawables
                                                    .get(subFloor3ImageUrl));

                            String subFloor4ImageUrl = ((SpecialSubjectItem) config
                                    .getSpecialSubjectItems().get(1)).getIcon();
                            floorItemViews[floorId]
                                    .findViewById(ViewIds.item_2)
                                    .setBackgroundDrawable(
                                            (Drawable) stateDrawables
                                                    .get(subFloor4ImageUrl));

                            String subFloor5ImageUrl = ((SpecialSubjectItem) config
                                    .getSpecialSubjectItems().get(2)).getIcon();
                            floorItemViews[floorId]
                                    .findViewById(ViewIds.item_3)
                                    .setBackgroundDrawable(
                                            (Drawable) stateDrawables
                                                    .get(subFloor5ImageUrl));

                            break;
                        }

                        // Listeners are set on all three slots even when some are hidden. A hidden
                        // (GONE) view cannot be tapped, so only the shown slots react.
                        item1.setOnClickListener(new HelloNewYearFirstItemClickListener(
                                this, floorId));

                        item2.setOnClickListener(new HelloNewYearSecondItemClickListener(
                                this, floorId));

                        item3.setOnClickListener(new HelloNewYearThirdItemClickListener(
                                this, floorId));

                        // Added only after its backgrounds and listeners are set, so the row
                        // enters the container complete.
                        floorContainer.addView(floorItemViews[floorId]);
                    }

                }
            } catch (Exception e) {
                // Any exception while building a floor clears every stored selector. The loop
                // keeps going, so later floors get null backgrounds, and the user sees a failure
                // toast.
                stateDrawables.clear();
                Log.v("ganji", e.getMessage());
                toast("数据加载失败");
            }
        }
    }

    final void loadData() {
        // The loading indicators are shown and the content is hidden before the request goes out,
        // so a retry through loadData resets the screen the same way.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        RequestSender.getInstance().sendSpecialSubject(context, dataListener,
                1);
    }

    // 从第一个楼层的第一项开始加载普通图片
    static void loadFirstItemImage(HelloNewYearActivity activity, int floorId,
            int subFloorIndex) {
        // Always starts at floor 0, item 0, whatever arguments are passed. The rest of the
        // sequence is driven by onItemImagesLoaded.
        activity.loadItemImage(0, 0);
    }

    static void sendHandlerMessage(HelloNewYearActivity activity, int what,
            int arg1, int arg2, Object obj) {
        // When handler is null, the message is dropped silently.
        if (activity.handler != null) {
            // obtainMessage takes a Message from the handler's pool, already targeted at the
            // handler, with the four fields filled in.
            Message message = activity.handler.obtainMessage(what, arg1, arg2,
                    obj);
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Builds a new SpecialSubjectInfo from the response JSON and stores it in activity.data. The
     * old data is always replaced, even when json is null or parsing fails.
     */
    static void parseSubjectData(HelloNewYearActivity activity, String json) {
        activity.data = new SpecialSubjectInfo();
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                // getJSONObject and getString throw JSONException when the key is missing, so a
                // response without "data" or "dataVersion" ends in the catch block with no floors
                // set.
                JSONObject dataObject = root.getJSONObject("data");
                if (dataObject != null) {
                    activity.data.setDataVersion(dataObject
                            .getString("dataVersion"));
                    JSONArray configArray = dataObject
                            .optJSONArray("dataConfig");
                    Vector configs = new Vector();
                    // optJSONArray returns null for a missing or non-array "dataConfig", and the
                    // null check in the loop condition then gives zero floors. The same pattern
                    // applies to "items" below.
                    for (int floorId = 0; configArray != null
                            && floorId < configArray.length(); floorId++) {
                        SpecialSubjectConfig config = new SpecialSubjectConfig();
                        // Missing string fields become "" and a missing id or type becomes 0,
                        // through the opt* defaults.
                        config.setFloorId(configArray.getJSONObject(floorId)
                                .optString("floorId"));
                        config.setFloorLogo(configArray.getJSONObject(floorId)
                                .optString("floorLogo"));
                        JSONArray itemArray = configArray.getJSONObject(floorId)
                                .optJSONArray("items");
                        Vector items = new Vector();
                        for (int subFloorIndex = 0; itemArray != null
                                && subFloorIndex < itemArray.length(); subFloorIndex++) {
                            SpecialSubjectItem item = new SpecialSubjectItem();
                            item.setId(itemArray.getJSONObject(subFloorIndex)
                                    .optInt("id"));
                            item.setIcon(itemArray.getJSONObject(subFloorIndex)
                                    .optString("icon"));
                            item.setIconHit(itemArray.getJSONObject(
                                    subFloorIndex).optString("icon_hit"));
                            item.setName(itemArray.getJSONObject(subFloorIndex)
                                    .optString("name"));
                            item.setType(itemArray.getJSONObject(subFloorIndex)
                                    .optInt("type"));
                            item.setThirdPartUrl(itemArray.getJSONObject(
                                    subFloorIndex).optString("thirdPartUrl"));
                            // jumpInfo is optional. If it is present but not an object, the
                            // exception is only logged, and the item is still kept without
                            // distance, url or extra info.
                            if (itemArray.getJSONObject(subFloorIndex).has(
                                    "jumpInfo")) {
                                try {
                                    JSONObject jumpInfo = itemArray
                                            .getJSONObject(subFloorIndex)
                                            .getJSONObject("jumpInfo");
                                    item.setDistance(jumpInfo
                                            .optInt("distance"));
                                    item.setUrl(jumpInfo.optString("url"));
                                    item.setExtraInfo(jumpInfo
                                            .optString("ext_info"));
                                } catch (JSONException e) {
                                    Log.v("ganji", e.getMessage());
                                }
                            }
                            // 站内跳转只保留支持的类型
                            if (item.getType() == 1) {
                                if (activity.allowedTypeIds.contains(""
                                        + item.getId())) {
                                    items.add(item);
                                }
                            } else {
                                items.add(item);
                            }
                        }
                        // Every floor is added to configs, even one whose items were all filtered
                        // out, so floors can have zero items. nextLoadableFloor and buildFloors
                        // rely on that check.
                        config.setSpecialSubjectItems(items);
                        configs.add(config);
                    }
                    // The floor list is stored before status, errMessage and errDetail are read. A
                    // response lacking those keys still keeps its floors, while status and the
                    // messages stay unset.
                    activity.data.setDataConfig(configs);
                    activity.data.setStatus(root.getInt("status"));
                    activity.data.setErrMessage(root.getString("errMessage"));
                    activity.data.setErrDetail(root.getString("errDetail"));
                }
            } catch (JSONException e) {
                // A JSONException thrown inside the floor loop skips setDataConfig, so none of the
                // floors parsed so far are stored.
                e.printStackTrace();
                Log.v("ganji", "parser jason error: " + e);
            }
        }
    }

    // 从第一个楼层的第一项开始加载点击态图片
    static void loadFirstItemHitImage(HelloNewYearActivity activity,
            int floorId, int subFloorIndex) {
        // Always requests floor 0, item 0's pressed image, whatever arguments are passed. This
        // pairs with loadFirstItemImage.
        activity.loadItemHitImage(0, 0);
    }

    /**
     * 生成当前项的点击态背景, 然后加载下一项, 全部完成后构建楼层
     */
    static void onItemImagesLoaded(HelloNewYearActivity activity, int floorId,
            int subFloorIndex) {
        // Both the item count and the icon key are read from the floor and index just finished, so
        // both indexes must still be valid in activity.data.
        int subFloorCount = ((SpecialSubjectConfig) activity.data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().size();
        String icon = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getIcon();
        Map stateDrawables = activity.stateDrawables;
        Context context = activity.context;
        Drawable normal = (Drawable) activity.normalDrawables.get(icon);
        Drawable pressed = (Drawable) activity.pressedDrawables.get(icon);
        // StateListDrawable uses the first entry that matches, so order matters. An enabled,
        // pressed view matches the first entry and shows the pressed image. An enabled, focused
        // view matches the second. An enabled view that is neither matches the third and shows the
        // normal image. The empty set at the end is the fallback for any state.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, pressed);
        selector.addState(new int[] { android.R.attr.state_enabled,
                android.R.attr.state_focused }, pressed);
        selector.addState(new int[] { android.R.attr.state_enabled }, normal);
        selector.addState(new int[] { android.R.attr.state_focused }, pressed);
        selector.addState(new int[0], normal);
        // Stored under the icon URL, so items that share an icon share one selector, which
        // buildFloors finds by the same key.
        stateDrawables.put(icon, selector);
        // With 3 items in a floor, indexes 0 and 1 move to the next index and index 2 moves on to
        // the next floor that has items. After the last floor this falls through to buildFloors.
        int nextFloor = nextLoadableFloor(activity, floorId);
        // Both images for the next item are requested together. Floors with no items are skipped
        // by nextLoadableFloor.
        if (subFloorIndex < subFloorCount - 1) {
            int nextIndex = subFloorIndex + 1;
            activity.loadItemImage(floorId, nextIndex);
            activity.loadItemHitImage(floorId, nextIndex);
        } else if (nextFloor < activity.data.getDataConfig().size()) {
            activity.loadItemImage(nextFloor, 0);
            activity.loadItemHitImage(nextFloor, 0);
        } else {
            activity.buildFloors();
        }
    }

    /**
     * Returns the first index after floorId whose floor has at least one item, or the floor count
     * if none does. With item counts [2, 0, 0, 1] and floorId 0, indexes 1 and 2 are skipped and
     * the result is 3. From floorId 3 the result is 4, which equals the size and ends loading.
     */
    private static int nextLoadableFloor(HelloNewYearActivity activity,
            int floorId) {
        int nextFloor = floorId + 1;
        while (nextFloor < activity.data.getDataConfig().size()
                && ((SpecialSubjectConfig) activity.data.getDataConfig().get(
                        nextFloor)).getSpecialSubjectItems().size() == 0) {
            nextFloor++;
        }
        return nextFloor;
    }

    /** A topic opens as a site-wide search for its words. */
    static void openTopic(HelloNewYearActivity activity, String topic) {
        // Opens SearchActivity with the topic as the keyword and 2 as the from-extra.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_keyword", topic);
        intent.putExtra("extra_from", 2);
        activity.startActivity(intent);
    }

    /**
     * Handles a tap on item subFloorIndex of floor floorId. It reads the item's fields from
     * activity.data, records a tracking event, then dispatches. Type 2 opens thirdPartUrl as a web
     * page. Type 1 branches on the item id. Other types only record the event.
     */
    static void onItemClicked(HelloNewYearActivity activity, int floorId,
            int subFloorIndex) {
        int id = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getId();
        int type = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getType();
        String name = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getName();
        String thirdPartUrl = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                .getDataConfig().get(floorId)).getSpecialSubjectItems().get(
                subFloorIndex)).getThirdPartUrl();
        // Tracking happens before the dispatch, so every tap is counted, including taps on types
        // that then do nothing.
        DisplayUtil.trackEvent(activity.context, "bn_xczt_tools", "板块名称",
                name);
        if (type == 2) {
            CommentNavigator.openWebPage(activity.context, name, thirdPartUrl,
                    activity.sourceId, false);
        } else if (type == 1) {
            if (id == 9) {
                Context context = activity.context;
            } else if (id == 8) {
                int distance = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                        .getDataConfig().get(floorId))
                        .getSpecialSubjectItems().get(subFloorIndex))
                        .getDistance();
                String url = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                        .getDataConfig().get(floorId))
                        .getSpecialSubjectItems().get(subFloorIndex)).getUrl();
                // A progress dialog is shown first, then a LocationRequestRunnable for this item's
                // name, url and distance is posted to run on handler after 1000 ms.
                activity.showProgressDialog("正在定位...");
                activity.handler.postDelayed(new LocationRequestRunnable(
                        activity, name, url, distance), 1000L);
            } else if (id == 6) {
                String extInfo = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                        .getDataConfig().get(floorId))
                        .getSpecialSubjectItems().get(subFloorIndex))
                        .getExtraInfo();
                // extInfo is expected to be a JSON object whose "search_condition" value is itself
                // a JSON object encoded as a string. A missing key or an empty string fails to
                // parse, and the failure is only logged.
                if (extInfo != null) {
                    try {
                        JSONObject extObject = new JSONObject(extInfo);
                        String conditionText = extObject
                                .optString("search_condition");
                        JSONObject searchCondition = new JSONObject(
                                conditionText);
                        // The search condition is wrapped under the key "SearchPostsByJson2" and
                        // passed on as text, together with the raw "filter_param" string.
                        JSONObject request = new JSONObject();
                        request.put("SearchPostsByJson2", searchCondition);
                        String requestText = request.toString();
                        String filterParam = extObject
                                .optString("filter_param");
                        // When keys are missing, the defaults are categoryId 6,
                        // majorCategoryScriptIndex -1 and show_type -1.
                        int categoryId = searchCondition.optInt("categoryId",
                                6);
                        int majorCategoryScriptIndex = searchCondition.optInt(
                                "majorCategoryScriptIndex", -1);
                        int showType = extObject.optInt("show_type", -1);
                        CommentNavigator.openCategoryPostList(activity.context, categoryId,
                                majorCategoryScriptIndex, name, filterParam,
                                requestText, showType);
                    } catch (JSONException e) {
                        Log.v("ganji", e.getMessage());
                    }
                }
            } else if (id == 3) {
                String extInfo = ((SpecialSubjectItem) ((SpecialSubjectConfig) activity.data
                        .getDataConfig().get(floorId))
                        .getSpecialSubjectItems().get(subFloorIndex))
                        .getExtraInfo();
                if (extInfo != null) {
                    try {
                        // The "topic" value from extInfo becomes the search keyword. If the key is
                        // missing, optString gives "", which is passed on as is.
                        openTopic(activity,
                                new JSONObject(extInfo).optString("topic"));
                    } catch (JSONException e) {
                        Log.v("ganji", e.getMessage());
                    }
                }
            }
        }
    }
}
