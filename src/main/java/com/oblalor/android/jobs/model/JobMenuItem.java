/*
 * Builds a menu entry from a JSON object. It reads name, script index, type and url as strings,
 * turning a null or missing key into an empty string, and picks a drawable id from the type and
 * script-index pair. getName returns the name read here, overriding the base item. A null JSON
 * object leaves every field null and the icon at 0, and so does any type other than "0" or "1".
 */
package com.oblalor.android.jobs.model;

import org.json.JSONObject;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.model2.FilterValueItem;

public final class JobMenuItem extends FilterValueItem
{
	public String name2;

	public String scriptIndex;

	public String url2;

	private String type;

	private int iconRes;

	public JobMenuItem(final JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			name2 = optStringOrEmpty(jsonObject, "name");
			scriptIndex = optStringOrEmpty(jsonObject, "script_index");
			type = optStringOrEmpty(jsonObject, "type");
			// Type "0" maps only the listed script indices; any other index, such as 5, leaves
			// iconRes at its default of 0.
			if (scriptIndex != null && type != null && type.equals("0"))
			{
				switch (Integer.valueOf(scriptIndex))
				{
				case 2:
					iconRes = DrawableIds.TYPE0_ICON_2;
					break;
				case 9:
					iconRes = DrawableIds.TYPE0_ICON_9;
					break;
				case 18:
					iconRes = DrawableIds.TYPE0_ICON_18;
					break;
				case 21:
					iconRes = DrawableIds.TYPE0_ICON_21;
					break;
				case 22:
					iconRes = DrawableIds.TYPE0_ICON_22;
					break;
				case 23:
					iconRes = DrawableIds.TYPE0_ICON_23;
					break;
				case 24:
					iconRes = DrawableIds.TYPE0_ICON_24;
					break;
				case 26:
					iconRes = DrawableIds.TYPE0_ICON_26;
					break;
				case 28:
					iconRes = DrawableIds.TYPE0_ICON_28;
					break;
				case 29:
					iconRes = DrawableIds.TYPE0_ICON_29;
					break;
				case 31:
					iconRes = DrawableIds.TYPE0_ICON_31;
					break;
				case 32:
					iconRes = DrawableIds.TYPE0_ICON_32;
					break;
				case 74:
					iconRes = DrawableIds.TYPE0_ICON_74;
					break;
				case 76:
					iconRes = DrawableIds.TYPE0_ICON_76;
					break;
				case 90:
					iconRes = DrawableIds.TYPE0_ICON_90;
					break;
				case 304:
					iconRes = DrawableIds.TYPE0_ICON_304;
					break;
				}
			}
			else if (scriptIndex != null && type != null && type.equals("1"))
			{
				// Type "1" always yields an icon. Listed indices get their own, and any other,
				// such as 10, gets the same id as 20.
				switch (Integer.valueOf(scriptIndex))
				{
				case 1:
					iconRes = DrawableIds.TYPE1_ICON_1;
					break;
				case 2:
					iconRes = DrawableIds.TYPE1_ICON_2;
					break;
				case 3:
					iconRes = DrawableIds.TYPE1_ICON_3;
					break;
				case 4:
					iconRes = DrawableIds.TYPE1_ICON_4;
					break;
				case 5:
					iconRes = DrawableIds.TYPE1_ICON_5;
					break;
				case 6:
					iconRes = DrawableIds.TYPE1_ICON_6;
					break;
				case 7:
					iconRes = DrawableIds.TYPE1_ICON_7;
					break;
				case 8:
					iconRes = DrawableIds.TYPE1_ICON_8;
					break;
				case 12:
					iconRes = DrawableIds.TYPE1_ICON_12;
					break;
				case 13:
					iconRes = DrawableIds.TYPE1_ICON_13;
					break;
				case 14:
					iconRes = DrawableIds.TYPE1_ICON_14;
					break;
				case 15:
					iconRes = DrawableIds.TYPE1_ICON_15;
					break;
				case 16:
					iconRes = DrawableIds.TYPE1_ICON_16;
					break;
				case 17:
					iconRes = DrawableIds.TYPE1_ICON_17;
					break;
				case 20:
					iconRes = DrawableIds.TYPE1_ICON_20;
					break;
				default: // 未知类型使用与 20 相同的图标
					iconRes = DrawableIds.TYPE1_ICON_20;
					break;
				}
			}
			url2 = optStringOrEmpty(jsonObject, "url");
		}
	}

	/**
	 * isNull is true both for a missing key and for an explicit JSON null, so either case returns
	 * an empty string. Any other value goes through optString.
	 */
	private static String optStringOrEmpty(final JSONObject obj,
			final String key)
	{
		return obj.isNull(key) ? "" : obj.optString(key);
	}

	@Override
	public String getName()
	{
		return name2;
	}

	public String getScriptIndex()
	{
		return scriptIndex;
	}

	public int getIconRes()
	{
		return iconRes;
	}

}
