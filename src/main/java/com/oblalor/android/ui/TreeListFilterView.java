/*
 * Shows a filter as a labelled button and lets the user pick a value from the filter's category
 * tree. buildViews inflates the row and adds the button. setParams restores a selected
 * CategoryNode from a map keyed by the filter's key, and a click opens a SelectListDialog rooted
 * at getSelectedItem, whose choice comes back through onItemSelected. Every change ends in
 * refreshText, which labels the button with the chosen value's name or, if there is none, the
 * filter's name. Subclasses can change the dialog and the tree root through the two protected
 * factory methods.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.HashMap;

public class TreeListFilterView extends FilterView implements View.OnClickListener, ItemSelectListener {
    protected Button filterButton;

    public TreeListFilterView(Context context) {
        super(context);
    }

    @Override
    protected final void buildViews() {
        View filterEditView = LayoutInflater.from(getContext()).inflate(
                LayoutIds.filter_select_item, this, false);
        this.addView(filterEditView);

        TextView titleView = (TextView) filterEditView
                .findViewById(ViewIds.filter_title);
        titleView.setText(formatLabel(filter.name));

        ViewGroup inputContainer = (ViewGroup) filterEditView
                .findViewById(ViewIds.filter_input_container);
        Button buttonView = new Button(this.getContext());
        // The button is given match-parent width and height inside the input container.
        buttonView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        buttonView.setBackgroundResource(DrawableIds.filter_button_bg);
        buttonView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        buttonView.setTextSize(16);
        buttonView.setTextColor(getResources().getColor(ColorIds.filter_text));
        buttonView.setPadding(getResources().getDimensionPixelSize(
                DimenIds.filter_padding_left), 0,
                getResources().getDimensionPixelSize(DimenIds.filter_padding_right), 0);
        filterButton = buttonView;
        filterButton.setOnClickListener(this);
        inputContainer.addView(filterButton);

        // filter must already be set here, since both the title and the button text read
        // filter.name.
        refreshText();
    }

    @Override
    public void setParams(HashMap params) {
        // A null map, or one without this filter's key, leaves the current value and text as they
        // are. A present key's value is cast to CategoryNode, so it must be one or null.
        if (null != params) {
            if (params.containsKey(filter.key)) {
                selectedValue = (CategoryNode) params.get(filter
                        .key);
                refreshText();
            }
        }
    }

    public void onClick(View v) {
        // Nothing opens when getSelectedItem returns null.
        TreeItem rootItem = getSelectedItem();
        if (null != rootItem) {
            SelectListDialog filterDialog = createFilterDialog();
            filterDialog.setItem(rootItem);
            filterDialog.setHint(filter.name);

            // The dialog reports back through onItemSelected on this view.
            filterDialog.setListener(this);
            filterDialog.show();
        }
    }

    protected SelectListDialog createFilterDialog() {
        return new SelectListDialog(getContext());
    }

    public void onItemSelected(TreeItem iterm) {
        // The cast requires the dialog to hand back CategoryNode items.
        selectedValue = (CategoryNode) iterm;
        refreshText();
    }

    /**
     * Root of the tree shown in the dialog; here it is the filter itself, and subclasses may
     * return another node.
     */
    protected TreeItem getSelectedItem() {
        return filter;
    }

    protected void refreshText() {
        // An empty or missing selected name falls back to the filter name, so a node named ""
        // shows the filter's name.
        String hint = null == selectedValue ? filter.name : (TextUtils
                .isEmpty(selectedValue.name) ? filter.name : selectedValue.name);
        filterButton.setText(hint);
    }

}
