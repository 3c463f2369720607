/*
 * Shows an alphabet-indexed list of car brands in a PinnedHeaderListView with a pinned section
 * header. initView takes OptionDataSecondhandCarList from AppPrefs under a mode-specific key or,
 * when the key is absent, parses the "secondHandCarBrandListData" asset and caches it. The item
 * list goes to OptionSecondhandCarListAdapter, and the section list goes to the index layout and
 * to the adapter through one shared PinnedSectionIndexer. In filter mode the parsed sections and
 * items are reshaped before caching, so later instances read the reshaped data from the cache.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;
import com.oblalor.android.pinned.SectionItem;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.OptionSecondhandCarListAdapter;

import java.util.ArrayList;

public class CarBrandListView extends AlphabetIndexLayout implements View.OnClickListener {
    /**
     * Passed to both the asset parser and the adapter, so the two read the same data layout.
     */
    private static int dataType = 1;
    private OptionDataSecondhandCarList carListData;
    PinnedHeaderListView listView;
    private ArrayList pinnedEntities;
    private boolean forFilter;
    /**
     * Filter and publish modes use different keys because only filter mode reshapes the data
     * before storing it. Publish mode therefore never receives the filter-mode sections.
     */
    private String cacheKey;
    private OptionSecondhandCarListAdapter adapter;

    public CarBrandListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.forFilter = false;
        this.cacheKey = "car_brand_data_for_publish";
        initView();
    }

    public CarBrandListView(Context context, boolean forFilter) {
        super(context);
        this.forFilter = false;
        this.cacheKey = "car_brand_data_for_publish";
        this.forFilter = forFilter;
        if (forFilter) {
            this.cacheKey = "car_brand_data_for_filter";
        }
        initView();
    }

    private void initView() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_brand_list, null);
        this.listView = (PinnedHeaderListView) linearLayout.findViewById(R.id.list);
        if (AppPrefs.containsKey(this.cacheKey)) {
            this.carListData = (OptionDataSecondhandCarList) AppPrefs.get(this.cacheKey, false);
            if (this.carListData != null) {
                this.pinnedEntities = this.carListData.mPinnedEntities;
            }
        } else {
            loadFromAssets();
        }
        // getContext() is cast to Activity, so this view must be created with an Activity context.
        init((Activity) getContext(), linearLayout, this.listView);
        this.adapter = new OptionSecondhandCarListAdapter(getContext(), dataType);
        this.adapter.setShowExpandIcon(!this.forFilter);
        setAdapter(this.adapter);
        if (this.carListData != null) {
            if (this.carListData.mCarOptionList != null) {
                this.adapter.setContents(this.carListData.mCarOptionList);
            }
            // Sections and the indexer are installed only when data exists. The adapter and the
            // index layout share one indexer instance, so their section positions agree.
            setSections(this.pinnedEntities);
            PinnedSectionIndexer pinnedSectionIndexer = new PinnedSectionIndexer(this.pinnedEntities);
            setSectionIndexer(pinnedSectionIndexer);
            this.adapter.setMySectionIndexer(pinnedSectionIndexer);
        }
        LayoutInflater from = LayoutInflater.from(getContext());
        // Passing the list as parent with attachToRoot false gives the header proper layout params
        // without adding it as a list row.
        View inflate = from.inflate(R.layout.pinned_header, this.listView, false);
        TextView textView = (TextView) inflate.findViewById(R.id.header_text);
        this.listView.setHeaderView(inflate, textView);
        this.listView.setOnScrollListener(new CarBrandScrollListener(this));
    }

    /**
     * Forwards every click to the inherited item-click listener with position 0 and id 0, whatever
     * view was clicked.
     */
    @Override
    public void onClick(View view) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(this.listView, view, 0, 0);
        }
    }

    /**
     * Any exception during parsing or reshaping is swallowed. Nothing is cached unless the code
     * reaches AppPrefs.put.
     */
    private void loadFromAssets() {
        try {
            this.carListData = JsonResponseParser.parseCarOptions(getContext().getAssets().open("secondHandCarBrandListData"), dataType);
            if (this.carListData != null) {
                this.pinnedEntities = this.carListData.mPinnedEntities;
                // In filter mode the list starts with a "hot" section and an "all brands" entry
                if (this.forFilter) {
                    int i = 0;
                    SectionItem sectionItem;
                    // Only a leading section titled "热门品牌" is removed, along with the first
                    // `count` items, which are taken to be its entries. Removing indices from
                    // count-1 down to 0 keeps the lower indices valid during removal.
                    if (!(this.pinnedEntities == null || this.pinnedEntities.size() <= 0 || !((SectionItem) this.pinnedEntities.get(0)).title.equals("热门品牌"))) {
                        sectionItem = (SectionItem) this.pinnedEntities.remove(0);
                        for (int index = sectionItem.count - 1; index >= 0; index--) {
                            this.carListData.mCarOptionList.remove(index);
                        }
                        // i becomes minus the number of removed items, or stays 0 when no such
                        // section was found.
                        i = -sectionItem.count;
                    }
                    // Two fixed sections are inserted at positions 0 and 1, each with count 1. One
                    // list item with id -1 is added at index 0.
                    SectionItem hotSection = new SectionItem();
                    hotSection.offset = 0;
                    hotSection.title = "热门品牌";
                    hotSection.letter = "热门";
                    hotSection.pinyin = "热门";
                    hotSection.count = 1;
                    this.pinnedEntities.add(0, hotSection);
                    SectionItem allSection = new SectionItem();
                    allSection.offset = 1;
                    allSection.title = "全部品牌";
                    allSection.letter = "全部";
                    allSection.pinyin = "全部";
                    allSection.count = 1;
                    this.pinnedEntities.add(1, allSection);
                    OptionDataSecondhandCarListItem optionDataSecondhandCarListItem = new OptionDataSecondhandCarListItem(-1, "全部");
                    optionDataSecondhandCarListItem.mSpell = "全部品牌";
                    optionDataSecondhandCarListItem.isShowDividerLine = false;
                    this.carListData.mCarOptionList.add(0, optionDataSecondhandCarListItem);
                    // Remaining sections move by 2 minus the removed count. With a three-item hot
                    // section the shift is -1, so a section at offset 3 moves to 2; with none the
                    // shift is +2, so offset 0 becomes 2.
                    int offsetShift = i + 2;
                    if (offsetShift != 0) {
                        // Starting at 2 skips the two sections just inserted, whose offsets are
                        // already set.
                        for (i = 2; i < this.pinnedEntities.size(); i++) {
                            sectionItem = (SectionItem) this.pinnedEntities.get(i);
                            sectionItem.offset += offsetShift;
                        }
                    }
                }
                // Caching the reshaped result means the next construction in this mode takes the
                // AppPrefs branch and skips the reshaping.
                AppPrefs.put(this.cacheKey, this.carListData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when neither the cache nor the asset produced data.
     */
    public final OptionDataSecondhandCarList getBrandData() {
        return this.carListData;
    }
}
