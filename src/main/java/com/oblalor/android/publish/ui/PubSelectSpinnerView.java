/*
 * Single-choice field: tapping the text opens a dialog that lists the options built by initData.
 * Choosing an option shows its key, stores its label in tag and validates again. checkData needs
 * both visible text and a tag, and loadUserPostData posts tag under key only after a passing
 * check. ininRecoveryData restores both from a JSON string with "t" for the shown text and "v" for
 * the saved value. initData must supply the activity and the option map, because the click guard
 * checks mPerValues and createDialog uses mActivity and wrapperAdapter.
 */
package com.oblalor.android.publish.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.json.JSONObject;

public class PubSelectSpinnerView extends PubBaseView implements IPubView {

    private Activity mActivity;
    View convertView;
    private Context mContext;
    /**
     * A new dialog is built on each tap and kept here so the cancel button and the adapter's item
     * click can dismiss it.
     */
    Dialog mDialog;
    private TextView mErrorView;
    TextView onclickTextView;
    private ReadableSpinnerAdapter wrapperAdapter;


    public PubSelectSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        convertView = inflater.inflate(LayoutIds.pubSelectSpinnerView, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        this.mErrorView = ((TextView) convertView.findViewById(ViewIds.errorText));
        ((TextView) this.convertView.findViewById(ViewIds.labelText)).setText(this.lable);
        this.onclickTextView = ((TextView) this.convertView.findViewById(ViewIds.selectText));
        this.onclickTextView.setHint(this.hint);

        onclickTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dialog opens until initData has stored a non-null option map.
                if (PubSelectSpinnerView.this.mPerValues != null) {
                    mDialog = createDialog();
                    mDialog.show();
                }
            }
        });

    }

    /**
     * Each map key becomes an entry's key, which is shown in the list, and each value becomes its
     * label, which is posted. Order follows the LinkedHashMap's insertion order.
     */
    public void initData(LinkedHashMap perValues, Activity activity) {
        this.mPerValues = perValues;
        this.mActivity = activity;
        if (mPerValues != null) {
            Vector entries = new Vector();
            for (Iterator iterator = mPerValues.keySet().iterator(); iterator.hasNext(); ) {
                Object option = iterator.next();
                ReleasableEntry entry = new ReleasableEntry((String) option, (String) this.mPerValues.get(option));
                entries.add(entry);
            }
            this.wrapperAdapter = new ReadableSpinnerAdapter(this.mContext, entries);
        }
    }

    /**
     * Built fresh for every tap. The window feature is requested before setContentView because
     * Android rejects feature requests once content has been added.
     */
    final Dialog createDialog() {
        Dialog dialog = new Dialog(this.mActivity);
        Window window = dialog.getWindow();
        window.requestFeature(1);
        window.setBackgroundDrawableResource(17170445);
        dialog.setContentView(LayoutIds.listDialog);
        dialog.findViewById(ViewIds.dialogExtraView).setVisibility(View.GONE);
        window.getAttributes().width = -1;
        TextView cancelView = (TextView) dialog.findViewById(ViewIds.dialogCancelButton);
        cancelView.setText("取消");
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PubSelectSpinnerView.this.mDialog.dismiss();
            }
        });
        // Without a label the dialog drops its title bar instead of showing an empty title.
        if (this.lable != null) {
            ((TextView) dialog.findViewById(ViewIds.dialogTitleText)).setText(this.lable);
        } else {
            dialog.findViewById(ViewIds.dialogTitleBar).setVisibility(View.GONE);
        }
        ListView listView = (ListView) dialog.findViewById(ViewIds.dialogListView);
        listView.setAdapter(this.wrapperAdapter);
        // The adapter doubles as the click listener, so a choice updates this view directly.
        listView.setOnItemClickListener(this.wrapperAdapter);
        return dialog;
    }

    @Override
    public boolean checkData(boolean inContainer) {
        // Both the shown text and tag must be non-empty. Recovery sets them together, and so does
        // an item click that finds an entry.
        this.canBePost = ((!TextUtils.isEmpty(this.onclickTextView.getText())) && (!TextUtils.isEmpty(this.tag)));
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
        if (this.canBePost) {
            LinkedHashMap postValue = new LinkedHashMap();
            postValue.put(this.key, this.tag);
            data.put(this.key, postValue);
        }
        return data;
    }

    @Override
    public void ininRecoveryData(HashMap recoveryData) {
        // A missing key, a non-string value or bad JSON is caught and leaves both strings empty,
        // so nothing changes. Example: {"t":"Two rooms","v":"2"} shows "Two rooms" and sets tag to
        // "2".
        String text = "";
        String savedValue = "";
        try {
            JSONObject json = new JSONObject((String) recoveryData.get(this.key));
            text = json.optString("t", "");
            savedValue = json.optString("v", "");
        } catch (Exception e) {
        }
        // tag is only set when there is text to show, which keeps the two in step for checkData.
        if (!TextUtils.isEmpty(text)) {
            this.onclickTextView.setText(text.toString());
            this.tag = savedValue;
        }
    }

    /**
     * List adapter whose rows show each entry's key and carry the entry as the row tag, which
     * onItemClick reads back.
     */
    public class ReadableSpinnerAdapter extends ContentListAdapter implements AdapterView.OnItemClickListener {

        public ReadableSpinnerAdapter(Context context, Vector contents) {
            super(context, contents);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as is; only a null view inflates a new row.
            if (view == null) {
                view = this.mInflater.inflate(LayoutIds.spinnerItem, parent, false);
            }
            TextView textView = (TextView) view.findViewById(ViewIds.itemText);
            if (textView != null) {
                Object contents = this.mContent;
                if ((((Vector) contents).get(position) instanceof ReleasableEntry)) {
                    ReleasableEntry entry = (ReleasableEntry) ((Vector) contents).get(position);
                    if (entry != null) {
                        textView.setText(entry.getKey());
                        view.setTag(entry);
                    }
                }
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed first. A row without an entry leaves text and tag unchanged,
            // but validation still runs and updates the error display.
            PubSelectSpinnerView.this.mDialog.dismiss();
            ReleasableEntry entry = (ReleasableEntry) view.getTag();
            if (entry != null) {
                PubSelectSpinnerView.this.onclickTextView.setText(entry.getKey());
                PubSelectSpinnerView.this.tag = entry.getLabel();
            }
            PubSelectSpinnerView.this.checkData(PubSelectSpinnerView.this.isContainerChild(PubSelectSpinnerView.this.convertView));
        }
    }
}
