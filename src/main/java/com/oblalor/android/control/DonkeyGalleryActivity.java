/*
 * Loads a tool and recommended-app listing from the server, shows it in two grids, and opens the
 * chosen tool as a web page, optionally with the device location added. loadData starts the
 * request, and requestCallback receives the reply; parseResponse turns that reply into
 * toolsConfig, which every later step reads by grid position. One shared Dialog is rebuilt by
 * onCreateDialog before each loading, notice or recommend prompt, and the dialog view fields
 * always belong to the most recent build. Which tools count as new is tracked in the
 * "life-generic" preferences: the last saved id list plus one state per tool id.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ApkInstallerService;
import com.oblalor.android.AnimResources;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.comment.CommentNavigator;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.ui.ToolsAdapter;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonkeyGalleryActivity extends GJLifeActivity implements ImageClickListener {

    GridView toolsGrid;

    GridView recommendGrid;

    ToolsAdapter toolsAdapter;

    ToolsAdapter recommendAdapter;

    com.oblalor.android.data.model.ToolsConfig toolsConfig;

    Dialog dialog;

    LinearLayout loadingLayout;

    ImageView loadingIcon;

    TextView loadingText;

    TextView contentLayoutText;

    LinearLayout retryLayout;

    TextView retryText;

    ImageView bannerIcon;

    ImageView closeIcon;

    ScrollView contentScroll;

    private View dialogIconContainer;

    public DonkeyGalleryActivity() {

    }

    String productName = "YOUR_PRODUCT_ID";

    String productKey = "YOUR_PRODUCT_KEY";

    /**
     * Built once when the activity is constructed, from productName's value at that moment;
     * changing productName later does not change this string.
     */
    String queryUrl = "http://fd.shouji.360.cn/query/theft?id=" + productName;

    int sourceId = AnimResources.gallery_source;

    /**
     * Comma-separated whitelist used by parseResponse: tools whose type is "1" are kept only when
     * their id is in this list, and tools of any other type are always kept.
     */
    private String allowedToolIds = "1,6,9,12,13";

    private TextView titleText;

    private View dialogTitleContainer;

    TextView dialogTitle;

    private ProgressBar dialogProgress;

    TextView dialogMessage;

    /**
     * Created in a field initializer, so it exists before onCreate runs; startLocating posts to it
     * and sendHandlerMessage sends through it.
     */
    Handler handler = new SeriesScrollListener(this);

    private View dialogDivider;

    Button dialogCancelButton;

    Button dialogOkButton;

    ImageClickListener listener;

    /**
     * Every view must be bound before loadData runs, because loadData immediately changes the
     * loading and retry views.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(LayoutIds.donkey_gallery);

        titleText = (TextView) findViewById(IdIds.center_text);
        contentScroll = (ScrollView) findViewById(IdIds.scroll_view);
        toolsGrid = (GridView) findViewById(IdIds.tools_grid);
        recommendGrid = (GridView) findViewById(IdIds.recommend_grid);
        toolsGrid.setOnItemClickListener(new ToolItemClickListener(this));
        recommendGrid.setOnItemClickListener(new RecommendItemClickListener(this));

        loadingLayout = (LinearLayout) findViewById(IdIds.loading_layout);
        loadingIcon = (ImageView) findViewById(IdIds.loading_progress);
        loadingText = (TextView) findViewById(IdIds.loading_text);
        contentLayoutText = (TextView) findViewById(IdIds.content_text);
        retryText = (TextView) findViewById(IdIds.retry_text);
        retryLayout = (LinearLayout) findViewById(IdIds.retry_layout);
        bannerIcon = (ImageView) findViewById(IdIds.banner_icon);
        closeIcon = (ImageView) findViewById(IdIds.close_icon);
        retryLayout.setOnClickListener(new RetryClickListener(this));
        loadData();

    }

    /**
     * Set by a field initializer, so it is already assigned when onCreate calls loadData and
     * passes it to the request.
     */
    CompletionListener requestCallback = new TypeResponseHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        titleText.setText("小驴百宝箱");
    }

    /**
     * onCreateDialog must run first because it replaces dialog and dialogMessage; 671 selects the
     * loading style with a spinner, no title and no OK button.
     */
    final void showLoadingDialog(String message) {
        onCreateDialog(671);
        dialogMessage.setText(message);
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
    }

    /**
     * Puts the screen back into its loading state and hides the retry view, so the same method
     * works for the first load and for each retry tap.
     */
    final void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingText.setText(getResources().getString(StringRes.loading_data));
        contentLayoutText.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        RequestSender.getInstance().sendSpecialSubject(this, requestCallback, 0);
    }

    /**
     * A fresh ToolsConfig replaces the old one before anything is read. If a required key is
     * missing, getJSONObject, getJSONArray, getString or getInt throws, the outer catch logs it,
     * and toolsConfig keeps only the fields set so far. For example, without "data", status is
     * never set. A null input leaves an empty config.
     */
    public final void parseResponse(String jsonString) {
        try {
            toolsConfig = new com.oblalor.android.data.model.ToolsConfig();
            if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                if (dataJsonObject != null) {
                    toolsConfig.setDataVersion(dataJsonObject.getString("dataVersion"));
                    JSONArray toolsJsonArray = dataJsonObject.getJSONArray("toolsConfig");
                    JSONArray recommendJsonArray = dataJsonObject.getJSONArray("recommendApp");
                    Vector t = new Vector();
                    for (int i = 0; toolsJsonArray != null && i < toolsJsonArray.length(); i++) {
                        com.oblalor.android.data.model.ToolItem ti = new com.oblalor.android.data.model.ToolItem();
                        ti.setId(toolsJsonArray.getJSONObject(i).getInt("id"));

                        ti.setLogoUrl(toolsJsonArray.getJSONObject(i).getString("logoUrl"));

                        ti.setName(toolsJsonArray.getJSONObject(i).getString("name"));

                        ti.setType(toolsJsonArray.getJSONObject(i).getString("type"));

                        com.oblalor.android.data.model.ToolData toolData = new com.oblalor.android.data.model.ToolData();
                        // Errors inside toolData or thirdPartUrl stop only the rest of this item's
                        // optional fields. The item has already taken its id, logo, name and type,
                        // so it is still filtered and added below.
                        try {
                            if (toolsJsonArray.getJSONObject(i).has("toolData")) {
                                JSONObject toolDataObject = toolsJsonArray.getJSONObject(i).getJSONObject("toolData");
                                // Both arrays must be present, or the item gets no ToolData at
                                // all. The url, uid, token and distance optional values are still
                                // read either way, and they default to empty or 0 when absent.
                                if (toolDataObject.has("commercial") && toolDataObject.has("provident")) {
                                    JSONArray commercialExpressions = toolDataObject.getJSONArray("commercial");
                                    double commercials[] = null;
                                    if (commercialExpressions != null) {
                                        commercials = new double[commercialExpressions.length()];
                                    }
                                    for (int j = 0; commercialExpressions != null && j < commercialExpressions.length(); j++) {
                                        commercials[j] = commercialExpressions.getDouble(j);
                                    }
                                    toolData.setCommercial(commercials);
                                    JSONArray providentExpressions = toolDataObject.getJSONArray("provident");
                                    double[] providents = null;
                                    if (providentExpressions != null) {
                                        providents = new double[providentExpressions.length()];
                                    }
                                    for (int k = 0; providentExpressions != null && k < providentExpressions.length(); k++) {
                                        providents[k] = providentExpressions.getDouble(k);
                                    }
                                    toolData.setProvident(providents);
                                    ti.setToolData(toolData);
                                }
                                ti.setUrl(toolDataObject.optString("url"));
                                ti.setUid(toolDataObject.optString("uid"));
                                ti.setToken(toolDataObject.optString("token"));
                                ti.setDistance(toolDataObject.optInt("distance"));
                            }
                            ti.setThirdPartUrl(toolsJsonArray.getJSONObject(i).optString("thirdPartUrl"));
                        } catch (JSONException e) {
                            Log.e("DonkeyGalleryActivity", e + "");
                        }
                        // Worked example with the list "1,6,9,12,13": a type "1" tool with id 6 is
                        // kept, a type "1" tool with id 7 is dropped, and a type "2" tool with id
                        // 7 is kept.
                        if ("1".equals(ti.getType())) {
                            if (Arrays.asList(allowedToolIds.split(",")).contains(ti.getId() + "")) {
                                t.add(ti);
                            }
                        } else {
                            t.add(ti);
                        }
                    }
                    toolsConfig.setTools(t);

                    Vector r = new Vector();
                    // Every recommended app needs name, logoUrl, downUrl and urlType; a missing
                    // one throws out to the outer catch and drops this and later apps. packageName
                    // is optional.
                    for (int i = 0; recommendJsonArray != null && i < recommendJsonArray.length(); i++) {
                        com.oblalor.android.data.model.RecommendApp ra = new com.oblalor.android.data.model.RecommendApp();
                        ra.setName(recommendJsonArray.getJSONObject(i).getString("name"));
                        ra.setLogoUrl(recommendJsonArray.getJSONObject(i).getString("logoUrl"));
                        ra.setDownUrl(recommendJsonArray.getJSONObject(i).getString("downUrl"));
                        ra.setUrlType(recommendJsonArray.getJSONObject(i).getInt("urlType"));
                        if (recommendJsonArray.getJSONObject(i).has("packageName"))
                            ra.setPackageName(recommendJsonArray.getJSONObject(i).getString("packageName"));
                        r.add(ra);
                    }
                    toolsConfig.setRecommendApps(r);
                }
                // These top-level fields are read only after the whole data block parsed without
                // throwing.
                toolsConfig.setStatus(jsonObject.getInt("status"));
                toolsConfig.setErrMessage(jsonObject.getString("errMessage"));
                toolsConfig.setErrDetail(jsonObject.getString("errDetail"));
            }
        } catch (JSONException e) {
            Log.e("DonkeyGalleryActivity", e + "");
        }

    }

    /**
     * Any dialog still showing is dismissed and a new one is always built, and all dialog view
     * fields are re-bound to it. Id 671 gives the loading look: progress visible, title, divider
     * and OK hidden, loading background. Any other id, such as 670 or 689, gives the titled notice
     * look with OK visible.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(this);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutIds.common_dialog);

        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.FILL_PARENT;
        dialogIconContainer = dialog.findViewById(IdIds.dialog_container);
        dialogTitleContainer = dialog.findViewById(IdIds.dialog_title_layout);
        dialogTitle = (TextView) dialog.findViewById(IdIds.dialog_title);
        dialogProgress = (ProgressBar) dialog.findViewById(IdIds.loading_progress);
        dialogMessage = (TextView) dialog.findViewById(IdIds.dialog_message);
        dialogDivider = dialog.findViewById(IdIds.dialog_divider);
        dialogCancelButton = (Button) dialog.findViewById(IdIds.cancel_button);
        dialogOkButton = (Button) dialog.findViewById(IdIds.ok_button);

        dialogTitle.setText(mContext.getString(StringRes.dialog_title));
        dialogCancelButton.setText("取消");
        dialogOkButton.setText("确定");

        dialogTitleContainer.setVisibility(id == 671 ? View.GONE : View.VISIBLE);
        dialogProgress.setVisibility(id == 671 ? View.VISIBLE : View.GONE);
        dialogDivider.setVisibility(id == 671 ? View.GONE : View.VISIBLE);
        dialogOkButton.setVisibility(id == 671 ? View.GONE : View.VISIBLE);

        if (id == 671) {
            dialogIconContainer.setBackgroundResource(DrawableIds.dialog_loading_bg);
        } else {
            dialogIconContainer.setBackgroundResource(DrawableIds.dialog_bg);
        }

        return dialog;
    }

    /**
     * Does nothing when no tools are loaded. First, any saved id no longer in the current list has
     * its new-state reset to -1. Then the current ids are stored as the saved list, so hasNewTools
     * and updateNewStates compare against them next time.
     */
    private void saveToolsState() {
        if (toolsConfig != null && toolsConfig.getTools() != null && toolsConfig.getTools().size() > 0) {
            int size = toolsConfig.getTools().size();

            String savedIds[] = getSavedToolIds();// 已经存进去的toolsId;
            if (savedIds != null) {
                String[] currentIds = getCurrentToolIds(); // 当前需要存进去的IDs
                for (int i = 0; i < savedIds.length; i++) {
                    if (currentIds != null && !Arrays.asList(currentIds).contains(savedIds[i])) {
                        getSharedPreferences("life-generic", MODE_PRIVATE).edit()
                                .putInt("treasure_utils_new_state" + savedIds[i], -1).commit();// 删除掉已经被删除的工具State值;
                    }
                }
            }

            // Ids are joined with commas and no trailing comma: tool ids 1, 6 and 9 become
            // "1,6,9", the format getSavedToolIds splits.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size - 1; i++) {
                sb.append(((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(i)).getId() + ",");
            }
            sb.append(((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(size - 1)).getId());
            getSharedPreferences("life-generic", MODE_PRIVATE).edit().putString("treasure_utils_id", sb.toString()).commit();
        }
    }

    /**
     * Returns true when any current tool id is missing from the saved list. With no saved list, or
     * no tools loaded, it returns false. For example, saved "1,6" and current 1, 6, 9 gives true.
     */
    public final boolean hasNewTools() {
        String savedIds[] = getSavedToolIds();// 已经存进去的toolsId;
        if (savedIds != null) {
            String currentIds[] = getCurrentToolIds();
            if (currentIds != null) {
                savedIds = getSavedToolIds();
                for (int i = 0; i < currentIds.length; i++) {
                    if (savedIds != null && !Arrays.asList(savedIds).contains(currentIds[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A missing or empty preference both give null rather than an empty array, and callers treat
     * null as "nothing saved yet".
     */
    private String[] getSavedToolIds() {
        String savedIds = getSharedPreferences("life-generic", MODE_PRIVATE).getString("treasure_utils_id", null);
        if (savedIds != null && !TextUtils.isEmpty(savedIds)) {
            return savedIds.split(",");
        } else {
            return null;
        }
    }

    /**
     * Returns ids as strings in grid order, or null when no tools are loaded, so that
     * Arrays.asList(...).contains works on the split preference values.
     */
    private String[] getCurrentToolIds() {
        String[] array = null;
        if (toolsConfig != null && toolsConfig.getTools() != null && toolsConfig.getTools().size() > 0) {
            int size = toolsConfig.getTools().size();
            array = new String[size];
            for (int i = 0; i < size; i++) {
                array[i] = "" + ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(i)).getId();
            }
        }
        return array;
    }

    /**
     * Requires toolsConfig and its tool list to be set. A stored state of 0 or 1 is reused as is.
     * A state of -1, meaning unset or reset, is worked out once and stored: 0 if the id was in the
     * saved list, 1 if not.
     */
    public final void updateNewStates() {
        for (int i = 0; i < toolsConfig.getTools().size(); i++) {
            String[] savedIds = getSavedToolIds();
            String toolId = ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(i)).getId() + "";
            SharedPreferences sp = getSharedPreferences("life-generic", MODE_PRIVATE);
            int tempState = sp.getInt("treasure_utils_new_state" + toolId, -1);
            // On the first run, with no saved list, the state stays -1 and is not stored, so every
            // tool shows as not new.
            if (tempState == -1 && savedIds != null) {
                tempState = Arrays.asList(savedIds).contains(toolId) ? 0 : 1;
                sp.edit().putInt("treasure_utils_new_state" + toolId, tempState).commit();
            }
            ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(i)).setNew(tempState == 1);
        }
    }

    /**
     * Both -1 and 1 record the current tool list as seen; any other value is ignored.
     */
    @Override
    public final void onImageClick(int viewId) {
        if (viewId == -1) {
            saveToolsState();
        } else if (viewId == 1) {
            saveToolsState();
        }
    }

    /**
     * The loading dialog shows first; LocateRunnable runs on the handler 1000 ms later with the
     * grid position.
     */
    final void startLocating(int position) {
        showLoadingDialog("正在定位...");
        handler.postDelayed(new LocateRunnable(this, position), 1000L);
    }

    /**
     * The third argument is ignored and arg2 is always 0; nothing is sent when the handler is
     * null.
     */
    final void sendHandlerMessage(int what, int arg1, int unused, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(message);
        }
    }

    /**
     * Closes the loading dialog, then opens the tool at the given position. The position must
     * index toolsConfig's tool list.
     */
    final void openToolWithLocation(int position, LocationInfo location) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        int distance = ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(position)).getDistance();
        String url = ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(position)).getUrl();
        String name = ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(position)).getName();
        // The tool url is expected to already carry a query string. For example, "page?a=1" with
        // lat 30.5, lng 120.1 and distance 500 becomes "page?a=1&lat=30.5&lng=120.1&distance=500".
        String fullUrl = url + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude() + "&distance=" + distance;
        CommentNavigator.openWebPage(mContext, name, fullUrl, sourceId, false);
    }

    /**
     * Skipped while the activity is finishing, so no dialog is shown on a closing window. Only a
     * single OK button remains.
     */
    final void showNoticeDialog(String message) {
        if (!isFinishing()) {
            onCreateDialog(689);
            dialogMessage.setText(message);
            dialogOkButton.setText("我知道了");
            dialogCancelButton.setVisibility(View.GONE);
            dialogOkButton.setOnClickListener(new NoticeOkClickListener(this));
            dialog.show();
        }
    }

    /**
     * Cancel shares the notice listener, and OK gets the app to act on through
     * RecommendOkClickListener.
     */
    final void showRecommendDialog(String message, com.oblalor.android.data.model.RecommendApp app) {
        onCreateDialog(670);
        dialogMessage.setText(message);
        dialogTitle.setText("推荐软件");
        dialogCancelButton.setText("取消");
        dialogOkButton.setText("确定");
        dialogCancelButton.setOnClickListener(new NoticeOkClickListener(this));
        dialogOkButton.setOnClickListener(new RecommendOkClickListener(this, app));
        dialog.show();
    }

    /**
     * The download runs in ApkInstallerService; the name and url travel as intent extras under the
     * action string that service is started with.
     */
    final void downloadApk(String apkName, String apkUrl) {
        Intent intent = new Intent(mContext, ApkInstallerService.class);
        intent.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
        intent.putExtra("extra_apk_name", apkName);
        intent.putExtra("extra_apk_url", apkUrl);
        mContext.startService(intent);
    }

    /**
     * ToolTaskRunnable runs off the UI thread with the grid position.
     */
    final void startToolThread(int position) {
        new Thread(new ToolTaskRunnable(this, position)).start();
    }

    /**
     * Same as openToolWithLocation, but the tool url is opened unchanged.
     */
    final void openTool(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        String url = ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(position)).getUrl();
        String name = ((com.oblalor.android.data.model.ToolItem) toolsConfig.getTools().get(position)).getName();
        CommentNavigator.openWebPage(mContext, name, url, sourceId, false);
    }

    // Empty ids, ids starting with a non-alphanumeric char and all-zero ids count as invalid
    final boolean isInvalidDeviceId(String id) {
        // The loop runs only while characters are '0'. The first other character decides:
        // alphanumeric means valid, anything else means invalid. So "000" is invalid, "00a1" is
        // valid and "-1" is invalid.
        if (id != null && !"".equals(id)) {
            for (char c : id.toCharArray()) {
                if ((c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                    return true;
                }
                if (c != '0') {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Reuses the titled notice layout (670) with Cancel hidden, so only OK remains.
     */
    final void showWifiDialog() {
        onCreateDialog(670);
        dialogMessage.setText("请打开wifi再尝试使用该功能！");
        dialogOkButton.setText("确定");
        dialogCancelButton.setVisibility(View.GONE);
        dialogOkButton.setOnClickListener(new NoticeOkClickListener(this));
        dialog.show();
    }

    /**
     * The loading dialog is shown before CheckRunnable starts on its own thread.
     */
    final void startChecking() {
        showLoadingDialog("正在检查...");
        new Thread(new CheckRunnable(this)).start();
    }

    /**
     * Build.SERIAL exists only from API level 9, so level 8 and below get an empty string.
     */
    final String getSerial() {
        return Build.VERSION.SDK_INT <= 8 ? "" : Build.SERIAL;
    }
}
