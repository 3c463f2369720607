/*
 * Answers the app's HTTP calls for a local test server. dispatch handles each Req while holding
 * the Store's monitor, so calls run one at a time against shared state. route picks a handler
 * first by path (/stub/ test controls, images and uploads, a few fixed paths, a posts path) and
 * otherwise by r.iface, answering unknown names with a 404 JSON body. Handlers change Store's
 * collections directly and build replies with Json's obj and list helpers, through find, view,
 * detailView and postList, which filter, copy and page posts. baseUrl, empty until set from
 * outside, prefixes each URL handed back.
 */
package com.oblalor.stub.server;

import com.oblalor.stub.server.BackendServer.Req;
import com.oblalor.stub.server.BackendServer.Resp;
import com.oblalor.stub.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static com.oblalor.stub.server.Json.list;
import static com.oblalor.stub.server.Json.num;
import static com.oblalor.stub.server.Json.obj;
import static com.oblalor.stub.server.Json.str;

/**
 * The interfaces the app sends, by name (the "interface" header) or by path, answered in the
 * shapes the app's parsers read. Each call reads and changes {@link Store} under its lock.
 */
public final class Api {
    private final Store store;
    private final ChatService chat;
    private final Random random = new Random();
    /** The stand-in's own base URL, for the URLs it hands out (captcha, images). */
    public volatile String baseUrl = "";

    Api(Store store, ChatService chat) {
        this.store = store;
        this.chat = chat;
    }

    Resp dispatch(Req r) {
        synchronized (store) {
            return route(r);
        }
    }

