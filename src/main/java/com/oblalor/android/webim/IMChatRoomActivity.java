/*
 * Runs one chat conversation between the logged-in user and the owner of a post. The screen opens
 * either from a saved ChatData or from a post, in which case a chat is found in TalkTable or built
 * new. Local history comes from TalkDao, incoming messages arrive through a registered broadcast
 * receiver, and outgoing text goes through SocketManager. The post summary comes from a static
 * cache or is fetched over the network by splitting the chat's post id. The listener objects
 * created in the field initializers all hold this activity and call back into its package-visible
 * fields and static helpers.
 */
package com.oblalor.android.webim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ArrayIds;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusItem;
import com.oblalor.android.data.status.StatusManager;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.ui.KeyboardListener;
import com.oblalor.android.lib.ui.ResizeLayout;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;
import com.oblalor.android.webim.model.ChatPostInfo;
import com.oblalor.android.webim.model.ChatSession;
import com.oblalor.android.webim.model.ChatUser;
import com.oblalor.android.webim.store.TalkDao;
import com.oblalor.android.webim.store.TalkTable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class IMChatRoomActivity extends GJLifeActivity {

    /**
     * Shared by every instance of this activity and keyed by the post key from buildKey, so a post
     * loaded once is reused when a chat about it is reopened.
     */
    public static Hashtable postEntityCache = new Hashtable();

    EditText inputEdit;

    private ResizeLayout resizeLayout;

    private LinearLayout postLayout;

    private ImageView onlineIcon;

    private TextView titleText;

    private TextView nameText;

    private TextView postAtText;

    private TextView priceText;

    private TextView descText;

    ListView messageList;

    protected ChatMessageAdapter messageAdapter;

    LinearLayout moreToggleLayout;

    LinearLayout optionPanel;

    private ListView optionList;

    StringListAdapter optionAdapter;

    private LinearLayout functionLayout;

    ImageView avatarImage;

    private RelativeLayout contentLayout;

    /** 会话信息 */
    ChatData chatData;

    /**
     * Send envelope built from chatData on the first outgoing message and then reused, with only
     * its message list replaced on each send; onNewIntent sets it back to null so a new chat
     * builds a new one.
     */
    ChatData pendingChatData;

    /**
     * True when the peer id is "0"; such a chat hides the option panel and the input area.
     */
    boolean isSelfChat;

    /** 会话是否正在创建 */
    boolean isChatCreating = false;

    /** 当前会话的ID */
    String chatKey = "";

    /** 当前登录用户ID */
    String currentUserId;

    Context appContext;

    /**
     * Holds the result of bindService so that onDestroy unbinds only when the bind succeeded.
     */
    boolean isServiceBound = false;

    /**
     * Set when the user taps the post before its data has arrived, while the progress dialog is
     * showing.
     */
    boolean isPostLoadPending = false;

    /**
     * Guards loadPostFromChatData so that only one post request is in flight at a time.
     */
    boolean isPostLoading = false;

    /**
     * 是否活动已销毁
     */
    boolean isDestroyed = false;

    UserStatusService userStatusService;

    /**
     * 接收新消息与用户状态变化
     */
    private WebImBroadcastReceiver statusReceiver;

    /** 帖子信息 */
    PostData2 postEntity;

    /**
     * Each of these helper objects is given this activity and reaches back into its fields, which
     * is why so many fields are package-visible.
     */
    private ServiceConnection serviceConnection = new ChatServiceConnection(this);

    Handler handler = new ChatMessageHandler(this);

    KeyboardListener resizeListener = new KeyboardVisibilityListener(this);

    CompletionListener chatListener = new SendResultListener(this);

    private ImageLoadCallback dataListener = new ChatImageLoadCallback(this);

    /**
     * Static entry point for helper classes, so they can reach the private visibility rule, which
     * forces the panel to stay hidden in a self chat.
     */
    static void applyOptionPanelVisibility(IMChatRoomActivity activity, int visibility) {
        activity.setOptionPanelVisibility(visibility);
    }

    /**
     * 显示缓存中的头像，没有则隐藏
     */
    static void showAvatar(IMChatRoomActivity activity, ImageTask request) {
        // Reads only what ImageManager already holds for the request and starts no load; when
        // nothing is cached, the avatar is removed from the layout with GONE.
        Bitmap bitmap = ImageManager.getInstance().getBitmap(request);
        if (bitmap != null) {
            activity.avatarImage.setImageBitmap(bitmap);
            activity.avatarImage.setVisibility(View.VISIBLE);
        } else {
            activity.avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * 收到属于当前会话的消息时加入列表并保存
     */
    static void onMessageReceived(IMChatRoomActivity activity, ChatData data) {
        // Drops data that belongs to another chat or carries no messages. Only the first message
        // is used; it is appended, scrolled into view, and saved under the chat's session id.
        if (data != null && data.equals(activity.chatData) && data.messages != null && data.messages.size() > 0) {
            ChatMessage message = (ChatMessage) data.messages.get(0);
            activity.messageAdapter.addMessage(message);
            activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
            TalkDao.saveMsg(activity.currentUserId,
                    data.getSessionId(activity.appContext), message);
        }
    }

    /**
     * 显示并发送一条文字消息
     */
    static void sendTextMessage(IMChatRoomActivity activity, String text) {
        // Shows the message in the list at once, before it is sent, so the user sees it without
        // waiting for the socket.
        ChatMessage message = new ChatMessage();
        // The id is set to -1 here; this value is what the new message carries until something
        // else changes it.
        message.id = -1L;
        message.fromUserId = activity.currentUserId;
        message.content = text;
        // The timestamp is kept in seconds, for example 1700000000123 ms becomes 1700000000.
        message.updateTime = System.currentTimeMillis() / 1000L;
        activity.messageAdapter.addMessage(message);
        activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
        // Built only once per chat. It copies just the ids and the session fields from chatData
        // rather than the whole object.
        if (activity.pendingChatData == null) {
            activity.pendingChatData = new ChatData();
            ChatUser self = new ChatUser();
            self.id = activity.currentUserId;
            ChatUser peerUser = new ChatUser();
            peerUser.id = activity.chatData.getPeerId(activity.appContext);
            ChatPostInfo postInfo = new ChatPostInfo();
            postInfo.id = activity.chatData.post.id;
            ChatSession session = new ChatSession();
            // A chat without a talk record falls back to channel 0 and leaves the session ids
            // unset.
            if (activity.chatData.talk != null) {
                session.fromTalkId = activity.chatData.talk.fromTalkId;
                session.toTalkId = activity.chatData.talk.toTalkId;
                session.id = activity.chatData.talk.id;
                session.channel = activity.chatData.talk.channel;
            } else {
                session.channel = 0;
            }
            activity.pendingChatData.fromUser = self;
            activity.pendingChatData.toUser = peerUser;
            activity.pendingChatData.post = postInfo;
            activity.pendingChatData.talk = session;
        }
        // Every send replaces the message list, so the envelope carries exactly one message, the
        // new one.
        Vector messages = new Vector();
        messages.add(message);
        activity.pendingChatData.messages = messages;
        ChatData sendData = activity.pendingChatData;
        // Records the outgoing message as the chat's last message before the socket call, whatever
        // the send result turns out to be.
        activity.chatData.lastMessage = message;
        if (sendData != null) {
            SocketManager.getInstance().sendMessage(activity.appContext, activity.chatData,
                    sendData.toJson(), activity.chatListener);
        }
    }

    /**
     * Resets the post-loading guard and returns false in every case.
     */
    static boolean clearPostLoading(IMChatRoomActivity activity, boolean loading) {
        activity.isPostLoading = false;
        return false;
    }

    /**
     * Resets the chat-creating flag and returns false in every case.
     */
    static boolean clearChatCreating(IMChatRoomActivity activity, boolean creating) {
        activity.isChatCreating = false;
        return false;
    }

    /**
     * Lets every caller change the panel's visibility while still keeping it hidden in a self
     * chat.
     */
    private void setOptionPanelVisibility(int visibility) {
        if (isSelfChat) {
            optionPanel.setVisibility(View.GONE);
        } else {
            optionPanel.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops here when the superclass reports that the application stopped unexpectedly, so
        // nothing is bound or registered.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        appContext = this.getApplicationContext();
        currentUserId = ImLoginIdProvider.getLoginId(appContext);
        setContentView(LayoutIds.im_chat_room);
        Intent intent = getIntent();

        // 当前会话相关恢复
        String imkey = intent.getStringExtra("im_data");
        if (!TextUtils.isEmpty(imkey)) {
            // The extra is a key into AppPrefs rather than the object itself; the second argument
            // is passed as true on each read here.
            chatData = (ChatData) AppPrefs.get(imkey, true);
        }
        // Without saved chat data, the chat has to be derived from a post handed over under the
        // "post_entity" key.
        if (this.chatData == null) {
            String postKey = intent.getStringExtra("post_entity");
            if (!TextUtils.isEmpty(postKey)) {
                postEntity = (PostData2) AppPrefs.get(postKey, true);

                if (this.postEntity != null) {
                    // Caches the post before the chat is built, so a later reopen of the same chat
                    // finds it without a request.
                    cachePostEntity(postEntity.buildKey(appContext), postEntity);
                    // prepare to restore chat from postdetail page
                    this.openChatForPost(postEntity);
                }
            }
        } else {
            // 查找已缓存的帖子，没有则重新获取
            String postId = chatData.post.id;
            PostData2 post = null;
            // Looks up the cache by the chat's post id, which matches the buildKey value used when
            // the entry was stored.
            if (postEntityCache.containsKey(postId)) {
                post = (PostData2) postEntityCache.get(postId);
            }
            // On a cache miss the post is requested over the network, and this method returns
            // before the reply arrives.
            if (post == null) {
                loadPostFromChatData();
            } else {
                postEntity = post;
            }

        }

        if (this.chatData != null) {
            // The session id becomes both this screen's chatKey and the value stored in
            // ImLoginIdProvider.loginId, which onDestroy clears again.
            chatKey = chatData.getSessionId(appContext);
            ImLoginIdProvider.loginId = chatKey;
            isSelfChat = "0".equals(chatData.getPeerId(appContext));
            // Binds to the status service and listens for the received-message action and the
            // user-status-change action, but only once a chat exists.
            isServiceBound = bindService(new Intent(this, UserStatusService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
            statusReceiver = new com.oblalor.android.webim.WebImBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.webImRecvMsgAction);
            filter.addAction("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
            registerReceiver(statusReceiver, filter);
            // Queues message 4097 on the ChatMessageHandler instead of doing that work here in
            // onCreate.
            this.handler.sendEmptyMessage(4097);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // A new post handed in while the activity already exists may switch the screen to another
        // chat.
        String postKey = intent.getStringExtra("post_entity");
        if (!TextUtils.isEmpty(postKey)) {
            PostData2 post = null;
            try {
                post = (PostData2) AppPrefs.get(postKey, true);
            } catch (Exception e) {
            }
            
            // see if post is valid
            boolean invalidPost = post == null || this.chatData == null || (post.buildKey(appContext).equals(this.chatData.post.id));
            
            // Returns early when the post can't be read, when there is no current chat, or when
            // the post's key equals the current chat's post id.
            if (invalidPost) {
                return;
            }
            postEntity = post;
            cachePostEntity(post.buildKey(appContext), post);
            // prepare to restore chat from postdetail page
            this.openChatForPost(post);
        }

        // Resets the send envelope and rebuilds the views and history, because the chat may have
        // changed.
        if (chatData != null) {
            pendingChatData = null;
            chatKey = chatData.getSessionId(appContext);
            ImLoginIdProvider.loginId = chatKey;
            this.initViews();
            loadLocalMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a reconnect by broadcast; IMOpenSocketReceiver handles this action by
        // disconnecting and then connecting.
        if (!SocketManager.getInstance().isConnected()) {
            Intent openSocketIntent = new Intent(BroadcastActions.openSocketAction);
            appContext.sendBroadcast(openSocketIntent);
        }
    }

    /**
     * 缓存变长帖子数据
     * 
     * @param postId
     *            帖子ID
     * @param entity
     *            实体
     */
    public static void cachePostEntity(String postId, PostData2 entity) {
        // Hashtable rejects null keys and values, so both are checked; an existing entry is never
        // replaced, so the first stored post wins.
        if (postId != null && entity != null && !postEntityCache.containsKey(postId)) {
            postEntityCache.put(postId, entity);
        }
    }

    /**
     * 准备从帖子详情开始的聊天会话
     * 
     * @param postEntity
     */
    private void openChatForPost(PostData2 postEntity) {
        if (postEntity != null) {
            // build chat id
            String talkerId = postEntity.getUserId() + "-" + postEntity.buildKey(appContext);
            // The chat id has the form user id, hyphen, post key, for example "123" and "abc" give
            // "123-abc".
            ChatData cacheChat = TalkTable.findTalk(this.appContext, currentUserId, talkerId);
            // 缺少缓存，则重新创建会话
            if (cacheChat == null) {
                // Only a chat built here, not one found in TalkTable, marks isChatCreating;
                // clearChatCreating resets it.
                isChatCreating = true;
                cacheChat = new ChatData();
                // 我的信息
                ChatUser self = new ChatUser();
                self.id = currentUserId;
                // 好友用户信息
                ChatUser peerUser = new ChatUser();
                peerUser.id = postEntity.getUserId();
                peerUser.name = postEntity.getContactName();
                peerUser.status = postEntity.getUserStatus();
                cacheChat.title = peerUser.name;
                // 聊天帖子信息
                ChatPostInfo postInfo = new ChatPostInfo();
                postInfo.id = postEntity.buildKey(appContext);
                postInfo.title = postEntity.getField("title");
                postInfo.userId = postEntity.getUserId();
                // 聊天会话信息
                ChatSession session = new ChatSession();
                // The new session id uses the same user-hyphen-post format as the TalkTable lookup
                // above.
                session.id = peerUser.id + "-" + postInfo.id;
                session.channel = 0;
                // 会话个人信息
                cacheChat.fromUser = self;
                // 会话对方信息
                cacheChat.toUser = peerUser;
                // 发送帖子信息
                cacheChat.post = postInfo;
                // 会话信息
                cacheChat.talk = session;

            }
            this.chatData = cacheChat;
            // 同步更新会话对方状态
            StatusItem status = new StatusItem();
            // The peer's online status is updated from the post in both cases, whether the chat
            // was cached or newly built.
            status.userId = cacheChat.getPeerId(appContext);
            status.status = postEntity.getUserStatus();
            StatusManager.addUser(this.appContext, status);
        }
    }

    /**
     * 初始化所有视图
     */
    final void initViews() {
        // top bar
        TextView titleLabel = (TextView) findViewById(ViewIds.center_text);
        titleLabel.setText("聊天");

        // layout container for redraw of widgets.
        resizeLayout = (ResizeLayout) findViewById(ViewIds.resize_layout);
        resizeLayout.setResizeListener(this.resizeListener);

        // show post
        postLayout = (LinearLayout) findViewById(ViewIds.post_layout);
        // The post header can be tapped only when the from-user id is longer than one character.
        if (chatData.fromUser.id.length() <= 1) {
            postLayout.setEnabled(false);
        } else {
            postLayout.setEnabled(true);
        }
        postLayout.setOnClickListener(new InputClickListener(this));
        avatarImage = (ImageView) findViewById(ViewIds.avatar_image);
        avatarImage.setVisibility(View.GONE);
        nameText = (TextView) findViewById(ViewIds.name_text);
        onlineIcon = (ImageView) findViewById(ViewIds.online_icon);
        postAtText = (TextView) findViewById(ViewIds.post_at_text);
        titleText = (TextView) findViewById(ViewIds.post_title_text);
        priceText = (TextView) findViewById(ViewIds.price_text);
        descText = (TextView) findViewById(ViewIds.desc_text);

        if (chatData != null) {
            String talkerName = "";
            if (!TextUtils.isEmpty(chatData.title)) {
                nameText.setText(chatData.title);
                talkerName = chatData.title;
            } else {
                nameText.setText("匿名用户");
                talkerName = "匿名用户";
            }
            boolean status = false;
            // A self chat shows the plain name in the top bar and hides the status area.
            if (isSelfChat) {
                // 自己
                titleLabel.setText(talkerName);
                findViewById(ViewIds.status_layout).setVisibility(View.GONE);
            } else {
                // 对方
                if (postEntity != null) {
                    status = StatusManager.isOnline(postEntity.getUserId());
                } else {
                    status = StatusManager.isOnline(chatData.getPeerId(appContext));
                }
                // For example, the name "Li" gives "Li(在线)" when the peer is online; the status
                // comes from the post owner when the post is known, otherwise from the chat's peer
                // id.
                String talkerInfo = talkerName + (status ? "(在线)" : "(离线)");
                SpannableStringBuilder builder = new SpannableStringBuilder(talkerInfo);
                CharacterStyle span = new RelativeSizeSpan(0.7f);
                // Shrinks everything from the first "(" to the end to 70% size, so the status
                // suffix looks smaller than the name.
                builder.setSpan(span, talkerInfo.indexOf("("), talkerInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleLabel.setText(builder);
            }

            if (chatData.post != null) {
                titleText.setText(chatData.post.title);
            }
            updateOnlineIcon();
        }

        // 从聊天更新帖子信息
        if (postEntity != null) {
            refreshPostInfo();
        }

        // 公共区域
        contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);

        // 显示消息记录的列表
        messageList = (ListView) findViewById(ViewIds.message_list);

        // 消息列表Adapter
        messageAdapter = new ChatMessageAdapter(appContext, new RetryClickListener(this));
        // A new adapter is made on every call, so calling initViews again from onNewIntent drops
        // any messages already shown.
        messageList.setAdapter(messageAdapter);

        moreToggleLayout = (LinearLayout) findViewById(ViewIds.more_toggle_layout);
        moreToggleLayout.setOnClickListener(new EmojiToggleListener(this));

        optionPanel = (LinearLayout) findViewById(ViewIds.option_panel);
        optionList = (ListView) optionPanel.findViewById(ViewIds.option_list);
        initOptionList();
        optionList.setOnItemClickListener(new SuggestionItemClickListener(this));

        // 输入文字
        inputEdit = (EditText) findViewById(ViewIds.input_edit);
        // prevent auto focus on input
        inputEdit.clearFocus();
        // 功能区域
        functionLayout = (LinearLayout) findViewById(ViewIds.function_layout);
        functionLayout.setOnClickListener(new SendClickListener(this));

        // 系统对话框不接收点击
        if (chatData != null && "0".equals(chatData.getPeerId(this))) {
            // Peer "0" chats can't be answered: input and suggestions are hidden, and tapping a
            // list item is handled by ChatItemClickListener instead.
            findViewById(ViewIds.input_layout).setVisibility(View.GONE);
            setOptionPanelVisibility(View.GONE);
            messageList.setOnItemClickListener(new ChatItemClickListener(this));
        }
    }

    /**
     * 从本地获取聊天记录
     */
    final void loadLocalMessages() {
        ChatData cacheChat = chatData;
        if (cacheChat != null && cacheChat.talk != null) {
            // History is stored under the chat's session id, which is looked up here as the peer
            // id.
            String peerId = cacheChat.getSessionId(appContext);
            Vector localHistory = TalkDao.getInstance()
                    .getMessages(appContext, currentUserId, peerId);
            // 设置消息
            if (localHistory != null) {
                messageAdapter.setMessages(localHistory);
                messageList.setSelection(messageAdapter.getCount() - 1);
            } else {
                // With no stored history, the suggestion panel opens and the toggle is marked
                // selected, so the user has a ready message to pick.
                if(!optionPanel.isShown()) {
                    this.setOptionPanelVisibility(View.VISIBLE);
                    moreToggleLayout.setSelected(true);
                }
            }
        }
    }

    final void updateOnlineIcon() {
        // Reads the cached status for the chat's peer id; it can be called again whenever a status
        // broadcast arrives.
        boolean status = StatusManager.isOnline(chatData.getPeerId(appContext));
        if (status) {
            // set online icon
            onlineIcon.setBackgroundResource(DrawableIds.icon_online);
        } else {
            // set offline icon
            onlineIcon.setBackgroundResource(DrawableIds.icon_offline);
        }
    }

    /**
     * 打开帖子详情
     */
    protected final void onPostClicked() {
        ClientApplication.getErrorReporter().recordUserTrace(264);
        // With the post already loaded, the detail screen opens at once; otherwise a progress
        // dialog (8192) shows while the post is fetched.
        if (this.postEntity != null) {
            openPostDetail();
        } else {
            showDialog(8192);
            isPostLoadPending = true;
            loadPostFromChatData();
        }
    }

    final void openPostDetail() {
        if (this.postEntity != null) {
            Intent intent = new Intent(this, PostDetailActivity.class);
            // The post goes through AppDataUtil under a new key rather than directly in the
            // Intent, and the source is tagged with 8.
            intent.putExtra("extra_post", AppDataUtil.putWithNewKey(postEntity));
            intent.putExtra("extra_from", 8);
            startActivity(intent);
        }
    }

    /**
     * 根据会话中的帖子ID从网络拉取帖子信息
     */
    final void loadPostFromChatData() {
        // The post id needs at least four "_"-separated parts, or the indexing below throws.
        if (!isPostLoading) {
            String postId = chatData.post.id;
            RequestSender requestHelper = RequestSender.getInstance();
            ThreadDetailListener threadDataListener = new ThreadDetailListener(this, postId);
            String[] postIdParts = postId.split("_");
            // Part 2 is a category index, matched against the loaded categories to find that
            // category's cid; with no match, or no categories, 0 is sent.
            int categoryId = BitmapUtil.parseInt(postIdParts[2], 0);
            int subCategoryId = 0;
            Vector categories = AppDataUtil.getCategories();
            if (categories != null) {
                for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
                    FilterNode categoryNode = (FilterNode) iterator.next();
                    if (categoryNode.getCategoryIndex() == categoryId) {
                        subCategoryId = categoryNode.getCid();
                        break;
                    }
                }
            }
            if (postIdParts != null) {
                isPostLoading = true;
                // Part 3, the matched cid, part 1 and part 0 are passed in that order. For
                // example, "x_5_7_9" sends 9, the cid for index 7, 5, and "x".
                requestHelper.sendPostRequest(this.getApplicationContext(), threadDataListener,
                        BitmapUtil.parseInt(postIdParts[3], 0), subCategoryId,
                        BitmapUtil.parseInt(postIdParts[1], 0), postIdParts[0], null,
                        DeviceUtil.generateUuid());
            }
        }
    }

    final void refreshPostInfo() {
        if (this.postEntity != null) {
            // 会话联系人名称
            if (!this.postEntity.getUserId().equals(this.currentUserId)) {
                // The contact name is shown and saved only when the post belongs to someone other
                // than the current user.
                String peerName = this.postEntity.getContactName();
                this.nameText.setText(peerName);
                // 将别人的名称在表中记录
                TalkDao.getInstance().updateContractName(
                        this.appContext, this.currentUserId, chatKey, peerName);
            }
            // 帖子标题
            String title = this.postEntity.getField("title");
            if (!TextUtils.isEmpty(title)) {
                this.titleText.setText(title);
            }
            // The price text goes into descText, and is cleared when empty so an older value
            // doesn't remain.
            String price = this.postEntity.getPriceText();
            if (!TextUtils.isEmpty(price)) {
                this.descText.setText(price);
            } else {
                this.descText.setText("");
            }
            // The location text goes into priceText and is left unchanged when empty.
            String location = this.postEntity.getLocationText();
            if (!TextUtils.isEmpty(location)) {
                this.priceText.setText(location);
            }
            // 时间
            String time = this.postEntity.getField("PostAtText");
            if (!TextUtils.isEmpty(time)) {
                this.postAtText.setText(time);
            }
        }
    }

    private void initOptionList() {
        String[] choices = null;
        // Channel 1000 chats use the group suggestion set; all other chats use the normal set.
        if (this.chatData.talk != null && this.chatData.talk.channel == 1000) {
            choices = this.getResources().getStringArray(ArrayIds.im_group_suggestions);
        } else {
            // 第一条提示中填入帖子标题
            choices = this.getResources().getStringArray(ArrayIds.im_suggestions);
            String title = chatData.post.title;
            // The first suggestion is a format string that gets the post title filled in.
            choices[0] = String.format(choices[0], title);
        }
        if (choices != null) {
            Vector options = new Vector(choices.length);
            for (int i = 0, len = choices.length; i < len; i++) {
                options.add(choices[i]);
            }
            this.optionAdapter = new StringListAdapter(this.appContext, options);
            optionList.setAdapter(this.optionAdapter);
        }
    }

    /**
     * Reused across touch events to avoid creating a Rect on every event.
     */
    private Rect hitRect;

    /**
     * 响应抽屉面板以外点击
     * 
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the suggestion panel is visible, a touch outside it closes the panel instead of
        // reaching the views under it.
        if (optionPanel != null && optionPanel.isShown()) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // Moves the touch from window coordinates into the content layout's space. For
            // example, a frame top of 50, a layout top of 80 and a touch y of 400 give 270; x is
            // left unchanged.
            touchY -= (outRect.top + contentLayout.getTop());

            if (hitRect == null) {
                hitRect = new Rect();
            }
            optionPanel.getHitRect(hitRect);
            boolean optionRegion = hitRect.contains(touchX, touchY);
            // Returns true here, which consumes the touch, so the tap that closes the panel does
            // nothing else.
            if (!optionRegion) {
                this.setOptionPanelVisibility(View.GONE);
                moreToggleLayout.setSelected(false);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // The progress dialog shown by onPostClicked; it can be cancelled, and its dismiss and
            // cancel listeners reach back into this activity.
            case 8192: {
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage("正在获取帖子详情...");
                progress.setIndeterminate(true);
                progress.setCancelable(true);
                progress.setOnDismissListener(new DialogDismissListener(this));
                progress.setOnCancelListener(new DialogCancelListener(this));
                return progress;
            }
            // A confirm and cancel dialog built from string resources, with a separate listener
            // for each button.
            case 8193:
                return new AlertDialog.Builder(this).setTitle(StringIds.dialog_title).setMessage(
                        StringIds.dialog_message).setPositiveButton(StringIds.dialog_confirm, new ChatRoomDialogClickListener(this))
                        .setNegativeButton(StringIds.dialog_cancel, new DialogClickListener(this))
                        .create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the activity as destroyed first, so callbacks that arrive later can check the
        // flag.
        isDestroyed = true;
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        // Clears the value set from chatKey in onCreate and onNewIntent, then drops the chat and
        // list references.
        ImLoginIdProvider.loginId = "";
        messageList = null;
        messageAdapter = null;
        optionAdapter = null;
        chatData = null;
        pendingChatData = null;
        super.onDestroy();
    }
}
