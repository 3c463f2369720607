/*
 * Shared base for post detail screens: it holds the current post, its category ids and display
 * names, and runs the actions a detail page offers, which are calling or texting the poster,
 * adding a favorite, opening a map and opening comment pages. Most public helpers return at once
 * while postData is null, so the post must be set before they do anything. loadCategoryFromIntent
 * fills the category fields that later calls copy into statistics events and onto
 * postData.commentOwner, which parseDetailResponse creates. Calls are tracked through
 * GJPhoneService, bound by bindPhoneService; when the dialer returns with request code 3 and
 * enough time has passed, a comment page may open. A login started for a favorite returns with
 * request code 1, and the favorite request is then sent.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneServiceBinder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.loader.MapLauncher;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostCacheListener;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.ui.TextItemAdapter;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情页基类
 */
public class BaseDetailActivity extends GJLifeActivity {

    /**
     * Category ids come from the launching intent and may be replaced by the post's own ids in
     * loadCategoryFromIntent; only bizType starts at -1, and only bizType 1 (category-named
     * tracking events) and 15 (favorite button left alone) change behaviour here.
     */
    public int categoryId, subcategoryId, bizType = -1;

    public String cityName, categoryName;
    /**
     * These start as empty strings, so trace text and event maps built before
     * loadCategoryFromIntent runs carry empty names; loadCategoryFromIntent may replace
     * smallCategoryName with a post field.
     */
    public String bigCategoryName = "", smallCategoryName = "";

    /**
     * The post on display; most actions in this class do nothing while it is null.
     */
    public PostData2 postData;
    
    /**
     * When non-empty, this key is used in place of the post's puid in call statistics.
     */
    public String postKey;
    
    /**
     * Created on the first bindPhoneService call and reused by later binds; onDestroy unbinds it
     * and clears it together with callTracker.
     */
    protected PhoneServiceConnection phoneServiceConnection;

    /**
     * Every use checks for null, so dialing still works if the service never supplied a tracker.
     */
    protected PhoneServiceBinder callTracker;

    /**
     * Favorite toggle label owned by the screen; updateFavoriteButton skips it while it is null.
     */
    public TextView favoriteButton;
    
    /**
     * Loaded in onCreate unless the app stopped unexpectedly; when it stays null the comment pages
     * get the literal "null" as city name.
     */
    public CityInfo cityInfo;
    
    public boolean pendingFlag = false;
    
    /**
     * Bound to this activity and handed to callTracker each time the activity resumes.
     */
    public Handler messageHandler = new DetailActivityHandler(this);

