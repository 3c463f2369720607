/*
 * Compound view showing one job post. The constructor inflates item_post into this layout and
 * caches its title, description, price, place, company and tag icon views in a PostItemHolder;
 * bindData then fills them from a PostData2's fields. Some values get fixed fallbacks: a missing
 * price reads 面议, and 不限 for experience or degree is expanded into a specific phrase. Tag icons
 * are shown or hidden from the hotTag flags and the post's yan tag.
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

public class PostItem extends LinearLayout
{
    private Context context;
    public PostItemHolder holder;

    public PostItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Inflated with attachToRoot false and then added with addView, so the holder lookups
        // below search this item view.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_post, this, false);
        addView(itemView);
        this.holder = new PostItemHolder(this);
        this.holder.titleText = ((TextView)itemView.findViewById(R.id.title));
        this.holder.describeText = ((TextView)itemView.findViewById(R.id.describe));
        this.holder.priceText = ((TextView)itemView.findViewById(R.id.price));
        this.holder.placeText = ((TextView)itemView.findViewById(R.id.time_and_place));
        this.holder.wuxianImage = ((ImageView)itemView.findViewById(R.id.wuxian));
        this.holder.shuangxiuImage = ((ImageView)itemView.findViewById(R.id.shuangxiu));
        this.holder.baochiImage = ((ImageView)itemView.findViewById(R.id.baochi));
        this.holder.verifyImage = ((ImageView)itemView.findViewById(R.id.verify));
        this.holder.companyText = ((TextView)itemView.findViewById(R.id.company_name));
    }

    public final void bindData(PostData2 post)
    {
        String title = post.getField("title");
        this.holder.titleText.setText(title);

        // need_num gets a 人 suffix, e.g. 5 becomes "5人"; without the field the slot stays empty.
        String needNum = "";
        if (post.getField("need_num") != null)
            needNum = new StringBuilder().append(post.getField("need_num")).append("人").toString();

        String workExp = post.getField("work_years");
        if(workExp != null && workExp.equals("不限"))
        {
        	workExp = "经验不限";
        }
        String schoolExp = post.getField("degree");
        if(schoolExp != null && schoolExp.equals("不限"))
        {
        	schoolExp = "学历不限";
        }
        // Example: need_num 5, work_years 不限 and degree 本科 give "招聘：5人 经验不限 本科".
        this.holder.describeText.setText("招聘：" + needNum + " " + workExp + " " + schoolExp);
        String price = post.getField("price");
        // A null, empty or literal "null" price shows 面议.
        if ((price == null) || (price.length() <= 0) || (price.equals("null")))
        {
            this.holder.priceText.setText("面议");
        }
        else
        {
            this.holder.priceText.setText(post.getField("price"));
        }
        // The street is appended after a dash only when present, e.g. district A and street B give
        // "<PostAtText> A-B".
        if (!TextUtils.isEmpty(post.getField("street_name")))
        {
            this.holder.placeText.setText(post.getField("PostAtText") + " " + post.getField("district_name") + "-" + post.getField("street_name"));
        }
        else
        {
            this.holder.placeText.setText(post.getField("PostAtText") + " " + post.getField("district_name"));
        }
        // hotTag must hold at least three flags, in the order wuxian, shuangxiu, baochi.
        boolean[] hotTags = post.getFlags("hotTag");
        ImageView icon = this.holder.wuxianImage;
        int visibility;
        // Each flag maps to one icon: true shows it, and false removes it from the layout with
        // GONE.
        if (!hotTags[0])
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        icon.setVisibility(visibility);
        icon = this.holder.shuangxiuImage;
        if (!hotTags[1])
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        icon.setVisibility(visibility);
        icon = this.holder.baochiImage;
        if (!hotTags[2])
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        icon.setVisibility(visibility);
        icon = this.holder.verifyImage;
        // The verify icon follows hasYanTag rather than the hotTag flags.
        if (!post.hasYanTag())
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        icon.setVisibility(visibility);

        String company = post.getField("CompanyNameText");
        this.holder.companyText.setText(company);
    }
}
