/*
 * Runs a background loop that turns each change of the search panel's input into suggestions. The
 * loop waits on the panel's monitor, skips text already in flight and answers from resultCache
 * when it can. Otherwise it queues an ajaxSuggestion request whose listener fills the cache and
 * clears the pending mark. publishCachedSuggestions builds the list and posts it to the UI thread,
 * so the loop never touches views. The loop ends once panel.searching is false after a wake-up.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.PickerState;
import com.oblalor.android.data.model2.TagList;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.SearchHistoryItem;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

final class SuggestionThread extends Thread {
    final SearchSuggestPopup panel;
    /**
     * Queries sent but not yet answered. The response listener removes entries from this list on
     * its own thread.
     */
    ArrayList pendingQueries = new ArrayList();
    /**
     * Parsed TagList keyed by query text, filled by the response listener.
     */
    HashMap resultCache = new HashMap();

    public SuggestionThread(SearchSuggestPopup panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public final void run() {
        Logger.debug("common", "GetSuggetionThread start");
        // TextUtils.isEmpty treats null as empty, so this first call lists the search history, if
        // there is any.
        publishCachedSuggestions(null);
        while (this.panel.searching) {
            try {
                String query;
                // Wait for the next input change and skip queries that are already pending
                synchronized (this.panel) {
                    // Blocks until another thread notifies the panel. An interrupt lands in the
                    // outer catch, and the loop then checks searching again.
                    this.panel.wait();
                    // Text that is already awaiting a reply is skipped. Otherwise it is marked
                    // pending and copied out before the lock is released.
                    if (this.pendingQueries.contains(this.panel.inputText)) {
                        continue;
                    } else {
                        this.pendingQueries.add(this.panel.inputText);
                        query = this.panel.inputText;
                    }
                }
                // When the panel flags suggestReady, history is reloaded from the database once
                // and the flag is cleared.
                if (this.panel.suggestReady) {
                    this.panel.historyList = HistoryDatabase.getInstance().getSearchHistories();
                    this.panel.suggestReady = false;
                }
                // A cache hit or empty text needs no network call, so the pending mark is removed
                // at once.
                if (publishCachedSuggestions(query) || TextUtils.isEmpty(query)) {
                    this.pendingQueries.remove(query);
                } else {
                    RequestSender.getInstance();
                    int categoryId = this.panel.categoryType;
                    int suggestCount = this.panel.suggestCount;
                    String keyword = this.panel.keyword;
                    SuggestionResponseListener listener = new SuggestionResponseListener(this, query);
                    GJApplication application = GJApplication.getInstance();
                    JSONObject args = new JSONObject();
                    // A failure while filling args, such as a null city, is swallowed, and the
                    // request still goes out with the fields set so far.
                    try {
                        CityInfo city = AppDataUtil.getCityInfo(application);
                        // The index combines province and order; for example, provinceId 12 and
                        // displayOrder 3 give "1203".
                        int provincePart = city.provinceId * 100;
                        args.put("cityScriptIndex", String.valueOf(city.displayOrder + provincePart));
                        args.put("keyword", URLEncoder.encode(query, "utf-8"));
                        if (categoryId > 0) {
                            args.put("categoryId", String.valueOf(categoryId));
                            // For category 14, a non-empty panel keyword is also sent as "url".
                            if (categoryId == 14 && !TextUtils.isEmpty(keyword)) {
                                args.put("url", keyword);
                            }
                        }
                    } catch (Exception e) {
                    }
                    HttpPost post = (HttpPost) HttpRequestBuilder.buildRequest(application, HttpRequestBuilder.dataShareUrl,
                            "jsonArgs=" + args.toString(), "json2", "ajaxSuggestion", true);
                    ServiceRequest request = new ServiceRequest(0, post);
                    request.setListener(listener);
                    RequestQueue.getInstance().enqueue(request);
                }
            } catch (Exception e) {
            }
        }
        Logger.debug("common", "get suggestion thread die");
    }

    /**
     * Posts the suggestion list for a query and returns whether the cache held it. On a hit, each
     * cached item whose label equals a history keyword is flagged selected, which changes the
     * cached objects themselves. On a miss, only an empty query lists the history followed by a
     * fixed text item; other queries post an empty list.
     */
    final boolean publishCachedSuggestions(String query) {
        boolean cached;
        ArrayList newList = new ArrayList();
        if (this.resultCache.containsKey(query)) {
            Iterator it = ((TagList) this.resultCache.get(query)).items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PickerState result = (PickerState) it.next();
                if (this.panel.historyList != null) {
                    Enumeration elements = this.panel.historyList.elements();
                    while (elements.hasMoreElements()) {
                        if (((SearchHistoryItem) elements.nextElement()).keyword.equals(result.label)) {
                            result.selected = true;
                        }
                    }
                }
                newList.add(result);
            }
            // In scene 37 with category type 14, the hot-word grid is hidden on a hit and
            // ShowViewRunnable is posted on a miss.
            if (this.panel.scene == 37 && this.panel.categoryType == 14) {
                this.panel.activity.runOnUiThread(new HideProgressRunnable(this));
            }
            cached = true;
        } else {
            if (this.panel.historyList != null && this.panel.historyList.size() > 0 && TextUtils.isEmpty(query)) {
                Enumeration history = this.panel.historyList.elements();
                while (history.hasMoreElements()) {
                    newList.add(history.nextElement());
                }
                newList.add("清空搜索历史记录");
            }
            if (this.panel.scene == 37 && this.panel.categoryType == 14) {
                this.panel.activity.runOnUiThread(new ShowViewRunnable(this));
            }
            cached = false;
        }
        this.panel.activity.runOnUiThread(new SuggestionAdapterRunnable(this, newList));
        return cached;
    }
}
