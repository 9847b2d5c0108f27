// Stand-in for the app's server (not the real one): the one-yuan lotteries ("Indiana") and the new
// users' zone. Data: seed/lotteries.json. Tables: "lotteries" (one row a game: gameNo, prizeName,
// prizeImg, imgs, state WAITING/PRIZING/FINISH, total, joinNum, createTm/openTm in millis; a seeded
// "openIn" is millis from the stand-in's start), "lotteryJoins" (gameNo, userId, count, joinNos,
// joinTm), "lotteryOrders" (orderNo, gameNo, userId, num, amount in fen, state UNPAID/PAID, payNo),
// "lotteryBanners" (BannerInfoBean rows), "greenhand" (NewUserInfo rows). One share costs 1 yuan,
// paid from the user's money account (MoneyRoutes: balance, trade password) after the trade
// password is checked. A full game is drawn 3 minutes later: A = sum of the last 50 join times as
// HHmmssSSS, B = the lottery code's digits, the winning number = (A + B) % total + 10000001.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LotteryRoutes {
    /** From a full game to its draw. */
    static final long DRAW_DELAY = 3 * 60 * 1000;
    static final long FIRST_NO = 10000001;

    static void register() {
        long start = System.currentTimeMillis();
        for (JsonObject game : Server.store.table("lotteries")) {
            if (game.has("openIn")) {
                game.addProperty("openTm", String.valueOf(start + game.get("openIn").getAsLong()));
                game.remove("openIn");
            }
        }
        // IndianaMarketFragment.requestHome -> IndianaHomeBean (banner, opening = being drawn, list = first page of WAITING)
        Server.route("game/app/index", r -> {
            settle();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("banner", Server.store.table("lotteryBanners"));
            m.put("opening", items(games("PRIZING"), null));
            m.put("list", items(Store.page(games("WAITING"), r, "createTm", null), null));
            m.put("currentTm", String.valueOf(System.currentTimeMillis()));
            return m;
        });
        // IndianaMarketFragment (state WAITING) and NewLotteryFragment (PANDF: being drawn and drawn) -> IndianaMyListBean
        Server.route("game/app/list", r -> {
            settle();
            String state = r.need("state");
            List<JsonObject> rows = "PANDF".equals(state) ? games("PRIZING", "FINISH") : games(state);
            return list(items(Store.page(rows, r, "createTm", null), null));
        });
        // IndianaUnderwayFragment (WAITING: joined, not drawn), MyIndianaFragment (FINISH: joined and drawn; WINNER: won)
        Server.route("game/app/userGames", LotteryRoutes::userGames);
        // IndianaDetailActivity.loadDetail -> IndianaDetailBean (data, currentTm, shareUrl)
        Server.route("game/app/detail", LotteryRoutes::detail);
        // IndianaDetailActivity.buyOrder -> IndianaBuyOrderBean (data: the order number, unpaid)
        Server.route("game/app/order", LotteryRoutes::order);
        // IndianaPayActivity.fetchOrderDetail -> IndianaBuyOrderDetailBean (data gameNo/amount, balance, isTradePassword)
        Server.route("game/app/orderDetail", r -> {
            JsonObject user = r.login();
            JsonObject order = ownOrder(r, user);
            JsonObject data = new JsonObject();
            data.addProperty("gameNo", Store.str(order, "gameNo"));
            data.addProperty("amount", Store.str(order, "num"));
            Map<String, Object> m = Routes.data(data);
            m.put("balance", balance(user));
            m.put("isTradePassword", MoneyRoutes.isTradePwd(user));
            return m;
        });
        // IndianaCountDetailActivity -> IndianaCountDetailBean (how the winning number came about)
        Server.route("game/app/prizeCal", r -> {
            settle();
            JsonObject game = game(r.need("gameNo"));
            if (!"FINISH".equals(Store.str(game, "state"))) {
                throw new Server.Fail(0, "本期尚未揭晓");
            }
            JsonObject data = new JsonObject();
            for (String k : new String[] {"gameNo", "paramA", "paramB", "joinNum", "issueNo", "lotteryCode", "createTm"}) {
                data.add(k, game.get(k));
            }
            data.addProperty("res", Store.str(game, "winNo"));
            return Routes.data(data);
        });
        // IndianaOverListActivity -> IndianaOverListBean (past winners, newest draw first, lastTm = openTm cursor)
        Server.route("game/app/winners", r -> {
            settle();
            List<JsonObject> rows = games("FINISH");
            rows.sort(Comparator.comparingLong((JsonObject g) -> num(g, "openTm")).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement g : Store.page(rows, r, "openTm", null)) {
                out.add(winner(g.getAsJsonObject()));
            }
            return Routes.data(out);
        });
        // NewUserViewActivity.requestNewUserInfo -> NewUserBean (data: the zone's items, knowKp: the about page)
        Server.route("system/greenhand", r -> {
            Map<String, Object> m = Routes.data(Server.store.table("greenhand"));
            m.put("knowKp", Store.str(Server.store.data, "greenhandKnowKp"));
            return m;
        });
        // IndianaPayActivity.payByBalance (productType GAME-ONE) -> ProjectPayResultBean (orderNo: the payment's number, waitingTime)
        chain("app/pay/balance", r -> "GAME-ONE".equals(r.param("productType")), LotteryRoutes::payBalance);
        // IndianaPayActivity.queryPayResult: a lottery payment's number -> flg 1 once paid
        chain("app/order/find", r -> r.param("orderNo") != null
                && Server.store.find("lotteryOrders", "payNo", r.param("orderNo")) != null, r -> {
            JsonObject order = Server.store.find("lotteryOrders", "payNo", r.need("orderNo"));
            if (!"PAID".equals(Store.str(order, "state"))) {
                throw new Server.Fail(0, "支付未完成");
            }
            return Routes.data(order.get("orderNo"));
        });
    }

    /** The route takes the requests that mine() picks; others go to the route registered before it. */
    static void chain(String key, java.util.function.Predicate<Req> mine, Server.Handler handler) {
        Server.Handler before = Server.ROUTES.get(key);
        Server.route(key, r -> mine.test(r) || before == null ? handler.handle(r) : before.handle(r));
    }

    static Object userGames(Req r) {
        settle();
        JsonObject user = r.login();
        String userId = Store.str(user, "userId");
        String state = r.need("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : games("WAITING", "PRIZING", "FINISH")) {
            String s = Store.str(g, "state");
            boolean match = "WAITING".equals(state) ? !"FINISH".equals(s)
                    : "FINISH".equals(state) ? "FINISH".equals(s)
                    : "WINNER".equals(state) && "FINISH".equals(s) && userId.equals(Store.str(g, "winnerUserId"));
            if (match && joinCount(g, userId) > 0) {
                rows.add(g);
            }
        }
        Map<String, Object> m = list(items(Store.page(rows, r, "createTm", null), userId));
        m.put("balance", balance(user));
        return m;
    }

    static Object detail(Req r) {
        settle();
        JsonObject game = game(r.need("gameNo"));
        JsonObject user = r.user();
        String userId = user == null ? null : Store.str(user, "userId");
        JsonObject data = new JsonObject();
        data.add("prizeName", game.get("prizeName"));
        data.add("imgs", game.get("imgs"));
        data.add("state", game.get("state"));
        data.addProperty("joinTotal", num(game, "total"));
        data.addProperty("joinNum", num(game, "joinNum"));
        data.addProperty("completeRate", rate(game));
        data.add("openTm", game.get("openTm"));
        if ("FINISH".equals(Store.str(game, "state"))) {
            data.add("gameWinnerHisModel", winner(game));
        }
        JsonArray joins = new JsonArray();
        for (JsonObject j : Server.store.where("lotteryJoins", "gameNo", Store.str(game, "gameNo"))) {
            JsonObject u = Server.store.find("users", "userId", Store.str(j, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("userName", u == null ? "" : Store.str(u, "nickName"));
            row.addProperty("userIcon", u == null ? "" : Store.str(u, "iconUrl"));
            row.add("count", j.get("count"));
            row.add("joinTm", j.get("joinTm"));
            joins.add(row);
        }
        data.add("joinUsers", joins);
        data.addProperty("userJoinCount", userId == null ? 0 : joinCount(game, userId));
        data.addProperty("userJoinNo", userId == null ? "" : joinNos(game, userId));
        Map<String, Object> m = Routes.data(data);
        m.put("currentTm", System.currentTimeMillis());
        m.put("shareUrl", "http://www.lottery-service.example/h5/game.html");
        return m;
    }

    static Object order(Req r) {
        settle();
        JsonObject user = r.login();
        JsonObject game = game(r.need("gameNo"));
        int num = r.intParam("num", 0);
        if (!"WAITING".equals(Store.str(game, "state"))) {
            throw new Server.Fail(0, "本期已满员，请参与下一期");
        }
        if (num <= 0 || r.intParam("amount", -1) != num * 100) {
            throw new Server.Fail(0, "购买数量有误");
        }
        if (num > num(game, "total") - num(game, "joinNum")) {
            throw new Server.Fail(0, "剩余人次不足");
        }
        JsonObject order = new JsonObject();
        order.addProperty("gameNo", Store.str(game, "gameNo"));
        order.addProperty("userId", Store.str(user, "userId"));
        order.addProperty("num", String.valueOf(num));
        order.addProperty("amount", String.valueOf(num * 100));
        order.addProperty("state", "UNPAID");
        order.addProperty("createTm", String.valueOf(System.currentTimeMillis()));
        String seq = Server.store.nextId("lotteryOrders", "seq");
        order.addProperty("seq", seq);
        order.addProperty("orderNo", "G" + seq);
        Server.store.add("lotteryOrders", null, order);
        return Routes.data(Store.str(order, "orderNo"));
    }

    static Object payBalance(Req r) {
        JsonObject user = r.login();
        String password = r.secret("tradePasswd");
        if (!hasText(MoneyRoutes.tradePasswd(user))) {
            throw new Server.Fail(0, "请先设置支付密码");
        }
        if (!password.equals(MoneyRoutes.tradePasswd(user))) {
            throw new Server.Fail(0, "支付密码错误");
        }
        JsonObject order = ownOrder(r, user);
        if (!"UNPAID".equals(Store.str(order, "state"))) {
            throw new Server.Fail(0, "订单已支付");
        }
        JsonObject game = game(Store.str(order, "gameNo"));
        int num = (int) num(order, "num");
        if (!"WAITING".equals(Store.str(game, "state")) || num > num(game, "total") - num(game, "joinNum")) {
            throw new Server.Fail(0, "剩余人次不足");
        }
        MoneyRoutes.take(user, num);
        long now = System.currentTimeMillis();
        long joined = num(game, "joinNum");
        StringBuilder nos = new StringBuilder();
        for (int i = 0; i < num; i++) {
            nos.append(i == 0 ? "" : " ").append(FIRST_NO + joined + i);
        }
        JsonObject join = new JsonObject();
        join.addProperty("gameNo", Store.str(game, "gameNo"));
        join.addProperty("userId", Store.str(user, "userId"));
        join.addProperty("count", String.valueOf(num));
        join.addProperty("joinNos", nos.toString());
        join.addProperty("joinTm", String.valueOf(now));
        Server.store.add("lotteryJoins", null, join);
        game.addProperty("joinNum", String.valueOf(joined + num));
        if (joined + num >= num(game, "total")) {
            game.addProperty("state", "PRIZING");
            game.addProperty("openTm", String.valueOf(now + DRAW_DELAY));
        }
        order.addProperty("state", "PAID");
        order.addProperty("payNo", "P" + Store.str(order, "orderNo"));
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", Store.str(order, "payNo"));
        result.addProperty("waitingTime", 1000);
        return result;
    }

    /** Draws every game whose opening time has come. */
    static void settle() {
        long now = System.currentTimeMillis();
        for (JsonObject g : games("PRIZING")) {
            if (num(g, "openTm") <= now) {
                draw(g);
            }
        }
    }

    static void draw(JsonObject game) {
        List<JsonObject> joins = Server.store.where("lotteryJoins", "gameNo", Store.str(game, "gameNo"));
        joins.sort(Comparator.comparingLong((JsonObject j) -> num(j, "joinTm")).reversed());
        long a = 0;
        for (int i = 0; i < joins.size() && i < 50; i++) {
            a += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(num(joins.get(i), "joinTm"))));
        }
        long openTm = num(game, "openTm");
        String digits = String.format("%05d", openTm / 1000 % 100000);
        long b = Long.parseLong(digits);
        String winNo = String.valueOf((a + b) % num(game, "total") + FIRST_NO);
        game.addProperty("paramA", String.valueOf(a));
        game.addProperty("paramB", String.valueOf(b));
        game.addProperty("lotteryCode", String.join(",", digits.split("")));
        game.addProperty("issueNo", new SimpleDateFormat("yyyyMMdd").format(new Date(openTm)) + "-" + digits.substring(2));
        game.addProperty("winNo", winNo);
        for (JsonObject j : joins) {
            if ((" " + Store.str(j, "joinNos") + " ").contains(" " + winNo + " ")) {
                game.addProperty("winnerUserId", Store.str(j, "userId"));
            }
        }
        game.addProperty("state", "FINISH");
    }

    /** Games in the given states, newest first. */
    static List<JsonObject> games(String... states) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Server.store.table("lotteries")) {
            for (String s : states) {
                if (s.equals(Store.str(g, "state"))) {
                    rows.add(g);
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject g) -> num(g, "createTm")).reversed());
        return rows;
    }

    static JsonObject game(String gameNo) {
        JsonObject g = Server.store.find("lotteries", "gameNo", gameNo);
        if (g == null) {
            throw new Server.Fail(0, "该期夺宝不存在");
        }
        return g;
    }

    static JsonObject ownOrder(Req r, JsonObject user) {
        JsonObject order = Server.store.find("lotteryOrders", "orderNo", r.need("orderNo"));
        if (order == null || !Store.str(user, "userId").equals(Store.str(order, "userId"))) {
            throw new Server.Fail(0, "订单不存在");
        }
        return order;
    }

    /** Rows as IndianaMyListInfo reads them (joinCount: the given user's shares). */
    static JsonArray items(Iterable<? extends JsonElement> games, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : games) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String k : new String[] {"gameNo", "prizeName", "prizeImg", "state", "total", "gameType", "createTm", "openTm", "joinNum", "winNo", "addressId"}) {
                if (g.has(k)) {
                    item.add(k, g.get(k));
                }
            }
            item.addProperty("completeRate", rate(g));
            item.addProperty("joinCount", String.valueOf(userId == null ? 0 : joinCount(g, userId)));
            if ("FINISH".equals(Store.str(g, "state"))) {
                item.add("winner", winner(g));
            }
            out.add(item);
        }
        return out;
    }

    static Map<String, Object> list(Object data) {
        Map<String, Object> m = Routes.data(data);
        m.put("currentTm", String.valueOf(System.currentTimeMillis()));
        return m;
    }

    /** The winner of a drawn game, as IndianaOverInfo / WinnerInfo / IndianaDetailWinnerUser read it. */
    static JsonObject winner(JsonObject game) {
        String userId = Store.str(game, "winnerUserId");
        JsonObject u = userId == null ? null : Server.store.find("users", "userId", userId);
        JsonObject w = new JsonObject();
        w.add("gameNo", game.get("gameNo"));
        w.addProperty("userId", userId);
        w.addProperty("winnerName", u == null ? "" : Store.str(u, "nickName"));
        w.addProperty("winnerIcon", u == null ? "" : Store.str(u, "iconUrl"));
        w.add("winNo", game.get("winNo"));
        w.add("openTm", game.get("openTm"));
        w.addProperty("count", String.valueOf(userId == null ? 0 : joinCount(game, userId)));
        w.add("prizeCode", game.get("prizeSerial"));
        return w;
    }

    static long joinCount(JsonObject game, String userId) {
        long n = 0;
        for (JsonObject j : Server.store.where("lotteryJoins", "gameNo", Store.str(game, "gameNo"))) {
            if (userId.equals(Store.str(j, "userId"))) {
                n += num(j, "count");
            }
        }
        return n;
    }

    static String joinNos(JsonObject game, String userId) {
        List<String> nos = new ArrayList<>();
        for (JsonObject j : Server.store.where("lotteryJoins", "gameNo", Store.str(game, "gameNo"))) {
            if (userId.equals(Store.str(j, "userId"))) {
                nos.add(0, Store.str(j, "joinNos"));
            }
        }
        return String.join(" ", nos);
    }

    static String rate(JsonObject game) {
        return String.format("%.4f", (double) num(game, "joinNum") / Math.max(1, num(game, "total")));
    }

    static double balance(JsonObject user) {
        return MoneyRoutes.account(user).get("balance").getAsDouble();
    }

    static long num(JsonObject row, String key) {
        String v = Store.str(row, key);
        return hasText(v) ? Long.parseLong(v.trim()) : 0;
    }

    static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }
}
