/*
 * Renders text in which HTML img tags become inline images sized to the font's ascent.
 * setTextWithImages walks the tag matches and works out each image's size and URL. It takes the
 * bitmap from ImageManager when one is returned, or requests it with this view's callback and
 * shows a transparent placeholder. Each image is wrapped in an ImageSpan over one replacement
 * character.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImage extends TextView {

	/**
	 * Matches a URL ending in "/W*H"; for example "a/b/300*150" gives base "a/b", width 300 and
	 * height 150.
	 */
	private Pattern p_image_size = Pattern.compile(
			"^(.*?)/(\\d+)\\*(\\d+)$");
	/**
	 * DOTALL lets a tag span line breaks; group 1 is the src attribute value.
	 */
	private Pattern p_image = Pattern.compile(
			"<img.+?src=\"(.*?)\".*?>",
			Pattern.COMMENTS | Pattern.DOTALL);

	private ImageLoadCallback imageCallback;

	String text;

	public TextViewWithImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		imageCallback = new TextImageCallback(this);
	}

	public final void setTextWithImages(final String text) {
		// The raw input is kept in the package-visible text field before parsing.
		this.text = text;
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		int p = 0;
		Matcher m_image = this.p_image.matcher(text);
		while (m_image.find()) {
			String url = m_image.group(1);
			int width = 0;
			int height = 0;
			Matcher m_image_size = this.p_image_size.matcher(url);
			if (m_image_size.find()) {
				// Digits too large for an int make valueOf throw NumberFormatException, and a
				// height of 0 makes computeImageSize divide by zero.
				final int[] size = computeImageSize(
						Integer.valueOf(m_image_size.group(2)),
						Integer.valueOf(m_image_size.group(3)));
				width = size[0];
				height = size[1];
				
				url = BitmapUtil.getSizedImageUrl(m_image_size.group(1),
						width, height, true);
			}

			final ImageTask request = new ImageTask();
			request.imageUrl = url;
			request.callback = this.imageCallback;
			Drawable drawable;
			final Bitmap bitmap = ImageManager.getInstance().getBitmap(request);
			if (bitmap != null) {
				drawable = new BitmapDrawable(getResources(), bitmap);
				// When the URL carried no size, the size is taken from the returned bitmap itself.
				if ((width == 0) || (height == 0)) {
					final int[] size = computeImageSize(bitmap.getWidth(),
							bitmap.getHeight());
					width = size[0];
					height = size[1];
				}
			} else {
				ImageManager.getInstance().request(request);
				// The placeholder's bounds stay 0 by 0 when the URL carried no size.
				drawable = new ColorDrawable(Color.TRANSPARENT);
			}

			drawable.setBounds(0, 0, width, height);
			// Text between the previous tag's end and this tag's start is copied unchanged before
			// p moves past the tag; "a<img src=\"x\">b" yields "a", one image character, then "b".
			builder.append(text.substring(p, m_image.start()));
			p = m_image.end();
			int tmp = builder.length();
			// 对象替换字符，用于承载图片
			builder.append("\uFFFC");
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
					tmp, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (text.length() > p) {
			builder.append(text.substring(p));
		}

		setText(builder);
	}

	private int[] computeImageSize(final int w, final int h) {
		final int th = (int) Math.abs(getPaint().ascent());
		// Height is fixed to the ascent, and width keeps the aspect ratio in integer math: 300 by
		// 150 with an ascent of 30 gives 60 by 30.
		return new int[] { w * th / h, th };
	}

}
