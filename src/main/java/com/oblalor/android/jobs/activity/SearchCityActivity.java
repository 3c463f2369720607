/*
 * Lets the user pick a city from a CityIndex handed over under the "city_response" key. The list
 * shows recent searches (stored comma-joined in SharedPreferences) or, with no history, every
 * city, and typing filters cities by name or domain prefix. Picking an entry moves it to the front
 * of the history, saves that history, stores the CityInfo under a new AppDataUtil key and loads
 * its details. If the code matches the current city, its range is reused and SearchCityLoadThread
 * starts; otherwise the category list is requested. applySelectedCity is the last step: it saves
 * the city, finishes and opens MainActivity.
 */
package com.oblalor.android.jobs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.CityEntry;
import com.oblalor.android.data.model.CityIndex;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.ui.IconTextAdapter;

import java.util.Vector;

public class SearchCityActivity extends GJLifeActivity
{

    TextView filterWarning;

    EditText searchInput;

    private ImageView clearButton;

    private ImageView searchButton;

    /**
     * City names as Strings, most recent first; persisted by joinHistory and saveHistory.
     */
    Vector historyList;

    CityInfo selectedCity;

    private ListView filterListView;

    IconTextAdapter cityAdapter;

    /**
     * Either a new Vector of history entries plus a trailing clear-history entry, or the
     * cityData.cities Vector itself when there is no history.
     */
    Vector displayList;

    CityIndex cityData;

    String searchHistory;

    Handler handler = new SearchCityHandler(this);

    /**
     * Needs selectedCity to have been set by loadCityDetail.
     */
    static void applySelectedCity(SearchCityActivity activity)
    {
        CityInfo currentCity = AppDataUtil.getCityInfo(activity.getApplicationContext());
        // 城市改变时清除筛选缓存
        if (!activity.selectedCity.code.equals(currentCity.code))
        {
            try
            {
                // A change of city code deletes the private "filterVersion" directory; a failed
                // delete is ignored and the city is still saved.
                StorageUtil.deletePath(activity.getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath());
            } catch (Exception e)
            {
            }
        }
        AppDataUtil.saveCityInfo(activity.getApplicationContext(), activity.selectedCity);
        // The result is set to OK before finishing, and MainActivity is started afterwards.
        activity.setResult(RESULT_OK);
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly)
            return;
        Object cached;

        String city_key = getIntent().getStringExtra("city_response");
        // Without the key, or with a cached value that is not a CityIndex, the activity finishes
        // before any layout is set.
        if (city_key != null)
        {
            cached = AppDataUtil.get(city_key, true);
            if (cached != null && cached instanceof CityIndex)
                cityData = (CityIndex) cached;
            else
            {
                finish();
                return;
            }
        } else
        {
            finish();
            return;
        }
        setContentView(R.layout.activity_search_city);

        ClientApplication app = (ClientApplication) ClientApplication.getInstance();
        SharedPreferences sp_history = app.getSharedPreferences("search_city_history", Context.MODE_PRIVATE);
        // The default "" means there is no history.
        searchHistory = sp_history.getString("search_city", "");
        historyList = new Vector();


        if (searchHistory != null && searchHistory.length() > 0)
        {
            // Splits on commas; for example, "Beijing,Shanghai" gives two entries, with Beijing as
            // the most recent.
            String[] history = searchHistory.split(",");
            for (String aCity : history)
            {
                historyList.add(aCity);
            }
        }

        // Must run after historyList and cityData are set, because the adapter below is filled
        // from displayList.
        refreshDisplayList();
        // 搜索框
        findViewById(R.id.center_text_container).setVisibility(View.GONE);
        findViewById(R.id.center_input_container).setVisibility(View.VISIBLE);

        // 初始化搜索框
        searchInput = (EditText) findViewById(R.id.center_edit);
        searchInput.setHint("输入城市搜索");

        Animation leftInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        searchInput.setAnimation(leftInAnim);
        searchInput.addTextChangedListener(new SearchCityTextWatcher(this));

