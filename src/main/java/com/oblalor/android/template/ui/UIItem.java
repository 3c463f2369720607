/*
 * Binds one field of a template-driven posting form to its Android widget and keeps the field's
 * UIItemData value in step with what the user picks or types. The constructor checks the widget
 * type and calls loadView, which wires each type's widget: text and edit boxes, spinners fed from
 * cached category or district data, radio groups, a toggle, a multi-select grid and wheel-picker
 * dialogs. Every user action writes its result into UIItemData.mValue; checkData validates that
 * value, and loadUserPostData copies key and value into the submission map. Static fields
 * (birthdate, isAgeLen, mPrompt, the category spinners, calendar) are shared by every UIItem, so
 * the item loaded last decides what they point at. The "PostTemplateID" SharedPreferences pass
 * selections between items: the categoryname spinner reads the "categoryidselection" index that
 * the jobcategory spinner stores, and gets 0 if that was never written.
 */
package com.oblalor.android.template.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.model2.ArrayResponse;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.data.model2.SecondCategory;
import com.oblalor.android.data.model2.SubSubCategory;
import com.oblalor.android.data.model2.ThirdCategory;
import com.oblalor.android.data.model2.UserPrivilege;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.Validator;
import com.oblalor.android.lib.ui.ColorTextAdapter;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList;
import com.oblalor.android.publish.control.PickXiaoquActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GJStoreCategoryList;
import com.oblalor.android.template.data.GJStoreCategoryListItem;
import com.oblalor.android.template.data.IChecker;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.ui.CustomSpinner;
import com.oblalor.android.ui.GeographyPicker;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One form field. It is an AbsView as well as the listener for its own radio group, check buttons
 * and wheel scrolling, so each widget in the field reports back to this object.
 */