    /** 拨打电话，记录统计并通知通话服务 */
    final void makePhoneCall(String phoneNumber) {
        // Without a post there is nothing to record or to attach to the call tracker.
        if (postData == null) {
            return;
        }
        ClientApplication.getErrorReporter().recordUserTrace(89);
        String bizPostType = postData.getField("biz_post_type");
        // Stat info is comma-joined as key, category, subcategory, biz post type, device info and
        // agency id; for example key "a1" with categories 7 and 3 gives a string starting
        // "a1,7,3,".
        String statInfo = (TextUtils.isEmpty(postKey) ? postData.getPuid() : postKey) + "," + categoryId + ","
                + subcategoryId + "," + bizPostType + "," + GJApplication.deviceInfo + ","
                + GJApplication.getAgencyId();
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(13, statInfo);
        if (categoryId == 5 || categoryId == 4) {
            GJApplication.getErrorReporter().recordUserTrace(875);
        }
        if (bizType == 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("大类名称", bigCategoryName);
            map.put("小类名称", smallCategoryName);
            DisplayUtil.trackEvent(this, "bn_classify_details_tel", map);
        }
        // The call history entry is saved before dialing, so it is written even when the dial
        // intent later fails.
        CallRecord.saveRecord(mContext, postData);
        String number;
        // 分机号中的“转”替换为拨号可识别的字符
        if (phoneNumber.contains("转")) {
            number = phoneNumber.replace("转", getString(StringIds.phoneExtension));
        } else {
            number = phoneNumber;
        }
        try {
            if (GJApplication.isTestMode) {
                number = "13000000000";
            }
            Uri uri = Uri.parse("tel:" + number);
            // ACTION_CALL dials without the dialer's confirm step; request code 3 makes
            // onActivityResult check elapsed time and possibly open the comment page.
            startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 3);
            // The tracker is registered only after the call intent started and is tagged with the
            // final dialed number, so a failed start leaves it unregistered.
            if (callTracker != null) {
                callTracker.register();
                callTracker.setTag(number);
                callTracker.setListener(postData);
            }
        } catch (ActivityNotFoundException e) {
            toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After an unexpected stop the city is not reloaded here and cityInfo stays null.
        if (!mApplicationStopedUnexpectedly) {
            cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume rather than once, so whenever a tracker exists by then it holds
        // this activity's handler.
        if (callTracker != null) {
            callTracker.setHandler(messageHandler);
        }
    }
    
    /**
     * 加载大类和小类名。帖子信息中的类目 id 优先于跳转传参。
     */
    public final void loadCategoryFromIntent(Intent extra) {
        // Extras give the starting ids, each defaulting to 0 when absent.
        if (extra != null) {            
            categoryId = extra.getIntExtra("extra_category_id", 0);
            subcategoryId = extra.getIntExtra("extra_subcategory_id", 0);
        }
        
        if (postData != null) {
            int newCategoryId = postData.getCategoryId();
            // Only positive ids from the post override the intent values; for example intent
            // category 7 with post category 0 keeps 7.
            if (newCategoryId > 0) {
                categoryId = newCategoryId;
            }
            int newMajorCategory = postData.getMajorCategory();
            if (newMajorCategory > 0) {
                // subcategoryId takes the post's major category value.
                subcategoryId = newMajorCategory;
            }
            // The big name comes from the top-level category list; when no node matches, the name
            // is empty.
            FilterNode node = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId);
            bigCategoryName = node == null ? "" : node.getDisplayName();
            // For category 14, or when the big category was not found, the small name is read from
            // the post's "minor_category_name" field instead of the tree.
            if (node != null && categoryId != 14) {
                FilterNode subnode = node.findChildByCid(subcategoryId);
                smallCategoryName = subnode == null ? "" : subnode.getDisplayName();
            } else {
                smallCategoryName = postData.getField("minor_category_name");
            }
            // The show event is recorded only for bizType 1 and only when a post is present.
            if (bizType == 1) {
                GJApplication.getErrorReporter().recordUserTraceWithInfo(502, bigCategoryName + "," + smallCategoryName);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("大类名称", bigCategoryName);
                map.put("小类名称", smallCategoryName);
                DisplayUtil.trackEvent(this, "classify_details_show", map);
            }
        }
        
        // Name extras are read last and do not depend on the post.
        if (extra != null) {
            categoryName = extra.getStringExtra("categoryName");
            cityName = extra.getStringExtra("cityName");
        }
    }
    

