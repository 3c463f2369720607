/*
 * Lets the user pick a node from a category tree. show() builds the dialog views once, and on
 * every call it creates a fresh adapter rooted at the preset item, capped at maxCount levels and
 * reporting back through SelectCallback. The right icon steps back up the tree until the top or
 * the preset item is reached. The setters must be called before show.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.ui.CategoryAdapter;
import com.oblalor.android.lib.ui.TreeItem;

/**
 * 列表选择界面
 */
public class SelectListDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    protected Context context;
    protected ListView listView;
    protected TreeItem selectedItem;
    /**
     * Deepest level the adapter may open: 2 by default, 1 after setSingleMode.
     */
    protected int maxCount = 2;
    /**
     * 返回上级按钮
     */
    protected ImageView checkIcon;
    /**
     * 取消按钮
     */
    protected TextView cancelButton;
    Dialog dialog;
    protected CategoryAdapter adapter;
    private TextView statusText;
    private View progressBar;
    private View loadingLayout;
    private String hintText = "请选择";
    ItemSelectListener itemSelectListener;

    public SelectListDialog(Context context) {
        this.context = context;
    }

    /**
     * An item can be drilled into only if it has at least one child and the adapter's level is
     * still below maxCount; with maxCount 2, a level-1 item with children qualifies, a level-2 one
     * does not.
     */
    protected boolean isSelectable(TreeItem dataItem) {
        return dataItem != null && dataItem.getChildren() != null && dataItem.getChildren().size() > 0
                && adapter.getLevel() < maxCount;
    }

    public final void setItem(TreeItem item) {
        selectedItem = item;
    }

    /**
     * Any call sets maxCount to 1 regardless of the argument; initList reads maxCount, so this
     * must run before show.
     */
    public final void setSingleMode(int level) {
        maxCount = 1;
    }

    /**
     * Read only in createDialog as the title, so a change after the first show does not appear.
     */
    public final void setHint(String hint) {
        hintText = hint;
    }

    public final void setListener(ItemSelectListener l) {
        this.itemSelectListener = l;
    }

    /**
     * State 1 shows the spinner and loading text, 2 shows the list, 3 shows the failure text
     * without the spinner; any other value changes nothing.
     */
    protected final void showState(int type) {
        switch (type) {
            case 1:
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("正在加载...");
                break;

            case 2:
                listView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;

            case 3:
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("加载失败");
                break;
        }
    }

    /**
     * The dialog is reused, but initList rebuilds the adapter, so each show restarts at the preset
     * item.
     */
    public final void show() {
        if (dialog == null) {
            createDialog();
        }
        initList();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.oblalor.android.ViewIds.cancelButton) {
            //点击取消按钮
            dialog.dismiss();
        } else if (v.getId() == com.oblalor.android.ViewIds.dialogRightIcon) {
            TreeItem node = adapter.getCurrentNode();
            //只有当前node非第一级且与已选择结点不同时才会返回上级列表
            if (node.getParent() != null && !node.equals(selectedItem)) {
                //返回上级列表
                adapter.setCurrentNode(node.getParent());
                // After stepping up, the icon is hidden once the parent is the preset item, and
                // cancel is shown exactly when the icon is hidden, so one of them is always
                // visible.
                checkIcon.setVisibility(node.getParent().equals(selectedItem) ? View.GONE : View.VISIBLE);
                cancelButton.setVisibility(checkIcon.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            } else {
                dialog.dismiss();
            }
        }
    }

    protected void createDialog() {
        // Every view below is looked up by id in this shared dialog layout, so the layout must
        // contain all of them.
        dialog = GJLifeActivity.getCustomListDialog(context);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        listView = (ListView) dialog.findViewById(com.oblalor.android.ViewIds.dialogList);
        loadingLayout = dialog.findViewById(com.oblalor.android.ViewIds.loadingLayout);
        progressBar = loadingLayout.findViewById(com.oblalor.android.ViewIds.loadingProgress);
        statusText = (TextView) loadingLayout.findViewById(com.oblalor.android.ViewIds.loadingText);

        TextView dialogTitle = (TextView) dialog.findViewById(com.oblalor.android.ViewIds.dialogTitle);
        dialogTitle.setText(hintText);

        cancelButton = (TextView) dialog.findViewById(com.oblalor.android.ViewIds.cancelButton);
        cancelButton.setText("取消");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);

        checkIcon = (ImageView) dialog.findViewById(com.oblalor.android.ViewIds.dialogRightIcon);
        // Both the cancel button and the icon use this class's onClick, which tells them apart by
        // view id.
        checkIcon.setImageResource(com.oblalor.android.DrawableIds.backIcon);
        checkIcon.setOnClickListener(this);
        dialog.setOnDismissListener(this);
    }

    protected void initList() {
        showState(2);
        adapter = createAdapter();
        adapter.setCategoryListener(new SelectCallback(this));
        adapter.setMaxLevel(maxCount);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected SelectableItemAdapter createAdapter() {
        return new SelectableItemAdapter(this, context, selectedItem);
    }

    /**
     * 点击列表页选项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions the adapter reports as extra rows are ignored; all other positions go to the
        // adapter's own click handling.
        if (!adapter.isExtraPosition(position)) {
            adapter.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
