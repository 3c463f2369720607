/*
 * Shows a text field with a unit spinner and turns both into post and save maps keyed by the two
 * halves of key, so keys[0] holds the typed text and keys[1] the chosen unit label. initView
 * splits key, checkString and tip by mDivision, and initInputType applies the first rule.
 * initOwnData fills the spinner, and picking a unit can swap the active rule and tip. checkData
 * cleans and validates the text when focus leaves, and it must run before loadUserPostData, which
 * reads canBePost and tag. ininRecoveryData restores the unit first, then the text.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.ui.CustomSpinner;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 有单位的Input视图
 */
public class Pub1InputView1Spinner extends PubBaseView implements IPubView {
    private Activity mActivity;

    private CustomSpinner mCustomSpinner;

    private EditText inputEditText;

    private View convertView;

    /**
     * Separates the three parts of one rule: maximum length, input type and validation pattern.
     */
    private String mSplitStr = "#@#@#";

    /**
     * 输入校验规则
     */
    private CharSequence mCurrentCheckString = null;

    /**
     * Gets both keys[0] and keys[1] mapped to the same content map, so loadUserPostData copies one
     * shared map under two keys.
     */
    HashMap keyValue = new HashMap();

    HashMap mUserPostDataSaveVector = new HashMap();

    /**
     * Holds the unit label under keys[1] and the cleaned text under keys[0].
     */
    LinkedHashMap content = new LinkedHashMap();

    private HashMap mFilterCharVector;

    /**
     * Needs at least two parts after splitting; the code reads keys[0] and keys[1] without a
     * length check.
     */
    String[] keys;

    /**
     * <pre>
     * this split for behind spinner
     * </pre>
     */
    String[] checkStrings;
    /**
     * The unit switch in onItemSelected reads indices 0 to 2 of checkStrings and tips.
     */
    String[] tips;

    int mCategoryId;
    int mSubCategoryId;

    private ReadableSpinnerAdapter wrapperAdapter;

    private Context mContext;

    public Pub1InputView1Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView reads the inflated children, so inflation must come first; addView then
        // attaches the tree to this layout.
        convertView = inflater.inflate(R.layout.pub_input_view_spinner, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(R.id.error_view);
        TextView titleText = (TextView) convertView.findViewById(R.id.label_text);
        titleText.setText(lable);

        // For example, key "price" and "unit" joined by mDivision gives keys[0] "price" and
        // keys[1] "unit".
        keys = key.split(mDivision);

        checkStrings = checkString.split(mDivision);
        tips = tip.split(mDivision);
        // Starts with the first rule and tip; the others stay in the arrays for unit changes.
        if (checkStrings != null && checkStrings.length > 0) {
            checkString = checkStrings[0];
        }

        if (tips != null && tips.length > 0) {
            tip = tips[0];
        }

        mCustomSpinner = (CustomSpinner) convertView.findViewById(R.id.unit_spinner);
        inputEditText = (EditText) convertView.findViewById(R.id.input_edit_text);
        inputEditText.setHint(hint);
        inputEditText
                .setOnFocusChangeListener(new inputOnfocusChangeListener());
        initInputType(checkString);
    }

    /**
     * <pre>
     * 改变输入框长度
     * </pre>
     */
    final void initInputType(String checkString) {
        // For example, "6" + mSplitStr + "2" + mSplitStr + pattern gives a limit of 6 characters,
        // input type 2 and that pattern.
        String[] values = checkString.split(mSplitStr);
        int maxLength = -100;
        int intInputType = -1;
        try {
            // Parsing stops at the first failure and earlier results stay, so a rule without a
            // third part keeps the previous mCurrentCheckString.
            maxLength = Integer.valueOf(values[0]);
            intInputType = Integer.valueOf(values[1]);
            mCurrentCheckString = values[2];
        } catch (Exception e) {
        }

        // Only a parsed length adds a filter, and setFilters replaces any filters already set.
        if (maxLength != -100) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            inputEditText.setFilters(FilterArray);
        }