    /**
     * 绑定通话服务
     */
    public final void bindPhoneService()
    {
        // No post means no call to track, so the service is not bound.
        if (postData == null)
            return;

        try
        {
            Intent intent = new Intent(this, GJPhoneService.class);

            // One connection object is kept so onDestroy can unbind with a single call.
            if (phoneServiceConnection == null)
                phoneServiceConnection = new PhoneServiceConnection(this);

            // BIND_AUTO_CREATE creates the service if it is not running; any Throwable raised
            // while binding is swallowed.
            bindService(intent, phoneServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
        catch (Throwable t)
        {
        }
    }
    
    /**
     * 满足条件时打开留评论页
     */
    public final void openCommentIfAllowed() {
        if (postData == null) {
            return;
        }
        /* 大类 2、3、5，大类 7 下的小类 1、5、3，以及 ownerType 为 201 的帖子打开留评论页 */
        if (categoryId == 2 || categoryId == 3) {
            openCalledComment();
        } else if (categoryId == 7) {
            // Category 7 posts outside subcategories 1, 3 and 5 open nothing.
            if (subcategoryId == 1 || subcategoryId == 5 || subcategoryId == 3) {
                openCalledComment();
            }
        } else if (categoryId == 5) {
            openCalledComment();
        } else {
            // For all other categories ownerType is read as an int with 0 passed as the default,
            // and only 201 opens the page.
            int post_owner_type = BitmapUtil.parseInt(postData.getField("ownerType"), 0);
            if (post_owner_type == 201) {
                openCalledComment();
            }
        }
    }

    /**
     * 打开留评论页互动功能
     */
    private void openCalledComment() {
        // commentOwner is set by parseDetailResponse when the owner info flag is 1; without it no
        // page opens.
        if (postData.commentOwner != null) {
            String commentCityName = cityInfo != null ? cityInfo.cityName : "null";
            GJApplication.getErrorReporter().recordUserTraceWithInfo(739,
                                                  bigCategoryName + "," + smallCategoryName + ","
                                                          + commentCityName);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("大类名", bigCategoryName);
            map.put("小类名", smallCategoryName);
            map.put("地区名", commentCityName);

            // This screen's category ids, names and city are copied onto the comment owner before
            // it is handed over, overwriting any earlier values on that object.
            postData.commentOwner.categoryId = categoryId;
            postData.commentOwner.subCategoryId = subcategoryId;
            postData.commentOwner.categoryName = bigCategoryName;
            postData.commentOwner.subCategoryName = smallCategoryName;
            postData.commentOwner.cityName = cityInfo != null ? cityInfo.cityName : "null";

            Intent intent = new Intent(BaseDetailActivity.this, CalledCommentActivity.class);

            // The owner object goes into an app-wide store under a fresh key; only that key
            // travels in the intent extra "key".
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, postData.commentOwner);
            intent.putExtra("key", key);
            startActivity(intent);
        }
    }
    
    /** 加载帖子附加信息 */
    public final void loadCompanyInfo() {
        if (postData == null) {
            return;
        }
        String puid = postData.getPuid();
        // A post without a puid sends no request.
        if (TextUtils.isEmpty(puid)) {
            return;
        }
        // The reply is handled by BaseDetailHttpListener, which is given this activity.
        AppDataUtil.postPvStat(this, puid, postData.getDistrictId(), postData.getCategoryId(),
                                 postData.getMajorCategory(), new BaseDetailHttpListener(this));
    }

    /**
     * 解析详情接口返回的附加字段
     */
    public final boolean parseDetailResponse(ServiceRequest response) {
        // Returns false without reading when there is no post or no response.
        if (postData == null || response == null) {
            return false;
        }
        try {
            // The response stream is cast to InputStream and read fully; a failed cast or read
            // falls into the catch and returns false.
            String result = StreamUtils.readString((InputStream) response.responseStream);

            JSONObject object = new JSONObject(result);

            // getJSONObject throws when "data" is missing, so such a response returns false with
            // postData unchanged; every read after it uses opt methods and tolerates absent keys.
            JSONObject dataObject = object.getJSONObject("data");

            String ThumbImageUrls = dataObject.optString("ThumbImageUrls");
            String UserStatus = dataObject.optString("UserStatus");
            String view_times = dataObject.optString("view_times");
            // extra，详情 更多推荐，附近推荐
            String description = dataObject.optString("description");
            String avg_price = dataObject.optString("avg_price");
            JSONObject recommend = dataObject.optJSONObject("moreSimilarPosts");
            JSONArray nearby = dataObject.optJSONArray("relatedPosts");
            String xiaoqu = dataObject.optString("xiaoqu_house_num");
            int nearbyRecommendCount = dataObject.optInt("nearby_recommend");// 附近推荐是否显示

            // Absent string keys arrive here as empty strings from optString, while recommend and
            // nearby may be null.
            postData.setDetails(ThumbImageUrls, UserStatus, view_times, description, avg_price, nearby, recommend,
                    xiaoqu, nearbyRecommendCount);

            // Company fields go straight into the post's field map under the same key names,
            // replacing earlier values.
            String businessScope = dataObject.optString("businessScope");
            postData.getFields().put("businessScope", businessScope);
            String serviceArea = dataObject.optString("serviceArea");
            postData.getFields().put("serviceArea", serviceArea);
            String businessTime = dataObject.optString("businessTime");
            postData.getFields().put("businessTime", businessTime);

            String CompanyDescription = dataObject.optString("CompanyDescription");
            postData.getFields().put("CompanyDescription", CompanyDescription);

            // 评论字段和评论详情字段

            // postive start
            JSONObject commentsObject = dataObject.optJSONObject("comments");
            // Comment summary fields are written only when "comments" exists, and each nested
            // block only when present; otherwise earlier values stay.
            if (commentsObject != null) {

                String postivePercent = commentsObject.optString("postivePercent");
                postData.getFields().put("postivePercent", postivePercent);
                // statistic start
                JSONObject statisticObject = commentsObject.optJSONObject("statistic");
                if (statisticObject != null) {
                    String positive_comment = statisticObject.optString("positive_comment");
                    String moderate_comment = statisticObject.optString("moderate_comment");
                    String negative_comment = statisticObject.optString("negative_comment");

                    postData.getFields().put("positive_comment", positive_comment);
                    postData.getFields().put("moderate_comment", moderate_comment);
                    postData.getFields().put("negative_comment", negative_comment);
                }
                // statistic end
                // lastComment start
                JSONObject lastCommentObject = commentsObject.optJSONObject("lastComment");
                if (lastCommentObject != null) {
                    String username = lastCommentObject.optString("username");
                    String time = lastCommentObject.optString("time");
                    String comment_content = lastCommentObject.optString("comment_content");

                    postData.getFields().put("username", username);
                    postData.getFields().put("time", time);
                    postData.getFields().put("comment_content", comment_content);
                }
                // lastComment end
            }
            // Only an owner flag of 1 builds commentOwner, which then gets the post's puid and
            // phone list.
            JSONObject commentOwnerInfoObject = dataObject.optJSONObject("commentOwnerInfo");
            if (commentOwnerInfoObject != null) {
                int userFlag = commentOwnerInfoObject.optInt(CommentPost.flagKey);
                if (userFlag == 1) {
                    postData.commentOwner = CommentPost.parseUser(commentOwnerInfoObject);
                    postData.commentOwner.puid = postData.getPuid();
                    postData.commentOwner.ownerPhones = postData.getPhones();
                }
            }
            return true;
        } catch (Exception e) {
            // Fields already copied before an exception remain on postData even though false is
            // returned.
            return false;
        }
    }
    
    
    /** 更新收藏按钮状态 */
    public final void updateFavoriteButton() {
        // bizType 15 leaves the button untouched; otherwise the label follows the local favorite
        // store and the button is made visible.
        if (postData != null && favoriteButton != null && bizType != 15) {
            boolean favorited = FavoriteStore.contains(postData);
            favoriteButton.setText(favorited ? "取消收藏" : "收藏");
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }
    
    /** 处理收藏和取消收藏 */
    public final void toggleFavorite() {
        if (postData == null) {
            return;
        }
        GJApplication.getErrorReporter().recordUserTraceWithInfo(570, smallCategoryName);

        // The category event needs bizType 1 and both names non-empty; the generic collect event
        // below is recorded on every tap.
        if (bizType == 1 && bigCategoryName != null && !bigCategoryName.equals("")
                && smallCategoryName != null && !smallCategoryName.equals("")) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("大类名称", bigCategoryName);
            map.put("小类名称", smallCategoryName);
            DisplayUtil.trackEvent(mContext, "bn_classify_details_collect", map);
        }
        DisplayUtil.trackEvent("detail_bn_collect");

        final boolean isLoggedIn = LoginHelper.isLoggedIn(GJApplication.getInstance());
        // A logged-out user is sent to login with request code 1, and onActivityResult sends the
        // request on RESULT_OK, so the tap takes effect after login.
        if (!isLoggedIn) {
            startActivityForResult(new Intent(this, GJLifeLoginActivity.class), 1);
        } else {
            sendFavoriteRequest();
        }
    }

    /**
     * Checks the local favorite store when sending, not when tapped, so a login in between still
     * sees current state. Both branches call ManageUserFavorite through the shared request queue:
     * act 2 with the stored favorite id removes the post, act 1 with the post's store key adds it.
     */
    private void sendFavoriteRequest()
    {
        final boolean isFavorite = FavoriteStore.contains(postData);
        if (isFavorite) { // 取消收藏
            GJApplication.getErrorReporter().recordUserTrace(857);
            String favid = FavoriteStore.getFavoriteId(postData);
            // The post is captured now, so the callback works on the post that was favorited even
            // if postData changes before the reply.
            PostData2 post = postData;
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.apiName = "ManageUserFavorite";
            apiRequest.addFormField("act", "2");
            apiRequest.addFormField("loginId", LoginHelper.getLoginId());
            apiRequest.addFormField("favoriteIds", favid);
            apiRequest.listener = new FavoriteCancelCallback(this, post);
            RequestQueue.getInstance().enqueue(apiRequest);
        } else { // 添加到收藏夹
            PostData2 post = postData;
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.apiName = "ManageUserFavorite";
            apiRequest.addFormField("act", "1");
            apiRequest.addFormField("loginId", LoginHelper.getLoginId());
            apiRequest.addFormField("puid", FavoriteStore.getKey(post));
            apiRequest.listener = new FavoriteCallback(this, post);
            RequestQueue.getInstance().enqueue(apiRequest);
        }
    }
    
    /**
     * Opens the post's coordinates on a map; missing coordinates and coordinates that fail to
     * parse both end in the no-location toast.
     */
    public final void showMap() {
        if (postData == null) {
            return;
        }
        ClientApplication.getErrorReporter().recordUserTrace(12);

        String latLng = postData.getLatLng();
        if (latLng != null && latLng.length() > 0) {
            try {
                // The value is split on a comma; for example "39.9,116.4" gives latitude 39.9 and
                // longitude 116.4, while fewer than two parts or non-numeric parts throw and fall
                // through to the toast below.
                String[] vals = latLng.split(",");
                double latitude = Double.valueOf(vals[0]);
                double longitude = Double.valueOf(vals[1]); // 经纬度
                // When needsUpdate returns false, the no-location toast is shown even for valid
                // coordinates.
                if (AppDataUtil.needsUpdate()) {
                    MapLauncher.openMap(latitude, longitude, postData.getField("CompanyNameText"),
                                                      postData.getField("CompanyAddress"), this);
                } else {
                    toast(getString(StringIds.noLocation));
                }
                // Returning here means the trailing toast runs only for missing or invalid
                // coordinates.
                return;
            } catch (Exception ex) { // 不合法的经纬度
            }
        }
        // 无地址信息。
        toast(getString(StringIds.noLocation));
    }

    /** 拨打电话 */
    public final void callPhone() {
        if (postData == null) {
            return;
        }
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(449, "" + categoryId);
        DisplayUtil.trackEvent("detail_bn_phone");

        String[] phones = postData.getPhones();
        // No phones shows a toast, several open a chooser with source 0 for calling, and a single
        // number goes to a confirm dialog after spaces are removed.
        if (phones == null || phones.length <= 0) {
            toast("没有留电话号码");
        } else if (phones.length > 1) {
            showPhoneListDialog(phones, 0);
        } else {
            final String phoneNumber = phones[0].replaceAll(" ", "");
            // 单个号码直接显示
            showConfirmDialog(getString(StringIds.callConfirmTitle), phoneNumber, 
            		new DetailDialogClickListener(this, phoneNumber), null);
        }
    }

    /**
     * 确认后拨打指定号码
     * 
     * @param phoneNumber
     *            电话号码
     */
    public final void confirmCall(final String phoneNumber) {
        // Same confirm dialog as the single-number case in callPhone, but the click is handled by
        // BaseDetailDialogClickListener.
        showConfirmDialog(getString(StringIds.callConfirmTitle), phoneNumber, 
        		new BaseDetailDialogClickListener(this, phoneNumber)
        		, null);
    }

    /** 发送短信 */
    public final void showSmsChoice() {
        if (postData == null) {
            return;
        }
        // 显示短信选择结果
        if (postData.getPhones().length > 1) {
            showPhoneListDialog(postData.getPhones(), 1);
        } else if (postData.getPhones().length == 1) {
            String title = postData.getField("title");
            // The SMS body is the template formatted with the post title.
            final String sms = String.format(getString(StringIds.smsTemplate), title);
            // With one number the composer opens at once; sendSmsTo still rejects numbers that are
            // not mobile numbers.
            sendSmsTo(postData.getPhones()[0].replaceAll(" ", ""), sms);
        }else{
            toast(getString(StringIds.noPhoneNumber));
        }
    }

    /**
     * 发送短信
     * 
     * @param number
     *            发送对象
     * @param sms
     *            发送内容
     */
    public final void sendSmsTo(final String number, final String sms) {
        // A null number does nothing, with no toast.
        if (number != null) {
            // Accepts only an optional "+", an optional "86", then 1 and ten more digits; a number
            // with an area code or a dash fails and gets the landline toast.
            if (number.matches("\\+?(86)?1\\d{10}")) {
                final Uri smsUri = Uri.parse("smsto:" + number);
                Intent i = new Intent(Intent.ACTION_SENDTO, smsUri);
                // The number is sent both in the smsto URI and in the "address" extra, and the
                // text in "sms_body".
                i.putExtra("address", number);
                i.putExtra("sms_body", sms);
                try {
                    startActivity(i);
                } catch (Exception e) {
                    toast("抱歉，您的设备不支持发送短信");
                }
            } else {
                toast("不能给座机号发送短信。请选择手机号！");
            }
        }
    }
    
    /**
     * 显示电话列表
     * 
     * @param phones
     *            电话列表
     * @param source
     *            来源，0-拨打电话，1-发送短信
     */
    private void showPhoneListDialog(final String[] phones, final int source) {
        if (postData == null) {
            return;
        }
        // 消除电话号码中的空格，确保tel等url调用正常
        for (int i = 0; i < phones.length; i++) {
            // The caller's array is changed in place, so the stripped numbers are both what the
            // list shows and what the click listener receives.
            phones[i] = phones[i].replaceAll(" ", "");
        }
        final Dialog dialog = getCustomListDialog(this);
        final TextView title = (TextView) dialog.findViewById(ViewIds.dialogTitle);
        title.setText(getString(StringIds.choosePhoneTitle));
        final ListView listView = (ListView) dialog.findViewById(ViewIds.dialogList);
        final TextItemAdapter adapter = new TextItemAdapter(this, Arrays.asList(phones));
        listView.setAdapter(adapter);

        // The item listener gets source, which tells calling (0) from texting (1), plus the dialog
        // itself.
        listView.setOnItemClickListener(new BaseDetailItemClickListener(this, phones, source, dialog));

        dialog.show();
    }
    
    /**
     * Does the same as openCalledComment without the category rules: copies this screen's category
     * ids, names and city onto commentOwner, records the trace, and opens CommentDetailActivity
     * with the owner passed through the store key; nothing happens without a post or a
     * commentOwner.
     */
    public final void openCommentDetail() {
        if (postData == null) {
            return;
        }
        if (postData.commentOwner != null) {
            
            postData.commentOwner.categoryId = categoryId;
            postData.commentOwner.subCategoryId = subcategoryId;
            postData.commentOwner.categoryName = bigCategoryName;
            postData.commentOwner.subCategoryName = smallCategoryName;
            postData.commentOwner.cityName = cityInfo != null ? cityInfo.cityName : "null";
            
            GJApplication.getErrorReporter().recordUserTraceWithInfo(739, 
                    postData.commentOwner.categoryName + "," + 
                    postData.commentOwner.subCategoryName + "," +
                    postData.commentOwner.cityName);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("大类名", postData.commentOwner.categoryName);
            map.put("小类名", postData.commentOwner.subCategoryName);
            map.put("地区名", postData.commentOwner.cityName);
            
            
            Intent intent = new Intent(BaseDetailActivity.this, CommentDetailActivity.class);

            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, postData.commentOwner);
            intent.putExtra("key", key);
            startActivity(intent);
        }
    }
    
