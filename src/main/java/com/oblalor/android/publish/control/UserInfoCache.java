/*
 * Stores and reads the user's contact person and phone in the private "user" SharedPreferences
 * file. saveUserInfo takes a map whose person and phone entries are themselves maps holding a key
 * of the same name, and getSavedPhone reads the phone back.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class UserInfoCache {
    private Context context;

    public UserInfoCache(Context context) {
        this.context = context;
    }

    public UserInfoCache(Context context, byte marker) {
        this.context = context;
    }

    public final void saveUserInfo(HashMap userInfo) {
        if (userInfo == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Each entry is written only when present, so a missing one leaves the stored value as it
        // was; for example, {phone: {phone: 138}} writes phone 138 and keeps the stored person.
        if (userInfo.get("person") != null) {
            LinkedHashMap linkedHashMap = (LinkedHashMap) userInfo.get("person");
            String person = (String) linkedHashMap.get("person");
            sharedPreferences.edit().putString("person", person).commit();
        }
        if (userInfo.get("phone") != null) {
            LinkedHashMap linkedHashMap = (LinkedHashMap) userInfo.get("phone");
            String phone = (String) linkedHashMap.get("phone");
            sharedPreferences.edit().putString("phone", phone).commit();
        }
    }

    public static String getSavedPhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Returns an empty string when no phone has been saved.
        return sharedPreferences.getString("phone", "");
    }
}
