package com.oblalor.stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in knows: the seed data read from its data folder (cities, categories,
 * companies, posts, a demo account, captcha and banner images) and what requests have changed
 * since (accounts, sessions, posts, resumes, favourites, deliveries, comments, orders, ...).
 */
public final class Store {
    public final File dataDir;
    public final List<Map<String, Object>> cities;
    public final List<Map<String, Object>> categories;
    public final Map<String, Object> seed;
    public final Map<String, Map<String, Object>> companies = new LinkedHashMap<String, Map<String, Object>>();
    /** Posts by puid, newest first after a refresh. */
    public final Map<String, Map<String, Object>> posts = new LinkedHashMap<String, Map<String, Object>>();
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, String> tokens = new LinkedHashMap<String, String>();
    public final List<String> devices = new ArrayList<String>();
    public final Map<String, String> captchas = new LinkedHashMap<String, String>();
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public final List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> deliveries = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> invites = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> downloads = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> companyComments = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> postComments = new ArrayList<Map<String, Object>>();
    public final Map<String, Map<String, Object>> intensions = new LinkedHashMap<String, Map<String, Object>>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
    public final List<Map<String, Object>> subscriptions = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
    /** How many of the notices each device has been handed. */
    public final Map<String, Integer> noticesGiven = new LinkedHashMap<String, Integer>();
    public final Map<String, Map<String, Object>> pushSettings = new LinkedHashMap<String, Map<String, Object>>();
    public final List<String> logs = new ArrayList<String>();
    public final List<Map<String, Object>> pvStats = new ArrayList<Map<String, Object>>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    /** Upload-by-code codes: remaining image count, uploaded image URLs, done flag. */
    public final Map<String, Map<String, Object>> pcCodes = new LinkedHashMap<String, Map<String, Object>>();
    private final AtomicLong ids = new AtomicLong(200000);

    /** An account. */
    public static final class User {
        public String loginId;
        public String loginName;
        public String password;
        public String phone = "";
        public String email = "";
        public String sessionId = "";
        public final java.util.Set<String> sessions = new java.util.HashSet<String>();
        public String token = "";
        public String wapSessionId = "";
        public double balance;
        public int failures;
        public String thirdpart;
        public String companyId;
        public String realName = "";
        /** A frozen account: its password login answers Code 100. */
        public boolean frozen;
        /** An agent account's house privilege (users.json premierPrivilege: postType, maxLiveCount, maxCount); null for others. */
        public Map<String, Object> premier;
    }

