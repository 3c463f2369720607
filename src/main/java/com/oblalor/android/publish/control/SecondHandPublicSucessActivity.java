/*
 * Shows a publish-complete screen that lists the tags passed in the "string_tags" extra, joined
 * into one line, with a Done button that closes the activity.
 */
package com.oblalor.android.publish.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.GJLifeActivity;

public class SecondHandPublicSucessActivity extends GJLifeActivity implements View.OnClickListener {

    private TextView doneView;

    private TextView tagsView;

    private String[] tags;

    private String tagsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so none of the views below are looked up in that case.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(LayoutIds.secondHandPublishSuccess);

        tags = getIntent().getStringArrayExtra("string_tags");

        // Joins the tags with a full-width comma and no trailing separator, so ["a","b","c"]
        // becomes "a，b，c". The extra must be present, because the loop reads tags.length.
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < tags.length; index++) {
            if (index == tags.length - 1) {
                sb.append(tags[index]);
            } else {
                sb.append(tags[index] + "，");
            }
        }
        tagsText = sb.toString();

        TextView titleView = (TextView) findViewById(IdIds.titleText);
        titleView.setText("发布完成");
        doneView = (TextView) this.findViewById(IdIds.rightButton);
        doneView.setVisibility(View.VISIBLE);
        doneView.setText("完成");
        doneView.setOnClickListener(this);
        tagsView = (TextView) findViewById(IdIds.tagsText);
        tagsView.setText(tagsText);
    }

    @Override
    public void onClick(View v) {
        if (v == doneView) {
            finish();
        }
    }
}
