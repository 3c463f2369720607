/*
 * Renders one tappable form row that opens a picker on tap: a district list, an area geography
 * picker, the car brand screen, a 20-day date list or a job category dialog, chosen by a method
 * name looked up via reflection. Most pickers write the chosen text into onclickTextView and
 * record what to submit, either in the inherited tag field or in the combo maps filled by
 * loadUserComboData. checkData derives canBePost from whether the row shows any text, and
 * loadUserPostData merges the recorded values into the caller's submission map. setCategoryId must
 * run before any tap, since every picker needs the activity it stores; ininRecoveryData refills
 * text and values from saved data.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.publish.category.PublishClass;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.publish.ui.ResumePositionDialog.OnResumePositionPickListener;
import com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList;
import com.oblalor.android.template.control.TemplateActivity.ActivityResultReceiver;
import com.oblalor.android.ui.GeographyListener;
import com.oblalor.android.ui.GeographyPicker;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 可点击的发布表单项,点击时通过反射调用 onclickMethod 指定的选择方法
 */
public class PubOnclickView extends PubBaseView implements IPubView, OnResumePositionPickListener {

    /**
     * Submission keys for the car type, series and brand ids, written by pickSortName and by
     * sort_name recovery through loadUserComboData.
     */
    public static final String ATTR_NAME_TYPEID = "car_id";
    public static final String ATTR_NAME_SERIESID = "tag";
    public static final String ATTR_NAME_BRANDID = "minor_category";

    /** 区域 id */
    private static final String KEY_DISTRICT = "district_id";

    /** 街道 id */
    private static final String KEY_STREET = "street_id";

    /**
     * Shows the picked value; whether it is empty is the only test in checkData.
     */
    TextView onclickTextView;

    /**
     * Set together with the activity; selectArea uses it to choose its CityInfo, and
     * selectCategory hands it to ResumePositionDialog.
     */
    private int mCategoryId;

    /**
     * Every entry put here by loadUserComboData refers to the same content instance, so merging
     * any of them submits all combo values together. For required rows, loadUserPostData also adds
     * a one-entry map under key.
     */
    private HashMap keyValue = new HashMap();
    /**
     * Shared insertion-ordered store of combo key/value pairs; putting an existing key overwrites
     * its earlier value.
     */
    private LinkedHashMap content = new LinkedHashMap();

    private TextView mErrorView;

    /**
     * The list dialog most recently built by createDialog; both the cancel button and item clicks
     * dismiss through this field.
     */
    Dialog mDialog;

    /** 区域选择完毕回调接口 */
    public static interface OnAreaPickListener {
        /**
         * Receives the picked district id and a street id that is -1 when no town was chosen.
         */
        void onPickAreaData(int districtId, int streetId);
    }

    /** 职位选择监听器 */
    private OnResumePositionPickListener mListener;

    /** 区域选择监听器 */
    OnAreaPickListener mAreaListener;

    /**
     * Inflated row layout, passed to isContainerChild and to the container error helpers.
     */
    View convertView;
    Activity mActivity;

    /**
     * Inflates the row, binds it in initView and only then attaches it. initView reads lable,
     * hint, key and isRequired, so these must already hold their values when the base constructor
     * returns.
     */
    public PubOnclickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        convertView = inflater.inflate(LayoutIds.pubOnclickView, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = (TextView) convertView.findViewById(ViewIds.errorTip);
        TextView title = (TextView) convertView.findViewById(ViewIds.label);
        title.setText(lable);
        onclickTextView = (TextView) convertView.findViewById(ViewIds.onclickText);
        onclickTextView.setHint(hint);
        // 处理非必填的case
        if (!isRequired) {
            // An optional findjob_area row starts as unrestricted: it shows 不限 and seeds district
            // and street ids of -1, so loadUserPostData has combo data to submit even if the user
            // never picks.
            if (TextUtils.equals(key, "findjob_area")) {
                onclickTextView.setText("不限");
                loadUserComboData(KEY_DISTRICT, KEY_STREET, "", "-1", "-1", "");
            }
        }
        // Called for every row; handleOnclickEvent adds no listener when onclickMethod is empty.
        handleOnclickEvent(onclickTextView);
    }

