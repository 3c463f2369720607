/*
 * Binds one job post's fields into an inflated row layout. The constructor inflates the row and
 * caches its child views in a PostItemHolder, and bind copies the title, a summary line, price,
 * time and place, badge icons and company name from a PostData2 into those views. Missing fields
 * are replaced with fixed placeholder text rather than left blank. The public greyOut flag is read
 * on each bind and decides whether the title and price colors are rewritten to show whether the
 * post was already viewed.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;

public class PostListItem extends LinearLayout {

	private PostItemHolder holder;

	/**
	 * When false, bind never touches the text colors, so the title and price keep whatever colors
	 * they were last given.
	 */
	public boolean greyOut = false;

	public PostListItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with attachToRoot false and then calling addView puts the row layout inside
		// this LinearLayout as its single child; the lookups below search that inflated view.
		final View view = LayoutInflater.from(context).inflate(R.layout.item_post, this, false);
		this.addView(view);
		
		holder = new PostItemHolder(this);
		holder.titleText = (TextView) view.findViewById(R.id.title);
		holder.describeText = (TextView) view.findViewById(R.id.describe);
		holder.priceText = (TextView) view.findViewById(R.id.price);
		holder.placeText = (TextView) view.findViewById(R.id.time_and_place);
		holder.baochiImage = (ImageView) view.findViewById(R.id.baochi);
		holder.shuangxiuImage = (ImageView) view.findViewById(R.id.shuangxiu);
		holder.wuxianImage = (ImageView) view.findViewById(R.id.wuxian);
		holder.tianlvImage = (ImageView) view.findViewById(R.id.icon_tianlv);
		holder.verifyImage = (ImageView) view.findViewById(R.id.verify);
		holder.companyText = (TextView) view.findViewById(R.id.company_name);
	}
	
	public final void bind(final PostData2 post) {
		if (this.greyOut) {
			// A post counts as viewed only when it has an id and its view flag is exactly 1;
			// viewed posts get a medium grey title and price, all others a high grey title with an
			// orange price.
			if (post.getField("id") != null && post.getViewFlag() == 1) {
				this.holder.titleText.setTextColor(getResources().getColor(R.color.medium_gray));
				this.holder.priceText.setTextColor(getResources().getColor(R.color.medium_gray));
			} else {
				this.holder.titleText.setTextColor(getResources().getColor(R.color.high_gray));
				this.holder.priceText.setTextColor(getResources().getColor(R.color.text_orange));
			}
		}
		
		// 设置标题
		String title = post.getField("title");
		this.holder.titleText.setText(title);

		// 设置描述内容
		String needNum = post.getField("need_num");
		// An empty or null head count becomes the fixed placeholder text; otherwise the count gets
		// a one-character suffix, so "3" becomes "3" followed by that suffix.
		if (!TextUtils.isEmpty(needNum)) {
			needNum += "人";
		} else {
			needNum = "不限";
		}
		
		String workYears = post.getField("work_years");
		if (TextUtils.isEmpty(workYears) || workYears.equals("不限")) {
			workYears = "经验不限";
		}
		
		String degree = post.getField("degree");
		if (TextUtils.isEmpty(degree) || degree.equals("不限")) {
			degree = "学历不限";
		}
		// The four parts are joined with single spaces after a fixed prefix, so every post shows
		// all three values or their placeholders.
		String description = "招聘：" + needNum + " " + workYears + " " + degree;
		this.holder.describeText.setText(description);
		
		String price = post.getField("price");
		// The literal string "null" is treated like a missing price, and the fixed placeholder is
		// shown instead.
		if (!TextUtils.isEmpty(price) && !price.equals("null")) {
			this.holder.priceText.setText(price);
		} else {
			this.holder.priceText.setText("面议");
		}

		String postAt = post.getField("PostAtText");
		// 设置时间和地点
		String districtName = post.getField("district_name");
		String streetName = post.getField("street_name");
		// The street is joined to the district with a hyphen only when present; postAt and
		// districtName are concatenated as they are, so a null one shows as the text "null".
		if (!TextUtils.isEmpty(streetName)) {
			this.holder.placeText.setText(postAt + " " + districtName + "-" + streetName);
		} else {
			this.holder.placeText.setText(postAt + " " + districtName);
		}

		// getFlags must return at least three entries or the indexing below throws; index 2 drives
		// baochiImage, 1 shuangxiuImage and 0 wuxianImage.
		boolean[] hotTags = post.getFlags("hotTag");
		this.holder.baochiImage.setVisibility(hotTags[2] ? View.VISIBLE : View.GONE);
		this.holder.shuangxiuImage.setVisibility(hotTags[1] ? View.VISIBLE : View.GONE);
		this.holder.wuxianImage.setVisibility(hotTags[0] ? View.VISIBLE : View.GONE);
		
		// The tianlv badge takes precedence: when it shows, the verify badge is hidden even if the
		// post also has the yan tag.
		if (post.hasTianlvTag()) {
			this.holder.verifyImage.setVisibility(View.GONE);
			this.holder.tianlvImage.setVisibility(View.VISIBLE);
		} else {
			this.holder.tianlvImage.setVisibility(View.GONE);
			if (post.hasYanTag()) {
				this.holder.verifyImage.setVisibility(View.VISIBLE);
			} else {
				this.holder.verifyImage.setVisibility(View.GONE);
			}
		}
		
		String company = post.getField("CompanyNameText");
		this.holder.companyText.setText(company);
	}

}
