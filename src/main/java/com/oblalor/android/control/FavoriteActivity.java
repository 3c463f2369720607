/*
 * Shows the logged-in user's favorite posts in a checkable list and lets the user open or delete
 * them. onCreate shows the loading view and queues a "UserFavorites" request for the first page
 * with FavoriteLoadCallback as listener. Edit mode and selection live in the CheckableAdapter;
 * updateEditState brings the edit button, edit bar and select-all box in line with them after
 * every change. Deleting sends one "ManageUserFavorite" request with comma-joined favorite IDs.
 * pendingItem remembers the post that was opened, so onResume can drop it from the list once it is
 * no longer in FavoriteStore.
 */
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

public class FavoriteActivity extends GJLifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ItemCreator, CheckListener {
    /**
     * Stays null until it is assigned; updateEditState treats null like an empty list and hides
     * the edit controls, which keeps onClick from reaching it early.
     */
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
    /**
     * The post last opened from the list; it is checked and cleared on the next onResume.
     */
    private PostData2 pendingItem;
    /**
     * Keys are a category id as a string, or "category,subcategory" for subcategory entries;
     * values are the matching FilterNode.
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
        // Runs before any adapter exists, so it hides the edit button and edit bar while loading.
        updateEditState();
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText("正在加载...");
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "UserFavorites";
        apiRequest.addFormField("ucenterUserID", LoginHelper.getLoginId());
        // Only the first page of at most 50 favorites is requested here.
        apiRequest.addFormField("pageSize", "50");
        apiRequest.addFormField("pageIndex", "1");
        apiRequest.listener = new FavoriteLoadCallback(this);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the opened post was unfavorited on the detail screen, it is removed from the
        // adapter's list and the list is redrawn.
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
        // Toggles edit mode and clears the selection on every toggle; the trace is recorded only
        // when entering edit mode.
        if (view == editButton) {
            if (!adapter.isCheckable())
                GJApplication.getErrorReporter().recordUserTrace(858);
            boolean checkable;
            if (!adapter.isCheckable())
                checkable = true;
            else
                checkable = false;
            adapter.setCheckable(checkable);
            adapter.clearSelection();
            updateEditState();
        } else if (view.getId() == ViewIds.select_all) {
            // The box shows the state from before the click, as set by updateEditState, so a
            // checked box means everything is selected and the click clears it.
            if (selectAllCheckBox.isChecked())
                adapter.clearSelection();
            else
                adapter.selectAll();
            updateEditState();
        } else if (view.getId() == ViewIds.delete_button) {
            HashMap selected = adapter.getSelectedItems();

            // No selection shows a toast; a single item is deleted at once; two or more go through
            // a confirmation dialog first.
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
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PostData2 post = (PostData2) adapter.getItem(position);
        if (post != null) {
            // Status 1 marks an expired post, which shows a toast instead of opening.
            if (post.getFavoriteStatus() == 1)
                toast("帖子已经过期，无法查看");
            else {
                Intent intent;
                // Categories 2 and 3 open the jobs detail screen; every other category opens the
                // general one. The post travels as an AppDataUtil key, not as a parcel.
                if (post.getCategoryId() != 2 && post.getCategoryId() != 3)
                    intent = new Intent(this, PostDetailActivity.class);
                else
                    intent = new Intent(this, JobsPostDetailActivity.class);
                intent.putExtra("extra_post", AppDataUtil.putWithNewKey(post));
                intent.putExtra("extra_from", 9);
                startActivity(intent);
                // Set after startActivity so onResume can recheck this post when the user returns.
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
     * Builds ",id" for each selected post and then drops the leading comma; IDs 7 and 9 give
     * ",7,9" and then "7,9". The order follows HashMap iteration. With no selection
     * deleteCharAt(0) would throw, and onClick only reaches this method directly with one selected
     * item.
     */
    final void deleteSelected() {
        HashMap selectedItems = adapter.getSelectedItems();
        StringBuilder stringbuilder = new StringBuilder();
        PostData2 post;
        for (Iterator iterator = selectedItems.keySet().iterator(); iterator.hasNext(); stringbuilder.append(",").append(post.getFavoriteId()))
            post = (PostData2) iterator.next();

        stringbuilder.deleteCharAt(0);
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiName = "ManageUserFavorite";
        apiRequest.addFormField("act", "2");
        apiRequest.addFormField("loginId", LoginHelper.getLoginId());
        apiRequest.addFormField("favoriteIds", stringbuilder.toString());
        // The callback gets the same selection map, so it can act on exactly the posts that were
        // sent.
        apiRequest.listener = new FavoriteDeleteCallback(this, selectedItems);
        RequestQueue.getInstance().enqueue(apiRequest);
    }

