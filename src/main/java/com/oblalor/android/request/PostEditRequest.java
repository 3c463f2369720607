/*
 * Builds the URL for creating or updating a user's post and attaches the post's fields as form
 * data. The constructor picks a template: NewPost when postInfo is null, otherwise an update path
 * ending in the post's house_id or id. String.format then fills in the owner id, city code,
 * category index, a fresh session UUID and a script index, with extra query parameters appended
 * for some categories. setParams must be called before createRequest to supply fields; each
 * accepted value is URL-encoded and sent as a form field.
 */
package com.oblalor.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.ApiRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 修改帖子Request
 */
public final class PostEditRequest extends ApiRequest {

  /** 用户发送的帖子的数据 */
  private PostData2 postInfo;
  /** Context上下文对象 */
  private Context context;
  /** 帖子拥有者id(用户发帖 userId->ownerId) */
  private String ownerId;
  /** 城市code */
  private String cityCodeText;
  /** 城市name */
  private String cityName;
  /** 帖子的大类index */
  private String categoryIndexText;
  /** 用户发帖时前段生成的UUId */
  private String postSessionId;
  /** 二级目录 */
  private String majorCategoryIndex;
  /** URL中的tag参数 */
  private String tag;
  /** 城市code */
  private int cityCode;

  /** 新增-参数 */
  HashMap params = null;

  /**
   * 修改帖子构造函数
   * @param context 上下文对象
   * @param postInfo 修改内容保存的对象
   * @param categoryIndex 大类
   */
  public PostEditRequest(Context context, PostData2 postInfo, int categoryIndex, int feeType, String majorCategoryScriptIndex,
                         String tag, int majorCategoryIndex) {
    this.context = context;
    this.postInfo = postInfo;
    if (this.postInfo == null) {
      baseUrl = ApiRequests.usersPathUrl + "/%s/posts/%s/%s/NewPost?post_session_id=%s&major_category_script_index=%s";
    } else { // 修改
      // For majorCategoryIndex 10 the update path uses the house_id field instead of the post id.
      // Every template has five %s slots: owner, city code, category, session id and script index.
      if (majorCategoryIndex == 10) {
        baseUrl = ApiRequests.usersPathUrl + "/%s/posts/%s/%s/" + this.postInfo.getField("house_id")
            + "/update?post_session_id=%s&major_category_script_index=%s";
      } else {
        baseUrl = ApiRequests.usersPathUrl + "/%s/posts/%s/%s/" + this.postInfo.getId()
            + "/update?post_session_id=%s&major_category_script_index=%s";
      }
    }

    /** 获取城市信息 */
    final CityInfo city = AppDataUtil.getCityInfo(this.context);
    // With no city info, cityCode stays 0 and cityName stays null, so the URL carries "0" as the
    // city code.
    if (city != null) {
      // For example, provinceId 12 with displayOrder 1 gives cityCode 1201.
      this.cityCode = city.provinceId * 100 + city.displayOrder;
      this.cityName = city.cityId;
    }

    // Categories 11 and 8 put the caller's majorCategoryScriptIndex in the fifth slot and may add
    // a tag. The other two branches put feeType there instead.
    if (categoryIndex == 11 || categoryIndex == 8) {
      this.cityCodeText = String.valueOf(cityCode);
      this.categoryIndexText = String.valueOf(categoryIndex);
      // Each construction makes a new random UUID, so two instances built for the same post send
      // different post_session_id values.
      this.postSessionId = UUID.randomUUID().toString();
      this.ownerId = this.postInfo == null ? LoginHelper.getLoginId() : this.postInfo.getUserId();
      this.majorCategoryIndex = majorCategoryScriptIndex;
      this.tag = tag;
      // String.format ignores surplus arguments, so passing this.tag when no tag slot was appended
      // has no effect.
      baseUrl = TextUtils.isEmpty(this.tag) ? baseUrl : baseUrl + "&tag=%s";
      baseUrl =
          String.format(baseUrl, ownerId, cityCodeText, categoryIndexText, postSessionId, this.majorCategoryIndex, this.tag);
    } else if (majorCategoryIndex == 10) {
      this.cityCodeText = String.valueOf(cityCode);
      this.categoryIndexText = String.valueOf(categoryIndex);
      this.postSessionId = UUID.randomUUID().toString();
      this.majorCategoryIndex = String.valueOf(feeType);
      this.ownerId = this.postInfo == null ? LoginHelper.getLoginId() : this.postInfo.getUserId();
      // New posts get pg=2&pi=1&up=0 and updates get operation_type=6&fee_type=1. Both are
      // appended before formatting and contain no % slots.
      baseUrl = this.postInfo == null ? baseUrl + "&pg=2&pi=1&up=0" : baseUrl + "&pg=2&pi=1&operation_type=6&fee_type=1";
      baseUrl =
          String.format(baseUrl, ownerId, cityCodeText, categoryIndexText, postSessionId, this.majorCategoryIndex);
    } else {
      this.cityCodeText = String.valueOf(cityCode);
      this.categoryIndexText = String.valueOf(categoryIndex);
      this.postSessionId = UUID.randomUUID().toString();
      this.majorCategoryIndex = String.valueOf(feeType);
      this.ownerId = this.postInfo == null ? LoginHelper.getLoginId() : this.postInfo.getUserId();
      baseUrl = String.format(baseUrl, ownerId, cityCodeText, categoryIndexText, postSessionId, this.majorCategoryIndex);
    }
  }

  @Override
  protected final HttpUriRequest createRequest() {
    // Without params, only the URL is sent. Each key maps to a LinkedHashMap that is looked up
    // again with the same key, and only a non-empty string found there becomes a form field.
    if (params != null) {
      Set entrySet = params.keySet();
      for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
        final String key = (String) iterator.next();
        final LinkedHashMap lHashMap = (LinkedHashMap) params.get(key);
        // For example, {"title": {"title": "abc"}} sends title=abc, while {"title": {}} or a null
        // inner map only logs the key as failed.
        if (lHashMap != null && !TextUtils.isEmpty((CharSequence) lHashMap.get(key))) {
          addFormField(key, URLEncoder.encode((String) lHashMap.get(key)));
        } else {
          Logger.info("postlog", "发帖失败的key:" + key + "=" + (lHashMap == null ? null : (String) lHashMap.get(key)));
        }
      }
    }

      return super.createRequest();
    
  }

    /**
     * @param params 新增参数
     */
    public final void setParams(HashMap params) {
        // The map is stored as given, so entries changed before createRequest is called are the
        // ones sent.
        this.params = params;
    }

}
