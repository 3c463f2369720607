/*
 * Builds post rows with a thumbnail, a location title and a price line for the mixed list adapter.
 * The thumbnail width is fixed per adapter from the screen's short side. Each row's height follows
 * the aspect ratio in that post's thumb_img_width and thumb_img_height fields. The image is then
 * requested at exactly that size through ImageManager, with a shared placeholder.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThumbListAdapter extends MixedCursorAdapter {
	private Bitmap placeholder;
	private Pattern pricePattern;
	private int thumbWidth;

	public ThumbListAdapter(Activity context) {
		super(context);
		this.pricePattern = Pattern.compile("(\\d+)");
		// Half of the screen's short side after grid spacing; for example, (720 - 20) / 2 = 350.
		this.thumbWidth = (GJApplication.getScreenShortSide() -
				(int) context.getResources().getDimension(DimenIds.gridSpacing)) / 2;
		this.placeholder = BitmapFactory.decodeResource(context.getResources(), DrawableIds.postThumbPlaceholder);
	}

	@Override
	protected final View newItemView(PostData2 data, ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.thumbListItem, parent, false);
		ThumbViewHolder holder = new ThumbViewHolder();
		holder.thumb = (ImageView) view.findViewById(ViewIds.postThumb);
		holder.titleText = (TextView) view.findViewById(ViewIds.postTitle);
		holder.infoText = (TextView) view.findViewById(ViewIds.postPrice);
		enableSoftwareLayer(holder.titleText);
		enableSoftwareLayer(holder.infoText);
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindItemView(int position, View view, PostData2 data) {
		ThumbViewHolder holder = (ThumbViewHolder) view.getTag();
		// Category 1 shows the district plus the minor category name. Other categories show the
		// street, or the district when the street is empty or 不限, plus the tag name. Each suffix
		// is added only when it is non-empty.
		if (data.getCategoryId() == 1) {
			String minorName = data.getField("minor_category_name");
			holder.titleText.setText(new StringBuilder(String.valueOf(data.getField("district_name")))
					.append(TextUtils.isEmpty(minorName) ? "" : new StringBuilder(" - ").append(minorName).toString())
					.toString());
		} else {
			String districtName = data.getField("street_name");
			if (TextUtils.isEmpty(districtName) || districtName.equals("不限")) {
				districtName = data.getField("district_name");
			}
			String tagName = data.getField("tag_name");
			holder.titleText.setText(new StringBuilder(String.valueOf(districtName))
					.append(TextUtils.isEmpty(tagName) ? "" : new StringBuilder(" - ").append(tagName).toString())
					.toString());
		}
		String priceText = data.getPriceText();
		if (TextUtils.isEmpty(priceText)) {
			holder.infoText.setText("");
		} else {
			// Highlights from index 0 for the length of the first digit run: for "3500元/月" the
			// digits "3500" cover indices 0 to 4, which are colored and set to 14dp.
			Matcher m = this.pricePattern.matcher(priceText);
			if (m.find()) {
				String number = m.group(1);
				SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
				ssb.setSpan(new ForegroundColorSpan(view.getResources().getColor(ColorIds.priceHighlight)), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.infoText.setText(ssb);
			} else {
				holder.infoText.setText(priceText);
			}
		}
		String imageUrl = data.getField("resize_thumb_img");
		String thumbImgWidthStr = data.getField("thumb_img_width");
		String thumbImgHeightStr = data.getField("thumb_img_height");
		// Missing or unparsable sizes are passed with -1 as the fallback value, which the checks
		// below test for.
		int thumbImgWidth = BitmapUtil.parseInt(thumbImgWidthStr, -1);
		int thumbImgHeight = BitmapUtil.parseInt(thumbImgHeightStr, -1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
		// With thumbWidth 350 and a 400x300 image, the height is 350 * 300 / 400 = 262. When
		// a size is missing or the width is not positive, the height equals thumbWidth.
		lp.height = thumbImgWidth > 0 && thumbImgHeight != -1
				? (this.thumbWidth * thumbImgHeight) / thumbImgWidth : this.thumbWidth;
		holder.thumb.setLayoutParams(lp);
		// Rows without a URL or usable sizes show the placeholder and return before any download
		// starts.
		if (TextUtils.isEmpty(imageUrl) || thumbImgWidth <= 0 || thumbImgHeight == -1) {
			holder.thumb.setImageBitmap(this.placeholder);
			return;
		}
		String url = imageUrl;
		if (!url.startsWith("http://")) {
			url = new StringBuilder("http://image.cdn.example/").append(imageUrl).toString();
		}
		// The height is computed the same way as the layout height above, so the requested image
		// matches the view.
		int resizeImageHeight = (this.thumbWidth * thumbImgHeight) / thumbImgWidth;
		imageUrl = BitmapUtil.getSizedImageUrl(url, this.thumbWidth, resizeImageHeight, true);
		ImageTask task = new ImageTask();
		task.imageUrl = imageUrl;
		task.subDir = "postImage";
		task.requestWidth = this.thumbWidth;
		task.requestHeight = resizeImageHeight;
		ImageManager.getInstance().display(task, holder.thumb, null, this.placeholder, null);
	}
}
