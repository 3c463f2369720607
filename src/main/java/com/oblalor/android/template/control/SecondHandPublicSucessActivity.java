/*
 * Shows a completion screen after a second-hand post, joining the tag strings passed under
 * STRING_TAGS into one line, and lets the title bar's right-hand text button close it.
 */
package com.oblalor.android.template.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

/**
 * 二手信息发布完毕
 */
public class SecondHandPublicSucessActivity extends GJLifeActivity implements View.OnClickListener {

    private TextView textTag;
    private TextView sucess_back_ok;
    private TextView right_text_btn;
    private String tag;
    private String[] tags;
    public static final String STRING_TAGS = "string_tags";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class flags an unexpected stop, no layout is set and nothing below runs.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(LayoutIds.secondHandPublishSuccess);
        tags = getIntent().getStringArrayExtra(STRING_TAGS);
        StringBuffer buffer = new StringBuffer();
        // Full-width commas go between tags but not after the last one, so ["a","b","c"] gives
        // "a，b，c", and an empty array gives an empty string.
        for (int i = 0; i < tags.length; i++) {
            if (i == tags.length - 1) {
                buffer.append(tags[i]);
            } else {
                buffer.append(tags[i] + "，");
            }
        }
        tag = buffer.toString();
        TextView titleText = (TextView) findViewById(ViewIds.titleText);
        titleText.setText("发布完成");

        right_text_btn = (TextView) findViewById(ViewIds.rightTextBtn);
        right_text_btn.setVisibility(View.VISIBLE);
        right_text_btn.setOnClickListener(this);

        sucess_back_ok = (TextView) findViewById(ViewIds.successBackOk);
        sucess_back_ok.getPaint().setFakeBoldText(true);

        textTag = (TextView) findViewById(ViewIds.tagText);
        textTag.setText(tag);

    }

    @Override
    public void onClick(View v) {
        // Only the right text button is handled; successBackOk is only bolded here and gets no
        // listener from this class.
        if (v == right_text_btn) {
            finish();
        }
    }

}
