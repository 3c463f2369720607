/*
 * Turns one order JSON object into typed fields plus an optional list of OrderContentPayInfo
 * entries, and exposes them through plain getters and setters. The constructor reads each scalar
 * key through getInt or getString, so an absent or JSON-null key becomes -1 or an empty string. It
 * then walks the payInfo array and finally parses the two float amounts, each in its own try
 * block. A null argument skips all of this and leaves Java defaults: 0 for numbers, and null for
 * strings and the pay list.
 */
package com.oblalor.android.template.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单详情对象。
 * 
 */
public class OrderContentInfo {

    /**
     * The int fields from here on are filled by getInt, so -1 marks a key that was missing or JSON
     * null. A 0 can mean a real zero, a value that isn't a number, or a null input object.
     */
    private int id;
    private int user_id;
    private int province_id;
    private int city_id;
    private int city_unique_id;
    /**
     * String fields are filled by getString: an absent or JSON-null key gives an empty string, and
     * a non-string value such as the number 5 is stored as the text "5".
     */
    private String user_email;
    private int pay_status;
    private int pay_type;
    private int pay_at;
    /**
     * Unlike youhui_amount and balance, the paid amount is kept as the text the server sent and is
     * never parsed, so callers that need a number must convert it themselves.
     */
    private String pay_amount;
    private String youhui_code;
    /**
     * Held as a float, so a decimal like 19.99 is stored as the nearest float value; compare or
     * display it with rounding rather than exact equality.
     */
    private float youhui_amount;
    private int order_type;
    private int apply_time;
    private int audit_status;
    private String audit_reason;
    private int audit_time;
    private int category;
    private int major_category;
    private int major_category_unique_id;
    private String major_category_name;
    private int post_id;
    private int puid;
    private String post_title;
    private String post_url;
    private int days;
    private int expire;
    private int is_deleted;
    private String last_modifier;
    private int last_modified_time;
    private int business_account_id;
    private int auto_refresh;
    /**
     * Kept as raw text like pay_amount; no numeric parsing is done for it.
     */
    private String auto_refresh_price;
    private int agent;
    private int sticky_city_id;
    private int sticky_district_id;
    private int sticky_street_id;
    private int sticky_major_category_id;
    private int sticky_minor_category_id;
    /**
     * Read as text, unlike the other sticky ids, which are ints, so a numeric tag id such as 7
     * arrives as "7".
     */
    private String sticky_tag_id;
    private String top_info;
    private int sticky_type;
    private String remarks;
    private String pay_url;
    private float balance;
    private String category_name;
    /**
     * Raw Vector that the constructor fills only with OrderContentPayInfo objects. It stays null,
     * not empty, when payInfo is absent, null or an empty array.
     */
    private Vector payinfos;// 查询工单需要使用
    // 字段名称定义
    private static final String KEY_ORDER_ID = "id";
    /**
     * Each key must match the JSON name exactly, because JSONObject lookups are case-sensitive.
     */
    private static final String KEY_ORDER_USER_ID = "user_id";
    private static final String KEY_ORDER_PROVINCE_ID = "province_id";
    private static final String KEY_ORDER_CITY_ID = "city_id";
    private static final String KEY_ORDER_CITY_UNI_ID = "city_unique_id";
    private static final String KEY_ORDER_USER_EMAIL = "user_email";
    private static final String KEY_ORDER_PAY_STATUS = "pay_status";
    private static final String KEY_ORDER_PAY_TYPE = "pay_type";
    private static final String KEY_ORDER_PAY_AT = "pay_at";
    private static final String KEY_ORDER_YOUHUI_CODE = "youhui_code";
    private static final String KEY_ORDER_TYPE = "order_type";
    private static final String KEY_ORDER_APPLY_TIME = "apply_time";
    private static final String KEY_ORDER_AUDIT_STATUS = "audit_status";
    private static final String KEY_ORDER_AUDIT_REASON = "audit_reason";
    private static final String KEY_ORDER_AUDIT_TIME = "audit_time";
    private static final String KEY_ORDER_CATE = "category";
    private static final String KEY_ORDER_MAJOR_CATE = "major_category";
    private static final String KEY_ORDER_MAJOR_CATE_UNI_ID = "major_category_unique_id";
    private static final String KEY_ORDER_MAJOR_CATE_NAME = "major_category_name";
    private static final String KEY_ORDER_POST_ID = "post_id";
    private static final String KEY_ORDER_PUID = "puid";
    private static final String KEY_ORDER_POST_TITLE = "post_title";
    private static final String KEY_ORDER_POST_URL = "post_url";
    private static final String KEY_ORDER_DAYS = "days";
    private static final String KEY_ORDER_EXPIRE = "expire";
    private static final String KEY_ORDER_IS_DELETED = "is_deleted";
    private static final String KEY_ORDER_LAST_MODIFIER = "last_modifier";
    private static final String KEY_ORDER_LAST_MODIFIER_TIME = "last_modified_time";
    private static final String KEY_ORDER_BUSINESS_ACCOUNT_ID = "business_account_id";
    private static final String KEY_ORDER_AUTO_REFRESH = "auto_refresh";
    private static final String KEY_ORDER_AUTO_REFRESH_PRICE = "auto_refresh_price";
    private static final String KEY_ORDER_AGENT = "agent";
    private static final String KEY_ORDER_STICKY_CITY_ID = "sticky_city_id";
    private static final String KEY_ORDER_STICKY_DISTRICT_ID = "sticky_district_id";
    private static final String KEY_ORDER_STICKY_STREET_ID = "sticky_street_id";
    private static final String KEY_ORDER_STICKY_MAJOR_CATEGORY_ID = "sticky_major_category_id";
    private static final String KEY_ORDER_STICKY_MINOR_CATEGORY_ID = "sticky_minor_category_id";
    private static final String KEY_ORDER_STICKY_TAG_ID = "sticky_tag_id";
    private static final String KEY_ORDER_TOP_INFO = "top_info";
    private static final String KEY_ORDER_STICKY_TYPE = "sticky_type";
    private static final String KEY_ORDER_REMARKS = "remarks";
    private static final String KEY_ORDER_PAY_URL = "pay_url";
    private static final String KEY_ORDER_PAY_AMOUNT = "pay_amount";
    private static final String KEY_ORDER_YOUHUI_AMOUNT = "youhui_amount";
    private static final String KEY_ORDER_BALANCE = "balance";
    private static final String KEY_ORDER_CATEGORY_NAME = "category_name";
    /**
     * This key is camelCase while the other keys here are snake_case; the lookup only matches that
     * exact spelling.
     */
    private static final String KEY_ORDER_PAYIFNO = "payInfo";

