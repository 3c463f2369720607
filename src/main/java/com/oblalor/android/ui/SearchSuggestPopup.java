/*
 * Drop-down below a search field that lists search history and suggestions, with a grid of hot
 * words above the list. The constructor wires the list and grid listeners, starts a
 * SuggestionThread and asks HotWordManager for hot words. setInputText stores new input under this
 * object's monitor and notifies any waiting thread, and stopSuggest clears the running flag and
 * interrupts that thread. onCreateItemView and onBindItemView build rows and tell history,
 * suggestion and plain-result rows apart by the type of each row's tag. Clicks and the dismiss
 * listener report to the SearchEventListener given to setCallback.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.PickerState;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.SearchHistoryItem;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.ItemCreator;
import com.oblalor.android.lib.ui.ListPopupWindow;

import java.util.Vector;

/**
 * 搜索联想/搜索历史弹出窗口，列表与热词区域的事件在此统一处理。
 */
public final class SearchSuggestPopup extends ListPopupWindow
        implements View.OnTouchListener, AdapterView.OnItemClickListener,
        ItemCreator {
    /**
     * Taken from the anchor view's context and cast to Activity, so the constructor throws
     * ClassCastException if the anchor lives in any other kind of context.
     */
    Activity activity;
    Vector historyList;

    public int suggestCount;
    /**
     * When 2, item clicks record a second user trace code on top of the general one.
     */
    public int source;
    private SuggestionThread suggestThread;
    private View anchorView;

    private HotWordManager suggestionAdapter;

    /**
     * Volatile because showOrUpdate sets it on the UI thread while another thread reads it.
     */
    public volatile boolean suggestReady;
    public String keyword;
    int categoryType;
    /**
     * Latest input text; setInputText writes it under this object's lock, so readers on other
     * threads should hold the same lock.
     */
    String inputText = "";
    EditText inputView;
    boolean searching = true;
    /**
     * Scene id from the constructor. Only scene 37 lets setCategoryType reveal the hot-word grid.
     */
    int scene = -1;
    /** 事件回调器 */
    SearchEventListener callback;
    ListView suggestionListView;
    GridView hotwordGrid;

    public SearchSuggestPopup(View anchor, EditText input, int scene) {
        super(anchor.getContext(), true);

        this.scene = scene;
        setAnimationStyle(StyleIds.secondId);
        disableDismiss(false);

        suggestionListView = getListView();
        suggestionListView.setOnItemClickListener(this);
        suggestionListView.setOnTouchListener(this);

        anchorView = anchor;
        inputView = input;
        activity = (Activity) anchorView.getContext();
        suggestionAdapter = new HotWordManager(activity);
        historyList = HistoryDatabase.getInstance().getSearchHistories();

        setOnDismissListener(new SearchPopupDismissListener(this));
        // 启动联想线程
        suggestThread = new SuggestionThread(this, "GetSuggestion");
        // The thread starts as soon as the popup is built, before any input is set, so inputText
        // is still empty at that point.
        suggestThread.start();

        // 热词
        hotwordGrid = getHeaderGrid();
        hotwordGrid.setNumColumns(4);
        hotwordGrid.setVerticalSpacing(DisplayUtil.dipToPx(4.0F));
        hotwordGrid.setHorizontalSpacing(DisplayUtil.dipToPx(4.0F));
        int space = DisplayUtil.dipToPx(4.0F);
        hotwordGrid.setPadding(space, space, space, space);
        hotwordGrid.setScrollContainer(false);
        hotwordGrid.setBackgroundColor(Color.WHITE);
        hotwordGrid.setOnItemClickListener(new HotwordClickListener(this));
        // The listener is assigned before requestHotWords, so the result of that request has a
        // listener to reach.
        suggestionAdapter.listener = new HotWordResultListener(this);
        suggestionAdapter.requestHotWords();
    }

    public void setCategoryType(int pageType) {
        this.categoryType = pageType;
        // Only reveals the grid, for scene 37 with page type 14; nothing here hides it again.
        // Separately, a categoryType of -1 makes suggestion rows show their counts.
        if (scene == 37 && pageType == 14) {
            this.hotwordGrid.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(SearchEventListener callback) {
        this.callback = callback;
    }

    public void setInputText(String text) {
        // Assignment and notify share one lock, as notify requires; a thread waiting on this popup
        // wakes and can read the new text.
        synchronized (this) {
            this.inputText = text;
            notify();
        }
    }

    public void showOrUpdate() {
        if (isShowing()) {
            update();
        } else {
            // On first show the callback's onClear is called; updating an already shown popup does
            // not call it. A new showing has the suggestion thread read the search history again.
            suggestReady = true;
            showAsDropDown(anchorView);
            if (callback != null)
                callback.onClear();
        }
    }

    public void stopSuggest() {
        searching = false; // 停止联想线程
        if (suggestThread != null) {
            // interrupt also breaks a thread blocked in wait() or sleep(), which clearing the flag
            // alone would not do.
            suggestThread.interrupt();
        }
    }

    /**
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
    public void onItemClick(AdapterView parent, View view, int position,
                                     long id) {
        // Rows are told apart by the adapter item's type. A String row only dismisses through the
        // callback, history and suggestion rows become a new query, and a null item does nothing.
        Object tag = parent.getAdapter().getItem(position);
        if (tag != null) {
            String keyword = null;
            if (tag instanceof String) {
                GJApplication.getErrorReporter()
                        .recordUserTrace(525);
                // Source 2 adds a second trace code on top of the general one.
                if (source == 2) {
                    GJApplication
                            .getErrorReporter()
                            .recordUserTrace(585);
                }
                if (callback != null) {
                    callback.onDismiss();
                }
            } else if (tag instanceof SearchHistoryItem) {

                DisplayUtil.trackEvent("search_bn_history");

                keyword = ((SearchHistoryItem) tag).keyword;
            } else if (tag instanceof PickerState) {

                GJApplication.getErrorReporter()
                        .recordUserTrace(527);
                if (source == 2) {
                    GJApplication
                            .getErrorReporter()
                            .recordUserTrace(587);
                }
                DisplayUtil.trackEvent("search_bn_suggestion");

                keyword = ((PickerState) tag).label;
            }
            if (keyword != null && callback != null) {
                callback.onQueryChanged(keyword);
            }
        }
    }

    // 触摸列表时收起软键盘
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anchorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Returning false leaves the touch unconsumed, so the list still scrolls and handles item
        // clicks.
        return false;
    }

    // search suggestion callback below:

    public View onCreateItemView(int position, ViewGroup parent,
                                         LayoutInflater inflater) {
        View view = inflater.inflate(LayoutIds.item_suggestion, parent, false);
        SuggestionViewHolder viewHolder = new SuggestionViewHolder((byte) 0);
        viewHolder.icon = (ImageView) view.findViewById(ViewIds.suggestion_icon);
        viewHolder.title = (TextView) view.findViewById(ViewIds.suggestion_text);
        viewHolder.subtitle = (TextView) view.findViewById(ViewIds.suggestion_count);
        viewHolder.arrow = (ImageView) view.findViewById(ViewIds.suggestion_action);
        // 点击每一行中按钮的响应
        viewHolder.arrow.setOnClickListener(new SuggestionClickListener(this));
        // The holder rides on the row's tag so onBindItemView reuses the looked-up views. The
        // arrow's listener is built once here and learns its item only from the arrow tag set at
        // bind time.
        view.setTag(viewHolder);
        return view;
    }

    public void onBindItemView(int position, Object tag, View view) {
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) view
                .getTag();
        // Cleared first because row views are recycled: a plain-result row sets no tag of its own
        // and must not keep one from an earlier history or suggestion row.
        viewHolder.arrow.setTag(null);
        if (tag instanceof SearchHistoryItem) {
            SearchHistoryItem item = (SearchHistoryItem) tag;
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon
                    .setImageResource(DrawableIds.ic_search);
            viewHolder.title.setText(item.keyword);
            viewHolder.title.setTextColor(activity.getResources().getColor(
                    ColorIds.suggestion_text));
            viewHolder.subtitle.setText("");
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.arrow
                    .setImageResource(DrawableIds.ic_history_action);
            // History rows tag the arrow with the SearchHistoryItem itself, while suggestion rows
            // below tag it with the label String, so the arrow's listener can receive either type.
            viewHolder.arrow.setTag(item);
        } else if (tag instanceof PickerState) {
            PickerState item = (PickerState) tag;
            viewHolder.icon
                    .setImageResource(DrawableIds.ic_search);
            viewHolder.icon.setVisibility(item.selected?View.VISIBLE:View.GONE);
            viewHolder.title.setText(item.label);
            viewHolder.title.setTextColor(activity.getResources().getColor(
                    ColorIds.suggestion_text));

            // Counts appear only when categoryType is -1 and the index is positive. For example,
            // index 12 gives "12条" and index 0 gives an empty subtitle.
            if (this.categoryType == -1) {
                viewHolder.subtitle.setText((item.index > 0 ? item.index
                        + "条" : ""));
            } else {
                viewHolder.subtitle.setText("");
            }

            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.arrow.setImageResource(DrawableIds.ic_suggestion_action);
            viewHolder.arrow.setTag(item.label);
        } else if (tag instanceof String) { // 结果第一行
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon
                    .setImageResource(DrawableIds.ic_result);
            viewHolder.title.setText((String) tag);
            viewHolder.title.setTextColor(activity.getResources().getColor(
                    ColorIds.result_text));
            viewHolder.subtitle.setText("");
            viewHolder.arrow.setVisibility(View.GONE);
        }
    }
}
