// Stand-in for the app's server (not the real one): the camp routes (activity list, vote activities
// with their entrants, rankings, votes and likes, recruiting with sign-up, activity comments).
// Data: seed/camps.json. Vote activities and recruitings are rows of voteActs (categoryType MOV_VOTE
// or MOV_RECR; endInDays in the seed becomes endDate at start, endTime = the days left). Entrants
// are rows of actors (the performers' table, so that their detail page finds them); their ranking
// follows their votes (counts) and is written back. A user's tickets of an activity are in
// campTickets; a vote with tickets takes them (too few answer flg 440 with the project that gives
// tickets), a vote with the balance takes counts * voteScale / 100 yuan after the trade password.
// Each vote is kept in campVotes (today's ranking counts today's). Sign-ups (campApplies) need the
// SMS code that phone/getMsgCode made for the phone; their photos come through app/imgUpload.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CampRoutes {

    static final long DAY = 24L * 60 * 60 * 1000;

    static void register() {
        long now = System.currentTimeMillis();
        for (JsonObject act : Server.store.table("voteActs")) {
            if (act.has("endInDays")) {
                act.addProperty("endDate", LocalDate.now().plusDays(act.get("endInDays").getAsLong()).toString());
                act.remove("endInDays");
            }
        }
        for (JsonObject v : Server.store.table("campVotes")) {
            if (v.has("daysAgo")) {
                v.addProperty("voteTm", String.valueOf(now - v.get("daysAgo").getAsLong() * DAY));
                v.remove("daysAgo");
            }
        }

        // ActListActivity.loadActList (rows, lastTm = pubTm of the last row shown) -> ActListBean (result.data)
        Server.route("act/list", r -> Routes.data(Store.page(Server.store.table("acts"), r, "pubTm", null)));

        // TopListFragment (actNo, rows, ranking = the last row's ranking) -> CampTopListBean (result.data)
        Server.route("vote/app/findRankingList", r -> Routes.data(after(entrants(r.need("actNo"), r.user(), null), r)));
        // DayListFragment (actNo, rows, ranking) -> CampDayListBean (result.list): today's votes ranked
        Server.route("vote/app/appFindToDayRankingList", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", after(today(r.need("actNo"), r.user()), r));
            return m;
        });
        // CampMarketActivity.loadCampList (actNo, rows, ranking, actName: part of the name or stage
        // name, empty = all) -> CampTopListBean (result.data)
        Server.route("vote/app/appjoinList", r -> Routes.data(after(entrants(r.need("actNo"), r.user(), r.param("actName")), r)));
        // CampMarketActivity.loadVoteDetails (actNo, categoryType MOV_VOTE) -> VoteMarketBean
        // (result.data; null when there is no such activity)
        Server.route("vote/app/findVoteInfo", r -> {
            JsonObject act = Server.store.find("voteActs", "actNo", r.need("actNo"));
            return Routes.data(act == null ? null : actView(act, r.login()));
        });
        // CampTopAdapter2.addPraise / cancelPraise (rec_voteSignId) -> ResultData
        Server.route("vote/app/addActVoteSigPraise", r -> like(r, "actors", "voteSignId", "campSignLikes", true));
        Server.route("vote/app/updateActVoteSigPraise", r -> like(r, "actors", "voteSignId", "campSignLikes", false));

        // CampVoteActivity.loadVoteDetail -> VoteInfoBean (result: voteScale, isTradePwd, data.amt = the balance)
        Server.route("bill/app/getUserPrivate", r -> {
            JsonObject user = r.login();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("voteScale", Store.str(Server.store.data, "campVoteScale"));
            m.put("isTradePwd", MoneyRoutes.isTradePwd(user));
            JsonObject amt = new JsonObject();
            amt.addProperty("amt", Store.str(MoneyRoutes.account(user), "balance"));
            m.put("data", amt);
            return m;
        });
        // CampVoteActivity.submitVote (rec_voteSignId, rec_signCounts, rec_pointVal, rec_collNo) ->
        // ResultData; too few tickets -> flg 440, result: CampVoteBean (state, collNo, data = the project)
        Server.route("vote/app/addVote", CampRoutes::addVote);
        // CampVoteActivity.doBalancePay (productId = voteSignId, productNum, RSA tradePasswd, productType "")
        // -> ProjectPayResultBean (orderNo, waitingTime)
        LotteryRoutes.chain("app/pay/balance", r -> "".equals(r.param("productType"))
                && Server.store.find("actors", "voteSignId", r.param("productId")) != null, CampRoutes::payVote);
        // CampVoteActivity.queryPayResult (orderNo) -> flg 1 for the user's paid vote order
        LotteryRoutes.chain("app/order/find", r -> Server.store.find("campVoteOrders", "orderNo", r.param("orderNo")) != null, r -> {
            JsonObject order = Server.store.find("campVoteOrders", "orderNo", r.need("orderNo"));
            if (!Store.str(r.login(), "userId").equals(Store.str(order, "userId"))) {
                throw new Server.Fail(0, "订单不存在");
            }
            return Routes.data(order.get("orderNo"));
        });

        // CampRecuritActivity.requestVoteDetails (actNo = the recruiting's parentNo, categoryType MOV_RECR)
        // -> VoteMarketBean (result.data, result.list: the roles to sign up for)
        Server.route("vote/app/findVote", r -> {
            JsonObject act = Server.store.find("voteActs", "actNo", r.need("actNo"));
            if (act == null) {
                throw new Server.Fail(0, "活动不存在");
            }
            Map<String, Object> m = Routes.data(actView(act, r.login()));
            m.put("list", Server.store.where("campRoles", "id", Store.str(act, "actNo")));
            return m;
        });
        // CampRecuritActivity.praiseVote / cancelPraiseVote (rec_actNo) -> ResultData
        Server.route("vote/app/createLikes", r -> like(r, "voteActs", "actNo", "campActLikes", true));
        Server.route("vote/app/updateLikes", r -> like(r, "voteActs", "actNo", "campActLikes", false));
        // CampUserDataEditActivity.sendVerifyCodeRequest (sec_phoneNo) -> ResultData; the code is made and kept
        StarManageRoutes.shared("phone/getMsgCode", r -> {
            String phone = r.need("phoneNo");
            if (!phone.matches("1\\d{10}")) {
                throw new Server.Fail(0, "请输入正确的手机号");
            }
            Security.makeSmsCode(phone);
            return null;
        });
        // CampUserDataEditActivity.submitSign (sec_actId, sec_actRoleId, sec_phoneNo, sec_phoneCode,
        // sec_img = the uploaded photos' URLs, and the entrant's data) -> ResultData
        Server.route("vote/app/addSigns", CampRoutes::addSigns);

        // CampCommentListActivity (commentType ACT, objId = actNo, rows, lastId = commentId of the last
        // row shown) -> CampCommentBean (result.data: newest first, each with appCommentRelpyModels)
        LotteryRoutes.chain("comment/app/list", CampRoutes::actComment, r -> Routes.data(Store.page(
                Server.store.where("actComments", "objId", r.need("objId")), r, null, "commentId")));
        // CampCommentListActivity.postComment (commentType, objId, content) -> ResultData
        LotteryRoutes.chain("comment/app/add", CampRoutes::actComment, r -> {
            JsonObject me = r.login();
            JsonObject c = new JsonObject();
            c.addProperty("commentType", r.param("commentType"));
            c.addProperty("objId", r.need("objId"));
            c.addProperty("userId", Store.str(me, "userId"));
            c.addProperty("nickName", Store.str(me, "nickName"));
            c.addProperty("iconUrl", Store.str(me, "iconUrl"));
            c.addProperty("content", r.need("content"));
            c.addProperty("commentTm", String.valueOf(System.currentTimeMillis()));
            c.add("appCommentRelpyModels", new JsonArray());
            Server.store.add("actComments", "commentId", c);
            return null;
        });
        // CampCommentListActivity.postReply (commentId, relpyUserId, content) -> CampCommentBean (unread)
        LotteryRoutes.chain("comment/app/addrelpy", CampRoutes::actComment, CampRoutes::addReply);
    }

    /** A field the app sends with the "rec_" prefix (the vote routes), else by its name; a missing or empty one answers flg 0. */
    static String rec(Req r, String name) {
        String v = r.params.get("rec_" + name);
        return v != null && !v.isEmpty() ? v : r.need(name);
    }

    /** Activity comments (commentType ACT) are this file's; others go to the route there before. */
    static boolean actComment(Req r) {
        return "ACT".equals(r.param("commentType"));
    }

    // ---- activities ------------------------------------------------------------------------------

    /** Days left until the activity's endDate (0 once it has come). */
    static long daysLeft(JsonObject act) {
        String end = Store.str(act, "endDate");
        return end == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end)));
    }

    /** The activity as the user sees it: days left, entrants, the user's tickets and like. */
    static JsonObject actView(JsonObject act, JsonObject user) {
        JsonObject v = act.deepCopy();
        String actNo = Store.str(act, "actNo");
        v.addProperty("endTime", String.valueOf(daysLeft(act)));
        if ("MOV_VOTE".equals(Store.str(act, "categoryType"))) {
            v.addProperty("count", String.valueOf(Server.store.where("actors", "actNo", actNo).size()));
        }
        v.addProperty("voteNum", String.valueOf(tickets(user, actNo)));
        v.addProperty("userPointVal", String.valueOf(tickets(user, actNo)));
        v.addProperty("isLiked", liked("campActLikes", "actNo", actNo, user) ? "1" : "0");
        return v;
    }

    static long tickets(JsonObject user, String actNo) {
        JsonObject t = ticketRow(user, actNo);
        return t == null ? 0 : t.get("num").getAsLong();
    }

    static JsonObject ticketRow(JsonObject user, String actNo) {
        for (JsonObject t : Server.store.where("campTickets", "userId", Store.str(user, "userId"))) {
            if (actNo.equals(Store.str(t, "actNo"))) {
                return t;
            }
        }
        return null;
    }

    // ---- entrants and rankings -------------------------------------------------------------------

    /** The activity's entrants by votes (ties by voteSignId), their ranking written back; name filters. */
    static List<JsonObject> entrants(String actNo, JsonObject user, String name) {
        List<JsonObject> all = Server.store.where("actors", "actNo", actNo);
        all.sort(Comparator.comparingLong((JsonObject a) -> -count(a, "counts")).thenComparing(a -> Store.str(a, "voteSignId")));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JsonObject a = all.get(i);
            a.addProperty("ranking", String.valueOf(i + 1));
            if (name == null || name.isEmpty() || contains(a, "nickName", name) || contains(a, "stageName", name)) {
                out.add(view(a, user, count(a, "counts")));
            }
        }
        return out;
    }

    /** The activity's entrants with votes today, ranked by today's votes. */
    static List<JsonObject> today(String actNo, JsonObject user) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Server.store.where("actors", "actNo", actNo)) {
            long n = 0;
            for (JsonObject v : Server.store.where("campVotes", "voteSignId", Store.str(a, "voteSignId"))) {
                if (count(v, "voteTm") >= start) {
                    n += count(v, "count");
                }
            }
            if (n > 0) {
                out.add(view(a, user, n));
            }
        }
        out.sort(Comparator.comparingLong((JsonObject a) -> -count(a, "count4Ranking")).thenComparing(a -> Store.str(a, "voteSignId")));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("ranking", String.valueOf(i + 1));
        }
        return out;
    }

    static JsonObject view(JsonObject entrant, JsonObject user, long votes) {
        JsonObject v = Store.without(entrant, "images");
        v.addProperty("count4Ranking", String.valueOf(votes));
        JsonObject act = Server.store.find("voteActs", "actNo", Store.str(entrant, "actNo"));
        if (act != null) {
            v.addProperty("collNo", Store.str(act, "collNo"));
        }
        v.addProperty("isLiked", liked("campSignLikes", "voteSignId", Store.str(entrant, "voteSignId"), user) ? "1" : "0");
        return v;
    }

    /** The rows ranked after the request's "ranking" (empty = from the first), "rows" of them. */
    static JsonArray after(List<JsonObject> ranked, Req r) {
        long from = r.param("ranking") == null || r.param("ranking").isEmpty() ? 0 : Long.parseLong(r.param("ranking"));
        int size = r.intParam("rows", 10);
        JsonArray out = new JsonArray();
        for (JsonObject row : ranked) {
            if (count(row, "ranking") > from && out.size() < size) {
                out.add(row);
            }
        }
        return out;
    }

    // ---- likes -----------------------------------------------------------------------------------

    static boolean liked(String likes, String key, String id, JsonObject user) {
        if (user == null) {
            return false;
        }
        for (JsonObject l : Server.store.where(likes, key, id)) {
            if (Store.str(user, "userId").equals(Store.str(l, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** Likes (on) or unlikes the row of table whose key comes as rec_<key>; its likes count follows. */
    static Object like(Req r, String table, String key, String likes, boolean on) {
        JsonObject user = r.login();
        String id = rec(r, key);
        JsonObject row = Server.store.find(table, key, id);
        if (row == null) {
            throw new Server.Fail(0, "点赞对象不存在");
        }
        boolean was = liked(likes, key, id, user);
        if (was == on) {
            throw new Server.Fail(0, on ? "已经点过赞了" : "尚未点赞");
        }
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty(key, id);
            l.addProperty("userId", Store.str(user, "userId"));
            Server.store.add(likes, null, l);
        } else {
            Server.store.table(likes).removeIf(l -> id.equals(Store.str(l, key)) && Store.str(user, "userId").equals(Store.str(l, "userId")));
        }
        row.addProperty("likes", String.valueOf(Math.max(0, count(row, "likes") + (on ? 1 : -1))));
        return null;
    }

    // ---- votes -----------------------------------------------------------------------------------

    /** The entrant of rec_voteSignId / productId, on an activity still open. */
    static JsonObject openEntrant(String voteSignId) {
        JsonObject sign = Server.store.find("actors", "voteSignId", voteSignId);
        if (sign == null) {
            throw new Server.Fail(0, "选手不存在");
        }
        JsonObject act = Server.store.find("voteActs", "actNo", Store.str(sign, "actNo"));
        if (act == null || daysLeft(act) <= 0) {
            throw new Server.Fail(0, "投票已结束");
        }
        return sign;
    }

    static int votes(String text) {
        try {
            int n = Integer.parseInt(text == null ? "" : text.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Server.Fail(0, "请输入投票数");
    }

    static Object addVote(Req r) {
        JsonObject user = r.login();
        JsonObject sign = openEntrant(rec(r, "voteSignId"));
        int n = votes(r.params.get("rec_signCounts"));
        String actNo = Store.str(sign, "actNo");
        if (n > tickets(user, actNo)) {
            JsonObject act = Server.store.find("voteActs", "actNo", actNo);
            JsonObject project = Server.store.find("campProjects", "collNo", Store.str(act, "collNo"));
            JsonObject result = new JsonObject();
            result.addProperty("state", project == null ? null : Store.str(project, "state"));
            result.addProperty("collNo", Store.str(act, "collNo"));
            result.add("data", project);
            r.top.add("result", result);
            throw new Server.Fail(440, "票数不足");
        }
        JsonObject t = ticketRow(user, actNo);
        t.addProperty("num", count(t, "num") - n);
        cast(sign, user, n, r.params.get("rec_pointVal"));
        return null;
    }

    static Object payVote(Req r) {
        JsonObject user = r.login();
        String password = r.secret("tradePasswd");
        String own = MoneyRoutes.tradePasswd(user);
        if (own == null || own.isEmpty()) {
            throw new Server.Fail(0, "请先设置支付密码");
        }
        if (!password.equals(own)) {
            throw new Server.Fail(0, "支付密码错误");
        }
        JsonObject sign = openEntrant(r.need("productId"));
        int n = votes(r.param("productNum"));
        double amount = MoneyRoutes.money(n * Double.parseDouble(Store.str(Server.store.data, "campVoteScale")) / 100);
        MoneyRoutes.take(user, amount);
        cast(sign, user, n, null);
        JsonObject order = new JsonObject();
        String seq = Server.store.nextId("campVoteOrders", "seq");
        order.addProperty("orderNo", "V" + seq);
        order.addProperty("seq", seq);
        order.addProperty("userId", Store.str(user, "userId"));
        order.addProperty("voteSignId", Store.str(sign, "voteSignId"));
        order.addProperty("num", n);
        order.addProperty("amount", amount);
        order.addProperty("state", "PAID");
        Server.store.add("campVoteOrders", null, order);
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", Store.str(order, "orderNo"));
        result.addProperty("waitingTime", 1000);
        return result;
    }

    /** n votes of the user for the entrant: its counts, voters and points, and a campVotes record. */
    static void cast(JsonObject sign, JsonObject user, int n, String pointVal) {
        String id = Store.str(sign, "voteSignId");
        boolean first = true;
        for (JsonObject v : Server.store.where("campVotes", "voteSignId", id)) {
            first &= !Store.str(user, "userId").equals(Store.str(v, "userId"));
        }
        sign.addProperty("counts", String.valueOf(count(sign, "counts") + n));
        if (first) {
            sign.addProperty("joinVoteUserCount", String.valueOf(count(sign, "joinVoteUserCount") + 1));
        }
        if (pointVal != null) {
            sign.addProperty("sumPoints", String.valueOf(count(sign, "sumPoints") + (long) Double.parseDouble(pointVal)));
        }
        JsonObject v = new JsonObject();
        v.addProperty("voteSignId", id);
        v.addProperty("actNo", Store.str(sign, "actNo"));
        v.addProperty("userId", Store.str(user, "userId"));
        v.addProperty("count", n);
        v.addProperty("voteTm", String.valueOf(System.currentTimeMillis()));
        Server.store.add("campVotes", null, v);
        entrants(Store.str(sign, "actNo"), null, null);
    }

    // ---- sign-up ---------------------------------------------------------------------------------

    static final String[] SIGN_FIELDS = {"name", "phoneNo", "img", "liveNo", "weiboNo", "stageName", "habbit",
            "specKill", "remark", "fansRetDesc"};

    static Object addSigns(Req r) {
        JsonObject user = r.login();
        JsonObject act = Server.store.find("voteActs", "actNo", r.need("actId"));
        if (act == null || !"MOV_RECR".equals(Store.str(act, "categoryType"))) {
            throw new Server.Fail(0, "活动不存在");
        }
        if (daysLeft(act) <= 0) {
            throw new Server.Fail(0, "报名已结束");
        }
        String roleId = r.need("actRoleId");
        boolean known = false;
        for (JsonObject role : Server.store.where("campRoles", "id", Store.str(act, "actNo"))) {
            known |= roleId.equals(Store.str(role, "actRoleId"));
        }
        if (!known) {
            throw new Server.Fail(0, "报名角色不存在");
        }
        JsonObject apply = new JsonObject();
        for (String f : SIGN_FIELDS) {
            apply.addProperty(f, r.need(f));
        }
        if (!Security.checkSmsCode(r.need("phoneNo"), r.need("phoneCode"))) {
            throw new Server.Fail(0, "验证码错误");
        }
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            String k = p.getKey().startsWith("sec_") ? p.getKey().substring(4) : p.getKey();
            if (!k.equals("phoneCode")) {
                apply.addProperty(k, p.getValue());
            }
        }
        apply.addProperty("userId", Store.str(user, "userId"));
        apply.addProperty("state", "AUDIT");
        apply.addProperty("applyTm", String.valueOf(System.currentTimeMillis()));
        Server.store.add("campApplies", "applyId", apply);
        act.addProperty("count", String.valueOf(count(act, "count") + 1));
        return null;
    }

    // ---- comments --------------------------------------------------------------------------------

    static Object addReply(Req r) {
        JsonObject me = r.login();
        JsonObject comment = Server.store.find("actComments", "commentId", r.need("commentId"));
        if (comment == null) {
            throw new Server.Fail(0, "评论不存在");
        }
        JsonObject to = r.param("relpyUserId") == null ? null : Server.store.find("users", "userId", r.param("relpyUserId"));
        JsonObject reply = new JsonObject();
        JsonArray replies = comment.getAsJsonArray("appCommentRelpyModels");
        if (replies == null) {
            replies = new JsonArray();
            comment.add("appCommentRelpyModels", replies);
        }
        Set<String> ids = new HashSet<>();
        for (JsonObject c : Server.store.table("actComments")) {
            JsonArray rs = c.getAsJsonArray("appCommentRelpyModels");
            for (JsonElement e : rs == null ? new JsonArray() : rs) {
                ids.add(Store.str(e.getAsJsonObject(), "relpyId"));
            }
        }
        reply.addProperty("relpyId", String.valueOf(20001 + ids.size()));
        reply.addProperty("commentId", Store.str(comment, "commentId"));
        reply.addProperty("userId", Store.str(me, "userId"));
        reply.addProperty("userNickName", Store.str(me, "nickName"));
        reply.addProperty("iconUrl", Store.str(me, "iconUrl"));
        reply.addProperty("relpyUserId", r.param("relpyUserId"));
        reply.addProperty("relpyNickName", to != null ? Store.str(to, "nickName") : Store.str(comment, "nickName"));
        reply.addProperty("content", r.need("content"));
        reply.addProperty("relpyTm", String.valueOf(System.currentTimeMillis()));
        replies.add(reply);
        return null;
    }

    // ---- helpers ---------------------------------------------------------------------------------

    static long count(JsonObject row, String key) {
        try {
            return (long) Double.parseDouble(Store.str(row, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean contains(JsonObject row, String key, String part) {
        String v = Store.str(row, key);
        return v != null && v.contains(part);
    }
}
