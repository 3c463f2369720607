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

/**
 * List row showing a job post: its title, requirements, pay, place, hot tags, verification badge
 * and company.
 */
public class PostItem extends LinearLayout
{
    private Context context;
    public PostItemHolder holder;

    public PostItem(Context c, AttributeSet as)
    {
        super(c, as);
        this.context = c;
        View localView = LayoutInflater.from(this.context).inflate(R.layout.item_post, this, false);
        addView(localView);
        this.holder = new PostItemHolder(this);
        this.holder.titleText = ((TextView)localView.findViewById(R.id.title));
        this.holder.describeText = ((TextView)localView.findViewById(R.id.describe));
        this.holder.priceText = ((TextView)localView.findViewById(R.id.price));
        this.holder.placeText = ((TextView)localView.findViewById(R.id.time_and_place));
        this.holder.wuxianImage = ((ImageView)localView.findViewById(R.id.wuxian));
        this.holder.shuangxiuImage = ((ImageView)localView.findViewById(R.id.shuangxiu));
        this.holder.baochiImage = ((ImageView)localView.findViewById(R.id.baochi));
        this.holder.verifyImage = ((ImageView)localView.findViewById(R.id.verify));
        this.holder.companyText = ((TextView)localView.findViewById(R.id.company_name));
    }

    public final void bindData(PostData2 paramPostData)
    {
        String title = paramPostData.getField("title");
        this.holder.titleText.setText(title);

        String needNum = "";
        // The need_num field becomes for example "5人"; with no field the count part is left empty.
        if (paramPostData.getField("need_num") != null)
            needNum = new StringBuilder().append(paramPostData.getField("need_num")).append("人").toString();

        String workExp = paramPostData.getField("work_years");
        // A value of "不限" is made explicit per field, giving "经验不限" or "学历不限"; a null field prints
        // as "null" in the description.
        if(workExp != null && workExp.equals("不限"))
        {
        	workExp = "经验不限";
        }
        String schoolExp = paramPostData.getField("degree");
        if(schoolExp != null && schoolExp.equals("不限"))
        {
        	schoolExp = "学历不限";
        }
        this.holder.describeText.setText("招聘：" + needNum + " " + workExp + " " + schoolExp);
        String price = paramPostData.getField("price");
        // An empty price, a missing one or the literal text "null" shows as "面议".
        if ((price == null) || (price.length() <= 0) || (price.equals("null")))
        {
            this.holder.priceText.setText("面议");
        }
        else
        {
            this.holder.priceText.setText(paramPostData.getField("price"));
        }
        // The street is appended after a dash only when it is present, for example
        // "district-street".
        if (!TextUtils.isEmpty(paramPostData.getField("street_name")))
        {
            this.holder.placeText.setText(paramPostData.getField("PostAtText") + " " + paramPostData.getField("district_name") + "-" + paramPostData.getField("street_name"));
        }
        else
        {
            this.holder.placeText.setText(paramPostData.getField("PostAtText") + " " + paramPostData.getField("district_name"));
        }
        // hotTag must hold at least three flags, in the order wuxian, shuangxiu, baochi; 8 is GONE
        // and 0 is VISIBLE.
        boolean[] hotTags = paramPostData.getFlags("hotTag");
        ImageView localImageView = this.holder.wuxianImage;
        int i;
        if (!hotTags[0])
            i = 8;
        else
            i = 0;
        localImageView.setVisibility(i);
        localImageView = this.holder.shuangxiuImage;
        if (!hotTags[1])
            i = 8;
        else
            i = 0;
        localImageView.setVisibility(i);
        localImageView = this.holder.baochiImage;
        if (!hotTags[2])
            i = 8;
        else
            i = 0;
        localImageView.setVisibility(i);
        localImageView = this.holder.verifyImage;
        if (!paramPostData.hasYanTag())
            i = 8;
        else
            i = 0;
        localImageView.setVisibility(i);

        String company = paramPostData.getField("CompanyNameText");
        this.holder.companyText.setText(company);
    }
}