public final class UIItem extends AbsView implements
        CompoundButton.OnCheckedChangeListener, IUIItem, OnWheelScrollListener {

    /**
     * Request code that pickSortName passes to startActivityForResult for the car brand list; the
     * receiver is registered together with it.
     */
    public final static int REQUEST_CAR_CATEGORY = 1001;

    public final static int REQUEST_XIAOQU_CATEGORY = 1002;

    /**
     * Request code used by agentPublishPickXiaoqu when it starts PickXiaoquActivity.
     */
    public final static int REQUEST_AGENT_PUBLISH_PICK_XIAOQU = 1002;

    /**
     * Request code for the company city picker; its receiver in createCompanyPickCity ignores any
     * result whose request code differs.
     */
    public final static int REQUEST_COMPANY_CITY = 1003;

    private static final int col = 2;

    /**
     * Static, so every UIItem shares it.
     */
    private static CustomSpinner streetSpinner;

    /**
     * Static and shared: each jobcategory load assigns it, and both jobcategory selection
     * listeners read the spinner through this field when they look up the picked item.
     */
    static CustomSpinner subjobCategorySpinner;

    /**
     * Static and shared; the categoryname branch assigns the spinner it configures.
     */
    static CustomSpinner subSubjobSpinner;

    /**
     * Static and shared; the peizhi grid's "select all" handler reads its items through this
     * field.
     */
    static GridView peizhiGallery;
    private static TextView xiaoqu_id;
    private static TextView car;

    public static String mOldProvinceIdentifier = null;
    public static int mProvinceScriptIndex = 0;
    public static String mProvinceIdentifier = null;
    public static CityInfo mCityInfor = null;
    public static int mMajorCategoryIndex = 0;

    /**
     * Type codes the constructor accepts, every integer from 1 to 11; any other type makes the
     * constructor throw IllegalArgumentException before any view is touched.
     */
    private static final HashSet sSupportType = new HashSet();
    static {
        sSupportType.add(5);
        sSupportType.add(2);
        sSupportType.add(3);
        sSupportType.add(7);
        sSupportType.add(6);
        sSupportType.add(4);
        sSupportType.add(1);
        sSupportType.add(8);
        sSupportType.add(9);
        sSupportType.add(10);
        sSupportType.add(11);
    }

    /**
     * Static TextView that the wheel-picker OK button writes into. It holds the age_len,
     * birthdate, shi_ting_wei or license_year_math text view that was loaded most recently, and
     * onCheckedChanged turns it on or off for the "age" field.
     */
    static TextView birthdate;

    /**
     * Set by onCheckedChanged when the "age" radio picks "年龄段"; loadView and setValue read it to
     * decide whether age_len is editable and shows its value or only its label.
     */
    public static boolean isAgeLen = false;
    public static boolean age_lenError = false;
    /**
     * Label of the last TEXTVIEW item loaded (trimmed, spaces removed). initspinner uses it as the
     * prompt of the next generic spinner and then clears it, so each label prompts at most one
     * spinner.
     */
    private static CharSequence mPrompt = null;
    /**
     * Shared by every instance: getDateName moves its time, and the year and month fields read it
     * when an instance is created.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Wheels of the picker dialog; onScrolling and onScrollingFinished compare against wv_year and
     * wv_month by identity to update the titles.
     */
    WheelView wv_year;
    WheelView wv_month;
    WheelView wv_shi;
    WheelView wv_ting;
    WheelView wv_wei;
    WheelView wv_license_month;
    WheelView wv_license_year;
    WheelView age_min;
    WheelView age_max;
    private TextView yearTitleTextView;
    private TextView monthTitleTextView;

    /**
     * Labels for the car_district spinner, each built as a one-digit prefix, the district name,
     * "_" and the district's index in cityDistrictVector.
     */
    private Vector cityDistrictNames = new Vector();

    /**
     * Index of the district saved under "cityDistrictSelectedIndex"; initspinner resets it to -1
     * unless the saved province and city identifier matches the current one.
     */
    public int oldCityDistrictSelectedIndex = 0;

    /**
     * Read from the "regionAndroidBusinessArea" prefs as "oldSelectedStreetIndex", -1 when absent.
     */
    public int oldSelectedStreetIndex = 0;

    /**
     * Restored from the "street" pref only when the saved city name equals the current city;
     * otherwise 0.
     */
    private int mStreet = 0;

    /**
     * Restored from the "district" pref under the same city-name rule as mStreet.
     */
    private int mDistrict = 0;

    /**
     * Starts as the "majorcategoryid" pref in the jobcategory branch; when sortType is 0 it is the
     * spinner index chosen, falling back to 0 if out of range.
     */
    int mMajorCategoryID = -1;

    /**
     * Part-time counterpart, read from "partmajorcategoryid" and used as the selection index when
     * sortType is 0 and areaMsi is 8.
     */
    private int partmMajorCategoryID = 0;

    int categoryName = 0;

    /**
     * ThirdCategory list of the first cached item, used by the areaMsi 8 branch.
     */
    Vector _subCategoryVectorPart = new Vector();

    /**
     * Names shown by subjobCategoryAdapter, rebuilt on each jobcategory load.
     */
    List subjobCategoryList = new ArrayList();

    private TextAdapter subjobCategoryAdapter;

    /**
     * Scratch list: holds the current ThirdCategory's children while the jobcategory loop looks
     * for a matching msi.
     */
    private Vector subSubfullCategoryVector = new Vector();

    /**
     * Children of the chosen ThirdCategory; refilled by the jobcategory listener and by the
     * categoryname branch.
     */
    Vector subSubCategoryVector = new Vector();

    List subsubCategoryList = new ArrayList();

    TextAdapter subSubjobCategoryAdapter;

    private int _subCategoryid = 0;

    /**
     * Index of the first ThirdCategory that has a child whose msi equals SearchConstants.sortType;
     * stored as "categoryidselection" for the categoryname spinner.
     */
    int categoryselection = 0;

    // 记录分类id的位置
    private int categorynameselection = 0;
    private int categorynameindex = 0;

    /**
     * Districts of the current city, set at the top of each loadView call; initspinner builds the
     * car_district labels from it.
     */
    Vector cityDistrictVector = new Vector();

    final String EXTRA_KEY_DISTRICTID = "district_id";
    final String EXTRA_KEY_STREETID = "street_id";
    String fulljobcategoryname = null;
    /**
     * Cached privilege record, loaded only when publishing as an agent; stays null otherwise, and
     * the person and phone fields check for null before reading it.
     */
    private UserPrivilege authoriy;
    Dialog dialog;

    /**
     * Pattern part of the item's check string, set in setupEditText; checkData(CharSequence) runs
     * Validator.matchesAll with it when it is non-empty and not "null".
     */
    private CharSequence mCurrentCheckString = null;

    /**
     * Outer bound for findNearestView's upward search; release sets it to null.
     */
    private View mParnetComponent;
    private Handler mHandler;
    private int mType;

    /**
     * Selected peizhi entries keyed by label, created on first use; getPeizhiValue turns it into
     * the stored value.
     */
    HashMap datas;

    int mFlag = 0;
    /**
     * Current year when the instance is created; checkData rejects an agent's "niandai" value
     * above it.
     */
    int year = calendar.get(Calendar.YEAR);
    /**
     * Zero-based month from Calendar, which is the month wheel's index for that month, so it
     * serves directly as the default birthdate month.
     */
    int month = calendar.get(Calendar.MONTH);
    /**
     * First value of the birthdate year wheel: wheel index 0 is 1950, so index = year - 1950.
     */
    int START_YEAR = 1950;
    private int END_YEAR = 1997;
    /**
     * First value of the license year wheel: index 0 is 1993, and LICESEN_END_YEAR (2013) is the
     * last.
     */
    int LICESEN_START_YEAR = 1993;
    private int LICESEN_END_YEAR = 2013;

    /**
     * Set by agentPublishPickXiaoqu's result receiver: false for result code 5000, true for 5001
     * and 5002.
     */
    private boolean isNotFirst_Street;
    /**
     * Makes a spinner listener skip its first onItemSelected callback, the one raised when the
     * adapter and initial selection are set, so only user picks are stored.
     */
    boolean isNotFirst_Category;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Validates before doing any work: an unsupported type or a null parent component throws
     * IllegalArgumentException.
     */
    public UIItem(Context context, View component, int type, View view, ReleasableItem item) {
        super(context, view, item);
        if (!sSupportType.contains(type))
            throw new IllegalArgumentException("type must is one of IUIItemType's type ");
        if (component == null)
            throw new IllegalArgumentException("Parnet UI Component must be not null ");
        mParnetComponent = component;
        mType = type;
        // 经纪人发布时，读取缓存的权限信息
        if (TemplateActivity.getInstance().isAgentPublish) {
            authoriy = (UserPrivilege) AppDataUtil.get("house_agent_authority", false);
        }
        // Runs last, after mType and authoriy are set: loadView switches on mType, and the person
        // and phone fields read authoriy.
        loadView(view, item);
    }

    /**
     * Puts a saved value back into the widget. A JSON object value is reduced to its "t" text,
     * else its "v" text, else ""; anything that fails to parse as JSON is used as it stands, for
     * example '{"t":"abc"}' gives "abc" while "abc" stays "abc".
     */
    public void setValue(String value) {
        UIItemData data = (UIItemData) mData;
        String s = value;
        try {
            JSONObject json = new JSONObject(value);
            if (json.has("t")) {
                s = json.optString("t", "");
            } else if (json.has("v")) {
                s = json.optString("v", "");
            } else {
                s = "";
            }
        } catch (Exception e) {
        }

        // Each widget type matches the text differently; a cast or lookup failure in any branch is
        // logged and the widget is left as it was.
        try {
            switch (mType) {
                case TYPE_EDITTEXT:
                    try {
                        // Only "price" is changed: below 10000 it loses its fraction ("2500.0"
                        // gives "2500"); at 10000 or more, in areaMsi 7 with sortType 4, 5, 7 or
                        // 9, it is shown in units of 10000 with one decimal (125000 gives "12.5").
                        // Non-numeric text throws and is kept unchanged.
                        Double price = Double.valueOf(s);
                        if (price < 10000) {
                            if (data.mKey.equals("price")) {
                                int k = price.intValue();
                                s = String.valueOf(k);
                            }
                        } else {
                            if (data.mKey.equals("price")) {
                                if (SearchConstants.areaMsi == 7
                                        && (SearchConstants.sortType == 5
                                        || SearchConstants.sortType == 4
                                        || SearchConstants.sortType == 7
                                        || SearchConstants.sortType == 9)) {
                                    DecimalFormat df = new DecimalFormat("#.#");
                                    price = price / 10000;
                                    s = df.format(price);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Both suffix forms, with ASCII or full-width parentheses, are 12 characters
                    // long, so cutting 12 characters removes exactly the one found.
                    if (data.mKey.equals("description")) {
                        if (s.endsWith("(该信息由用户发自手机)")
                                || s.endsWith("（该信息由用户发自手机）")) {
                            s = s.substring(0, s.length() - 12);
                        }
                    }
                    EditText edit = (EditText) mView;
                    edit.setText(s);
                    data.mValue = s;
                    break;
                // Only the keys below change a TEXTVIEW; sort_name updates the display without
                // touching mValue.
                case TYPE_TEXTVIEW:
                    TextView view = (TextView) mView;
                    if (data.mKey.equals("birthdate") || data.mKey.equals("shi_ting_wei")
                            || data.mKey.equals("license_year_math")) {
                        view.setText(s);
                        ((UIItemData) mData).mValue = s;
                    }
                    if (data.mKey.equals("sort_name")) {
                        view.setText(s);
                    }
                    if (data.mKey.equals("age_len")) {
                        // While the "age" radio is not on the age-range choice, the field shows
                        // its label instead of a stored range.
                        if (isAgeLen) {
                            view.setText(s);
                            ((UIItemData) mData).mValue = s;
                        } else {
                            view.setText(data.mLabel);
                        }
                    }
                    // A new district and street resets the quick-select row so it can be used
                    // again.
                    if (data.mKey.equals("district_street")) {
                        view.setText(s);
                        quickButtonShow();
                    }
                    break;
                // Finds the spinner row to select by asking the adapter for each row's view,
                // reusing the previous view as convertView.
                case TYPE_SPINNER:
                    CustomSpinner spinner = (CustomSpinner) mView;
                    Adapter adapter = spinner.getAdapter();
                    int total = adapter.getCount();
                    View v = null;
                    // Store minor categories match by id, not text: the row's tag item id and s
                    // are both parsed as ints and compared.
                    if (data.mKey.equals("minor_category_id")) {
                        for (int i = 0; i < total; i++) {
                            v = adapter.getView(i, v, null);
                            if (v instanceof TextView) {
                                GJStoreCategoryListItem item = (GJStoreCategoryListItem) ((TextView) v)
                                        .getTag();
                                if (item != null && BitmapUtil.parseInt(item.getId(), -1) == BitmapUtil
                                        .parseInt(s, -1)) {
                                    // A matched minor category is fixed: the spinner is disabled
                                    // and restyled as not editable, and padding is set again after
                                    // the background change, because a new background drawable can
                                    // replace the view's padding.
                                    spinner.setSelection(i);
                                    spinner.setEnabled(false);
                                    spinner.setBackgroundResource(DrawableIds.select_not_editable);
                                    int paddingLeft = TemplateManager.getActivity().getResources()
                                            .getDimensionPixelSize(DimenIds.spinner_padding_left);
                                    int paddingRight = TemplateManager.getActivity().getResources()
                                            .getDimensionPixelSize(DimenIds.spinner_padding_right);
                                    spinner.setPadding(paddingLeft, 0, paddingRight, 0);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Other spinners match on the row's displayed text; with no match the
                        // current selection stays.
                        for (int i = 0; i < total; i++) {
                            v = adapter.getView(i, v, null);
                            if (v instanceof TextView) {
                                if (((TextView) v).getText().equals(s)) {
                                    spinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }

                    break;
                // Picks the radio button whose text equals s; performClick checks it, which calls
                // onCheckedChanged and stores the button's mapped value. No match leaves the group
                // as it was.
                case TYPE_RADIOGROUP:
                    RadioGroup group = (RadioGroup) mView;
                    RadioButton temp = null;
                    boolean isMatched = false;

                    for (int i = 0; i < group.getChildCount(); i++) {
                        temp = (RadioButton) group.getChildAt(i);
                        if (temp.getText().equals(s)) {
                            isMatched = true;
                            break;
                        }
                    }

                    if (isMatched) {
                        temp.performClick();
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.logException("UIItem", e);
        }
    }

    /**
     * City districts are loaded before the null checks, so cityDistrictVector is refreshed even
     * when there is no view to bind. A null view or data, or data that is not UIItemData, returns
     * before any listener or onclick binding.
     */
    @Override
    public void loadView(final View view, final ReleasableItem origineData) {
        Context context = mContext;
        CityInfo cityInfor = AppPrefs.getCityInfo(context);
        if (cityInfor.districts == null) {
            AppPrefs.loadCityData(context, cityInfor);
        }

        cityDistrictVector = cityInfor.districts;

        if (view == null || origineData == null) {
            return;
        }

        if (!(origineData instanceof UIItemData)) {
            return;
        }

        final UIItemData data = (UIItemData) origineData;

        switch (mType) {
            // These four keys open the wheel-picker dialog on click, and the view becomes the
            // shared birthdate target.
            case TYPE_TEXTVIEW:
                if (!TextUtils.isEmpty(data.mKey) && (data.mKey.equals("age_len")
                        || data.mKey.equals("birthdate") || data.mKey.equals("shi_ting_wei") || data.mKey
                        .equals("license_year_math"))) {
                    birthdate = (TextView) view;

                    birthdate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            showDateTimePicker(data);
                        }
                    });
                }

                // Every TEXTVIEW with a label also sets mPrompt, which the next generic spinner
                // uses. Picker and selector keys show the label as a hint so the field reads as
                // empty; other keys show it as text.
                if (!TextUtils.isEmpty(data.mLabel)) {
                    mPrompt = data.mLabel.toString().trim().replaceAll(" ", "");
                    String label = data.mLabel + "";
                    if (TextUtils.equals(data.mKey, "district_street") || TextUtils.equals(data.mKey, "sort_name")
                            || TextUtils.equals(data.mKey, "license_year_math") || TextUtils.equals(data.mKey, "city")
                            || TextUtils.equals(data.mKey, "age_len") || TextUtils.equals(data.mKey, "shi_ting_wei")
                            || TextUtils.equals(data.mKey, "birthdate")) {
                        ((TextView) view).setHint(data.mLabel);
                    } else {
                        ((TextView) view).setText(data.mLabel);
                    }
                }
                // age_len starts disabled until the "age" radio picks the range option; padding is
                // reset after the background change for the same reason as in setValue.
                if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("age_len")) {
                    if (!isAgeLen) {
                        birthdate.setClickable(false);
                        birthdate.setBackgroundResource(DrawableIds.select_not_editable);
                        birthdate.setTextColor(mContext.getResources().getColor(ColorIds.text_disabled));
                        int paddingLeft = TemplateManager.getActivity().getResources()
                                .getDimensionPixelSize(DimenIds.spinner_padding_left);
                        int paddingRight = TemplateManager.getActivity().getResources()
                                .getDimensionPixelSize(DimenIds.spinner_padding_right);
                        birthdate.setPadding(paddingLeft, 0, paddingRight, 0);
                    }
                }

                // An agent's name comes from the cached privilege record; without one the label
                // set above stays.
                if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("person")) {
                    if (TemplateActivity.getInstance().isAgentPublish) {
                        TextView texttemp = (TextView) view;
                        if (authoriy != null) {
                            texttemp.setText(authoriy.realName);
                        }
                    }
                }
                break;
            case TYPE_EDITTEXT:
                setupEditText(view, data);
                break;
            case TYPE_SPINNER:

                // Full-time job areas (11 and 2) and part-time (8) build category spinners from
                // the cached "resumePositionConfig" data; every other key or area goes through
                // initspinner.
                if (SearchConstants.areaMsi == 11 || SearchConstants.areaMsi == 2) {
                    if (data.mKey.equals("jobcategory")) {
                        SharedPreferences postRecruitPref = mContext.getSharedPreferences(
                                "PostTemplateID", Context.MODE_PRIVATE);
                        // Fallback selection index, used below when sortType is 0.
                        mMajorCategoryID = postRecruitPref.getInt("majorcategoryid", 0);
                        Vector sub_xml_Vector = new Vector();
                        if (AppDataUtil.get("resumePositionConfig"
                                + SearchConstants.areaMsi, false) != null) {
                            // Only the first item of the cached response is used; its
                            // subcategories form the spinner's list.
                            sub_xml_Vector = ((SecondCategory) ((ArrayResponse) AppDataUtil
                                    .get("resumePositionConfig" + SearchConstants.areaMsi,
                                            false)).getItems().get(0))
                                    .getSubCategories();// 第一条
                            subjobCategoryList.clear();

                            // Cleared at the first match so later ThirdCategories cannot move the
                            // selection. Example: if sortType equals a child's msi in the third
                            // ThirdCategory, categoryselection and mMajorCategoryID both become 2.
                            boolean handleset = true;
                            for (int i = 0; i < sub_xml_Vector.size(); i++) {
                                String string = ((ThirdCategory) sub_xml_Vector.get(i)).getName();
                                subjobCategoryList.add(string);

                                subSubfullCategoryVector = ((ThirdCategory) sub_xml_Vector.get(i))
                                        .getSubCategories();

                                if (handleset) {
                                    for (int j = 0; j < subSubfullCategoryVector.size(); j++) {
                                        if (handleset) {
                                            int xmlcategoryid = ((SubSubCategory)
                                                    subSubfullCategoryVector.get(j))
                                                    .getMsi();

                                            if (xmlcategoryid == SearchConstants.sortType) {
                                                categoryselection = i;
                                                mMajorCategoryID = categoryselection;
                                                handleset = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The adapter is rebuilt and set on every pass; since each pass
                                // passes the same list, the adapter left after the loop shows
                                // every name.
                                subjobCategoryAdapter = new TextAdapter(mContext,
                                        subjobCategoryList);
                                subjobCategorySpinner = (CustomSpinner) view;
                                int paddingLeft = TemplateManager.getActivity().getResources()
                                        .getDimensionPixelSize(DimenIds.spinner_padding_left);
                                int paddingRight = TemplateManager.getActivity().getResources()
                                        .getDimensionPixelSize(DimenIds.spinner_padding_right);
                                subjobCategorySpinner.setPadding(paddingLeft, 0, paddingRight, 0);
                                subjobCategorySpinner.setPrompt(GJApplication.getInstance()
                                        .getResources()
                                        .getString(StringIds.job_category_prompt));
                                subjobCategorySpinner.setAdapter(subjobCategoryAdapter);
                            }
                        } else {
                            // 缓存中没有时，从本地文件解析数据
                            try {
                                // Private app directory "post_acategories" holds one
                                // "post_resume_data" file per areaMsi. The parsed response is put
                                // in the cache, so later loads take the cached branch above.
                                File file = new File(
                                        mContext.getDir("post_acategories", Context.MODE_PRIVATE)
                                                .getAbsolutePath()
                                                + File.separator
                                                + "post_resume_data" + SearchConstants.areaMsi);
                                if (file.exists()) {
                                    FileInputStream is = new FileInputStream(file);
                                    ArrayResponse ar = null;
                                    ar = JsonResponseParser.parseArrayStream(is);
                                    AppDataUtil.put("resumePositionConfig"
                                            + SearchConstants.areaMsi, ar);
                                    Vector sub_mian_info = ((SecondCategory) ar.getItems().get(0))
                                            .getSubCategories();// 第一条
                                    subjobCategoryList.clear();
                                    boolean handleset = true;
                                    for (int i = 0; i < sub_mian_info.size(); i++) {
                                        String string = ((ThirdCategory) sub_mian_info.get(i))
                                                .getName();
                                        subjobCategoryList.add(string);
                                        subSubfullCategoryVector = ((ThirdCategory) sub_mian_info
                                                .get(i))
                                                .getSubCategories();

                                        for (int j = 0; j < subSubfullCategoryVector.size(); j++) {
                                            if (handleset) {
                                                int xmlcategoryid = ((SubSubCategory)
                                                        subSubfullCategoryVector
                                                        .get(j)).getMsi();
                                                Logger.info(
                                                        "good",
                                                        "is true = "
                                                                + (xmlcategoryid == (mMajorCategoryID)));
                                                // The first child whose msi equals sortType fixes
                                                // categoryselection; mMajorCategoryID keeps its pref
                                                // value in this branch.
                                                if (xmlcategoryid == SearchConstants.sortType) {
                                                    categoryselection = i;
                                                    handleset = false;
                                                    break;
                                                }
                                            }
                                        }
                                        subjobCategoryAdapter = new TextAdapter(mContext,
                                                subjobCategoryList);
                                        subjobCategorySpinner = (CustomSpinner) view;
                                        int paddingLeft = TemplateManager.getActivity()
                                                .getResources()
                                                .getDimensionPixelSize(DimenIds.spinner_padding_left);
                                        int paddingRight = TemplateManager.getActivity()
                                                .getResources()
                                                .getDimensionPixelSize(DimenIds.spinner_padding_right);
                                        subjobCategorySpinner.setPadding(paddingLeft, 0,
                                                paddingRight, 0);
                                        subjobCategorySpinner.setPrompt(GJApplication
                                                .getInstance()
                                                .getResources().getString(StringIds.job_category_prompt));
                                        subjobCategorySpinner.setAdapter(subjobCategoryAdapter);
                                    }
                                } else {
                                    Logger.info("file_xml", "读取指定文件不存在");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored for the categoryname spinner, which picks its ThirdCategory with
                        // this index.
                        Editor categoryidselection = mContext.getSharedPreferences(
                                "PostTemplateID", Context.MODE_PRIVATE).edit();
                        categoryidselection.putInt("categoryidselection", categoryselection);
                        categoryidselection.commit();
                        subjobCategorySpinner = (CustomSpinner) view;
                        // With a sortType the matched index is used; otherwise the stored major
                        // index if it is within the spinner's count, else 0 (5 with three rows
                        // gives 0).
                        if (SearchConstants.sortType != 0) {
                            subjobCategorySpinner.setSelection(categoryselection);
                        } else {
                            if (subjobCategorySpinner.getCount() > 0) {
                                subjobCategorySpinner
                                        .setSelection(mMajorCategoryID >= 0
                                                && mMajorCategoryID < subjobCategorySpinner
                                                .getCount() ? mMajorCategoryID : 0);

                            }
                        }

                        // Each pick stores the chosen name and copies the stored category index to
                        // "categoryname"; after the first, automatic callback it also refills
                        // subSubCategoryVector from the chosen ThirdCategory.
                        subjobCategorySpinner
                                .setOnItemSelectedListener(new OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,
                                                               int position, long id) {
                                        // 缓存中存在分类配置时才处理
                                        if (AppDataUtil.get("resumePositionConfig"
                                                + SearchConstants.areaMsi, false) != null) {

                                            SharedPreferences subposition = mContext
                                                    .getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                                            Editor subpostiontemplate = subposition
                                                    .edit();
                                            subpostiontemplate.putString(
                                                    "tempCategoryIschose",
                                                    (String) subjobCategorySpinner
                                                    .getItemAtPosition(position));
                                            // 记录子分类categorynameselecttion
                                            categorynameselection = subposition.getInt(
                                                    "categoryidselection", 0);
                                            subpostiontemplate.putInt("categoryname",
                                                    categorynameselection);
                                            subpostiontemplate.commit();

                                            // The first callback comes from the initial selection;
                                            // the prefs are written before this return, so they
                                            // always reflect the shown row.
                                            if (!isNotFirst_Category) {
                                                isNotFirst_Category = true;
                                                return;
                                            }
                                            subSubCategoryVector.clear();
                                            Vector arrayresponse = ((SecondCategory)
                                                    ((ArrayResponse) AppDataUtil.get(
                                                            "resumePositionConfig"
                                                                    + SearchConstants.areaMsi,
                                                            false))
                                                            .getItems().get(0))
                                                    .getSubCategories();
                                            ThirdCategory thirdcategory;
                                            if (position == 0) {
                                                thirdcategory = (ThirdCategory) arrayresponse.get(0);

                                            } else {
                                                thirdcategory = (ThirdCategory) arrayresponse
                                                        .get(position);
                                            }

                                            int paddingLeft = TemplateManager
                                                    .getActivity().getResources()
                                                    .getDimensionPixelSize(DimenIds.spinner_padding_left);
                                            int paddingRight = TemplateManager
                                                    .getActivity().getResources()
                                                    .getDimensionPixelSize(DimenIds.spinner_padding_right);
                                            subjobCategorySpinner.setPadding(paddingLeft, 0,
                                                    paddingRight, 0);

                                            // The chosen ThirdCategory's children replace the
                                            // previous contents of subSubCategoryVector.
                                            Vector subcategory = thirdcategory.getSubCategories();
                                            for (int k = 0; k < subcategory.size(); k++) {
                                                subSubCategoryVector.add(subcategory.get(k));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }

                                });
                    } else if (data.mKey.equals("categoryname")) {
                        // Depends on the jobcategory spinner: "categoryidselection" chooses the
                        // ThirdCategory when sortType is set; otherwise the first one is used.
                        SharedPreferences categoryname = mContext.getSharedPreferences(
                                "PostTemplateID", Context.MODE_PRIVATE);
                        Editor categorynameedit = categoryname.edit();
                        int savedSelection = categoryname.getInt("categoryidselection", 0);
                        final int subSubCategoryItemMsi = categoryname.getInt("subSubCategoryItemMsi", 0);
                        subSubCategoryVector.clear();
                        Vector subcategoryFirst = ((SecondCategory)
                                ((ArrayResponse) AppDataUtil.get("resumePositionConfig"
                                        + SearchConstants.areaMsi, false))
                                        .getItems().get(0)).getSubCategories();

                        ThirdCategory thirdcategoryFirst;
                        if (SearchConstants.sortType != 0) {
                            thirdcategoryFirst = (ThirdCategory) subcategoryFirst
                                    .get(savedSelection);
                        } else {
                            thirdcategoryFirst = (ThirdCategory) subcategoryFirst.get(0);
                        }
                        Vector subcategory = thirdcategoryFirst.getSubCategories();
                        for (int j = 0; j < subcategory.size(); j++) {
                            subSubCategoryVector.add(subcategory.get(j));
                        }
                        subsubCategoryList.clear();
                        // Only the first name whose msi equals sortType is stored as
                        // "categoryname"; with no match the pref keeps its earlier value.
                        boolean ischeck = true;
                        for (int i = 0; i < subSubCategoryVector.size(); i++) {
                            String strings = ((SubSubCategory) subSubCategoryVector.get(i))
                                    .getName();
                            subsubCategoryList.add(strings);
                            if (SearchConstants.sortType == ((SubSubCategory)
                                    subSubCategoryVector.get(i)).getMsi() && ischeck) {
                                categorynameselection = i;
                                categorynameedit.putInt("categoryname", categorynameselection);
                                categorynameedit.commit();
                                ischeck = false;
                            }
                        }
                        // Built from every child name of the chosen ThirdCategory.
                        subSubjobCategoryAdapter = new TextAdapter(mContext, subsubCategoryList);
                        subSubjobSpinner = (CustomSpinner) view;
                        int paddingLeft = TemplateManager.getActivity().getResources()
                                .getDimensionPixelSize(DimenIds.spinner_padding_left);
                        int paddingRight = TemplateManager.getActivity().getResources()
                                .getDimensionPixelSize(DimenIds.spinner_padding_right);
                        subSubjobSpinner.setPadding(paddingLeft, 0, paddingRight, 0);

                        subSubjobSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    } else {
                        initspinner(view, origineData, data);
                    }
                } else if (SearchConstants.areaMsi == 8) {
                    if (data.mKey.equals("jobcategory")) {

                        SharedPreferences preferencesNew = mContext.getSharedPreferences(
                                "PostTemplateID", Context.MODE_PRIVATE);
                        partmMajorCategoryID = preferencesNew
                                .getInt("partmajorcategoryid", 0);
                        // Local, so this branch neither changes the field nor writes
                        // "categoryidselection".
                        int categoryselection = 0;
                        if (AppDataUtil.get("resumePositionConfig"
                                + SearchConstants.areaMsi, false) != null) {

                            _subCategoryVectorPart = ((SecondCategory)
                                    ((ArrayResponse) AppDataUtil.get(
                                            "resumePositionConfig" + SearchConstants.areaMsi,
                                            false))
                                            .getItems().get(0)).getSubCategories();// 第一条
                            int count = _subCategoryVectorPart.size();
                            subjobCategoryList.clear();

                            // Every match overwrites the index, so the last ThirdCategory whose
                            // msi equals sortType is selected; with none, index 0.
                            for (int i = 0; i < count; i++) {
                                String string = ((ThirdCategory)
                                        _subCategoryVectorPart.get(i)).getName();
                                _subCategoryid = ((ThirdCategory) _subCategoryVectorPart
                                        .get(i)).getMsi();
                                if (_subCategoryid == SearchConstants.sortType) {
                                    categoryselection = i;
                                }
                                subjobCategoryList.add(string);
                            }
                            subjobCategoryAdapter = new TextAdapter(mContext,
                                    subjobCategoryList);
                            subjobCategorySpinner = (CustomSpinner) view;
                            int paddingLeft = TemplateManager.getActivity().getResources()
                                    .getDimensionPixelSize(DimenIds.spinner_padding_left);
                            int paddingRight = TemplateManager.getActivity().getResources()
                                    .getDimensionPixelSize(DimenIds.spinner_padding_right);
                            subjobCategorySpinner.setPadding(paddingLeft, 0, paddingRight, 0);
                            subjobCategorySpinner.setPrompt(GJApplication.getInstance()
                                    .getResources().getString(StringIds.part_job_category_prompt));
                            subjobCategorySpinner.setAdapter(subjobCategoryAdapter);

                        } else {
                            // 缓存中没有时，从本地文件解析数据
                            try {
                                // Same file layout and caching as in the full-time branch above.
                                File file = new File(mContext
                                        .getDir("post_acategories", Context.MODE_PRIVATE)
                                        .getAbsolutePath() + File.separator + "post_resume_data"
                                        + SearchConstants.areaMsi);
                                if (file.exists()) {
                                    FileInputStream is = new FileInputStream(file);
                                    ArrayResponse ar = null;
                                    ar = JsonResponseParser.parseArrayStream(is);
                                    AppDataUtil.put("resumePositionConfig"
                                            + SearchConstants.areaMsi, ar);
                                    _subCategoryVectorPart = ((SecondCategory) ar.getItems()
                                            .get(0))
                                            .getSubCategories();// 第一条
                                    subjobCategoryList.clear();
                                    for (int i = 0; i < _subCategoryVectorPart.size(); i++) {
                                        String string = ((ThirdCategory) _subCategoryVectorPart.get(i))
                                                .getName();

                                        subjobCategoryList.add(string);
                                        _subCategoryid = ((ThirdCategory) _subCategoryVectorPart.get(i))
                                                .getMsi();
                                        if (_subCategoryid == SearchConstants.sortType) {
                                            categoryselection = i;
                                        }
                                    }
                                    subjobCategoryAdapter = new TextAdapter(mContext,
                                            subjobCategoryList);
                                    subjobCategorySpinner = (CustomSpinner) view;
                                    int paddingLeft = TemplateManager.getActivity()
                                            .getResources()
                                            .getDimensionPixelSize(DimenIds.spinner_padding_left);
                                    int paddingRight = TemplateManager.getActivity()
                                            .getResources()
                                            .getDimensionPixelSize(DimenIds.spinner_padding_right);
                                    subjobCategorySpinner.setPadding(paddingLeft, 0,
                                            paddingRight, 0);
                                    subjobCategorySpinner.setPrompt(GJApplication.getInstance()
                                            .getResources().getString(StringIds.part_job_category_prompt));
                                    subjobCategorySpinner.setAdapter(subjobCategoryAdapter);

                                } else {
                                    Logger.info("file_xml", "读取指定文件不存在");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Without a sortType the stored part-time index is selected, with no range
                        // check here.
                        subjobCategorySpinner = (CustomSpinner) view;
                        if (SearchConstants.sortType == 0) {
                            subjobCategorySpinner.setSelection(partmMajorCategoryID);
                        } else {
                            subjobCategorySpinner.setSelection(categoryselection);
                        }
                        // Stores the chosen part-time name on every pick; the first callback only
                        // sets isNotFirst_Category.
                        subjobCategorySpinner
                                .setOnItemSelectedListener(new OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,
                                                               int position, long id) {
                                        // 缓存中存在分类配置时才处理
                                        if (AppDataUtil.get("resumePositionConfig"
                                                + SearchConstants.areaMsi, false) != null) {

                                            SharedPreferences subposition = mContext
                                                    .getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                                            Editor subpostiontemplate = subposition
                                                    .edit();
                                            subpostiontemplate.putString(
                                                    "partTempCategoryIschose",
                                                    (String) subjobCategorySpinner
                                                    .getItemAtPosition(position));
                                            subpostiontemplate.commit();
                                            if (!isNotFirst_Category) {
                                                isNotFirst_Category = true;
                                                return;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }

                                });

                    } else {
                        initspinner(view, origineData, data);
                    }
                } else {
                    initspinner(view, origineData, data);
                }
                break;
            // A button field reports to this object's onClick, which does nothing;
            // handleOnclickEvent, called after this switch, replaces the listener when the item
            // has an onclick value.
            case TYPE_BUTTON:
                view.setOnClickListener(this);
                break;
            // The first two keys of mPerValues, in iteration order, label the male and female
            // buttons, and each button stands for its key's number. Fewer than two keys, or a
            // stored value that is not a number, throws and is swallowed.
            case TYPE_RADIOGROUP:
                ((RadioGroup) view).setOnCheckedChangeListener(this);
                try {
                    final RadioButton male = (RadioButton) view.findViewById(ViewIds.male);
                    final RadioButton female = (RadioButton) view.findViewById(ViewIds.female);
                    if (data.mPerValues != null) {
                        Set keySet = data.mPerValues.keySet();
                        CharSequence[] values = new CharSequence[keySet.size()];
                        keySet.toArray(values);
                        male.setText(values[0]);
                        female.setText(values[1]);
                        // A stored value selects the button whose mapped number equals it; an
                        // empty value defaults to male.
                        if (data.mValue != null && !data.mValue.equals("")) {
                            if (Integer.valueOf((String) data.mValue) == (Integer) data.mPerValues.get(values[0])) {
                                male.setChecked(true);
                                female.setChecked(false);
                            } else if (Integer.valueOf((String) data.mValue) == (Integer) data.mPerValues.get(values[1])) {
                                female.setChecked(true);
                                male.setChecked(false);
                            }
                        } else {
                            male.setChecked(true);
                            female.setChecked(false);
                        }
                    } else {

                        // Without value options both buttons show the placeholder and the value is
                        // "-1".
                        CharSequence text = mContext.getText(StringIds.radio_placeholder);
                        male.setText(text);
                        female.setText(text);
                        data.mValue = String.valueOf(-1);
                    }
                } catch (Exception e) {
                }
                break;
            case TYPE_LINEARLAYOUT:
                // allow_student is a toggle stored as "0" or "1", starting at "0"; each click
                // flips both the check mark and the value.
                if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("allow_student")) {
                    data.mValue = String.valueOf(0);
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (Integer.valueOf((String) data.mValue) == 0) {
                                ((RadioButton) v).setChecked(true);
                                data.mValue = String.valueOf(1);
                            } else {
                                ((RadioButton) v).setChecked(false);
                                data.mValue = String.valueOf(0);
                            }
                        }
                    });
                }
                break;
            case TYPE_GRIDVIEW:

                // Builds one entry per label and value pair; each entry's released flag stands for
                // "checked".
                if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("peizhi")) {
                    peizhiGallery = (GridView) view;
                    LinkedHashMap perCharValues = data.mPerCharValues;
                    Vector entries = new Vector(perCharValues.size());
                    for (Iterator iterator = perCharValues.keySet().iterator(); iterator.hasNext(); ) {
                        CharSequence charsequence = (CharSequence) iterator.next();

                        ReleasableEntry entry = new ReleasableEntry(
                                (String) charsequence, (String) perCharValues.get(charsequence));
                        // The "床" option starts selected: it is pre-recorded in datas under its
                        // value, the entry's label, as addPeizhiValue and removePeizhiValue key it,
                        // and marked released, so that the first tap on it takes it off.
                        if (!TextUtils.isEmpty(charsequence) && charsequence.equals("床")) {
                            if (datas == null) datas = new HashMap();
                            entry.markReleased(true);
                            datas.put(entry.getLabel(), entry);
                        }
                        entries.add(entry);
                    }

                    // Grid rows come from PeizhiAdapter over the same entries, so the click
                    // handlers below change the objects shown.
                    PeizhiAdapter adapter = new PeizhiAdapter(mContext, entries);
                    peizhiGallery.setAdapter(adapter);

                    peizhiGallery.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterview, View itemView, int index,
                                                long id) {

                            ImageView e = (ImageView) itemView.findViewById(ViewIds.check_peizhi);
                            ReleasableEntry item = (ReleasableEntry) adapterview
                                    .getItemAtPosition(index);

                            // A tap flips the entry: unchecked becomes checked and is added to
                            // datas, checked becomes unchecked and is removed, and the stored
                            // value is rebuilt either way.
                            if (!item.isReleased()) {
                                e.setBackgroundResource(DrawableIds.checkbox);
                                item.markReleased(true);
                                addPeizhiValue(item, data);
                            } else {
                                e.setBackgroundResource(DrawableIds.checkbox_out);
                                item.markReleased(false);
                                removePeizhiValue(item, data);
                            }
                        }

                    });

                    GridViewUtil.setGridViewHeight(peizhiGallery, 3);// 自定义的方法用于计算gridview的高度

                    // The "select all" row sits near the grid, not inside it, so findNearestView
                    // searches the ancestors up to the parent component.
                    LinearLayout allSelect = (LinearLayout) findNearestView(view, ViewIds.bs_allselect);
                    allSelect.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ImageView e = (ImageView) v.findViewById(ViewIds.bs_allapeizhibox);
                            int count = peizhiGallery.getCount();
                            boolean temp = false;
                            for (int i = 0; i < count; i++) {
                                ReleasableEntry item = (ReleasableEntry) peizhiGallery
                                        .getAdapter()
                                        .getItem(i);
                                // If any entry is unchecked the tap checks all of them; only when
                                // all are checked does it clear all.
                                if (!item.isReleased()) {
                                    temp = true;
                                    break;
                                }
                            }
                            if (temp) {
                                for (int i = 0; i < count; i++) {
                                    ReleasableEntry item = (ReleasableEntry) peizhiGallery
                                            .getAdapter()
                                            .getItem(i);
                                    if (!item.isReleased()) {
                                        e.setBackgroundResource(DrawableIds.checkbox);
                                        item.markReleased(true);
                                    }
                                }
                                // Records every entry, including those already checked, which
                                // datas keys by label so none appears twice.
                                addAllPeizhiValue(entries, data);
                            } else {
                                for (int i = 0; i < count; i++) {
                                    ReleasableEntry item = (ReleasableEntry) peizhiGallery
                                            .getAdapter()
                                            .getItem(i);

                                    e.setBackgroundResource(DrawableIds.checkbox_out);
                                    item.markReleased(false);
                                }
                                removeAllPeizhiValue(entries, data);
                            }
                        }

                    });
                }
                break;
        }

        // 配置了onclick的元素统一绑定点击处理
        handleOnclickEvent(view, data);
    }

    /**
     * 加载每个元素上面的onclick数据信息
     */
    private void handleOnclickEvent(View view, final UIItemData data) {
        // Null or empty onclick keeps the listener loadView set; otherwise the new listener
        // replaces it, such as the picker listener on a text view.
        if (!TextUtils.isEmpty(data.mOnclick)) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "onclickSortName" prefix picks a car brand. Any other onclick value names
                    // a UIItem method taking (View, UIItemData), such as pickDistrictStreet.
                    if (data.mOnclick.startsWith("onclickSortName")) {// 品牌
                        pickSortName(v, data);
                    } else {
                        new UIItemClickListener(UIItem.this, data, v).onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 选择二手车品牌、型号
     */
    private void pickSortName(final View view, final UIItemData data) {
        TemplateActivity activity = TemplateManager.getActivity();
        Intent intent = new Intent(TemplateManager.getActivity(),
                OptionActivitySecondhandCarBrandList.class);
        // The activity routes the result to this receiver; pickSortName itself returns right away.
        activity.startActivityForResult(intent, REQUEST_CAR_CATEGORY, new TemplateActivity.ActivityResultReceiver() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent result) {
                // Result codes 5000 and 5001 both copy the chosen name into the view and its value
                // into the item; any other code leaves the field unchanged.
                switch (resultCode) {
                    default:
                        return;
                    case 5000:
                    case 5001:
                        ((TextView) view).setText(result
                                .getStringExtra("extra_option_name"));
                        ((UIItemData) mData).mValue = result.getStringExtra("extra_option_value");
                        return;
                }
            }

        });
    }

    /**
     * Opens the residential-area picker for an agent. It does nothing without an activity or while
     * defaultPageSize is -1, which is passed as the district index.
     */
    private void agentPublishPickXiaoqu(final View view, final UIItemData data) {
        TemplateActivity templateActivity = TemplateManager.getActivity();
        if (templateActivity == null || SearchConstants.defaultPageSize == -1) {
            return;
        }
        Intent intent = new Intent(templateActivity, PickXiaoquActivity.class);
        CityInfo cityInfo = AppDataUtil.getCityInfo(GJApplication.getInstance());
        // City id is the province id times 100 plus the display order, for example province 12 and
        // order 3 give 1203.
        int cityId = cityInfo.provinceId * 100 + cityInfo.displayOrder;
        intent.putExtra("extra_city_script_index", cityId);
        intent.putExtra("extra_district_script_index", SearchConstants.defaultPageSize);
        intent.putExtra("extra_street_script_index", SearchConstants.defaultPageIndex);
        templateActivity.startActivityForResult(intent, REQUEST_AGENT_PUBLISH_PICK_XIAOQU, new TemplateActivity.ActivityResultReceiver() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent result) {
                switch (resultCode) {
                    default:
                        return;
                    case 5000:
                        isNotFirst_Street = false;
                        return;
                    case 5002:
                    case 5001:
                        isNotFirst_Street = true;
                        return;
                }
            }

        });
        // The district and street handlers are added once per activity; the check is only on the
        // district event, and both are added together.
        if (!templateActivity.containsUIItemEventHandler(TemplateActivity.UIITEM_EVENT_DISTRICT_CHANGED)) {
            templateActivity.registerUIItemEventHandler(TemplateActivity.UIITEM_EVENT_DISTRICT_CHANGED, new TemplateActivity.UIItemEventListener() {
                @Override
                public void onEvent(Object... args) {
                    // A district change reopens the district and street picker on the same view.
                    pickDistrictStreet(view, data);
                }
            });
            templateActivity.registerUIItemEventHandler(TemplateActivity.UIITEM_EVENT_STREET_CHANGED, new TemplateActivity.UIItemEventListener() {
                @Override
                public void onEvent(Object... args) {
                    ((TextView) view).setText("");
                }
            });
        }
    }

    private void pickDistrictStreet(final View view, final UIItemData data) {
        // The switch is cleared before the picker is shown; the listener receives this item and
        // the view to fill.
        DebugSwitches.districtPickerOpen = false;
        new GeographyPicker(TemplateManager.getActivity(), AppDataUtil.getCityInfo(mContext))
                .setCallback(new GeographyPickListener(this, view)).show();
    }

    /**
     * Resets the residential-area row after a district is picked: the typed area is cleared and
     * the quick-select row is enabled with its hint. Without the container on screen nothing
     * happens.
     */
    final void quickButtonShow() {
        LinearLayout layout = (LinearLayout) TemplateManager.instance.getActivity().findViewById(ViewIds.xiaoquContainer);
        if (layout != null) {

            TextView text = (TextView) layout.findViewById(ViewIds.saleRow);
            EditText _xiaoquedit = (EditText) layout.findViewById(ViewIds.xiaoquEdit);
            _xiaoquedit.setText("");
            text.setClickable(true);
            text.setEnabled(true);
            text.setFocusable(true);
            text.setBackgroundResource(DrawableIds.select_normal);
            text.setHintTextColor(mContext.getResources().getColor(ColorIds.hint_text));
            text.setHint("快速选择");
            // Padding is set after the background change, because a new background drawable can
            // replace the view's padding.
            text.setPadding(DisplayUtil.dipToPx(7.0F), 0, DisplayUtil.dipToPx(17.0F), 0);
        }
    }

    private void createCompanyPickCity(final View view, final UIItemData data) {
        TemplateActivity activity = TemplateManager.getActivity();
        Class<?> classobj = null;
        try {
            // The city list activity is looked up by name at runtime; if it is not found the
            // picker is not opened, though the district handlers below are still registered.
            classobj = Class.forName("com.oblalor.android" + ".control.CityActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (classobj != null) {
            Intent intent = new Intent(mContext, classobj);
            intent.putExtra("extra_from_uiitem_pub", true);
            activity.startActivityForResult(intent, REQUEST_COMPANY_CITY, new TemplateActivity.ActivityResultReceiver() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent result) {
                    // Only a result for this request with data fills the field: the view shows the
                    // city name and the item stores its script index.
                    if (requestCode != REQUEST_COMPANY_CITY || result == null) {
                        return;
                    }
                    ((TextView) view).setText(result.getStringExtra("extra_city_name"));
                    data.mValue = result.getStringExtra("extra_city_script_index");
                }
            });
        }
        if (!activity.containsUIItemEventHandler(TemplateActivity.UIITEM_EVENT_DISTRICT_CHANGED)) {
            activity.registerUIItemEventHandler(TemplateActivity.UIITEM_EVENT_DISTRICT_CHANGED, new TemplateActivity.UIItemEventListener() {
                @Override
                public void onEvent(Object... args) {
                    pickDistrictStreet(view, data);
                }
            });
            activity.registerUIItemEventHandler(TemplateActivity.UIITEM_EVENT_STREET_CHANGED, new TemplateActivity.UIItemEventListener() {
                @Override
                public void onEvent(Object... args) {
                    ((TextView) view).setText("");
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void initspinner(View view, ReleasableItem item, UIItemData data) {
        // Three spinner kinds: the car viewing district, the store minor category, and the generic
        // value list of every other key.
        if ("car_district".equals(data.mKey)) {
            mCityInfor = AppDataUtil.getCityInfo(mContext);
            SharedPreferences preferences = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
            String savedCityName = preferences.getString("cityName", "");

            // Saved district and street apply only when the saved city name equals the current
            // city; a different city starts at 0 for both.
            if (mCityInfor.cityName.equals(savedCityName)) {
                mDistrict = preferences.getInt("district", 0);
                mStreet = preferences.getInt("street", 0);
            } else {
                mDistrict = 0;
                mStreet = 0;
            }

            cityDistrictNames.removeAllElements();

            CityInfo currentCityInfo = AppDataUtil.getCityInfo(getUIComponent().getContext());
            // Identifier of the current city, its level, "_" and its code; for example level 2
            // with code 45 gives "2_45".
            mProvinceIdentifier = currentCityInfo.level + "_" + AppDataUtil.getCityInfo(mContext).code;

            SharedPreferences betsPreferences = mContext.getSharedPreferences("regionAndroidBusinessArea", Context.MODE_PRIVATE);

            //上一次保存的省市标识，与本次重合则按保存的数据加载
            mOldProvinceIdentifier = betsPreferences.getString("oldProvinceAndCityIdentifier", "");
            oldSelectedStreetIndex = betsPreferences.getInt("oldSelectedStreetIndex", -1);
            // Reset first, so a previous district is brought forward only when the saved
            // identifier matches the current one.
            oldCityDistrictSelectedIndex = -1 ;
            if (mOldProvinceIdentifier.equals(mProvinceIdentifier)) {
                oldCityDistrictSelectedIndex = betsPreferences.getInt("cityDistrictSelectedIndex", -1);
                // The remembered district is placed first with prefix "2" and stays in the full
                // list below with prefix "0". Example: districts A, B, C with saved index 1 give
                // "2B_1", "0A_0", "0B_1", "0C_2".
                if (oldCityDistrictSelectedIndex >= 0 && oldCityDistrictSelectedIndex < cityDistrictVector.size()) {
                    cityDistrictNames.add("2" + ((District) cityDistrictVector.get(oldCityDistrictSelectedIndex)).name + "_" + oldCityDistrictSelectedIndex);
                }
            }
            int mPosition = 0;
            for (Iterator iter = cityDistrictVector.iterator(); iter.hasNext(); ) {
                District area = (District) iter.next();
                cityDistrictNames.add("0" + area.name + "_" + mPosition);
                mPosition++;
            }

            int length = cityDistrictNames.size();
            String[] cityDistrictNameArrays = new String[length];
            Iterator iter = cityDistrictNames.iterator();
            int arrayPostion = 0;
            while (iter.hasNext()) {
                cityDistrictNameArrays[arrayPostion] = (String) iter.next();
                arrayPostion++;
            }

            ColorTextAdapter adapter = new ColorTextAdapter(mContext);
            adapter.setMode(101);
            length = cityDistrictNameArrays.length;
            Vector vector = new Vector(length);

            for (int i = 0; i < length; i++) {
                vector.add(cityDistrictNameArrays[i]);
            }
            adapter.setContents(vector);

            CustomSpinner spinner = (CustomSpinner) view;
            int paddingLeft = TemplateManager.getActivity().getResources().getDimensionPixelSize(DimenIds.spinner_padding_left);
            int paddingRight = TemplateManager.getActivity().getResources().getDimensionPixelSize(DimenIds.spinner_padding_right);
            spinner.setPadding(paddingLeft, 0, paddingRight, 0);
            spinner.setAdapter(adapter);
            spinner.setPrompt("请选择看车地点");
            SharedPreferences pref = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
            // Restores the row chosen last time, or row 0 when the saved index is out of range.
            int carSelectedIndex = pref.getInt("car_district_selectedindex", 0);

            if (adapter.getCount() > 0) {
                spinner.setSelection(carSelectedIndex >= 0 && carSelectedIndex < adapter.getCount() ? carSelectedIndex : 0);
            }

            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    // After the first, automatic callback, each pick parses its label: for "0B_1"
                    // the text after "_" gives region id 1 and the text between the prefix digit
                    // and "_" gives the name "B".
                    if (!isNotFirst_Category) {
                        isNotFirst_Category = true;
                    } else {
                        SharedPreferences preference = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                        Editor editor = preference.edit();
                        String district = (String) parent.getItemAtPosition(position);
                        int regionId = Integer.valueOf(district.substring(district.indexOf("_") + 1)).intValue();
                        String regionName = district.substring(1, district.indexOf("_"));
                        editor.putInt("car_district", regionId);
                        editor.putInt("car_district_selectedindex", position);
                        editor.putString("car_district_name", regionName);
                        editor.commit();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        } else if ("minor_category_id".equals(data.mKey)) {
            // Only areas 4 and 5 with a cached store category list get this spinner; otherwise the
            // spinner is left unconfigured.
            if ((SearchConstants.areaMsi == 4 || SearchConstants.areaMsi == 5)
                    && AppDataUtil.get("StoreCategoryList", false) != null) {
                GJStoreCategoryList storeCategoryList = (GJStoreCategoryList) AppDataUtil.get("StoreCategoryList", false);
                final Vector items = storeCategoryList.getItems();
                ReadableSpinnerAdapter storesAdapter = new ReadableSpinnerAdapter(mContext, items);
                storesAdapter.setmItemType(ReadableSpinnerAdapter.READABLE_TYPE_STORE_MINOR_CATEGORY);
                CustomSpinner spinner = (CustomSpinner) view;
                int paddingLeft = TemplateManager.getActivity().getResources().getDimensionPixelSize(DimenIds.spinner_padding_left);
                int paddingRight = TemplateManager.getActivity().getResources().getDimensionPixelSize(DimenIds.spinner_padding_right);
                spinner.setPadding(paddingLeft, 0, paddingRight, 0);
                spinner.setAdapter(storesAdapter);
                spinner.setPrompt("请选择服务类别");
                // Exactly one cached item, the one whose id matches the picked row's tag, ends up
                // marked selected, so the list itself records the choice.
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                        TextView textView = (TextView) selectedView;
                        GJStoreCategoryListItem afterListItem = (GJStoreCategoryListItem) textView.getTag();
                        for (int i = 0; i < items.size(); i++) {
                            GJStoreCategoryListItem storeCategoryListItem = (GJStoreCategoryListItem) items.get(i);
                            if (storeCategoryListItem.getId().equals(afterListItem.getId())) {
                                storeCategoryListItem.setSelect(true);
                            } else {
                                storeCategoryListItem.setSelect(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } else {
            // Options come from the label-to-number map; an empty or missing map becomes a single
            // placeholder mapped to -1.
            LinkedHashMap valueMap = ((UIItemData) item).mPerValues;
            if (valueMap == null) valueMap = new LinkedHashMap();
            if (valueMap.size() == 0) {
                valueMap.put(mContext.getText(StringIds.spinner_placeholder), -1);
            }

            Vector entries = new Vector(valueMap.size());
            for (Iterator iterator = valueMap.keySet().iterator(); iterator.hasNext(); ) {
                CharSequence key = (CharSequence) iterator.next();
                entries.add(new ReleasableEntry((String) key, ((Integer) valueMap.get(key)).intValue()));
            }

            // A stored value that parses to a number present among the option numbers selects that
            // position; otherwise row 0. Example: {A:3, B:7} with value "7" selects row 1. An
            // unparsable value counts as 0.
            int index = 0;
            if (!TextUtils.isEmpty(data.mValue)) {
                ArrayList numbers = new ArrayList(entries.size());
                int selectNumber = 0;
                try {
                    selectNumber = Integer.valueOf((String) data.mValue);
                } catch (NumberFormatException e) {
                }

                for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); ) {
                    ReleasableEntry entry = (ReleasableEntry) entryIterator.next();
                    numbers.add(Integer.valueOf(entry.getCount()));
                }
                if (numbers.contains(selectNumber)) {
                    index = numbers.indexOf(selectNumber);
                }

                numbers.clear();
            }

            CustomSpinner spinner = (CustomSpinner) view;
            int paddingLeft = TemplateManager.getActivity().getResources().getDimensionPixelSize(DimenIds.spinner_padding_left);
            int paddingRight = TemplateManager.getActivity().getResources().getDimensionPixelSize(DimenIds.spinner_padding_right);
            spinner.setPadding(paddingLeft, 0, paddingRight, 0);
            // A "title" spinner shows 20 dates, today through 19 days ahead, instead of the option
            // list; its initial selection still uses the index and bound from the option map.
            if (data.mKey.equals("title")) {
                mFlag = 1;
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final String[] temDate = new String[20];
                for (int i = 0; i < 20; i++) {
                    String strDate = getDateName(i);
                    temDate[i] = strDate;
                }

                Vector mDateVector = new Vector(temDate.length);
                for (int i = 0; i < temDate.length; i++) {
                    mDateVector.add(new ReleasableEntry(temDate[i], i));
                }
                TextAdapter textAdapter = new TextAdapter(mContext);
                textAdapter.setContents(mDateVector);
                textAdapter.setmItemType(100);
                spinner.setAdapter(textAdapter);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    // Stores the picked date's label text as the value.
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View selectedView, int position,
                                               long id) {
                        ((UIItemData) mData).mValue = ((CharSequence) ((ReleasableEntry) parent
                                .getItemAtPosition(position))
                                .getLabel());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // The prompt is used only if a label set one, and is cleared so it does not carry
                // over to the next spinner.
                if (mPrompt != null)
                    spinner.setPrompt(mPrompt);
                mPrompt = null;
                if (index < entries.size())
                    spinner.setSelection(index);
            } else {
                TextAdapter textAdapter = new TextAdapter(mContext);
                textAdapter.setContents(entries);
                textAdapter.setmItemType(100);
                spinner.setAdapter(textAdapter);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    // Stores the picked option's label, not its number, as the value.
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View selectedView, int position,
                                               long id) {
                        ((UIItemData) mData).mValue = ((CharSequence) ((ReleasableEntry) parent
                                .getItemAtPosition(position)).getLabel());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinner.setPrompt(mPrompt);
                mPrompt = null;
                if (index < entries.size())
                    spinner.setSelection(index);
            }
        }
    }

    /**
     * Adapter over store category items that builds a new TextView for every call and tags it with
     * its item; setValue and the minor category listener read that tag to get the id.
     */
    public class ReadableSpinnerAdapter extends BaseAdapter {
        public static final int READABLE_TYPE_STORE_MINOR_CATEGORY = 104;

        private Context mContext;
        private List<GJStoreCategoryListItem> mListItems;
        /**
         * 100 gives the gray selectable style with a line background; any other type, such as 104,
         * gets the plain gray style.
         */
        private int mItemType = 100;

        public void setmItemType(int mItemType) {
            this.mItemType = mItemType;
        }

        public ReadableSpinnerAdapter(Context context, List<GJStoreCategoryListItem> items) {
            mContext = context;
            mListItems = items;
        }

        public int getCount() {
            return this.mListItems.size();
        }

        public GJStoreCategoryListItem getItem(int position) {
            return this.mListItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(this.mContext);
            GJStoreCategoryListItem selectedItem = this.mListItems
                    .get(position);
            int paddingLeft = TemplateManager.getActivity().getResources()
                    .getDimensionPixelSize(DimenIds.spinner_padding_left);
            int paddingRight = TemplateManager.getActivity().getResources()
                    .getDimensionPixelSize(DimenIds.spinner_padding_right);
            textView.setPadding(paddingLeft, 0, paddingRight, 0);
            textView.setTextSize(18.0F);
            textView.setTag(selectedItem);
            textView.setText(selectedItem.getName());
            // Styling applies only when no convertView is passed; a call with one gets the
            // unstyled TextView.
            if (convertView == null) {
                if (this.mItemType == 100) {
                    textView.setTextColor(this.mContext.getResources().getColorStateList(
                            ColorIds.text_color_gray_alpha_selectable));
                    textView.setBackgroundResource(DrawableIds.select_black_line_bg);
                    textView.setSingleLine(false);
                    return textView;
                }
                textView.setTextColor(this.mContext.getResources().getColorStateList(
                        ColorIds.text_color_gray_alpha));
                textView.setBackgroundResource(DrawableIds.select_background);
                textView.setSingleLine(false);
                return textView;
            }
            return textView;
        }
    }

    /**
     * Formats the date the given number of days from now as year-month-day with zero-padded month
     * and day. days is a long, so the millisecond product is computed in long. Example: month
     * index 2 and day 5 become "03" and "05". It moves the shared calendar.
     */
    public static String getDateName(long days) {
        calendar.setTime(new Date(System.currentTimeMillis() + days * 1000
                * 60 * 60 * 24));
        int i = calendar.get(Calendar.YEAR);
        int j = calendar.get(Calendar.MONTH);
        int k = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder()
                .append(i)
                .append("-")
                .append(j + 1 < 10 ? "0" + (j + 1) : Integer.valueOf(j + 1))
                .append("-")
                .append(k < 10 ? "0" + k : Integer.valueOf(k));
        return builder.toString();
    }

    /**
     * Prefers the stored value over the saved phone number, which fills an empty phone field only
     * when it has at least 11 characters. For an agent with a privilege record, the phone always
     * becomes the agent's phone.
     */
    private void setupEditText(View view, final UIItemData data) {
        EditText textview = (EditText) view;

        if (!TextUtils.isEmpty(data.mLabel))
            textview.setHint(data.mLabel);
        if (!TextUtils.isEmpty(data.mValue)) {
            textview.setText(data.mValue);
        } else {
            if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("phone")) {
                String hasPhone = AppDataUtil.getHasPhone(TemplateActivity.getInstance());
                if (hasPhone != null && hasPhone.length() >= 11) {
                    textview.setText(hasPhone);
                }
            }
        }

        if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("phone")) {
            if (TemplateActivity.getInstance().isAgentPublish && authoriy != null) {
                textview.setText(authoriy.phone);
            }
        }
        // Losing focus runs checkError, which trims the text, stores it and shows or hides the
        // tip.
        textview.setOnFocusChangeListener(this);
        textview.setOnKeyListener(this);
        if (data.mCheckString != null) {
            // Check string format is length, input type and pattern separated by "#@#@#". Example:
            // "20#@#@#2#@#@#P" sets a 20-character limit, input type 2 and pattern "P". Parsing
            // stops at the first bad part and keeps the parts read before it.
            String[] content = data.mCheckString.toString().split("#@#@#");
            int filterlength = -100, inputType = -1;

            try {
                filterlength = Integer.valueOf(content[0]);
                inputType = Integer.valueOf(content[1]);
                mCurrentCheckString = content[2];
            } catch (Exception e) {
            }
            // -100 means no length was parsed, so no filter is set.
            if (filterlength != -100) {
                InputFilter[] filters = {
                        new InputFilter.LengthFilter(filterlength)
                };
                textview.setFilters(filters);
            }

            // An input type of -1 (also when it did not parse), or plain text, keeps the
            // EditText's own input type.
            if (inputType != -1 && InputType.TYPE_CLASS_TEXT != inputType) {
                textview.setInputType(inputType);
            }
        }
    }

    @Override
    public View getUIComponent() {
        return mParnetComponent;
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * A field with mSyncSupport off always passes, and loadUserPostData does not submit it either;
     * a synced field with an empty value fails.
     */
    @Override
    public boolean checkData() {
        if (mData == null || !(mData instanceof UIItemData))
            return false;
        UIItemData data = (UIItemData) mData;
        if (!data.mSyncSupport) {
            return true;
        }
        if (!TextUtils.isEmpty(data.mValue))
            return checkData(data.mValue);
        return false;
    }

    /**
     * Validates one value. A range field fails when the nearby residential-area number is larger;
     * a non-empty value then has to match the pattern; an empty value passes only for the optional
     * fields listed below.
     */
    @Override
    public boolean checkData(CharSequence sequence) {
        boolean flag;
        // 检测小区与区域
        if (mType == TYPE_EDITTEXT
                && TextUtils.equals((String) ((UIItemData) mData).mKey, mContext
                .getString(StringIds.range_check_key))) {

            // The range field is the one whose key equals the range_check_key string; the other
            // number is read from the nearby xiaoquEdit.
            EditText editText = (EditText) findNearestView(mView, ViewIds.xiaoquEdit);

            // An unparsable number stays 0. Example: edit "5" with value "3" fails, since 5 > 3.
            int edit = 0;
            int xiaoqu = 0;
            try {
                edit = Integer.valueOf(editText
                        .getText().toString());
                xiaoqu = Integer.valueOf((String) sequence);
            } catch (NumberFormatException e) {
            }
            if (edit > xiaoqu) {
                return false;
            }
        }

        // 检测空

        String str = (String) ((UIItemData) mData).mKey;

        // Non-empty text with no usable pattern passes; "null" as a pattern counts as none.
        if (!TextUtils.isEmpty(sequence)) {
            if ((mCurrentCheckString != null)
                    && (mCurrentCheckString.length() > 0) && (!mCurrentCheckString.equals("null"))) {
                flag = Validator.matchesAll(mCurrentCheckString, sequence);
                // An agent's "niandai" must also be a number no greater than the current year; -1
                // marks text that did not parse.
                if ((flag)
                        && (TemplateActivity.isAgentPublish)
                        && (str != null) && (str.equals("niandai"))) {
                    int temp = BitmapUtil.parseInt(sequence.toString(), -1);
                    if ((temp == -1) || (temp > year))
                        flag = false;
                }
                return flag;
            }
        } else {
            flag = false;
            // Empty description is allowed outside areas 11, 8 and 2 when not publishing as an
            // agent.
            if (str.equals("description") && SearchConstants.areaMsi != 11
                    && SearchConstants.areaMsi != 8 && SearchConstants.areaMsi != 2) {
                if (!TemplateActivity.getInstance().isAgentPublish) {
                    flag = true;
                }
            }

            // Empty address is allowed in areas 4 and 5.
            if (str.equals("address") && (SearchConstants.areaMsi == 4 || SearchConstants.areaMsi == 5)) {
                return true;
            }
            return flag;
        }
        return true;
    }

    @Override
    public boolean checkData(RadioGroup group) {
        return group.getCheckedRadioButtonId() != -1;
    }

    @Override
    public void setDataChecker(IChecker checker) {

    }

    @Override
    public void setUserAgent(IUserAgent agent) {
        mUserAgent = agent;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adds this field's key and value, which may be null, only if the key is non-empty and the
     * field is synced; returns the same map it was given.
     */
    @Override
    public HashMap loadUserPostData(HashMap keyValues) {
        if (mData instanceof UIItemData) {
            UIItemData data = (UIItemData) mData;
            if (!TextUtils.isEmpty(data.mKey) && data.mSyncSupport) {
                keyValues.put(data.mKey, data.mValue);
            }
        }
        return keyValues;
    }

    /**
     * Returns true only when the value is invalid and the item has a tip to show, so an invalid
     * field without a tip shows no error.
     */
    public boolean checkError(View v) {
        if (mView == null || mData == null || !(mData instanceof UIItemData))
            return false;
        EditText editText = (EditText) v;
        UIItemData data = (UIItemData) mData;
        String result = editText.getText().toString();
        if (result != null) {
            // Removes every tab, carriage return, newline and space, inside the text as well as at
            // its ends: "12 34" becomes "1234".
            Pattern p = Pattern.compile("\t|\r|\n| ");
            Matcher m = p.matcher(result);
            result = m.replaceAll("");
        } else {
            result = "";
        }

        // Empty text clears the stored value to null; the cleaned text is also written back into
        // the EditText.
        if (!result.equals("") && !result.equals(" ")
                && !TextUtils.isEmpty(result)) {
            ((UIItemData) mData).mValue = result;
        } else {
            ((UIItemData) mData).mValue = null;
        }
        editText.setText(result);
        if (!checkData(result) && !TextUtils.isEmpty(data.mTip)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Stores the checked button's number: male maps to the first number in mPerValues, female to
     * the second, in the map's value order. Without a mapped number the value becomes null and the
     * tip is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean result = checkData(group);
        Collection vaules;
        Integer[] vaulesArrays;
        String str = null;
        if (result && mData != null) {
            if (((UIItemData) mData).mPerValues != null) {
                vaules = ((UIItemData) mData).mPerValues.values();
                if (vaules != null) {
                    vaulesArrays = new Integer[vaules.size()];
                    vaules.toArray(vaulesArrays);

                    if (checkedId == ViewIds.male) {
                        if (vaulesArrays.length > 0) {
                            str = String.valueOf(vaulesArrays[0]);
                        }
                    } else if (checkedId == ViewIds.female) {
                        if (vaulesArrays.length > 1) {
                            str = String.valueOf(vaulesArrays[1]);
                        }
                    }
                    ((UIItemData) mData).mValue = str;
                }
            }
        }

        // The error hint is the nearest errorHint view found by walking up from this item's view.
        TextView errorText = (TextView) findNearestView(mView, ViewIds.errorHint);
        if (!result || ((UIItemData) mData).mValue == null) {
            errorText.setText(" " + ((UIItemData) mData).mTip);
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }

        RadioButton btn = (RadioButton) group.findViewById(checkedId);
        // For the "age" field, choosing "年龄段" enables the shared age-range view; any other choice
        // disables it. Both reset its text to the prompt, and padding is set again after the
        // background change.
        if (((UIItemData) mData).mKey.equals("age")) {
            if (btn.getText().equals("年龄段")) {
                isAgeLen = true;
                if (birthdate != null) {
                    birthdate.setClickable(true);
                    birthdate.setBackgroundResource(DrawableIds.select_normal);
                    birthdate.setTextColor(mContext.getResources().getColor(ColorIds.text_normal));
                    birthdate.setText("请选择年龄段");
                    int paddingLeft = TemplateManager.getActivity().getResources()
                            .getDimensionPixelSize(DimenIds.spinner_padding_left);
                    int paddingRight = TemplateManager.getActivity().getResources()
                            .getDimensionPixelSize(DimenIds.spinner_padding_right);
                    birthdate.setPadding(paddingLeft, 0, paddingRight, 0);
                }
            } else {
                isAgeLen = false;
                if (birthdate != null) {
                    birthdate.setClickable(false);
                    birthdate.setBackgroundResource(DrawableIds.select_not_editable);
                    birthdate.setTextColor(mContext.getResources().getColor(ColorIds.text_disabled));
                    birthdate.setText("请选择年龄段");
                    int paddingLeft = TemplateManager.getActivity().getResources()
                            .getDimensionPixelSize(DimenIds.spinner_padding_left);
                    int paddingRight = TemplateManager.getActivity().getResources()
                            .getDimensionPixelSize(DimenIds.spinner_padding_right);
                    birthdate.setPadding(paddingLeft, 0, paddingRight, 0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Validation runs only when focus leaves; gaining focus changes nothing.
        if (!hasFocus) {
            boolean boo = checkError(v);
            TextView textView = (TextView) findNearestView(mView, ViewIds.errorHint);
            if (boo) {
                textView.setText(" " + ((UIItemData) mData).mTip);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void release() {
        // Clears this item's references before the base class releases its own.
        mParnetComponent = null;
        mHandler = null;
        super.release();
    }

    /**
     * Builds a bottom dialog with up to three number wheels; the item's key decides which wheels
     * show, their ranges, labels and starting positions. The OK button writes the picked text to
     * the shared birthdate view and to the value.
     */
    void showDateTimePicker(final UIItemData data) {
        dialog = new Dialog(TemplateManager.getActivity());
        Window window = dialog.getWindow();
        // A window feature has to be requested before setContentView, so the no-title request
        // comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutIds.wheelview_popup);
        window.setWindowAnimations(StyleIds.AnimBottom);
        LayoutParams wl = window.getAttributes();
        wl.width = LayoutParams.FILL_PARENT;
        int hegiht = (int) TemplateManager.getActivity().getResources().getDimension(DimenIds.wheel_item_height);

        yearTitleTextView = (TextView) dialog.findViewById(ViewIds.yearTitle);
        monthTitleTextView = (TextView) dialog.findViewById(ViewIds.monthTitle);

        LinearLayout firstWheelLayout = (LinearLayout) dialog.findViewById(ViewIds.firstWheelLayout);
        TextView firstWheelLabel = (TextView) firstWheelLayout.findViewById(ViewIds.firstWheelLabel);
        LinearLayout secondWheelLayout = (LinearLayout) dialog.findViewById(ViewIds.secondWheelLayout);
        TextView secondWheelLabel = (TextView) secondWheelLayout.findViewById(ViewIds.secondWheelLabel);
        LinearLayout thirdWheelLayout = (LinearLayout) dialog.findViewById(ViewIds.thirdWheelLayout);
        TextView thirdWheelLabel = (TextView) thirdWheelLayout.findViewById(ViewIds.thirdWheelLabel);

        if (data != null && data.mKey.equals("birthdate")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            monthTitleTextView.setVisibility(View.VISIBLE);
            firstWheelLayout.setVisibility(View.VISIBLE);
            secondWheelLayout.setVisibility(View.VISIBLE);
            firstWheelLabel.setText("年");
            secondWheelLabel.setText("月");

            wv_year = (WheelView) dialog.findViewById(ViewIds.wheelOne);
            NumericWheelAdapter yearAdapter = new NumericWheelAdapter(START_YEAR, END_YEAR);
            wv_year.setAdapter(yearAdapter);
            wv_year.addScrollingListener(this);

            wv_month = (WheelView) dialog.findViewById(ViewIds.wheelTwo);
            NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12, "%02d");
            wv_month.setAdapter(monthAdapter);
            wv_month.setCyclic(true);
            wv_month.addScrollingListener(this);

            // A stored "1985-7" is split at "-": year index 1985 - 1950 = 35 and month index 7 - 1
            // = 6. Text without "-" makes substring throw; the prompt text counts as no value.
            if (!TextUtils.isEmpty(data.mValue) && !data.mValue.toString().equals("请选择出生日期")) {
                int separator = data.mValue.toString().indexOf("-");
                String tempYear = data.mValue.toString().substring(0, separator);
                String tempMonth = data.mValue.toString().substring(separator + 1);
                wv_month.setCurrentItem(BitmapUtil.parseInt(tempMonth, 0) - 1);
                wv_year.setCurrentItem(BitmapUtil.parseInt(tempYear, 0) - START_YEAR);
            } else {
                // Default year index END_YEAR - START_YEAR - 10 = 37, which is 1987; the month
                // wheel starts at the current month.
                wv_year.setCurrentItem(END_YEAR - START_YEAR - 10);
                wv_month.setCurrentItem(month);
            }

            yearTitleTextView.setText((START_YEAR + wv_year.getCurrentItem()) + " 年");
            monthTitleTextView.setText(String.format("%02d", wv_month.getCurrentItem() + 1) + " 月");

            wv_month.itemHeight = hegiht;
            wv_year.itemHeight = hegiht;
        } else if (data != null && data.mKey.equals("shi_ting_wei")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            firstWheelLayout.setVisibility(View.VISIBLE);
            secondWheelLayout.setVisibility(View.VISIBLE);
            thirdWheelLayout.setVisibility(View.VISIBLE);
            firstWheelLabel.setText("室");
            secondWheelLabel.setText("厅");
            thirdWheelLabel.setText("卫");

            wv_shi = (WheelView) dialog.findViewById(ViewIds.wheelOne);
            // Rooms start at 1, so the room wheel's index is the count minus 1; living rooms and
            // bathrooms start at 0, so their index is the count.
            NumericWheelAdapter shiAdapter = new NumericWheelAdapter(1, 99);
            wv_shi.setAdapter(shiAdapter);
            wv_shi.addScrollingListener(this);

            wv_ting = (WheelView) dialog.findViewById(ViewIds.wheelTwo);
            NumericWheelAdapter tingAdapter = new NumericWheelAdapter(0, 99);
            wv_ting.setAdapter(tingAdapter);
            wv_ting.addScrollingListener(this);

            wv_wei = (WheelView) dialog.findViewById(ViewIds.wheelThree);
            NumericWheelAdapter weiAdapter = new NumericWheelAdapter(0, 99);
            wv_wei.setAdapter(weiAdapter);
            wv_wei.addScrollingListener(this);

            if (!TextUtils.isEmpty(data.mValue) && !data.mValue.toString().equals("请选择户型")) {
                String value = data.mValue.toString();
                // "3室2厅1卫" sets indexes 2, 2 and 1; a value missing any of the three characters
                // leaves the wheels at index 0.
                if (value != null && value.contains("室") && value.contains("厅") && value.contains("卫")) {
                    try {
                        int separatorShi = value.indexOf("室");
                        int separatorTing = value.indexOf("厅");
                        int separatorWei = value.indexOf("卫");
                        wv_shi.setCurrentItem(Integer.parseInt(value.substring(0, separatorShi)) - 1);
                        wv_ting.setCurrentItem(Integer.parseInt(value.substring(separatorShi + 1, separatorTing)));
                        wv_wei.setCurrentItem(Integer.parseInt(value.substring(separatorTing + 1, separatorWei)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Default index 2 on each wheel, showing 3室2厅2卫.
                wv_shi.setCurrentItem(2);
                wv_ting.setCurrentItem(2);
                wv_wei.setCurrentItem(2);
            }

            yearTitleTextView.setText("户型  ");

            wv_shi.itemHeight = hegiht;
            wv_ting.itemHeight = hegiht;
            wv_wei.itemHeight = hegiht;
        } else if (data != null && data.mKey.equals("license_year_math")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            firstWheelLayout.setVisibility(View.VISIBLE);
            secondWheelLayout.setVisibility(View.VISIBLE);
            firstWheelLabel.setText("年");
            secondWheelLabel.setText("月");

            wv_license_year = (WheelView) dialog.findViewById(ViewIds.wheelOne);

            NumericWheelAdapter licenseYearAdapter = new NumericWheelAdapter(LICESEN_START_YEAR, LICESEN_END_YEAR);
            wv_license_year.setAdapter(licenseYearAdapter);
            wv_license_year.setCyclic(true);
            wv_license_year.addScrollingListener(this);

            wv_license_month = (WheelView) dialog.findViewById(ViewIds.wheelTwo);
            NumericWheelAdapter licenseMonthAdapter = new NumericWheelAdapter(1, 12, "%02d");
            wv_license_month.setAdapter(licenseMonthAdapter);
            wv_license_month.setCyclic(true);
            wv_license_month.addScrollingListener(this);

            if (!TextUtils.isEmpty(data.mValue) && !data.mValue.toString().equals("请选择上牌日期")) {
                String value = data.mValue.toString();
                if (value != null && value.contains("年") && value.contains("月")) {
                    try {
                        int separatorYear = value.indexOf("年");
                        int separatorMonth = value.indexOf("月");
                        // "2010年5月" gives year index 2010 - 1993 = 17 and month index 4.
                        wv_license_year.setCurrentItem(Integer.parseInt(value.substring(0, separatorYear)) - LICESEN_START_YEAR);
                        wv_license_month.setCurrentItem(Integer.parseInt(value.substring(separatorYear + 1, separatorMonth)) - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Default year index 2 is 1995, with January.
                wv_license_year.setCurrentItem(2);
                wv_license_month.setCurrentItem(0);
            }

            yearTitleTextView.setText("上牌日期");

            wv_license_year.itemHeight = hegiht;
            wv_license_month.itemHeight = hegiht;
        } else if (data != null && data.mKey.equals("age_len")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            firstWheelLayout.setVisibility(View.VISIBLE);
            secondWheelLayout.setVisibility(View.VISIBLE);
            firstWheelLabel.setText("-");
            secondWheelLabel.setText("岁");

            age_min = (WheelView) dialog.findViewById(ViewIds.wheelOne);
            NumericWheelAdapter ageminAdapter = new NumericWheelAdapter(16, 99);
            age_min.setAdapter(ageminAdapter);
            age_min.setCyclic(true);
            age_min.addScrollingListener(this);

            age_max = (WheelView) dialog.findViewById(ViewIds.wheelTwo);
            NumericWheelAdapter agemaxAdapter = new NumericWheelAdapter(16, 99);
            age_max.setAdapter(agemaxAdapter);
            age_max.setCyclic(true);
            age_max.addScrollingListener(this);

            if (!TextUtils.isEmpty(data.mValue) && !data.mValue.toString().equals("请选择年龄段")) {
                String value = data.mValue.toString();
                if (value != null && value.contains("-") && value.contains("岁")) {
                    try {
                        int separatorMin = value.indexOf("-");
                        int separatorMax = value.indexOf("岁");
                        // "20-35岁" gives indexes 4 and 19, since both wheels start at 16.
                        age_min.setCurrentItem(Integer.parseInt(value.substring(0, separatorMin)) - 16);
                        age_max.setCurrentItem(Integer.parseInt(value.substring(separatorMin + 1, separatorMax)) - 16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                age_min.setCurrentItem(0);
                age_max.setCurrentItem(0);
            }
            yearTitleTextView.setText("年龄段");

            age_min.itemHeight = hegiht;
            age_max.itemHeight = hegiht;
        }

        Button okButton = (Button) dialog.findViewById(ViewIds.confirmButton);
        Button cancelBUtton = (Button) dialog.findViewById(ViewIds.cancelButton);

        //注册点击事件监听
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (data != null && data.mKey.equals("birthdate")) {
                    yearTitleTextView.setText((START_YEAR + wv_year.getCurrentItem()) + " 年");
                    monthTitleTextView.setText(String.format("%02d", wv_month.getCurrentItem() + 1) + " 月");

                    int year = wv_year.getCurrentItem() + START_YEAR;
                    int month = wv_month.getCurrentItem() + 1;
                    // Only years strictly between 1950 and 1997 are stored, as year, "-" and
                    // unpadded month ("1985-7"); the ends of the wheel are left unstored.
                    if (year > START_YEAR && year < END_YEAR && month >= 1 && month <= 12) {
                        birthdate.setText(year + "-" + month);
                        data.mValue = year + "-" + month;
                    }

                } else if (data != null && data.mKey.equals("shi_ting_wei")) {
                    yearTitleTextView.setText("户型  ");
                    int shi = wv_shi.getCurrentItem() + 1;
                    int ting = wv_ting.getCurrentItem();
                    int wei = wv_wei.getCurrentItem();

                    // The wheels' ranges keep these values in bounds, so this always stores, for
                    // example "3室2厅1卫".
                    if (shi >= 1 && shi <= 99 && ting >= 0 && ting <= 99 && wei >= 0 && wei <= 99) {
                        birthdate.setText(shi + "室" + ting + "厅" + wei + "卫");
                        data.mValue = shi + "室" + ting + "厅" + wei + "卫";
                    }
                } else if (data != null && data.mKey.equals("license_year_math")) {
                    yearTitleTextView.setText("上牌日期");
                    int year = wv_license_year.getCurrentItem() + LICESEN_START_YEAR;
                    int month = wv_license_month.getCurrentItem() + 1;

                    // Stored as year, "年", month, "月", for example "2010年5月".
                    if (year >= LICESEN_START_YEAR && year <= LICESEN_END_YEAR && month >= 1 && month <= 12) {
                        birthdate.setText(year + "年" + month + "月");
                        data.mValue = year + "年" + month + "月";
                    }

                } else if (data != null && data.mKey.equals("age_len")) {
                    yearTitleTextView.setText("年龄段");
                    int min = age_min.getCurrentItem() + 16;
                    int max = age_max.getCurrentItem() + 16;

                    // A range is stored only when the minimum is below the maximum: 20 and 35 give
                    // "20-35岁", 20 and 20 store nothing. The dialog closes either way.
                    if (min < max) {
                        birthdate.setText(min + "-" + max + "岁");
                        data.mValue = min + "-" + max + "岁";
                    }
                }

                dialog.dismiss();
            }
        });
        cancelBUtton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {


    }

    /**
     * Only the birthdate wheels have live titles; other wheels change nothing until OK.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {

        if (wheel != null && wheel == wv_year) {
            yearTitleTextView.setText((START_YEAR + wheel.getCurrentItem()) + " 年");
        } else if (wheel != null && wheel == wv_month) {
            monthTitleTextView.setText(String.format("%02d", wheel.getCurrentItem() + 1) + " 月");
        }
    }

    @Override
    public void onScrolling(WheelView wheel) {

        if (wheel != null && wheel == wv_year) {
            yearTitleTextView.setText((START_YEAR + wheel.getCurrentItem()) + " 年");
        } else if (wheel != null && wheel == wv_month) {
            monthTitleTextView.setText(String.format("%02d", wheel.getCurrentItem() + 1) + " 月");
        }
    }

    /**
     * Walks up from v's parent and returns the first match found in each ancestor's subtree, so
     * the closest ancestor holding the id wins. It stops after searching mParnetComponent and
     * returns null if neither it nor a lower ancestor holds the id.
     */
    final View findNearestView(View v, int id) {
        View p = (View) v.getParent();
        while (p != null) {
            View temp = p.findViewById(id);
            if (temp != null) {
                return temp;
            }

            if (p == this.mParnetComponent) {
                return null;
            }
            p = (View) p.getParent();
        }
        return null;
    }

    /**
     * Records a checked entry under its label, so two entries with the same label count once, then
     * rebuilds the value.
     */
    void addPeizhiValue(ReleasableEntry entry, UIItemData data) {
        if (datas == null) datas = new HashMap();
        datas.put(entry.getLabel(), entry);
        getPeizhiValue(datas, data);
    }

    void addAllPeizhiValue(Vector vector, UIItemData data) {
        if (datas == null) datas = new HashMap();
        for (Iterator iterator = vector.iterator(); iterator.hasNext(); ) {
            ReleasableEntry entry = (ReleasableEntry) iterator.next();
            datas.put(entry.getLabel(), entry);
        }
        getPeizhiValue(datas, data);
    }

    /**
     * Removing a label not present changes nothing; the value is rebuilt either way.
     */
    void removePeizhiValue(ReleasableEntry entry, UIItemData data) {
        if (datas == null)
            datas = new HashMap();
        datas.remove(entry.getLabel());
        getPeizhiValue(datas, data);
    }

    /**
     * Rebuilds the value after each removal; once every entry is gone the value becomes the empty
     * string.
     */
    void removeAllPeizhiValue(Vector vector, UIItemData data) {
        if (datas == null) datas = new HashMap();
        for (Iterator iterator = vector.iterator(); iterator.hasNext(); ) {
            ReleasableEntry entry = (ReleasableEntry) iterator.next();
            datas.remove(entry.getLabel());
            getPeizhiValue(datas, data);
        }
    }

    /**
     * Writes the chosen labels as a JSON-style array of quoted strings in the HashMap's iteration
     * order, which is not the grid order: labels A and B give ["A","B"], one label gives ["A"],
     * none gives "".
     */
    private void getPeizhiValue(HashMap keyValues, UIItemData data) {

        StringBuilder builder = new StringBuilder();
        Vector values = null;
        for (Iterator iterator = keyValues.keySet().iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();

            String label = ((ReleasableEntry) keyValues.get(s)).getLabel();
            if (values == null) values = new Vector();
            values.add(label);
        }

        if (values != null && values.size() > 0) {
            if (values.size() == 1) {
                builder.append("[");
                builder.append("\"").append((String) values.get(0)).append("\"");
                builder.append("]");
            } else {
                builder.append("[");
                for (int i = 0; i < values.size(); i++) {
                    if (i != values.size() - 1) {
                        builder.append("\"").append((String) values.get(i)).append("\",");
                    } else {
                        builder.append("\"").append((String) values.get(i)).append("\"");
                    }
                }
                builder.append("]");
            }

        }
        data.mValue = builder.toString();
    }
}