        // Types -1 (not parsed) and 1 keep the field's current input type.
        if (intInputType != -1 && intInputType != 1) {
            inputEditText.setInputType(intInputType);
        }
    }

    /**
     * A null map leaves the spinner without an adapter or listener.
     */
    public void initOwnData(HashMap FilterCharVector, Activity act) {
        this.mActivity = act;
        mFilterCharVector = FilterCharVector;
        if (FilterCharVector != null) {
            keys = key.split(mDivision);
            // Expects a LinkedHashMap under keys[1]; each entry becomes a ReleasableEntry in
            // insertion order, so the spinner lists the units in map order.
            LinkedHashMap temp = (LinkedHashMap) (FilterCharVector
                    .get(keys[1]));

            Vector data = new Vector();
            for (Object keyValueMap : temp.keySet()) {
                data.add(new ReleasableEntry((String) keyValueMap, (String) temp
                        .get(keyValueMap)));
            }

            wrapperAdapter = new ReadableSpinnerAdapter(mContext, data);

            mCustomSpinner.setAdapter(wrapperAdapter);
            mCustomSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View view, int position, long id) {
                            // The tag is the ReleasableEntry attached in
                            // ReadableSpinnerAdapter.getView. A row without it leaves the previous
                            // unit in place.
                            ReleasableEntry item_info = (ReleasableEntry) view.getTag();
                            if (item_info != null) {
                                tag = item_info.getLabel();
                                textValue = item_info.getKey();

                                // 根据所选单位切换输入规则和提示
                                if (mCategoryId == 1 && mSubCategoryId == 1) {
                                    // Only category 1 with subcategory 1 switches rules, and a
                                    // switch needs both the label and the shown unit to match; "天"
                                    // goes back to index 0.
                                    if (TextUtils.equals(tag, "1")
                                            && TextUtils
                                            .equals(textValue, "岁")) {
                                        initInputType(checkStrings[1]);
                                        tip = tips[1];
                                    } else if (TextUtils.equals(tag,
                                            "2")
                                            && TextUtils
                                            .equals(textValue,
                                                    "月")) {
                                        initInputType(checkStrings[2]);
                                        tip = tips[2];
                                    } else if (TextUtils.equals(tag,
                                            "3")
                                            && TextUtils
                                            .equals(textValue,
                                                    "天")) {
                                        initInputType(checkStrings[0]);
                                        tip = tips[0];
                                    }
                                }

                                // Writes the unit into the same maps that checkData fills for the
                                // text, so a unit choice is saved even before the text is checked.
                                content.put(keys[1], tag);
                                keyValue.put(keys[1], content);
                                mSavekeyValue.put(keys[1], textValue);
                                mUserPostDataSaveVector.put(keys[1],
                                        mSavekeyValue);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
            // Removes all spaces from the label before using it as the prompt.
            mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
            // Selects the first unit as the default choice.
            mCustomSpinner.setSelection(0);
        }
    }

    @Override
    public boolean checkData() {
        if (inputEditText != null) {
            EditText inputText = inputEditText;
            String content_string = inputText.getText().toString();
            if (!TextUtils.isEmpty(content_string)) {
                // Removes tabs, line breaks and spaces anywhere in the text, so " 12 3\n" becomes
                // "123".
                Pattern pattern = Pattern.compile("\t|\r|\n| ");
                Matcher matcher = pattern.matcher(content_string);
                content_string = matcher.replaceAll("");

                content_string = content_string.replace(" ", "");
            } else {
                content_string = "";
            }
            // Reuses tag, which onItemSelected set to the unit label, for the cleaned text; empty
            // text becomes null.
            tag = (TextUtils.isEmpty(content_string))? null : content_string;
            // Writes the cleaned text back so the field shows what will be posted.
            inputText.setText(content_string);

            // An optional empty field passes; every other case goes through the pattern check.
            if (!isRequired && TextUtils.isEmpty(content_string)) {
                canBePost = true;
            } else {
                canBePost = checkInputString(content_string);
            }
        }
        // A failed check leaves the last accepted text in the maps.
        if (canBePost) {
            content.put(keys[0], tag);
            keyValue.put(keys[0], content);
            mSavekeyValue.put(keys[0], tag);
            mUserPostDataSaveVector.put(keys[1], mSavekeyValue);
        }
        return canBePost;
    }

    /**
     * Without a pattern, any non-empty text passes; empty text fails only when the field is
     * required.
     */
    public boolean checkInputString(CharSequence str) {
        boolean b = true;
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(mCurrentCheckString)) {
                b = (Boolean) (Validator.matchesAll(
                        mCurrentCheckString, str));
            }
        } else {
            if (isRequired) {
                b = false;
            }
        }
        return b;
    }

    @Override
    public HashMap loadUserPostData(HashMap temp) {
        // Values reach the post map when the last check passed and the field is required or
        // holds a typed value.
        if (canBePost && (isRequired || tag != null)) {
            temp.putAll(keyValue);
        }
        return temp;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap temp) {
        // Copies every saved entry, whatever canBePost says.
        temp.putAll(mUserPostDataSaveVector);
        return temp;
    }

    @Override
    public void ininRecoveryData(HashMap data) {
        // Restores the unit first; the loop compares the inherited value field with each entry's
        // label and selects the first match.
        super.ininRecoveryDataByV(data, keys[1]);
        if (wrapperAdapter != null) {
            int wrapperAdapterCount = wrapperAdapter.getCount();
            View adapterView = null;
            for (int i = 0; i < wrapperAdapterCount; i += 1) {
                // Passes the previous row view back in, so one inflated view is reused for every
                // position while scanning.
                adapterView = wrapperAdapter.getView(i, adapterView, null);
                if (adapterView instanceof TextView) {
                    ReleasableEntry item_info = (ReleasableEntry) adapterView.getTag();
                    if (item_info != null && TextUtils.equals(value, item_info.getLabel())) {
                        mCustomSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Loads the text value next, which replaces the value field used for the unit match.
        super.ininRecoveryDataByV(data, keys[0]);
        try {
            Double price = Double.valueOf(value);
            // For example, a price of 9999.5 becomes "9999"; the fraction is dropped by intValue.
            if (price < 10000) {
                if (keys[0].equals("price")) {
                    value = String.valueOf(price.intValue());
                }
            } else {
                // For example, 25000 in category 7 with subcategory 5 becomes 2.5 and is shown as
                // "2.5"; other categories keep the stored text.
                if (keys[0].equals("price") && mCategoryId == 7
                        && (mSubCategoryId == 5 || mSubCategoryId == 4
                        || mSubCategoryId == 7 || mSubCategoryId == 9)) {
                    price = price / 10000;
                    DecimalFormat df = new DecimalFormat("#.#");
                    value = df.format(price);
                }
            }
        } catch (Exception ex) {
        }

        // An empty value keeps the current text in the field.
        if (!TextUtils.isEmpty(value))
            inputEditText.setText(value);
    }

    /**
     * Call before a unit is picked; the unit switch and the price scaling read these ids.
     */
    public void setCategoryId(int categoryId, int subCategoryId) {
        mCategoryId = categoryId;
        mSubCategoryId = subCategoryId;
    }

    /**
     * 失去焦点时校验输入，获得焦点时显示提示
     */
    class inputOnfocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus validates and stores the text; gaining focus shows the tip of the
            // current unit.
            if (!hasFocus) {
                checkData();
            } else {
                showTipToast(v);
            }
        }
    }

    /**
     * Builds spinner rows that show each entry's key and carry the entry as the view tag, which
     * onItemSelected and ininRecoveryData read.
     */
    public class ReadableSpinnerAdapter extends ContentListAdapter {
        public ReadableSpinnerAdapter(Context context, Vector content) {
            super(context, content);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no view is passed in, so rows are reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinner_item_text,
                        parent, false);
            }
            if (convertView instanceof TextView) {
                TextView textView = (TextView) convertView;
                if (textView != null && mContent.get(position) instanceof ReleasableEntry) {
                    ReleasableEntry item_info = (ReleasableEntry) mContent.get(position);
                    if (item_info != null) {
                        textView.setText(item_info.getKey());

                        // Without this tag, onItemSelected keeps the previous unit.
                        convertView.setTag(item_info);
                        textView.setDuplicateParentStateEnabled(true);
                    }

                }
            }
            return convertView;
        }
    }
}
