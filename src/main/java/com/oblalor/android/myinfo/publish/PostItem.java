/*
 * Serializable record for one published post, filled field by field by PostListParser. Most
 * identifiers are kept as strings and are turned into ints only when a getter is called.
 */
package com.oblalor.android.myinfo.publish;

import com.oblalor.android.lib.debug.BitmapUtil;

public final class PostItem extends BaseResult {

	private static final long serialVersionUID = -3972790825720088745L;

	public String cityCompositeSi;

	public String categorySi;

	public String majorCategorySi;

	public String postId;

	public String cityId;

	public String userId;

	public String postTime;

	public String title;

	public String deletedReason;

	public String postState;

	public String uniqueId;

	public boolean refresh; // 是否刷新.

	public int needPhoneAuth; // 刷新 是否需要手机验证

	public String puid;

	public int status;

	public boolean pending = false;

	public int index = 0;

	public int viewTimes;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getViewTimes() {
		return viewTimes;
	}

	public int getPuidValue() {
		// Passes -1 to BitmapUtil.parseInt as the fallback value for puid.
		return BitmapUtil.parseInt(puid, -1);
	}

	public int getCityCompositeId() {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text; the parser
		// defaults this field and the other ID fields to "0" so a missing key still parses.
		return Integer.valueOf(cityCompositeSi);
	}

	public int getCategoryId() {
		return Integer.valueOf(categorySi);
	}

	public int getMajorCategoryId() {
		// The parser defaults majorCategorySi to "-1", so a missing key gives -1 here.
		return Integer.valueOf(majorCategorySi);
	}

	public int getPostId() {
		return Integer.valueOf(postId);
	}

	public int getUserId() {
		return Integer.valueOf(userId);
	}

	public int getPostState() {
		// The parser gives postState no default, so a missing PostState key becomes an empty
		// string and this getter throws NumberFormatException.
		return Integer.valueOf(postState);
	}

	public int getCityId() {
		return Integer.valueOf(cityId);
	}

}
