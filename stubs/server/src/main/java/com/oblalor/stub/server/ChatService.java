package com.oblalor.stub.server;

import com.oblalor.stub.server.BackendServer.Req;
import com.oblalor.stub.server.BackendServer.Resp;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.oblalor.stub.server.Json.list;
import static com.oblalor.stub.server.Json.obj;
import static com.oblalor.stub.server.Json.str;

/**
 * The chat service of webim.SocketManager: "GET /recvmsg?userid=..." stays open as a chunked
 * response and carries one JSON line {"data":{conversation}} per message for that user (an empty
 * line every 30 s keeps it alive; it ends after 200 s, before the client's 210 s limit). Messages
 * are posted to /index.php with action=sendmsg, userid and data (the conversation JSON); other
 * actions list a user's conversations or one conversation's messages. Answers use the service's
 * {"params":{"data":...,"errorno":0,"errormsg":""}} form.
 */
public final class ChatService {
    private final Store store;
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    private final Map<String, BlockingQueue<String>> inboxes = new ConcurrentHashMap<String, BlockingQueue<String>>();
    private final Map<String, Integer> online = new ConcurrentHashMap<String, Integer>();
    private volatile boolean closed;

    ChatService(Store store) {
        this.store = store;
    }

    void close() {
        closed = true;
        for (BlockingQueue<String> q : inboxes.values()) {
            q.offer("");
        }
    }

    public boolean isOnline(String userId) {
        Integer n = online.get(userId);
        return n != null && n > 0;
    }

    int messageCount() {
        synchronized (messages) {
            return messages.size();
        }
    }

    private BlockingQueue<String> inbox(String userId) {
        return inboxes.computeIfAbsent(userId, k -> new LinkedBlockingQueue<String>());
    }

