/*
 * Shows the Xiaoqu entries of one area in a pinned-header list with an alphabet index and lets the
 * user pick one. onCreate takes the city, district and street indexes from the intent. It uses a
 * cached list from a per-area file in private storage if one reads cleanly; otherwise it shows the
 * loading view and sends a search whose callback holds this activity. bindData either shows the
 * empty message or builds the list, the section indexer and the HeaderFooterAdapter. This activity
 * is passed as the adapter's ItemCreator, so rows are made by onCreateItemView and filled by
 * onBindItemView.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.debug.StreamUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.IdIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model2.XiaoquList;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.ui.ItemCreator;
import com.oblalor.android.lib.ui.HeaderFooterAdapter;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.io.File;
import java.io.FileInputStream;

public class PickXiaoquActivity extends GJLifeActivity implements
        ItemCreator
{

    File cacheFile;

    AlphabetIndexLayout indexLayout;

    PinnedHeaderListView listView;

    View loadingView;

    View emptyView;

    private XiaoquList xiaoquList;

    HeaderFooterAdapter adapter;

    private PinnedSectionIndexer sectionIndexer;

    /**
     * These are the area indexes from the intent; -1 means not given, and only the street may stay
     * -1.
     */
    private int cityIndex;
    private int districtIndex;
    private int streetIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly)
        {
            return;
        }

        cityIndex = getIntent().getIntExtra("extra_city_script_index", -1);
        districtIndex = getIntent().getIntExtra("extra_district_script_index",
                -1);
        streetIndex = getIntent().getIntExtra("extra_street_script_index", -1);

        // City and district are required; without either, the activity closes before setting a
        // layout.
        if (cityIndex == -1 || districtIndex == -1)
        {
            finish();
            return;
        }

        // The cache name joins the three indexes with dashes; for example, city 12, district 3 and
        // no street give 12-3--1.
        cacheFile = new File(getDir("xiaoqu", MODE_PRIVATE), cityIndex + "-"
                + districtIndex + "-" + streetIndex);

        setContentView(LayoutIds.pick_xiaoqu);
        loadingView = findViewById(IdIds.loading_view);
        emptyView = findViewById(IdIds.empty_view);
        indexLayout = (AlphabetIndexLayout) findViewById(IdIds.index_layout);

        TextView titleText = (TextView) findViewById(IdIds.title_text);
        titleText.setText("选择小区");

        // A readable cache skips the network request entirely.
        final XiaoquList cacheResult = readCache();
        if (cacheResult != null)
        {
            bindData(cacheResult);
        }
        else
        {
            indexLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            RequestSender.getInstance();
            RequestSender.sendBiotopeSearch(cityIndex, districtIndex,
                    true, streetIndex, true, -1, null, null,
                    new XiaoquListCallback(this));
        }
    }

    /**
     * An empty list shows the empty view with its message and leaves the list fields unset.
     * Otherwise the list is kept, and the list view is inflated and handed to the index layout.
     */
    final void bindData(XiaoquList xiaoquResult)
    {
        if (xiaoquResult.items.size() == 0)
        {
            indexLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) emptyView
                    .findViewById(IdIds.empty_text);
            textView.setText("您当前所选的区域还没有小区数据，请选择其他区域继续发帖");
        }
        else
        {
            xiaoquList = xiaoquResult;

            View container = LayoutInflater.from(this).inflate(
                    LayoutIds.pinned_list_layout, null);
            listView = (PinnedHeaderListView) container
                    .findViewById(IdIds.pinned_list);
            indexLayout.init(this, container, listView);
            indexLayout.setSections(xiaoquList.sections);

            // The indexer is built from the same sections as the index layout, and onBindItemView
            // relies on it to find each section's first row.
            sectionIndexer = new PinnedSectionIndexer(xiaoquList.sections);
            indexLayout.setSectionIndexer(sectionIndexer);

            final View footerView = getLayoutInflater().inflate(
                    LayoutIds.pinned_header, listView, false);
            TextView summaryView = (TextView) footerView
                    .findViewById(IdIds.header_text);
            listView.setHeaderView(footerView, summaryView);

            listView.setOnScrollListener(new XiaoquScrollListener(this));
            listView.setOnItemClickListener(new XiaoquItemClickListener(this));
            adapter = new HeaderFooterAdapter(this,
                    xiaoquList.items, this);
            indexLayout.setAdapter(adapter);
        }
    }

    /**
     * Returns null when the file is missing or empty, or when reading or parsing fails, since
     * every exception is caught; a null result sends onCreate to the network path.
     */
    final XiaoquList readCache()
    {
        try
        {
            if (cacheFile.exists())
            {
                String buffer = StreamUtils.readString(new FileInputStream(cacheFile));
                if (!TextUtils.isEmpty(buffer))
                {
                    return new XiaoquList(buffer);
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    @Override
    public final View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater)
    {
        // Each call inflates a new row and stores its views in an ItemHolder tag, which
        // onBindItemView reads back.
        View convertView = inflater.inflate(LayoutIds.xiaoqu_item, parent,
                false);
        ItemHolder holder = new ItemHolder();
        holder.sectionHeader = convertView.findViewById(IdIds.section_header);
        holder.sectionTitle = (TextView) convertView
                .findViewById(IdIds.section_title);
        holder.nameText = (TextView) convertView
                .findViewById(IdIds.name_text);
        holder.markIcon = (ImageView) convertView
                .findViewById(IdIds.mark_icon);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public final void onBindItemView(int position, Object data, View view)
    {
        ItemHolder holder = (ItemHolder) view.getTag();
        XiaoquItem info = (XiaoquItem) data;
        // A null item leaves the row as it was.
        if (info != null)
        {
            // A header shows only on the first row of its section; if section 2 starts at position
            // 5, row 5 shows the district title and rows 6 onward hide it.
            int section = sectionIndexer.getSectionForPosition(position);
            int firstItemPosition = sectionIndexer
                    .getPositionForSection(section);
            if (firstItemPosition == position)
            {
                holder.sectionTitle.setText(info.district);
                holder.sectionHeader.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.sectionHeader.setVisibility(View.GONE);
            }
            holder.nameText.setText(info.name);
            // The mark icon follows the item's showDivider flag.
            holder.markIcon.setVisibility(info.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views of one row: the section header with its title, the name and the divider mark.
     */
    static final class ItemHolder
    {
        View sectionHeader;
        TextView sectionTitle;
        TextView nameText;
        ImageView markIcon;
    }
}
