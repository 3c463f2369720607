/*
 * Shows the stored posts of one RSS subscription as a fixed list with no footer and no
 * pull-to-refresh. onCreate reads the subscription key from the intent, loads the cached item
 * list, and pairs each item with a post object read from its own file. Only items that resolve to
 * a post go into the adapter. A click goes to openPostAt, which chooses a detail screen by the
 * post's category and passes the post along by key. onResume redraws the rows whenever an adapter
 * exists, and listView, set in setupTitle, must be in place before onCreate builds the adapter.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.pullrefresh.RefreshMode;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.SubscribeItem;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.ui.PostListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssPostListActivity extends PostListBaseActivity {

    private GJCustomListView listView;
    private PostListAdapter rssAdapter;
    private RssSubscription subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableHardwareAcceleration();
        super.onCreate(savedInstanceState);

        // The do/while(false) body runs once. A break skips the adapter setup but still reaches
        // the mark-as-read step after the loop, while a return skips both.
        do {
            if (isFinishing()) {
                return;
            }

            Intent intent = getIntent();
            String extraSubscriber = intent.getStringExtra("extra_subscriber");
            if (extraSubscriber == null) {
                return;
            }

            subscriber = (RssSubscription) AppPrefs.get(extraSubscriber, true);

            // Loads page 1 of the cached items for this subscription's identifier. A null or empty
            // result takes the no-cache branch.
            List cachedPost = RssDataHelper.loadPosts(mContext, subscriber.identifier, 1);
            if (cachedPost != null && !cachedPost.isEmpty()) {
                // cache fetch ok
                showState(1);
            } else {
                // no cache
                showState(22);

                // Leaves the loop with no adapter set, so rssAdapter stays null; openPostAt then
                // throws on a click while onResume skips the refresh.
                break;
            }

            int cacheCount = cachedPost.size();
            ArrayList posts = new ArrayList();
            // Each item's action names its post file. Items whose file gives no post, or a post
            // with an empty puid, are left out, so the adapter can hold fewer rows than the cache:
            // three cached items with one unreadable file give a two-row list.
            for (int i = 0; i < cacheCount; i++) {
                SubscribeItem post = (SubscribeItem) cachedPost.get(i);
                Context context = mContext;
                String identifier = subscriber.identifier;
                String fileName = post.action;
                // 缓存的帖子保存在 rss/<订阅标识>/<文件名> 下
                String absolutePath = context.getDir("rss", Context.MODE_PRIVATE).getAbsolutePath();
                PostData2 postData = (PostData2) DisplayUtil.readObject(new File(absolutePath
                        + File.separator + identifier + File.separator + fileName).getAbsolutePath());
                if (postData != null && !TextUtils.isEmpty(postData.getPuid())) {
                    // The post is attached to its item so that openPostAt can read it back through
                    // getCallback.
                    post.setCallback(postData);
                    posts.add(post);
                } else {
                    String key = post.key;
                    RssDataHelper.hasIdentifier(key);
                }
            }

            rssAdapter = new PostListAdapter(this);
            rssAdapter.addItems(posts);
            listView.setAdapter(rssAdapter);
            // The list starts at the top with the footer hidden (8 is View.GONE) and
            // pull-to-refresh turned off, so the screen shows only what was cached.
            listView.setSelection(0);
            listView.setFooterVisibility(8);
            listPullView.setMode(RefreshMode.DISABLED);
        } while (false);

        // Reached on both the cached and the no-cache path, so the subscription is marked as read
        // whenever the intent names one.
        String identifier = subscriber.identifier;
        RssDataHelper.markAsRead(identifier, false);
    }

    @Override
    protected final void setupTitle() {
        super.setupTitle();
        // The base class's current list view is kept as the custom list type, so that view must be
        // a GJCustomListView or the cast fails.
        listView = (GJCustomListView) currentListView();
    }

    @Override
    public final void openPostAt(int position) {
        // Adapter positions do not count header rows, so the header count is subtracted first.
        // With one header, a click at position 3 reads adapter item 2.
        int realPosition = position - listView.getHeaderViewsCount();
        SubscribeItem item = (SubscribeItem) rssAdapter.getItem(realPosition);
        if (item != null) {
            PostData2 postData = item.getCallback();
            if (postData != null) {
                String puid = postData.getPuid();
                AppDataUtil.addSessionKey(puid);

                int categoryId = postData.getCategoryId();
                Intent intent;
                // Categories 2 and 3 open the jobs detail screen, and every other category opens
                // the general detail screen.
                if (categoryId == 2 || categoryId == 3) {
                    intent = new Intent(this, JobsPostDetailActivity.class);
                } else {
                    intent = new Intent(this, PostDetailActivity.class);
                }

                // The post is stored under a fresh key in AppDataUtil instead of being placed in
                // the intent. The detail screen receives only that key in extra_post.
                String extraKey = AppDataUtil.putWithNewKey(postData);
                intent.putExtra("extra_post", extraKey);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return from a detail screen. This is skipped when onCreate left no
        // adapter.
        if (rssAdapter != null) {
            rssAdapter.notifyDataSetChanged();
        }
    }

}