    private Resp route(Req r) {
        String path = r.path;
        if (path.startsWith("/stub/")) {
            return control(r, path.substring(6));
        }
        if (path.startsWith("/img/") || path.startsWith("/upload/")) {
            // an image in a size (name_W-H.png, as the app asks for it) is the image itself
            path = path.replaceAll("_\\d+-\\d+c?(\\.\\w+)$", "$1");
            byte[] data = path.startsWith("/img/") ? store.file("img/" + path.substring(5)) : store.uploads.get(path.substring(8));
            return data == null ? Resp.json(404, obj("status", -1)) : Resp.bytes(path.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
        if (path.equals("/express")) {
            // the parcel lookup that CheckVersion's expressQueryUrl points at
            return Resp.text("快递公司：" + r.p("com") + "\n快递单号：" + r.p("nu"));
        }
        if (path.equals("/nearby")) {
            return nearby(r);
        }
        if (path.endsWith("/ajax.php") || "mclient_captcha".equals(r.p("module"))) {
            return captcha(r);
        }
        if (path.endsWith("/index.php")) {
            return chat.service(r);
        }
        int info = path.indexOf("/GetUserInfo/");
        if (info >= 0) {
            return getUserInfo(r, Req.decode(path.substring(info + 13)));
        }
        if (r.iface == null || r.iface.isEmpty()) {
            String lower = path.toLowerCase();
            if (lower.endsWith("clientlog.ashx") || lower.endsWith("clientcommerciallog.ashx")) {
                return clientLog(r, lower.contains("commercial") ? "clientcommerciallog" : "ClientLog");
            }
            if (path.contains("/posts/")) {
                return postPath(r);
            }
            return Resp.json(404, list(obj("Code", -1, "StatusCode", 404, "Message", "未知接口", "Detail", path)));
        }
        switch (r.iface) {
            // start and geography
            case "userRegister": return userRegister(r);
            case "GetLastGeography": return lastGeography(r);
            case "GetLastCategories": return lastCategories(r);
            case "GetNewCategories": return newCategories(r);
            case "CommonSpecialConfig": return Resp.json(obj("status", 0, "data", obj("cooperationFlag", obj()), "errMessage", "", "errDetail", ""));
            case "CommonCategoryInfo": return commonCategoryInfo(r);
            case "CheckVersion": return checkVersion(r);
            case "SearchCityByLocation": return cityByLocation(r);
            case "PostPvStat": return postPvStat(r);
            case "getClientCommercial": return Resp.json(obj("data", obj("top", banners(), "bottom", list()), "errormsg", "", "errorno", 0));
            case "ClientLog": case "clientcommerciallog": return clientLog(r, r.iface);
            case "UpdateTimeSection": return Resp.json(obj("status", 0, "UpdateTimeSection", 86400, "serverTime", Store.now()));
            // account
            case "userLogin": return userLogin(r);
            case "autoLogin": return autoLogin(r);
            case "ThirdpartUserLogin": return thirdpartLogin(r);
            case "register": return register(r);
            case "UserPhoneAuth": return phoneAuth(r);
            case "GetBackPassword": return getBackPassword(r);
            case "GetUserPrivilegeByUserId": return privilege(r);
            case "GetUserStatuss": return userStatuses(r);
            case "YJJY": return yjjy(r);
            // browsing and search
            case "GetWantedHotPv": return wantedHotPv(r);
            case "GetWantedTagList": return wantedTagList(r);
            case "GetMajorCategoryFilter": case "SecondmarketFilter": case "getFastCommonFilter": return filters(r);
            case "GetLastPostTemplates": return postTemplates(r);
            case "GetPostList": case "SearchPostsByJson2": case "SearchLifePostList": return search(r);
            case "GetPostsByAppId": return postsByOwner(r);
            case "GetPostsByPhone": return postsByPhone(r);
            case "GetPost": case "GetPostByPuid": return getPost(r);
            case "GetCompanyOtherWanted": return companyOtherWanted(r);
            case "GetWebSearchCount": case "GetWebSearchQueryIR": return webSearch(r);
            case "GetSuggestion": case "ajaxSuggestion": case "GetSuggetionThread": return suggestion(r);
            case "CommonSearchHotWord": return hotWords(r);
            case "GetErshoucheTagOrCar": return cars(r);
            case "CommonSpecialSubject": return specialSubject(r);
            case "CommonGetThirdpartData": return thirdpartData(r);
            // job seeking
            case "WantedIntensionOptions": return intensionOptions(r);
            case "WantedIntensionFilter": return intensionFilter(r);
            case "WantedIntensionRecommend": return intensionRecommend(r);
            case "GetWantedFullTimeCategory": return fulltimeCategory(r);
            case "GetUserJobList": return userJobList(r);
            case "SendResume": return sendResume(r);
            case "SetResumeStatus": return setResumeStatus(r);
            case "RefreshPost": return refreshPost(r);
            case "GetResumeDownloadedRecords": return resumeDownloads(r);
            case "GetUserFindJobList": return userFindJobList(r);
            case "WantedDeleteUserDeliveryResumes": return deleteDeliveries(r);
            case "WantedInterviewInvite": return interviewInvites(r);
            case "WantedDeleteInterviewInvite": return deleteInvites(r);
            case "UserFavorites": return favorites(r);
            case "ManageUserFavorite": return manageFavorite(r);
            case "VotePost": return votePost(r);
            case "AndroidInterFace": return androidInterface(r);
            // companies and comments
            case "GetCompanyComment": return companyComments(r);
            case "GetCompanyCommentReasons": return Resp.json(obj("StatusCode", 200, "Code", 0, "reasons", store.seed.get("commentReasons")));
            case "JudgeCompanyCommentAuthority": return judgeCommentAuthority(r);
            case "CreateCompanyComment": return createCompanyComment(r);
            case "CreateCompany": return createCompany(r);
            case "JudgePubWantedPostAuthority": return judgeWantedAuthority(r);
            case "SaveComment": return saveComment(r);
            case "GetCommentList": return commentList(r);
            case "GetMyCommentList": return myCommentList(r);
            // publishing and my posts
            case "UploadImages": return uploadImages(r);
            case "JudgePubServiceStoreAuthority": return Resp.json(obj("status", 0, "Code", 0, "Message", "", "data", obj("authority", user(r) != null ? 1 : 0)));
            case "ServiceStoreManage": return serviceStore(r);
            case "ServiceStoreQuotation": return quotation(r);
            case "GetTradingStickyOption": return stickyOption(r);
            case "CreateStickyOrder": return createOrder(r);
            case "GetTradingStickyInfo": return orderInfo(r);
            case "GetStickyPostAvgPv": return stickyAvgPv(r);
            case "GetThridpartPayUrl": return payUrl(r);
            case "HousingRefreshInfo": return housingRefresh(r);
            case "DeletePost": return deletePost(r);
            case "SelfRefreshOptions": return refreshOptions(r);
            case "SelfCreateRefreshOrder": return createRefreshOrder(r);
            case "checkPcCode": return checkPcCode(r);
            case "uploadImageByCode": return uploadByCode(r);
            case "delImageByCode": return deleteByCode(r);
            // houses and communities
            case "HousingListPageInfo": case "HousingRecommendForMobile": case "HousingVars": return housing(r);
            case "HousingXiaoquInfo": return xiaoqu(r);
            case "GetMapHousingInfo": return mapHousing(r);
            case "GetBiotope": case "GetRelatedBiotope": return biotopes(r);
            // subscriptions
            case "SubscribePosts": return subscribePosts(r);
            case "PostSubscribe": return postSubscribe(r);
            default:
                return Resp.json(404, list(obj("Code", -1, "StatusCode", 404, "Message", "未知接口", "Detail", r.iface)));
        }
    }

    // =============================================================== helpers

    private static final String[] ID_KEYS = {"loginId", "loginid", "user_id", "userid", "userId", "ucenterUserID", "ucUserId", "findjob_user_id"};

    /** The calling account: an id the request names, else its Token header. */
    private User user(Req r) {
        for (String k : ID_KEYS) {
            String v = r.a(k);
            if (!v.isEmpty() && store.users.containsKey(v)) {
                return store.users.get(v);
            }
        }
        if (!r.h("loginid").isEmpty() && store.users.containsKey(Req.decode(r.h("loginid")))) {
            return store.users.get(Req.decode(r.h("loginid")));
        }
        return store.userByToken(r.h("Token"));
    }

    private static Map<String, Object> copy(Map<String, Object> p) {
        return new LinkedHashMap<String, Object>(p);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    private static boolean isResume(Map<String, Object> p) {
        int c = num(p.get("CategoryId"), 0);
        return c == 8 || c == 11;
    }

    private static boolean deleted(Map<String, Object> p) {
        return "1".equals(str(p.get("is_deleted")));
    }

    /** A post as listed: a copy with the caller's favourite state. */
    private Map<String, Object> view(Map<String, Object> p, User u) {
        Map<String, Object> v = copy(p);
        String fav = u == null ? null : favoriteId(u, str(p.get("puid")));
        // the favourites' readers (CollectActivity, FavoriteActivity) take 1 as a favourite whose post is gone
        v.put("favorite_status", fav != null && deleted(p) ? "1" : "0");
        if (fav != null) {
            v.put("favorite_id", fav);
        }
        if (p.containsKey("price")) {
            v.put("price", priceText(p));
        }
        if ("6".equals(str(p.get("CategoryId")))) {
            carNames(v);
        }
        return v;
    }

    /**
     * A post's price as its lists show it: as kept, a number typed alone with its category's unit
     * (a house for sale in 万, a rented one by the month); jobs and resumes keep theirs as they are.
     */
    private static String priceText(Map<String, Object> p) {
        String price = str(p.get("price"));
        int cat = num(p.get("CategoryId"), 0);
        if (!price.matches("\\d+(\\.\\d+)?") || cat == 2 || cat == 3 || isResume(p)) {
            return price;
        }
        return price + (cat != 7 ? "元" : "5".equals(str(p.get("major_category"))) ? "万" : "元/月");
    }

    /** A price text as the detail's readers (PostData2) take it: {v, u}, in 元 where it reads 万, or {t} for other text. */
    private static Map<String, Object> priceValue(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)(万?)(\\D*)").matcher(text);
        if (!m.matches()) {
            return obj("t", text);
        }
        return m.group(2).isEmpty() ? obj("v", m.group(1), "u", m.group(3))
                : obj("v", new java.math.BigDecimal(m.group(1)).movePointRight(4).toBigInteger().toString(), "u", "元" + m.group(3));
    }

    /** A post as a detail carries it: its price as {v, u} or {t}; a house's area and rooms as {v, u} too. */
    private Map<String, Object> detailView(Map<String, Object> p, User u) {
        Map<String, Object> v = view(p, u);
        if (!str(v.get("price")).isEmpty()) {
            v.put("price", priceValue(str(v.get("price"))));
        }
        for (String[] unit : new String[][] {{"area", "㎡"}, {"huxing_shi", "室"}, {"huxing_ting", "厅"}, {"huxing_wei", "卫"}}) {
            if ("7".equals(str(p.get("CategoryId"))) && str(p.get(unit[0])).matches("\\d+(\\.\\d+)?")) {
                v.put(unit[0], obj("v", str(p.get(unit[0])), "u", unit[1]));
            }
        }
        return v;
    }

    private String favoriteId(User u, String puid) {
        for (Map<String, Object> f : store.favorites) {
            if (u.loginId.equals(f.get("user")) && puid.equals(f.get("puid"))) {
                return str(f.get("id"));
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, index) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Map<String, Object> postList(List<Map<String, Object>> all, int pageIndex, int pageSize, User u) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> p : page(all, pageIndex, pageSize)) {
            // a house's row and the page it opens (extra_post) read one item: price, area and rooms as the detail reads them
            out.add("7".equals(str(p.get("CategoryId"))) ? detailView(p, u) : view(p, u));
        }
        return obj("total", all.size(), "count", all.size(), "posts", out);
    }

    private static boolean any(String v) {
        return v == null || v.isEmpty() || v.equals("-1") || v.equals("-1000") || v.equals("-2");
    }

    /** Public posts matching category, major category, city, keywords and field filters. */
    private List<Map<String, Object>> find(String cat, String msi, String city, String keywords, Map<String, String> fields) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.posts.values()) {
            if (deleted(p) || (isResume(p) && !"1".equals(str(p.get("status"))))) {
                continue;
            }
            if (!any(cat) && !cat.equals(str(p.get("CategoryId")))) {
                continue;
            }
            if (!any(msi) && !msi.equals(str(p.get("major_category")))) {
                continue;
            }
            if (!any(city) && !city.equals("0") && !city.equals(str(p.get("city_index")))) {
                continue;
            }
            if (keywords != null && !keywords.trim().isEmpty()) {
                String k = keywords.trim();
                if (!str(p.get("title")).contains(k) && !str(p.get("description")).contains(k)
                        && !str(p.get("CompanyNameText")).contains(k)) {
                    continue;
                }
            }
            boolean ok = true;
            if (fields != null) {
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (any(f.getValue())) {
                        continue;
                    }
                    Object have = p.containsKey(f.getKey() + "_value") ? p.get(f.getKey() + "_value") : p.get(f.getKey());
                    if (!f.getValue().equals(str(have)) && !str(have).equals(filterText(p.get("CategoryId"), f.getKey(), f.getValue()))) {
                        ok = false;
                    }
                }
            }
            if (ok) {
                out.add(p);
            }
        }
        return out;
    }

    /** The text that the category's filter shows for a field's code (a post keeps its 学历 or 工作年限 as that text), or null. */
    @SuppressWarnings("unchecked")
    private String filterText(Object cat, String field, String code) {
        Map<String, Object> c = store.category(num(cat, -1));
        if (c != null) {
            for (Object o : (List<Object>) c.get("filters")) {
                Map<String, Object> f = (Map<String, Object>) o;
                if (field.equals(f.get("f"))) {
                    for (Object v : (List<Object>) f.get("vs")) {
                        Map<String, Object> option = (Map<String, Object>) v;
                        if (code.equals(str(option.get("v")))) {
                            return str(option.get("n"));
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String message) {
        return obj("Code", 0, "Message", message, "Detail", "");
    }

    private static Resp userError(int status, int code, String message) {
        return Resp.json(status, list(obj("Code", code, "StatusCode", status, "Message", message, "Detail", message)));
    }

    // =============================================================== start and geography

    private Resp userRegister(Req r) {
        String id = "d" + store.nextId() + Integer.toHexString(random.nextInt(0xffff));
        store.devices.add(id + "|" + r.h("imei"));
        return Resp.json(obj("userid", id));
    }

    @SuppressWarnings("unchecked")
    private Resp lastGeography(Req r) {
        Map<String, Object> city = store.cityByIndex(num(r.p("cityScriptIndex"), -1));
        if (city == null) {
            return Resp.json(obj("v", "", "g", list()));
        }
        List<Object> groups = new ArrayList<Object>();
        for (Object o : (List<Object>) city.get("districts")) {
            Map<String, Object> d = (Map<String, Object>) o;
            List<Object> streets = new ArrayList<Object>();
            for (Object s : (List<Object>) d.get("streets")) {
                Map<String, Object> st = (Map<String, Object>) s;
                streets.add(obj("ssi", st.get("id"), "sn", st.get("name"), "sp", st.get("key")));
            }
            groups.add(obj("dsi", d.get("id"), "dn", d.get("name"), "ss", streets));
        }
        return Resp.json(obj("v", city.get("version"), "g", groups));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> categoryNode(Map<String, Object> c) {
        List<Object> ms = new ArrayList<Object>();
        List<Object> classes = new ArrayList<Object>();
        for (Object o : (List<Object>) c.get("majors")) {
            Map<String, Object> m = (Map<String, Object>) o;
            // "p": posts can be published in the major, as in its category
            ms.add(obj("msi", m.get("msi"), "n", m.get("n"), "v", m.get("v"), "p", true, "l", true, "cidx", m.get("msi")));
            classes.add(obj("classid", m.get("msi"), "msi", m.get("msi"), "n", m.get("n"), "tagid", ""));
        }
        return obj("cid", c.get("cid"), "v", c.get("v"), "n", c.get("n"), "nb", false, "p", true, "l", false,
                "cidx", c.get("cid"), "e", str(c.get("kind")), "ms", ms, "class", classes);
    }

    private Resp lastCategories(Req r) {
        String versions = r.p("versions");
        List<String> known = new ArrayList<String>();
        for (String v : versions.split(",")) {
            known.add(v.trim());
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : store.categories) {
            if (!known.contains(str(c.get("v")))) {
                out.add(categoryNode(c));
            }
        }
        return Resp.json(out);
    }

    /** A category home's sections: the seed's home of the category asked for, or no section. */
    @SuppressWarnings("unchecked")
    private Resp commonCategoryInfo(Req r) {
        Object home = ((Map<String, Object>) store.seed.get("homes")).get(r.p("categoryId"));
        return Resp.json(obj("status", 0, "data", home != null ? home : obj("version", "", "info", list()), "errMessage", "", "errDetail", ""));
    }

    @SuppressWarnings("unchecked")
    private Resp newCategories(Req r) {
        Map<String, Object> c = store.category(num(r.p("categoryId"), -1));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> cat : c == null ? store.categories : Collections.singletonList(c)) {
            List<Object> classes = new ArrayList<Object>();
            for (Object o : (List<Object>) cat.get("majors")) {
                Map<String, Object> m = (Map<String, Object>) o;
                List<Object> sub = new ArrayList<Object>();
                for (Object t : (List<Object>) m.get("tags")) {
                    Map<String, Object> tag = (Map<String, Object>) t;
                    sub.add(obj("classid", m.get("msi"), "msi", m.get("msi"), "n", tag.get("name"), "tagid", tag.get("id")));
                }
                classes.add(obj("classid", m.get("msi"), "msi", m.get("msi"), "n", m.get("n"), "tagid", "", "subClass", sub));
            }
            out.add(obj("cid", cat.get("cid"), "n", cat.get("n"), "v", cat.get("v"), "class", classes));
        }
        return Resp.json(out);
    }

    private Resp checkVersion(Req r) {
        return Resp.json(obj("Status", 0, "EnableMap", true, "EnableLatlng", true, "MessagePhone", "10690000*01",
                "ClientLogCount", "50", "UpgradeDays", "7", "anonymousUserId", 0, "Url", "", "PackageSize", "",
                "Description", "", "Version", r.h("versionId"), "AgencyFlg", 0, "serverTime", Store.now(),
                "capichaUrl", baseUrl + "/ajax.php?module=mclient_captcha&dir=common", "expressQueryUrl", baseUrl + "/express?com=%s&nu=%s"));
    }

    @SuppressWarnings("unchecked")
    private Resp cityByLocation(Req r) {
        String[] ll = r.p("coordinate").split(",");
        double lat = ll.length == 2 ? Double.parseDouble(ll[0].trim()) : 0;
        double lng = ll.length == 2 ? Double.parseDouble(ll[1].trim()) : 0;
        Map<String, Object> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, Object> c : store.cities) {
            double d = Math.pow(((Number) c.get("lat")).doubleValue() - lat, 2) + Math.pow(((Number) c.get("lng")).doubleValue() - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        if (best == null || ll.length != 2) {
            return Resp.json(obj("cityScriptIndex", -1, "cityCode", 0, "latlng", "0,0"));
        }
        List<Object> ds = (List<Object>) best.get("districts");
        String district = str(((Map<String, Object>) ds.get(0)).get("name"));
        return Resp.json(obj("cityScriptIndex", Store.cityIndex(best), "cityCode", num(best.get("id"), 0),
                "cityName", best.get("name"), "currentLocation", best.get("name") + district, "latlng", lng + "," + lat));
    }

    private Resp postPvStat(Req r) {
        Map<String, Object> p = store.post(r.a("puid"));
        if (p != null) {
            p.put("view_times", String.valueOf(num(p.get("view_times"), 0) + 1));
            store.pvStats.add(obj("puid", p.get("puid"), "time", Store.now()));
        }
        return Resp.json(obj("status", p == null ? -1 : 0, "errMessage", p == null ? "信息不存在" : "", "errDetail", ""));
    }

    @SuppressWarnings("unchecked")
    private List<Object> banners() {
        List<Object> out = new ArrayList<Object>();
        for (Object o : (List<Object>) store.seed.get("banners")) {
            Map<String, Object> b = copy((Map<String, Object>) o);
            b.put("imgurl", baseUrl + b.get("imgurl"));
            out.add(b);
        }
        return out;
    }

    private Resp clientLog(Req r, String kind) {
        store.logs.add(kind + ":" + Json.write(r.params));
        return Resp.json(obj("status", 0, "count", store.logs.size()));
    }

    // =============================================================== account

    private Resp captcha(Req r) {
        java.io.File[] files = new java.io.File(store.dataDir, "captcha").listFiles();
        if (files == null || files.length == 0) {
            return Resp.json(404, obj("status", -1));
        }
        java.io.File f = files[random.nextInt(files.length)];
        String answer = f.getName().replace(".png", "");
        String uuid = r.p("uuid");
        store.captchas.put(uuid.isEmpty() ? "-" : uuid, answer);
        store.captchas.put("last", answer);
        return Resp.bytes("image/png", store.file("captcha/" + f.getName()));
    }

    /** Checks a captcha against the last one shown to this device (its userId header or uuid). */
    private boolean captchaOk(Req r, String given) {
        String want = store.captchas.get(r.h("userId"));
        if (want == null) {
            want = store.captchas.get("last");
        }
        return want != null && want.equalsIgnoreCase(given.trim());
    }

    private Map<String, Object> loginBody(User u) {
        return obj("LoginId", u.loginId, "LoginName", u.loginName, "wapSessionId", u.wapSessionId,
                "SessionId", u.sessionId, "Token", u.token, "IsPhone", u.phone.isEmpty() ? "0" : u.phone);
    }

    private Resp loginOk(User u) {
        store.openSession(u);
        return Resp.json(loginBody(u)).header("SessionId", u.sessionId).header("Token", u.token);
    }

    private Resp userLogin(Req r) {
        String name = r.p("loginName");
        User u = store.userByName(name);
        String captcha = r.p("captcha");
        if (u != null && u.failures >= 3) {
            if (captcha.isEmpty()) {
                return userError(400, 8, "请输入验证码");
            }
            if (!captchaOk(r, captcha)) {
                return userError(400, 7, "验证码错误");
            }
        } else if (!captcha.isEmpty() && !captchaOk(r, captcha)) {
            return userError(400, 7, "验证码错误");
        }
        if (u == null || !u.password.equals(r.p("password"))) {
            if (u != null) {
                u.failures++;
            }
            return userError(400, u != null && u.failures >= 3 ? 6 : 0, "用户名或密码错误");
        }
        u.failures = 0;
        if (u.frozen) {
            return userError(400, 100, "账号已被锁定");
        }
        return loginOk(u);
    }

    private Resp autoLogin(Req r) {
        User u = store.userByToken(r.h("Token"));
        String id = Req.decode(r.h("loginid"));
        if (u == null || !u.loginId.equals(id)) {
            return userError(401, 1, "登录已过期，请重新登录");
        }
        store.tokens.remove(u.token);
        return loginOk(u);
    }

    private Resp getUserInfo(Req r, String loginId) {
        User u = store.users.get(loginId);
        if (u == null || !(r.p("session_id").isEmpty() || u.sessions.contains(r.p("session_id")))) {
            return userError(401, 1, "登录已过期，请重新登录");
        }
        int postNum = 0;
        int resumes = 0;
        for (Map<String, Object> p : store.posts.values()) {
            if (u.loginId.equals(p.get("user_id")) && !deleted(p)) {
                postNum++;
                if (isResume(p)) {
                    resumes++;
                }
            }
        }
        int unread = 0;
        for (Map<String, Object> i : store.invites) {
            if (u.loginId.equals(i.get("user")) && "0".equals(i.get("is_read"))) {
                unread++;
            }
        }
        Map<String, Object> body = loginBody(u);
        body.put("account", u.balance);
        body.put("payUrl", baseUrl + "/stub/paypage");
        body.put("postNum", postNum);
        body.put("remainResumeNum", Math.max(0, 5 - resumes));
        body.put("interviewUnreadCount", unread);
        body.put("bizInfo", obj("housingBack", 0, "fuwuDian", 0));
        body.put("hasCompany", u.companyId != null);
        return Resp.json(body);
    }

    private Resp thirdpartLogin(Req r) {
        String type = r.a("thirdpartType");
        String openId = r.a("thirdpartOpenId");
        if (openId.isEmpty() || r.a("accessToken").isEmpty()) {
            return userError(400, 1, "第三方登录失败");
        }
        String key = type + ":" + openId;
        User u = null;
        for (User x : store.users.values()) {
            if (key.equals(x.thirdpart)) {
                u = x;
            }
        }
        if (u == null) {
            u = store.newUser("tp_" + type + "_" + openId, Long.toHexString(random.nextLong()));
            u.thirdpart = key;
        }
        return loginOk(u);
    }

    private Resp register(Req r) {
        String phone = r.p("phone");
        if (!phone.isEmpty()) {
            String code = store.smsCodes.get(phone);
            if (code == null || !code.equals(r.p("code"))) {
                return userError(400, 7, "短信验证码错误");
            }
            if (store.userByPhone(phone) != null) {
                return userError(472, 0, "该手机号已注册");
            }
            if (r.p("password").length() < 6) {
                return userError(400, 3, "密码至少6位");
            }
            store.smsCodes.remove(phone);
            User u = store.newUser(phone, r.p("password"));
            u.phone = phone;
            return loginOk(u);
        }
        String name = r.p("loginName");
        if (!r.p("captcha").isEmpty() && !captchaOk(r, r.p("captcha"))) {
            return userError(400, 7, "验证码错误");
        }
        if (name.length() < 2) {
            return userError(400, 2, "用户名太短");
        }
        if (store.userByName(name) != null) {
            return userError(472, 0, "用户名已被注册");
        }
        if (r.p("password").length() < 6) {
            return userError(400, 3, "密码至少6位");
        }
        User u = store.newUser(name, r.p("password"));
        u.email = r.p("email");
        return loginOk(u);
    }

    private Resp phoneAuth(Req r) {
        String method = r.p("method");
        String phone = r.p("phone");
        if (method.equalsIgnoreCase("GetCode")) {
            if (!phone.matches("1\\d{10}")) {
                return Resp.json(obj("status", "-1", "errMessage", "手机号格式不正确", "errDetail", ""));
            }
            if ("3".equals(r.p("getCodeType")) && store.userByPhone(phone) == null) {
                return Resp.json(obj("status", "-2", "errMessage", "该手机号未绑定账号", "errDetail", ""));
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            return Resp.json(obj("status", "0", "errMessage", "验证码已发送", "errDetail", ""));
        }
        String code = store.smsCodes.get(phone);
        if (code == null || !code.equals(r.p("code"))) {
            return Resp.json(obj("status", "-1", "errMessage", "验证码错误", "errDetail", "验证码错误"));
        }
        User u = store.users.get(r.p("loginId"));
        if (u == null) {
            u = store.userByToken(r.h("Token"));
        }
        if (u != null) {
            u.phone = phone;
        }
        store.smsCodes.remove(phone);
        return Resp.json(obj("status", "0", "errMessage", "手机验证成功", "errDetail", "", "phone", phone));
    }

    private Resp getBackPassword(Req r) {
        String step = r.p("step");
        String key = r.p("methodKey");
        User u = store.userByPhone(key);
        if (u == null) {
            u = store.userByName(key);
        }
        if (u == null) {
            return Resp.json(obj("status", -1, "errMessage", "账号不存在", "errDetail", "账号不存在"));
        }
        String phone = u.phone;
        if (step.equals("1")) {
            if (!r.p("imageCode").isEmpty() && !captchaOk(r, r.p("imageCode"))) {
                return Resp.json(obj("status", -2, "errMessage", "验证码错误", "errDetail", "验证码错误"));
            }
            if (!phone.isEmpty()) {
                store.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            }
            return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", obj("phone", phone)));
        }
        String code = store.smsCodes.get(phone);
        // step 3 sends no SMS code: the one that step 2 checked stands for it
        boolean checked = step.equals("3") && code != null && code.equals(store.smsCodes.get(phone + "#checked"));
        if (!checked && (code == null || !code.equals(r.p("phoneCode")))) {
            return Resp.json(obj("status", -3, "errMessage", "短信验证码错误", "errDetail", "短信验证码错误"));
        }
        if (step.equals("2")) {
            store.smsCodes.put(phone + "#checked", code);
            return Resp.json(obj("status", 0, "errMessage", "", "errDetail", ""));
        }
        if (r.p("password").length() < 6) {
            return Resp.json(obj("status", -4, "errMessage", "密码至少6位", "errDetail", "密码至少6位"));
        }
        u.password = r.p("password");
        u.failures = 0;
        store.smsCodes.remove(phone);
        store.smsCodes.remove(phone + "#checked");
        store.openSession(u);
        Map<String, Object> data = loginBody(u);
        data.put("extUserInfo", obj("IsPhone", u.phone, "account", u.balance, "postNum", 0, "remainResumeNum", 0,
                "payUrl", "", "bizInfo", obj()));
        return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", data))
                .header("SessionId", u.sessionId).header("Token", u.token);
    }

    private Resp privilege(Req r) {
        User u = user(r);
        Map<String, Object> premier = obj();
        if (u != null && u.premier != null) {
            // an agent account: its post types and limits, and its house posts counted by promotion
            Map<String, Object> stat = premierCounts(u);
            stat.put("maxLiveCount", u.premier.get("maxLiveCount"));
            stat.put("maxCount", u.premier.get("maxCount"));
            premier = obj("status", 1, "postType", u.premier.get("postType"), "stat", obj("premier", stat));
        }
        return Resp.json(obj("isFangvipUser", u != null && u.premier != null, "realName", u == null ? "" : u.realName, "phone", u == null ? "" : u.phone,
                "premierPrivilege", premier, "baseInfo", obj(), "validBiz", obj(), "bizInfo", obj("1", obj(), "2", obj(), "5", obj())));
    }

    /** An agent's house posts counted: promoted (liveCount), promoted today (premieredCount) and not promoted. */
    private Map<String, Object> premierCounts(User u) {
        int live = 0;
        int today = 0;
        int unpremiered = 0;
        for (Map<String, Object> p : store.posts.values()) {
            if (u.loginId.equals(p.get("user_id")) && "7".equals(str(p.get("CategoryId"))) && !deleted(p)) {
                if (premiered(p)) {
                    live++;
                } else {
                    unpremiered++;
                }
                if (num(p.get("premiered_at"), 0) / 86400 == Store.now() / 86400) {
                    today++;
                }
            }
        }
        return obj("liveCount", live, "premieredCount", today, "unPremierCount", unpremiered);
    }

    private static boolean premiered(Map<String, Object> p) {
        return "1".equals(str(p.get("premiered")));
    }

    private Resp userStatuses(Req r) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String id : r.a("userids").split(",")) {
            if (!id.trim().isEmpty()) {
                data.put(id.trim(), obj("status", chat.isOnline(id.trim()) ? 1 : 0));
            }
        }
        return Resp.json(obj("params", obj("data", data, "errorno", 0, "errormsg", "", "error_msg", "")));
    }

    private Resp yjjy(Req r) {
        String act = r.p("act");
        if (act.equals("2")) {
            return Resp.json(obj("status", 0, "typeList", store.seed.get("feedbackTypes")));
        }
        // a submit is answered with a bare true or false, the only body that the jobs feedback screen reads
        if (r.p("contents").isEmpty()) {
            return Resp.text("false");
        }
        store.feedback.add(obj("act", act, "type", r.p("type"), "contents", r.p("contents"), "phone", r.p("phone"),
                "loginId", r.p("loginId"), "time", Store.now()));
        return Resp.text("true");
    }

    // =============================================================== browsing and search

    @SuppressWarnings("unchecked")
    private Resp wantedHotPv(Req r) {
        int cid = "1".equals(r.p("pflag")) ? 3 : 2;
        Map<String, Object> c = store.category(cid);
        List<Map<String, Object>> tops = new ArrayList<Map<String, Object>>();
        for (Object o : (List<Object>) c.get("majors")) {
            Map<String, Object> m = (Map<String, Object>) o;
            int views = 0;
            int count = 0;
            for (Map<String, Object> p : find(String.valueOf(cid), str(m.get("msi")), null, null, null)) {
                views += num(p.get("view_times"), 0);
                count++;
            }
            tops.add(obj("name", m.get("n"), "category_id", String.valueOf(cid), "type", "1", "script_index", str(m.get("msi")),
                    "url", "", "pinyin", m.get("pinyin"), "count", count, "pv", views));
        }
        Collections.sort(tops, (a, b) -> num(b.get("pv"), 0) - num(a.get("pv"), 0));
        // the hot tags: the tag_info values that job posts carry, whose pictures the home tab shows
        return Resp.json(obj("keyword", obj("n", "热门标签", "f", "tag_info", "t", "normal", "vs", store.seed.get("hotTags")), "top", tops, "version", c.get("v")));
    }

    @SuppressWarnings("unchecked")
    private Resp wantedTagList(Req r) {
        Map<String, Object> c = store.category(2);
        Map<String, Object> data = new java.util.TreeMap<String, Object>();
        for (Object o : (List<Object>) c.get("majors")) {
            Map<String, Object> m = (Map<String, Object>) o;
            String py = str(m.get("pinyin"));
            String letter = py.substring(0, 1).toUpperCase();
            List<Object> tags = new ArrayList<Object>();
            for (Object t : (List<Object>) m.get("tags")) {
                Map<String, Object> tag = (Map<String, Object>) t;
                tags.add(obj("name", tag.get("name"), "tag_id", tag.get("id"), "tag_name", tag.get("name"),
                        "category_id", "2", "script_index", str(m.get("msi"))));
            }
            List<Object> group = (List<Object>) data.get(letter);
            if (group == null) {
                group = new ArrayList<Object>();
                data.put(letter, group);
            }
            group.add(obj("name", m.get("n"), "category_id", "2", "script_index", str(m.get("msi")), "url", "", "pinyin", py, "data", tags));
        }
        return Resp.json(obj("version", c.get("v"), "data", data));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> filterBody(int cid, int msi) {
        Map<String, Object> c = store.category(cid);
        List<Object> fs = new ArrayList<Object>();
        if (c != null) {
            List<Object> majors = new ArrayList<Object>();
            majors.add(obj("n", "全部", "v", "-1"));
            for (Object o : (List<Object>) c.get("majors")) {
                Map<String, Object> m = (Map<String, Object>) o;
                List<Object> tags = new ArrayList<Object>();
                for (Object t : (List<Object>) m.get("tags")) {
                    Map<String, Object> tag = (Map<String, Object>) t;
                    tags.add(obj("n", tag.get("name"), "v", tag.get("id")));
                }
                majors.add(obj("n", m.get("n"), "v", str(m.get("msi")), "c", tags));
            }
            fs.add(group("类别", "majorScriptIndex", majors));
            for (Object o : (List<Object>) c.get("filters")) {
                Map<String, Object> f = (Map<String, Object>) o;
                fs.add(group(str(f.get("n")), str(f.get("f")), (List<Object>) f.get("vs")));
            }
        }
        return obj("cid", cid, "msi", msi, "v", c == null ? "" : c.get("v"), "u", "", "fs", fs);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> group(String name, String field, List<Object> values) {
        List<Object> rows = new ArrayList<Object>();
        for (Object o : values) {
            Map<String, Object> v = (Map<String, Object>) o;
            rows.add(obj("Text", v.get("n"), "Value", v.get("v")));
        }
        return obj("n", name, "f", field, "t", "normal", "s", true, "vs", values, "r", rows);
    }

    private Resp filters(Req r) {
        int cid = num(r.a("categoryId"), 14);
        if ("SecondmarketFilter".equals(r.iface)) {
            cid = 14;
        }
        return Resp.json(filterBody(cid, num(r.a("majorCategoryScriptIndex"), -1)));
    }

    @SuppressWarnings("unchecked")
    private Resp postTemplates(Req r) {
        Map<String, Object> body = filterBody(num(r.p("categoryId"), -1), num(r.p("majorCategoryScriptIndex"), -1));
        // the category's form-only fields (a rented house's 配置) for the subcategories they list
        Map<String, Object> c = store.category(num(r.p("categoryId"), -1));
        for (Object o : c == null || c.get("formFields") == null ? list() : (List<Object>) c.get("formFields")) {
            Map<String, Object> f = (Map<String, Object>) o;
            if (((List<Object>) f.get("msi")).contains((long) num(r.p("majorCategoryScriptIndex"), -1))) {
                ((List<Object>) body.get("fs")).add(group(str(f.get("n")), str(f.get("f")), (List<Object>) f.get("vs")));
            }
        }
        // a form field takes the options of the group named by its key (FieldOptionGroup's "n")
        for (Object g : (List<Object>) body.get("fs")) {
            ((Map<String, Object>) g).put("n", ((Map<String, Object>) g).get("f"));
        }
        if (!r.p("versions").isEmpty() && r.p("versions").equals(str(body.get("v")))) {
            body.put("fs", list());
        }
        return Resp.json(body);
    }

    @SuppressWarnings("unchecked")
    private Resp search(Req r) {
        Map<String, Object> a = r.args();
        String cat = a.containsKey("categoryId") ? str(a.get("categoryId")) : r.p("categoryId");
        String msi = a.containsKey("majorCategoryScriptIndex") ? str(a.get("majorCategoryScriptIndex")) : r.p("majorCategoryScriptIndex");
        String city = a.containsKey("cityScriptIndex") ? str(a.get("cityScriptIndex")) : r.p("cityScriptIndex");
        String keywords = r.a("keywords").isEmpty() ? r.a("keyword") : r.a("keywords");
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Object and = a.get("andKeywords");
        if (and instanceof List) {
            for (Object o : (List<Object>) and) {
                if (o instanceof Map) {
                    keywords = str(((Map<String, Object>) o).get("value"));
                }
            }
        }
        Object qf = a.get("queryFilters");
        if (qf instanceof List) {
            for (Object o : (List<Object>) qf) {
                if (o instanceof Map) {
                    Map<String, Object> f = (Map<String, Object>) o;
                    fields.put(str(f.get("name")), str(f.get("value")));
                }
            }
        }
        if (!r.p("biotopeId").isEmpty()) {
            fields.put("xiaoqu_id", r.p("biotopeId"));
        }
        User u = user(r);
        List<Map<String, Object>> all = find(cat, msi, city, keywords, fields);
        if ("GetPostList".equals(r.iface) && u != null) {
            // the agent's lists: listType 1 its promoted posts, any other its unpromoted ones
            boolean promoted = "1".equals(r.a("listType"));
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : all) {
                if (u.loginId.equals(p.get("user_id")) && premiered(p) == promoted) {
                    mine.add(p);
                }
            }
            all = mine;
        }
        int pageSize = num(r.a("pageSize"), 10);
        int pageIndex = r.a("pageIndex").isEmpty() ? num(r.a("page"), 1) - 1 : num(r.a("pageIndex"), 0);
        Map<String, Object> body = postList(all, pageIndex, pageSize, u);
        if ("SearchLifePostList".equals(r.iface)) {
            // the local-services list reads its merchants under "list", each with its company as "com"
            body.put("list", body.get("posts"));
            for (Object o : (List<Object>) body.get("posts")) {
                ((Map<String, Object>) o).put("com", str(((Map<String, Object>) o).get("company_name")));
            }
            return Resp.json(obj("status", "0", "errMessage", "", "errDetail", "", "data", body, "total", body.get("total"), "posts", body.get("posts")));
        }
        if ("GetPostList".equals(r.iface)) {
            // the agent's rows (HouseAgentPostListActivity) show the price as its text
            for (Object o : (List<Object>) body.get("posts")) {
                Map<String, Object> row = (Map<String, Object>) o;
                row.replace("price", priceText(store.post(str(row.get("puid")))));
            }
            // the agent's post lists (data.loader.PostListCallback) read errCode and the list under "page"
            return Resp.json(obj("errCode", 0, "page", body));
        }
        return Resp.json(body);
    }

    private Resp postsByOwner(Req r) {
        User u = user(r);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        boolean wantDeleted = "1".equals(r.p("isDeleted"));
        for (Map<String, Object> p : store.posts.values()) {
            if (u != null && u.loginId.equals(p.get("user_id")) && deleted(p) == wantDeleted) {
                mine.add(p);
            }
        }
        Map<String, Object> body = postList(mine, num(r.p("pageIndex"), 1) - 1, num(r.p("pageSize"), 20), u);
        for (Object o : (List<Object>) body.get("posts")) {
            // the member centre's own parser (PostListParser) reads these names
            Map<String, Object> v = (Map<String, Object>) o;
            v.put("PostID", v.get("id"));
            v.put("Title", v.get("title"));
            v.put("PostTime", str(v.get("PostAtText")));
            v.put("PostState", wantDeleted ? "3" : "1");
            v.put("DeletedReason", wantDeleted ? "用户自己删除" : "");
            v.put("CityCompositeSI", num(v.get("city_index"), 0));
            Map<String, Object> city = store.cityByIndex(num(v.get("city_index"), -1));
            v.put("CityId", city == null ? "0" : city.get("id"));
            v.put("CategorySI", num(v.get("CategoryId"), 0));
            v.put("MajorCategorySI", num(v.get("major_category"), 0));
            v.put("UserID", u.loginId);
            // RefreshPost keeps the day of the last refresh; a post can be refreshed once a day
            v.put("IsRefresh", !String.valueOf(Store.now() / 86400).equals(str(v.get("refresh_day"))));
        }
        return Resp.json(body);
    }

    private Resp postsByPhone(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.posts.values()) {
            if (!deleted(p) && r.p("phone").equals(str(p.get("phone")))) {
                out.add(p);
            }
        }
        return Resp.json(postList(out, num(r.p("pageIndex"), 1) - 1, num(r.p("pageSize"), 20), user(r)));
    }

    private Map<String, Object> companyStats(String companyId) {
        int good = 0;
        int mid = 0;
        int bad = 0;
        Map<String, Object> last = null;
        for (Map<String, Object> c : store.companyComments) {
            if (companyId.equals(c.get("company_id"))) {
                int t = num(c.get("ctype"), 1);
                if (t == 1) {
                    good++;
                } else if (t == 2) {
                    mid++;
                } else {
                    bad++;
                }
                last = c;
            }
        }
        int total = good + mid + bad;
        Map<String, Object> out = obj("postivePercent", total == 0 ? "0" : String.valueOf(good * 100 / total),
                "statistic", obj("positive_comment", String.valueOf(good), "moderate_comment", String.valueOf(mid), "negative_comment", String.valueOf(bad)));
        if (last != null) {
            out.put("lastComment", obj("username", last.get("username"), "time", last.get("time"), "comment_content", last.get("comment_content")));
        }
        return out;
    }

    private Resp getPost(Req r) {
        Map<String, Object> p = store.post(r.p("puid"));
        if (p == null) {
            p = store.post(r.p("postID"));
        }
        if (p == null) {
            return Resp.json(obj("total", 0, "posts", list(), "errorStatus", "1", "errMessage", "信息不存在或已删除"));
        }
        User u = user(r);
        Map<String, Object> v = detailView(p, u);
        Map<String, Object> data = copy(v);
        String company = str(p.get("company_id"));
        if (!company.isEmpty()) {
            data.put("comments", companyStats(company));
            boolean others = false;
            for (Map<String, Object> q : store.posts.values()) {
                others |= q != p && company.equals(q.get("company_id")) && !deleted(q);
            }
            // the newest jobs of the post's city and category (附近最新职位)
            List<Object> related = new ArrayList<Object>();
            for (Map<String, Object> q : newest(p, null)) {
                related.add(detailView(q, u));
            }
            data.put("relatedPosts", related);
            data.put("otherJobFlag", others ? "1" : "0");
        }
        // more of the post's city, category and subcategory: the list that SearchPostsByJson2 answers for queryParams
        Map<String, Object> named = store.major(num(p.get("CategoryId"), 0), num(p.get("major_category"), -1));
        named = named != null ? named : store.category(num(p.get("CategoryId"), 0));
        String name = named == null ? "" : str(named.get("n"));
        String query = Json.write(obj("SearchPostsByJson2", obj("categoryId", num(p.get("CategoryId"), -1),
                "majorCategoryScriptIndex", num(p.get("major_category"), -1), "cityScriptIndex", num(p.get("city_index"), -1))));
        data.put("moreSimilarPosts", obj("moreDesc", "查看更多" + name, "title", name, "filterParams", "", "queryParams", query));
        // the owners of jobs, part-time jobs, services and rented or sold homes take call ratings
        int cat = num(p.get("CategoryId"), 0);
        int major = num(p.get("major_category"), 0);
        boolean rated = cat == 2 || cat == 3 || cat == 5 || (cat == 7 && (major == 1 || major == 3 || major == 5));
        // CommentPost.parseUser reads a numeric owner id: the poster's id without its letters
        String owner = str(p.get("user_id")).replaceAll("\\D", "");
        data.put("commentOwnerInfo", obj("commentFlag", rated ? 1 : 0, "ownerId", owner, "ownerType", "1", "puid", p.get("puid"),
                "userName", str(p.get("person")), "phone", str(p.get("phone")), "commentNum", commentNum(owner)));
        if (cat == 5) {
            // the older detail page (PostCommentLoadTask) reads a service's owner one level down in its post
            v.put("commentOwnerInfo", obj("commentOwnerInfo", data.get("commentOwnerInfo")));
        }
        if (cat == 6 || cat == 14) {
            // a car's or second-hand page's three tiles: the newest of its city, category and major category, each price and time as its row shows them
            List<Object> related = new ArrayList<Object>();
            for (Map<String, Object> q : newest(p, str(p.get("major_category")))) {
                Map<String, Object> tile = view(q, u);
                tile.put("thumb_img", str(q.get("ThumbImageUrls")).split(",")[0]);
                tile.put("post_at", q.getOrDefault("PostAtText", q.get("post_at")));
                related.add(tile);
            }
            data.put("relatedPosts", related);
        }
        if ("7".equals(str(p.get("CategoryId")))) {
            house(p, v, data, u);
        }
        if (isResume(p)) {
            resume(p, v);
        }
        // the couriers' list (lifeservice CommentInfoCallback) reads data only under status "0"
        return Resp.json(obj("status", "0", "total", 1, "count", 1, "posts", list(v), "data", data));
    }

    /** The other posts of the post's city and category (and of the major category msi, unless null), newest first. */
    private List<Map<String, Object>> newest(Map<String, Object> p, String msi) {
        List<Map<String, Object>> near = find(str(p.get("CategoryId")), msi, str(p.get("city_index")), null, null);
        near.remove(p);
        near.sort((a, b) -> Integer.compare(num(b.get("post_at"), 0), num(a.get("post_at"), 0)));
        return near;
    }

    /**
     * A house post's community rows: the community's name, the average price per ㎡ of its houses on
     * sale in their latest month and its change against the month before (0 without one); and, under
     * the app's own header, three other houses, those of the post's city first, each price as value
     * and unit.
     */
    private void house(Map<String, Object> p, Map<String, Object> v, Map<String, Object> data, User u) {
        v.put("name", p.get("xiaoqu"));
        TreeMap<String, Double> months = monthlyPrices(str(p.get("city_index")), str(p.get("xiaoqu")));
        avgPrice(v, months);
        // the page opened from its list refreshes 均价 from data
        avgPrice(data, months);
        List<Object> related = new ArrayList<Object>();
        for (boolean sameCity : new boolean[] {true, false}) {
            for (Map<String, Object> q : find("7", null, null, null, null)) {
                if (q != p && related.size() < 3 && sameCity == str(q.get("city_index")).equals(str(p.get("city_index")))) {
                    Map<String, Object> r = detailView(q, u);
                    r.put("thumb_img", str(q.get("ThumbImageUrls")).split(",")[0]);
                    related.add(r);
                }
            }
        }
        v.put("relatedPosts", related);
        data.put("relatedPosts", related);
        data.remove("moreSimilarPosts");
    }

    /**
     * A resume as its page and form read it: each of its category's filter fields as the text of
     * the code kept, 期望职位 as "大类|职位" (TargetPositions) with the tag kept (tagId), and its city and area names.
     */
    @SuppressWarnings("unchecked")
    private void resume(Map<String, Object> p, Map<String, Object> v) {
        for (Object o : (List<Object>) store.category(num(p.get("CategoryId"), 0)).get("filters")) {
            String field = str(((Map<String, Object>) o).get("f"));
            String text = filterText(p.get("CategoryId"), field, str(p.get(field)));
            if (text != null) {
                v.put(field, text);
            }
        }
        Map<String, Object> m = store.major(num(p.get("CategoryId"), 0), num(p.get("major_category"), -1));
        if (m != null) {
            String position = str(m.get("n"));
            for (Object t : (List<Object>) m.get("tags")) {
                if (str(((Map<String, Object>) t).get("id")).equals(str(p.get("tag")))) {
                    position += "|" + ((Map<String, Object>) t).get("name");
                }
            }
            v.put("TargetPositions", position);
            v.put("tagId", str(p.get("tag")));
        }
        store.nameArea(v);
        if (p.get("city_name") != null) {
            v.put("city", p.get("city_name"));
        }
    }

    private Resp companyOtherWanted(Req r) {
        String company = r.a("company_id").isEmpty() ? r.a("companyId") : r.a("company_id");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.posts.values()) {
            if (!deleted(p) && company.equals(str(p.get("company_id"))) && !r.a("puid").equals(str(p.get("puid")))
                    && !r.a("id").equals(str(p.get("id")))) {
                out.add(p);
            }
        }
        return Resp.json(postList(out, num(r.a("pageIndex"), 0), num(r.a("pageSize"), 10), user(r)));
    }

    @SuppressWarnings("unchecked")
    private Resp webSearch(Req r) {
        String keywords = r.p("keywords");
        List<Object> groups = new ArrayList<Object>();
        for (Map<String, Object> c : store.categories) {
            List<Object> majors = new ArrayList<Object>();
            int size = 0;
            for (Object o : (List<Object>) c.get("majors")) {
                Map<String, Object> m = (Map<String, Object>) o;
                int n = find(str(c.get("cid")), str(m.get("msi")), r.p("cityScriptIndex"), keywords, null).size();
                if (n > 0) {
                    majors.add(obj("Size", n, "CategoryID", c.get("cid"), "MajorCategoryScriptIndex", m.get("msi"), "MajorCategoryName", m.get("n")));
                    size += n;
                }
            }
            if (size > 0) {
                groups.add(obj("CategoryID", c.get("cid"), "MajorCategoryScriptIndex", -1, "Size", size, "CateName", c.get("n"), "MajorCountList", majors));
            }
        }
        return Resp.json(obj("jump", false, "webSearchCount", groups));
    }

    /**
     * Words for a keyword: tags and post titles that contain it. ui.TagList reads a bare array of
     * {text, idx, count}, and the search popup shows idx as the number of posts ("12条").
     */
    @SuppressWarnings("unchecked")
    private Resp suggestion(Req r) {
        // the app URL-encodes the keyword inside jsonArgs
        String k = Req.decode(r.a("keyword"));
        List<Object> words = new ArrayList<Object>();
        for (Map<String, Object> c : store.categories) {
            for (Object o : (List<Object>) c.get("majors")) {
                Map<String, Object> m = (Map<String, Object>) o;
                for (Object t : (List<Object>) m.get("tags")) {
                    String name = str(((Map<String, Object>) t).get("name"));
                    if (!k.isEmpty() && name.contains(k) && !words.contains(name)) {
                        words.add(name);
                    }
                }
            }
        }
        for (Map<String, Object> p : store.posts.values()) {
            String t = str(p.get("title"));
            if (!k.isEmpty() && t.contains(k) && words.size() < 10 && !words.contains(t)) {
                words.add(t);
            }
        }
        List<Object> items = new ArrayList<Object>();
        for (Object w : words) {
            int n = find(r.a("categoryId"), null, r.a("cityScriptIndex"), str(w), null).size();
            items.add(obj("text", w, "idx", n, "count", n));
        }
        return Resp.json(items);
    }

    private Resp hotWords(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> p : store.posts.values()) {
            Map<String, Object> m = store.major(num(p.get("CategoryId"), 0), num(p.get("major_category"), 0));
            if (m != null && !deleted(p)) {
                counts.merge(str(m.get("n")), num(p.get("view_times"), 0), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder words = new StringBuilder();
        for (Map.Entry<String, Integer> e : entries) {
            words.append(words.length() == 0 ? "" : "|").append(e.getKey());
        }
        // ui.HotWordResponseHandler reads data."14".words, the words joined by '|'
        return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", obj("14", obj("words", words.toString()))));
    }

    @SuppressWarnings("unchecked")
    private Resp cars(Req r) {
        Map<String, Object> cars = (Map<String, Object>) store.category(6).get("cars");
        List<Object> tag = new ArrayList<Object>();
        List<Object> car = new ArrayList<Object>();
        // the app asks a brand's series by tagId (the brand list), as it asks a series' models
        String brand = r.p("minorcategoryId").isEmpty() ? r.p("tagId") : r.p("minorcategoryId");
        for (Object o : (List<Object>) cars.get("tag")) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (brand.isEmpty() || brand.equals(str(t.get("brand")))) {
                tag.add(t);
            }
        }
        for (Object o : (List<Object>) cars.get("car")) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (r.p("tagId").isEmpty() || r.p("tagId").equals(str(t.get("tag")))) {
                car.add(t);
            }
        }
        return Resp.json(obj("brand", cars.get("brand"), "tag", tag, "car", car));
    }

    /** A car post's brand and series named from the car list, as its page and its 修改 read them (minor_category_name, tag_name). */
    @SuppressWarnings("unchecked")
    private void carNames(Map<String, Object> v) {
        Map<String, Object> cars = (Map<String, Object>) store.category(6).get("cars");
        for (String[] k : new String[][] {{"brand", "minor_category"}, {"tag", "tag"}}) {
            for (Object o : (List<Object>) cars.get(k[0])) {
                Map<String, Object> c = (Map<String, Object>) o;
                if (str(c.get("id")).equals(str(v.get(k[1])))) {
                    v.put(k[1] + "_name", c.get("sort_name"));
                }
            }
        }
    }

    /**
     * Subject 0 is the tool box (DonkeyGalleryActivity reads data.toolsConfig and data.recommendApp,
     * kept in the seed data as toolBox); any other subject is the floors of category icons.
     */
    @SuppressWarnings("unchecked")
    private Resp specialSubject(Req r) {
        if ("0".equals(r.p("subjectId"))) {
            Map<String, Object> box = (Map<String, Object>) store.seed.get("toolBox");
            List<Object> tools = new ArrayList<Object>();
            List<Object> apps = new ArrayList<Object>();
            for (Object o : (List<Object>) box.get("toolsConfig")) {
                Map<String, Object> t = copy((Map<String, Object>) o);
                t.put("logoUrl", baseUrl + "/img/icon.png");
                tools.add(t);
            }
            for (Object o : (List<Object>) box.get("recommendApp")) {
                Map<String, Object> a = copy((Map<String, Object>) o);
                a.put("logoUrl", baseUrl + "/img/icon.png");
                apps.add(a);
            }
            return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", obj("dataVersion", box.get("dataVersion"),
                    "toolsConfig", tools, "recommendApp", apps)));
        }
        List<Object> items = new ArrayList<Object>();
        for (Object o : (List<Object>) store.seed.get("specialSubject")) {
            // HelloNewYearActivity's items: a topic (id 3), the nearby page (8, its url on the stand-in) and a category list (6)
            Map<String, Object> item = copy((Map<String, Object>) o);
            Map<String, Object> jump = copy((Map<String, Object>) item.get("jumpInfo"));
            jump.put("url", str(jump.get("url")).isEmpty() ? "" : baseUrl + jump.get("url"));
            item.put("jumpInfo", jump);
            item.put("icon", baseUrl + "/img/icon.png");
            item.put("icon_hit", baseUrl + "/img/icon.png");
            items.add(item);
        }
        return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", obj("dataVersion", "1",
                "dataConfig", list(obj("floorId", "1", "floorLogo", baseUrl + "/img/icon.png", "topic", "专题", "items", items)), "jumpInfo", obj())));
    }

    /** The special subject's nearby page: the posts within distance (metres) of lat,lng. */
    private Resp nearby(Req r) {
        if (r.p("lat").isEmpty() || r.p("lng").isEmpty()) {
            return Resp.text("正在定位，请稍候");
        }
        double lat = Double.parseDouble(r.p("lat"));
        double lng = Double.parseDouble(r.p("lng"));
        StringBuilder page = new StringBuilder("附近" + r.p("distance") + "米内的信息：");
        for (Map<String, Object> p : store.posts.values()) {
            String[] at = str(p.get("latlng")).split(",");
            if (!deleted(p) && at.length == 2) {
                double dy = (Double.parseDouble(at[0]) - lat) * 111000;
                double dx = (Double.parseDouble(at[1]) - lng) * 111000 * Math.cos(Math.toRadians(lat));
                if (Math.hypot(dx, dy) <= num(r.p("distance"), 0)) {
                    page.append("\n").append(p.get("title"));
                }
            }
        }
        return Resp.text(page.toString());
    }

    /** A third-party merchant's post, as a detail carries it (person, phone, images, dishes...). */
    private Resp thirdpartData(Req r) {
        Map<String, Object> p = store.post(r.a("puid"));
        Map<String, Object> data = obj();
        if (p != null) {
            data = detailView(p, user(r));
            data.put("thirdPartUrl", "");
        }
        return Resp.json(obj("status", p == null ? "-1" : "0", "errMessage", p == null ? "信息不存在" : "", "errDetail", "",
                "data", data));
    }

    // =============================================================== job seeking

    @SuppressWarnings("unchecked")
    private List<Object> intensionFields() {
        List<Object> majors = list(obj("name", "不限", "value", "-1"));
        for (Object o : (List<Object>) store.category(2).get("majors")) {
            Map<String, Object> m = (Map<String, Object>) o;
            majors.add(obj("name", m.get("n"), "value", str(m.get("msi"))));
        }
        List<Object> salary = new ArrayList<Object>();
        for (Object o : (List<Object>) ((Map<String, Object>) ((List<Object>) store.category(2).get("filters")).get(0)).get("vs")) {
            Map<String, Object> v = (Map<String, Object>) o;
            salary.add(obj("name", v.get("n"), "value", v.get("v")));
        }
        List<Object> cities = new ArrayList<Object>();
        for (Map<String, Object> c : store.cities) {
            cities.add(obj("name", c.get("name"), "value", str(c.get("id"))));
        }
        // the city has no row of its own: the app sends the current one
        return list(obj("fieldName", "city", "displayName", "城市", "defaultValue", "-1", "filters", cities),
                obj("fieldName", "major", "displayName", "职位类别", "defaultValue", "-1", "filters", majors),
                obj("fieldName", "tag", "displayName", "职位标签", "defaultValue", "-1", "filters", list(obj("name", "不限", "value", "-1"))),
                obj("fieldName", "price", "displayName", "期望月薪", "defaultValue", "-1", "filters", salary));
    }

    private Resp intensionOptions(Req r) {
        return Resp.json(obj("version", "intension_1", "options", intensionFields()));
    }

    @SuppressWarnings("unchecked")
    private Resp intensionFilter(Req r) {
        String owner = intensionOwner(r);
        if (owner == null) {
            return Resp.json(obj("status", 200, "Code", 0, "Message", "请先登录"));
        }
        Map<String, Object> saved = store.intensions.get(owner);
        if ("1".equals(r.p("action"))) {
            Map<String, Object> given = Json.object(r.p("filters"));
            saved = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : given.entrySet()) {
                saved.put(e.getKey(), str(e.getValue()));
            }
            store.intensions.put(owner, saved);
        }
        List<Object> out = new ArrayList<Object>();
        if (saved != null) {
            for (Object o : intensionFields()) {
                Map<String, Object> f = (Map<String, Object>) o;
                String value = str(saved.get(f.get("fieldName")));
                if (value.isEmpty()) {
                    continue;
                }
                String text = value;
                for (Object v : (List<Object>) f.get("filters")) {
                    if (value.equals(((Map<String, Object>) v).get("value"))) {
                        text = str(((Map<String, Object>) v).get("name"));
                    }
                }
                if ("tag".equals(f.get("fieldName"))) {
                    for (Object major : (List<Object>) store.category(2).get("majors")) {
                        for (Object t : (List<Object>) ((Map<String, Object>) major).get("tags")) {
                            if (value.equals(str(((Map<String, Object>) t).get("id")))) {
                                text = str(((Map<String, Object>) t).get("name"));
                            }
                        }
                    }
                }
                out.add(obj("fieldName", f.get("fieldName"), "displayName", f.get("displayName"), "text", text, "value", value));
            }
        }
        return Resp.json(obj("status", 200, "Code", 1, "Message", "", "filters", out));
    }

    /** Whose job intent: the logged-in user's, else the device's that userRegister gave out. */
    private String intensionOwner(Req r) {
        User u = user(r);
        if (u != null) {
            return u.loginId;
        }
        return r.h("userId").isEmpty() ? null : "device:" + r.h("userId");
    }

    private Resp intensionRecommend(Req r) {
        User u = user(r);
        String owner = intensionOwner(r);
        Map<String, Object> saved = owner == null ? null : store.intensions.get(owner);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (saved != null) {
            fields.put("price", str(saved.get("price")));
        }
        String msi = saved == null ? null : str(saved.get("major"));
        Map<String, Object> city = saved == null ? null : store.cityById(str(saved.get("city")));
        List<Map<String, Object>> all = find("2", msi, city == null ? null : String.valueOf(Store.cityIndex(city)), null, fields);
        return Resp.json(postList(all, 0, 20, u));
    }

    /**
     * The full-time category tree: hot majors (by views of their posts), then the majors grouped
     * by the first letter of their pinyin, each with its tags as the selections.
     */
    @SuppressWarnings("unchecked")
    private Resp fulltimeCategory(Req r) {
        Map<String, Object> c = store.category(2);
        List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
        Map<String, Object> groups = new java.util.TreeMap<String, Object>();
        for (Object o : (List<Object>) c.get("majors")) {
            Map<String, Object> m = (Map<String, Object>) o;
            int views = 0;
            for (Map<String, Object> p : find("2", str(m.get("msi")), null, null, null)) {
                views += num(p.get("view_times"), 0);
            }
            hot.add(obj("id", m.get("msi"), "name", m.get("n"), "code", m.get("pinyin"), "pv", views));
            List<Object> selections = new ArrayList<Object>();
            for (Object t : (List<Object>) m.get("tags")) {
                Map<String, Object> tag = (Map<String, Object>) t;
                selections.add(obj("id", num(tag.get("id"), 0), "name", tag.get("name"), "code", str(tag.get("id")), "pinyin", "",
                        "major_category_id", m.get("msi"), "tag_id", num(tag.get("id"), 0), "tag_name", tag.get("name"), "phone_auth_flag", 0));
            }
            String letter = str(m.get("pinyin")).substring(0, 1).toUpperCase();
            List<Object> group = (List<Object>) groups.get(letter);
            if (group == null) {
                group = new ArrayList<Object>();
                groups.put(letter, group);
            }
            group.add(obj("id", m.get("msi"), "name", m.get("n"), "pinyin", m.get("pinyin"), "data", selections));
        }
        Collections.sort(hot, (a, b) -> num(b.get("pv"), 0) - num(a.get("pv"), 0));
        List<Object> data = new ArrayList<Object>();
        for (Map.Entry<String, Object> g : groups.entrySet()) {
            data.add(obj("name", g.getKey(), "data", g.getValue()));
        }
        return Resp.json(obj("version", c.get("v"), "hot", new ArrayList<Object>(hot.subList(0, Math.min(6, hot.size()))), "data", data));
    }

    private List<Map<String, Object>> resumesOf(User u) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.posts.values()) {
            if (u != null && isResume(p) && !deleted(p) && u.loginId.equals(p.get("user_id"))) {
                out.add(p);
            }
        }
        return out;
    }

    private Resp userJobList(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录"));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> p : resumesOf(u)) {
            Map<String, Object> m = store.major(num(p.get("CategoryId"), 8), num(p.get("major_category"), 0));
            list.add(obj("title", p.get("title"), "category", p.get("CategoryId"), "findjob_category", p.get("CategoryId"),
                    "hot_tag", str(p.get("tag")), "id", p.get("id"), "major_category", m == null ? str(p.get("major_category")) : m.get("n"),
                    "major_category_script_index", p.get("major_category"),
                    "city_code", num(p.get("city_index"), 0), "post_type", str(p.get("post_type")), "puid", p.get("puid"),
                    "listing_status", num(p.get("listing_status"), 5), "view_times", num(p.get("view_times"), 0),
                    "IsRefresh", !String.valueOf(Store.now() / 86400).equals(str(p.get("refresh_day"))), "status", num(p.get("status"), 1)));
        }
        // new_resume is the app's 0/1 user flag ("0 正常用户，1 新用户"): 1 while the user may still create resumes
        return Resp.json(obj("user_id", u.loginId, "max", 5, "remain_num", Math.max(0, 5 - list.size()), "new_resume", list.size() < 5 ? 1 : 0, "list", list));
    }

    private Resp sendResume(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("ret", false, "errMsg", "请先登录"));
        }
        Map<String, Object> resume = store.post(r.a("findjob_id"));
        Map<String, Object> job = store.post(r.a("wanted_id"));
        if (resume == null || !u.loginId.equals(resume.get("user_id")) || !isResume(resume)) {
            return Resp.json(obj("ret", false, "errMsg", "请先创建简历"));
        }
        if (job == null || deleted(job)) {
            return Resp.json(obj("ret", false, "errMsg", "该职位已删除"));
        }
        for (Map<String, Object> d : store.deliveries) {
            if (u.loginId.equals(d.get("user")) && job.get("puid").equals(d.get("job_puid"))) {
                return Resp.json(obj("ret", false, "errMsg", "您已经投递过该职位"));
            }
        }
        store.deliveries.add(obj("id", store.nextId(), "user", u.loginId, "resume_puid", resume.get("puid"), "job_puid", job.get("puid"),
                "time", Store.now(), "read", "0"));
        return Resp.json(obj("ret", true, "errMsg", "", "count", store.deliveries.size()));
    }

    private Resp setResumeStatus(Req r) {
        User u = user(r);
        Map<String, Object> p = store.post(r.a("puid"));
        if (u == null || p == null || !u.loginId.equals(p.get("user_id"))) {
            return Resp.json(obj("Code", -1, "Message", "简历不存在"));
        }
        p.put("status", r.a("status"));
        // the app's status callers read any "Code" in this reply as a refusal
        return Resp.json(obj("status", 0, "Message", "1".equals(r.a("status")) ? "简历已公开" : "简历已隐藏"));
    }

    private Resp refreshPost(Req r) {
        User u = user(r);
        Map<String, Object> p = store.post(r.p("postId"));
        if (u == null || p == null || !u.loginId.equals(p.get("user_id"))) {
            return Resp.json(obj("refreshFlag", 1, "creditFlag", "false", "PostID", r.p("postId"), "Desc", "只能刷新自己发布的信息", "status", -1, "errMessage", "只能刷新自己发布的信息"));
        }
        String today = String.valueOf(Store.now() / 86400);
        if (today.equals(p.get("refresh_day"))) {
            return Resp.json(obj("refreshFlag", 2, "creditFlag", "false", "PostID", r.p("postId"), "Desc", "今天已经刷新过了", "status", -2, "errMessage", "今天已经刷新过了"));
        }
        p.put("refresh_day", today);
        store.refresh(p);
        // the app's refresh results (RefreshResult) read refreshFlag 0 as success
        return Resp.json(obj("refreshFlag", 0, "creditFlag", "false", "PostID", p.get("id"), "Desc", "刷新成功", "status", 0, "errMessage", ""));
    }

    private Resp resumeDownloads(Req r) {
        User u = user(r);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : store.downloads) {
            if (u != null && u.loginId.equals(d.get("user"))) {
                Map<String, Object> job = store.post(str(d.get("job_puid")));
                Map<String, Object> v = job == null ? obj() : view(job, u);
                v.put("downloadTime", String.valueOf(((Number) d.get("time")).longValue())); // seconds, as the download lists format it
                v.put("findjob_puid", d.get("resume_puid"));
                out.add(v);
                d.put("is_read", "1");
            }
        }
        return Resp.json(postList(out, num(r.a("pageIndex"), 0), num(r.a("pageSize"), 10), u));
    }

    private Resp userFindJobList(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("errMessage", "请先登录"));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = store.deliveries.size() - 1; i >= 0; i--) {
            Map<String, Object> d = store.deliveries.get(i);
            if (!u.loginId.equals(d.get("user"))) {
                continue;
            }
            Map<String, Object> job = store.post(str(d.get("job_puid")));
            Map<String, Object> v = job == null ? obj("title", "该职位已删除", "puid", d.get("job_puid")) : view(job, u);
            v.put("findjob_puid", d.get("resume_puid"));
            v.put("delivery_id", d.get("id"));
            v.put("time_at", time(((Number) d.get("time")).longValue()));
            v.put("show_time", time(((Number) d.get("time")).longValue()));
            v.put("read_at", "1".equals(d.get("read")) ? "已查看" : "");
            out.add(v);
        }
        Map<String, Object> body = postList(out, num(r.a("page"), 1) - 1, num(r.a("pagesize"), 10), u);
        // issearch 1: the user has delivered nothing, so the list would hold what a search found (the stand-in finds none)
        body.put("issearch", out.isEmpty() ? 1 : 0);
        return Resp.json(body);
    }

    private Resp deleteDeliveries(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录"));
        }
        // puid_info is the JSON array the app builds: [{"wanted_puid":…,"findjob_puid":…}, …]
        int removed = 0;
        for (Object o : (List<?>) Json.parse(r.p("puid_info"))) {
            Map<?, ?> key = (Map<?, ?>) o;
            for (Iterator<Map<String, Object>> it = store.deliveries.iterator(); it.hasNext(); ) {
                Map<String, Object> d = it.next();
                if (u.loginId.equals(d.get("user")) && str(d.get("job_puid")).equals(str(key.get("wanted_puid")))
                        && str(d.get("resume_puid")).equals(str(key.get("findjob_puid")))) {
                    it.remove();
                    removed++;
                }
            }
        }
        return Resp.json(removed > 0 ? ok("删除成功") : obj("Code", -2, "Message", "没有找到投递记录"));
    }

    private Resp interviewInvites(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录", "total", 0));
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        int unread = 0;
        for (int i = store.invites.size() - 1; i >= 0; i--) {
            Map<String, Object> inv = store.invites.get(i);
            if (u.loginId.equals(inv.get("user"))) {
                Map<String, Object> job = store.post(str(inv.get("job_puid")));
                Map<String, Object> v = job == null ? obj("title", "面试邀请") : view(job, u);
                v.put("interview_id", inv.get("id"));
                v.put("position", job == null ? "" : job.get("title"));
                v.put("content", inv.get("content"));
                v.put("interview_time", inv.get("interview_time"));
                v.put("time_at", time(((Number) inv.get("time")).longValue()));
                v.put("is_read", inv.get("is_read"));
                mine.add(v);
            }
        }
        int pageIndex = num(r.p("pageIndex"), 1) - 1;
        int pageSize = num(r.p("pageSize"), 10);
        List<Object> pageItems = new ArrayList<Object>();
        for (Map<String, Object> v : page(mine, pageIndex, pageSize)) {
            pageItems.add(v);
            for (Map<String, Object> inv : store.invites) {
                if (inv.get("id").equals(v.get("interview_id"))) {
                    inv.put("is_read", "1");
                }
            }
        }
        // counted once this page is marked read
        for (Map<String, Object> inv : store.invites) {
            if (u.loginId.equals(inv.get("user")) && "0".equals(inv.get("is_read"))) {
                unread++;
            }
        }
        return Resp.json(obj("Code", 0, "Message", "", "total", mine.size(), "count", mine.size(), "unread_total", unread, "interviewData", pageItems));
    }

    private Resp deleteInvites(Req r) {
        User u = user(r);
        List<String> ids = java.util.Arrays.asList(r.p("interview_id").split(","));
        int removed = 0;
        for (Iterator<Map<String, Object>> it = store.invites.iterator(); it.hasNext(); ) {
            Map<String, Object> inv = it.next();
            if (u != null && u.loginId.equals(inv.get("user")) && ids.contains(str(inv.get("id")))) {
                it.remove();
                removed++;
            }
        }
        return Resp.json(removed > 0 ? ok("删除成功") : obj("Code", -1, "Message", "没有找到面试邀请"));
    }

    private Resp favorites(Req r) {
        User u = user(r);
        List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
        List<Object> ids = new ArrayList<Object>();
        for (int i = store.favorites.size() - 1; i >= 0; i--) {
            Map<String, Object> f = store.favorites.get(i);
            if (u != null && u.loginId.equals(f.get("user"))) {
                ids.add(obj("puid", f.get("puid"), "favorite_id", f.get("id")));
                Map<String, Object> p = store.post(str(f.get("puid")));
                if (p != null) {
                    posts.add(p);
                }
            }
        }
        Map<String, Object> body = postList(posts, num(r.p("page"), 1) - 1, 20, u);
        body.put("status", 0);
        body.put("errMessage", "");
        body.put("data", ids);
        return Resp.json(body);
    }

    private Resp manageFavorite(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("status", -1, "errMessage", "请先登录", "data", ""));
        }
        if ("1".equals(r.p("act"))) {
            Map<String, Object> p = store.post(r.p("puid"));
            if (p == null) {
                return Resp.json(obj("status", -2, "errMessage", "信息不存在", "data", ""));
            }
            String existing = favoriteId(u, str(p.get("puid")));
            if (existing != null) {
                return Resp.json(obj("status", 0, "errMessage", "已收藏", "data", existing));
            }
            String id = store.nextId();
            store.favorites.add(obj("id", id, "user", u.loginId, "puid", p.get("puid"), "time", Store.now()));
            return Resp.json(obj("status", 0, "errMessage", "收藏成功", "data", id));
        }
        List<String> ids = java.util.Arrays.asList(r.p("favoriteIds").split(","));
        int removed = 0;
        for (Iterator<Map<String, Object>> it = store.favorites.iterator(); it.hasNext(); ) {
            Map<String, Object> f = it.next();
            if (u.loginId.equals(f.get("user")) && (ids.contains(str(f.get("id"))) || str(f.get("puid")).equals(r.p("puid")))) {
                it.remove();
                removed++;
            }
        }
        return Resp.json(obj("status", removed > 0 ? 0 : -3, "errMessage", removed > 0 ? "已取消收藏" : "收藏不存在", "data", String.valueOf(removed)));
    }

    private Resp votePost(Req r) {
        if (r.p("uniqueId").isEmpty()) {
            return Resp.json(obj("status", -1, "Code", -1, "Message", "缺少信息编号", "errMessage", "缺少信息编号"));
        }
        store.reports.add(obj("puid", r.p("uniqueId"), "phone", r.p("phone"), "description", r.p("description"), "time", Store.now()));
        return Resp.json(obj("status", 0, "Code", 0, "Message", "举报成功", "errMessage", "", "count", store.reports.size()));
    }

    private Resp androidInterface(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        Map<String, Object> a = r.args();
        if (a.containsKey("GetOperationNotice") || a.isEmpty()) {
            // each device (the userId header) is handed each notice once
            int given = store.noticesGiven.getOrDefault(r.h("userId"), 0);
            out.put("GetOperationNotice", obj("status", 0, "data", new ArrayList<Object>(store.notices.subList(given, store.notices.size()))));
            store.noticesGiven.put(r.h("userId"), store.notices.size());
        }
        if (a.get("PushSettingSync") instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> sync = (Map<String, Object>) a.get("PushSettingSync");
            String login = str(sync.get("loginId"));
            Map<String, Object> setting = store.pushSettings.get(login);
            if (setting == null || "2".equals(str(sync.get("action")))) {
                setting = obj("remind", "1_0_0_1", "lastpushtime", String.valueOf(Store.now()), "loginID", login,
                        "receive_im_state", "1", "receive_msg_state", "1", "receive_post_state", "1", "frequency", "1",
                        "state", "1", "starttime", "8", "endtime", "22");
                for (Map.Entry<String, Object> e : sync.entrySet()) {
                    if (setting.containsKey(e.getKey())) {
                        setting.put(e.getKey(), str(e.getValue()));
                    }
                }
                store.pushSettings.put(login, setting);
            }
            out.put("PushSettingSync", setting);
        }
        return Resp.json(out);
    }

    // =============================================================== companies and comments

    private Resp companyComments(Req r) {
        String company = r.a("company_id");
        List<Object> out = new ArrayList<Object>();
        for (int i = store.companyComments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = store.companyComments.get(i);
            if (company.equals(c.get("company_id"))) {
                out.add(obj("ctype", c.get("ctype"), "username", c.get("username"), "time", c.get("time"),
                        "comment_content", c.get("comment_content"), "comment_reason", c.get("comment_reason")));
            }
        }
        Map<String, Object> body = obj("StatusCode", 200, "total", out.size(), "comments", out);
        body.putAll(companyStats(company));
        return Resp.json(body);
    }

    private Resp judgeCommentAuthority(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录"));
        }
        if (store.company(r.a("company_id")) == null) {
            return Resp.json(obj("Code", -2, "Message", "公司不存在"));
        }
        for (Map<String, Object> c : store.companyComments) {
            if (u.loginId.equals(c.get("user")) && r.a("company_id").equals(c.get("company_id"))) {
                return Resp.json(obj("Code", 1, "Message", "您已经评价过该公司"));
            }
        }
        return Resp.json(ok("可以评价"));
    }

    private Resp createCompanyComment(Req r) {
        Resp judge = judgeCommentAuthority(r);
        if (!new String(judge.body, StandardCharsets.UTF_8).contains("\"Code\":0")) {
            return judge;
        }
        User u = user(r);
        if (r.a("comment_content").trim().isEmpty()) {
            return Resp.json(obj("Code", -3, "Message", "评价内容不能为空"));
        }
        store.companyComments.add(obj("id", store.nextId(), "user", u.loginId, "company_id", r.a("company_id"),
                "ctype", r.a("ctype").isEmpty() ? "1" : r.a("ctype"), "username", u.loginName, "time", time(Store.now()),
                "comment_content", r.a("comment_content"), "comment_reason", r.a("comment_reasons")));
        return Resp.json(ok("评价成功"));
    }

    private Resp createCompany(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录", "Detail", ""));
        }
        String name = r.p("company_name").isEmpty() ? r.p("name") : r.p("company_name");
        if (name.isEmpty() || name.equals("null")) {
            return Resp.json(obj("Code", -2, "Message", "请填写公司名称", "Detail", ""));
        }
        String id = u.companyId != null ? u.companyId : store.nextId();
        Map<String, Object> c = obj("company_id", id, "name", name, "scale", r.p("company_scale"), "desc", r.p("company_description"), "owner", u.loginId);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            c.putIfAbsent(e.getKey(), e.getValue());
        }
        store.companies.put(id, c);
        u.companyId = id;
        Map<String, Object> body = ok("公司信息已保存");
        body.put("company_id", id);
        body.put("data", obj("company_id", id));
        return Resp.json(body);
    }

    private Resp judgeWantedAuthority(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录"));
        }
        return Resp.json(obj("Code", 0, "Message", "", "hasCompany", u.companyId != null ? 1 : 0, "company_id", u.companyId == null ? "" : u.companyId));
    }

    private Resp saveComment(Req r) {
        Map<String, Object> a = r.args();
        String content = str(a.get("content"));
        if (content.trim().isEmpty() || content.equals("null")) {
            return Resp.json(obj("status", "-1", "errMessage", "评论内容不能为空", "errDetail", "", "data", ""));
        }
        User u = store.users.get(str(a.get("loginId")));
        String id = store.nextId();
        Map<String, Object> c = obj("comment_id", id, "owner_id", str(a.get("ownerId")), "owner_type", str(a.get("ownerType")),
                "puid", str(a.get("puid")), "comment_type", str(a.get("commentType")), "comment_grade", str(a.get("commentGrade")),
                "content", content, "loginId", str(a.get("loginId")), "user_nickname", u == null ? "匿名用户" : u.loginName,
                "comment_at", time(Store.now()), "comment_time", String.valueOf(Store.now()));
        store.postComments.add(c);
        return Resp.json(obj("status", "0", "errMessage", "评论成功", "errDetail", "", "data", id));
    }

    private Resp commentList(Req r) {
        Map<String, Object> a = r.args();
        String owner = str(a.get("ownerId"));
        String grade = str(a.get("commentGrade"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = store.postComments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = store.postComments.get(i);
            String g = str(c.get("comment_grade"));
            if (owner.equals(c.get("owner_id")) && (grade.isEmpty() || grade.equals("0") || grade.equals("-1") || grade.equals(g))) {
                Map<String, Object> v = copy(c);
                v.put("comment_type_text", "评价");
                all.add(v);
            }
        }
        Map<String, Object> counts = commentNum(owner);
        int total = num(counts.get("total"), 0);
        List<Object> items = new ArrayList<Object>(page(all, num(a.get("pageIndex"), 0), num(a.get("pageSize"), 10)));
        return Resp.json(obj("status", "0", "errMessage", "", "errDetail", "", "data", obj("total", all.size(), "commentList", items,
                "ownerId", owner, "ownerType", str(a.get("ownerType")), "praiseRate", total == 0 ? "0" : String.valueOf(num(counts.get("good"), 0) * 100 / total),
                "commentNum", counts)));
    }

    /** An owner's kept comments counted by grade: good (1), secondary (2), bad (any other). */
    private Map<String, Object> commentNum(String owner) {
        int good = 0;
        int mid = 0;
        int bad = 0;
        for (Map<String, Object> c : store.postComments) {
            if (owner.equals(c.get("owner_id"))) {
                String g = str(c.get("comment_grade"));
                if (g.equals("1")) {
                    good++;
                } else if (g.equals("2")) {
                    mid++;
                } else {
                    bad++;
                }
            }
        }
        return obj("total", good + mid + bad, "good", good, "secondary", mid, "bad", bad);
    }

    private Resp myCommentList(Req r) {
        Map<String, Object> a = r.args();
        String login = str(a.get("loginId"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = store.postComments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = store.postComments.get(i);
            if (login.equals(c.get("loginId"))) {
                Map<String, Object> v = copy(c);
                Map<String, Object> p = store.post(str(c.get("puid")));
                v.put("title", p == null ? "" : p.get("title"));
                v.put("company_name", p == null ? "" : str(p.get("company_name")));
                v.put("contact_name", p == null ? "" : str(p.get("person")));
                v.put("service_comment_flag", "0");
                all.add(v);
            }
        }
        List<Object> items = new ArrayList<Object>(page(all, num(a.get("pageIndex"), 0), num(a.get("pageSize"), 10)));
        return Resp.json(obj("status", "0", "errMessage", "", "errDetail", "", "data", obj("total", all.size(), "commentList", items)));
    }

    // =============================================================== publishing and my posts

    /** usersPathUrl/{owner}/posts/{city}/{category}/NewPost, .../{postId}/update, or .../{msi} (a session's posts). */
    private Resp postPath(Req r) {
        String[] parts = r.path.split("/");
        int at = java.util.Arrays.asList(parts).indexOf("posts");
        String owner = at > 0 ? Req.decode(parts[at - 1]) : "";
        String city = parts.length > at + 1 ? parts[at + 1] : "";
        String cat = parts.length > at + 2 ? parts[at + 2] : "";
        String last = parts[parts.length - 1];
        User u = store.users.get(owner);
        if (u == null) {
            u = store.userByToken(r.h("Token"));
        }
        if (u == null) {
            return Resp.json(obj("Code", 1, "Message", "请先登录", "Detail", "未登录或登录已过期"));
        }
        if (last.equals("NewPost") || last.equals("update")) {
            Map<String, Object> p;
            if (last.equals("update")) {
                p = store.post(parts[parts.length - 2]);
                if (p == null || !u.loginId.equals(p.get("user_id"))) {
                    return Resp.json(obj("Code", 2, "Message", "信息不存在", "Detail", "只能修改自己的信息"));
                }
                if ("4".equals(r.p("operationType"))) {
                    return bookRefresh(p, r);
                }
                if ("3".equals(r.p("operationType"))) {
                    return refreshNow(u, p);
                }
                if ("1".equals(r.p("operationType")) || "2".equals(r.p("operationType"))) {
                    // the agent list's 推广 (1) and 取消推广 (2)
                    p.put("premiered", "1".equals(r.p("operationType")) ? "1" : "0");
                    if ("1".equals(r.p("operationType"))) {
                        p.put("premiered_at", String.valueOf(Store.now()));
                    }
                    return Resp.json(obj("errCode", 0, "msg", "1".equals(r.p("operationType")) ? "推广成功" : "已取消推广", "currentInfo", premierCounts(u)));
                }
            } else {
                if (isResumeCat(cat) && resumesOf(u).size() >= 5) {
                    return Resp.json(obj("Code", 3, "Message", "简历数量已达上限", "Detail", "最多5份简历"));
                }
                p = new LinkedHashMap<String, Object>();
            }
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("post_session_id") && !e.getKey().equals("SeqID")) {
                    p.put(e.getKey(), e.getValue());
                }
            }
            if (str(p.get("peizhi")).startsWith("[")) {
                // the forms send a rented house's 配置 as ["床","空调"]; its pages read 床,空调
                List<String> picked = new ArrayList<String>();
                for (Object o : (List<Object>) Json.parse(str(p.get("peizhi")))) {
                    picked.add(str(o));
                }
                p.put("peizhi", String.join(",", picked));
            }
            if (str(p.get("pin_che_start_time")).matches("\\d+-\\d+-\\d+( .*)?")) {
                // a 拼车's form sends its date as 2024-3-5 and its time as hour and minute: its page reads 2024-3-5 08:00, its row 3月5日 08:00
                String day = str(p.get("pin_che_start_time")).split(" ")[0];
                String[] date = day.split("-");
                String hm = String.format("%02d:%02d", num(p.get("pin_che_start_hour"), 0), num(p.get("pin_che_start_minute"), 0));
                p.put("pin_che_start_time", day + " " + hm);
                p.put("pin_che_time_list_format", date[1] + "月" + date[2] + "日 " + hm);
            }
            String title = str(p.get("title"));
            if (title.isEmpty() && !str(p.get("name")).isEmpty()) {
                title = str(p.get("name"));
                p.put("title", title);
            }
            if (title.isEmpty() && isResumeCat(cat) && !str(p.get("person")).isEmpty()) {
                title = str(p.get("person")) + "的简历";
                p.put("title", title);
            }
            if (title.isEmpty()) {
                return Resp.json(obj("Code", 4, "Message", "请填写标题", "Detail", "标题不能为空"));
            }
            p.put("CategoryId", cat);
            String msi = r.p("major_category_script_index");
            if (!msi.isEmpty()) {
                p.put("major_category", msi);
            }
            p.put("city_index", city);
            Map<String, Object> c = store.cityByIndex(num(city, -1));
            if (c != null) {
                p.put("city_name", c.get("name"));
                store.nameArea(p);
            }
            p.put("user_id", u.loginId);
            if (!p.containsKey("phone") || str(p.get("phone")).isEmpty()) {
                p.put("phone", u.phone);
            }
            if (u.companyId != null && !isResumeCat(cat) && store.company(u.companyId) != null) {
                Map<String, Object> comp = store.company(u.companyId);
                p.put("company_id", u.companyId);
                p.put("company_name", comp.get("name"));
                p.put("CompanyNameText", comp.get("name"));
            }
            if (isResumeCat(cat) && !p.containsKey("status")) {
                p.put("status", "1");
            }
            for (int i = 0; i < r.fileNames.size(); i++) {
                String name = store.nextId() + ".jpg";
                store.uploads.put(name, r.files.values().toArray(new byte[0][])[i]);
                p.put("ThumbImageUrls", baseUrl + "/upload/" + name);
                p.put("image_count", String.valueOf(i + 1));
            }
            if (!str(p.get("images")).isEmpty()) {
                // the paths of the pictures that UploadImages kept, as the forms send them: the detail reads them as ThumbImageUrls
                List<String> urls = new ArrayList<String>();
                for (Object path : (List<?>) Json.parse(str(p.get("images")))) {
                    urls.add(baseUrl + "/" + path);
                }
                p.put("ThumbImageUrls", String.join(",", urls));
                p.put("image_count", String.valueOf(urls.size()));
            }
            if (last.equals("NewPost")) {
                if (u.premier != null) {
                    // an agent's list rows show its visits yesterday and in all
                    p.put("yesterday_count", "0");
                    p.put("history_count", "0");
                    // its house type, as the seed agent posts carry it: the row's 预约刷新 sends it as subcategoryId
                    p.put("type", str(p.get("major_category")));
                }
                store.addPost(p);
            } else {
                p.put("PostAtText", "刚刚修改");
            }
            return Resp.json(obj("Code", 0, "PostId", p.get("id"), "PostName", p.get("title"), "UserId", u.loginId,
                    "puid", p.get("puid"), "premiered", false, "tags", list(), "Message", "发布成功", "Detail", ""));
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.posts.values()) {
            if (u.loginId.equals(p.get("user_id")) && !deleted(p) && (cat.isEmpty() || cat.equals(str(p.get("CategoryId"))))) {
                mine.add(p);
            }
        }
        return Resp.json(postList(mine, 0, 50, u));
    }

    /** Refresh bookings a house post takes. */
    private static final int BOOKINGS = 10;

    private static List<Object> bookedTimes(Map<String, Object> p) {
        List<Object> times = new ArrayList<Object>();
        for (String t : str(p.get("refresh_times")).split(",")) {
            if (!t.isEmpty()) {
                times.add(num(t, 0));
            }
        }
        return times;
    }

    /** operationType 4 of a post's update URL: times[1..n] (HHMM) become the post's booked refreshes, daily when repeat is 1. */
    private Resp bookRefresh(Map<String, Object> p, Req r) {
        List<String> times = new ArrayList<String>();
        for (int i = 1; !r.p("times[" + i + "]").isEmpty(); i++) {
            times.add(String.valueOf(num(r.p("times[" + i + "]"), 0)));
        }
        if (times.size() > BOOKINGS) {
            return Resp.json(obj("errCode", 3, "msg", "每条信息最多预约" + BOOKINGS + "次"));
        }
        p.put("refresh_times", String.join(",", times));
        p.put("refresh_repeat", r.p("repeat"));
        return Resp.json(obj("errCode", 0, "msg", "预约成功", "data", obj("times", bookedTimes(p))));
    }

    /** Free refreshes an agent has a day; each booked refresh (daily) takes one of them. */
    private static final int DAILY_REFRESHES = 20;

    /** HousingRefreshInfo op 3: the agent's free refreshes left today and those bought for its posts. */
    private Map<String, Object> refreshesLeft(User u) {
        int used = 0;
        int fee = 0;
        String today = String.valueOf(Store.now() / 86400);
        for (Map<String, Object> p : store.posts.values()) {
            if (u.loginId.equals(p.get("user_id")) && !deleted(p)) {
                used += bookedTimes(p).size() + (today.equals(p.get("agent_refresh_day")) ? num(p.get("agent_refreshes"), 0) : 0);
                fee += num(p.get("self_refresh_left"), 0);
            }
        }
        return obj("leftFree", Math.max(0, DAILY_REFRESHES - used), "leftFee", fee);
    }

    /** operationType 3 of a post's update URL (立即刷新): the post is refreshed, taking a free refresh of the day or one bought for it. */
    private Resp refreshNow(User u, Map<String, Object> p) {
        String today = String.valueOf(Store.now() / 86400);
        if (num(refreshesLeft(u).get("leftFree"), 0) > 0) {
            p.put("agent_refreshes", today.equals(p.get("agent_refresh_day")) ? num(p.get("agent_refreshes"), 0) + 1 : 1);
            p.put("agent_refresh_day", today);
        } else if (num(p.get("self_refresh_left"), 0) > 0) {
            p.put("self_refresh_left", num(p.get("self_refresh_left"), 0) - 1);
        } else {
            return Resp.json(obj("errCode", 1, "msg", "刷新次数已用完"));
        }
        store.refresh(p);
        return Resp.json(obj("errCode", 0, "msg", "刷新成功"));
    }

    private static boolean isResumeCat(String cat) {
        return cat.equals("8") || cat.equals("11");
    }

    private Resp uploadImages(Req r) {
        List<Object> urls = new ArrayList<Object>();
        for (byte[] data : r.files.values()) {
            String name = store.nextId() + ".jpg";
            store.uploads.put(name, data);
            urls.add(baseUrl + "/upload/" + name);
        }
        if (urls.isEmpty()) {
            return Resp.json(obj("status", -1, "errMessage", "没有收到图片", "errDetail", "empty"));
        }
        return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", urls));
    }

    @SuppressWarnings("unchecked")
    private Resp serviceStore(Req r) {
        User u = user(r);
        String act = r.p("act");
        if (u == null) {
            return Resp.json(obj("status", -1, "Code", -1, "Message", "请先登录", "errMessage", "请先登录"));
        }
        if (act.equals("minor_category_list")) {
            Map<String, Object> c = store.category(num(r.p("category_script_index"), 5));
            return Resp.json(obj("status", 0, "Code", 0, "Message", "", "data", c == null ? list() : c.get("majors")));
        }
        Map<String, Object> p = store.post(r.p("post_id"));
        if (act.equals("delete") && p != null && u.loginId.equals(p.get("user_id"))) {
            p.put("is_deleted", "1");
        }
        List<Object> mine = new ArrayList<Object>();
        for (Map<String, Object> q : store.posts.values()) {
            if (u.loginId.equals(q.get("user_id")) && "5".equals(str(q.get("CategoryId"))) && !deleted(q)) {
                mine.add(view(q, u));
            }
        }
        if (act.equals("store_list")) {
            // the shop cards (ui.ExpandableCardAdapter) read these names
            for (Object o : mine) {
                Map<String, Object> v = (Map<String, Object>) o;
                v.put("Title", v.get("title"));
                v.put("Puid", v.get("puid"));
                v.put("PostID", v.get("id"));
                v.put("PostState", "显示中");
                v.put("CanCard", 1);
                v.put("CanEdit", 1);
                v.put("CanDelete", 1);
            }
            // the shop fragments' StoreListCallback reads any Code as a server error
            return Resp.json(obj("status", 0, "errMessage", "", "total", mine.size(), "posts", mine, "data", mine));
        }
        return Resp.json(obj("status", 0, "Code", 0, "Message", "", "errMessage", "", "total", mine.size(), "posts", mine, "data", mine));
    }

    /** A shop's quotation kept on its post: minor_category_list lists its categories, detail_info one's groups. */
    @SuppressWarnings("unchecked")
    private Resp quotation(Req r) {
        Map<String, Object> p = store.post(r.p("post_id"));
        List<Object> cats = new ArrayList<Object>();
        for (Object o : p == null || p.get("quotation") == null ? list() : (List<Object>) p.get("quotation")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if ("detail_info".equals(r.p("act")) && str(c.get("minorCategoryId")).equals(r.p("minor_category_id"))) {
                return Resp.json(obj("Code", 0, "Message", "", "data", obj("groups", c.get("groups"))));
            }
            cats.add(obj("minorCategoryId", c.get("minorCategoryId"), "minorCategoryName", c.get("minorCategoryName")));
        }
        return Resp.json(obj("Code", 0, "Message", "", "data", "detail_info".equals(r.p("act")) ? obj("groups", list()) : cats));
    }

    @SuppressWarnings("unchecked")
    private Resp stickyOption(Req r) {
        String puid = r.a("post_id");
        Map<String, Object> c = store.cityById(r.a("city_id"));
        Map<String, Object> p = store.post(puid);
        List<Object> geo = new ArrayList<Object>();
        if (c != null) {
            // the places the post can be topped in: its city, district and street, one of each
            geo.add(obj("name", "city", "text", c.get("name"), "value", c.get("id")));
            if (p != null && place(p.get("district_id"))) {
                geo.add(obj("name", "district", "text", p.get("district_name"), "value", p.get("district_id")));
            }
            if (p != null && place(p.get("street_id"))) {
                geo.add(obj("name", "street", "text", p.get("street_name"), "value", p.get("street_id")));
            }
        }
        // the categories the request names, from the category tree: the category as "major" (大类) and its
        // subcategory as "minor" (小类), each valued "level_id" (the app orders a choice by the level and sends the id)
        List<Object> cates = new ArrayList<Object>();
        List<String> cateValues = new ArrayList<String>();
        Map<String, Object> cat = store.category(num(r.a("categoryId"), -1));
        Map<String, Object> sub = store.major(num(r.a("categoryId"), -1), num(r.a("majorCategoryScriptIndex"), -1));
        if (cat != null) {
            cates.add(obj("name", "major", "text", cat.get("n"), "value", "1_" + cat.get("cid")));
            cateValues.add("1_" + cat.get("cid"));
        }
        if (sub != null) {
            cates.add(obj("name", "minor", "text", sub.get("n"), "value", "2_" + sub.get("msi")));
            cateValues.add("2_" + sub.get("msi"));
        }
        Map<String, Object> prices = new LinkedHashMap<String, Object>();
        prices.put(puid, obj("1", obj("cost", "10", "price", "10", "save", "0", "discount", "10"),
                "7", obj("cost", "70", "price", "60", "save", "10", "discount", "8.6")));
        // the app looks prices up by "type-categories-geos-days", the chosen values sorted and joined by "_";
        // the price counts the places chosen, whichever categories are chosen
        List<Integer> ids = new ArrayList<Integer>();
        for (Object g : geo) {
            ids.add(num(((Map<String, Object>) g).get("value"), 0));
        }
        java.util.Collections.sort(ids);
        for (String cate : choices(cateValues).keySet()) {
            for (Map.Entry<String, Integer> key : choices(ids).entrySet()) {
                int n = key.getValue();
                for (int type = 1; type <= 2; type++) {
                    prices.put(type + "-" + cate + "-" + key.getKey() + "-1", obj("cost", String.valueOf(10 * n * type), "price", String.valueOf(stickyPrice(type, n, 1)), "save", "0", "discount", "10"));
                    prices.put(type + "-" + cate + "-" + key.getKey() + "-7", obj("cost", String.valueOf(70 * n * type), "price", String.valueOf(stickyPrice(type, n, 7)), "save", String.valueOf(10 * n * type), "discount", "8.6"));
                }
            }
        }
        return Resp.json(obj("status", 0, "data", obj("source", "app", "puid", puid, "geo", geo, "cate", cates,
                "days", list(obj("text", "1", "value", "1"), obj("text", "7", "value", "7")),
                "type", list(obj("text", "普通置顶", "value", "1"), obj("text", "高级置顶", "value", "2")), "price_list", prices)));
    }

    /** Each choice of some of the values (up to 10), kept in their order and joined by "_" as the app joins one, with its size. */
    private static Map<String, Integer> choices(List<?> values) {
        Map<String, Integer> out = new LinkedHashMap<String, Integer>();
        int size = Math.min(values.size(), 10);
        for (int mask = 1; mask < (1 << size); mask++) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if ((mask & (1 << i)) != 0) {
                    key.append(key.length() == 0 ? "" : "_").append(values.get(i));
                }
            }
            out.put(key.toString(), Integer.bitCount(mask));
        }
        return out;
    }

    /** A place of a post or an order: an id that is neither empty nor -1 (a post published without a district keeps -1). */
    private static boolean place(Object id) {
        return !str(id).isEmpty() && !str(id).equals("-1");
    }

    /** What a top promotion costs: 10 a place and day, a week for 6 days, twice that for 高级置顶 (type 2). */
    private static int stickyPrice(int type, int places, int days) {
        return (days == 7 ? 60 : 10 * days) * places * type;
    }

    private Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> v = copy(o);
        v.put("order_id", o.get("id"));
        v.put("notice_url", baseUrl + "/stub/paypage?order=" + o.get("id"));
        v.put("pay_url", baseUrl + "/stub/paypage?order=" + o.get("id"));
        v.put("payInfo", list(obj("name", "在线支付", "url", baseUrl + "/stub/paypage?order=" + o.get("id"))));
        return v;
    }

    private Resp createOrder(Req r) {
        Map<String, Object> a = r.args();
        User u = user(r);
        if (u == null) {
            u = store.users.get(str(a.get("user_id")));
        }
        Map<String, Object> p = store.post(str(a.get("puid")).isEmpty() ? str(a.get("post_id")) : str(a.get("puid")));
        if (u == null || p == null) {
            return Resp.json(obj("status", -1, "errMessage", u == null ? "请先登录" : "信息不存在", "errDetail", ""));
        }
        String id = store.nextId();
        int days = Math.max(1, num(a.get("days"), 1));
        int type = num(a.get("type"), 1);
        int places = (place(a.get("city")) ? 1 : 0) + (place(a.get("district")) ? 1 : 0) + (place(a.get("street")) ? 1 : 0);
        Map<String, Object> o = obj("id", id, "user_id", u.loginId, "puid", p.get("puid"), "post_id", p.get("id"), "post_title", p.get("title"),
                "post_url", str(p.get("url")), "days", String.valueOf(days), "pay_status", "0", "pay_type", "", "pay_at", "",
                "order_type", "sticky", "apply_time", time(Store.now()), "audit_status", "0", "category", p.get("CategoryId"),
                "major_category", p.get("major_category"), "city_id", str(p.get("city_index")), "pay_amount", String.valueOf(stickyPrice(type, places, days)),
                "youhui_amount", "0", "balance", String.valueOf(u.balance), "auto_refresh", str(a.get("auto_refresh")).isEmpty() ? "0" : str(a.get("auto_refresh")),
                "auto_refresh_price", "0", "sticky_type", String.valueOf(type), "remarks", "", "expire", "");
        for (Map.Entry<String, Object> e : a.entrySet()) {
            o.putIfAbsent(e.getKey(), str(e.getValue()));
        }
        store.orders.put(id, o);
        return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", orderView(o)));
    }

    private Resp orderInfo(Req r) {
        Map<String, Object> o = store.orders.get(r.a("order_id"));
        if (o == null) {
            return Resp.json(obj("status", -1, "errMessage", "订单不存在", "errDetail", "", "data", null));
        }
        return Resp.json(obj("status", 0, "errMessage", "", "errDetail", "", "data", orderView(o)));
    }

    private Resp stickyAvgPv(Req r) {
        List<Map<String, Object>> all = find(r.a("categoryId"), r.a("majorCategoryScriptIndex"), null, null, null);
        int sum = 0;
        for (Map<String, Object> p : all) {
            sum += num(p.get("view_times"), 0);
        }
        int avg = all.isEmpty() ? 0 : sum / all.size();
        return Resp.json(obj("status", 0, "errMessage", "", "data", obj("avg_pv", avg, "sticky_avg_pv", avg * 3)));
    }

    private Resp payUrl(Req r) {
        User u = user(r);
        if (u == null) {
            return Resp.json(obj("status", -1, "errDetail", "请先登录"));
        }
        String id = store.nextId();
        store.orders.put(id, obj("id", id, "user_id", u.loginId, "order_type", "recharge", "pay_amount", r.p("amount"),
                "pay_type", r.p("type"), "pay_status", "0", "apply_time", time(Store.now())));
        return Resp.json(obj("status", 0, "direct_url", baseUrl + "/stub/paypage?order=" + id, "errDetail", ""));
    }

    /** HousingRefreshInfo: op 1 answers a house post's booked refresh times (HHMM) and how many more it takes. */
    private Resp housingRefresh(Req r) {
        User u = user(r);
        Map<String, Object> p = store.post(r.p("houseId"));
        if (u == null) {
            return Resp.json(obj("errCode", 1, "msg", "请先登录"));
        }
        if ("1".equals(r.p("op"))) {
            if (p == null || !u.loginId.equals(p.get("user_id"))) {
                return Resp.json(obj("header", obj("errCode", 2, "msg", "只能预约自己发布的信息")));
            }
            List<Object> times = bookedTimes(p);
            return Resp.json(obj("header", obj("errCode", 0, "msg", ""), "body", obj("now", Store.now(),
                    "left", BOOKINGS - times.size(), "repeat", num(p.get("refresh_repeat"), 1), "times", times)));
        }
        // op 3: the agent's refreshes left (LeftCountCallback reads body.leftFree and body.leftFee)
        return Resp.json(obj("header", obj("errCode", 0, "msg", ""), "body", refreshesLeft(u)));
    }

    /** DeletePost: the owner's post is marked deleted (it then shows only in the deleted list). */
    private Resp deletePost(Req r) {
        User u = user(r);
        Map<String, Object> p = store.post(r.p("postID"));
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录", "Detail", "未登录或登录已过期"));
        }
        if (p == null || deleted(p)) {
            return Resp.json(obj("Code", -2, "Message", "信息不存在", "Detail", "信息不存在或已删除"));
        }
        if (!u.loginId.equals(p.get("user_id"))) {
            return Resp.json(obj("Code", -3, "Message", "只能删除自己发布的信息", "Detail", "只能删除自己发布的信息"));
        }
        p.put("is_deleted", "1");
        p.put("delete_reason", r.p("reason"));
        p.put("deleted_at", String.valueOf(Store.now()));
        return Resp.json(ok("删除成功"));
    }

    /** The self-refresh package offered for a post: 10 refreshes at 1 yuan each. */
    private Resp refreshOptions(Req r) {
        Map<String, Object> p = store.post(r.p("puid"));
        if (p == null || deleted(p)) {
            return Resp.json(obj("Code", -2, "Message", "信息不存在", "Detail", "信息不存在或已删除"));
        }
        return Resp.json(obj("Code", 0, "Message", "", "Detail", "", "data", obj("count", "10", "price", "10", "unit", "元",
                "bonusPoints", 10, "pointPrice", "0.1", "refreshLeft", num(p.get("self_refresh_left"), 0))));
    }

    /** An unpaid refresh order for the caller's post; /stub/pay adds its refreshes to the post. */
    private Resp createRefreshOrder(Req r) {
        Map<String, Object> a = r.args();
        User u = user(r);
        Map<String, Object> p = store.post(str(a.get("puid")));
        if (u == null) {
            return Resp.json(obj("Code", -1, "Message", "请先登录", "Detail", "请先登录"));
        }
        if (p == null || deleted(p)) {
            return Resp.json(obj("Code", -2, "Message", "信息不存在", "Detail", "信息不存在或已删除"));
        }
        int count = Math.max(1, num(a.get("count"), 10));
        String id = store.nextId();
        store.orders.put(id, obj("id", id, "user_id", u.loginId, "puid", p.get("puid"), "post_id", p.get("id"), "post_title", p.get("title"),
                "order_type", "refresh", "count", String.valueOf(count), "pay_amount", String.valueOf(count), "pay_status", "0", "pay_at", "",
                "city_id", str(a.get("cityid")), "category", str(a.get("categoryid")), "apply_time", time(Store.now())));
        return Resp.json(obj("Code", 0, "Message", "", "Detail", "", "data", obj("order_id", id,
                "url", baseUrl + "/stub/paypage?order=" + id, "balance", String.valueOf(u.balance))));
    }

    /** The phone half of the upload-by-code page: the code a test made with /stub/pccode. */
    private Map<String, Object> pcCode(Req r) {
        Map<String, Object> c = store.pcCodes.get(r.a("code"));
        return c == null || "1".equals(c.get("done")) ? null : c;
    }

    private Resp checkPcCode(Req r) {
        Map<String, Object> c = pcCode(r);
        if (c == null) {
            return Resp.json(obj("status", -1, "errMessage", "验证码错误或失效", "data", obj("remain_nums", 0)));
        }
        if ("1".equals(r.a("confirm"))) {
            c.put("done", "1");
        }
        return Resp.json(obj("status", 0, "errMessage", "", "data", obj("remain_nums", c.get("remain_nums"), "images", c.get("images"))));
    }

    @SuppressWarnings("unchecked")
    private Resp uploadByCode(Req r) {
        Map<String, Object> c = pcCode(r);
        if (c == null || num(c.get("remain_nums"), 0) <= 0 || r.files.isEmpty()) {
            return Resp.json(obj("status", -1, "errMessage", c == null ? "验证码错误或失效" : "图片数量已满", "data", ""));
        }
        String name = store.nextId() + ".jpg";
        store.uploads.put(name, r.files.values().iterator().next());
        String url = baseUrl + "/upload/" + name;
        ((List<Object>) c.get("images")).add(url);
        c.put("remain_nums", num(c.get("remain_nums"), 0) - 1);
        return Resp.json(obj("status", 0, "errMessage", "", "data", url));
    }

    @SuppressWarnings("unchecked")
    private Resp deleteByCode(Req r) {
        Map<String, Object> c = pcCode(r);
        if (c == null || !((List<Object>) c.get("images")).remove(r.a("imageUrl"))) {
            return Resp.json(obj("status", -1, "errMessage", "图片不存在", "data", ""));
        }
        c.put("remain_nums", num(c.get("remain_nums"), 0) + 1);
        return Resp.json(obj("status", 0, "errMessage", "", "data", obj("remain_nums", c.get("remain_nums"))));
    }

    // =============================================================== houses and communities

    private List<Map<String, Object>> xiaoquList(String city) {
        Map<String, Map<String, Object>> byName = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> p : find("7", null, city, null, null)) {
            String name = str(p.get("xiaoqu"));
            if (name.isEmpty()) {
                continue;
            }
            Map<String, Object> x = byName.get(name);
            if (x == null) {
                x = obj("id", byName.size() + 1, "name", name, "district_name", p.get("district_name"), "street_name", p.get("street_name"),
                        "latlng", p.get("latlng"), "count", 0, "address", str(p.get("district_name")) + str(p.get("street_name")));
                byName.put(name, x);
            }
            x.put("count", num(x.get("count"), 0) + 1);
        }
        return new ArrayList<Map<String, Object>>(byName.values());
    }

    private Resp housing(Req r) {
        List<Map<String, Object>> all = find("7", r.p("majorCategoryScriptIndex"), r.p("cityScriptIndex"), null, null);
        Map<String, Object> list = postList(all, 0, 10, user(r));
        return Resp.json(obj("status", 0, "errMessage", "", "data", obj("HousingRecommendForMobile", list,
                "HousingVars", filterBody(7, num(r.p("majorCategoryScriptIndex"), 1))), "total", list.get("total"), "posts", list.get("posts")));
    }

    /**
     * The average price per ㎡ of a community's houses on sale, by the month (yyyyMM) they were
     * posted in.
     */
    private TreeMap<String, Double> monthlyPrices(String city, String xiaoqu) {
        Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
        for (Map<String, Object> q : find("7", "5", city, null, null)) {
            String price = str(priceValue(priceText(q)).get("v"));
            if (str(q.get("xiaoqu")).equals(xiaoqu) && !price.isEmpty() && num(q.get("area"), 0) > 0) {
                String month = new SimpleDateFormat("yyyyMM").format(new Date(num(q.get("post_at"), 0) * 1000L));
                double[] sum = sums.computeIfAbsent(month, m -> new double[2]);
                sum[0] += Double.parseDouble(price) / num(q.get("area"), 0);
                sum[1]++;
            }
        }
        TreeMap<String, Double> months = new TreeMap<String, Double>();
        sums.forEach((month, sum) -> months.put(month, sum[0] / sum[1]));
        return months;
    }

    /** avg_price of the latest month and avg_price_change against the month before (0 without one). */
    private static void avgPrice(Map<String, Object> into, TreeMap<String, Double> months) {
        if (!months.isEmpty()) {
            Map.Entry<String, Double> before = months.lowerEntry(months.lastKey());
            double last = months.lastEntry().getValue();
            into.put("avg_price", String.valueOf(Math.round(last)));
            into.put("avg_price_change", String.format(java.util.Locale.ROOT, "%.4f", last / (before == null ? last : before.getValue()) - 1));
        }
    }

    /**
     * HousingXiaoquInfo answers each model and method that its `class` argument names, under
     * data.model.method: XiaoquModel.getXiaoquBaseInfoByCityPinyin [city, pinyin] the community's
     * base info, XiaoquPriceModel.getXiaoquPrice [from, to] (the community in _classArgs
     * [city, {pinyin}]) its average price at the start of each month in the window, that of the
     * latest month with houses posted by then; XiaoquPhotoModel.getXiaoquPhotoInfoByXiaoquId4Mobile
     * [city, pinyin] its houses' images; XiaoquDetailPageModelForMobile.getXiaoquSellHouse (Rent,
     * Share) [page from 1, size] (community and filters in _classArgs) {count, sell (rent, share)}.
     */
    @SuppressWarnings("unchecked")
    private Resp xiaoqu(Req r) {
        Map<String, Object> cls = Json.object(r.p("class"));
        Map<String, Object> data = obj();
        List<Object> base = (List<Object>) ((Map<String, Object>) cls.getOrDefault("XiaoquModel", obj())).get("getXiaoquBaseInfoByCityPinyin");
        Map<String, Object> x = base == null ? null : community(str(base.get(0)), str(base.get(1)));
        if (x != null) {
            data.put("XiaoquModel", obj("getXiaoquBaseInfoByCityPinyin", x));
        }
        Map<String, Object> priceModel = (Map<String, Object>) cls.getOrDefault("XiaoquPriceModel", obj());
        List<Object> window = (List<Object>) priceModel.get("getXiaoquPrice");
        List<Object> of = (List<Object>) priceModel.getOrDefault("_classArgs", list("", obj()));
        x = window == null ? null : community(str(of.get(0)), str(((Map<String, Object>) of.get(1)).get("pinyin")));
        if (x != null) {
            TreeMap<String, Double> months = monthlyPrices(str(x.get("city_index")), str(x.get("name")));
            List<Object> prices = new ArrayList<Object>();
            java.util.Calendar month = java.util.Calendar.getInstance();
            month.setTimeInMillis(Long.parseLong(str(window.get(0))) * 1000L);
            month.set(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
            for (month.add(java.util.Calendar.MONTH, 1); month.getTimeInMillis() / 1000L <= Long.parseLong(str(window.get(1)));
                    month.add(java.util.Calendar.MONTH, 1)) {
                Map.Entry<String, Double> price = months.floorEntry(new SimpleDateFormat("yyyyMM").format(month.getTime()));
                if (price != null) {
                    prices.add(obj("avg_price", String.valueOf(Math.round(price.getValue())), "record_time", String.valueOf(month.getTimeInMillis() / 1000L)));
                }
            }
            data.put("XiaoquPriceModel", obj("getXiaoquPrice", prices));
        }
        List<Object> photosOf = (List<Object>) ((Map<String, Object>) cls.getOrDefault("XiaoquPhotoModel", obj())).get("getXiaoquPhotoInfoByXiaoquId4Mobile");
        x = photosOf == null ? null : community(str(photosOf.get(0)), str(photosOf.get(1)));
        if (x != null) {
            List<Object> photos = new ArrayList<Object>();
            for (Map<String, Object> p : find("7", null, str(x.get("city_index")), null, null)) {
                if (str(p.get("xiaoqu")).equals(x.get("name")) && !str(p.get("ThumbImageUrls")).isEmpty()) {
                    photos.add(obj("image", str(p.get("ThumbImageUrls")).split(",")[0]));
                }
            }
            data.put("XiaoquPhotoModel", obj("getXiaoquPhotoInfoByXiaoquId4Mobile", photos));
        }
        Map<String, Object> pageModel = (Map<String, Object>) cls.getOrDefault("XiaoquDetailPageModelForMobile", obj());
        of = (List<Object>) pageModel.getOrDefault("_classArgs", list("", obj()));
        Map<String, Object> filters = (Map<String, Object>) of.get(1);
        x = community(str(of.get(0)), str(filters.get("pinyin")));
        for (String[] kind : new String[][] {{"getXiaoquSellHouse", "5", "sell"}, {"getXiaoquRentHouse", "1", "rent"}, {"getXiaoquShareHouse", "3", "share"}}) {
            List<Object> at = (List<Object>) pageModel.get(kind[0]);
            if (x != null && at != null) {
                Map<String, String> fields = new LinkedHashMap<String, String>();
                fields.put("price", str(filters.get(kind[2] + "_price")));
                fields.put("area", str(filters.get("area")));
                fields.put("huxing_shi", str(filters.get("huxing_shi")));
                List<Map<String, Object>> houses = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : find("7", kind[1], str(x.get("city_index")), null, fields)) {
                    if (str(p.get("xiaoqu")).equals(x.get("name"))) {
                        houses.add(p);
                    }
                }
                // pages count from 1 here
                Map<String, Object> page = postList(houses, num(at.get(0), 1) - 1, num(at.get(1), 10), user(r));
                data.put("XiaoquDetailPageModelForMobile", obj(kind[0], obj("count", houses.size(), kind[2], page.get("posts"))));
            }
        }
        return Resp.json(obj("success", data.isEmpty() ? 0 : 1, "data", data));
    }

    /**
     * The community whose houses carry the pinyin, in the city (its domain or index; any when
     * empty): its name, place, pinyin, city (the domain), average price and its houses for sale
     * (sell_num), to rent (rent_num) and to share (share_num), or null.
     */
    private Map<String, Object> community(String city, String pinyin) {
        for (Map<String, Object> p : find("7", null, null, null, null)) {
            if (!pinyin.isEmpty() && pinyin.equals(str(p.get("pinyin")))
                    && (city.isEmpty() || city.equals(str(p.get("domain"))) || city.equals(str(p.get("city_index"))))) {
                for (Map<String, Object> x : xiaoquList(str(p.get("city_index")))) {
                    if (str(x.get("name")).equals(str(p.get("xiaoqu")))) {
                        x.putAll(obj("pinyin", pinyin, "city", p.get("domain"), "city_index", p.get("city_index")));
                        for (String[] kind : new String[][] {{"sell_num", "5"}, {"rent_num", "1"}, {"share_num", "3"}}) {
                            int n = 0;
                            for (Map<String, Object> q : find("7", kind[1], str(p.get("city_index")), null, null)) {
                                n += str(q.get("xiaoqu")).equals(x.get("name")) ? 1 : 0;
                            }
                            x.put(kind[0], String.valueOf(n));
                        }
                        avgPrice(x, monthlyPrices(str(p.get("city_index")), str(x.get("name"))));
                        return x;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The map's communities (GJMapActivity reads posts[] of latlng, house_count, xiaoqu_id, title):
     * those with houses of the category inside the northWest and southEast corners and the filters;
     * with a locationId, that community's houses there as a post list (MapXiaoquHouseListActivity).
     */
    @SuppressWarnings("unchecked")
    private Resp mapHousing(Req r) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        for (Object o : (List<Object>) r.args().getOrDefault("queryFilters", list())) {
            q.put(str(((Map<String, Object>) o).get("name")), str(((Map<String, Object>) o).get("value")));
        }
        String[] nw = str(q.get("northWest")).split(",");
        String[] se = str(q.get("southEast")).split(",");
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String f : new String[] {"price", "huxing_shi", "area"}) {
            fields.put(f, q.get(f));
        }
        String city = r.a("cityScriptIndex");
        List<Map<String, Object>> inside = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : find("7", r.a("majorCategoryScriptIndex"), city, null, fields)) {
            String[] at = str(p.get("latlng")).split(",");
            if (nw.length == 2 && se.length == 2 && at.length == 2 && Double.parseDouble(at[0]) <= Double.parseDouble(nw[0])
                    && Double.parseDouble(at[0]) >= Double.parseDouble(se[0]) && Double.parseDouble(at[1]) >= Double.parseDouble(nw[1])
                    && Double.parseDouble(at[1]) <= Double.parseDouble(se[1])) {
                inside.add(p);
            }
        }
        List<Object> communities = new ArrayList<Object>();
        for (Map<String, Object> x : xiaoquList(city)) {
            List<Map<String, Object>> houses = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : inside) {
                if (str(x.get("name")).equals(str(p.get("xiaoqu")))) {
                    houses.add(p);
                }
            }
            if (str(x.get("id")).equals(q.get("locationId"))) {
                return Resp.json(postList(houses, num(r.a("pageIndex"), 0), num(r.a("pageSize"), 10), user(r)));
            }
            if (!houses.isEmpty()) {
                communities.add(obj("xiaoqu_id", x.get("id"), "title", x.get("name"), "latlng", x.get("latlng"), "house_count", houses.size()));
            }
        }
        return Resp.json(obj("status", 0, "errMessage", "", "total", communities.size(), "posts", communities));
    }

    private Resp biotopes(Req r) {
        List<Object> out = new ArrayList<Object>();
        String keyword = r.p("keyword");
        for (Map<String, Object> x : xiaoquList(r.p("cityScriptIndex"))) {
            if (keyword.isEmpty() || str(x.get("name")).contains(keyword)) {
                if ("GetBiotope".equals(r.iface)) {
                    // the community pickers (XiaoquList) split the district off the name at its
                    // first space
                    x = copy(x);
                    x.put("name", str(x.get("district_name")) + " " + str(x.get("name")));
                }
                out.add(x);
            }
        }
        if ("GetBiotope".equals(r.iface)) {
            // the community pickers read the reply as a bare array of communities
            return Resp.json(out);
        }
        return Resp.json(obj("status", 0, "errCode", 0, "errMessage", "", "biotopes", out, "data", out, "total", out.size()));
    }

    // =============================================================== subscriptions

    private Resp subscribePosts(Req r) {
        Map<String, Object> a = r.args();
        long since = 0;
        try {
            since = Long.parseLong(r.p("subscribeTime").trim());
        } catch (NumberFormatException e) {
            // from the start
        }
        List<Map<String, Object>> all = find(str(a.get("categoryId")), str(a.get("majorCategoryScriptIndex")), str(a.get("cityScriptIndex")),
                str(a.get("keyword")), null);
        List<Map<String, Object>> fresh = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : all) {
            if (num(p.get("post_at"), 0) > since) {
                fresh.add(p);
            }
        }
        store.subscriptions.add(obj("args", a, "time", Store.now()));
        Map<String, Object> body = postList(fresh, 0, 20, user(r));
        body.put("subscribeTime", Store.now());
        return Resp.json(body);
    }

    private Resp postSubscribe(Req r) {
        User u = user(r);
        String act = r.p("act");
        Map<String, Object> s = obj("id", store.nextId(), "user", u == null ? r.p("loginId") : u.loginId, "args", r.args(), "time", Store.now());
        if (!act.equals("2") && !act.equals("delete")) {
            store.subscriptions.add(s);
        }
        return Resp.json(obj("status", 0, "errMessage", "", "data", obj("id", s.get("id"), "count", store.subscriptions.size())));
    }

    // =============================================================== test controls

    /**
     * Calls for tests only, never sent by the app: /stub/pay?order=ID marks an order paid;
     * /stub/sms?phone=N tells the last SMS code; /stub/invite?user=&job_puid= makes an employer's
     * interview invite and /stub/download?user=&job_puid= a resume download, each pushed to the
     * user's socket as a system message (sysMsgType 6, 5); /stub/notice?title=&content= adds an operations
     * notice; /stub/paypage shows the (unpaid) payment page; /stub/state counts what is kept;
     * /stub/pccode?remain=N makes an upload code (the computer's half of upload-by-code), and
     * /stub/pccode?code= shows its images.
     */
    private Resp control(Req r, String what) {
        switch (what) {
            case "pay": {
                Map<String, Object> o = store.orders.get(r.p("order"));
                if (o == null) {
                    return Resp.json(404, obj("status", -1, "errMessage", "订单不存在"));
                }
                o.put("pay_status", "1");
                o.put("pay_at", time(Store.now()));
                if ("recharge".equals(o.get("order_type"))) {
                    User u = store.users.get(str(o.get("user_id")));
                    if (u != null) {
                        u.balance += Double.parseDouble(str(o.get("pay_amount")).isEmpty() ? "0" : str(o.get("pay_amount")));
                    }
                } else if ("refresh".equals(o.get("order_type"))) {
                    Map<String, Object> p = store.post(str(o.get("puid")));
                    if (p != null) {
                        p.put("self_refresh_left", num(p.get("self_refresh_left"), 0) + num(o.get("count"), 0));
                    }
                } else {
                    Map<String, Object> p = store.post(str(o.get("puid")));
                    if (p != null) {
                        p.put("premier_status", "1");
                        store.refresh(p);
                    }
                }
                return Resp.json(obj("status", 0, "data", o));
            }
            case "paypage": {
                Map<String, Object> o = store.orders.get(r.p("order"));
                String state = o == null ? "订单不存在" : ("1".equals(o.get("pay_status")) ? "已支付" : "未支付");
                Resp page = Resp.text("<html><body><h3>订单 " + r.p("order") + "</h3><p>" + state + "</p></body></html>");
                page.contentType = "text/html; charset=utf-8";
                return page;
            }
            case "sms":
                return Resp.json(obj("phone", r.p("phone"), "code", str(store.smsCodes.get(r.p("phone")))));
            case "invite":
            case "download": {
                Map<String, Object> job = store.post(r.p("job_puid"));
                User u = store.users.get(r.p("user"));
                if (job == null || u == null) {
                    return Resp.json(404, obj("status", -1));
                }
                String resume = "";
                for (Map<String, Object> d : store.deliveries) {
                    if (u.loginId.equals(d.get("user")) && job.get("puid").equals(d.get("job_puid"))) {
                        d.put("read", "1");
                        resume = str(d.get("resume_puid"));
                    }
                }
                if (what.equals("download")) {
                    store.downloads.add(obj("user", u.loginId, "job_puid", job.get("puid"), "resume_puid", resume, "time", Store.now(), "is_read", "0"));
                    chat.system(u.loginId, 5, job.get("company_name") + "下载了您的简历");
                    return Resp.json(obj("status", 0));
                }
                String id = store.nextId();
                store.invites.add(obj("id", id, "user", u.loginId, "job_puid", job.get("puid"), "content", r.p("content").isEmpty() ? "请来面试" : r.p("content"),
                        "interview_time", r.p("time"), "time", Store.now(), "is_read", "0"));
                chat.system(u.loginId, 6, job.get("company_name") + "邀请您面试：" + job.get("title"));
                return Resp.json(obj("status", 0, "interview_id", id));
            }
            case "notice": {
                store.notices.add(obj("id", store.notices.size() + 1, "type", 0, "title", r.p("title"), "content", r.p("content"),
                        "receiveTime", Store.now(), "unread", true));
                return Resp.json(obj("status", 0, "count", store.notices.size()));
            }
            case "pccode": {
                Map<String, Object> c = store.pcCodes.get(r.p("code"));
                if (c == null) {
                    String code = String.valueOf(100000 + random.nextInt(900000));
                    c = obj("code", code, "remain_nums", num(r.p("remain"), 9), "images", new ArrayList<Object>(), "done", "0");
                    store.pcCodes.put(code, c);
                }
                return Resp.json(obj("status", 0, "data", c));
            }
            case "state":
                return Resp.json(obj("users", store.users.size(), "devices", store.devices.size(), "posts", store.posts.size(),
                        "favorites", store.favorites.size(), "deliveries", store.deliveries.size(), "invites", store.invites.size(),
                        "companyComments", store.companyComments.size(), "comments", store.postComments.size(), "orders", store.orders.size(),
                        "reports", store.reports.size(), "feedback", store.feedback.size(), "logs", store.logs.size(),
                        "subscriptions", store.subscriptions.size(), "messages", chat.messageCount()));
            default:
                return Resp.json(404, obj("status", -1));
        }
    }
}
