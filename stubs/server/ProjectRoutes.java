// Stand-in for the app's server (not the real one): the film projects. Data: seed/projects.json.
// Tables: "projects" (one row a crowdfunding project: CrowdDetailsInfo fields, the list fields of
// ProjectBaseInfo, and "movType"/"areas"/"riskNotice"/"videoRule"; the home screen's lists share it,
// see HomeRoutes), "chFocs" (a follow of a star, shared with the star pages and home), "movieDiscuss"
// (a film's comments, served by StarPageRoutes), "projectBenfits" (return tiers and
// the star-ticket subscription of a project: benfitId, collNo, kind TIER/TICKET, benfitPrice,
// unit = pieces a bought share holds, total, remainderCount, minGit), "projectLikes" and "projectFocus"
// (collNo, userId[, focTm]), "projectNews", "projectContributions", "projectTranRank",
// "projectDividends", "projectMovies" (movNo, MOVIE, YYZR, ZZTD), "projectVideos", "projectVideoLikes",
// "projectVideoOps" (videoId, opType PAY_VI/TRANS_VI/VIEW_VI, opTm), "projectHoldings" (one row a
// purchase: MyProjectInfo fields and userId), "projectOrders" and "bills" (userId, type DIVIDENT or
// TRAN-FIT, payTm in millis). Times are millis unless a bean shows them as text. A share is paid
// from the balance of the user's money account after its trade password is checked (MoneyRoutes).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers for the app's film-project screens on Server's route table, each one reading
 * or changing rows of the shared Server.store tables. The list routes filter rows, sort them
 * newest first by a millis field and page them by a cursor through Store.page. The detail routes
 * work on a copy of a row and add per-user flags of "1" or "0". The like, follow and video-like
 * routes add a row only when the user has none, and remove it on undo, clamping the counter at
 * zero. pay checks the trade password, that the project is SALING or SHOWING, that the count lies
 * between minGit and remainderCount, and that the balance covers the amount; it then debits the
 * balance, lowers remainderCount, raises the project's totals and appends an order, a holding and
 * a contribution. chain wraps the route already registered under a key, so register must run after
 * the other route classes for requests this class doesn't recognise to reach their handler.
 */
final class ProjectRoutes {

