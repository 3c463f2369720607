/*
 * Lists the recommended jobs passed in the recommend_data extra under a fixed title, and hands
 * item clicks to RecommendItemClickListener.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;

import java.util.ArrayList;

public class RecommendActivity extends GJLifeActivity
{
    /**
     * Parcelable list from recommend_data. When the extra is absent it is null, and the list view
     * is left without an adapter or click listener.
     */
    public ArrayList recommendList;
    int fromType;
    int categoryId;
    int subcategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isFinishing())
        {
            return;
        }

        setContentView(R.layout.job_activity_recommend);

        Intent intent = getIntent();
        // 入口
        fromType = intent.getIntExtra("extra_from", 1);

        // 获取大类和子类的id
        categoryId = intent.getIntExtra("extra_category_id", -1);
        // Both ids default to -1 when the extras are absent. onCreate only stores them and does
        // not read them.
        subcategoryId = intent.getIntExtra("extra_subcategory_id", -1);

        // 推荐职位信息
        recommendList = intent.getParcelableArrayListExtra("recommend_data");

        TextView headTitle = (TextView) findViewById(R.id.center_text);
        headTitle.setText("其他推荐职位");

        // 数据展示
        ListView listView = (ListView) findViewById(R.id.list_view);

        if (recommendList != null)
        {
            listView.setAdapter(new RecommendAdapter(this, mContext, recommendList));
            listView.setOnItemClickListener(new RecommendItemClickListener(this));
        }

    }
}
