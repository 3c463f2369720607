/*
 * Feeds the list inside CustomSpinner's dialog from the spinner's own spinnerAdapter, turns each
 * item into display text, and turns a tap into a selection. Count, item and id all delegate to
 * spinner.spinnerAdapter, which is read again on every call, so replacing that adapter changes
 * what the next getView shows. getView picks the label by the item's runtime type. onItemClick
 * closes spinner.dialog and then passes the tapped position to setSelection.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.template.data.GJStoreCategoryListItem;
import com.oblalor.android.template.data.TopConditionDayInfo;
import com.oblalor.android.template.data.TopConditionTagDayInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CustomSpinner内部数据源
 */
final class SpinnerDialogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Shared with the spinner: its spinnerAdapter supplies the data, and its dialog is closed on a
     * tap.
     */
    final CustomSpinner spinner;

    /**
     * Strips a leading number and a trailing "_number"; "12Beijing_3" shows as "Beijing", and
     * strings that do not match are shown unchanged.
     */
    private Pattern p = Pattern.compile("^\\d+(.*?)_\\d+$"); // 去掉前后数字编号的正则表达式

    SpinnerDialogAdapter(CustomSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final int getCount() {
        // With no inner adapter the list is empty, so getItem and getItemId return their fallback
        // values.
        return spinner.spinnerAdapter == null ? 0 : spinner.spinnerAdapter.getCount();
    }

    @Override
    public final Object getItem(int i) {
        return spinner.spinnerAdapter == null ? null : spinner.spinnerAdapter.getItem(i);
    }

    @Override
    public final long getItemId(int i) {
        // -1 stands for no id while the spinner has no inner adapter.
        return spinner.spinnerAdapter == null ? -1L : spinner.spinnerAdapter.getItemId(i);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(spinner.getContext()).inflate(LayoutIds.spinnerItem, parent, false);
        }

        // The row layout must hold spinnerItemText, and the cast requires it to be a TextView.
        TextView textView = (TextView) convertView.findViewById(ViewIds.spinnerItemText);

        // 根据条目类型设置显示文字
        Object o = getItem(position);
        // Order matters only if an item matches more than one of these types; the first matching
        // branch wins.
        if (o instanceof ReleasableEntry) {
            textView.setText(((ReleasableEntry) getItem(position)).getKey());
        } else if (o instanceof TopConditionDayInfo) {
            TopConditionDayInfo topConditionDayInfo = (TopConditionDayInfo) getItem(position);
            // The day text gets the suffix 天, so a day text of 7 shows as "7天".
            textView.setText(topConditionDayInfo.getDayText() + "天");
            // The tag keeps the day info on the view for later lookup.
            textView.setTag(topConditionDayInfo);
        } else if (o instanceof TopConditionTagDayInfo) {
            TopConditionTagDayInfo topConditionTagDayInfo = (TopConditionTagDayInfo) getItem(position);
            textView.setText(topConditionTagDayInfo.getDayText() + "天");
            textView.setTag(topConditionTagDayInfo);
        } else if (o instanceof GJStoreCategoryListItem) {
            GJStoreCategoryListItem item = (GJStoreCategoryListItem) getItem(position);
            textView.setText(item.getName());
            textView.setTag(item);
        } else if (o instanceof CategoryNode) {
            textView.setText(((CategoryNode) o).name);
        } else if (o instanceof String) {
            String cityName = (String) o;
            Matcher m = p.matcher(cityName);
            // Both ends are anchored, so the lazy middle group can still take an underscore:
            // "1a_2_3" keeps "a_2".
            textView.setText(m.find() ? m.group(1) : cityName);
        } else {
            // Any other type is shown by toString(); a null item would throw here.
            textView.setText(o.toString());
        }
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the selection is applied.
        spinner.dialog.dismiss();
        // This adapter maps positions one to one onto the inner adapter, so the dialog position is
        // also the spinner position.
        spinner.setSelection(position);
    }

}
