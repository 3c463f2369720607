/*
 * Builds the rows of a car listing for the mixed header/post/footer list adapter. newItemView
 * inflates a row and stores its thumbnail and three text views in a CarViewHolder tag.
 * bindItemView then reads that tag and fills the title, a mileage-and-year line, a styled
 * sale/original price line and a thumbnail. The thumbnail size is computed once in the
 * constructor, so every row requests images of the same size. Images load through ImageManager,
 * with one decoded placeholder bitmap shown while they load.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CarListAdapter extends MixedCursorAdapter {
	private Bitmap placeholder;
	private Pattern pricePattern;
	private int thumbWidth;
	private int thumbHeight;

	public CarListAdapter(Activity context) {
		super(context);
		// Captures the first run of digits in the msrp field, which is then rescaled to 万.
		this.pricePattern = Pattern.compile("(\\d+)");
		// Half of the screen's short side after grid spacing: with a short side of 720 and spacing
		// of 20, the width is (720 - 20) / 2 = 350, and the height below is 350 * 105 / 140 = 262
		// with integer division.
		this.thumbWidth = (GJApplication.getScreenShortSide() -
				(int) context.getResources().getDimension(DimenIds.gridSpacing)) / 2;
		this.thumbHeight = (this.thumbWidth * 105) / 140;
		// Two zero-sized headers count toward getCount and get view type -2, so the first car row
		// sits at adapter position 2.
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		addHeaderView(header);
		header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		addHeaderView(header);
		// Decoded once and shared by every row as the loading placeholder.
		this.placeholder = BitmapFactory.decodeResource(context.getResources(), DrawableIds.carThumbPlaceholder);
	}

	@Override
	protected final View newItemView(PostData2 data, ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.carListItem, parent, false);
		CarViewHolder holder = new CarViewHolder();
		holder.thumb = (ImageView) view.findViewById(ViewIds.carThumb);
		holder.titleText = (TextView) view.findViewById(ViewIds.carTitle);
		holder.infoText = (TextView) view.findViewById(ViewIds.carInfo);
		holder.priceText = (TextView) view.findViewById(ViewIds.carPrice);
		enableSoftwareLayer(holder.titleText);
		enableSoftwareLayer(holder.infoText);
		enableSoftwareLayer(holder.priceText);
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindItemView(int position, View view, PostData2 data) {
		// The view must come from newItemView, because only those views carry a CarViewHolder tag.
		CarViewHolder holder = (CarViewHolder) view.getTag();
		holder.titleText.setText(data.getField("title"));
		String year = data.getField("license_year");
		// An empty year leaves no trailing 年 on the info line.
		if (TextUtils.isEmpty(year)) {
			year = "";
		} else {
			year = new StringBuilder(String.valueOf(year)).append("年").toString();
		}
		holder.infoText.setText(data.getField("road_haul") + "万公里  " + year);
		String salePrice = data.getPriceText();
		String originalPrice = data.getField("msrp");
		// When msrp contains digits it becomes 万 with one decimal: "158000" gives 15.8 and "
		// 原价15.8万", and "150000" gives " 原价15万" because "#.#" drops a zero fraction. Without
		// digits the raw msrp text is kept.
		if (!TextUtils.isEmpty(originalPrice)) {
			Matcher m = this.pricePattern.matcher(originalPrice);
			if (m.find()) {
				double priceInWan = ((double) (BitmapUtil.parseInt(m.group(1), 0))) / 10000.0d;
				StringBuilder builder = new StringBuilder(" 原价");
				DecimalFormat decimalFormat = new DecimalFormat("#.#");
				String formatted = decimalFormat.format(priceInWan);
				originalPrice = builder.append(formatted).append("万").toString();
			}
		}
		// With salePrice "12万" and the converted original price, this gives "特价12万 原价15.8万".
		String priceText = String.format("特价%s%s", salePrice, originalPrice);
		SpannableStringBuilder priceSpan = new SpannableStringBuilder(priceText);
		// The span skips the 2-char "特价" prefix and the last char of salePrice. For "12万" it covers
		// only "12".
		priceSpan.setSpan(new RelativeSizeSpan(1.2f), 2, ((salePrice.length() + 2) - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Resources resources = view.getResources();
		// Colors exactly the range that the size span enlarged.
		priceSpan.setSpan(new ForegroundColorSpan(resources.getColor(ColorIds.priceHighlight)), 2, ((salePrice.length() + 2) - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The strikethrough runs from just after 原价 to the end, covering "15.8万" in the example.
		if (originalPrice.length() > 0) {
			priceSpan.setSpan(new StrikethroughSpan(), priceText.indexOf("原价") + 2, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.priceText.setText(priceSpan);
		// If the spacing is not smaller than the short side, the width is not positive and the
		// thumbnail is left untouched.
		if (this.thumbWidth > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
			// Only the height is set; the row's layout decides the width.
			lp.height = this.thumbHeight;
			holder.thumb.setLayoutParams(lp);
			String imageUrl = data.getField("resize_thumb_img");
			// Rows without a thumbnail URL show the no-image drawable and start no download.
			if (TextUtils.isEmpty(imageUrl)) {
				holder.thumb.setImageResource(DrawableIds.carNoImage);
			} else {
				String url = imageUrl;
				// Relative paths get the image host prefix; full http URLs pass through unchanged.
				if (!url.startsWith("http://")) {
					url = new StringBuilder("http://image.cdn.example/").append(imageUrl).toString();
				}
				// The URL is passed through getSizedImageUrl with the same size that the view was
				// given above.
				imageUrl = BitmapUtil.getSizedImageUrl(url, this.thumbWidth, this.thumbHeight, true);
				ImageTask task = new ImageTask();
				task.imageUrl = imageUrl;
				task.subDir = "postImage";
				task.requestWidth = this.thumbWidth;
				task.requestHeight = this.thumbHeight;
				task.animate = true;
				// The shared placeholder shows until the image arrives, and the image then
				// animates in.
				ImageManager.getInstance().display(task, holder.thumb, null, this.placeholder, null);
			}
		}
	}
}
