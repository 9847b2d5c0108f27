// Stand-in for the app's server (not the real one): the rights market's routes (quotes, charts,
// order book, orders and cancels, holdings and assets, trade lists, price alerts, income history).
// Data: seed/rights.json. Orders count lots of 100 (opNum, stockNum);
// an order's amount is 100 * price * lots, its fee max(rate * amount, minimum fee). A buy order
// freezes amount + fee from the available money; a holding's stockNum is the lots that can be sold
// and its lockStockNum those that open sale orders lock, so a sale order moves its lots from the one
// to the other (a trade would take them from lockStockNum) and the lots held are the two together.
// Orders stay pending until cancelled (the stand-in makes no trades), and a cancel gives back what
// the order held.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RightsRoutes {

    static void register() {
        // RightsDetailNewActivity (StockDetailRepository, retrofit) and TradeDetailsActivity -> DealDetailParameterBean
        // (result: chid, msg, isTrade, data = the day's trade time ranges)
        Server.route("stock/config", r -> {
            JsonObject s = stock(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chid", s.get("chid"));
            m.put("msg", s.get("tradeMsg"));
            m.put("isTrade", s.get("isTrade"));
            m.put("data", s.get("tradeTimes"));
            return m;
        });
        // RightsDetailNewActivity (retrofit) -> StockStarDetailBean (result: the star's share of the right's value)
        Server.route("stock/star/value", r -> {
            JsonObject s = stock(r);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[] {"starName", "starIcon", "starRate", "fansRate", "starValue"}) {
                m.put(k, s.get(k));
            }
            return m;
        });
        // RightsDetailService.requestCurrentInfo -> StockCurrentInfoBean (result: fees, data = quote, top 5 levels)
        Server.route("stock/pao", r -> {
            JsonObject s = stock(r);
            Map<String, Object> m = fees(s);
            m.put("data", quote(s));
            m.put("buyertop5", levels(s, "BUY"));
            m.put("salertop5", levels(s, "SALE"));
            return m;
        });
        // TradeDetailsActivity and the old detail screen -> StockCurrentPriceBean (result: fees, data = quote)
        Server.route("stock/curprice", r -> {
            JsonObject s = stock(r);
            Map<String, Object> m = fees(s);
            m.put("data", quote(s));
            return m;
        });
        // RightsDealActivity.loadDealDetail -> RightsDetailBean (result: buyertop5, salertop5, last20)
        Server.route("stock/detail", r -> {
            JsonObject s = stock(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("buyertop5", levels(s, "BUY"));
            m.put("salertop5", levels(s, "SALE"));
            m.put("last20", List.of());
            return m;
        });
        // RightsDetailService.requestMinuteData -> DealDetailMinuteBean (result.data: the day's minutes, oldest first)
        Server.route("stock/minute", r -> Routes.data(minutes(stock(r))));
        // ChartDaysFragment (both) -> DealDetailDaysBean; ChartWeekFragment -> the same shape for weeks.
        // result.data: newest first, "num" rows, before "lastTime" (a dateString) when given
        Server.route("stock/dayk", r -> Routes.data(days(r, "stockDays")));
        Server.route("stock/weekk", r -> Routes.data(days(r, "stockWeeks")));
        // RightsMessageFragment (both) -> RightsDetailMessageBean (result.data: the right's news of msgType)
        Server.route("stock/message", r -> {
            String code = stock(r).get("stockCode").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : Server.store.where("stockMessages", "stockCode", code)) {
                String type = r.param("msgType");
                if (type == null || type.isEmpty() || type.equals(Store.str(m, "msgType"))) {
                    rows.add(m);
                }
            }
            return Routes.data(Store.page(rows, r, null, null));
        });
        // The old detail screen (GET ?stockCode=) -> RightDetailDataBean (result.data: the right's description and share data)
        Server.route("trade/getTradeInfoByTradeId", r -> {
            JsonObject s = stock(r);
            JsonObject d = new JsonObject();
            for (String k : new String[] {"stockCode", "tradeTitle", "tradeDesc", "shareDesc", "shareLink", "phoneImg"}) {
                d.add(k, s.get(k));
            }
            d.addProperty("ttlNum", Store.str(s, "ttlTradeNum"));
            return Routes.data(d);
        });
        // UpDownListActivity, the home market lists -> StockSelfListBean (result.data: every right's quote)
        Server.route("stock/tops", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : Server.store.table("stocks")) {
                rows.add(quote(s));
            }
            Map<String, Object> m = Routes.data(rows);
            m.put("imageUrl", "");
            return m;
        });

        // RightsDealActivity (sale: the holding of ?stockCode) and TradeFragment (all) -> UserHoldStockBean /
        // ExchangeListBean (result: stocks, amountInfo)
        Server.route("stock/user", r -> {
            JsonObject user = r.login();
            String code = r.param("stockCode");
            List<JsonObject> stocks = new ArrayList<>();
            for (JsonObject h : holds(user)) {
                if (code == null || code.isEmpty() || code.equals(Store.str(h, "stockCode"))) {
                    stocks.add(holding(h));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stocks", stocks);
            m.put("amountInfo", assets(user));
            return m;
        });
        // RightsDealActivity (buy) -> UserAssertsBean (result.amountInfo)
        Server.route("stock/user/asset", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amountInfo", assets(r.login()));
            return m;
        });
        // RightsDealActivity.submitTrade -> ResultData. The price comes under the name that the app
        // sends it with (the code's own name for it is hidden: it is empty there), the lots as opNum.
        Server.route("proxy/wtStockOrder", RightsRoutes::order);
        // CancelOrderAdapter, ExchangeUnderwayAdapter, FundingUnderwayAdapter -> ResultData. The order's
        // number comes under the name that the app sends it with (empty there, as above).
        Server.route("proxy/cancelStockOrder", RightsRoutes::cancel);
        // Trade lists -> ExchangefundingMeBean (result: userStock, data, fxDate, status, time, stockIncreaseRate).
        // tradeType ORDERING: pending orders; BUY / SAL: finished buy / sale orders. Optional stockCode;
        // "rows" a page, before "lastTime" (a createTm) when given.
        Server.route("stock/tradedetail", RightsRoutes::tradeDetail);

        // SharesRemindActivity -> SharesReminberBean (result.data: remindCode INCREASE/REDUCE/REMIND_RATE, remindVal)
        Server.route("stock/mention/find", r -> Routes.data(reminds(r.login(), stock(r))));
        // SharesRemindActivity.saveRemindSettings -> ResultData: the alerts of the right are replaced by
        // the fields given (an empty field sets none; all empty is refused)
        Server.route("stock/mention/add", r -> {
            JsonObject user = r.login();
            JsonObject s = stock(r);
            List<JsonObject> rows = new ArrayList<>();
            String[][] fields = {{"upPrice", "INCREASE"}, {"downPrice", "REDUCE"}, {"range", "REMIND_RATE"}};
            for (String[] f : fields) {
                String v = r.param(f[0]);
                if (v == null || v.trim().isEmpty()) {
                    continue;
                }
                try {
                    if (new BigDecimal(v.trim().replace(",", "")).signum() <= 0) {
                        throw new Server.Fail(0, "提醒值须大于0");
                    }
                } catch (NumberFormatException e) {
                    throw new Server.Fail(0, "提醒值格式不对");
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", Store.str(user, "userId"));
                row.addProperty("stockCode", Store.str(s, "stockCode"));
                row.addProperty("remindCode", f[1]);
                row.addProperty("remindVal", v.trim().replace(",", ""));
                rows.add(row);
            }
            if (rows.isEmpty()) {
                throw new Server.Fail(0, "请填写提醒条件");
            }
            Server.store.table("stockReminds").removeAll(reminds(user, s));
            for (JsonObject row : rows) {
                Server.store.add("stockReminds", null, row);
            }
            return null;
        });
        // SharesRemindActivity.cancelRemind -> ResultData: drops the right's alerts
        Server.route("stock/mention/del", r -> {
            Server.store.table("stockReminds").removeAll(reminds(r.login(), stock(r)));
            return null;
        });

        // MyAssetsDetailsActivity -> IncomeStatementBean (result: data = the user's bills, newest first,
        // "rows" a page before "lastTm" (a payTm) when given; total = their count)
        Server.route("bill/app/findPayHis", r -> {
            List<JsonObject> rows = Server.store.where("payHistory", "userId", Store.str(r.login(), "userId"));
            Map<String, Object> m = Routes.data(Store.page(rows, r, "payTm", null));
            m.put("total", rows.size());
            return m;
        });
        // PriceMessageActivity (msgType STOCK) and TradeMessageActivity (TRADE) read app/msg/list, which
        // AccountRoutes serves from the appMessages table (the seed's rows for these two kinds are in rights.json).
    }

    /** The right named by stockCode; an unknown one answers flg 0. */
    static JsonObject stock(Req r) {
        JsonObject s = Server.store.find("stocks", "stockCode", r.need("stockCode"));
        if (s == null) {
            throw new Server.Fail(0, "该星权不存在");
        }
        return s;
    }

    /**
     * The minute series of a right's quote day, as the chart reads it (a point a minute over the trade
     * times): a row for each minute of its trade times, from the first after the open to the quote's
     * time. A minute with a stored row has that row; any other carries the last price (the previous
     * close before the first row) with no volume.
     */
    static List<JsonObject> minutes(JsonObject s) {
        String code = Store.str(s, "stockCode");
        String until = Store.str(s, "time").substring(0, 12); // the quote's minute, yyyyMMddHHmm
        String day = until.substring(0, 8);
        Map<String, JsonObject> stored = new HashMap<>();
        for (JsonObject m : Server.store.where("stockMinutes", "stockCode", code)) {
            stored.put(Store.str(m, "time"), m);
        }
        List<JsonObject> rows = new ArrayList<>();
        double last = s.get("preClose").getAsDouble();
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HHmm");
        for (JsonElement range : s.getAsJsonArray("tradeTimes")) {
            String[] ends = range.getAsString().split("-");
            LocalTime close = LocalTime.parse(ends[1]);
            for (LocalTime t = LocalTime.parse(ends[0]).plusMinutes(1); !t.isAfter(close); t = t.plusMinutes(1)) {
                String time = day + t.format(hhmm);
                if (time.compareTo(until) > 0) {
                    return rows;
                }
                JsonObject m = stored.get(time);
                if (m == null) {
                    m = new JsonObject();
                    m.addProperty("stockCode", code);
                    m.addProperty("time", time);
                    m.addProperty("price", last);
                    m.addProperty("volume", 0);
                    m.addProperty("amount", 0);
                }
                last = m.get("price").getAsDouble();
                rows.add(m);
            }
        }
        return rows;
    }

    /** The quote fields of a right (RightsInfo). */
    static JsonObject quote(JsonObject s) {
        return Store.without(s, "chid", "isTrade", "tradeMsg", "tradeTimes", "buyFeeRate", "saleFeeRate",
                "minBuyFee", "minSaleFee", "starName", "starIcon", "starRate", "fansRate", "starValue",
                "tradeTitle", "tradeDesc", "shareDesc", "shareLink", "phoneImg");
    }

    static Map<String, Object> fees(JsonObject s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"buyFeeRate", "saleFeeRate", "minBuyFee", "minSaleFee"}) {
            m.put(k, Store.str(s, k));
        }
        return m;
    }

    /** The top 5 levels of one side: buys by price down, sales by price up. */
    static List<JsonObject> levels(JsonObject s, String side) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : Server.store.where("stockBook", "stockCode", Store.str(s, "stockCode"))) {
            if (side.equals(Store.str(l, "side"))) {
                rows.add(l);
            }
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> o.get("price").getAsDouble());
        rows.sort("BUY".equals(side) ? byPrice.reversed() : byPrice);
        return rows.size() > 5 ? rows.subList(0, 5) : rows;
    }

    static List<JsonObject> days(Req r, String table) {
        String last = r.param("lastTime");
        int num = r.intParam("num", 240);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : Server.store.where(table, "stockCode", stock(r).get("stockCode").getAsString())) {
            if (rows.size() < num && (last == null || last.isEmpty() || Store.str(d, "dateString").compareTo(last) < 0)) {
                rows.add(d);
            }
        }
        return rows;
    }

    static List<JsonObject> holds(JsonObject user) {
        return Server.store.where("stockHolds", "userId", Store.str(user, "userId"));
    }

    static JsonObject hold(JsonObject user, String code) {
        for (JsonObject h : holds(user)) {
            if (code.equals(Store.str(h, "stockCode"))) {
                return h;
            }
        }
        return null;
    }

    /** The lots held: those that can be sold and those that open sale orders lock. */
    static int lots(JsonObject h) {
        return h.get("stockNum").getAsInt() + h.get("lockStockNum").getAsInt();
    }

    /** A holding with the right's current price and its gain (ExchangeInfo / UserHoldStockInfo). */
    static JsonObject holding(JsonObject h) {
        JsonObject out = h.deepCopy();
        JsonObject s = Server.store.find("stocks", "stockCode", Store.str(h, "stockCode"));
        double cur = s == null ? 0 : s.get("curPrice").getAsDouble();
        out.addProperty("curPrice", cur);
        out.addProperty("increaseAmt", money(cur * 100 * lots(h) - h.get("costAmtTtl").getAsDouble()));
        if (s != null) {
            out.addProperty("buyFeeRate", Double.parseDouble(Store.str(s, "buyFeeRate")));
            out.addProperty("saleFeeRate", Double.parseDouble(Store.str(s, "saleFeeRate")));
        }
        return out;
    }

    static JsonObject account(JsonObject user) {
        String id = Store.str(user, "userId");
        JsonObject a = Server.store.find("stockAccounts", "userId", id);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", id);
            a.addProperty("availableAmount", 0.0);
            a.addProperty("frozenAmount", 0.0);
            Server.store.add("stockAccounts", null, a);
        }
        return a;
    }

    /** AmountInfo / UserAsserts: money free to use, the holdings' value at current prices, their gain, the total. */
    static JsonObject assets(JsonObject user) {
        JsonObject a = account(user);
        double stockAmount = 0;
        double increase = 0;
        for (JsonObject h : holds(user)) {
            JsonObject held = holding(h);
            stockAmount += held.get("curPrice").getAsDouble() * 100 * lots(h);
            increase += held.get("increaseAmt").getAsDouble();
        }
        double available = a.get("availableAmount").getAsDouble();
        JsonObject out = new JsonObject();
        out.addProperty("availableAmount", money(available));
        out.addProperty("stockAmount", money(stockAmount));
        out.addProperty("increaseAmount", money(increase));
        out.addProperty("totalAmount", money(available + a.get("frozenAmount").getAsDouble() + stockAmount));
        return out;
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static Object order(Req r) {
        JsonObject user = r.login();
        JsonObject s = stock(r);
        String type = r.need("orderType");
        int lots;
        double price;
        try {
            lots = Integer.parseInt(r.need("opNum").trim());
            price = Double.parseDouble(r.need("").trim().replace(",", ""));
        } catch (NumberFormatException e) {
            throw new Server.Fail(0, "委托价格或数量格式不对");
        }
        if (lots <= 0 || price <= 0) {
            throw new Server.Fail(0, "委托价格和数量须大于0");
        }
        boolean buy = "WT_BUY".equals(type);
        if (!buy && !"WT_SALE".equals(type)) {
            throw new Server.Fail(0, "委托类型不对");
        }
        double amount = money(100 * price * lots);
        double rate = Double.parseDouble(Store.str(s, buy ? "buyFeeRate" : "saleFeeRate"));
        double fee = money(Math.max(rate * amount, Double.parseDouble(Store.str(s, buy ? "minBuyFee" : "minSaleFee"))));
        if (buy) {
            JsonObject a = account(user);
            double available = a.get("availableAmount").getAsDouble();
            if (amount + fee > available) {
                throw new Server.Fail(0, "可用资金不足");
            }
            a.addProperty("availableAmount", money(available - amount - fee));
            a.addProperty("frozenAmount", money(a.get("frozenAmount").getAsDouble() + amount + fee));
        } else {
            JsonObject h = hold(user, Store.str(s, "stockCode"));
            if (h == null || lots > h.get("stockNum").getAsInt()) {
                throw new Server.Fail(0, "可卖数量不足");
            }
            h.addProperty("stockNum", h.get("stockNum").getAsInt() - lots);
            h.addProperty("lockStockNum", h.get("lockStockNum").getAsInt() + lots);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", Store.str(user, "userId"));
        o.addProperty("stockCode", Store.str(s, "stockCode"));
        o.addProperty("stockName", Store.str(s, "stockName"));
        o.addProperty("tradeType", type);
        o.addProperty("tradeStatus", "00");
        o.addProperty("cancelStatus", "00");
        o.addProperty("orderNum", lots);
        o.addProperty("orderPrice", BigDecimal.valueOf(price).setScale(4, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("tradeNum", 0);
        o.addProperty("tradePrice", "0");
        o.addProperty("tradeAmt", BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("tradeFee", BigDecimal.valueOf(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("payType", "");
        o.add("tradeTm", null);
        o.addProperty("createTm", String.valueOf(System.currentTimeMillis()));
        o.addProperty("cancelNum", 0);
        o.addProperty("balanceNum", lots);
        Server.store.add("stockOrders", "pNo", o);
        return null;
    }

    static Object cancel(Req r) {
        JsonObject user = r.login();
        JsonObject o = Server.store.find("stockOrders", "pNo", r.need(""));
        if (o == null || !Store.str(user, "userId").equals(Store.str(o, "userId"))) {
            throw new Server.Fail(0, "委托不存在");
        }
        if (!pending(o)) {
            throw new Server.Fail(0, "该委托已不能撤单");
        }
        int left = o.get("balanceNum").getAsInt();
        if ("WT_BUY".equals(Store.str(o, "tradeType"))) {
            // gives back the part of amount + fee that the untraded lots held
            double held = Double.parseDouble(Store.str(o, "tradeAmt")) + Double.parseDouble(Store.str(o, "tradeFee"));
            double back = money(held * left / o.get("orderNum").getAsInt());
            JsonObject a = account(user);
            a.addProperty("availableAmount", money(a.get("availableAmount").getAsDouble() + back));
            a.addProperty("frozenAmount", money(a.get("frozenAmount").getAsDouble() - back));
        } else {
            JsonObject h = hold(user, Store.str(o, "stockCode"));
            if (h != null) {
                h.addProperty("lockStockNum", Math.max(0, h.get("lockStockNum").getAsInt() - left));
                h.addProperty("stockNum", h.get("stockNum").getAsInt() + left);
            }
        }
        o.addProperty("cancelStatus", left == o.get("orderNum").getAsInt() ? "11" : "10");
        o.addProperty("cancelNum", left);
        o.addProperty("balanceNum", 0);
        return null;
    }

    static boolean pending(JsonObject o) {
        return "00".equals(Store.str(o, "cancelStatus")) && !"11".equals(Store.str(o, "tradeStatus"));
    }

    static Object tradeDetail(Req r) {
        JsonObject user = r.login();
        String type = r.need("tradeType");
        String code = r.param("stockCode");
        boolean oneStock = code != null && !code.isEmpty();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Server.store.where("stockOrders", "userId", Store.str(user, "userId"))) {
            if (oneStock && !code.equals(Store.str(o, "stockCode"))) {
                continue;
            }
            boolean ordering = pending(o);
            if ("ORDERING".equals(type) ? ordering
                    : !ordering && ("BUY".equals(type) ? "WT_BUY" : "WT_SALE").equals(Store.str(o, "tradeType"))) {
                rows.add(o);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", Store.page(rows, r, "createTm", null));
        if (oneStock) {
            JsonObject s = stock(r);
            JsonObject h = hold(user, code);
            JsonObject us = new JsonObject();
            us.addProperty("stockCode", code);
            us.addProperty("stockName", Store.str(s, "stockName"));
            us.addProperty("curPrice", Store.str(s, "curPrice"));
            us.addProperty("buyFeeRate", Store.str(s, "buyFeeRate"));
            us.addProperty("saleFeeRate", Store.str(s, "saleFeeRate"));
            us.addProperty("originPrice", Store.str(s, "fxPrice"));
            us.addProperty("userId", Store.str(user, "userId"));
            int num = h == null ? 0 : lots(h);
            us.addProperty("stockNum", h == null ? "0" : Store.str(h, "stockNum"));
            us.addProperty("lockStockNum", h == null ? "0" : Store.str(h, "lockStockNum"));
            us.addProperty("costAmtTtl", h == null ? "0" : Store.str(h, "costAmtTtl"));
            us.addProperty("createTm", h == null ? "" : Store.str(h, "createTm"));
            double value = s.get("curPrice").getAsDouble() * 100 * num;
            us.addProperty("valueTotal", String.valueOf(money(value)));
            us.addProperty("increaseAmt", String.valueOf(h == null ? 0 : money(value - h.get("costAmtTtl").getAsDouble())));
            us.addProperty("increaseRate", Store.str(s, "increaseRate"));
            us.addProperty("holeDays", h == null ? "0"
                    : String.valueOf((System.currentTimeMillis() - h.get("createTm").getAsLong()) / 86400000L));
            m.put("userStock", us);
            m.put("fxDate", Store.str(s, "fxDate"));
            m.put("status", "1".equals(Store.str(s, "isTrade")) ? "SALING" : "STOP");
            m.put("time", String.valueOf(System.currentTimeMillis()));
            m.put("stockIncreaseRate", Store.str(s, "increaseRate"));
        }
        return m;
    }

    static List<JsonObject> reminds(JsonObject user, JsonObject s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : Server.store.where("stockReminds", "userId", Store.str(user, "userId"))) {
            if (Store.str(s, "stockCode").equals(Store.str(m, "stockCode"))) {
                rows.add(m);
            }
        }
        return rows;
    }

    private RightsRoutes() {
    }
}