    /**
     * Edit controls appear only when the adapter has at least one item; the button label and the
     * edit bar both follow the checkable flag.
     */
    final void updateEditState() {
        if (adapter != null && adapter.getCount() > 0) {
            editButton.setVisibility(View.VISIBLE);
            String buttonText;
            if (adapter.isCheckable())
                buttonText = "完成";
            else
                buttonText = "编辑";
            editButton.setText(buttonText);
            int editBarVisibility;
            CheckBox selectAll;
            boolean allSelected;
            if (adapter.isCheckable())
                editBarVisibility = View.VISIBLE;
            else
                editBarVisibility = View.GONE;
            editBar.setVisibility(editBarVisibility);
            selectAll = selectAllCheckBox;
            allSelected = false;
            // Select-all counts as checked when the number of selected items equals the number of
            // items.
            if (adapter.getSelectedItems().size() == adapter.getItems().size())
                allSelected = true;
            selectAll.setChecked(allSelected);
        } else {
            editButton.setVisibility(View.GONE);
            editBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(LayoutIds.favorite_list_item, parent, false);
        FavoriteViewHolder holder = new FavoriteViewHolder();
        // The check_box view is used as an ImageView, and its selected state shows whether the row
        // is checked.
        holder.image = (ImageView) view.findViewById(ViewIds.check_box);
        holder.titleView = (TextView) view.findViewById(ViewIds.item_title);
        holder.priceView = (TextView) view.findViewById(ViewIds.item_price);
        holder.statusView = (TextView) view.findViewById(ViewIds.item_status);
        holder.detailView = (TextView) view.findViewById(ViewIds.item_detail);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onBindItemView(int position, Object item, View view) {
        PostData2 post = (PostData2) item;
        FavoriteViewHolder holder = (FavoriteViewHolder) view.getTag();
        holder.titleView.setText((CharSequence) post.getFields().get("title"));
        TextView priceView = holder.priceView;
        StringBuilder areaName = new StringBuilder("");
        FilterNode filterNode;
        String subcategoryName;
        int categoryId;
        String categoryName = "";
        categoryId = post.getCategoryId();
        // The category name comes from the cache by id; on a miss it is looked up in AppDataUtil's
        // categories and cached. If it is not found, the name stays empty.
        filterNode = (FilterNode) areaNameCache.get(String.valueOf(categoryId));
        if (filterNode != null) {
            categoryName = filterNode.getDisplayName();
        } else {
            filterNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId);
            if (filterNode != null) {
                areaNameCache.put(String.valueOf(categoryId), filterNode);
                categoryName = filterNode.getDisplayName();
            }
        }
        areaName.append(categoryName).append("-");
        categoryId = post.getCategoryId();
        String emptyName = "";
        // The subcategory is found by getMajorCategory among the category's subitems. The row text
        // is "category-subcategory", so if both lookups fail only "-" is shown.
        int subcategoryId = post.getMajorCategory();
        filterNode = (FilterNode) areaNameCache.get(String.valueOf(categoryId));
        if (filterNode == null) {
            filterNode = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId);
            if (filterNode != null)
                areaNameCache.put(String.valueOf(categoryId), filterNode);
        }
        subcategoryName = emptyName;
        if (filterNode != null) {
            filterNode = AppDataUtil.findCategoryInList(filterNode.getSubItems(), subcategoryId);
            if (filterNode != null) {
                areaNameCache.put((new StringBuilder()).append(categoryId).append(",").append(subcategoryId).toString(), filterNode);
                subcategoryName = filterNode.getDisplayName();
            }
        }
        areaName.append(subcategoryName);
        priceView.setText(areaName.toString());
        if (post.getFavoriteStatus() == 1) {
            holder.detailView.setText("帖子已经过期");
        } else {
            String addedText = ((String) post.getFields().get("added_time"));
            // added_time is read as seconds and multiplied by 1000; text that cannot be parsed
            // becomes 0, which lands in the oldest, full-date case.
            long addedMillis = BitmapUtil.parseLong(addedText, 0L) * 1000L;
            long age = System.currentTimeMillis() - addedMillis;
            // The limits are 1 minute, 1 hour, 1 day, 2 days and 3 days in milliseconds. An age of
            // 150000 ms gives 150000/1000/60 = 2 minutes, and 7200000 ms gives 2 hours.
            if (age < 60000L) {
                addedText = "1分钟前";
            } else if (age < 3600000L) {
                addedText = (new StringBuilder()).append(age / 1000L / 60L).append("分钟前").toString();
            } else if (age < 86400000L) {
                addedText = (new StringBuilder()).append(age / 1000L / 3600L).append("小时前").toString();
            } else if (age < 172800000L) {
                addedText = "昨天 " + DateUtils.format(addedMillis, "HH:mm");
            } else if (age < 259200000L) {
                addedText = "前天 " + DateUtils.format(addedMillis, "HH:mm");
            } else {
                addedText = DateUtils.format(addedMillis, "MM-dd HH:mm");
            }

            holder.detailView.setText(addedText);
        }
        // The checkbox is visible only in edit mode and is selected when the item is a key in the
        // adapter's selection map.
        holder.image.setVisibility(adapter.isCheckable() ? View.VISIBLE : View.GONE);
        holder.image.setSelected(adapter.getSelectedItems().containsKey(item));
    }
}