    /**
     * Builds the object from an order JSON. It does not throw for missing, null or mistyped scalar
     * keys, because getInt and getString use isNull plus opt lookups that fall back instead of
     * failing.
     */
    public OrderContentInfo(JSONObject jsonObject) {
        // With a null argument no field is touched, so getters return 0 and null instead of the -1
        // and empty-string markers used for absent keys.
        if (jsonObject != null) {
            // Example: {"id":"42"} gives 42 because optInt accepts numeric strings, {"id":null}
            // gives -1, and {"id":"abc"} gives 0.
            id = getInt(jsonObject, KEY_ORDER_ID);
            user_id = getInt(jsonObject, KEY_ORDER_USER_ID);
            province_id = getInt(jsonObject, KEY_ORDER_PROVINCE_ID);
            city_id = getInt(jsonObject, KEY_ORDER_CITY_ID);
            city_unique_id = getInt(jsonObject, KEY_ORDER_CITY_UNI_ID);
            user_email = getString(jsonObject, KEY_ORDER_USER_EMAIL);
            pay_status = getInt(jsonObject, KEY_ORDER_PAY_STATUS);
            pay_type = getInt(jsonObject, KEY_ORDER_PAY_TYPE);
            pay_at = getInt(jsonObject, KEY_ORDER_PAY_AT);
            youhui_code = getString(jsonObject, KEY_ORDER_YOUHUI_CODE);
            order_type = getInt(jsonObject, KEY_ORDER_TYPE);
            apply_time = getInt(jsonObject, KEY_ORDER_APPLY_TIME);
            audit_status = getInt(jsonObject, KEY_ORDER_AUDIT_STATUS);
            audit_reason = getString(jsonObject, KEY_ORDER_AUDIT_REASON);
            audit_time = getInt(jsonObject, KEY_ORDER_AUDIT_TIME);
            category = getInt(jsonObject, KEY_ORDER_CATE);
            major_category = getInt(jsonObject, KEY_ORDER_MAJOR_CATE);
            major_category_unique_id = getInt(jsonObject, KEY_ORDER_MAJOR_CATE_UNI_ID);
            major_category_name = getString(jsonObject, KEY_ORDER_MAJOR_CATE_NAME);
            post_id = getInt(jsonObject, KEY_ORDER_POST_ID);
            puid = getInt(jsonObject, KEY_ORDER_PUID);
            post_title = getString(jsonObject, KEY_ORDER_POST_TITLE);
            post_url = getString(jsonObject, KEY_ORDER_POST_URL);
            days = getInt(jsonObject, KEY_ORDER_DAYS);
            expire = getInt(jsonObject, KEY_ORDER_EXPIRE);
            is_deleted = getInt(jsonObject, KEY_ORDER_IS_DELETED);
            last_modifier = getString(jsonObject, KEY_ORDER_LAST_MODIFIER);
            last_modified_time = getInt(jsonObject, KEY_ORDER_LAST_MODIFIER_TIME);
            business_account_id = getInt(jsonObject, KEY_ORDER_BUSINESS_ACCOUNT_ID);
            auto_refresh = getInt(jsonObject, KEY_ORDER_AUTO_REFRESH);
            auto_refresh_price = getString(jsonObject, KEY_ORDER_AUTO_REFRESH_PRICE);
            agent = getInt(jsonObject, KEY_ORDER_AGENT);
            sticky_city_id = getInt(jsonObject, KEY_ORDER_STICKY_CITY_ID);
            sticky_district_id = getInt(jsonObject, KEY_ORDER_STICKY_DISTRICT_ID);
            sticky_street_id = getInt(jsonObject, KEY_ORDER_STICKY_STREET_ID);
            sticky_major_category_id = getInt(jsonObject, KEY_ORDER_STICKY_MAJOR_CATEGORY_ID);
            sticky_minor_category_id = getInt(jsonObject, KEY_ORDER_STICKY_MINOR_CATEGORY_ID);
            sticky_tag_id = getString(jsonObject, KEY_ORDER_STICKY_TAG_ID);
            top_info = getString(jsonObject, KEY_ORDER_TOP_INFO);
            sticky_type = getInt(jsonObject, KEY_ORDER_STICKY_TYPE);
            remarks = getString(jsonObject, KEY_ORDER_REMARKS);
            pay_url = getString(jsonObject, KEY_ORDER_PAY_URL);
            category_name = getString(jsonObject, KEY_ORDER_CATEGORY_NAME);
            pay_amount = getString(jsonObject, KEY_ORDER_PAY_AMOUNT);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves payinfos null.
            if (!jsonObject.isNull(KEY_ORDER_PAYIFNO)) {
                try {
                    // getJSONArray throws JSONException when payInfo is present but is not an
                    // array, for example a string; the catch below then skips the whole list.
                    JSONArray jsonArray = jsonObject.getJSONArray(KEY_ORDER_PAYIFNO);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws if an element is not an object. Because the
                            // catch sits outside the loop, elements before that one stay in
                            // payinfos and later ones are dropped.
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Entries keep the array order, since each one is appended as soon as
                            // it is read.
                            OrderContentPayInfo payInfo = new OrderContentPayInfo(object);
                            addPayInfos(payInfo);
                        }
                    }
                } catch (JSONException e) {
                    // The failure is only printed. The constructor carries on and still parses
                    // youhui_amount and balance, which have their own try blocks.
                    e.printStackTrace();
                }
            }
            // Each amount has its own try: getString returns "" for an absent key, and
            // parseFloat("") throws, so a missing amount leaves only that field at 0. For
            // example "12.5" parses to 12.5f.
            try {
                youhui_amount = Float.parseFloat(getString(jsonObject, KEY_ORDER_YOUHUI_AMOUNT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                balance = Float.parseFloat(getString(jsonObject, KEY_ORDER_BALANCE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the Vector on first use, so an order with no pay entries keeps payinfos null; only
     * the constructor loop calls this.
     */
    private void addPayInfos(OrderContentPayInfo payInfo) {
        if (payinfos == null) {
            payinfos = new Vector();
        }
        payinfos.add(payInfo);
    }

    /**
     * Returns the stored Vector itself, or null when there were no pay entries. Callers must
     * null-check it and cast each element to OrderContentPayInfo.
     */
    public Vector getPayinfos() {
        return payinfos;
    }

    /**
     * Shared int reader: isNull covers both absent keys and JSON null and maps them to -1.
     * Anything else goes through optInt, which turns 12.9 into 12 and yields 0 for text that is
     * not a number.
     */
    private int getInt(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? -1 : jsonObject.optInt(key);
    }

    /**
     * Shared string reader: an absent or JSON-null key becomes "", so string fields filled from a
     * non-null object are never null.
     */
    private String getString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    /**
     * Returns -1 when the JSON had no usable id key, so check for that before using the value as a
     * lookup id.
     */
    public int getId() {
        return id;
    }

    /**
     * Setters write the field directly with no range check; after a set, the -1 marker no longer
     * shows whether the key was missing.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCity_unique_id() {
        return city_unique_id;
    }

    public void setCity_unique_id(int city_unique_id) {
        this.city_unique_id = city_unique_id;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_at() {
        return pay_at;
    }

    public void setPay_at(int pay_at) {
        this.pay_at = pay_at;
    }

    /**
     * Returns the raw text, which is an empty string when pay_amount was absent or null.
     */
    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getYouhui_code() {
        return youhui_code;
    }

    public void setYouhui_code(String youhui_code) {
        this.youhui_code = youhui_code;
    }

    /**
     * Returns 0 both for a real zero discount and for a missing or unparsable value; the two cases
     * can't be told apart from here.
     */
    public float getYouhui_amount() {
        return youhui_amount;
    }

    public void setYouhui_amount(float youhui_amount) {
        this.youhui_amount = youhui_amount;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getApply_time() {
        return apply_time;
    }

    public void setApply_time(int apply_time) {
        this.apply_time = apply_time;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_reason() {
        return audit_reason;
    }

    public void setAudit_reason(String audit_reason) {
        this.audit_reason = audit_reason;
    }

    public int getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(int audit_time) {
        this.audit_time = audit_time;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMajor_category() {
        return major_category;
    }

    public void setMajor_category(int major_category) {
        this.major_category = major_category;
    }

    public int getMajor_category_unique_id() {
        return major_category_unique_id;
    }

    public void setMajor_category_unique_id(int major_category_unique_id) {
        this.major_category_unique_id = major_category_unique_id;
    }

    public String getMajor_category_name() {
        return major_category_name;
    }

    public void setMajor_category_name(String major_category_name) {
        this.major_category_name = major_category_name;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    /**
     * The value comes straight from the JSON; -1 here means the key was absent, not a deleted or
     * kept state.
     */
    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getLast_modifier() {
        return last_modifier;
    }

    public void setLast_modifier(String last_modifier) {
        this.last_modifier = last_modifier;
    }

    public int getLast_modified_time() {
        return last_modified_time;
    }

    public void setLast_modified_time(int last_modified_time) {
        this.last_modified_time = last_modified_time;
    }

    public int getBusiness_account_id() {
        return business_account_id;
    }

    public void setBusiness_account_id(int business_account_id) {
        this.business_account_id = business_account_id;
    }

    public int getAuto_refresh() {
        return auto_refresh;
    }

    public void setAuto_refresh(int auto_refresh) {
        this.auto_refresh = auto_refresh;
    }

    public String getAuto_refresh_price() {
        return auto_refresh_price;
    }

    public void setAuto_refresh_price(String auto_refresh_price) {
        this.auto_refresh_price = auto_refresh_price;
    }

    public int getAgent() {
        return agent;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }

    public int getSticky_city_id() {
        return sticky_city_id;
    }

    public void setSticky_city_id(int sticky_city_id) {
        this.sticky_city_id = sticky_city_id;
    }

    public int getSticky_district_id() {
        return sticky_district_id;
    }

    public void setSticky_district_id(int sticky_district_id) {
        this.sticky_district_id = sticky_district_id;
    }

    public int getSticky_street_id() {
        return sticky_street_id;
    }

    public void setSticky_street_id(int sticky_street_id) {
        this.sticky_street_id = sticky_street_id;
    }

    public int getSticky_major_category_id() {
        return sticky_major_category_id;
    }

    public void setSticky_major_category_id(int sticky_major_category_id) {
        this.sticky_major_category_id = sticky_major_category_id;
    }

    public int getSticky_minor_category_id() {
        return sticky_minor_category_id;
    }

    public void setSticky_minor_category_id(int sticky_minor_category_id) {
        this.sticky_minor_category_id = sticky_minor_category_id;
    }

    public String getSticky_tag_id() {
        return sticky_tag_id;
    }

    public void setSticky_tag_id(String sticky_tag_id) {
        this.sticky_tag_id = sticky_tag_id;
    }

    public String getTop_info() {
        return top_info;
    }

    public void setTop_info(String top_info) {
        this.top_info = top_info;
    }

    public int getSticky_type() {
        return sticky_type;
    }

    public void setSticky_type(int sticky_type) {
        this.sticky_type = sticky_type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    /**
     * Parsed separately from youhui_amount, so a bad discount value does not stop balance from
     * being read.
     */
    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Replaces the whole list reference; passing null makes getPayinfos return null. The Vector
     * passed in is stored as it is, so later changes to it show through here.
     */
    public void setPayinfos(Vector payinfos) {
        this.payinfos = payinfos;
    }
}