    static void register() {
        // ProjectDetailsActivity.loadDetails -> CrowDetailsBean (result.data CrowdDetailsInfo, thisUser, starUser)
        Server.route("crowdfinding/app/fd/getFdCollInfo", ProjectRoutes::collInfo);
        // ProjectDetailsActivity.sendPraise: "1" createLikes, "0" updateLikes (rec_collNo) -> ResultData
        Server.route("crowdfinding/app/createLikes", r -> like(r, true));
        Server.route("crowdfinding/app/updateLikes", r -> like(r, false));
        // ProjectDetailsActivity.followStar (chId of the project's star) -> StartMainDetailBean (flg only); the star
        // pages' screens follow a star by the same route, so it is added only if none is there: one "chFocs" row a follow
        if (!Server.ROUTES.containsKey("starHome/setFdChFocs")) {
            Server.route("starHome/setFdChFocs", r -> {
                JsonObject user = r.login();
                String chId = r.need("chId");
                if (focusOfStar(chId, Store.str(user, "userId")) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("chId", chId);
                    row.addProperty("userId", Store.str(user, "userId"));
                    Server.store.add("chFocs", null, row);
                }
                return null;
            });
        }
        // ProjectDynamicActivity.requestDynamicList (movNo) -> CrowDynamicBean (result.data, the whole list)
        Server.route("movie/xfapp/getMovieNewList", r -> Routes.data(Server.store.where("projectNews", "movNo", r.param("movNo"))));
        // ProjectContributionActivity.requestContributions (collNo; userId = the last row's, empty first) -> ContributionBean
        Server.route("crowdfinding/app/contributionlist", r -> {
            List<JsonObject> rows = Server.store.where("projectContributions", "collNo", r.need("collNo"));
            String after = r.param("userId");
            int from = 0;
            for (int i = 0; after != null && !after.isEmpty() && i < rows.size(); i++) {
                if (after.equals(Store.str(rows.get(i), "userId"))) {
                    from = i + 1;
                }
            }
            return Routes.data(rows.subList(from, Math.min(rows.size(), from + PAGE)));
        });
        // ProjectIncomeListActivity.requestIncome (movNo) -> IncomeBean (forwarding income ranking)
        Server.route("movie/app/tranRank", r -> Routes.data(Server.store.where("projectTranRank", "movNo", r.need("movNo"))));
        // ProjectReportListActivity.requestReports (movNo) -> ProjectReportBean (dividend history)
        Server.route("movie/app/dividendHis", r -> Routes.data(Server.store.where("projectDividends", "movNo", r.need("movNo"))));
        // ProjectEntryActivity / ProjectEntrysActivity (collNo) -> ProjectSubscriptionEntryBean (result: the tiers, isTradePwd, userAmt)
        Server.route("app/order/detail", ProjectRoutes::entry);
        // ProjectEntrySubscribeActivity.loadDetail (collNo) -> ProjectEntrySubcribeBean (result.data: the ticket, isTradePwd)
        Server.route("crowdfinding/app/detail/v160", ProjectRoutes::ticket);
        // ProjectPayActivity.doBalancePay / ProjectEntrySubscribeActivity.payBalance (productType XF-COLL,
        // productId = benfitId, productNum, RSA tradePasswd) -> ProjectPayResultBean (orderNo, waitingTime)
        chain("app/pay/balance", r -> "XF-COLL".equals(r.param("productType")), ProjectRoutes::pay);
        // ProjectPayActivity / ProjectEntrySubscribeActivity.queryPayResult (orderNo) -> flg 1 once paid
        chain("app/order/find", r -> Server.store.find("projectOrders", "orderNo", r.param("orderNo")) != null, r -> {
            JsonObject order = Server.store.find("projectOrders", "orderNo", r.need("orderNo"));
            if (order == null || !Store.str(r.login(), "userId").equals(Store.str(order, "userId"))) {
                throw new Server.Fail(0, "订单不存在");
            }
            return Routes.data(order.get("orderNo"));
        });
        // ProjectBaseInfoActivity.loadProjectInfo (the movie's number under the app's own key) -> ProjectBaseInfoBean
        Server.route("movie/xfapp/findXfAppMovieInfo", r -> {
            JsonObject movie = Server.store.find("projectMovies", "movNo", r.param(""));
            if (movie == null) {
                throw new Server.Fail(0, "影片不存在");
            }
            return Routes.data(Store.without(movie, "movNo"));
        });
        // ProjectSelectActivity.requestMenu -> MenuBean (result: the filter menus)
        Server.route("system/movie/menu", r -> Server.store.data.get("projectMenu"));
        // ProjectSelectActivity.requestProjectList (rows, lastTm = createTm cursor, movType, areas, status) -> ProjectListBean
        Server.route("movie/app/search", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coll : Server.store.table("projects")) {
                if (matches(r, "status", coll, "state") && matches(r, "movType", coll, "movType")
                        && matches(r, "areas", coll, "areas")) {
                    rows.add(coll);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject c) -> num(c, "createTm")).reversed());
            return Routes.data(listItems(Store.page(rows, r, "createTm", null)));
        });
        // ProjectVideoBuyActivity.requestVideos (rows, ranking = the last row's openTm, movType) -> ProjectListBean:
        // the projects whose film shows (the right to watch is bought), latest opening first
        Server.route("movie/xfapp/findXfAppCollList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String before = r.param("ranking");
            for (JsonObject coll : Server.store.where("projects", "state", "SHOWING")) {
                if (matches(r, "movType", coll, "movType")
                        && (before == null || before.isEmpty() || Store.before(Store.str(coll, "openTm"), before))) {
                    rows.add(coll);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject c) -> num(c, "openTm")).reversed());
            return Routes.data(listItems(rows.subList(0, Math.min(rows.size(), r.intParam("rows", PAGE)))));
        });
        // ProjectVideoDetailActivity.loadVideoDetail (movNo) -> ProjectVideoDetailBean (result: data = the videos, profitTotal, rule, balanceTimes)
        Server.route("movie/app/videoDetail", ProjectRoutes::videoDetail);
        // ProjectVideoDetailActivity.praise: like / unlike (videoId) -> ResultData
        Server.route("video/app/like", r -> likeVideo(r, true));
        Server.route("video/app/unlike", r -> likeVideo(r, false));
        // ProjectVideoDetailActivity.addPlayCount (rec_videoNo) -> ResultData
        chain("video/app/addVideoPlayCount", r -> Server.store.find("projectVideos", "videoId", r.param("rec_videoNo")) != null, r -> {
            JsonObject video = Server.store.find("projectVideos", "videoId", r.need("rec_videoNo"));
            video.addProperty("count", num(video, "count") + 1);
            return null;
        });
        // ProjectVideoAboutFragment.requestData (videoId, opType, rows, lastTm = opTm cursor) -> ProjectVideoUserAboutBean
        // (result.list: the page, result.data: how many of each operation)
        Server.route("app/video/selectVideoUserOpPageList", r -> {
            String videoId = r.need("videoId");
            List<JsonObject> ops = Server.store.where("projectVideoOps", "videoId", videoId);
            List<JsonObject> rows = new ArrayList<>();
            JsonObject counts = new JsonObject();
            for (String type : new String[] {"PAY_VI", "TRANS_VI", "VIEW_VI"}) {
                int n = 0;
                for (JsonObject op : ops) {
                    if (type.equals(Store.str(op, "opType"))) {
                        n++;
                        if (type.equals(r.param("opType"))) {
                            rows.add(op);
                        }
                    }
                }
                counts.addProperty(type, String.valueOf(n));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", Store.page(rows, r, "opTm", null));
            m.put("data", counts);
            return m;
        });
        // UserProjectMeFragment.loadProjects (rows, lastTm = focTm cursor) -> MyProjectListBean: the user's projects
        Server.route("movie/xfapp/getUserCollByUserId", r -> {
            JsonObject user = r.login();
            Map<String, List<JsonObject>> byColl = new LinkedHashMap<>();
            for (JsonObject h : Server.store.where("projectHoldings", "userId", Store.str(user, "userId"))) {
                byColl.computeIfAbsent(Store.str(h, "collNo"), k -> new ArrayList<>()).add(h);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (List<JsonObject> holdings : byColl.values()) {
                rows.add(holding(holdings));
            }
            rows.sort(Comparator.comparingLong((JsonObject h) -> num(h, "focTm")).reversed());
            return Routes.data(Store.page(rows, r, "focTm", null));
        });
        // UserProjectAttentionFragment.loadProjects (rows, lastTm = focTm cursor) -> AttentionProjectListBean: the followed projects
        Server.route("movie/xfapp/getUserFocusByUserId", r -> {
            JsonObject user = r.login();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject focus : Server.store.where("projectFocus", "userId", Store.str(user, "userId"))) {
                JsonObject coll = Server.store.find("projects", "collNo", Store.str(focus, "collNo"));
                if (coll != null) {
                    rows.add(attention(coll, focus));
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject a) -> num(a, "focTm")).reversed());
            return Routes.data(Store.page(rows, r, "focTm", null));
        });
        // MyProjectDetailsActivity.loadProjectDetails (collNo) -> UserProjectBean (result.data: data = the holding, list = its purchases)
        Server.route("movie/xfapp/getUserCollMovieInfoByUserId", r -> {
            JsonObject user = r.login();
            String collNo = r.need("collNo");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : Server.store.where("projectHoldings", "userId", Store.str(user, "userId"))) {
                if (collNo.equals(Store.str(h, "collNo"))) {
                    list.add(h);
                }
            }
            if (list.isEmpty()) {
                throw new Server.Fail(0, "未持有该项目");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", holding(list));
            data.put("list", list);
            return Routes.data(data);
        });
        // DividendFragment (type DIVIDENT) and ForwardFragment (type TRAN-FIT): rows, lastTm = payTm cursor
        // -> IncomeStatementBean (result.data: the page, result.total: the sum of the type)
        Server.route("bill/app/records", r -> {
            JsonObject user = r.login();
            String type = r.need("type");
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject bill : Server.store.where("bills", "userId", Store.str(user, "userId"))) {
                if (type.equals(Store.str(bill, "type"))) {
                    rows.add(bill);
                    total = total.add(new BigDecimal(Store.str(bill, "amtDouble")));
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject b) -> num(b, "payTm")).reversed());
            Map<String, Object> m = Routes.data(Store.page(rows, r, "payTm", null));
            m.put("total", total);
            return m;
        });
    }

    static final int PAGE = 10;

    /** The route takes the requests that mine() picks; others go to the route registered before it. */
    static void chain(String key, java.util.function.Predicate<Req> mine, Server.Handler handler) {
        Server.Handler before = Server.ROUTES.get(key);
        Server.route(key, r -> mine.test(r) || before == null ? handler.handle(r) : before.handle(r));
    }

    static JsonObject coll(String collNo) {
        JsonObject coll = Server.store.find("projects", "collNo", collNo);
        if (coll == null) {
            throw new Server.Fail(0, "项目不存在");
        }
        return coll;
    }

    static Object collInfo(Req r) {
        JsonObject coll = coll(r.need("collNo"));
        JsonObject user = r.user();
        String userId = user == null ? null : Store.str(user, "userId");
        String collNo = Store.str(coll, "collNo");
        JsonObject data = coll.deepCopy();
        // the home screen's projects (seed/home.json) share the table with fewer fields: what the screen reads is filled in
        String[][] defaults = {{"movNo", collNo}, {"collSurce", "KP"}, {"collSt", Store.str(coll, "createTm")},
                {"mvDescH5", ""}, {"newsCounts", "0"}, {"discussCounts", "0"}, {"praisesCounts", "0"}, {"focusCounts", "0"}};
        for (String[] d : defaults) {
            if (!data.has(d[0])) {
                data.addProperty(d[0], d[1]);
            }
        }
        data.addProperty("isPay", flag(userId != null && !held(userId, collNo).isEmpty()));
        data.addProperty("isPraises", flag(userId != null && find2("projectLikes", collNo, userId) != null));
        data.addProperty("isFocus", flag(userId != null && find2("projectFocus", collNo, userId) != null));
        JsonArray contributions = new JsonArray();
        for (JsonObject c : Server.store.where("projectContributions", "collNo", collNo)) {
            contributions.add(c);
        }
        data.add("contributions", contributions);
        Map<String, Object> m = Routes.data(data);
        JsonObject star = Server.store.find("users", "userId", Store.str(coll, "userId"));
        if (star != null) {
            JsonObject s = new JsonObject();
            s.addProperty("userId", Store.str(star, "userId"));
            s.addProperty("chId", Store.str(coll, "chId"));
            s.addProperty("nickName", Store.str(star, "nickName"));
            s.addProperty("iconUrl", Store.str(star, "iconUrl"));
            s.addProperty("isFocus", flag(user != null && focusOfStar(Store.str(coll, "chId"), userId) != null));
            m.put("starUser", s);
        }
        if (user != null) {
            JsonObject me = new JsonObject();
            for (String k : new String[] {"userId", "nickName", "iconUrl", "userType"}) {
                me.addProperty(k, Store.str(user, k));
            }
            me.addProperty("isFocus", data.get("isFocus").getAsString());
            m.put("thisUser", me);
        }
        return m;
    }

    static Object like(Req r, boolean add) {
        JsonObject user = r.login();
        JsonObject coll = coll(r.need("rec_collNo"));
        String collNo = Store.str(coll, "collNo");
        JsonObject like = find2("projectLikes", collNo, Store.str(user, "userId"));
        if (add && like == null) {
            JsonObject row = new JsonObject();
            row.addProperty("collNo", collNo);
            row.addProperty("userId", Store.str(user, "userId"));
            Server.store.add("projectLikes", null, row);
            coll.addProperty("praisesCounts", String.valueOf(num(coll, "praisesCounts") + 1));
        } else if (!add && like != null) {
            Server.store.table("projectLikes").remove(like);
            coll.addProperty("praisesCounts", String.valueOf(Math.max(0, num(coll, "praisesCounts") - 1)));
        }
        return null;
    }

    static Object entry(Req r) {
        JsonObject user = r.login();
        JsonObject coll = coll(r.need("collNo"));
        JsonArray benfits = new JsonArray();
        for (JsonObject b : Server.store.where("projectBenfits", "collNo", Store.str(coll, "collNo"))) {
            if ("TIER".equals(Store.str(b, "kind"))) {
                benfits.add(b);
            }
        }
        JsonObject result = new JsonObject();
        result.add("benfits", benfits);
        result.addProperty("isTradePwd", MoneyRoutes.isTradePwd(user));
        result.addProperty("userAmt", balance(user));
        result.addProperty("riskNotice", Store.str(coll, "riskNotice"));
        result.addProperty("minGit", "1");
        result.addProperty("buyPermission", "1");
        return result;
    }

    static Object ticket(Req r) {
        JsonObject user = r.login();
        JsonObject coll = coll(r.need("collNo"));
        JsonObject ticket = null;
        for (JsonObject b : Server.store.where("projectBenfits", "collNo", Store.str(coll, "collNo"))) {
            if ("TICKET".equals(Store.str(b, "kind"))) {
                ticket = b;
            }
        }
        if (ticket == null) {
            throw new Server.Fail(0, "该项目没有星券申购");
        }
        JsonObject data = new JsonObject();
        data.addProperty("collNo", Store.str(coll, "collNo"));
        data.addProperty("title", Store.str(coll, "title"));
        data.addProperty("userId", Store.str(coll, "userId"));
        data.addProperty("imgUrl", Store.str(coll, "smaImg"));
        data.addProperty("status", Store.str(coll, "state"));
        data.addProperty("benfitId", Store.str(ticket, "benfitId"));
        data.addProperty("price", Store.str(ticket, "benfitPrice"));
        data.addProperty("total", Store.str(ticket, "total"));
        for (String k : new String[] {"authName", "startTm", "endTm", "payBackH5"}) {
            data.addProperty(k, Store.str(ticket, k));
        }
        data.addProperty("purchaserCount", Store.str(coll, "raisedUsers"));
        data.addProperty("asset", String.format("%.2f", balance(user)));
        Map<String, Object> m = Routes.data(data);
        m.put("isTradePwd", MoneyRoutes.isTradePwd(user));
        return m;
    }

    /** A balance payment for shares of a tier or of the star ticket: amount = benfitPrice * unit * productNum. */
    static Object pay(Req r) {
        JsonObject user = r.login();
        String password = r.secret("tradePasswd");
        if (!hasText(MoneyRoutes.tradePasswd(user))) {
            throw new Server.Fail(0, "请先设置支付密码");
        }
        if (!password.equals(MoneyRoutes.tradePasswd(user))) {
            throw new Server.Fail(0, "支付密码错误");
        }
        JsonObject benfit = Server.store.find("projectBenfits", "benfitId", r.need("productId"));
        if (benfit == null) {
            throw new Server.Fail(0, "申购项不存在");
        }
        JsonObject coll = coll(Store.str(benfit, "collNo"));
        if (!"SALING".equals(Store.str(coll, "state")) && !"SHOWING".equals(Store.str(coll, "state"))) {
            throw new Server.Fail(0, "项目不在申购中");
        }
        long count = r.intParam("productNum", 0);
        if (count < Math.max(1, num(benfit, "minGit"))) {
            throw new Server.Fail(0, "申购数量有误");
        }
        if (count > num(benfit, "remainderCount")) {
            throw new Server.Fail(0, "剩余份额不足");
        }
        BigDecimal amount = new BigDecimal(Store.str(benfit, "benfitPrice"))
                .multiply(BigDecimal.valueOf(Math.max(1, num(benfit, "unit")) * count));
        BigDecimal balance = BigDecimal.valueOf(balance(user));
        if (amount.compareTo(balance) > 0) {
            throw new Server.Fail(0, "账户余额不足");
        }
        String userId = Store.str(user, "userId");
        String collNo = Store.str(coll, "collNo");
        boolean firstTime = held(userId, collNo).isEmpty();
        MoneyRoutes.account(user).addProperty("balance", balance.subtract(amount).doubleValue());
        benfit.addProperty("remainderCount", String.valueOf(num(benfit, "remainderCount") - count));
        coll.addProperty("raisedAmount", plain(new BigDecimal(Store.str(coll, "raisedAmount")).add(amount)));
        if (firstTime) {
            coll.addProperty("raisedUsers", String.valueOf(num(coll, "raisedUsers") + 1));
        }
        long now = System.currentTimeMillis();
        String orderNo = "XF" + Server.store.nextId("projectOrders", "id");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", userId);
        order.addProperty("productId", Store.str(benfit, "benfitId"));
        order.addProperty("productNum", String.valueOf(count));
        order.addProperty("amt", plain(amount));
        Server.store.add("projectOrders", "id", order);

        JsonObject holding = new JsonObject();
        holding.addProperty("userId", userId);
        holding.addProperty("collNo", collNo);
        holding.addProperty("collBenId", Store.str(benfit, "benfitId"));
        holding.addProperty("movNo", Store.str(coll, "movNo"));
        holding.addProperty("movName", Store.str(coll, "title"));
        holding.addProperty("listPicUrl", Store.str(coll, "smaImg"));
        holding.addProperty("collState", Store.str(coll, "state"));
        holding.addProperty("gitNum", String.valueOf(count));
        holding.addProperty("evAmt", plain(amount));
        holding.addProperty("numberAmt", Store.str(benfit, "benfitPrice"));
        holding.addProperty("gitTm", now);
        holding.addProperty("focTm", now);
        holding.addProperty("payNo", orderNo);
        Server.store.add("projectHoldings", null, holding);

        JsonObject contribution = new JsonObject();
        contribution.addProperty("collNo", collNo);
        contribution.addProperty("userId", userId);
        contribution.addProperty("nickName", Store.str(user, "nickName"));
        contribution.addProperty("iconUrl", Store.str(user, "iconUrl"));
        contribution.addProperty("contributiveAmount", plain(amount));
        contribution.addProperty("git", String.valueOf(count));
        contribution.addProperty("gitTm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        contribution.addProperty("rank", String.valueOf(Server.store.where("projectContributions", "collNo", collNo).size() + 1));
        Server.store.table("projectContributions").add(contribution);

        JsonObject result = new JsonObject();
        result.addProperty("orderNo", orderNo);
        result.addProperty("waitingTime", 1000);
        return result;
    }

    static Object videoDetail(Req r) {
        JsonObject user = r.login();
        JsonObject coll = Server.store.find("projects", "movNo", r.need("movNo"));
        if (coll == null) {
            throw new Server.Fail(0, "影片不存在");
        }
        List<JsonObject> videos = Server.store.where("projectVideos", "movNo", Store.str(coll, "movNo"));
        videos.sort(Comparator.comparingLong((JsonObject v) -> num(v, "orderBy")));
        JsonArray data = new JsonArray();
        for (JsonObject v : videos) {
            JsonObject video = v.deepCopy();
            video.addProperty("isLiked", flag(Server.store.where("projectVideoLikes", "videoId", Store.str(v, "videoId"))
                    .stream().anyMatch(l -> Store.str(user, "userId").equals(Store.str(l, "userId")))));
            data.add(video);
        }
        BigDecimal profit = BigDecimal.ZERO;
        for (JsonObject bill : Server.store.where("bills", "userId", Store.str(user, "userId"))) {
            if ("TRAN-FIT".equals(Store.str(bill, "type")) && Store.str(coll, "movNo").equals(Store.str(bill, "movNo"))) {
                profit = profit.add(new BigDecimal(Store.str(bill, "amtDouble")));
            }
        }
        Map<String, Object> m = Routes.data(data);
        m.put("profitTotal", profit.toPlainString());
        m.put("rule", Store.str(coll, "videoRule"));
        m.put("balanceTimes", num(coll, "balanceTimes"));
        return m;
    }

    static Object likeVideo(Req r, boolean add) {
        JsonObject user = r.login();
        JsonObject video = Server.store.find("projectVideos", "videoId", r.need("videoId"));
        if (video == null) {
            throw new Server.Fail(0, "视频不存在");
        }
        String userId = Store.str(user, "userId");
        JsonObject like = null;
        for (JsonObject l : Server.store.where("projectVideoLikes", "videoId", Store.str(video, "videoId"))) {
            if (userId.equals(Store.str(l, "userId"))) {
                like = l;
            }
        }
        if (add && like == null) {
            JsonObject row = new JsonObject();
            row.addProperty("videoId", Store.str(video, "videoId"));
            row.addProperty("userId", userId);
            Server.store.add("projectVideoLikes", null, row);
            video.addProperty("likes", String.valueOf(num(video, "likes") + 1));
        } else if (!add && like != null) {
            Server.store.table("projectVideoLikes").remove(like);
            video.addProperty("likes", String.valueOf(Math.max(0, num(video, "likes") - 1)));
        }
        return null;
    }

    /** The fields of ProjectBaseInfo that the project grids read. */
    static JsonArray listItems(Iterable<? extends JsonElement> colls) {
        JsonArray out = new JsonArray();
        for (JsonElement e : colls) {
            JsonObject coll = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String k : new String[] {"movNo", "collNo", "state", "imgUrlHOR", "openTm", "boxOfficeTotal", "createTm"}) {
                item.add(k, coll.get(k));
            }
            item.addProperty("collName", Store.str(coll, "title"));
            item.addProperty("supporters", Store.str(coll, "raisedUsers"));
            item.addProperty("supportNum", Store.str(coll, "raisedUsers"));
            item.addProperty("issuanceAmount", Store.str(coll, "ttlAmt"));
            item.addProperty("complete", complete(coll));
            out.add(item);
        }
        return out;
    }

    /** How much of the target is raised, as the app shows it ("25%"). */
    static String complete(JsonObject coll) {
        double ttl = num(coll, "ttlAmt");
        double raised = num(coll, "raisedAmount");
        return ttl <= 0 ? "0%" : (int) (raised * 100 / ttl) + "%";
    }

    /** One followed project as AttentionProjectInfo. */
    static JsonObject attention(JsonObject coll, JsonObject focus) {
        JsonObject a = new JsonObject();
        a.addProperty("collNo", Store.str(coll, "collNo"));
        a.addProperty("movNo", Store.str(coll, "movNo"));
        a.addProperty("movName", Store.str(coll, "title"));
        a.addProperty("listPicUrl", Store.str(coll, "smaImg"));
        a.addProperty("collSt", Store.str(coll, "collSt"));
        a.addProperty("collState", Store.str(coll, "state"));
        a.addProperty("complete", complete(coll));
        a.addProperty("benfitSize", Store.str(coll, "ttlAmt"));
        a.addProperty("supportNum", Store.str(coll, "raisedUsers"));
        a.addProperty("boxOfficeTotal", Store.str(coll, "boxOfficeTotal"));
        a.addProperty("nextDividendDate", Store.str(coll, "nextDividendDate"));
        a.addProperty("focTm", Store.str(focus, "focTm"));
        return a;
    }

    /** One project that the user holds, summed over its purchases (MyProjectInfo), with the project's state. */
    static JsonObject holding(List<JsonObject> purchases) {
        JsonObject first = purchases.get(0);
        JsonObject h = first.deepCopy();
        long num = 0;
        BigDecimal amt = BigDecimal.ZERO;
        long gitTm = 0;
        long focTm = 0;
        for (JsonObject p : purchases) {
            num += num(p, "gitNum");
            amt = amt.add(new BigDecimal(Store.str(p, "evAmt")));
            gitTm = Math.max(gitTm, num(p, "gitTm"));
            focTm = Math.max(focTm, num(p, "focTm"));
        }
        h.addProperty("gitNum", String.valueOf(num));
        h.addProperty("evAmt", amt.toPlainString());
        h.addProperty("gitTm", gitTm);
        h.addProperty("focTm", focTm);
        JsonObject coll = Server.store.find("projects", "collNo", Store.str(first, "collNo"));
        if (coll != null) {
            h.addProperty("collState", Store.str(coll, "state"));
        }
        return h;
    }

    static List<JsonObject> held(String userId, String collNo) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : Server.store.where("projectHoldings", "userId", userId)) {
            if (collNo.equals(Store.str(h, "collNo"))) {
                rows.add(h);
            }
        }
        return rows;
    }

    /** The row of the table with this collNo and userId, or null. */
    static JsonObject find2(String table, String collNo, String userId) {
        for (JsonObject row : Server.store.where(table, "collNo", collNo)) {
            if (userId.equals(Store.str(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    /** A filter param matches when it is absent, empty or "ALL", or equals the row's field. */
    static boolean matches(Req r, String param, JsonObject row, String field) {
        String v = r.param(param);
        return v == null || v.isEmpty() || "ALL".equals(v) || v.equals(Store.str(row, field));
    }

    /** The user's follow of the star of this chId ("chFocs" row), or null. */
    static JsonObject focusOfStar(String chId, String userId) {
        for (JsonObject row : Server.store.where("chFocs", "chId", chId)) {
            if (userId != null && userId.equals(Store.str(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    /** An amount as text without trailing zeros ("100", "25100", "0.5"). */
    static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** The user's balance, kept in the money account (MoneyRoutes). */
    static double balance(JsonObject user) {
        return MoneyRoutes.account(user).get("balance").getAsDouble();
    }

    static long num(JsonObject row, String key) {
        String v = Store.str(row, key);
        return hasText(v) ? (long) Double.parseDouble(v.trim()) : 0;
    }

    static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }
}