    @SuppressWarnings("unchecked")
    public Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        cities = (List<Map<String, Object>>) read("cities.json").get("cities");
        seed = read("categories.json");
        categories = (List<Map<String, Object>>) seed.get("categories");
        Map<String, Object> postData = read("posts.json");
        for (Object o : (List<Object>) postData.get("companies")) {
            Map<String, Object> c = (Map<String, Object>) o;
            companies.put(Json.str(c.get("company_id")), c);
        }
        for (Object o : (List<Object>) postData.get("posts")) {
            Map<String, Object> p = (Map<String, Object>) o;
            posts.put(Json.str(p.get("puid")), p);
        }
        for (Object o : (List<Object>) read("users.json").get("users")) {
            Map<String, Object> u = (Map<String, Object>) o;
            User user = newUser(Json.str(u.get("loginName")), Json.str(u.get("password")));
            user.phone = Json.str(u.get("phone"));
            user.balance = ((Number) u.get("balance")).doubleValue();
            user.frozen = Boolean.TRUE.equals(u.get("frozen"));
            user.premier = (Map<String, Object>) u.get("premierPrivilege");
            if (u.get("posts") != null) {
                for (Object seed : (List<Object>) u.get("posts")) {
                    Map<String, Object> p = (Map<String, Object>) seed;
                    p.put("user_id", user.loginId);
                    addPost(p);
                    // a seed post keeps its place after the other seeds
                    posts.put(Json.str(p.get("puid")), posts.remove(Json.str(p.get("puid"))));
                }
            }
        }
    }

    private Map<String, Object> read(String name) throws IOException {
        return Json.object(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    public byte[] file(String relative) {
        try {
            File f = new File(dataDir, relative);
            return f.isFile() && f.getCanonicalPath().startsWith(dataDir.getCanonicalPath()) ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The data folder: the system property stub.data, else stubs/server/data below the working
     * folder or one of its parents, else data beside the compiled classes' folder tree.
     */
    public static File findDataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File d = new File(dir, "stubs/server/data");
            if (new File(d, "cities.json").isFile()) {
                return d;
            }
            dir = dir.getParentFile();
        }
        try {
            File code = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            while (code != null) {
                File d = new File(code, "stubs/server/data");
                if (new File(d, "cities.json").isFile()) {
                    return d;
                }
                code = code.getParentFile();
            }
        } catch (Exception e) {
            // fall through
        }
        return new File("stubs/server/data");
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public User newUser(String name, String password) {
        User u = new User();
        u.loginId = String.valueOf(ids.incrementAndGet());
        u.loginName = name;
        u.password = password;
        users.put(u.loginId, u);
        return u;
    }

    public User userByName(String name) {
        for (User u : users.values()) {
            if (u.loginName.equals(name) || (!u.phone.isEmpty() && u.phone.equals(name)) || (!u.email.isEmpty() && u.email.equals(name))) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a new session for the user. */
    public void openSession(User u) {
        u.sessionId = UUID.randomUUID().toString().replace("-", "");
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.wapSessionId = "wap" + u.sessionId.substring(0, 12);
        u.sessions.add(u.sessionId);
        tokens.put(u.token, u.loginId);
    }

    public User userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    // ---------------------------------------------------------------- cities and categories

    public Map<String, Object> cityByIndex(int scriptIndex) {
        for (Map<String, Object> c : cities) {
            if (cityIndex(c) == scriptIndex) {
                return c;
            }
        }
        return null;
    }

    public Map<String, Object> cityById(String id) {
        for (Map<String, Object> c : cities) {
            if (Json.str(c.get("id")).equals(id) || Json.str(c.get("code")).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Names a post's district and street (district_name, street_name) from its city_index, district_id and street_id; street -1 names none. */
    @SuppressWarnings("unchecked")
    public void nameArea(Map<String, Object> p) {
        Map<String, Object> c = cityByIndex(Json.num(p.get("city_index"), -1));
        for (Object d : c == null ? new ArrayList<Object>() : (List<Object>) c.get("districts")) {
            Map<String, Object> district = (Map<String, Object>) d;
            if (Json.num(district.get("id"), -2) == Json.num(p.get("district_id"), -1)) {
                p.put("district_name", district.get("name"));
                p.put("street_name", "");
                for (Object s : (List<Object>) district.get("streets")) {
                    if (Json.num(((Map<String, Object>) s).get("id"), -2) == Json.num(p.get("street_id"), -1)) {
                        p.put("street_name", ((Map<String, Object>) s).get("name"));
                    }
                }
            }
        }
    }

    public static int cityIndex(Map<String, Object> c) {
        return Json.num(c.get("provinceScriptIndex"), 0) * 100 + Json.num(c.get("scriptIndex"), 0);
    }

    public Map<String, Object> category(int cid) {
        for (Map<String, Object> c : categories) {
            if (Json.num(c.get("cid"), -1) == cid) {
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> major(int cid, int msi) {
        Map<String, Object> c = category(cid);
        if (c != null) {
            for (Object o : (List<Object>) c.get("majors")) {
                Map<String, Object> m = (Map<String, Object>) o;
                if (Json.num(m.get("msi"), -1) == msi) {
                    return m;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- posts

    public Map<String, Object> post(String puidOrId) {
        if (puidOrId == null || puidOrId.isEmpty()) {
            return null;
        }
        Map<String, Object> p = posts.get(puidOrId);
        if (p != null) {
            return p;
        }
        for (Map<String, Object> q : posts.values()) {
            if (puidOrId.equals(Json.str(q.get("id"))) || puidOrId.equals(Json.str(q.get("house_id")))
                    || puidOrId.equals(Json.str(q.get("store_puid")))) {
                return q;
            }
        }
        return null;
    }

    /** Adds a post made from request fields, with fresh ids and the owner's fields. */
    public Map<String, Object> addPost(Map<String, Object> p) {
        String id = nextId();
        p.put("id", id);
        p.put("puid", String.valueOf(5000000L + Long.parseLong(id)));
        p.put("UniqueId", p.get("puid"));
        p.put("house_id", id);
        long t = now();
        p.put("post_at", String.valueOf(t));
        p.put("postunixtime", String.valueOf(t));
        p.put("post_at_stamp", String.valueOf(t));
        p.put("PostAtText", "刚刚");
        p.put("view_times", "0");
        p.put("listing_status", "5");
        p.put("status", "1");
        Map<String, Map<String, Object>> copy = new LinkedHashMap<String, Map<String, Object>>();
        copy.put(Json.str(p.get("puid")), p);
        copy.putAll(posts);
        posts.clear();
        posts.putAll(copy);
        return p;
    }

    /** Moves a post to the front and stamps it with the current time. */
    public void refresh(Map<String, Object> p) {
        long t = now();
        p.put("post_at", String.valueOf(t));
        p.put("post_at_stamp", String.valueOf(t));
        p.put("PostAtText", "刚刚");
        p.put("refresh_at", String.valueOf(t));
        String key = Json.str(p.get("puid"));
        Map<String, Map<String, Object>> copy = new LinkedHashMap<String, Map<String, Object>>();
        copy.put(key, p);
        for (Map.Entry<String, Map<String, Object>> e : posts.entrySet()) {
            if (!e.getKey().equals(key)) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        posts.clear();
        posts.putAll(copy);
    }

    public Map<String, Object> company(String id) {
        return companies.get(id);
    }
}
