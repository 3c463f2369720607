/*
 * Shows the stored call history in a list and dials numbers from it. onResume starts a
 * LoadRecordsThread on every resume; loadHistory reads the private call_history directory and
 * keeps the newest MAX_RECORD_COUNT records, and showList displays them. selectedIndex and
 * currentItem hold the current selection for the call and delete paths. A call goes through
 * callSelectedRecord, then a phone-choice or confirm dialog, then callNumber, which saves the
 * record before dialing. Deleting one record or clearing all changes the directory, records and
 * the adapter together, and updateEmptyState then switches between the list and empty views.
 */
package com.oblalor.android.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusListener;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class CallHistoryActivity extends GJLifeActivity {

    /**
     * Upper bound on kept records; loadHistory deletes the files of any records sorted past this
     * count.
     */
    final static int MAX_RECORD_COUNT = 50;

    private ListView callListView;
    private LinearLayout emptyLayout;
    private LinearLayout listLayout;
    private LinearLayout resultLayout;
    private LinearLayout loadingLayout;
    private TextView titleView;
    private TextView clearView;
    private TextView editView;
    CallHistoryAdapter adapter;
    Vector records, recordsBackup;
    /**
     * Position in records of the row being acted on; callSelectedRecord and deleteSelected index
     * records with it directly, so it must be set to a valid index first.
     */
    int selectedIndex;
    /**
     * Post whose phone numbers are dialed and which callNumber saves as a record;
     * callSelectedRecord takes its single number from here, not from the selected record.
     */
    PostData2 currentItem;
    StatusListener statusListener;
    Handler handler;
    Context appContext;
    private View.OnClickListener clickListener;

    /**
     * The listeners and handler are built here with a reference to this activity, so they exist
     * before onCreate attaches them to views.
     */
    public CallHistoryActivity() {
        statusListener = new RecordStatusListener(this);
        handler = new CallHistoryHandler(this);
        clickListener = new ItemActionListener(this);
    }

    /**
     * Saves currentItem as a call record, swaps the dial marker for its replacement text, then
     * either shows an invalid-number toast or starts a CALL intent with a tel: URI. Exceptions
     * from starting the call are printed and otherwise ignored.
     */
    static void callNumber(CallHistoryActivity activity, String number) {
        // The record is saved before validation, so an invalid number still leaves a history
        // entry.
        CallRecord.saveRecord(activity.appContext, activity.currentItem);
        String marker = activity.getString(StringIds.dialMarker);
        // Presence of the marker is checked before the replacement, because afterwards the number
        // no longer contains it.
        boolean hasMarker = number.contains(marker);
        if (hasMarker) {
            number = number.replace(marker, activity.getString(StringIds.dialMarkerReplacement));
        }
        try {
            // numbers containing the marker are dialed without format validation
            if (!hasMarker
                    && !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                    .matcher(number).matches()) {
                // Reached when an unmarked number fits none of the pattern's alternatives;
                // 13812345678 and 010-62345678 both fit, so neither gets here.
                activity.toast(activity.getString(StringIds.invalidPhoneNumber));
            } else {
                Uri uri = Uri.parse("tel:" + number);
                // Request code 0; onActivityResult takes no action on the result.
                activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the phone count of the selected record's post: several rebuild and show the
     * choice dialog, one asks for confirmation before dialing, none shows a toast. Nothing happens
     * when the record or its info is null.
     */
    static void callSelectedRecord(CallHistoryActivity activity) {
        CallRecord record = (CallRecord) activity.records.elementAt(activity.selectedIndex);
        if (record != null && record.info != null) {
            if (record.info.getPhones().length > 1) {
                // Removing the cached dialog first makes onCreateDialog run again, so the list
                // shows the current item's numbers, not those of an earlier selection.
                activity.removeDialog(4664);
                activity.showDialog(4664);
            } else if (record.info.getPhones().length == 1) {
                // Spaces are removed so the confirm text and the dialed string are the same digits
                // callNumber validates.
                String number = activity.currentItem.getPhones()[0].replaceAll(" ", "");
                activity.showConfirmDialog(activity.getString(StringIds.callConfirmTitle), number,
                        new ConfirmCallListener(activity, number), new CancelClickListener(activity));
            } else if (record.info.getPhones().length == 0) {
                activity.toast("没有留电话号码");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any view lookup, leaving the view fields null, when the base class
        // reports the application stopped unexpectedly.
        if (mApplicationStopedUnexpectedly)
            return;

        GJApplication.getErrorReporter().recordUserTrace(520);
        appContext = getApplicationContext();
        setContentView(LayoutIds.callHistoryActivity);
        titleView = (TextView) findViewById(ViewIds.titleText);
        titleView.setText("拨打记录");
        clearView = (TextView) findViewById(ViewIds.clearButton);
        clearView.setText("清空");
        clearView.setVisibility(View.GONE);
        editView = (TextView) findViewById(ViewIds.actionButton);
        editView.setText("编辑");
        editView.setVisibility(View.VISIBLE);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);
        loadingLayout.setClickable(true);
        resultLayout = (LinearLayout) findViewById(ViewIds.resultLayout);
        resultLayout.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(ViewIds.emptyLayout);
        listLayout = (LinearLayout) findViewById(ViewIds.listLayout);
        callListView = (ListView) findViewById(ViewIds.listView);
        // The adapter receives clickListener; it is set on the list view only when showList finds
        // records.
        adapter = new CallHistoryAdapter(appContext, clickListener);
        clearView.setOnClickListener(new ClearCallHistoryListener(this));
        editView.setOnClickListener(new EditButtonListener(this));
        callListView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading layout stays visible until the records reloaded on the new thread are shown.
        loadingLayout.setVisibility(View.VISIBLE);
        new LoadRecordsThread(this).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Dialog 4664 is a list of currentItem's phone numbers, each choice handled by
            // PhoneChoiceListener.
            case 4664:
                String[] phones = currentItem.getPhones();
                // Spaces are stripped inside the array returned by getPhones before it is shown
                // and passed to the listener.
                for (int i = 0; i < phones.length; i++) {
                    phones[i] = phones[i].replaceAll(" ", "");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StringIds.choosePhoneTitle);
                builder.setItems(phones, new PhoneChoiceListener(this, phones, 0));
                dialog = builder.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Collects the post of each non-null record and starts an ActivityRecordUploadThread with
     * them; the thread starts even for an empty list, but not when records is null.
     */
    protected final void syncRecords() {
        Vector records = this.records;
        Vector itemList = new Vector(0);
        if (records != null) {
            for (Iterator iterator = records.iterator(); iterator.hasNext();) {
                CallRecord callRecord = (CallRecord) iterator.next();
                if (callRecord != null) {
                    itemList.add(callRecord.info);
                }
            }
            new ActivityRecordUploadThread(this, itemList).start();
        }
    }

    public final void showList() {
        resultLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (records == null || records.isEmpty()) {
            // The edit button is hidden for an empty history; the non-empty branch does not make
            // it visible again.
            editView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setItems(records);
            callListView.setAdapter(adapter);
            callListView.refreshDrawableState();
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        updateEditButton();
    }

    /**
     * Loads each name in the call_history directory through CallRecord.loadRecord, skips null
     * results and sorts by CallRecord's own ordering. Returns null, not an empty vector, when the
     * directory is missing or has no entries.
     */
    public final Vector loadHistory() {
        String[] records;
        File dir = getDir("call_history", android.content.Context.MODE_PRIVATE);
        if (dir.exists() && (records = dir.list()) != null && records.length > 0) {
            Vector res = new Vector(records.length);
            CallRecord theRecord;
            for (int i = records.length - 1; i >= 0; i--) {
                theRecord = CallRecord.loadRecord(records[i]);
                if (theRecord != null) {
                    res.add(theRecord);
                }
            }
            Collections.sort(res);
            int size = res.size();
            // Records past the limit are removed from the end of the sorted vector and their files
            // deleted; with 53 records the loop removes indices 52, 51 and 50, leaving 50.
            if (size > MAX_RECORD_COUNT) {
                for (size -= 1; size >= MAX_RECORD_COUNT; size--) {
                    theRecord = (CallRecord) res.elementAt(size);
                    res.remove(size);
                    if (theRecord != null) {
                        CallRecord.deleteRecord(appContext, theRecord.info.getId());
                    }

                }
            }
            return res;
        }
        return null;
    }

    /**
     * Empties the adapter and records, deletes every file in call_history and updates the empty
     * state. Returns true only when the deletion loop ends without throwing; on any exception it
     * returns false, with the in-memory lists already cleared.
     */
    public final boolean clearAll() {
        adapter.removeAll();
        records.clear();
        callListView.refreshDrawableState();
        boolean ret = false;
        File dir = getDir("call_history", android.content.Context.MODE_PRIVATE);
        try {
            // If listFiles returns null the loop throws inside the try, so the method returns
            // false.
            for (File file : dir.listFiles()) {

                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            ret = true;
        } catch (Exception e) {
        }
        updateEmptyState();
        return ret;
    }

    public final void updateEditButton() {
        // Only the label follows the adapter's editable flag; visibility is set by showList and
        // updateEmptyState.
        boolean visible = adapter.isEditable();
        if (visible) {
            editView.setText(StringIds.finishEdit);
        } else {
            editView.setText("编辑");
        }
    }

    public final void updateEmptyState() {
        // An empty or null history also leaves edit mode and hides the edit button.
        if (records == null || records.isEmpty() || records.size() == 0) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            adapter.setEditable(false);
            updateEditButton();
        } else {
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void toast(String message) {
        AppDataUtil.showToast(appContext, message);
    }

    /**
     * Deletes the stored file of the selected record, then removes it from records and from the
     * adapter at the same index. Nothing changes when the record or its info is null.
     */
    public final void deleteSelected() {
        CallRecord cr = (CallRecord) records.elementAt(selectedIndex);
        if (cr != null && cr.info != null) {
            CallRecord.deleteRecord(appContext, cr.info.getId());
            toast("删除成功");
            // records is shortened before updateEmptyState so the empty check sees the new size.
            records.remove(selectedIndex);
            updateEmptyState();
            adapter.removeItem(selectedIndex);
            return;
        }
    }

    public final void confirmClear() {
        showConfirmDialog(getString(StringIds.confirmClearMessage), new ConfirmClickListener(this));
    }


}
