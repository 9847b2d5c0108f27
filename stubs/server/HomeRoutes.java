// Stand-in for the app's server (not the real one): the routes of the main screen and its tabs (home
// cards, star square, hot stars and follows, a star's channel page with sign-in, praise and flash-sale
// exchange, the UGC lists, crowdfunding lists by state, star exchanges, the user centre, the update
// check). Data: seed/home.json. Tables: "stars" (StartInfo and channel fields), "chFocs" (chId,
// userId: one follow), "chFans", "ugcPhotos"/"ugcVideos"/"ugcMsgs" and "ugcPraises" (shared with the
// star pages), "starPraises" and "starSignins" (chId, userId[, day, points]), "flashSales" (a star's
// packages, fExchangeListModels), "starExchangeOrders" (each announced as a "starNotices" row),
// "starExchanges" (state running/end), "projects" (StartCollInfo fields, state, ranking), "homeCards";
// entries "marketConfig" and "appUpgrade". Times are millis. Each comment names the app's caller and the bean that reads it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    /** Points a daily sign-in gives. */
    static final int SIGNIN_POINTS = 5;
    /** Calls of the hot-star batch ("换一批"), each one the next four stars on. */
    static int hotStarBatch = 0;

    static void register() {
        // Home1Activity.checkUpgrade -> UpgradeBean (result.data: flg 0 none, 1 forced, 2 free);
        // HomeActivity.requestUpgradeInfo reads the same answer's code and app (upgradeLevel)
        Server.route("systemConstant/app/findAppUpgradeList", HomeRoutes::upgrade);
        // HomeMarket4Fragment.loadHomeData -> HomeFourBean (result.data: the home cards)
        Server.route("home/getHomeDataVFour", r -> Routes.data(Server.store.table("homeCards")));
        // HomeStarSquareFragment / HomeMarket1Fragment -> HomeDataBean (result: ba, star, ugc)
        Server.route("home/getHomeData", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            List<JsonObject> ba = new ArrayList<>();
            for (JsonObject c : Server.store.table("homeCards")) {
                JsonObject b = c.deepCopy();
                b.addProperty("id", Store.str(c, "homeId"));
                b.addProperty("viewType", "BANNER");
                ba.add(b);
            }
            m.put("ba", ba);
            m.put("star", starsFrom(0, 8, myId(r)));
            m.put("ugc", ugcPage(r, "", "", "", 10));
            return m;
        });
        // the hot-star strip's "换一批" -> HomeHotStarBean (result.star: the next batch)
        Server.route("home/getHomeStarData", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("star", starsFrom(++hotStarBatch * 4, 8, myId(r)));
            return m;
        });
        // StartHomePageDetailFragment (both) paging (chId, starUserId, rows, dateTm = the last createTm) -> StartHomePageBean (result.data)
        Server.route("ugc/getUgcList", r -> Routes.data(ugcPage(r, r.param("chId"), r.param("starUserId"),
                r.param("dateTm"), r.intParam("rows", 10))));
        // StartHotFragment (rank = the last ranking, userIdOrName, rows) -> StartHotListBean (result.list, result.data = my own star)
        Server.route("starHome/getFdChStarPage", r -> {
            String me = myId(r);
            String key = r.param("userIdOrName") == null ? "" : r.param("userIdOrName").trim();
            List<JsonObject> rows = new ArrayList<>();
            JsonObject mine = null;
            for (JsonObject s : sortedStars()) {
                if (me.equals(Store.str(s, "userId"))) {
                    mine = starInfo(s, me);
                }
                if (key.isEmpty() || key.equals(Store.str(s, "userId")) || contains(s, "nickName", key)
                        || contains(s, "userName", key)) {
                    rows.add(s);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", rankPage(rows, r.param("rank"), r.intParam("rows", 50), me));
            m.put("data", mine);
            return m;
        });
        // StartMyFocusFragment (rank, rows) -> StartHotListBean (result.list: the stars this user follows)
        Server.route("starHome/getMyFocsStarPage", r -> {
            String me = Store.str(r.login(), "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : sortedStars()) {
                if (focused(Store.str(s, "chId"), me)) {
                    rows.add(s);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", rankPage(rows, r.param("rank"), r.intParam("rows", 50), me));
            return m;
        });
        // follow (chId) -> StartMainDetailBean, whose top-level status 200 the channel page reads; the star
        // pages add the same route, so theirs (if any) does the follow and this one adds the status
        Server.Handler follow = Server.ROUTES.get("starHome/setFdChFocs");
        Server.route("starHome/setFdChFocs", r -> {
            Object result = null;
            if (follow != null) {
                result = follow.handle(r);
            } else {
                String me = Store.str(r.login(), "userId");
                String chId = r.need("chId");
                if (!focused(chId, me)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("chId", chId);
                    row.addProperty("userId", me);
                    Server.store.add("chFocs", null, row);
                }
            }
            r.top.addProperty("status", "200");
            return result;
        });
        // unfollow (chId) -> StartMainDetailBean (status 200)
        Server.route("starHome/resetFdChFocs", r -> {
            String me = Store.str(r.login(), "userId");
            String chId = r.need("chId");
            Server.store.table("chFocs").removeIf(f -> chId.equals(Store.str(f, "chId")) && me.equals(Store.str(f, "userId")));
            r.top.addProperty("status", "200");
            return null;
        });
        // the channel page (chId) -> StartHomePageBean (result: star, user, fans, xsqg, ugc, banner)
        Server.route("starHome/getFdChStarInfoNew", HomeRoutes::channel);
        // the channel page's daily sign-in (chId) -> StartSigninBean (status, isSign, result.data = points)
        Server.route("starHome/signin", r -> {
            String me = Store.str(r.login(), "userId");
            JsonObject star = star(r.need("chId"));
            String chId = Store.str(star, "chId");
            if (!focused(chId, me) && !me.equals(Store.str(star, "userId"))) {
                throw new Server.Fail(0, "请先关注");
            }
            if (signedToday(chId, me)) {
                throw new Server.Fail(0, "今天已签到");
            }
            JsonObject row = new JsonObject();
            row.addProperty("chId", chId);
            row.addProperty("userId", me);
            row.addProperty("day", LocalDate.now().toString());
            row.addProperty("points", SIGNIN_POINTS);
            Server.store.add("starSignins", null, row);
            r.top.addProperty("status", "200");
            r.top.addProperty("isSign", "1");
            return Routes.data(SIGNIN_POINTS);
        });
        // the channel page's praise of the star (chId, source) -> ResultData; once a user
        Server.route("starPraises/setStarPraises", r -> {
            String me = Store.str(r.login(), "userId");
            String chId = Store.str(star(r.need("chId")), "chId");
            if (starPraised(chId, me)) {
                throw new Server.Fail(0, "你已经为TA点过赞啦！");
            }
            JsonObject row = new JsonObject();
            row.addProperty("chId", chId);
            row.addProperty("userId", me);
            Server.store.add("starPraises", null, row);
            return null;
        });
        // the channel page's flash-sale exchange (chId, exchId) -> ResultData; sold out answers 464
        Server.route("starHome/stock/exchange", r -> {
            String me = Store.str(r.login(), "userId");
            String chId = r.need("chId");
            String exchId = r.need("exchId");
            JsonObject model = null;
            for (JsonObject sale : Server.store.where("flashSales", "chId", chId)) {
                for (JsonElement e : sale.getAsJsonArray("fExchangeListModels")) {
                    if (exchId.equals(Store.str(e.getAsJsonObject(), "exchId"))) {
                        model = e.getAsJsonObject();
                    }
                }
            }
            if (model == null) {
                throw new Server.Fail(0, "兑换项不存在");
            }
            int left = (int) num(model, "surplusTotal");
            if (left <= 0) {
                throw new Server.Fail(464, "已兑换完");
            }
            model.addProperty("surplusTotal", String.valueOf(left - 1));
            model.addProperty("alreadyTotal", String.valueOf((int) num(model, "alreadyTotal") + 1));
            if (left - 1 == 0) {
                model.addProperty("isSaleOut", "1");
            }
            JsonObject order = new JsonObject();
            order.addProperty("chId", chId);
            order.addProperty("exchId", exchId);
            order.addProperty("userId", me);
            order.addProperty("createTm", String.valueOf(System.currentTimeMillis()));
            Server.store.add("starExchangeOrders", null, order);
            // the exchange is announced (SocketLongService: "X兑换了'star'item")
            JsonObject notice = new JsonObject();
            notice.addProperty("type", "MSG");
            notice.addProperty("nickName", Store.str(r.login(), "nickName"));
            notice.addProperty("starName", Store.str(star(chId), "nickName"));
            notice.addProperty("content", Store.str(model, "title"));
            notice.addProperty("tm", String.valueOf(System.currentTimeMillis()));
            Server.store.add("starNotices", null, notice);
            return null;
        });
        // XQHomeFragment1Complete (state, title, ranking = the last row's, rows) -> StartCollBean (result.data)
        Server.route("crowdfinding/app/fd/getCrowdfundList", r -> {
            String state = r.param("state");
            String title = r.param("title") == null ? "" : r.param("title").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : byRanking(Server.store.table("projects"))) {
                if ((state == null || state.isEmpty() || state.equals(Store.str(p, "state")))
                        && (title.isEmpty() || contains(p, "title", title))) {
                    rows.add(p);
                }
            }
            return Routes.data(afterRanking(rows, r.param("ranking"), r.intParam("rows", 10)));
        });
        // XQHomeFragment2 / EquityFragment ask the market's config without a stockCode -> DealDetailParameterBean
        // (result: msg, isTrade, data = the trade time ranges); with one, the rights market's route answers
        Server.Handler config = Server.ROUTES.get("stock/config");
        Server.route("stock/config", r -> {
            String code = r.param("stockCode");
            if (code != null && !code.isEmpty() && config != null) {
                return config.handle(r);
            }
            JsonObject c = Server.store.data.getAsJsonObject("marketConfig");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chid", "");
            m.put("msg", c.get("msg"));
            m.put("isTrade", c.get("isTrade"));
            m.put("data", c.get("data"));
            return m;
        });
        // XQHomeFragment3Complete (page, 0-based, 10 a page) -> StartExchangeBean (result: currentPage, data)
        Server.route("starexchange/processlist", r -> exchanges(r, "running"));
        Server.route("starexchange/endlist", r -> exchanges(r, "end"));
        // UserContentFragment.fetchUserBaseInfo -> UserContentBean (result: data, netAuthState, netAuthReason)
        Server.route("personal/app/baseinfo", HomeRoutes::baseInfo);
        // PlayEarnFragment.requestEarnData -> PlayEarnBean (result.data: increasetop, coll)
        Server.route("home/app/fd/moneyHandIndex", r -> {
            List<JsonObject> tops = new ArrayList<>();
            for (JsonObject s : Server.store.table("stocks")) {
                tops.add(s.deepCopy());
            }
            tops.sort(Comparator.comparingDouble((JsonObject s) -> (num(s, "curPrice") - num(s, "preClose")) / num(s, "preClose")).reversed());
            List<JsonObject> coll = new ArrayList<>();
            for (JsonObject p : byRanking(Server.store.table("projects"))) {
                if (coll.size() < 4) {
                    coll.add(p);
                }
            }
            JsonObject d = new JsonObject();
            d.add("increasetop", Server.GSON.toJsonTree(tops));
            d.add("coll", Server.GSON.toJsonTree(coll));
            return Routes.data(d);
        });
        // UgcListAdapter praises a video by its videoId (ugcId param, type VIDEOS): the praise route (the star
        // pages' one, or this fallback) is given the video's ugcId
        Server.Handler praise = Server.ROUTES.get("ugcPraises/setUgcPraises");
        Server.route("ugcPraises/setUgcPraises", r -> {
            if ("VIDEOS".equals(r.param("type"))) {
                JsonObject v = Server.store.find("ugcVideos", "videoId", r.param("ugcId"));
                if (v != null) {
                    r.params.put("ugcId", Store.str(v, "ugcId"));
                }
            }
            if (praise != null) {
                return praise.handle(r);
            }
            String me = Store.str(r.login(), "userId");
            String ugcId = r.need("ugcId");
            JsonObject ugc = ugcRow(ugcId);
            if (ugc == null) {
                throw new Server.Fail(0, "信息已被删除");
            }
            if (ugcPraised(ugcId, me)) {
                throw new Server.Fail(0, "您已赞过");
            }
            JsonObject row = new JsonObject();
            row.addProperty("ugcId", ugcId);
            row.addProperty("userId", me);
            Server.store.add("ugcPraises", null, row);
            ugc.addProperty("praiseCounts", String.valueOf((int) num(ugc, "praiseCounts") + 1));
            return null;
        });
    }

    static Object upgrade(Req r) {
        JsonObject latest = Server.store.data.getAsJsonObject("appUpgrade").deepCopy();
        if (!older(r.param("ver"), Store.str(latest, "version"))) {
            latest.addProperty("flg", "0");
            latest.addProperty("upgradeLevel", 0);
        }
        r.top.addProperty("code", "0");
        r.top.add("app", latest);
        return Routes.data(latest);
    }

    /** a before b, comparing dotted version numbers part by part. */
    static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object channel(Req r) {
        String me = myId(r);
        JsonObject s = star(r.need("chId"));
        String chId = Store.str(s, "chId");
        s.addProperty("viewCount", (int) num(s, "viewCount") + 1);
        JsonObject p = new JsonObject();
        for (String k : new String[] {"chId", "userId", "userName", "nickName", "iconUrl", "jobName", "selfInfo", "sex",
                "ranking", "shareUrl", "shareImg", "shareTitle", "shareDesc", "viewCount"}) {
            p.add(k, s.get(k));
        }
        p.addProperty("msgReadState", "0");
        p.addProperty("userLocation", "");
        p.addProperty("focuCount", focusCount(chId));
        p.addProperty("isFocus", focused(chId, me) ? "1" : "0");
        p.addProperty("isPraise", starPraised(chId, me) ? 1 : 0);
        p.addProperty("praiseCounts", Server.store.where("starPraises", "chId", chId).size());
        p.addProperty("isSign", signedToday(chId, me) ? "1" : "0");
        int all = 0;
        int mine = 0;
        for (JsonObject g : Server.store.where("starSignins", "chId", chId)) {
            all += (int) num(g, "points");
            if (me.equals(Store.str(g, "userId"))) {
                mine += (int) num(g, "points");
            }
        }
        p.addProperty("offPoints", num(s, "offPoint") + all);
        p.addProperty("myOffPoints", mine);
        String code = Store.str(s, "stockCode");
        JsonObject stock = code == null || code.isEmpty() ? null : Server.store.find("stocks", "stockCode", code);
        p.addProperty("stockCode", stock == null ? "" : code);
        if (stock != null) {
            double cur = num(stock, "curPrice");
            double pre = num(stock, "preClose");
            p.addProperty("curPrice", String.valueOf(cur));
            p.addProperty("increase", String.valueOf(cur - pre));
            p.addProperty("increaseRate", String.valueOf(pre == 0 ? 0 : (cur - pre) / pre));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("star", p);
        JsonObject user = r.user();
        if (user != null) {
            JsonObject u = new JsonObject();
            u.addProperty("userType", me.equals(Store.str(s, "userId")) ? "1" : "3");
            u.addProperty("fansType", "");
            u.addProperty("gdLevel", "0");
            u.addProperty("gdName", "");
            u.addProperty("isValid", 0);
            u.addProperty("billEd", "");
            boolean holds = false;
            for (JsonObject h : Server.store.where("stockHolds", "userId", me)) {
                holds |= code != null && code.equals(Store.str(h, "stockCode")) && RightsRoutes.lots(h) > 0;
            }
            u.addProperty("isHaveStock", holds ? "1" : "0");
            m.put("user", u);
        }
        List<JsonObject> fans = byRanking(Server.store.where("chFans", "chId", chId));
        m.put("fans", fans.size() > 3 ? fans.subList(0, 3) : fans);
        List<JsonObject> sales = new ArrayList<>();
        for (JsonObject sale : Server.store.where("flashSales", "chId", chId)) {
            if (num(sale, "endTm") > System.currentTimeMillis()) {
                sales.add(sale);
            }
        }
        m.put("xsqg", sales);
        m.put("ugc", ugcPage(r, chId, "", "", 10));
        m.put("banner", List.of());
        return m;
    }

    static Object exchanges(Req r, String state) {
        int page = Math.max(0, r.intParam("page", 0));
        List<JsonObject> rows = Server.store.where("starExchanges", "state", state);
        List<JsonObject> out = new ArrayList<>();
        for (int i = page * 10; i < rows.size() && i < page * 10 + 10; i++) {
            JsonObject e = rows.get(i);
            JsonObject x = new JsonObject();
            x.add("packageData", e.get("packageData"));
            JsonObject st = new JsonObject();
            for (String k : new String[] {"chId", "endTime", "iconUrl", "pkg_id", "realName", "startTime"}) {
                st.add(k, e.get(k));
            }
            x.add("starData", st);
            out.add(x);
        }
        Map<String, Object> m = Routes.data(out);
        m.put("currentPage", String.valueOf(page));
        return m;
    }

    static Object baseInfo(Req r) {
        JsonObject me = r.login();
        String id = Store.str(me, "userId");
        JsonObject d = new JsonObject();
        for (String k : new String[] {"userId", "nickName", "iconUrl", "userType", "sex", "sexCode", "age", "cityCode",
                "cityName", "selfInfo"}) {
            d.add(k, me.get(k));
        }
        d.add("self", me.get("selfInfo"));
        d.add("authFlag", me.get("authFlg"));
        d.add("authName", me.get("realName"));
        JsonObject account = Server.store.find("moneyAccounts", "userId", id);
        d.addProperty("credit", account == null ? "0" : Store.str(account, "balance"));
        int lots = 0;
        for (JsonObject h : Server.store.where("stockHolds", "userId", id)) {
            lots += RightsRoutes.lots(h);
        }
        d.addProperty("stockNum", String.valueOf(lots));
        d.addProperty("collAmtTotal", "0");
        int points = 0;
        for (JsonObject g : Server.store.where("starSignins", "userId", id)) {
            points += (int) num(g, "points");
        }
        d.addProperty("point", String.valueOf(points));
        Map<String, Object> m = Routes.data(d);
        m.put("netAuthState", Server.store.find("stars", "userId", id) != null ? "1" : "");
        m.put("netAuthReason", "");
        return m;
    }

    /** The logged-in user's id, or "" without a login. */
    static String myId(Req r) {
        JsonObject u = r.user();
        return u == null ? "" : Store.str(u, "userId");
    }

    static JsonObject star(String chId) {
        JsonObject s = Server.store.find("stars", "chId", chId);
        if (s == null) {
            throw new Server.Fail(0, "星主页不存在");
        }
        return s;
    }

    static List<JsonObject> sortedStars() {
        return byRanking(Server.store.table("stars"));
    }

    static List<JsonObject> byRanking(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble(o -> num(o, "ranking")));
        return sorted;
    }

    /** count stars from offset (wrapping round), as StartInfo of this user. */
    static List<JsonObject> starsFrom(int offset, int count, String me) {
        List<JsonObject> all = sortedStars();
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            out.add(starInfo(all.get((offset + i) % all.size()), me));
        }
        return out;
    }

    static JsonObject starInfo(JsonObject s, String me) {
        JsonObject o = s.deepCopy();
        String chId = Store.str(s, "chId");
        o.addProperty("focuCount", String.valueOf(focusCount(chId)));
        o.addProperty("isFocus", focused(chId, me) ? "1" : "0");
        return o;
    }

    /** rows (sorted by ranking) after the one whose ranking is rank, at most size of them, as StartInfo. */
    static List<JsonObject> rankPage(List<JsonObject> rows, String rank, int size, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : afterRanking(rows, rank, size)) {
            out.add(starInfo(s, me));
        }
        return out;
    }

    static List<JsonObject> afterRanking(List<JsonObject> rows, String ranking, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if ((ranking == null || ranking.isEmpty() || num(o, "ranking") > parseDouble(ranking)) && out.size() < size) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean contains(JsonObject o, String key, String part) {
        String v = Store.str(o, key);
        return v != null && v.contains(part);
    }

    static int focusCount(String chId) {
        return Server.store.where("chFocs", "chId", chId).size();
    }

    static boolean focused(String chId, String userId) {
        for (JsonObject f : Server.store.where("chFocs", "chId", chId)) {
            if (userId.equals(Store.str(f, "userId"))) {
                return true;
            }
        }
        return false;
    }

    static boolean starPraised(String chId, String userId) {
        for (JsonObject p : Server.store.where("starPraises", "chId", chId)) {
            if (userId.equals(Store.str(p, "userId"))) {
                return true;
            }
        }
        return false;
    }

    static boolean signedToday(String chId, String userId) {
        for (JsonObject g : Server.store.where("starSignins", "chId", chId)) {
            if (userId.equals(Store.str(g, "userId")) && LocalDate.now().toString().equals(Store.str(g, "day"))) {
                return true;
            }
        }
        return false;
    }

    static final String[] UGC_TABLES = {"ugcPhotos", "ugcVideos", "ugcMsgs"};

    static JsonObject ugcRow(String ugcId) {
        for (String t : UGC_TABLES) {
            JsonObject u = Server.store.find(t, "ugcId", ugcId);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    static boolean ugcPraised(String ugcId, String userId) {
        for (JsonObject p : Server.store.where("ugcPraises", "ugcId", ugcId)) {
            if (userId.equals(Store.str(p, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One page of photo sets, videos and posts (StartHomePageUgcInfo), newest first: of one channel
     * and/or one author when given, before the createTm cursor when given.
     */
    static List<JsonObject> ugcPage(Req r, String chId, String author, String before, int size) {
        String me = myId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (String t : UGC_TABLES) {
            for (JsonObject u : Server.store.table(t)) {
                if ((chId == null || chId.isEmpty() || chId.equals(Store.str(u, "chId")))
                        && (author == null || author.isEmpty() || author.equals(Store.str(u, "userId")))) {
                    JsonObject info = ugcInfo(u, t, me);
                    if (before == null || before.isEmpty() || num(info, "createTm") < parseDouble(before)) {
                        rows.add(info);
                    }
                }
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "createTm")).reversed());
        return rows.size() > size ? new ArrayList<>(rows.subList(0, size)) : rows;
    }

    static JsonObject ugcInfo(JsonObject u, String table, String me) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"ugcId", "chId", "userId", "nickName", "isBilled", "shareTitle", "shareDesc",
                "shareUrl", "shareImg"}) {
            o.add(k, u.get(k));
        }
        o.addProperty("ugcTitle", Store.str(u, "title"));
        o.addProperty("praiseCounts", Store.str(u, "praiseCounts") == null ? "0" : Store.str(u, "praiseCounts"));
        o.addProperty("discussCounts", Store.str(u, "discussCounts") == null ? "0" : Store.str(u, "discussCounts"));
        o.addProperty("isPraise", ugcPraised(Store.str(u, "ugcId"), me) ? "1" : "0");
        o.addProperty("isPay", "0");
        if (!o.has("isBilled") || o.get("isBilled").isJsonNull()) {
            o.addProperty("isBilled", "0");
        }
        for (String k : new String[] {"redPackPeople", "redPackSumMoney", "redPackMoney"}) {
            o.addProperty(k, Store.str(u, k) == null ? "0" : Store.str(u, k));
        }
        String created = Store.str(u, "createTm") != null ? Store.str(u, "createTm") : Store.str(u, "onTm");
        o.addProperty("createTm", created);
        JsonObject author = Server.store.find("users", "userId", Store.str(u, "userId"));
        o.addProperty("userIconUrl", author == null ? "" : Store.str(author, "iconUrl"));
        JsonObject star = Server.store.find("stars", "chId", Store.str(u, "chId"));
        o.addProperty("userType", star != null && Store.str(u, "userId") != null
                && Store.str(u, "userId").equals(Store.str(star, "userId")) ? "1" : "3");
        if (table.equals("ugcPhotos")) {
            o.addProperty("ugcType", "PIC");
            o.add("photoId", u.get("photoId"));
            JsonArray photos = u.has("photoDtlModels") ? u.getAsJsonArray("photoDtlModels") : new JsonArray();
            o.add("photoDtlModels", photos);
            o.addProperty("smaImg", photos.size() > 0 ? Store.str(photos.get(0).getAsJsonObject(), "iconUrl") : "");
        } else if (table.equals("ugcVideos")) {
            o.addProperty("ugcType", "VIDEOS");
            o.add("videoId", u.get("videoId"));
            o.add("videoDesc", u.get("videoDesc"));
            o.add("videoUrl", u.get("voideUrl"));
            o.add("smaImg", u.get("iconUrl"));
        } else {
            o.addProperty("ugcType", "MSG");
            o.add("ugcMsgId", u.get("ugcMsgId"));
            JsonArray parts = u.has("msgDtlModels") ? u.getAsJsonArray("msgDtlModels") : new JsonArray();
            o.addProperty("smaImg", parts.size() > 0 ? Store.str(parts.get(0).getAsJsonObject(), "smlImg") : "");
        }
        return o;
    }

    static double num(JsonObject o, String key) {
        return parseDouble(Store.str(o, key));
    }

    static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