    /**
     * Binds a tap on view to the method of this class named by onclickMethod, which must take a
     * single View parameter.
     */
    private void handleOnclickEvent(final View view) {
        if (!TextUtils.isEmpty(onclickMethod)) {
            view.setOnClickListener(new View.OnClickListener() {

                private Method mHandler;

                @Override
                public void onClick(View v) {
                    // Resolved on the first tap and cached in the listener. getDeclaredMethod only
                    // finds methods declared in PubOnclickView itself, such as selectArea or
                    // pingCheTime, and setAccessible allows calling them although they are
                    // private.
                    if (mHandler == null) {
                        try {
                            mHandler = PubOnclickView.class.getDeclaredMethod(onclickMethod, View.class);
                            mHandler.setAccessible(true);
                        } catch (Exception e) {
                            // Lookup and invocation failures are rethrown only while
                            // Logger.enabled; otherwise they are swallowed and the tap has no
                            // effect.
                            if (Logger.enabled) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    try {
                        // Passes the view given to handleOnclickEvent, which is why pickSortName
                        // can cast its argument to TextView.
                        mHandler.invoke(PubOnclickView.this, view);
                    } catch (Exception e) {
                        if (Logger.enabled) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        }
    }

    private void selectArea(View target) {
        // Category ids 11 and 8 get a CityInfo built from options instead of the app's current
        // city info.
        CityInfo info = mCategoryId != 11
                && mCategoryId != 8 ? AppDataUtil.getCityInfo(mActivity) : CityInfo.createWithOptions(
                false, false, true);

        // The callback fires with the picked city, district and town once the picker closes.
        new GeographyPicker(mActivity, info).setCallback(new GeographyListener() {

            @Override
            public void onPickGeography(CityInfo city, District district, Town town) {
                // Choosing no district leaves the text and combo data untouched, but validation
                // still runs below.
                if (district != null) {
                    // A district without a town displays as district-不限 and submits street id -1.
                    String streetName = (town == null ? "不限" : town.name);
                    int streetId = (town == null ? -1 : town.id);
                    String districtName = district.name;
                    onclickTextView.setText(districtName + "-" + streetName);
                    loadUserComboData(KEY_DISTRICT, KEY_STREET, "",
                            String.valueOf(district.id), String.valueOf(streetId), "");
                    // Called without a null check, so setOnAreaPickListener must have been used
                    // before a district is picked.
                    mAreaListener.onPickAreaData(district.id, streetId);
                }
                checkData(isContainerChild(convertView));
            }
        }).show();
    }

    /**
     * 选择区域
     */
    private void pickCarDistrict(View view) {
        // 获取区域列表
        Vector<District> data = null;
        // Lists the districts of the current city; when there is no city info or the list is
        // empty, the tap does nothing.
        CityInfo tCityInfo = AppDataUtil.getCityInfo(mActivity);
        if (tCityInfo != null) {
            data = tCityInfo.districts;
        }
        if (data != null && data.size() > 0) {
            ReadableSpinnerAdapter tAdapter = new ReadableSpinnerAdapter(mActivity, data);
            // The field must hold the dialog before it is shown, because the adapter and the
            // cancel button dismiss through mDialog.
            mDialog = createDialog(tAdapter);
            mDialog.show();
        }
    }

    /**
     * 选择车品牌
     */
    private void pickSortName(final View tView) {
        // Opens the brand list with request code 101. The result is read from AppDataUtil's stored
        // keys rather than from the returned Intent, and resultCode is not checked.
        Intent intent = new Intent(mActivity, OptionActivitySecondhandCarBrandList.class);
        ((PubBaseTemplateActivity) mActivity).startActivityForResultWithReceiver(intent,
                101, new ActivityResultReceiver(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Runs only when the list screen stored a car_type_name; the brand, series and
                // type ids are stored afterwards even when no display name could be built.
                if (requestCode == 101 && AppDataUtil.containsKey("car_type_name")) {
                    // 车型名称
                    String sortName = "";
                    try {
                        String typeString = "其他车型";
                        String s = AppDataUtil.get("car_type_name", false).toString();
                        // For the 其他车型 placeholder type, the displayed name becomes the brand name
                        // plus the series name.
                        if (typeString.equals(s)) {
                            sortName = AppDataUtil.get("car_brand_name", false).toString()
                                    + AppDataUtil.get("car_series_name", false).toString();
                        } else {
                            sortName = AppDataUtil.get("car_type_name", false).toString();
                        }
                    } catch (Exception e1) {
                        // A failure here leaves sortName empty, which skips all the autofill
                        // below.
                        e1.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(sortName)) {
                        ((TextView) tView).setText(sortName);
                        // Matches a digit, a dot and a digit, such as the 1.6 in a type name like
                        // 1.6 MT; MT and AT mark manual and automatic gearboxes.
                        Pattern air_pattern = Pattern.compile("\\d{1}\\.{1}\\d{1}");
                        Pattern gear_box_pattern_m = Pattern.compile("MT");
                        Pattern gear_box_pattern_a = Pattern.compile("AT");

                        // 排量
                        LinearLayout air_layout = (LinearLayout) (((PubBaseTemplateActivity) mActivity).formContainer
                                .findViewWithTag("air_displacement"));
                        // 变速箱
                        LinearLayout gear_box_layout = (LinearLayout) (((PubBaseTemplateActivity) mActivity).formContainer
                                .findViewWithTag("gearbox"));

                        // The displacement, gearbox and title rows are other form views found by
                        // tag in the activity's formContainer, so all three must be in the form
                        // when a car type is applied.
                        LinearLayout gear_title_layout = (LinearLayout) (((PubBaseTemplateActivity) mActivity).formContainer
                                .findViewWithTag("title"));

                        RadioButton rb_a0;
                        RadioButton rb_m0;
                        EditText et_air;
                        // The two gearbox radios are read by id, and inputText is the edit field
                        // in both the displacement and the title rows.
                        rb_a0 = (RadioButton) gear_box_layout.findViewById(ViewIds.gearboxOption1);
                        rb_m0 = (RadioButton) gear_box_layout.findViewById(ViewIds.gearboxOption2);
                        et_air = (EditText) air_layout.findViewById(ViewIds.inputText);

                        EditText et_title;
                        et_title = (EditText) gear_title_layout.findViewById(ViewIds.inputText);


                        // 排量
                        if (air_pattern.matcher(sortName).find()) {
                            // Takes three characters starting one before the first dot, so 1.6 MT
                            // yields 1.6.
                            et_air.setText(sortName.substring(
                                    sortName.indexOf(".") - 1, sortName.indexOf(".")
                                            + 2));
                        }
                        // 手动、自动
                        if (gear_box_pattern_m.matcher(sortName).find()) {
                            // Checks whichever of the two radio buttons is labelled 手动, so the
                            // order of the options in the layout does not matter.
                            if ("手动".equals(rb_a0.getText())) {
                                rb_a0.setChecked(true);
                            } else if ("手动".equals(rb_m0.getText())) {
                                rb_m0.setChecked(true);
                            }
                        }
                        if (gear_box_pattern_a.matcher(sortName).find()) {
                            if ("自动".equals(rb_a0.getText())) {
                                rb_a0.setChecked(true);
                            } else if ("自动".equals(rb_m0.getText())) {
                                rb_m0.setChecked(true);
                            }
                        }

                        // 标题
                        String titlebrand = "";
                        // The title joins brand name, series name, displacement with 升 and the
                        // gearbox word; for brand B, series S and type 1.6 MT it becomes BS1.6升手动.
                        if (AppDataUtil.containsKey("car_brand_name")) {
                            titlebrand = AppDataUtil.get("car_brand_name", false).toString();
                        }
                        if (AppDataUtil.containsKey("car_series_name")) {
                            titlebrand = titlebrand + AppDataUtil.get("car_series_name", false).toString();
                        }
                        if (air_pattern.matcher(sortName).find())
                            titlebrand = titlebrand + sortName.substring(sortName.indexOf(".") - 1, sortName.indexOf(".") + 2) + "升";
                        if (gear_box_pattern_m.matcher(sortName).find())
                            titlebrand = titlebrand + "手动";
                        if (gear_box_pattern_a.matcher(sortName).find())
                            titlebrand = titlebrand + "自动";
                        et_title.setText(titlebrand);
                    }
                    // 更新品牌、车系、车型的提交数据
                    loadUserComboData(ATTR_NAME_BRANDID, ATTR_NAME_SERIESID,
                            ATTR_NAME_TYPEID, AppDataUtil.get(
                                    "car_brand_id", true).toString(),
                            AppDataUtil.get("car_series_id", true)
                                    .toString(), AppDataUtil.get("car_type_id",
                                    true).toString());
                }
            }
        });
    }

    /**
     * 保存组合字段的键值,提交时一并带上
     */
    final void loadUserComboData(String KeyA, String KeyS, String KeyT,
                                 String valueA, String valuS, String valueT) {
        // Each non-empty key stores its value in content and points keyValue at content; an empty
        // key is skipped. For example, ("district_id", "street_id", "", "5", "-1", "") leaves
        // content as {district_id=5, street_id=-1}, with both keys in keyValue mapping to it.
        if (!TextUtils.isEmpty(KeyA)) {
            content.put(KeyA, valueA);
            keyValue.put(KeyA, content);
        }
        if (!TextUtils.isEmpty(KeyS)) {
            content.put(KeyS, valuS);
            keyValue.put(KeyS, content);
        }
        if (!TextUtils.isEmpty(KeyT)) {
            content.put(KeyT, valueT);
            keyValue.put(KeyT, content);
        }
    }

    /**
     * 弹出从今天起20天的日期列表供选择
     */
    private void pingCheTime(View view) {
        // Labels are built as year年month月day日 with no zero padding; Calendar months are
        // zero-based, hence the +1.
        Calendar calander = Calendar.getInstance();
        String tm = calander.get(Calendar.YEAR) + "年"
                + (calander.get(Calendar.MONTH) + 1) + "月"
                + calander.get(Calendar.DAY_OF_MONTH) + "日";
        Vector data = new Vector();
        data.add(tm);
        // Today plus 19 further days gives 20 entries; adding one to DAY_OF_MONTH rolls into the
        // next month or year as needed.
        for (int i = 0; i < 19; i++) {
            calander.add(Calendar.DAY_OF_MONTH, 1);
            tm = calander.get(Calendar.YEAR) + "年"
                    + (calander.get(Calendar.MONTH) + 1) + "月"
                    + calander.get(Calendar.DAY_OF_MONTH) + "日";
            data.add(tm);
        }
        ReadableSpinnerAdapter tAdapter = new ReadableSpinnerAdapter(mActivity, data);
        mDialog = createDialog(tAdapter);
        mDialog.show();
    }

    /**
     * 列表适配器,点击条目时更新显示文本和提交数据
     */
    public class ReadableSpinnerAdapter extends ContentListAdapter implements AdapterView.OnItemClickListener {

        /**
         * Items may be Strings or Districts; each row stores its item as the view tag so that
         * onItemClick can read the picked item back.
         */
        public ReadableSpinnerAdapter(Context context, Vector vector) {
            super(context, vector);
        }

        /*从固定的layout数据中获取标准的视图列表，
         * 并从一一对应的数据中填充实际的内容*/
        @Override
        public View getView(int position, View content, ViewGroup parent) {
            // Reuses a recycled row when one is given.
            if (content == null) {
                content = mInflater.inflate(LayoutIds.spinnerItem, parent, false);
            }
            TextView label = (TextView) content.findViewById(ViewIds.itemText);
            if (label != null) {
                // Items of any other type leave the label and tag as they were, which on a
                // recycled row means the previous item's values.
                if (mContent.get(position) instanceof String) {
                    String value = (String) mContent.get(position);
                    if (value != null) {
                        label.setText(value);
                        content.setTag(value);
                    }
                } else if (mContent.get(position) instanceof District) {
                    District district = (District) mContent.get(position);
                    if (district != null) {
                        label.setText(district.getName());
                        content.setTag(district);
                    }
                }

            }
            return content;
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // Dismisses the list dialog before applying the choice.
            mDialog.dismiss();
            if (view.getTag() instanceof String) {
                String tTag = (String) view.getTag();
                if (tTag != null) {
                    onclickTextView.setText(tTag);
                    if (TextUtils.equals(key, "pin_che_start_time")) {
                        // For pin_che_start_time the submitted tag turns Y年M月D日 into Y-M-D; other
                        // string rows submit the label unchanged.
                        tag = tTag.replace("年", "-").replace("月", "-").replace("日", "");
                    } else {
                        tag = tTag;
                    }
                }
            } else if (view.getTag() instanceof District) {
                District tDistrict = (District) view.getTag();
                if (tDistrict != null) {
                    onclickTextView.setText(tDistrict.getName());
                    // A district picked from the list always submits street id -1.
                    loadUserComboData(KEY_DISTRICT, KEY_STREET, "", String.valueOf(tDistrict.id),
                            "-1", "");
                }
            }
            // Revalidates on every click, including ones whose tag is of neither type.
            checkData(isContainerChild(convertView));
        }
    }

    /**
     * Builds a full-width, untitled list dialog whose adapter also handles item clicks.
     */
    private Dialog createDialog(ReadableSpinnerAdapter tAdapter) {
        Dialog tD = new Dialog(mActivity);
        Window tWindow = tD.getWindow();
        // requestFeature must run before setContentView, because Android rejects window features
        // requested after content is set.
        tWindow.requestFeature(Window.FEATURE_NO_TITLE);
        tWindow.setBackgroundDrawableResource(android.R.color.transparent);
        tD.setContentView(LayoutIds.listDialog);
        tD.findViewById(ViewIds.dialogExtra).setVisibility(View.GONE);
        tWindow.getAttributes().width = ViewGroup.LayoutParams.FILL_PARENT;
        TextView cancelButton = (TextView) tD.findViewById(ViewIds.cancelButton);
        cancelButton.setText("取消");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tV) {
                // Dismisses through mDialog, which callers assign from this method's return value
                // before showing it.
                mDialog.dismiss();
            }
        });
        // The dialog title uses the row label, and the title area is hidden when there is none.
        if (lable != null) {
            TextView tCandidate = (TextView) tD.findViewById(ViewIds.dialogTitle);
            tCandidate.setText(lable);
        } else {
            tD.findViewById(ViewIds.dialogTitleContainer).setVisibility(View.GONE);
        }
        ListView tCandidateList = (ListView) tD.findViewById(ViewIds.dialogList);
        tCandidateList.setAdapter(tAdapter);
        tCandidateList.setOnItemClickListener(tAdapter);
        return tD;
    }

    /**
     * Opens the position dialog with this view as its listener, so picks come back through
     * onPickData.
     */
    private void selectCategory(View v) {
        Logger.info("devuser", "选择职位类别");
        ResumePositionDialog dialog = new ResumePositionDialog(mActivity);
        dialog.setData(mCategoryId, key);
        Logger.info("devuser", "mCategoryId" + mCategoryId);
        dialog.setOnPickListener(this);
        dialog.show();
    }

    /**
     * canBePost is true exactly when the row shows text. With isfromList true the inline error
     * stays hidden and the container-level helpers show or hide tip; otherwise the inline error
     * view shows tip when the row is invalid.
     */
    @Override
    public boolean checkData(boolean isfromList) {
        if (!TextUtils.isEmpty(onclickTextView.getText())) {
            canBePost = true;
        } else {
            canBePost = false;
        }
        if (canBePost) {
            if (isfromList) {
                mErrorView.setVisibility(View.GONE);
                isHideContainerError(convertView);
            } else {
                mErrorView.setVisibility(View.GONE);
            }
        } else {
            if (isfromList) {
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
     * Stores the category id and the activity that every picker, dialog and cast to
     * PubBaseTemplateActivity relies on.
     */
    public void setCategoryId(int categoryId, Activity activity) {
        this.mCategoryId = categoryId;
        this.mActivity = activity;
    }

    @Override
    public void onPickData(String key, PublishClass attr) {
        // Only a pick with a non-empty name updates the text and is forwarded to mListener, which
        // must have been set through setOnPickListener.
        if (attr != null && !TextUtils.isEmpty(attr.name)) {
            onclickTextView.setText(attr.name);
            mListener.onPickData(key, attr);
        }
        checkData(isContainerChild(convertView));
    }

    /**
     * Mutates and returns the caller's map, and adds nothing unless canBePost is true. A required
     * row first stores key mapped to {key: tag} when tag is non-empty, then merges every combo
     * entry. An optional row merges only for findjob_area. For example, an area pick adds
     * district_id and street_id, each mapping to the shared content map.
     */
    @Override
    public HashMap loadUserPostData(HashMap keyValue) {
        if (canBePost) {
            if (isRequired) {
                if (!TextUtils.isEmpty(tag)) {
                    LinkedHashMap args = new LinkedHashMap();
                    args.put(key, tag);
                    this.keyValue.put(key, args);
                }
                keyValue.putAll(this.keyValue);
            } else if (!isRequired) {
                if (TextUtils.equals(key, "findjob_area")) {
                    keyValue.putAll(this.keyValue);
                }
            }
        }
        return keyValue;
    }

    /** 设置职位选择监听器 */
    public void setOnPickListener(OnResumePositionPickListener listener) {
        mListener = listener;
    }

    /** 设置区域选择监听器 */
    public void setOnAreaPickListener(OnAreaPickListener listener) {
        mAreaListener = listener;
    }

    @Override
    public void ininRecoveryData(HashMap rawData) {
        // The base class restores its part first; which raw keys are read next depends on key.
        super.ininRecoveryData(rawData);
        // For findjob_position a single-level value is shown unchanged, and the saved category and
        // tag ids are forwarded to mListener to restore the pick.
        if (TextUtils.equals(key, "findjob_position")) {
            String source = (String) rawData.get("TargetPositions");
            // 2级结构(例:部长|顾问)或一级(例:部长)
            if (!(TextUtils.isEmpty(source)) && source.contains("|")) {
                String[] array = source.split("\\|");
                onclickTextView.setText(array[1]);
            } else {
                onclickTextView.setText(source);
            }
            String major_category = (String) rawData.get("major_category");
            String tagId = (String) rawData.get("tagId");
            mListener.onPickData(key, new PublishClass(major_category, tagId));
        } else if (TextUtils.equals(key, "findjob_area")) {
            String district_name = (String) rawData.get("district_name");
            String street_name = (String) rawData.get("street_name");
            // Without a district name nothing is restored; an empty street name shows as
            // district-不限.
            if (!TextUtils.isEmpty(district_name)) {
                onclickTextView
                        .setText(TextUtils.isEmpty(street_name) ? district_name + "-不限"
                                : district_name + "-" + street_name);
                loadUserComboData(KEY_DISTRICT, KEY_STREET, "",
                        (String) rawData.get("district_id"),
                        (String) rawData.get("street_id"), "");
            }
        } else if (TextUtils.equals(key, "sort_name")) {
            // When no saved value exists, the text is rebuilt from the minor category name
            // followed by the tag name. The brand, series and type ids are then restored from
            // minor_category, tag and car_id.
            if (TextUtils.isEmpty(value)) {
                if (rawData.containsKey("minor_category_name")) {
                    value = value + (String) rawData.get("minor_category_name");
                }
                if (rawData.containsKey("tag_name")) {
                    value = value + (String) rawData.get("tag_name");
                }
            }
            onclickTextView.setText(value);
            loadUserComboData(ATTR_NAME_BRANDID, ATTR_NAME_SERIESID,
                    ATTR_NAME_TYPEID, (String) rawData.get("minor_category"),
                    (String) rawData.get("tag"), (String) rawData.get("car_id"));
        } else if (TextUtils.equals(key, "car_district")) {
            // For car_district only the district name is shown, but both saved ids are restored.
            String district_name = (String) rawData.get("district_name");
            if (!TextUtils.isEmpty(district_name)) {
                onclickTextView.setText(district_name);
                loadUserComboData(KEY_DISTRICT, KEY_STREET, "",
                        (String) rawData.get("district_id"),
                        (String) rawData.get("street_id"), "");
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                if (TextUtils.equals(key, "pin_che_start_time")) {
                    // A saved value made of Y-M-D, a space and a time is cut at the space and
                    // shown as Y年M月D日; a value with no space leaves the text unset, though tag
                    // still takes the value.
                    if (value.contains(" ")) {
                        try {
                            value = value
                                    .split(" ")[0];
                            String[] _s = value
                                    .split("-");
                            String res = _s[0] + "年"
                                    + _s[1] + "月"
                                    + _s[2] + "日";
                            onclickTextView
                                    .setText(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    onclickTextView.setText(value);
                }
                // tag holds the trimmed Y-M-D date, or the raw value for other keys, ready for
                // loadUserPostData.
                this.tag = value;
            }
        }
    }

}
