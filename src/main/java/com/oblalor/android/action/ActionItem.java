/*
 * Parses one JSON object into public fields that other code reads; the constructor does all the
 * parsing, while filePath, imageTask and loaded are never set here and stay at their defaults
 * until other code sets them.
 */
package com.oblalor.android.action;

import com.oblalor.android.data.ImageTask;

import org.json.JSONObject;

/**
 * 一条运营数据: 轮播图片或运营消息的点击行为.
 */
public final class ActionItem {
    /** 跳转地址, 或 sign 为 5 时的页面编号 */
    public String url;
    /** 点击行为, 取自 sign: 1 活动页, 2/3 网页, 4 外部应用, 5 应用内页面, 6 市场或网页 */
    public int type;
    /** 活动 id (adverid) */
    public String actionId;
    /** 统计用的位置 id (positionid) */
    public String statisticsId;
    public String title;
    /** 为 1 时网页地址后面加上 wap 登录信息 */
    public int launchCheckFlag;
    /** 生活服务的虚拟类目 id: 1 生活家政, 2 本地服务 */
    public String subType;
    /** 百宝箱工具 id */
    public int treasureId;
    /** 带 configId 的详情页参数 */
    public String detailJson;
    /**
     * Read from the categoryId key of ext_info; stays 0 when ext_info is empty, not JSON, or lacks
     * the key.
     */
    public int categoryId;
    /**
     * Read from the majorCategoryScriptIndex key of ext_info, with the same zero default as
     * categoryId.
     */
    public int subCategoryId;
    /** 列表页的筛选参数 */
    public String extraOne;
    /** 列表页的查询参数 */
    public String extraTwo;
    /** 列表页的显示样式 */
    public int scriptIndex;
    /** 轮播停留秒数 */
    public int timeoutSeconds;
    public String imageUrl;
    public String filePath;
    public ImageTask imageTask;
    /** 图片已经下载到本地 */
    public boolean loaded;

    public ActionItem(JSONObject json) {
        // A null object leaves every field at its Java default: null strings, zero numbers, false.
        if (json == null) {
            return;
        }
        // optString and optInt never throw for a missing key: they give an empty string or 0.
        url = json.optString("url");
        type = json.optInt("sign");
        actionId = json.optString("adverid");
        statisticsId = json.optString("positionid");
        title = json.optString("title");
        launchCheckFlag = json.optInt("wap_login");
        subType = json.optString("virture_id");
        treasureId = json.optInt("tool_id");
        imageUrl = json.optString("imgurl");
        timeoutSeconds = json.optInt("loop_time");
        extraOne = json.optString("filter_param");
        scriptIndex = json.optInt("show_type");

        String extInfo = json.optString("ext_info");
        // Example: ext_info {"categoryId":7,"configId":3} sets extraTwo to that text, categoryId
        // to 7, subCategoryId to 0 and detailJson to the same text; text that is not JSON still
        // lands in extraTwo.
        if (extInfo.length() > 0) {
            extraTwo = extInfo;
            try {
                JSONObject ext = new JSONObject(extInfo);
                categoryId = ext.optInt("categoryId");
                subCategoryId = ext.optInt("majorCategoryScriptIndex");
                if (ext.has("configId")) {
                    detailJson = extInfo;
                }
            } catch (Exception e) {
                // ext_info 不是 json 时只作查询参数
            }
        }
    }
}
