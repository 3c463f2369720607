/*
 * Saves and restores a user's form values for the category and microCategory pair that
 * TemplateManager currently reports. The values are stored as attrName/attrValue rows through
 * SQLiteResolver, and contact person and phone are also kept in the "user" SharedPreferences.
 * onSaveUserData writes either every post field or, with setDefault, only person and phone after
 * deleting that pair's old rows. onRecoveryUserData reads the rows into a new PostData and then
 * puts person and phone from the preferences over them.
 */
package com.oblalor.android.template.control;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.SQLiteResolver;
import com.oblalor.android.template.data.UserSaveDatas;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 用户数据存储，恢复
 * 
 */
public class UserDataSaver {
	
	private static final String SHARE_PHONE = "user";
	
	private static final String PERSON = "person";
	
	private static final String PHONE = "phone";

	/**
	 * 
	 * 保存用户数据
	 * 
	 * @param context 上下文
	 * @param postData 需要保存的数据类
	 * @param setDefault 保存为默认，是否只保存 联系人，电话
	 * @return 未写入任何记录时为 true
	 */
	public boolean onSaveUserData(final Context context, final ReleasableItem postData, final boolean setDefault) {
		boolean ret = true;
		// A null context, or data that is not a PostData, writes nothing and returns true. The
		// data is still released below.
		if (context != null && postData != null && postData instanceof PostData) {
			SQLiteResolver resolver = SQLiteResolver.getInstance(context);
			PostData userPostData = (PostData) postData;
			TemplateManager templateManager = TemplateManager.getInstance(context);
			int category = templateManager.getCategory();
			int microCategory = templateManager.getMicroCategory();
			Map<CharSequence, CharSequence> map = null;
			if (setDefault) {
				String whereStr = "category = " + category + " AND microCategory = " + microCategory;
				// Only the default save deletes old rows for the pair; a full save inserts new
				// rows beside existing ones.
				resolver.delete(whereStr, null);
				
				map = new HashMap<CharSequence, CharSequence>();
				// Values may be null here; the loop below skips null values.
				map.put("person",  userPostData.get("person"));
				map.put("phone", userPostData.get("phone"));
			} else {
				map = userPostData.getPostData();
			}
			// The preferences are updated on both paths, before any row is inserted.
			onSavePhone(context, userPostData);
			if (map != null && map.size() > 0) {
				Set<CharSequence> keySet = map.keySet();
				// One ContentValues is reused for every row. Each pass overwrites the same four
				// keys, so each insert carries only the current pair.
				ContentValues values = new ContentValues();
				CharSequence value = null;
				for (CharSequence key : keySet) {
					value = map.get(key);
					if (key != null && value != null) {
						// The casts require String keys and values; any other CharSequence type
						// throws ClassCastException.
						values.put("attrName", (String) key);
						values.put("attrValue", (String) value);
						values.put("category", category);
						values.put("microCategory", microCategory);
						if (values.size() > 0) {
							resolver.insert(values);
						}
						// After the first row is inserted, ret stays false, so true means nothing
						// was written.
						ret &= false;
					}
				}
			}
		}
		if (postData != null) {
			// The data is released in every case, so the caller must not use it after this call.
			postData.release();
		}
		return ret;
	}

	/**
	 * 
	 * 恢复用户数据 只包含 联系人电话 ，详情包含每个item的值
	 * 
	 * @param context 上下文
	 * @return postData
	 */
	public ReleasableItem onRecoveryUserData(final Context context) {
		PostData postData = null;
		if (context != null) {
			TemplateManager templateManager = TemplateManager.getInstance(context);
			SQLiteResolver resolver = SQLiteResolver.getInstance(context);
			postData = new PostData();
			int category = templateManager.getCategory();
			int microCategory = templateManager.getMicroCategory();
			String whereStr = "category = " + category + " AND microCategory = " + microCategory + ";";
			String orderStr = null;
			Cursor cursor = resolver.query(UserSaveDatas.RECOVERY_COLUMNS, whereStr, null, orderStr);
			int attrNameIndex = cursor.getColumnIndex("attrName");
			int attrValueIndex = cursor.getColumnIndex("attrValue");
			// On an empty cursor, isAfterLast is already true, so the loop is skipped and an empty
			// PostData is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				postData.put(cursor.getString(attrNameIndex), cursor.getString(attrValueIndex));
				cursor.moveToNext();
			}
			cursor.close();
		}
		if (postData != null) {
			// Recovery runs with checkInTemplate false, so any stored non-empty person or phone
			// replaces the value read from the database.
			onRecoveryPhone(context, postData);
		}
		return postData;
	}

	/**
	 * 
	 * 保存用户联系人和手机
	 * 
	 * @param context 上下文
	 * @param postData 数据类
	 */
	private void onSavePhone(final Context context, final PostData postData) {
		// Each value is committed on its own, and an empty value leaves the stored one unchanged.
		SharedPreferences sharedPhone = context.getSharedPreferences(SHARE_PHONE, Context.MODE_PRIVATE);
		CharSequence person = postData.get(PERSON);
		CharSequence phone = postData.get(PHONE);
		if (!TextUtils.isEmpty(person)) {
			sharedPhone.edit().putString(PERSON, (String) person).commit();
		}
		if (!TextUtils.isEmpty(phone)) {
			sharedPhone.edit().putString(PHONE, (String) phone).commit();
		}
	}

	/**
	 * 
	 * 从用户以前保存的用户联系人电话中恢复用户的联系人 电话
	 * 
	 * @param context 上下文
	 * @param postData 数据类
	 * @param checkInTemplate 为 true 时只填充数据中为空的联系人、电话
	 */
	private void onRecoveryPhone(final Context context, final PostData postData, final boolean checkInTemplate) {
		SharedPreferences sharedPhone = context.getSharedPreferences(SHARE_PHONE, Context.MODE_PRIVATE);
		String person = sharedPhone.getString(PERSON, null);
		String phone = sharedPhone.getString(PHONE, null);
		if (!checkInTemplate) {
			if (!TextUtils.isEmpty(person)) {
				postData.put(PERSON, person);
			}
			if (!TextUtils.isEmpty(phone)) {
				postData.put(PHONE, phone);
			}
		} else {
			// In fill-only mode, a stored value is used only where the data has no person or phone
			// yet.
			if (TextUtils.isEmpty(postData.get(PERSON)) && !TextUtils.isEmpty(person)) {
				postData.put(PERSON, person);
			}
			if (TextUtils.isEmpty(postData.get(PHONE)) && !TextUtils.isEmpty(phone)) {
				postData.put(PHONE, phone);
			}
		}
	}

	/**
	 * 
	 * 从用户以前保存的用户联系人电话中恢复用户的联系人 电话
	 * 
	 * @param context 上下文
	 * @param postData 数据类
	 */
	private void onRecoveryPhone(final Context context, final PostData postData) {
		onRecoveryPhone(context, postData, false);
	}

}