        // 输入框清空按钮
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new SearchCityClearClickListener(this));

        // 城市搜索按钮
        searchButton = (ImageView) findViewById(R.id.right_image_btn);
        searchButton.setImageResource(R.drawable.item_title_search);
        searchButton.setVisibility(View.VISIBLE);

        Window window = getWindow();
        // Keeps the soft keyboard shown while this window has focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchButton.setOnClickListener(new SearchCitySearchClickListener(this));

        // 城市过滤提示
        filterWarning = (TextView) findViewById(R.id.activity_city_filter_warning);

        // 城市列表
        filterListView = (ListView) findViewById(R.id.activity_city_filter_listview);
        cityAdapter = new IconTextAdapter(this);
        filterListView.setAdapter(cityAdapter);

        cityAdapter.setContents(displayList);
        filterListView.setOnItemClickListener(new SearchCityItemClickListener(this));
    }

    public final void refreshDisplayList()
    {
        // Each history name is matched by exact name against cityData and copied with type 1;
        // names not found are skipped. The clear-history entry (type 2) always goes last. For
        // example, history [A, X], where only A exists, gives [A, clear].
        if (historyList.size() > 0)
        {
            displayList = new Vector();
            for (Object hc : historyList)
            {
                for (int i = 0; i < cityData.cities.size(); i++)
                {
                    CityEntry tc = (CityEntry) cityData.cities.elementAt(i);
                    if (((String) hc).equals(tc.name))
                    {
                        CityEntry city = new CityEntry();
                        city.name = tc.name;
                        city.domain = tc.domain;
                        city.code = tc.code;
                        city.type = 1;
                        displayList.add(city);
                        break;
                    }
                }
            }
            CityEntry ce = new CityEntry();
            ce.type = 2;
            ce.name = "清空搜索记录";
            displayList.add(ce);
        } else
        {
            // The same Vector as cityData.cities, not a copy.
            displayList = cityData.cities;
        }
    }

    public final Vector filterCities(String keyword)
    {
        Vector list = null;
        // Null or empty input returns null, not an empty list.
        if (keyword == null || keyword.length() == 0)
        {
            return null;
        } else
        {
            // The keyword is lowercased before the prefix check on name and domain, so "BJ" and
            // "bj" match the same entries.
            String key = keyword.toLowerCase();
            list = new Vector();
            for (Object aCity : cityData.cities)
            {
                CityEntry tmpCity = (CityEntry) aCity;
                if (tmpCity.name.startsWith(key) || tmpCity.domain.startsWith(key))
                {
                    list.add(tmpCity);
                }
            }
        }
        return list;
    }

    public final CityEntry findCityByName(String name)
    {
        CityEntry city = null;

        for (int i = 0; i < cityData.cities.size(); i++)
        {
            city = (CityEntry) cityData.cities.get(i);
            // Exact match on name or domain; the first hit wins, and null means no match.
            if (city.name.equals(name) || city.domain.equals(name))
                return city;
        }
        return null;
    }

    public final void selectCity(int index)
    {
        // The index refers to whatever Vector the adapter currently holds.
        Vector descriptions = cityAdapter.getContents();
        if (descriptions != null)
        {
            Object item = descriptions.elementAt(index);
            if (item == null || !(item instanceof CityEntry))
                return;
            CityEntry city = (CityEntry) item;
            // Entries without a code are ignored.
            if (city.code == null || city.code.length() <= 0)
                return;
            getContentResolver();
            CityInfo cityInfo = CityDao.queryCity(city.code);
            if (cityInfo != null)
            {
                // Removing and then inserting at 0 keeps each name once, newest first; for
                // example, [B, A] with A picked becomes [A, B].
                if (historyList.contains(cityInfo.cityName))
                {
                    historyList.remove(cityInfo.cityName);
                }

                historyList.add(0, cityInfo.cityName);
                searchHistory = joinHistory();
                saveHistory(searchHistory);

                // The CityInfo is handed to loadCityDetail through a new AppDataUtil key rather
                // than directly.
                String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, cityInfo);
                loadCityDetail(key);
            }
        }
    }

    protected final String joinHistory()
    {
        // For example, [A, B, C] joins to "A,B,C", and an empty history gives "".
        String history = "";
        if (historyList.size() > 0)
        {
            history = (String) historyList.get(0);
            for (int i = 1; i < historyList.size(); i++)
            {
                history += "," + (String) historyList.get(i);
            }
        }
        return history;
    }

    // 加载详细城市信息
    final void loadCityDetail(String city_key)
    {
        // Nothing happens unless the key is present; dialog 1 is the progress dialog shown while
        // loading.
        if (city_key != null && AppDataUtil.containsKey(city_key))
        {
            showDialog(1);
            selectedCity = (CityInfo) AppDataUtil.get(city_key, true);

            // 城市未改变时沿用当前城市的更新信息
            CityInfo last = AppDataUtil.getCityInfo(getApplicationContext());
            // Same code as the current city: rangeStart and rangeEnd are copied from it and the
            // load thread runs. A different city records a user trace with a new UUID and goes
            // through saveSelectedCity.
            if (selectedCity.code.equals(last.code))
            {
                selectedCity.rangeStart = last.rangeStart;
                selectedCity.rangeEnd = last.rangeEnd;

                SearchCityLoadThread thread = new SearchCityLoadThread(this);
                thread.start();
            } else
            {
                String errorId = DeviceUtil.generateUuid();
                ClientApplication.getErrorReporter().recordUserTraceWithInfo(72, errorId);
                saveSelectedCity();
            }
        }
    }

    final void saveSelectedCity()
    {
        // 保存城市设置,回调: the city's categories, then its geography
        SearchCityCategoryCallback callback = new SearchCityCategoryCallback(this);
        AppDataUtil.requestCategoryList(getApplicationContext(), callback, selectedCity, false);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Ids other than 1 and 2 return null.
        AlertDialog alertDialog = null;
        switch (id)
        {
            case 1:
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("内容获取中...");
                pd.setIndeterminate(true);
                // The dialog can be cancelled; cancel and dismiss are handled by listener classes
                // that take this activity.
                pd.setCancelable(true);
                pd.setOnCancelListener(new SearchCityCancelListener(this));
                pd.setOnDismissListener(new SearchCityDismissListener(this));
                return pd;
            case 2:
                alertDialog = new AlertDialog.Builder(this).setTitle("   加载城市信息失败，请重试！     ").setPositiveButton("重试",
                                new SearchCityConfirmClickListener(this)).setNegativeButton("取消",
                                new SearchCityDialogNoopClickListener(this)).create();

                break;
        }
        return alertDialog;
    }


    public static void saveHistory(String history)
    {

        ClientApplication app = (ClientApplication) ClientApplication.getInstance();
        SharedPreferences sp_history = app.getSharedPreferences("search_city_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_history.edit();
        // A null history is stored as "", which onCreate reads back as no history.
        editor.putString("search_city", history == null ? "" : history);
        // commit() writes synchronously before returning.
        editor.commit();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
