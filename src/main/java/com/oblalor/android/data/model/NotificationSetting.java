/*
 * Holds notification preferences as one cached instance, stored as a serialized object in the file
 * "notificationsetting" under the app's private "common" directory. getInstance loads that file
 * once through DisplayUtil.readObject, falling back to the constructor defaults. parse builds a
 * fresh setting from a server JSON string and hands it to save. save writes the file and replaces
 * the cached instance, so later getInstance calls see it without reading the disk again.
 */
package com.oblalor.android.data.model;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationSetting implements Serializable {

    /**
     * Kept fixed so that files written earlier still deserialize into this class.
     */
    private static final long serialVersionUID = -3637149102828310836L;

    /**
     * Shared by getInstance and save; once set, it is returned without rereading the file.
     */
    private static NotificationSetting instance;

    // 工作通知参数
    public int state; // 总开关 0 关 1 开
    public int receivePostState; // 发布工作提醒 0 关 1 开
    public int receiveMsgState; // 收到职位留言提醒 0 关 1 开
    public int remindMode; // 提醒方式
    public int remindSound;
    public int remindVibrate;
    public int receiveImState; // 接收聊天通知 0 关 1 开
    public int frequency; // 轮询周期
    public int remind; // 生活通知提醒

    public int remindExtra; // 特殊提醒 0 关 ，1 开

    public int startTime; //开始时间
    public int endTime; // 结束时间
    public int remindLight; // 亮屏

    public String loginId; // 登录ID
    public String lastPushTime; // 更新时间

    /**
     * Defaults used both for a first run and as the base for every parse, so fields the server
     * JSON does not carry (remindMode, remindSound, remindVibrate, remindLight) return to these
     * values on each parse.
     */
    public NotificationSetting() {
        state = 0; // 总开关
        receivePostState = 1; // 发布工作提醒
        receiveMsgState = 1; // 收到职位留言提醒
        remindMode = 1; // 提醒方式
        remindSound = 1; // 声音
        remindVibrate = 1; // 震动
        receiveImState = 1; // 接收聊天通知

        frequency = 120; // 轮询频率
        remind = 1; // 生活提醒
        remindExtra = 1; // 特殊提醒

        startTime = 8; // 开始时间
        endTime = 22; // 结束时间
        remindLight = 1; // 亮屏
    }

    public static NotificationSetting getInstance() {
        if (instance != null) {
            return instance;
        } else {
            Context context = GJApplication.getInstance();
            final String filePath = context.getDir("common",
                    Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "notificationsetting";
            // A null result falls through to the defaults below, so this method never returns
            // null.
            instance = (NotificationSetting) DisplayUtil.readObject(filePath);
            if (instance == null) {
                instance = new NotificationSetting();
            }

            return instance;
        }
    }

    /**
     * "remind" is split on "_": part 0 gives remind, and part 3 gives remindExtra only when there
     * are more than three parts; otherwise remindExtra becomes 0, not the default 1. Example:
     * "1_0_0_1" gives remind 1 and remindExtra 1, while "1_0" gives remind 1 and remindExtra 0.
     * Other fields must be strings holding integers. A JSONException leaves the stored setting
     * untouched, but a NumberFormatException is not caught here.
     */
    public static void parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            NotificationSetting setting = new NotificationSetting();
            String remind = json.getString("remind");
            int remindValue = -1;
            int extraValue = 0;
            if (remind.split("_").length > 3) {
                remindValue = Integer.parseInt(remind.split("_")[0].toString());
                extraValue = Integer.parseInt(remind.split("_")[3].toString());
            } else {
                remindValue = Integer.parseInt(remind.split("_")[0].toString());
            }
            setting.remind = remindValue;
            setting.remindExtra = extraValue;
            setting.lastPushTime = json.getString("lastpushtime");
            setting.loginId = json.getString("loginID");
            setting.receiveImState = Integer.parseInt(json.getString("receive_im_state"));
            setting.receiveMsgState = Integer
                    .parseInt(json.getString("receive_msg_state"));
            setting.receivePostState = Integer.parseInt(json
                    .getString("receive_post_state"));
            setting.frequency = Integer.parseInt(json.getString("frequency"));
            setting.state = Integer.parseInt(json.getString("state"));
            setting.startTime = Integer.parseInt(json.getString("starttime"));
            setting.endTime = Integer.parseInt(json.getString("endtime"));

            save(setting);
        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * Writes the file before updating the cache, to the same path getInstance reads.
     */
    public static void save(NotificationSetting setting) {
        Context context = GJApplication.getInstance();
        final String filePath = context.getDir("common", Context.MODE_PRIVATE)
                .getAbsolutePath()
                + File.separator + "notificationsetting";
        DisplayUtil.writeObject(setting, filePath);
        instance = setting;
    }
}
