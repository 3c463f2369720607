/*
 * Robolectric tests of the chat room and the conversation list against the StandIn backend, with
 * the user signed in by setUp. openChat hands a post to IMChatRoomActivity through an AppDataUtil
 * key, the way the post page does. serviceList and serviceListContains read what the chat service
 * holds for the user, and answer makes the poster reply through that service. Each test sends from
 * the room, awaits the message both on screen and on the server, and then opens a screen again to
 * check what was kept.
 */
package com.oblalor.android.webim;

import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a poster: a message goes to the stand-in's chat service and stays in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class MiscWebimTest {

    /**
     * Started fresh for every test; the chat service that serviceList and answer call lives at its
     * baseUrl().
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        server = StandIn.start();
        Screens.serve(UserStatusService.class);
        // true here is the value that signIn(false) passes in ImBroadcastTest, so the login holds
        // back the open-socket broadcast; the third test still awaits a connected socket, which
        // comes only after it sends from the room.
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                request -> LoginHelper.handleLoginResponse(request, null, true, ok -> { }));
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(RuntimeEnvironment.getApplication())));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The chat room as the post detail page opens it. */
    private IMChatRoomActivity openChat(String puid) throws Exception {
        // The post is built from the server store's JSON for the puid, so the room sees the same
        // fields the server has.
        PostData2 post = new PostData2(new JSONObject(server.store.post(puid)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatRoomActivity.class);
        // The PostData2 is not put into the Intent: it is kept in AppDataUtil under a new key, and
        // only that key travels as post_entity.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, post);
        intent.putExtra("post_entity", key);
        IMChatRoomActivity activity = (IMChatRoomActivity) Screens.open(intent);
        // Waits for the room to set up its messageAdapter; the result is not asserted here, so
        // callers read the adapter or the list themselves.
        Screens.await(() -> activity.messageAdapter != null);
        return activity;
    }

    private String serviceList() throws Exception {
        // getlist is POSTed with the user id in the query and no body; the whole reply is returned
        // as text for callers to search.
        URL url = new URL(server.baseUrl() + "/index.php?action=getlist&userid=" + LoginHelper.getLoginId());
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void sentMessageReachesTheChatServiceAndTheList() throws Exception {
        IMChatRoomActivity activity = openChat("5100001");
        ListView messages = (ListView) activity.findViewById(R.id.message_list);
        activity.inputEdit.setText("你好，还招人吗？");
        // A click on function_layout sends what inputEdit holds.
        activity.findViewById(R.id.function_layout).performClick();
        assertTrue(Screens.await(() -> Screens.texts(messages).contains("你好，还招人吗？")));
        // The server is checked as well, since the message showing in the room's list does not
        // prove the chat service has it.
        assertTrue(Screens.await(() -> serviceListContains("你好，还招人吗？")));
    }

    @Test
    public void reopenedChatContinuesTheConversation() throws Exception {
        IMChatRoomActivity first = openChat("5100002");
        first.inputEdit.setText("");
        first.findViewById(R.id.function_layout).performClick();
        Screens.await(() -> true);
        // The click with empty input left the adapter empty, so a blank text adds no message to
        // the room.
        assertTrue(first.messageAdapter.getCount() == 0);
        first.inputEdit.setText("周末可以面试吗");
        first.findViewById(R.id.function_layout).performClick();
        assertTrue(Screens.await(() -> serviceListContains("周末可以面试吗")));
        // The room keeps the message once the chat service has answered.
        assertTrue(Screens.await(() -> com.oblalor.android.webim.store.TalkDao.getMessages(first, first.currentUserId, first.chatKey) != null));
        String talkId = first.chatData.talk.id;

        // Opening the same post again finds the saved conversation with its message.
        IMChatRoomActivity second = openChat("5100002");
        // The same talk id shows that the second room found the saved talk for the post instead of
        // starting a new one.
        assertTrue(talkId.equals(second.chatData.talk.id));
        ListView messages = (ListView) second.findViewById(R.id.message_list);
        assertTrue(Screens.await(() -> Screens.texts(messages).contains("周末可以面试吗")));

        // The conversation list shows it.
        IMUserListActivity list = (IMUserListActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), IMUserListActivity.class));
        ListView talks = (ListView) list.findViewById(R.id.im_talk_list);
        assertTrue(Screens.await(() -> Screens.texts(talks).contains("周末可以面试吗")));
    }

    /** The poster of the post answers the signed-in user through the chat service. */
    private void answer(String postKey, String text) throws Exception {
        // Unlike the room's own messages, this one goes out under the fixed sender id u1; only the
        // post key ties it to the talk, and no sysMsgType is sent.
        String data = "{\"toUser\":{\"id\":\"" + LoginHelper.getLoginId() + "\"},\"post\":{\"id\":\"" + postKey
                + "\"},\"msg\":{\"content\":\"" + text + "\"}}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(("action=sendmsg&userid=u1&data=" + java.net.URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply sends the request and waits for it to finish; the status is not
        // checked.
        c.getInputStream().close();
    }

    @Test
    public void thePostersAnswersReachTheConversationListAndTheOpenRoom() throws Exception {
        // The static keeps whatever earlier tests left in it, so it is set before any screen
        // opens.
        IMUserListActivity.visible = false;
        // a classifieds post's page, opened by puid and category as a recommended post is, opens its chat
        Intent page = new Intent(RuntimeEnvironment.getApplication(), com.oblalor.android.control.PostContentActivity.class)
                .putExtra("extra_from", 38).putExtra("catagroyId", 14).putExtra("puid", "5100034");
        android.app.Activity post = Screens.open(page);
        // The post's title has to be on screen before the chat button is tapped, so the page has
        // loaded the post first.
        assertTrue(Screens.await(() -> Screens.texts(post.getWindow().getDecorView()).contains("[九成新智能手机 出售]")));
        post.findViewById(com.oblalor.android.ViewIds.smsButton).performClick();
        // The room is built from the Intent the post page started, through Robolectric's
        // controller, so the test can pause, stop and destroy it itself later.
        org.robolectric.android.controller.ActivityController<IMChatRoomActivity> first =
                org.robolectric.Robolectric.buildActivity(IMChatRoomActivity.class, Screens.nextStarted()).setup();
        first.get().inputEdit.setText("手机还在吗？");
        first.get().findViewById(R.id.function_layout).performClick();
        assertTrue(Screens.await(() -> serviceListContains("手机还在吗？")));
        // The socket is awaited only after the first send, so the answers below can come in over
        // it.
        assertTrue(Screens.await(() -> SocketManager.getInstance().isConnected() && server.chat.isOnline(LoginHelper.getLoginId())));
        // The post key the room used is kept, so answer() addresses this same talk.
        String key = first.get().chatData.post.id;
        // The room goes through its whole teardown, so the first answer arrives with no room open.
        first.pause().stop().destroy();

        // an answer while the room is closed and the conversation list open: its row shows it at once, under its post, with its count
        IMUserListActivity list = (IMUserListActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), IMUserListActivity.class));
        ListView talks = (ListView) list.findViewById(R.id.im_talk_list);
        assertTrue(Screens.await(() -> Screens.texts(talks).contains("[手机还在吗？]")));
        answer(key, "还在的");
        // [1] is the row's count for the one answer not yet read.
        assertTrue(Screens.await(() -> Screens.texts(talks).contains("[还在的]") && Screens.texts(talks).contains("[1]")));
        // Still one row: the answer joined the talk that the room started.
        assertEquals(1, talks.getCount());
        assertTrue(Screens.texts(talks), Screens.texts(talks).contains("九成新智能手机 出售]"));

        // it opens that room, which shows the answer; two more answers come into the open room
        assertTrue(Screens.clickItem(talks, "陈老师"));
        // Opened from the Intent the list started, so the room gets the same extras that a tap
        // gives.
        IMChatRoomActivity room = (IMChatRoomActivity) Screens.open(Screens.nextStarted());
        ListView messages = (ListView) room.findViewById(R.id.message_list);
        assertTrue(Screens.await(() -> Screens.texts(messages).contains("[还在的]")));
        answer(key, "今天可以看货");
        answer(key, "明天也行");
        // Both later answers must show in the open room itself, not only in the stored talk.
        assertTrue(Screens.await(() -> Screens.texts(messages).contains("[今天可以看货]") && Screens.texts(messages).contains("[明天也行]")));
    }

    private boolean serviceListContains(String text) {
        // A failure to reach or read the service counts as "not there yet", so Screens.await keeps
        // trying instead of the test failing at once.
        try {
            return serviceList().contains(text);
        } catch (Exception e) {
            return false;
        }
    }
}
