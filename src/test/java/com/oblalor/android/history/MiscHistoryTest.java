/*
 * Robolectric tests of the call history that CallRecord.saveRecord writes: CallHistoryActivity
 * lists, dials and deletes records, and HistoryActivity's fourth tab clears them all. Each record
 * is a file named by the post id in the app's "call_history" directory, and the tests check those
 * files directly. Posts come from the post helper, and confirm presses the right-hand button of
 * the dialog shown last.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.data.post.PostData2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recent history: the call records the app saves when a person phones a poster. */
@RunWith(RobolectricTestRunner.class)
public class MiscHistoryTest {

    @Before
    public void setUp() {
        // Each test gets its own lock object, not one left behind by an earlier test.
        GJApplication.lock = new Object();
    }

    private static PostData2 post(String id, String title) throws Exception {
        // The id doubles as the name of the record's file under "call_history", which the
        // assertions below check.
        PostData2 post = new PostData2(new JSONObject().put("id", id).put("title", title).put("price", "2000").put("person", "王先生"));
        // The phone number is stored with spaces so the tests can check that dialling strips them.
        post.putField("phone", "138 1234 5678");
        return post;
    }

    private static void confirm() {
        // dialogRightButton is the confirming button of the dialogs these tests open, and the
        // dialog shown last is the one the preceding tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightButton).performClick();
        Screens.await(() -> true);
    }

    @Test
    public void savedCallIsListedDialledAndDeleted() throws Exception {
        PostData2 post = post("1001", "两居室出租");
        CallRecord.saveRecord(RuntimeEnvironment.getApplication(), post);
        // The same post is saved twice. The list then shows one row marked "(2次)", so a repeat
        // save counts toward the existing record and adds no new row.
        CallRecord.saveRecord(RuntimeEnvironment.getApplication(), post);

        CallHistoryActivity activity = (CallHistoryActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), CallHistoryActivity.class));
        assertTrue(Screens.await(() -> ((ListView) activity.findViewById(R.id.listView)).getChildCount() == 1));
        View row = ((ListView) activity.findViewById(R.id.listView)).getChildAt(0);
        String shown = Screens.texts(row);
        assertTrue(shown, shown.contains("两居室出租") && shown.contains("(2次)"));

        // Tap the record's title: one number asks to confirm, then dials it without spaces.
        assertTrue(Screens.click(row, "两居室出租"));
        Screens.await(() -> true);
        // Screens.dialog gives the text of the open dialog, which names the number with its spaces
        // already removed.
        assertTrue(Screens.dialog().contains("13812345678"));
        confirm();
        Intent call = Screens.nextStarted();
        // Confirming starts ACTION_CALL straight away, with a tel: URI that holds the digits only.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());

        // Edit, tap the record and confirm: it is deleted and the empty view shows.
        activity.findViewById(R.id.actionButton).performClick();
        ((ListView) activity.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.call_history_item_layout).performClick();
        // Lets the delete dialog show before confirm looks it up.
        Screens.await(() -> true);
        confirm();
        // Confirming removes the record's file, the one named by post id 1001.
        assertFalse(new File(activity.getDir("call_history", 0), "1001").exists());
        // With no records left, the empty layout replaces the list layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listLayout).getVisibility());
    }

    @Test
    public void historyCallTabClearsAllRecords() throws Exception {
        // Two call records are saved so that the call tab has something to clear.
        CallRecord.saveRecord(RuntimeEnvironment.getApplication(), post("2001", "单间出租"));
        CallRecord.saveRecord(RuntimeEnvironment.getApplication(), post("2002", "三居室出售"));

        PostData2 viewed = post("3001", "招聘销售代表");
        viewed.putField("puid", "3001");
        viewed.putField("CategoryId", "2");
        viewed.putField("major_category", "1");
        // A viewed post is saved under "browsehistory" so the browse tab, which HistoryActivity
        // opens first, has a row to show.
        viewed.saveHistory(RuntimeEnvironment.getApplication(), "browsehistory");

        // The browse tab opens first and lists the post viewed.
        HistoryActivity activity = (HistoryActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class));
        // Waits until the fragment's view exists, because its texts can only be read after that.
        assertTrue(Screens.await(() -> activity.browseFragment.getView() != null
                && Screens.texts(activity.browseFragment.getView()).contains("招聘销售代表")));
        // The clear button shows while the open tab has history.
        assertEquals(View.VISIBLE, activity.clearView.getVisibility());

        View page = activity.getWindow().getDecorView();
        // The four tab labels appear in this order, so the call tab is the fourth one, index 3.
        assertTrue(Screens.texts(page), Screens.texts(page).contains("[浏览历史][筛选历史][搜索历史][拨打历史]"));
        assertTrue(Screens.click(page, "拨打历史"));
        // Switching tabs sets currentTab to 3 and creates the call fragment's view.
        assertTrue(Screens.await(() -> activity.callFragment.getView() != null && activity.currentTab == 3));
        assertTrue(activity.findViewById(R.id.tabCall).isSelected() && !activity.findViewById(R.id.tabBrowse).isSelected());
        assertTrue(activity.callFragment.hasRecords());
        assertEquals(View.VISIBLE, activity.clearView.getVisibility());

        // The clear button asks for confirmation with a dialog before anything is removed.
        activity.clearView.performClick();
        Screens.await(() -> true);
        assertTrue(Screens.dialog().contains("确认清除拨打历史信息"));
        confirm();
        // After confirming, the "call_history" directory holds no record files.
        assertEquals(0, activity.getDir("call_history", 0).list().length);
        assertFalse(activity.callFragment.hasRecords());
        // With no records, the clear button is hidden on the call tab.
        assertEquals(View.GONE, activity.clearView.getVisibility());

        // A landline without a dash after the area code is a number the tab may dial.
        assertTrue(HistoryActivity.isPhoneNumber("01012345678"));
        // Five digits are not accepted as a phone number.
        assertFalse(HistoryActivity.isPhoneNumber("12345"));
    }

    /** The per-record delete dialog deletes the record it was opened for, not the row selected last. */
    @Test
    public void recordDialogDeletesItsOwnRecord() throws Exception {
        CallRecord.saveRecord(RuntimeEnvironment.getApplication(), post("1001", "两居室出租"));
        // Puts at least 10 ms between the two saves, so any time taken at each save differs
        // between them.
        Thread.sleep(10);
        CallRecord.saveRecord(RuntimeEnvironment.getApplication(), post("1002", "单间出租"));
        CallHistoryActivity activity = (CallHistoryActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), CallHistoryActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Both records are listed before the dialog is opened.
        assertTrue(Screens.await(() -> list.getChildCount() == 2));

        // The dialog is opened directly with a listener bound to id 1001, so the record to delete
        // comes from the listener and not from a selected row.
        activity.showConfirmDialog("确认删除", new DeleteClickListener(activity, "1001"));
        Screens.await(() -> true);
        confirm();
        // Only the file of 1001 is removed, and the file of 1002 stays.
        assertFalse(new File(activity.getDir("call_history", 0), "1001").exists());
        assertTrue(new File(activity.getDir("call_history", 0), "1002").exists());
        assertTrue(Screens.await(() -> list.getChildCount() == 1));
        // The remaining row is the other post, and the deleted title is gone from the list.
        assertTrue(Screens.texts(list), Screens.texts(list).contains("单间出租") && !Screens.texts(list).contains("两居室出租"));
    }
}
