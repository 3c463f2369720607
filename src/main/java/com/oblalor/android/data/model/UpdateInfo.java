/*
 * Parses the server's update-check JSON into fields. parse rejects empty text and returns null on
 * JSON syntax errors; otherwise the private constructor reads each key with opt defaults. The
 * constructor derives upgradeInterval in milliseconds from "UpgradeDays" and splits "MessagePhone"
 * at "*" into a number and a suffix. checkTime is never filled by parsing, and it, upgradeInterval
 * and version can be set afterwards through setters.
 */
package com.oblalor.android.data.model;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfo {

    // 更新逻辑状态
    private int status = 0;

    private String url = null;

    private String version = null;

    /**
     * True only when "AgencyFlg" is exactly 1; any other value or a missing key gives false.
     */
    public boolean agencyFlag;

    @SuppressWarnings("unused")
    private String packageSize = null;

    @SuppressWarnings("unused")
    private Boolean enableMap = false; // 是否可用地图功能

    @SuppressWarnings("unused")
    private Boolean enableLatlng = false; // 是否可用地理位置定位功能

    private String messagePhone;

    // 日志个数
    private String clientLogCount;

    /**
     * Only set through setCheckTime; it stays 0 after parsing.
     */
    private long checkTime;

    // 升级间隔时间
    private long upgradeInterval;

    private String phoneSuffix;

    // 升级间隔天数
    private String upgradeDays;

    // 匿名用户ID
    private int anonymousUserId;

    private String description;

    public UpdateInfo() {
        // Nothing to do here
    }

    /**
     * optString yields "" for absent keys, so parsed strings are empty rather than null. Anything
     * thrown while reading is logged, leaving the remaining fields at their initial values.
     */
    private UpdateInfo(JSONObject json) {

        if (json != null) {
            try {
                status = json.optInt("Status");
                enableMap = json.optBoolean("EnableMap");
                enableLatlng = json.optBoolean("EnableLatlng");
                messagePhone = json.optString("MessagePhone");

                clientLogCount = json.optString("ClientLogCount"); // 保存日志个数

                upgradeDays = json.optString("UpgradeDays"); // 升级间隔时间
                // Falls back to 7 when "UpgradeDays" is missing or not an integer, since "" fails
                // parseInt and that exception is swallowed.
                int days = 7;
                try {
                    days = Integer.parseInt(upgradeDays);
                } catch (Exception e) {
                }
                // The 24L makes the product long so large day counts do not overflow int; for
                // example, 7 days gives 604,800,000 ms.
                upgradeInterval = days * 24L * 60 * 60 * 1000;

                // MessagePhone 以 * 分隔，前段为号码，后段为后缀
                if (messagePhone != null) {
                    // A limit of -1 keeps a trailing empty piece, so "123*" gives the number "123"
                    // and the suffix "". For "a*b*c", pieces after the second are ignored, giving
                    // "a" and "b".
                    String[] splitMessage = messagePhone.split("\\*", -1);
                    // optString never returns null; a value without "*" is kept whole as the
                    // number and leaves the suffix unset.
                    if (splitMessage.length > 1) {
                        phoneSuffix = splitMessage[1];
                    }
                    messagePhone = splitMessage[0];
                }

                // 匿名用户ID
                anonymousUserId = json.optInt("anonymousUserId");

                url = json.optString("Url");
                packageSize = json.optString("PackageSize");
                description = json.optString("Description");
                version = json.optString("Version");
                agencyFlag = json.optInt("AgencyFlg") == 1;
            } catch (Exception ex) {
                Logger.logException("GJUpdateInfo", ex);
            }
        }
    }

    public final int getAnonymousUserId() {
        return anonymousUserId;
    }

    public final long getCheckTime() {
        return checkTime;
    }

    public final void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public final long getUpgradeInterval() {
        return upgradeInterval;
    }

    /**
     * Overwrites the interval derived from "UpgradeDays".
     */
    public final void setUpgradeInterval(long upgradeInterval) {
        this.upgradeInterval = upgradeInterval;
    }

    public final String getClientLogCount() {
        return clientLogCount;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUrl() {
        return url;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * False when "EnableMap" is missing, from the field's initial value and the optBoolean
     * default.
     */
    public final Boolean getEnableMap() {
        return enableMap;
    }

    public final String getDescription() {
        return description;
    }

    public final String getMessagePhone() {
        return messagePhone;
    }

    public final String getPhoneSuffix() {
        return phoneSuffix;
    }

    /**
     * 解析
     *
     */
    public static UpdateInfo parse(String jsonString) {
        // Null or empty text returns null without logging; invalid JSON is logged and also returns
        // null.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                return new UpdateInfo(json);
            } catch (JSONException ex) {
                Logger.logException("GJUpdateInfo", ex);
            }
        }
        return null;
    }
}
