/*
 * Shows one filter group as a labelled row holding either a segmented row of buttons or a spinner,
 * and reports the single chosen option. setItems keeps the first group and builds the row,
 * setParams then preselects a saved option, and getItems returns the current choice as a
 * one-element list. formatLabel pads short labels with spaces.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.lib.ui.TextAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// 定制可以只选一个的Filter
public class FilterView extends LinearLayout implements PostDataCallback {

    /**
     * The group shown by this view, which is only the first group passed to setItems.
     */
    protected FilterGroup2 filter;
    protected Context context;
    /**
     * The current choice; while it is null, getItems returns null.
     */
    protected CategoryNode selectedValue;

    private Spinner spinner;
    /**
     * Decided once in buildViews; setParams uses it to pick the button or spinner path, and
     * buttons is filled only when it is true.
     */
    private boolean useButtons;
    ArrayList<Button> buttons;

    public FilterView(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public ArrayList getItems() {
        ArrayList items = null;
        if (selectedValue != null) {
            items = new ArrayList();
            items.add(selectedValue);
        }
        return items;
    }

    @Override
    public final void setItems(ArrayList filters) {
        // Other groups in the list are ignored. buildViews adds views without removing any, so
        // calling this twice gives two rows.
        this.filter = (FilterGroup2) filters.get(0);
        buildViews();
    }

    protected void buildViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View spinnerPanel = inflater.inflate(LayoutIds.filterRow, this, false);
        addView(spinnerPanel);

        TextView text = (TextView) spinnerPanel.findViewById(ViewIds.filterLabel);
        text.setText(formatLabel(filter.name));
        ViewGroup holder = (ViewGroup) spinnerPanel
                .findViewById(ViewIds.filterHolder);
        int count = filter.options.size();

        // Buttons are used for fewer than four options, except for sub_category, and only if
        // labels are short: with 2 options each must be under 5 characters, with 3 each under 4.
        // With 0 or 1 option the flag stays true.
        boolean canuseDirect = !filter.key.equals("sub_category") && count < 4;
        // 选项少且文字短的，用按钮做
        if (canuseDirect) {
            if (count == 2) {
                canuseDirect = ((CategoryNode) filter.options.get(0)).name
                        .length() < 5
                        && ((CategoryNode) filter.options.get(1)).name.length() < 5;
            } else if (count == 3) {
                canuseDirect = ((CategoryNode) filter.options.get(0)).name
                        .length() < 4
                        && ((CategoryNode) filter.options.get(1)).name.length() < 4
                        && ((CategoryNode) filter.options.get(2)).name.length() < 4;
            }
        }
        useButtons = canuseDirect;
        if (useButtons) {
            // build buttons at hierarchy
            ButtonClickListener listener = new ButtonClickListener(this);
            // Converts 7dp before the first button and 5dp after the last into pixels for the
            // current display.
            int leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 7, getResources()
                            .getDisplayMetrics());
            int rightMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                            .getDisplayMetrics());
            this.buttons = new ArrayList<Button>();
            count = filter.options.size();
            for (int index = 0; index < count; index++) {
                CategoryNode option = (CategoryNode) filter.options.get(index);
                Button button = new Button(getContext());
                // First, middle and last buttons get matching segment backgrounds; a lone button
                // counts as first.
                button.setBackgroundResource(index == 0 ? DrawableIds.segmentFirst
                        : index < count - 1 ? DrawableIds.segmentMiddle
                                : DrawableIds.segmentLast);
                button.setText(option.name);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                button.setTextColor(getResources().getColorStateList(
                        ColorIds.segmentText));

                LayoutParams params = new LayoutParams(
                        0,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 32, getResources()
                                        .getDisplayMetrics()));
                // Zero width with weight 1 splits the row evenly, and the 1px left margin
                // separates neighbours.
                params.weight = 1;
                params.leftMargin = (index == 0 ? leftMargin : 1);
                params.rightMargin = (index == count - 1 ? rightMargin : 0);
                button.setLayoutParams(params);
                button.setOnClickListener(listener);
                // The option is stored in the tag so the click listener and setParams can read it
                // back.
                button.setTag(option);
                holder.addView(button);
                this.buttons.add(button);
            }
            ((Button) holder.getChildAt(0)).setSelected(true);
            selectedValue = (CategoryNode) holder.getChildAt(0).getTag();
        } else {
            // build spinner into view
            this.spinner = new CustomSpinner(getContext());
            spinner.setPrompt(filter.name);
            spinner.setBackgroundResource(DrawableIds.spinnerBackground);
            spinner.setPadding(
                    getResources().getDimensionPixelSize(DimenIds.spinnerPaddingLeft),
                    0,
                    getResources().getDimensionPixelSize(DimenIds.spinnerPaddingRight),
                    0);
            spinner.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.addView(spinner);
            spinner.setPrompt(filter.name);
            TextAdapter adapter = new TextAdapter(getContext(), filter.options);
            spinner.setAdapter(adapter);
            // latlng groups start on the third entry, and every other group starts on the first.
            spinner.setSelection(filter.key.equals("latlng") ? 2 : 0);
            spinner.setOnItemSelectedListener(new FilterSelectionListener(this,
                    adapter));
        }
    }

    @Override
    public void setParams(HashMap map) {
        if (map != null) {
            if (map.containsKey(filter.key)) {
                CategoryNode option = (CategoryNode) map.get(filter.key);
                if (useButtons) {
                    for (Button button : buttons) {
                        if (((CategoryNode) button
                                .getTag()).value
                                .equals(option.value)) {
                            button.performClick();
                            break;
                        }
                    }
                } else {
                    SpinnerAdapter adapter = spinner.getAdapter();
                    int count = adapter.getCount();
                    for (int index = 0; index < count; index++) {
                        Object item = adapter.getItem(index);
                        if (item instanceof CategoryNode) {
                            if (option.value
                                    .equals(((CategoryNode) item).value)) {
                                spinner.setSelection(index);
                                break;
                            }
                        } else if (option.name.equals(item.toString())) {
                            spinner.setSelection(index);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode,
            Intent data) {
    }

    /**
     * Spreads 2- and 3-character labels to a wider width: AB becomes A, a full-width space, four
     * spaces, then B; ABC becomes A, two spaces, B, two spaces, then C. Null or empty gives an
     * empty string, and other lengths are unchanged.
     */
    public static String formatLabel(String label) {
        if (label == null || label.length() == 0) {
            label = "";
        }
        if (label.length() == 2) {
            label = label.charAt(0) + "　    " + label.charAt(1);
        } else if (label.length() == 3) {
            label = label.charAt(0) + "  " + label.charAt(1) + "  "
                    + label.charAt(2);
        }
        return label;
    }
}