    /**
     * The long-lived receiving connection. The user's newest connection takes over the messages
     * still waiting; an older one (the app reconnects without waiting for it to end) ends.
     */
    void stream(HttpExchange ex, Req req) throws IOException {
        String user = req.p("userid");
        BlockingQueue<String> box = new LinkedBlockingQueue<String>();
        synchronized (inboxes) {
            BlockingQueue<String> old = inboxes.put(user, box);
            if (old != null) {
                old.drainTo(box);
                old.offer("");
            }
        }
        online.merge(user, 1, Integer::sum);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        long end = System.currentTimeMillis() + 200000L;
        try {
            out.write("\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (!closed && System.currentTimeMillis() < end) {
                String line = box.poll(30, TimeUnit.SECONDS);
                synchronized (inboxes) {
                    if (inboxes.get(user) != box) {
                        if (line != null && !line.isEmpty()) {
                            inbox(user).offer(line);
                        }
                        break;
                    }
                }
                if (closed) {
                    break;
                }
                out.write(((line == null ? "" : line) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (InterruptedException | IOException e) {
            // the client went away
        } finally {
            online.merge(user, -1, Integer::sum);
            try {
                out.close();
            } catch (IOException e) {
                // already closed
            }
            ex.close();
        }
    }

    private static Map<String, Object> userObj(String id) {
        return obj("id", id, "name", id, "picUrl", "", "status", 1, "isRegisterUser", 1);
    }

    @SuppressWarnings("unchecked")
    private static String firstId(Map<String, Object> data, String... paths) {
        for (String path : paths) {
            Object cur = data;
            for (String part : path.split("\\.")) {
                cur = cur instanceof Map ? ((Map<String, Object>) cur).get(part) : null;
            }
            if (cur != null && !str(cur).isEmpty()) {
                return str(cur);
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private static String content(Map<String, Object> data) {
        for (String key : new String[] {"msgs", "messages"}) {
            Object msgs = data.get(key);
            if (msgs instanceof List && !((List<Object>) msgs).isEmpty() && ((List<Object>) msgs).get(0) instanceof Map) {
                return str(((Map<String, Object>) ((List<Object>) msgs).get(0)).get("content"));
            }
        }
        String c = firstId(data, "msg.content", "lastMessage.content", "message.content", "content");
        return c;
    }

    /** A conversation as ChatData.fromJson reads it, with the given messages. */
    private Map<String, Object> conversation(String a, String b, String postId, List<Map<String, Object>> msgs) {
        String[] pair = a.compareTo(b) <= 0 ? new String[] {a, b} : new String[] {b, a};
        Map<String, Object> post = null;
        // the app names a post by its key (PostData2.buildKey: puid_major_minor_city)
        Map<String, Object> p = postId.isEmpty() ? null : store.post(postId.split("_")[0]);
        if (p != null) {
            post = obj("id", postId, "title", p.get("title"), "url", str(p.get("url")), "userId", str(p.get("user_id")),
                    "updateTime", Store.now());
        }
        Map<String, Object> last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        List<Object> newestFirst = new ArrayList<Object>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            newestFirst.add(msgs.get(i));
        }
        Map<String, Object> c = obj("fromUser", userObj(last == null ? a : str(last.get("fromUserId"))),
                "toUser", userObj(last == null ? b : str(last.get("toUserId"))),
                "talk", obj("id", pair[0] + "-" + pair[1] + (postId.isEmpty() ? "" : "-" + postId), "fromTalkId", a, "toTalkId", b,
                        "fromUserId", a, "toUserId", b, "postId", postId, "updateTime", last == null ? Store.now() : last.get("updateTime"),
                        "msgCount", msgs.size(), "msgNewCount", 0, "channel", 0),
                "msgs", newestFirst, "msg", last);
        if (post != null) {
            c.put("post", post);
        }
        return c;
    }

    private static Resp answer(Object data, int errorNo, String message) {
        return Resp.json(obj("params", obj("data", data, "errorno", errorNo, "errormsg", message, "error_msg", message), "data", data));
    }

    /** POST /index.php: action=sendmsg, or a listing action. */
    Resp service(Req r) {
        String action = r.p("action").isEmpty() ? str(r.iface) : r.p("action");
        String user = r.p("userid");
        Map<String, Object> data = Json.object(r.p("data"));
        if (action.equalsIgnoreCase("sendmsg")) {
            String to = firstId(data, "toUser.id", "peerUser.id", "peer.id", "talk.toUserId", "toUserId", "to");
            String from = user.isEmpty() ? firstId(data, "fromUser.id", "selfUser.id", "self.id") : user;
            if (from.equals(to)) {
                to = firstId(data, "fromUser.id", "selfUser.id");
            }
            String text = content(data);
            if (from.isEmpty() || to.isEmpty() || text.isEmpty()) {
                return answer("", 1, "消息不完整");
            }
            String postId = firstId(data, "post.id", "postInfo.id", "talk.postId", "postId");
            Map<String, Object> msg;
            List<Map<String, Object>> thread;
            synchronized (messages) {
                msg = keep(from, to, text, postId, Json.num(firstId(data, "msg.sysMsgType", "sysMsgType"), 0));
                thread = thread(from, to, postId);
            }
            Map<String, Object> conv = conversation(from, to, postId, thread);
            Map<String, Object> pushed = conversation(from, to, postId, java.util.Collections.singletonList(msg));
            String line = Json.write(obj("data", pushed));
            if (line.getBytes(StandardCharsets.UTF_8).length > 4000) {
                // one line must stay inside one chunk of the streamed response (4 KB)
                pushed.remove("post");
                pushed.remove("msgs");
                line = Json.write(obj("data", pushed));
            }
            synchronized (inboxes) {
                inbox(to).offer(line);
            }
            return answer(conv, 0, "");
        }
        String peer = r.p("peerid").isEmpty() ? r.p("touserid") : r.p("peerid");
        List<Object> out = new ArrayList<Object>();
        synchronized (messages) {
            if (!peer.isEmpty()) {
                out.add(conversation(user, peer, r.p("postid"), thread(user, peer, r.p("postid"))));
            } else {
                Map<String, List<Map<String, Object>>> byPeer = new LinkedHashMap<String, List<Map<String, Object>>>();
                for (Map<String, Object> m : messages) {
                    String other = user.equals(m.get("fromUserId")) ? str(m.get("toUserId")) : user.equals(m.get("toUserId")) ? str(m.get("fromUserId")) : null;
                    if (other != null) {
                        byPeer.computeIfAbsent(other + "\u0000" + m.get("postId"), k -> new ArrayList<Map<String, Object>>()).add(m);
                    }
                }
                for (Map.Entry<String, List<Map<String, Object>>> e : byPeer.entrySet()) {
                    String[] key = e.getKey().split("\u0000", -1);
                    out.add(conversation(user, key[0], key[1], e.getValue()));
                }
            }
        }
        return answer(out, 0, "");
    }

    /**
     * A system message (from user "0", of the app's sysMsgType: 5 resume downloaded, 6 interview
     * invite) is kept and pushed to the user's open socket; a user who is offline reads the news at
     * the next login, so it is not queued.
     */
    void system(String to, int sysMsgType, String text) {
        Map<String, Object> msg;
        synchronized (messages) {
            msg = keep("0", to, text, "", sysMsgType);
        }
        if (isOnline(to)) {
            synchronized (inboxes) {
                inbox(to).offer(Json.write(obj("data", conversation("0", to, "", java.util.Collections.singletonList(msg)))));
            }
        }
    }

    /** Keeps a message; the caller holds the lock on messages. */
    private Map<String, Object> keep(String from, String to, String text, String postId, int sysMsgType) {
        Map<String, Object> msg = obj("id", (long) messages.size() + 1, "fromUserId", from, "toUserId", to, "content", text,
                "updateTime", Store.now(), "postId", postId, "sysMsgType", sysMsgType);
        messages.add(msg);
        return msg;
    }

    private List<Map<String, Object>> thread(String a, String b, String postId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : messages) {
            boolean pair = (a.equals(m.get("fromUserId")) && b.equals(m.get("toUserId"))) || (b.equals(m.get("fromUserId")) && a.equals(m.get("toUserId")));
            if (pair && (postId == null || postId.isEmpty() || postId.equals(m.get("postId")))) {
                out.add(m);
            }
        }
        return out;
    }
}
