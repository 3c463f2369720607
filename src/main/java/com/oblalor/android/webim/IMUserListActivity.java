/*
 * Lists the signed-in user's conversations from TalkTable, each with its latest message from
 * TalkDao, sorted by ChatData's natural order. loadTalks runs on every onResume and whenever
 * WebimProvider notifies talkObserver, which first moves the reload onto the UI thread. The
 * observer is registered in onCreate and removed in onDestroy. Tapping a row clears its unread
 * count and opens IMChatRoomActivity with the talk handed over through AppPrefs. In edit mode, the
 * adapter's delete button removes the talk from storage first and then from the list.
 */
package com.oblalor.android.webim;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.store.TalkDao;
import com.oblalor.android.webim.store.TalkTable;
import com.oblalor.android.webim.store.WebimProvider;

import java.util.Collections;
import java.util.Vector;

/**
 * The signed-in user's conversations, newest first. Tapping one opens the chat room; in edit mode
 * each row offers delete.
 */
public class IMUserListActivity extends GJLifeActivity {

	/** Read by IMPostDataReceiver: no notification is posted while this list is on screen. */
	public static boolean visible = false;

	ChatListAdapter adapter;
	private ListView listView;
	private View emptyView;
	private TextView editButton;
	/**
	 * Read once in onCreate, then used for every query, unread reset and delete.
	 */
	String userId;

	/**
	 * The notification can arrive off the UI thread, so the reload is posted with runOnUiThread
	 * before it touches views.
	 */
	private final DataSetObserver talkObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadTalks();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This early return comes before any view, adapter or observer is set up.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.im_user_list);
		userId = ImLoginIdProvider.getUserId(this);
		((TextView) findViewById(ViewIds.titleText)).setText("我的消息");
		editButton = (TextView) findViewById(ViewIds.im_edit_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setEditMode(!adapter.isEditMode());
				// The label follows the new mode: 完成 while editing, 编辑 otherwise.
				editButton.setText(adapter.isEditMode() ? "完成" : "编辑");
			}
		});
		emptyView = findViewById(ViewIds.im_empty_view);
		listView = (ListView) findViewById(ViewIds.im_talk_list);
		adapter = new ChatListAdapter(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatData talk = (ChatData) v.getTag();
				if (talk != null) {
					String talkId = talk.getSessionId(IMUserListActivity.this);
					// The row is removed only after the store reports a successful delete, so a
					// failed delete leaves it on screen.
					if (TalkDao.deleteTalk(userId, talkId)) {
						adapter.removeMessage(talkId);
						showEmptyIfNeeded();
					}
				}
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = adapter.getItem(position);
				if (item instanceof ChatData) {
					ChatData talk = (ChatData) item;
					TalkDao.clearNewCount(IMUserListActivity.this, userId,
							talk.getSessionId(IMUserListActivity.this), -1);
					Intent intent = new Intent(IMUserListActivity.this, IMChatRoomActivity.class);
					intent.putExtra("im_data", AppPrefs.putWithNewKey(talk));
					startActivity(intent);
				}
			}
		});
		WebimProvider.getInstance().registerObserver(talkObserver);
	}

	final void loadTalks() {
		Vector talks = TalkTable.findTalksByUser(this, userId);
		// A null result empties the list instead of keeping stale rows.
		if (talks != null) {
			for (Object talk : talks) {
				((ChatData) talk).lastMessage = TalkDao.getLatestMessage(this, userId, ((ChatData) talk).getSessionId(this));
			}
			// Sorting requires ChatData to be Comparable, and it runs after each talk's latest
			// message has been attached.
			Collections.sort(talks);
			adapter.setContents(talks);
			adapter.notifyDataSetChanged();
		} else {
			adapter.removeAll();
		}
		showEmptyIfNeeded();
	}

	/**
	 * Switches between the list and the empty view; it runs after every load and every delete.
	 */
	final void showEmptyIfNeeded() {
		boolean empty = adapter.getCount() == 0;
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// visible is true only between onResume and onPause.
		visible = true;
		Intent cancel = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
		cancel.putExtra("isCancelNotification", true);
		sendBroadcast(cancel);
		loadTalks();
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops further reloads into a finished activity.
		WebimProvider.getInstance().unregisterObserver(talkObserver);
		super.onDestroy();
	}
}
