/*
 * Text input for a xiaoqu name, with optional whitespace cleanup, validation and a quick-pick
 * screen. initView configures the EditText from checkString, which holds a max length, an input
 * type and a regex separated by mSplitStr. checkData strips whitespace, stores the result in tag,
 * validates it against the regex and shows any error inline or in the container. onPickAreaData
 * stores district and street ids, clears the input and arms the quick-select label to launch
 * PickXiaoquActivity. The picked name is written back into the input and checked again.
 * setOwnActivity must be called before a pick, because the launch, the result receiver and the
 * hint color all use mActivity.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.control.PickXiaoquActivity;
import com.oblalor.android.template.control.TemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PubQuickXiaoquView extends PubBaseView implements IPubView, PubOnclickView.OnAreaPickListener {
    EditText inputEditText;
    PubBaseTemplateActivity mActivity;

    private TextView mErrorView;

    private TextView mQuickSelectLabel;

    /**
     * Separator between the length, type and regex parts of checkString.
     */
    private String mSplitStr = "#@#@#";
    /**
     * 校验用的正则, 取自checkString, 其格式为 长度“#@#@#”类型“#@#@#”正则
     */
    private CharSequence mCurrentCheckString = null;


    /**
     * -1 means no district has been picked yet; the quick-select click does nothing until
     * onPickAreaData stores another value.
     */
    int mDistrictId = -1;
    int mStreetId = -1;

    View convertView = inflater.inflate(LayoutIds.pubQuickXiaoquView, null);

    public PubQuickXiaoquView(Context context, AttributeSet attrs) {
        super(context, attrs);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    public void setOwnActivity(PubBaseTemplateActivity publishOrSearchForVerticalActivity) {
        this.mActivity = publishOrSearchForVerticalActivity;
    }

    @Override
    public void initView() {
        mErrorView = (TextView) convertView.findViewById(ViewIds.errorText);
        ((TextView) convertView.findViewById(ViewIds.labelText)).setText(lable);

        inputEditText = (EditText) convertView.findViewById(ViewIds.inputEdit);
        inputEditText.setHint(hint);

        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates whenever the input loses focus, so errors show without waiting for
                // submit.
                if (!hasFocus) {
                    checkData(isContainerChild(convertView));
                }
            }
        });


        // Example: "20#@#@#0#@#@#" followed by a regex gives a 20-character limit, the default
        // input type and that regex. A string with only "30" sets maxLen to 30, then the missing
        // parts throw. The catch keeps the values parsed so far, so the type stays 0 and there is
        // no regex.
        String[] splitCheckStrings = checkString.split(mSplitStr);
        // -100 marks that no length was parsed, so no length filter is installed.
        int maxLen = -100;
        int editType = 0;
        try {
            maxLen = Integer.valueOf(splitCheckStrings[0]);
            editType = Integer.valueOf(splitCheckStrings[1]);
            mCurrentCheckString = splitCheckStrings[2];
        } catch (Exception err) {
        }

        if (maxLen != -100) {
            InputFilter[] contentFilter = new InputFilter[1];
            contentFilter[0] = new InputFilter.LengthFilter(maxLen);
            inputEditText.setFilters(contentFilter);
        }

        // Types 0, -1 and plain text keep the input type the layout already gives the EditText.
        if (!(editType == 0 || editType == -1 || editType == InputType.TYPE_CLASS_TEXT)) {
            inputEditText.setInputType(editType);
        }

        mQuickSelectLabel = (TextView) convertView.findViewById(ViewIds.quickSelectLabel);
    }

    @Override
    public boolean checkData(boolean fromBackRecode) {

        // Matches tab, carriage return, newline and space. For example, "  Green Park\n" becomes
        // "GreenPark".
        String spaceRegEx = "\t|\r|\n| ";
        if (inputEditText != null) {
            String inputStr = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(inputStr)) {
                Pattern p = Pattern.compile(spaceRegEx);
                Matcher m = p.matcher(inputStr);
                inputStr = m.replaceAll("");
                inputStr.replace(" ", "");
            }

            // An empty result stores null in tag. The cleaned text is written back so the field
            // shows what will be posted.
            tag = TextUtils.isEmpty(inputStr) ? null : inputStr;
            inputEditText.setText(inputStr);

            // An optional empty field passes without running the regex.
            if ((!isRequired) && (TextUtils.isEmpty(inputStr))) {
                canBePost = true;
            } else {
                canBePost = checkInputString(inputStr);
            }
        }

        if (canBePost) {
            if (fromBackRecode) {
                mErrorView.setVisibility(View.GONE);
                isHideContainerError(convertView);
            } else {
                mErrorView.setVisibility(View.GONE);
            }
        } else {
            if (fromBackRecode) {
                mErrorView.setVisibility(View.GONE);
                isShowContainerError(convertView, tip);
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setText(tip);
            }
        }

        return canBePost;
    }

    /**
     * Non-empty text passes unless a regex was parsed and the text fails it. Empty text fails only
     * when the field is required.
     */
    public boolean checkInputString(CharSequence str) {
        boolean result = true;
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                result = Validator.matchesAll(mCurrentCheckString, str);
                Logger.info("inputcheck", result + "校验正确返回true");
            }
        } else {
            if (isRequired) {
                result = false;
            }
        }
        Logger.info("inputcheck", result + "校验返回值");
        return result;
    }

    @Override
    public HashMap loadUserPostData(HashMap data) {
        // An optional field left empty has a null tag, so its key is left out of the post data
        // entirely.
        if ((canBePost) && (isRequired || tag != null)) {
            LinkedHashMap temp = new LinkedHashMap();
            temp.put(key, tag);
            data.put(key, temp);
        }

        return data;
    }

    @Override
    public void ininRecoveryData(HashMap contentData) {
        super.ininRecoveryData(contentData);
        if (!TextUtils.isEmpty(value)) {
            inputEditText.setText(value);
        }
    }

    @Override
    public void onPickAreaData(int pickDistrict, int pickStreet) {
        mDistrictId = pickDistrict;
        mStreetId = pickStreet;

        // The listener is replaced on every pick. It reads the ids from the fields when clicked,
        // so it always uses the latest pick.
        mQuickSelectLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDistrictId != -1) {
                    Intent intent = new Intent(mActivity, PickXiaoquActivity.class);
                    CityInfo cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
                    // Example: provinceId 11 and displayOrder 3 give 1103.
                    int scriptCity = cityInfo.provinceId * 100 + cityInfo.displayOrder;
                    intent.putExtra("extra_city_script_index", scriptCity);

                    intent.putExtra("extra_district_script_index", mDistrictId);
                    intent.putExtra("extra_street_script_index", mStreetId);

                    // Request code 102 must match the check inside the receiver, or the result is
                    // ignored.
                    mActivity.startActivityForResultWithReceiver(intent, 102,
                            new TemplateActivity.ActivityResultReceiver() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                                    if (requestCode == 102) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            String selectXiaoqu = data.getStringExtra("extra_picked_xiaoqu");
                                            String selectXiaoquId = data.getStringExtra("extra_picked_xiaoqu_id");

                                            // Writing the picked name into the input and then
                                            // running checkData updates tag and the error state
                                            // together.
                                            inputEditText.setText(selectXiaoqu);

                                            checkData(isContainerChild(convertView));

                                        }
                                    }
                                }
                            });
                }
            }
        });
        // Runs after every pick, so any text typed earlier is cleared whenever a new area arrives.
        quickButtonShow();
    }

    private void quickButtonShow() {
        inputEditText.setText("");
        mQuickSelectLabel.setEnabled(true);
        mQuickSelectLabel.setBackgroundResource(DrawableIds.quickSelectButton);
        mQuickSelectLabel.setHintTextColor(mActivity.getResources().getColor(ColorIds.quickSelectHint));
        mQuickSelectLabel.setHint("快速选择");
        mQuickSelectLabel.setPadding(DisplayUtil.dipToPx(7.0F), 0, DisplayUtil.dipToPx(17.0F), 0);
    }
}