    /**
     * Shows the guide image toast at most once: the flag is saved before showing, so the toast is
     * not tried again even when it was skipped because the activity was finishing.
     */
    public final void showGuideToast() {
        if (AppDataUtil.isAlertOnline(this)) {
            return;
        }
        AppDataUtil.setAlertOnlineState(this, true);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout outLv = (LinearLayout) inflater.inflate(LayoutIds.guideToast, null);
        ImageView img = (ImageView) outLv.findViewById(ViewIds.guideImage);
        img.setVisibility(View.VISIBLE);
        img.setBackgroundResource(DrawableIds.guideImage);
        if (!isFinishing()) {
            Toast mToast = new Toast(this);
            mToast.setView(outLv);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        /* When the back key is down. */
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back always finishes with RESULT_OK; other keys return false without calling super,
            // so their default handling does not run here.
            setResult(RESULT_OK);

            finish();

            return true;
        }

        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the login started by toggleFavorite.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // 登录成功后自动完成收藏操作
                sendFavoriteRequest();
            }
        } else {
            if (requestCode == 3) {
                // Request 3 is the call; the comment check runs only when the tracker exists and
                // is not listening, and the elapsed time is in whole seconds, so 45900 ms counts
                // as 45 before it is compared with CommentPost.maxPageSize.
                if (callTracker != null && !callTracker.isListening()) {
                    long lastUpdate = callTracker.getLastUpdateTime();
                    long now = System.currentTimeMillis();

                    if (((now - lastUpdate) / 1000) >= CommentPost.maxPageSize) {
                        openCommentIfAllowed();
                    }
                }
            } else if (requestCode == PostContentActivity.REQUEST_SHARE_WEIBO) {
                // Leftover share extras are cleared and the external client's main screen is
                // started, ignoring failure; with no extras a result code of 0, which equals
                // RESULT_CANCELED, shows the cancel toast.
                if (WeiboShare.extras != null) {
                    WeiboShare.extras = null;

                    ComponentName cn = new ComponentName("com.sina.weibo", "com.sina.weibo.MainTabActivity");
                    Intent itSina = null;
                    try {
                        itSina = new Intent();
                        itSina.setComponent(cn);
                        startActivity(itSina);
                    } catch (Exception e) {

                    }
                } else {
                    if (resultCode == 0) {
                        AppPrefs.showToast(getApplicationContext(), "分享已取消", 0);
                    }
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        try {
            // Both references are cleared after unbinding so no later call reaches the released
            // tracker; errors from unbinding are ignored.
            if (phoneServiceConnection != null) {
                unbindService(phoneServiceConnection);
                callTracker = null;
                phoneServiceConnection = null;
            }
        } catch (Throwable t) {
        }
        // 注销监听器
        PostCache.getInstance().setListener((PostCacheListener) null);
        super.onDestroy();
    }
}
