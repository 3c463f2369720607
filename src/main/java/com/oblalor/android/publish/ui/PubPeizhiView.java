/*
 * Shows a multi-select grid of options with a select-all row, and keeps the current choice as a
 * string. initData turns the key-to-label map into entries and gives them to PeizhiAdapter. It
 * also wires taps on single cells and on the select-all row. Every change goes through the add and
 * remove helpers, which update the label-keyed datas map and then rebuild tag through
 * getPeizhiValue. checkData passes when tag is non-empty, and loadUserPostData posts tag only
 * after a passing check. ininRecoveryData reads mPerValues and peizhi, both of which initData sets
 * up, so initData must run first.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.template.ui.PeizhiAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

// 管理Gridview数据
public class PubPeizhiView extends PubBaseView implements IPubView {
    /**
     * Its selected state tracks whether every visible cell is selected; both the cell listener and
     * the select-all listener flip it.
     */
    ImageView allCheckBox;
    private LinearLayout all_selected;
    /**
     * Holds the selected entries keyed by their label, so selecting an entry twice leaves one
     * entry. It stays null until the first add or remove helper creates it.
     */
    private HashMap datas;
    private Activity mActivity;
    private TextView mErrorView;
    PeizhiAdapter peizhi;
    GridView peizhiGallery;
    private HashMap keyValue = new HashMap();
    private LinkedHashMap content = new LinkedHashMap();

    /**
     * Inflated as a field initializer, so it already exists when the constructor body calls
     * initView and addView.
     */
    private View convertView = inflater.inflate(LayoutIds.pubPeizhiView, null);

    public PubPeizhiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width, with a height that wraps the grid.
        this.convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(this.convertView);
    }

    @Override
    public void initView() {
        this.mErrorView = ((TextView) this.convertView.findViewById(ViewIds.errorText));
        ((TextView) this.convertView.findViewById(ViewIds.labelText)).setText(this.lable);
        this.allCheckBox = ((ImageView) this.convertView.findViewById(ViewIds.selectAllIcon));
        this.peizhiGallery = ((GridView) this.convertView.findViewById(ViewIds.peizhiGrid));
        this.all_selected = ((LinearLayout) this.convertView.findViewById(ViewIds.selectAllLayout));
    }

    /**
     * Each map key becomes an entry's key and each map value its label. A null map leaves the grid
     * without an adapter or listeners. Any exception inside the block is caught and dropped, which
     * can leave only part of the wiring done.
     */
    public void initData(LinkedHashMap perValues, Activity activity) {
        this.mPerValues = perValues;
        this.mActivity = activity;
        try {
            if (this.mPerValues != null) {
                // The map is a LinkedHashMap, so iterating its keys keeps insertion order, and the
                // grid shows the options in that order.
                Vector entries = new Vector(this.mPerValues.size());
                for (CharSequence option : (Set<CharSequence>) this.mPerValues.keySet()) {
                    // The option whose key equals this fixed text goes into datas before any tap,
                    // so tag already holds its label. The line below also adds it to the grid as a
                    // normal entry.
                    if ((!TextUtils.isEmpty(option)) && (option.equals("床"))) {
                        addPeizhiValue(new ReleasableEntry((String) option, (String) this.mPerValues.get(option)));
                    }
                    entries.add(new ReleasableEntry((String) option, (String) this.mPerValues.get(option)));
                }
                this.peizhi = new PeizhiAdapter(this.mActivity, entries);
                this.peizhiGallery.setAdapter(this.peizhi);
                this.peizhiGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                            int position, long id) {
                        // The selected state of the option text view is the per-cell selection
                        // flag that the count below reads.
                        TextView optionView = (TextView) itemView.findViewById(ViewIds.optionText);
                        // 得到相应TextView
                        ReleasableEntry entry = (ReleasableEntry) itemView.getTag(ViewIds.entryTag);
                        entry.getLabel();
                        // 得到传递值
                        int childCount = parent.getChildCount();
                        int selectedCount = 0;
                        for (int j = 0; j < childCount; j++) {
                            if (((TextView) ((LinearLayout) peizhiGallery.getChildAt(j)).findViewById(ViewIds.optionText)).isSelected())
                                selectedCount++;
                        }
                        if (optionView.isSelected()) {
                            if (selectedCount == childCount) {
                                allCheckBox.setSelected(false);
                            }
                            optionView.setSelected(false);

                            removePeizhiValue(entry);
                        } else {
                            if (selectedCount == childCount - 1) {
                                allCheckBox.setSelected(true);
                            }
                            optionView.setSelected(true);
                            addPeizhiValue(entry);
                        }
                    }
                });
                GridViewUtil.setGridViewHeight(this.peizhiGallery, 3);
                all_selected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the current child views are toggled visually, but the whole entries
                        // vector is added to or removed from datas.
                        int size = peizhiGallery.getChildCount();
                        if (allCheckBox.isSelected()) {
                            allCheckBox.setSelected(false);
                            for (int i = 0; i < size; i++) {
                                TextView tv = (TextView) ((LinearLayout) peizhiGallery.getChildAt(i)).findViewById(ViewIds.optionText);
                                tv.setSelected(false);

                            }
                            removeAllPeizhiValue(entries);
                        } else {
                            allCheckBox.setSelected(true);
                            for (int i = 0; i < size; i++) {
                                TextView tv = (TextView) ((LinearLayout) peizhiGallery.getChildAt(i)).findViewById(ViewIds.optionText);
                                tv.setSelected(true);

                            }
                            addAllPeizhiValue(entries);
                        }

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Putting by label replaces any entry with the same label. tag is then rebuilt from the whole
     * map.
     */
    final void addPeizhiValue(ReleasableEntry entry) {
        if (this.datas == null)
            this.datas = new HashMap();
        this.datas.put(entry.getLabel(), entry);
        getPeizhiValue(this.datas);
    }

    /**
     * Adds every entry in one pass and rebuilds tag once at the end.
     */
    final void addAllPeizhiValue(Vector entries) {
        if (this.datas == null) {
            this.datas = new HashMap();
        }
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            ReleasableEntry entry = (ReleasableEntry) iterator.next();
            this.datas.put(entry.getLabel(), entry);
        }
        getPeizhiValue(this.datas);
    }

    /**
     * Removing a label that is not present leaves the map unchanged. tag is still rebuilt.
     */
    final void removePeizhiValue(ReleasableEntry entry) {
        if (this.datas == null)
            this.datas = new HashMap();
        this.datas.remove(entry.getLabel());
        getPeizhiValue(this.datas);
    }

    final void removeAllPeizhiValue(Vector entries) {
        if (this.datas == null)
            this.datas = new HashMap();
        // tag is rebuilt after each removal, so its final value reflects datas once the last entry
        // has been removed.
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            ReleasableEntry entry = (ReleasableEntry) iterator.next();
            this.datas.remove(entry.getLabel());
            getPeizhiValue(this.datas);
        }
    }

    // 把选中的值拼成 ["a","b"] 形式的字符串存入tag
    private void getPeizhiValue(HashMap map) {
        // Builds the value from the labels of every entry in the map, in HashMap iteration order
        // rather than grid order. Example: labels a and b give ["a","b"], one label a gives ["a"],
        // and an empty map gives "", which makes checkData fail.
        StringBuilder builder = new StringBuilder();
        Vector values = null;
        for (String entryKey : (Set<String>) map.keySet()) {
            String label = ((ReleasableEntry) map.get(entryKey)).getLabel();
            if (values == null) {
                values = new Vector();
            }
            values.add(label);
        }
        if (values != null && values.size() > 0) {
            // A single value takes a shortcut but produces the same bracketed, quoted form as the
            // loop.
            if (values.size() == 1) {
                builder.append("[\"").append((String) values.get(0)).append("\"]");
            } else {
                builder.append("[");
                for (int i = 0; i < values.size(); i++) {
                    if (i != values.size() - 1) {
                        builder.append("\"").append((String) values.get(i)).append("\",");
                    } else {
                        builder.append("\"").append((String) values.get(i)).append("\"");
                    }
                }
                builder.append("]");
            }
        }
        this.tag = builder.toString();
    }

    @Override
    public boolean checkData(boolean inContainer) {
        // The field is valid as soon as at least one option is selected. Inside a container the
        // error is shown through the container helper and the inline text stays hidden.
        this.canBePost = (!TextUtils.isEmpty(this.tag));
        if (this.canBePost) {
            if (inContainer) {
                this.mErrorView.setVisibility(View.GONE);
                isHideContainerError(this.convertView);
            } else {
                this.mErrorView.setVisibility(View.GONE);
            }
        } else {
            if (inContainer) {
                this.mErrorView.setVisibility(View.GONE);
                isShowContainerError(this.convertView, this.tip);
            } else {
                this.mErrorView.setVisibility(View.VISIBLE);
                this.mErrorView.setText(this.tip);
            }
        }
        return this.canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap data) {
        // Data is added whenever the field is valid, whether it is required or optional.
        if (this.canBePost) {
            LinkedHashMap postValue = new LinkedHashMap();
            // The posted value is a nested map from key to tag, stored under the same key.
            postValue.put(this.key, this.tag);
            data.put(this.key, postValue);
        }
        return data;
    }

    @Override
    public void ininRecoveryData(HashMap recoveryData) {
        // value, as left after the superclass call, is split on commas. Every option whose key
        // equals one of the parts is marked and added to the selection. Example: value "A,B" with
        // keys A, B and C selects A and B, so tag lists their two labels.
        super.ininRecoveryData(recoveryData);
        if (!TextUtils.isEmpty(this.value)) {
            Vector entries = new Vector(this.mPerValues.size());
            for (Object key : mPerValues.keySet()) {
                ReleasableEntry entry = new ReleasableEntry((String) key, (String) mPerValues.get(key));
                String[] savedValues = this.value.split(",");
                for (String str : savedValues) {
                    if (TextUtils.equals((CharSequence) key, str)) {
                        entry.markReleased(true);
                        addPeizhiValue(entry);
                        break;
                    }
                }
                entries.add(entry);
            }
            // The rebuilt entries replace the adapter's contents, and the adapter is set again so
            // the grid redraws with the marked entries.
            this.peizhi.setContents(entries);
            this.peizhiGallery.setAdapter(this.peizhi);
        }
    }
}
