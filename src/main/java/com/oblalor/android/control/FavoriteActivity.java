package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.ItemCreator;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.ui.CheckListener;
import com.oblalor.android.ui.CheckableAdapter;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Lists the user's server-side favorites with an edit mode for multi-select delete; also acts as
 * the item view creator for the checkable adapter.
 */
public class FavoriteActivity extends GJLifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ItemCreator, CheckListener {
    CheckableAdapter adapter;
    ListView listView;
    View loadingView;
    View progressBar;
    TextView loadingText;
    private TextView editButton;
    private View editBar;
    /**
     * 抽取bar-"全选" 的checkbox
     */
    private CheckBox selectAllCheckBox;
    private PostData2 pendingItem;
    /**
     * Caches category nodes under "categoryId" and sub-category nodes under
     * "categoryId,majorCategory".
     */
    private HashMap areaNameCache;

    public FavoriteActivity() {
        areaNameCache = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly)
            return;
        GJApplication.getErrorReporter().recordUserTrace(514);
        setContentView(LayoutIds.favorite);
        editButton = (TextView) findViewById(ViewIds.right_text_btn);
        loadingView = findViewById(ViewIds.loading_wrapper);
        progressBar = loadingView.findViewById(ViewIds.loading_progress);
        loadingText = (TextView) loadingView.findViewById(ViewIds.loading_text);
        listView = (ListView) findViewById(ViewIds.favorite_list);
        editBar = findViewById(ViewIds.edit_bar);
        selectAllCheckBox = (CheckBox) editBar.findViewById(ViewIds.check_box);
        ((TextView) findViewById(ViewIds.center_text)).setText("我的收藏");
        editButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        editBar.findViewById(ViewIds.select_all).setOnClickListener(this);
        editBar.findViewById(ViewIds.delete_button).setOnClickListener(this);
        // Adapter is still null here, so this only hides the edit button and bar until the list
        // loads.
        updateEditState();
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText("正在加载...");
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "UserFavorites";
        apiRequest.addFormField("ucenterUserID", LoginHelper.getLoginId());
        // Only the first page of 50 favorites is requested; more are never fetched.
        apiRequest.addFormField("pageSize", "50");
        apiRequest.addFormField("pageIndex", "1");
        apiRequest.listener = new FavoriteLoadCallback(this);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a detail screen, drops the opened post if it was unfavorited there.
        if (pendingItem != null) {
            if (!FavoriteStore.contains(pendingItem)) {
                adapter.getItems().remove(pendingItem);
                adapter.notifyDataSetChanged();
            }
            pendingItem = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == editButton) {
            if (!adapter.isCheckable())
                GJApplication.getErrorReporter().recordUserTrace(858);
            boolean flag;
            if (!adapter.isCheckable())
                flag = true;
            else
                flag = false;
            adapter.setCheckable(flag);
            adapter.clearSelection();
            updateEditState();
        } else if (view.getId() == ViewIds.select_all) {
            // The checkbox still shows the state before this click, so checked means deselect all.
            if (selectAllCheckBox.isChecked())
                adapter.clearSelection();
            else
                adapter.selectAll();
            updateEditState();
        } else if (view.getId() == ViewIds.delete_button) {
            HashMap selected = adapter.getSelectedItems();

            // One selection deletes at once; several ask for confirmation first.
            if (selected.size() == 0) {
                toast("请选选择要删除的收藏");
            } else if (selected.size() == 1) {
                deleteSelected();
            } else {
                showConfirmDialog("确定要删除这些收藏吗？", new FavoriteDialogClickListener(this));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PostData2 post = (PostData2) adapter.getItem(i);
        if (post != null) {
            // Status 1 marks an expired post, which cannot be opened.
            if (post.getFavoriteStatus() == 1)
                toast("帖子已经过期，无法查看");
            else {
                Intent intent;
                // Categories 2 and 3 open the jobs detail screen; all others open the general one.
                if (post.getCategoryId() != 2 && post.getCategoryId() != 3)
                    intent = new Intent(this, PostDetailActivity.class);
                else
                    intent = new Intent(this, JobsPostDetailActivity.class);
                intent.putExtra("extra_post", AppDataUtil.putWithNewKey(post));
                intent.putExtra("extra_from", 9);
                startActivity(intent);
                pendingItem = post;
                ClientApplication.getErrorReporter().recordUserTrace(355);
            }
        }
    }

    @Override
    public final void onCheckChanged() {
        updateEditState();
    }

    /**
     * Sends the selected favorite ids as a comma list; needs at least one selection, as
     * deleteCharAt(0) on an empty builder throws.
     */
    final void deleteSelected() {
        HashMap selectedItems = adapter.getSelectedItems();
        StringBuilder stringbuilder = new StringBuilder();
        PostData2 post;
        for (Iterator iterator = selectedItems.keySet().iterator(); iterator.hasNext(); stringbuilder.append(",").append(post.getFavoriteId()))
            post = (PostData2) iterator.next();

        // Removes the leading comma, e.g. ",12,34" becomes "12,34".
        stringbuilder.deleteCharAt(0);
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "ManageUserFavorite";
        apiRequest.addFormField("act", "2");
        apiRequest.addFormField("loginId", LoginHelper.getLoginId());
        apiRequest.addFormField("favoriteIds", stringbuilder.toString());
        apiRequest.listener = new FavoriteDeleteCallback(this, selectedItems);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    final void updateEditState() {
        if (adapter != null && adapter.getCount() > 0) {
            editButton.setVisibility(View.VISIBLE);
            String s;
            if (adapter.isCheckable())
                s = "完成";
            else
                s = "编辑";
            editButton.setText(s);
            int j;
            CheckBox view;
            boolean flag;
            if (adapter.isCheckable())
                j = 0;
            else
                j = 8;
            editBar.setVisibility(j);
            view = selectAllCheckBox;
            flag = false;
            // Select-all shows checked only when every item is selected, including an empty
            // selection of an empty list.
            if (adapter.getSelectedItems().size() == adapter.getItems().size())
                flag = true;
            view.setChecked(flag);
        } else {
            editButton.setVisibility(View.GONE);
            editBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateItemView(int i, ViewGroup viewgroup, LayoutInflater layoutinflater) {
        View view = layoutinflater.inflate(LayoutIds.favorite_list_item, viewgroup, false);
        // The same check box id is looked up as an ImageView and shown only in edit mode.
        FavoriteViewHolder holder = new FavoriteViewHolder();
        holder.image = (ImageView) view.findViewById(ViewIds.check_box);
        holder.titleView = (TextView) view.findViewById(ViewIds.item_title);
        holder.priceView = (TextView) view.findViewById(ViewIds.item_price);
        holder.statusView = (TextView) view.findViewById(ViewIds.item_status);
        holder.detailView = (TextView) view.findViewById(ViewIds.item_detail);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onBindItemView(int i, Object obj, View view) {
        PostData2 post = (PostData2) obj;
        FavoriteViewHolder holder = (FavoriteViewHolder) view.getTag();
        // The price view is reused to show "category-subcategory"; either part is empty when not
        // found.
        holder.titleView.setText((CharSequence) post.getFields().get("title"));
        TextView textview = holder.priceView;
        StringBuilder areaName = new StringBuilder("");
        FilterNode filternode;
        String s;
        int j;
        String categoryName = "";
        j = post.getCategoryId();
        filternode = (FilterNode) areaNameCache.get(String.valueOf(j));
        if (filternode != null) {
            categoryName = filternode.getDisplayName();
        } else {
            filternode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), j);
            if (filternode != null) {
                areaNameCache.put(String.valueOf(j), filternode);
                categoryName = filternode.getDisplayName();
            }
        }
        areaName.append(categoryName).append("-");
        j = post.getCategoryId();
        String s1 = "";
        int k = post.getMajorCategory();
        filternode = (FilterNode) areaNameCache.get(String.valueOf(j));
        if (filternode == null) {
            filternode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), j);
            if (filternode != null)
                areaNameCache.put(String.valueOf(j), filternode);
        }
        s = s1;
        if (filternode != null) {
            filternode = AppDataUtil.findCategoryInList(filternode.getSubItems(), k);
            if (filternode != null) {
                areaNameCache.put((new StringBuilder()).append(j).append(",").append(k).toString(), filternode);
                s = filternode.getDisplayName();
            }
        }
        areaName.append(s);
        textview.setText(areaName.toString());
        if (post.getFavoriteStatus() == 1) {
            holder.detailView.setText("帖子已经过期");
        } else {
            String s2 = ((String) post.getFields().get("added_time"));
            // added_time is in seconds; unparsable values become 0, which falls into the oldest,
            // dated branch.
            long l = BitmapUtil.parseLong(s2, 0L) * 1000L;
            long long1 = System.currentTimeMillis() - l;
            // Buckets by age: under 1 minute, minutes, hours, then 1 to 2 days as yesterday and 2
            // to 3 days as the day before, using elapsed time rather than calendar days.
            if (long1 < 60000L) {
                s2 = "1分钟前";
            } else if (long1 < 3600000L) {
                s2 = (new StringBuilder()).append(long1 / 1000L / 60L).append("分钟前").toString();
            } else if (long1 < 86400000L) {
                s2 = (new StringBuilder()).append(long1 / 1000L / 3600L).append("小时前").toString();
            } else if (long1 < 172800000L) {
                s2 = "昨天 " + DateUtils.format(l, "HH:mm");
            } else if (long1 < 259200000L) {
                s2 = "前天 " + DateUtils.format(l, "HH:mm");
            } else {
                s2 = DateUtils.format(l, "MM-dd HH:mm");
            }

            holder.detailView.setText(s2);
        }
        holder.image.setVisibility(adapter.isCheckable() ? 0 : 8);
        holder.image.setSelected(adapter.getSelectedItems().containsKey(obj));
    }
}
