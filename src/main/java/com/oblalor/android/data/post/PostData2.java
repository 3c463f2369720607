/*
 * Wraps one listing as a map of string fields and turns those fields into display text. The JSON
 * constructor copies each key into the map. Along the way it decrypts phone, flattens ext, keeps
 * the related-post JSON apart, and lines up person and phone with the comment owner; setDetails
 * adds detail fields later. getInfoItems and getDisplayItems load a per-category template through
 * a static cache of up to eight entries and format each template item by its dataType, using
 * formatValue, formatCompound or formatItem. Many fields hold small JSON objects with v/u/t keys,
 * which getField and formatValue unpack; the remaining methods read single fields or write the
 * post into app-private directories for history and collections.
 */
package com.oblalor.android.data.post;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DimenIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.data.status.StatusManager;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DesDecryptor;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lifeservice.PriceListParser;
import com.oblalor.android.template.data.ICategory;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostData2 extends PriceListParser implements ICategory,
        Serializable {
    private static final long serialVersionUID = 2808519623628378194L;

    /**
     * Pixel size of list thumbnails, taken from the dimension resource minus 2 when the class
     * loads; ClientApplication.getInstance() must already be available at that moment, and
     * getInfoItems passes this pair to the image sizer.
     */
    public static int thumbWidth = ClientApplication.getInstance()
            .getResources().getDimensionPixelSize(DimenIds.thumbWidth) - 2;

    public static int thumbHeight = ClientApplication.getInstance()
            .getResources().getDimensionPixelSize(DimenIds.thumbHeight) - 2;

    /**
     * 价格项需要标记的类别
     */
    private final static int[] priceCategoryIds = {7, 14};

    /**
     * Parallel to FIELD_LABELS: the key at each index pairs with the label at the same index, so
     * both arrays must keep the same length and order.
     */
    static final String[] FIELD_KEYS = {"title", "price", "person", "phone", "im", "email"};

    static final String[] FIELD_LABELS = {"标题", "价格", "联系人", "电话", "QQ/MSN",
            "邮箱"};

    /**
     * Created once when the class loads, so year arithmetic in formatItem uses that instant's
     * year; the instance is static and shared by all posts.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * 模板缓存，最多保留8个
     */
    private static LinkedHashMap detailCache = new LinkedHashMap();

    /**
     * Raw string value for every key of the post; values may be plain text, the literal "null", or
     * a JSON object or array string that the getters decode.
     */
    private HashMap fields = new HashMap(0);

    public boolean selected = false;

    public int sortIndex = -1;

    /**
     * Set through setSource; no other shown method reads it.
     */
    private int source = -1;

    /**
     * Compared with 38 in getDisplayItems, where that value suppresses the rows built for
     * dataTypes 32 and 33.
     */
    private int status = -1;

    /**
     * Set to 1 by markViewed and read back through getViewFlag; it starts at 0.
     */
    private int viewFlag;

    /**
     * The transient fields below are skipped by Java serialization, so a post read back from a
     * saved file has them null or false until they are set again.
     */
    public transient PostOption[] infoItems;

    public transient JSONArray relatedPosts;

    public transient JSONObject moreSimilarPosts;

    public CommentPost commentOwner;// 信息发布者

    /** True once the detail request has filled in the post's details (setDetails). */
    public transient boolean detailLoaded;

    public PostData2() {
        // empty
    }

    /**
     * Copies every non-empty key of extractInfo into fields, with a few keys handled specially.
     * Keys are processed in the JSON object's own iteration order, so an ext entry can overwrite,
     * or be overwritten by, a top-level key of the same name. A null extractInfo leaves the post
     * empty.
     */
    public PostData2(JSONObject extractInfo) {
        if (extractInfo != null) {
            final Iterator iterator = extractInfo.keys();
            if (iterator != null) {
                String name = "";
                while (iterator.hasNext()) {
                    name = iterator.next().toString();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    String value = extractInfo.optString(name);
                    if (name.equals("phone")) {
                        try {
                            // On success the decrypted value is stored; on any failure the raw
                            // value is stored instead and the exception is logged, so phone always
                            // ends up in fields.
                            value = DesDecryptor.decrypt(value,
                                    GJApplication.encodedValue);
                            fields.put(name, value);
                        } catch (Exception e) {
                            fields.put(name, value);

                            Logger.logException("GJMessagePost", e);
                        }
                    } else if (name.equals("ext")) {
                        // ext is not stored as a field of its own; mergeExt spreads its keys into
                        // fields.
                        mergeExt(value);
                    } else if (name.equals("moreSimilarPosts")) {
                        try {
                            // Parse failures here and for relatedPosts only print a stack trace,
                            // leaving the transient field null.
                            moreSimilarPosts = new JSONObject(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (name.equals("relatedPosts")) {
                        try {
                            relatedPosts = new JSONArray(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // commentOwnerInfo is stored raw first, so getField can still read it even
                        // when the owner object below is never built.
                        fields.put(name, value);
                        if (name.equals("commentOwnerInfo")) {
                            JSONObject infoObj = null;
                            try {
                                infoObj = new JSONObject(value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An owner is built only when the info object parses and its
                            // CommentPost.flagKey entry equals 1; otherwise the loop moves on to
                            // the next key.
                            if (infoObj == null
                                    || infoObj
                                            .optInt(CommentPost.flagKey, 0) != 1) {
                                continue;
                            }
                            commentOwner = CommentPost.parseUser(infoObj);
                            if (commentOwner == null) {
                                continue;
                            }
                            // Fills whichever side is empty from the other, for person and then
                            // for phone. The field values used are those present at this point in
                            // the key iteration, so a person or phone key that comes later in the
                            // JSON is not taken into account here.
                            if (TextUtils.isEmpty(commentOwner.userName)
                                    && !TextUtils.isEmpty((String) fields
                                            .get("person"))) {
                                commentOwner.userName = (String) fields
                                        .get("person");
                            } else if (!TextUtils.isEmpty(commentOwner.userName)
                                    && TextUtils.isEmpty((String) fields
                                            .get("person"))) {
                                fields.put("person", commentOwner.userName);
                            }
                            if (TextUtils.isEmpty(commentOwner.phone)
                                    && !TextUtils.isEmpty((String) fields
                                            .get("phone"))) {
                                commentOwner.phone = (String) fields
                                        .get("phone");
                            } else if (!TextUtils.isEmpty(commentOwner.phone)
                                    && TextUtils.isEmpty((String) fields
                                            .get("phone"))) {
                                fields.put("phone", commentOwner.phone);
                            }
                        }
                    }
                }
            }
            // puid is copied only after the loop, so the owner gets the final puid whatever order
            // the keys arrived in.
            if (commentOwner != null) {
                commentOwner.puid = getField("puid");
            }
        }
    }

    public final void setSortIndex(int index) {
        sortIndex = index;
    }

    /**
     * 获取字段值
     *
     * @param key
     * @return
     */
    public final String getField(String key) {
        // Returns "" for a missing, empty or "null" value. A value starting with "{" is read as
        // JSON: without "u" it yields "t", and with "u" it yields "v" followed by the unit. For
        // example, {"v":"120","u":"㎡"} gives "120㎡" and {"t":"south"} gives "south". Unparseable
        // JSON falls through and returns the raw string.
        String v = (String) fields.get(key);
        String result = v;
        if (!TextUtils.isEmpty(v)) {
            if (v.equals("null")) {
                v = "";
                result = v;
            }

            // 根据第一个字符是否为左括号判断是否json串
            if ((v.length() > 0) && (v.charAt(0) == '{')) {
                try {
                    final JSONObject res = new JSONObject(v);
                    if (!res.has("u")) {
                        final String txt = res.optString("t");
                        // A "t" that is empty or any casing of "null" becomes "", so callers can
                        // use TextUtils.isEmpty to test for a missing value.
                        if (TextUtils.isEmpty(txt)
                                || txt.toLowerCase().equals("null")) {
                            result = "";
                        } else {
                            result = txt;
                        }
                    } else {
                        // 获取值和单位拼写
                        final String value = res.optString("v");
                        if (TextUtils.isEmpty(value)
                                || value.toLowerCase().equals("null")) {
                            result = "";
                        } else {
                            final String unit = res.optString("u");
                            // Unlike formatValue, a unit equal to "null" is dropped here, so
                            // {"v":"5","u":"null"} gives "5".
                            result = value
                                    + (TextUtils.isEmpty(unit)
                                            || unit.toLowerCase().equals("null") ? ""
                                            : unit);
                        }
                    }

                } catch (Exception e) {
                    // empty
                }
            }

        } else {
            result = "";
        }
        return result;
    }

    public final int getCategoryId() {
        return BitmapUtil.parseInt(getField("CategoryId"), 0);
    }

    public final int getMajorCategory() {
        return BitmapUtil.parseInt(getField("major_category"), 0);
    }

    /**
     * Looks up the template file for this category pair; the file name also depends on the current
     * sortIndex, which getInfoItems resets to -1 before calling.
     */
    private PostDataGroup loadInfo(int cateId, int majorCate, boolean forInfo) {
        String key = CategoryXmlLoader.getCategoryFile(cateId, majorCate, forInfo, sortIndex);
        return loadCached(key);
    }

    /**
     * Returns the cached template when present. Otherwise it parses the file and caches only a
     * non-null result, so failed parses are retried on each call. When a ninth entry is added, the
     * first key in insertion order is removed, keeping at most eight templates.
     */
    private static PostDataGroup loadCached(String key) {
        PostDataGroup temp;
        if (detailCache.containsKey(key)) {
            temp = (PostDataGroup) detailCache.get(key);
            return temp;
        }

        temp = (PostDataGroup) CategoryXmlLoader.parseCategory(key);
        if (temp != null) {
            detailCache.put(key, temp);
            if (detailCache.size() > 8) {
                final Object oldest = detailCache.keySet().iterator().next();
                detailCache.remove(oldest);
            }
        }
        return temp;
    }

    public final String getRawValue(String key) {
        return (String) fields.get(key);
    }

    /**
     * Template-aware version of getField. An empty field gives the item label when the key is
     * area_title, else "". A value equal to the item's special marker is replaced by the item's
     * own value, for both plain strings and the JSON "t" or "v" parts. Green ratios are passed
     * through BitmapUtil.formatRatio. JSON parse errors keep the raw string.
     */
    private String formatValue(PostTemplateItem p) {
        String v = (String) fields.get(p.key);

        if (TextUtils.isEmpty(v)) {
            if (!TextUtils.isEmpty(p.key) && p.key.equals("area_title")) {
                v = p.label;
            } else {
                v = "";
            }
        } else {
            if (v.equals("null")) {
                v = ""; // 空字串判断
            }

            // 根据第一个字符是否为左括号判断是否json串
            if ((v.length() > 0) && (v.charAt(0) == '{')) {
                try {
                    final JSONObject res = new JSONObject(v);
                    if (!res.has("u")) {
                        if (res.has("t")) {
                            v = res.optString("t");
                            // Only the "t" branch treats "null" as a trigger for substitution, and
                            // then it uses p.value; without "t" the raw JSON text is kept.
                            if (v.equals(p.special) || v.equals("null")) {
                                v = p.value;
                            }
                        }
                    } else {
                        String value = res.optString("v");
                        if (value.equals(p.special)) {
                            value = p.value;
                        }
                        if (TextUtils.isEmpty(value)
                                || value.toLowerCase().equals("null")) {
                            v = "";
                        } else {
                            // The unit is appended as-is here, with no "null" check, unlike the
                            // matching branch in getField.
                            v = value + res.optString("u");
                        }
                    }
                } catch (Exception e) {
                    // empty
                }
            } else {
                if (v.equals(p.special)) {
                    v = p.value;
                }
            }
        }
        // Runs after every branch, so even "" or a substituted p.value is passed through
        // formatRatio for this key.
        if (p.key.equals("green_ratio")) {
            return BitmapUtil.formatRatio(v);
        }
        return v;
    }

    /**
     * True when ThumbImageUrls holds at least one comma-separated entry.
     */
    public final boolean hasThumbs() {
        final String[] pic = getThumbUrls();
        return (pic != null) && (pic.length > 0);
    }

    /**
     * getField never returns null, and parseInt falls back to 0; the catch only guards anything
     * else thrown along the way.
     */
    public final int getCityIndex() {
        int result = 0;
        try {
            final String f = getField("city_index");
            result = BitmapUtil.parseInt(f, 0);
        } catch (Exception e) {
            // empty
        }
        return result;
    }

    public final int getDistrictId() {
        int result = 0;
        try {
            final String f = getField("district_id");
            result = BitmapUtil.parseInt(f, 0);
        } catch (Exception e) {
            // empty
        }
        return result;
    }

    /**
     * -1 when favorite_status is missing or unparseable, so callers can tell "unknown" apart from
     * an explicit 0.
     */
    public final int getFavoriteStatus() {
        final String f = getField("favorite_status");
        return BitmapUtil.parseInt(f, -1);
    }

    public final String getFavoriteId() {
        return getField("favorite_id");
    }

    /**
     * @return PostOption[]
     */
    public final PostOption[] getInfoItems() {
        PostOption item = null;
        PostTemplateItem p = null;
        int cateId = 0;
        int majorCate = 0;
        cateId = BitmapUtil.parseInt(getField("CategoryId"), 0);
        majorCate = BitmapUtil.parseInt(getField("major_category"), 0);

        // Resetting the index makes loadInfo ask for the plain, unsorted list template, and it
        // overwrites any index set earlier through setSortIndex.
        sortIndex = -1;
        final PostDataGroup template = loadInfo(cateId, majorCate, true);

        int maxCount = 5;
        final PostOption[] slots = new PostOption[7];
        // Pre-filling means every slot is non-null even when the template is short or missing.
        for (int j = 0; j < slots.length; j++) {
            slots[j] = new PostOption("", 0);
        }

        if ((template != null) && (template.items != null)) {
            template.items.trimToSize();
            int m = template.items.size();

            if (m > maxCount) {
                m = maxCount;
            }

            String itemText = "";
            for (int i = 0; i < m; i++) {
                p = (PostTemplateItem) template.items.get(i);

                if (p == null) {
                    continue;
                }

                // 未处理的类型沿用上一项的值
                switch (p.dataType) {
                case 0:
                    itemText = formatValue(p);
                    break;

                case 1:
                    itemText = formatCompound(p);
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 31:
                    itemText = formatItem(p);
                    break;

                default:
                    break;
                }
                // The thumbnail item never shows text in its slot, because the image URL is
                // supplied separately through slot 5.
                if (p.key.equals("thumb_img")) {
                    itemText = "";
                }

                boolean isPrice = false;
                // A price item is flagged only when the post's CategoryId is 7 or 14; for
                // instance, a price item in category 14 produces PostOption(text, 1).
                if (p.key.equals("price")) {
                    for (int k : priceCategoryIds) {
                        // 判断类别
                        if (BitmapUtil.parseInt(getField("CategoryId"), 0) == k) {
                            isPrice = true;
                            break;
                        }
                    }
                }
                item = new PostOption(itemText, isPrice ? 1 : 0);

                // The fifth template item is moved to the last slot because slot 4 is kept for the
                // distance.
                if (i == 4) {
                    // 第五项放到最后一个位置
                    slots[6] = item;
                    continue;
                }
                slots[i] = item;
            }

            // 计算该条记录距离当前位置的距离，如果有经纬度信息的话
            String distanceStr;
            // latlng is read as "lat,lng". Location.distanceBetween writes metres into results[0],
            // and the value is cut to an int, so 1234.9 m shows as "1234米". Parse errors, a
            // missing comma, or no current location leave slot 4 as it was.
            final String latlng = getField("latlng");
            if (!TextUtils.isEmpty(latlng)) {
                try {
                    final String[] s = latlng.split(",");
                    final double lat = Double.valueOf(s[0]);
                    final double lng = Double.valueOf(s[1]);

                    final LocationInfo locInfo = AppDataUtil.getLocationInfo();
                    if (locInfo != null) {
                        final float[] results = new float[1];
                        Location.distanceBetween(locInfo.getLatitude(),
                                locInfo.getLongitude(), lat, lng, results);
                        final int distance = (int) results[0];
                        distanceStr = distance + "米";
                        slots[4] = new PostOption(distanceStr, 0);
                    }

                } catch (Exception e) {
                    // empty
                }
            }
            if (slots[4] == null) {
                slots[4] = new PostOption("", 0);
            }

            // 缩略图
            if (template.findPostData("thumb_img") != null) {
                final String thumb = (String) fields.get("thumb_img");
                final String ximg = thumb == null ? "" : BitmapUtil.getSizedImageUrl(
                        !thumb.startsWith("http://") ? "http://image.static.example/" + thumb : thumb,
                        thumbWidth, thumbHeight, true);
                slots[5] = new PostOption(ximg, 0);
            } else {
                // A disabled empty option lets the view hide the image area, rather than show an
                // empty picture.
                slots[5] = new PostOption("", 0);
                slots[5].enabled = false;
            }

            // 获取第七个属性显示
            if (slots[6] == null) {
                slots[6] = new PostOption("", 0);
            }

            // For category 7, major 5, the sixth template item, when there is one, replaces slot
            // 6. Its dataType becomes the option's second argument, where other slots get 0 or 1.
            if ((cateId == 7) && (majorCate == 5) && (template.items.size() > 5)) {
                p = (PostTemplateItem) template.items.get(5);
                item = new PostOption(formatItem(p), p.dataType);
                item.enabled = true;
                slots[6] = item;
            }
        }
        return slots;
    }

    public final void setSource(int code) {
        source = code;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return Vector<ShareHelper>
     */
    public final Vector getDisplayItems() {
        Vector arrResult = new Vector();
        PostDataGroup template = null;
        int cateId = -100;
        int majorCate = -100;
        final String title = getField("title");
        final String toastTime = "发布时间 : ";

        // The title row joins the title and the formatted postunixtime with "/", for example
        // "Title/发布时间 : 2-digit date text"; without a title, name is used and the finish_at text,
        // or "未知" when it is missing, takes the place of the post time.
        if (!TextUtils.isEmpty(title)) {
            final PostTemplateItem temp = new PostTemplateItem();
            temp.key = "postunixtime";
            temp.dataType = 8;
            final String time = formatItem(temp);
            String result = title;
            result += TextUtils.isEmpty(time) ? "" : ("/" + toastTime + time);
            arrResult.add(new ShareHelper(1, "", result));
        } else {
            String name = getField("name");
            if (!TextUtils.isEmpty(name)) {
                PostTemplateItem temp = new PostTemplateItem();
                temp.key = "postunixtime";
                temp.dataType = 8;
                String time = TextUtils.isEmpty(getField("finish_at")) ? "未知"
                        : getField("finish_at");
                String result = name;
                String toastTimes = "竣工时间 : ";
                result += TextUtils.isEmpty(time) ? "" : ("/" + toastTimes + time);
                arrResult.add(new ShareHelper(1, "", result));
            }
        }

        // -100 marks a missing category. In that case a template is still chosen when ownerType is
        // 201; otherwise template stays null and only the title row is returned.
        cateId = BitmapUtil.parseInt(getField("CategoryId"), -100);
        majorCate = BitmapUtil.parseInt(getField("major_category"), -100);

        if (cateId != -100) {
            template = loadInfo(cateId, majorCate, false);
        } else if (BitmapUtil.parseInt(getField("ownerType"), -100) == 201) {
            template = loadCached("posts/bendi_life_guazi_waimai.xml");
        }

        if (template != null) {
            String value = "";
            // 是否已包含“联系人”信息项
            boolean isContainsContact = false;
            if (template.items != null) {
                template.items.trimToSize();
                final int m = template.items.size();
                // When this field is "1", the xiaoqu and xiaoqu_address values are blanked and the
                // near_similar row is skipped below.
                String invisibleMultistep = null;
                invisibleMultistep = (String) fields.get("isInvisibleMultistep");
                // Filled by a category 7 compound item whose second sub-item is district_name, and
                // later put in front of xiaoqu_address. This only works when that compound item
                // comes earlier in the template than the address item.
                String district_name = "";
                for (int i = 0; i < m; i++) {
                    value = "";
                    final PostTemplateItem p = (PostTemplateItem) template.items.get(i);
                    if (p != null) {
                        int shareType = p.uiType;
                        final String label = p.label;
                        final String key = p.key;
                        LinkedHashMap<String, String> welfares = null;

                        switch (p.dataType) {
                        case 0:
                            if ((invisibleMultistep != null) && invisibleMultistep.equals("1")
                                    && (key.equals("xiaoqu") || key.equals("xiaoqu_address"))) {
                                value = "";
                            } else {

                                value = formatValue(p);

                                // An empty formatted value falls back to the template's default
                                // value.
                                if ((value == null) || (value.length() == 0)) {
                                    value = p.value;
                                }

                                if (GJApplication.ready && (cateId == 7) && (p.uiType == 2)
                                        && "xiaoqu_address".equals(key) && !TextUtils.isEmpty(district_name)) {

                                    // For example, district "Chaoyang" and address "Road 1" give
                                    // "Chaoyang - Road 1"; with an empty address only the district
                                    // is shown.
                                    if ((value == null) || TextUtils.isEmpty(value)) {
                                        value = district_name;
                                    } else {
                                        value = district_name + " - " + value;
                                    }
                                }
                            }
                            break;
                        case 1:
                            // 房产小区展示区，位置(标题：区 - 地址)
                            if ((GJApplication.ready) && (cateId == 7)
                                    && ((p != null))
                                    && (p.subItems != null)
                                    && (p.subItems.size() >= 2)
                                    && ("district_name".equals(((PostTemplateItem) p.subItems.get(1)).key))) {
                                district_name = formatValue((PostTemplateItem) p.subItems.get(1));
                                value = "";

                            } else {
                                value = formatCompound(p);
                            }
                            break;

                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 21:
                        case 31:
                            value = formatItem(p);
                            break;

                        // Collects job welfare entries from the welfare JSON. The header key comes
                        // first, followed by one entry for each of room, insurance and other that
                        // is non-empty, each under its display name. value stays "", so the rows
                        // are added in the empty-value branch further down.
                        case 18:
                            welfares = null;
                            final JSONObject welfareObj = DisplayUtil.getJsonObject(fields,
                                    "welfare");
                            if (welfareObj != null) {
                                String name;
                                String hint;
                                Map<String, String> nameMap = new HashMap<String, String>();
                                nameMap.put("room", "食宿福利");
                                nameMap.put("insurance", "社会福利");
                                nameMap.put("other", "其它福利");

                                welfares = new LinkedHashMap<String, String>();
                                welfares.put("岗位福利", "");

                                for (String s : nameMap.keySet()) {
                                    final String k = s;
                                    final String p_key = k;
                                    hint = welfareObj.optString(p_key);
                                    if (hint.length() > 0) {
                                        name = nameMap.get(k);
                                        welfares.put(name, hint);
                                    }
                                }
                            }
                            value = "";
                            break;

                        case 19:
                            // Types 19 and 20 give the value "1" only when the icon flag equals 1,
                            // so the row appears only for flagged posts.
                            final int selectCity = DisplayUtil.getIconFlag(fields, "selectCity");
                            if (selectCity == 1) {
                                value = String.valueOf(selectCity);
                            }
                            break;

                        case 20:
                            final int agencyShow = DisplayUtil.getIconFlag(fields, "agencyShow");
                            if (agencyShow == 1) {
                                value = String.valueOf(agencyShow);
                            }
                            break;

                        case 22:
                            // For category 7 this outputs a fixed assurance text: one wording for
                            // major 5 and another for majors 1 and 3. Other majors give "", so no
                            // row is added.
                            if (cateId == 7) {
                                String overText = "";
                                switch (majorCate) {
                                case 5:
                                    overText = "价格真实、如实描述、真实待售";
                                    break;

                                case 1:
                                case 3:
                                    overText = "价格真实、如实描述、真实待租";
                                    break;

                                default:
                                    break;
                                }
                                value = overText;
                            }
                            break;

                        // Types 23 to 33 add their marker rows straight into arrResult and leave
                        // value empty, so the check below then skips the generic row.
                        case 23:
                            arrResult.add(new ShareHelper(16, label, ""));
                            break;

                        case 24:
                            // Only these three keys load a count; any other key gives a row with
                            // an empty value. The key is kept in text so the view can tell which
                            // count it is.
                            String integralValue = "";
                            if (p.key.equals("sell_num"))
                            {
                                integralValue = getField("sell_num");
                            }
                            else if (p.key.equals("rent_num"))
                            {
                                integralValue = getField("rent_num");
                            }
                            else if (p.key.equals("share_num"))
                            {
                                integralValue = getField("share_num");
                            }
                            ShareHelper shareHelperIntegral = new ShareHelper(17, label, integralValue);
                            shareHelperIntegral.text = key;
                            arrResult.add(shareHelperIntegral);
                            break;

                        case 25:
                            arrResult.add(new ShareHelper(18, label, ""));
                            // A contact block from the template counts as contact information,
                            // which stops the fallback contact row from being added after the
                            // loop.
                            isContainsContact = true;
                            break;

                        case 26:
                            arrResult.add(new ShareHelper(22, label, ""));
                            break;

                        case 27:
                            arrResult.add(new ShareHelper(23, label, ""));
                            break;

                        case 28:
                            arrResult.add(new ShareHelper(7, label, ""));
                            break;

                        case 30:
                            // The row appears only when the icons JSON has quotation set to 1; any
                            // exception simply leaves the row out.
                            try
                            {
                                if (hasQuotationTag()){
                                    arrResult.add(new ShareHelper(26, label, ""));
                                }
                            }
                            catch (Exception e)
                            {
                            }
                            break;

                        case 32:
                            if (status != 38)
                            {
                                arrResult.add(new ShareHelper(27, "", ""));
                            }
                            break;

                        case 33:
                            if (status != 38)
                            {
                                ShareHelper shareHelperBottomTel = new ShareHelper(28, label, "");
                                shareHelperBottomTel.text = key;
                                arrResult.add(shareHelperBottomTel);
                            }
                            break;

                        default:
                            value = "";
                            break;
                        }

                        // Empty values produce no row. The exception is dataType 12, which falls
                        // to the default branch with an empty value and is still added here. The
                        // welfare entries are added on this path: the header with the template's
                        // row type, and each entry with type 0.
                        if (TextUtils.isEmpty(value) && (p.dataType != 12)) {
                            // 福利信息逐项加入
                            if ((welfares != null) && !welfares.isEmpty()) {
                                final Iterator<String> iterator = welfares.keySet().iterator();
                                while (iterator.hasNext()) {
                                    final String k = iterator.next();
                                    if (k.equals("岗位福利")) {
                                        arrResult.add(new ShareHelper(shareType, k,
                                                welfares.get(k)));
                                    } else {
                                        arrResult.add(new ShareHelper(0,
                                                k, welfares.get(k)));
                                    }
                                }
                            }
                            continue;
                        } else {
                            // A person row marks the contact as present; without a real user id it
                            // is downgraded to type 0, which is the row type also used for each
                            // welfare entry.
                            if ((key != null) && key.equals("person")) {
                                isContainsContact = true;
                                if (!hasUserId()) {
                                    shareType = 0;
                                }
                            }
                            // 价格高亮显示
                            if ((key != null)
                                    && (key.equals("price") || key.equals("avg_price"))) {
                                // Only the text before the last "(" is coloured, so
                                // "1200元(negotiable)" becomes coloured "1200元" followed by
                                // "(negotiable)". With no bracket, an ownerType 201 value is shown
                                // as "<value>元起送", and anything else is coloured as a whole.
                                final int j = value.lastIndexOf("(");
                                if (j >= 0) {
                                    value = "<font color='#FF5500'>"
                                            + value.substring(0, j) + "</font>"
                                            + value.substring(j);
                                } else if (BitmapUtil.parseInt(getField("ownerType"), 0) == 201) {
                                    value = "<font color='#FF5500'>" + value + "元起送</font>";
                                } else {
                                    value = "<font color='#FF5500'>" + value + "</font>";
                                }
                            }

                            // 跳过空的房屋情况，以及隐藏多步信息时的附近相似项
                            if ((TextUtils.isEmpty(p.key) || !p.key.equals("FangWuQingKuang")
                                    || !value.equals("0.0㎡/null/null"))
                                    && (invisibleMultistep == null || !invisibleMultistep.equals("1") || !"near_similar".equals(key))) {
                                final ShareHelper DisplayItem = new ShareHelper(shareType, label, value);
                                DisplayItem.text = p.key;
                                arrResult.add(DisplayItem);
                            }
                        }
                    }
                }

                // Adds a type 4 contact row only for posts with a real user id; getFieldOrDefault
                // puts in the placeholder name when person is empty.
                if(!isContainsContact){
                    if(hasUserId()){
                         arrResult.add(new ShareHelper(4, "联系人", getFieldOrDefault("person")));
                    }
                }
            }

            // 连续的类型9项只保留最后一个
            boolean tmp = false;
            // Scans from the end so that removing an element does not shift indexes still to be
            // visited. For types [9,9,3,9] the row at index 0 is removed, leaving [9,3,9]: only
            // the last row of each run survives.
            for (int i = arrResult.size() - 1; i >= 0; i--) {
                int type = ((ShareHelper) arrResult.get(i)).type;
                if (type == 9) {
                    if (!tmp) {
                        tmp = true;
                    } else {
                        arrResult.remove(i);
                    }
                } else {
                    tmp = false;
                }
            }
        }
        return arrResult;
    }

    /**
     * Returns title, price, person and phone, followed by the category name in brackets. Any
     * failure while resolving the category, such as a missing id or child, adds "" instead, so the
     * list always has five entries.
     */
    public final Vector getSummaryList() {
        final Vector p = new Vector();
        p.add(getField("title"));
        p.add(getField("price"));
        p.add(getField("person"));
        p.add(getField("phone"));

        try {
            final int cateId = Integer.parseInt(getField("CategoryId"));
            final int majorCate = Integer.parseInt(getField("major_category"));
            final StringBuffer sb = new StringBuffer();
            sb.append("[");
            sb.append(AppDataUtil.findCategoryById(cateId).findChildByCid(majorCate).getDisplayName());
            sb.append("]");
            p.add(sb.toString());
        } catch (Exception e) {
            p.add("");
        }
        return p;
    }

    /**
     * Key in the form id_major_mappedMinor_cityIndex, where the minor part comes from
     * AppDataUtil.getCategoryValue. It returns null when the post has no id.
     */
    public final String buildKey(Context ctx) {
        final String id = getField("id");
        final int miniCate = BitmapUtil.parseInt(getField("CategoryId"), 0);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String miniCateStr = null;
        miniCateStr = String.valueOf(AppDataUtil.getCategoryValue(miniCate));
        final String majorCateStr = getField("major_category");
        final String ziDuanfa = getField("city_index");
        return id + "_" + majorCateStr + "_" + miniCateStr + "_"
                + ziDuanfa;
    }

    /**
     * Falls back to the placeholder name "示例网友" when person is empty, the same fallback
     * getFieldOrDefault uses.
     */
    public final String getContactName() {
        String pName = getField("person");
        return TextUtils.isEmpty(pName) ? "示例网友" : pName;
    }

    /**
     * Gives "district-street", or only the part that is present, or "" when both are missing.
     */
    public final String getLocationText() {
        final StringBuilder buff = new StringBuilder();
        final String district = getField("district_name");
        final String street = getField("street_name");
        if (!TextUtils.isEmpty(district)) {
            buff.append(district);
            if (!TextUtils.isEmpty(street)) {
                buff.append("-").append(street);
            }
        } else if (!TextUtils.isEmpty(street)) {
            buff.append(street);
        }
        return buff.toString();
    }

    /**
     * Joins the sub-items of a dataType 1 item. Without p.format, each non-empty value is appended
     * and followed by the separator; a first begindate or enddate value is followed by a space
     * instead. A trailing separator is removed at the end. With p.format, every sub-value, empty
     * ones included, is passed as a MessageFormat argument, so {0}, {1} and so on keep their
     * position in the sub-item list.
     */
    private String formatCompound(PostTemplateItem p) {
        final StringBuilder buff = new StringBuilder();

        if (p.dataType == 1) {
            if ((p.subItems != null) && (!p.subItems.isEmpty())) {
                final int n = p.subItems.size();
                final ArrayList list = new ArrayList();
                for (int i = 0; i < n; i++) {
                    String v = "";
                    final PostTemplateItem sub = (PostTemplateItem) p.subItems.elementAt(i);
                    if (sub != null) {
                        switch (sub.dataType) {
                        case 0:
                            v = formatValue(sub);
                            break;

                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 11:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 21:
                        case 31:
                            v = formatItem(sub);
                            break;

                        case 1:
                            // Nested compound items are handled recursively with the same rules.
                            v = formatCompound(sub);
                            break;

                        case 8:
                            v = formatItem(sub);
                            break;

                        default:
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(v)) {
                        // 复合属性判断格式
                        if (TextUtils.isEmpty(p.format)) {
                            buff.append(v);
                            if ("age_max".equals(sub.key)) {
                                buff.append("岁");
                            }
                            if ((i == 0)
                                    && ("begindate".equals(sub.key) || "enddate"
                                            .equals(sub.key))) {
                                buff.append(" ");
                            } else {
                                buff.append(p.separator);
                            }
                        }
                    }
                    // Applied after the buffer append, so a sub-item's own format only affects the
                    // p.format path. For example, sub.format "{0}室" turns "3" into "3室".
                    if (!TextUtils.isEmpty(v) && !TextUtils.isEmpty(sub.format)) {
                        v = MessageFormat.format(sub.format, v);
                    }
                    list.add(v);
                }

                if (!TextUtils.isEmpty(p.format)) {
                    String tmp = MessageFormat.format(p.format, list
                            .toArray(new String[0]));
                    // Removes a leading "-" or "/" and the whitespace around it, which is left
                    // over when the first placeholder is empty: " - Road 1" becomes "Road 1".
                    final Pattern pat = Pattern
                            .compile("^\\s*[\\-/]\\s*(.+)$");
                    final Matcher matcher = pat.matcher(tmp);
                    if (matcher.matches()) {
                        tmp = matcher.group(1);
                    }
                    buff.append(tmp);
                }
            }
        }

        String tmp = buff.toString();
        // For example, "3室/2厅/" with separator "/" becomes "3室/2厅".
        if (!TextUtils.isEmpty(tmp) && tmp.endsWith(p.separator)) {
            tmp = tmp.substring(0, tmp.length() - p.separator.length());
        }
        return tmp;
    }

    /**
     * Turns an amount and unit into price text; an empty, "0" or "null" amount, or one that parses
     * to 0, gives "面议". Amounts of 10000 or more are divided by 10000 and followed by "万": 25000
     * with "元" gives "2.5万元", and the "万元" step then shortens it to "2.5万". With unit "万元", 20000
     * gives "2万万元", and "万万" is replaced to give "2亿元". A non-numeric amount is output as the raw
     * amount plus unit.
     */
    private static String formatPrice(String value, String unit) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(value) &&!value.equals("0") && !value.equals("null")){
            try {
                double dValue = Double.parseDouble(value);
                if(dValue == 0){
                    sb.append("面议");
                }
                else{
                if(dValue >= 10000){
                    DecimalFormat df = new DecimalFormat("#.##");
                    value = df.format(dValue/10000);
                    sb.append(value).append("万").append(unit);
                }else{
                    sb.append(value).append(unit);
                }
                int index = sb.indexOf("万万");
                if (index >= 0) {
                    sb.replace(index, index + 2, "亿");
                }
                }
                int index = sb.indexOf("万元");
                if (index >= 0) {
                    sb.replace(index, index + 2, "万");
                }
            } catch(Exception e){
                sb.append(value).append(unit);
            }
        }else{
            sb.append("面议");
        }
        return sb.toString();
    }

    /**
     * Formats a template item according to its dataType and returns "" when nothing applies. Most
     * branches first unpack the field through formatValue and then add a unit or label. Types 4
     * and 13 read the raw price-related fields themselves, and types 7 and 31 use getField.
     */
    public final String formatItem(PostTemplateItem p) {
        final StringBuilder buff = new StringBuilder();
        switch (p.dataType) {
        // Treats the value as Unix seconds, multiplies it by 1000 and formats it as yyyy-MM-dd
        // HH:mm. An empty value uses show_time instead; a value that fails to parse leaves the
        // text empty, because v is still non-empty when the finally block runs.
        case 8:
            String v = formatValue(p);
            try {
                if (!TextUtils.isEmpty(v)) {
                    v = DateUtils.format(Long.parseLong(v) * 1000,
                            "yyyy-MM-dd HH:mm");
                    buff.append(v);
                }
            } catch (Exception e) {
                // empty
            } finally {
                if (TextUtils.isEmpty(v)) {
                    buff.append(getField("show_time"));
                }
            }
            break;

        // Treats the value as a year and outputs how many years have passed until the calendar's
        // year, never below 0: a year five before the current one gives "5年", and a future year
        // gives "0年".
        case 9:
            v = formatValue(p);
            try {
                if (!TextUtils.isEmpty(v)) {
                    int age = Integer.parseInt(v);
                    final int curYear = calendar.get(Calendar.YEAR);
                    age = curYear - age;
                    age = age > 0 ? age : 0;
                    buff.append(age).append("年");
                }
            } catch (Exception e) {
                // empty
            }
            break;

        case 4:
            // The age1 key is handled apart from prices. Only a JSON value with "u" and a
            // meaningful "v", meaning non-empty, not "0" and not "null", is output as value plus
            // unit; anything else gives "".
            String age1 = "age1";
            if (age1.equals(p.key)) {
                String ageStr = (String) fields.get(p.key);
                if (ageStr == null || ageStr.equals("null")) {
                    ageStr = "";
                }
                if ((ageStr.length() > 0) && (ageStr.charAt(0) == '{')) {
                    try {
                        final JSONObject res = new JSONObject(ageStr);
                        if (res.has("u")) {
                            String ageValue = res.optString("v");
                            String unit = res.optString("u");
                           if(!TextUtils.isEmpty(ageValue) && !ageValue.equals("0")&&!ageValue.toLowerCase().equals("null")){
                               buff.append(ageValue).append(unit);
                           }
                        }
                    } catch (JSONException e) {

                    }
                }
                break;
            }

            String price = (String) fields.get(p.key);

            if (price != null && price.equals("null")) {
                price = "";
            }
            if(price != null && price.length() > 0){
            // Price rules: JSON without "u" gives "t", or "面议" when "t" is missing too. JSON with
            // "u" goes through formatPrice. A plain string such as "3000元" is split into amount
            // and unit for formatPrice. Any other plain string, an empty value or a null value
            // gives "面议".
            if ((price.length() > 0) && (price.charAt(0) == '{')) {
                try {
                    final JSONObject res = new JSONObject(price);
                    if (!res.has("u")) {
                        if (res.has("t")) {
                            buff.append(res.optString("t"));
                        }else{//没有u和t
                            buff.append("面议");
                        }
                    } else {
                        String amount = res.optString("v");
                        String unit = res.optString("u");
                        buff.append(formatPrice(amount,unit));
                    }
                } catch (Exception e) {

                }

            } else {
                if (price.matches("^\\d+元$")) {
                    buff.append(formatPrice(price.substring(0, price.length()-1),price.substring(price.length()-1)));
                } else {
                    buff.append("面议");
                }
            }
            }else{ //price == null || 空串
                buff.append("面议");
            }
            break;

        case 2:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                // Outputs the value in brackets with a leading space, for example " (south)", so
                // it can follow other text directly.
                buff.append(" (").append(v).append(")");
            }
            break;

        case 3:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                buff.append(v).append("层");
            }
            break;

        case 5:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                buff.append(p.label).append(":").append(v);
            }
            break;

        // Like type 9 but with the template label in front, for example "label:5年"; this type is
        // not handled in formatCompound.
        case 10:
            v = formatValue(p);
            try {
                if (!TextUtils.isEmpty(v)) {
                    int birthYear = Integer.parseInt(v);
                    final int YearCur = calendar.get(Calendar.YEAR);
                    birthYear = YearCur - birthYear;
                    birthYear = birthYear > 0 ? birthYear : 0;
                    buff.append(p.label).append(":").append(birthYear)
                            .append("年");
                }
            } catch (Exception e) {
                // empty
            }
            break;

        // The value must be a JSON array of objects; their "t" texts are joined with commas, for
        // example [{"t":"a"},{"t":"b"}] gives "a,b". The "v" entries are not used in the output.
        case 21:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                try {
                    final JSONArray arr = new JSONArray(v);
                    if (arr.length() > 0) {
                        for (int j = 0; j < arr.length(); j++) {
                            final JSONObject pair = arr.getJSONObject(j);
                            pair.optString("v");
                            String tmp = pair.optString("t");

                            if (!buff.toString().equals("")) {
                                tmp = "," + tmp;
                            }
                            buff.append(tmp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

        // Never empty, because getFieldOrDefault uses the placeholder name when the field is
        // missing.
        case 11:
            buff.append(getFieldOrDefault(p.key));
            break;

        case 15:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                buff.append(v).append("L");
            }
            break;

        case 14:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                buff.append(v).append("万公里");
            }
            break;

        case 16:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                buff.append(v).append("年");
            }
            break;

        case 7:
            v = getField(p.key);
            buff.append(TextUtils.isEmpty(v) ? getField("post_at") : v);
            break;
        case 17:
            v = formatValue(p);
            if (!TextUtils.isEmpty(v)) {
                buff.append(v).append("月");
            }
            break;

        // Keeps the last two characters, and only when the value is longer than two: "20240" gives
        // "40", while a value of length 2 or less gives "".
        case 31:
            v = getField(p.key);
            if (!TextUtils.isEmpty(v) && v.length() > 2) {
                buff.append(v.substring(v.length() - 2, v.length()));
            }
            break;

        // Unit price from the "v" parts of the price and area JSON fields. For 3000000 / 100 =
        // 30000, which is above 10000, the text is "3万/㎡"; for 2000000 / 250 = 8000 it is
        // "8000元/㎡". A missing field, bad JSON or a non-numeric value gives "".
        case 13:
            try {
                final JSONObject res = new JSONObject((String) fields
                        .get("price"));
                double priceV = Double.parseDouble(res.getString("v"));

                final JSONObject areaJson = new JSONObject((String) fields
                        .get("area"));
                final double areaV = Double.parseDouble(areaJson.getString("v"));
                if ((priceV / areaV) > 10000) {
                    final DecimalFormat df = new DecimalFormat("#.##");
                    v = df.format(priceV / areaV / 10000);
                    buff.append(v).append("万/㎡");
                } else {
                    priceV = priceV / areaV;
                    final DecimalFormat df = new DecimalFormat("#");
                    v = df.format(priceV);
                    buff.append(v).append("元/㎡");
                }
            } catch (Exception e) {
                // empty
            }
            break;

        default:
            break;
        }
        return buff.toString();
    }

    public final String getFieldOrDefault(String name) {
        final String v = getField(name);
        if (TextUtils.isEmpty(v)) {
            return "示例网友";
        } else {
            return v;
        }
    }

    /**
     * 最多返回8个缩略图地址
     */
    public final String[] getThumbUrls() {
        String[] pic;
        String cs = getField("ThumbImageUrls");
        if ((cs != null) && (cs.length() > 0)) {
            final String[] pics = cs.split(",");
            if ((pics != null) && (pics.length > 8)) {
                pic = new String[8];
                for (int i = 0; i < 8; i++) {
                    pic[i] = pics[i];
                }
            } else {
                pic = pics;
            }
        } else {
            pic = new String[0];
        }
        return pic;
    }

    public final String getLatLng() {
        return getField("latlng");
    }

    /**
     * Returns 1 when some file in the app-private directory has a name ending with this post's id,
     * else 0.
     */
    public final int isCachedIn(Context ctx, String dir) {
        final String id = getField("id");
        final boolean result = containsFileSuffix(id, ctx, dir);
        return result ? 1 : 0;
    }

    private static boolean containsFileSuffix(String id, Context ctx, String dir) {
        String[] files = null;
        final String cacheDir = dir;
        // Context.getDir creates the directory if needed, so the listing covers an existing
        // folder, which may be empty.
        final File folder = ctx.getDir(cacheDir, Context.MODE_PRIVATE);
        boolean result = false;
        files = folder.list();
        for (final String name : files) {
            if (name.endsWith(id)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * @return 0 ok, 2 error
     */
    public final int saveToFile(Context ctx, String dir, String timeKey, String name) {
        int result = 0;

        final String path = ctx.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

        File f = null;
        try {
            final String date = timeKey;
            final File dateDir = new File(path + File.separator + date);
            if (!dateDir.exists()) {
                dateDir.mkdirs();
            }
            f = new File(dateDir + File.separator + name);
            DisplayUtil.writeObject(this, f.getAbsolutePath());
        } catch (Exception e) {
            if ((f != null) && f.exists()) {
                f.delete();
            }
            result = 2;
        }
        return result;
    }

    /**
     * 删除已有的同一信息记录，超过30条时删除最早的一条，然后保存浏览记录
     */
    public final synchronized void trimHistory(Context ctx, String dir) {
        final String path = dir;
        boolean containsFile = false;
        final File folder = ctx.getDir(path, Context.MODE_PRIVATE);
        final File[] files = folder.listFiles();
        final String lastSuffix = getField("puid");
        for (int i = 0; i < files.length; i++) {
            final File f = files[i];
            final String seg = f.getName();
            if ((seg != null) && seg.endsWith(lastSuffix)) {
                containsFile = true;
                files[i].delete();
                break;
            }
        }

        if (!containsFile && (files.length >= 30)) {
            // Files sort by path. saveHistory names files millisecond-timestamp_puid, so while the
            // timestamps have the same number of digits the first file is the oldest.
            Arrays.sort(files);
            files[0].delete();
        }
        saveHistory(ctx, "browsehistory");
    }

    public final int getUserStatus() {
        final String userStatus = getField("UserStatus");
        int result = 0;
        if (!TextUtils.isEmpty(userStatus)) {
            try {
                result = Integer.valueOf(userStatus);
            } catch (NumberFormatException e) {
                // empty
            }
        }
        return result;
    }

    /**
     * A non-empty UserStatus decides the answer by itself (verified only when it is 1); only when
     * it is missing does the online status of user_id count.
     */
    public final boolean isVerified() {
        int x = 0;
        final String usersState = getField("UserStatus");
        if (!TextUtils.isEmpty(usersState)) {
            x = BitmapUtil.parseInt(usersState, 0);
            return (x == 1);
        }
        return StatusManager.isOnline(getField("user_id"));
    }

    /**
     * Uses phone, or CompanyContactPhone when phone is empty, and splits it on commas; with
     * neither field the array is empty.
     */
    public final String[] getPhones() {
        String p = getField("phone");
        final String item = "CompanyContactPhone";

        if (TextUtils.isEmpty(p)) {
            p = getField(item);
        }
        String[] pic;
        if ((p != null) && (p.length() > 0)) {
            pic = p.split(",");
        } else {
            pic = new String[0];
        }

        return pic;
    }

    /**
     * @return 1 has saved, 2 error, 0 ok
     */
    public final int saveHistory(Context ctx, String dir) {
        int result = 0;
        // 已保存过则忽略
        if (containsFileSuffix(getField("puid"), ctx, dir)) {
            result = 1;
        } else {
            final String path = ctx.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

            final String sort = "" + System.currentTimeMillis();
            final String name = sort + "_" + getField("puid");
            File f = null;
            try {
                f = new File(path + File.separator + name);
                DisplayUtil.writeObject(this, f.getAbsolutePath());
            } catch (Exception e) {
                if ((f != null) && f.exists()) {
                    f.delete();
                }
                result = 2;
            }
        }

        return result;
    }

    /**
     * Deletes the first file in the collect directory whose name ends with this post's id and
     * returns true; returns false when no file matches or the deletion path throws.
     */
    public final boolean removeFromCollect(Context ctx) {
        boolean r = false;

        final String id = getField("id");

        final String[] files = ctx.getDir("collect", Context.MODE_PRIVATE).list();
        for (final String name : files) {
            if (name.endsWith(id)) {
                final String path = ctx.getDir(
                        "collect", Context.MODE_PRIVATE).getAbsolutePath();
                try {
                    final File f = new File(path + File.separator + name);
                    if (f.exists()) {
                        f.delete();
                        return true;
                    }
                } catch (Exception e) {
                    // empty
                }
            }
        }
        return r;
    }

    /**
     * True only when user_id is non-empty and not "0".
     */
    public final boolean hasUserId() {
        boolean innerUID;
        final String user_id = getField("user_id");
        innerUID = TextUtils.isEmpty(user_id) ? false : true;
        if (innerUID) {
            innerUID = user_id.equals("0") ? false : true;
        }
        return innerUID;
    }

    public final String getUserId() {
        return getField("user_id");
    }

    public final String getId() {
        return getField("id");
    }

    public final String getFindjobPuid() {
        return getField("findjob_puid");
    }

    public final String getUrl() {
        return getField("url");
    }

    public final String getPuid() {
        return getField("puid");
    }

    public final String getDomain() {
        return getField("domain");
    }

    public final String getUniqueId() {
        return getField("UniqueId");
    }

    public final void setListInfo(String thumbUrls, String userStatus,
            String views, String descs, String pvs, JSONArray relatedObj,
            JSONObject simPost) {
        setDetails(thumbUrls, userStatus, views, descs, null, relatedObj,
                simPost, "", -1);
    }

    /**
     * Stores the detail fields, marks the post as loaded and replaces the related and similar post
     * data, then pushes the updated object into PostCache. avg_price is overwritten only when pvs
     * is non-empty and not "null", so a list refresh through setListInfo, which passes null, keeps
     * the earlier value.
     */
    public final void setDetails(String thumbUrls, String userStatus,
            String views, String descs, String pvs, JSONArray relatedObj,
            JSONObject simPost, String numTips, int isNearby) {
        fields.put("ThumbImageUrls", thumbUrls);
        fields.put("UserStatus", userStatus);
        fields.put("view_times", views);
        fields.put("description", descs);
        fields.put("xiaoqu_house_num", numTips);
        fields.put("nearby_recommend", String.valueOf(isNearby));
        detailLoaded = true;
        relatedPosts = relatedObj;
        moreSimilarPosts = simPost;
        if ((pvs != null) && (pvs.length() > 0) && !pvs.equals("null")) {
            fields.put("avg_price", pvs);
        }
        PostCache.getInstance().updatePost(this);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect every getter.
     */
    public final HashMap getFields() {
        return fields;
    }

    /**
     * listSeq is ignored; any call marks the post as viewed.
     */
    public final void markViewed(int listSeq) {
        viewFlag = 1;
    }

    public final int getViewFlag() {
        return viewFlag;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public final String getTitleText() {
        int cate = getCategoryId();
        int minorCate = getMajorCategory();

        if ((cate == 7)
                && ((minorCate == 3) || (minorCate == 1) || (minorCate == 5))) {
            return getField("xiaoqu");
        } else {
            return getField("title");
        }
    }

    /**
     * 获取地址
     *
     * @return
     */
    public final String getAddressText() {
        int cate = getCategoryId();
        int minorCate = getMajorCategory();

        if ((cate == 7)
                && ((minorCate == 3) || (minorCate == 1) || (minorCate == 5))) {
                return getField("xiaoqu_address");
        } else {
            return getField("address");
        }
    }

    /**
     * Copies every non-empty key of the ext JSON into fields as a string, overwriting existing
     * entries. Invalid JSON is logged at debug level and leaves fields unchanged.
     */
    private void mergeExt(String ext) {
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject properties = new JSONObject(ext);
                final Iterator iterator = properties.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String name = iterator.next().toString();
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }

                        String value = properties.optString(name);
                        fields.put(name, value);
                    }

                }
            } catch (JSONException e) {
                Logger.debug("example", e.getMessage());
            }
        }

    }
    public final void putField(String key, String value){
        fields.put(key, value);
    }

    /**
     * Reads three 0/1 flags, w, s and b, from a JSON field into a three-element array, with false
     * wherever a flag is missing, not 1, or the field is not JSON.
     */
    public final boolean[] getFlags(String key) {
        String s = (String) fields.get(key);
        final boolean[] flags = new boolean[3];

        if (TextUtils.isEmpty(s)) {
            return flags;
        }
        if ((s == null) || s.equals("null")) {
            s = "";
        }
        if ((s.length() > 0) && (s.charAt(0) == '{')) {
            try {
                final JSONObject res = new JSONObject(s);
                if (res.has("w")) {
                    flags[0] = res.optInt("w") == 1;
                }
                if (res.has("s")) {
                    flags[1] = res.optInt("s") == 1;
                }
                if (res.has("b")) {
                    flags[2] = res.optInt("b") == 1;
                }
            } catch (Exception e) {

            }
        }
        return flags;
    }

    public final boolean hasYanTag() {
        return hasIcon("yan");
    }

    public final boolean hasDingTag() {
        return hasIcon("ding");
    }

    public final boolean hasQuotationTag() {
        return hasIcon("quotation");
    }
    public final boolean hasHotTag() {
        return hasIcon("hot");
    }
    public final boolean hasZpjTag() {
        return hasIcon("zpj");
    }
    public final boolean hasTianlvTag() {
        return hasIcon("tianlv");
    }
    /**
     * True only when the icons field is a JSON object whose entry for iconKey is the integer 1;
     * missing, non-JSON or unparseable values give false.
     */
    private boolean hasIcon(String iconKey) {
        String s = (String) fields.get("icons");
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if ((s == null) || s.equals("null")) {
            s = "";
        }
        if ((s.length() > 0) && (s.charAt(0) == '{')) {
            try {
                final JSONObject res = new JSONObject(s);
                if (res.optInt(iconKey, -1) == 1) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public final String getDisplayTitle() {
        final String title = getField("title");
        return TextUtils.isEmpty(title) ? getField("name") : title;
    }

    /**
     * 第一张缩略图的地址
     * @param w
     * @param h
     * @return
     */
    public final String getImageUrl(int w, int h){
        String[] thumbs = getThumbUrls();
        String temp = "";
        Vector imgUrls = new Vector();

        for (String s : thumbs) {
            String tmp = s;
            if (!tmp.startsWith("http://")) {
                tmp = "http://image.static.example/" + tmp;
            }
            imgUrls.add(tmp);
        }

        if (imgUrls.size() > 0) {
            temp = (String) imgUrls.get(0);
        }

        if (imgUrls.size() > 0) {
            return BitmapUtil.getSizedImageUrl(temp, w, h);
        }

        return null;

    }

    /**
     * Formats price through the dataType 4 rules, so a missing price gives "面议".
     */
    public final String getPriceText() {
        PostTemplateItem item = new PostTemplateItem();
        item.dataType = 4;
        item.key = "price";
        return formatItem(item);
    }
    /**
     * Stores value under key before formatting it with the dataType 4 price rules, so the post
     * keeps the new value afterwards.
     */
    public final String getFieldText(String key, String value){
        PostTemplateItem item = new PostTemplateItem();
        item.dataType = 4;
        item.key = key;
        fields.put(key, value);
        return formatItem(item);
    }
    /**
     * Same calculation and rounding as dataType 13 in formatItem: 3000000 over 100 gives "3万/㎡",
     * and any parse failure gives "".
     */
    public final String getPricePerArea(){
        StringBuilder sb = new StringBuilder();

        try {
            final JSONObject res = new JSONObject((String) fields
                    .get("price"));
            double priceV = Double.parseDouble(res.getString("v"));

            final JSONObject areaJson = new JSONObject((String) fields
                    .get("area"));
            final double areaV = Double.parseDouble(areaJson.getString("v"));
            if ((priceV / areaV) > 10000) {
                final DecimalFormat df = new DecimalFormat("#.##");
                String v = df.format(priceV / areaV / 10000);
                sb.append(v).append("万/㎡");
            } else {
                priceV = priceV / areaV;
                final DecimalFormat df = new DecimalFormat("#");
                String v = df.format(priceV);
                sb.append(v).append("元/㎡");
            }
        } catch (Exception e) {
            // empty
        }
        return sb.toString();
    }

    /**
     * 放大价格中单位之前的数字部分
     * @param savedStr
     * @return
     */
    public static SpannableString buildPriceSpan(String savedStr) {
        // The HTML is parsed first, so size is an index into the visible text, not into the
        // markup.
        SpannableString text = new SpannableString(Html.fromHtml(savedStr));
        int max = 20;
        int size = 0;
        // When both "元" and "万" (or "亿") are present, the enlarged part ends at whichever comes
        // first; for "2.5万元" the first 3 characters, "2.5", are enlarged.
        if (text.toString().contains("元") && text.toString().contains("万")) {

            int wIndex = text.toString().indexOf("万");
            int yIndex = text.toString().indexOf("元");
            if (wIndex == -1 || yIndex == -1) {
                size = 0;
            } else {
                size = wIndex > yIndex ? yIndex : wIndex;
            }

        } else if (text.toString().contains("元") && text.toString().contains("亿")) {

            int wIndex = text.toString().indexOf("亿");
            int yIndex = text.toString().indexOf("元");
            if (wIndex == -1 || yIndex == -1) {
                size = 0;
            } else {
                size = wIndex > yIndex ? yIndex : wIndex;
            }
        } else if (text.toString().contains("元")) {
            size = text.toString().indexOf("元");
        } else if (text.toString().contains("万")) {
            size = text.toString().indexOf("万");
        } else if (text.toString().contains("亿")) {
            size = text.toString().indexOf("亿");
        }
        // Enlarges characters 0 to size to 20 dip, since the second argument makes the size
        // device-independent. When no unit character is found, size stays 0, the span is empty and
        // the text keeps its normal size.
        text.setSpan(new AbsoluteSizeSpan(max, true), 0, size,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
