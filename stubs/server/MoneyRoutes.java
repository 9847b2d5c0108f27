// Stand-in for the app's server (not the real one): the money routes (recharge orders, withdrawals to
// Alipay, WeChat or a bank card, bank cards, virtual coins). Data: seed/money.json.
// A user's money account (moneyAccounts: balance, realName, and the trade password unless the user
// row has its own tradePasswd) is made empty on first use. Withdrawals need a verified real name
// (else flg 429, which the app answers with the name-verification dialog) and the trade password,
// sent RSA-encrypted; the amount is taken from the balance at once and the statement waits for
// audit (UNAUDIT). A recharge only makes an order: the payment itself is Alipay's or WeChat's, whose
// stand-ins answer unpaid, so no balance changes here. The SMS codes that adding a card and a coin
// transfer-out check are the ones base/appGetMsgCode (AccountRoutes) made for the user's mobile.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MoneyRoutes {

    /** The merchant key pair that recharge orders hand to the app for signing (AlipayPayer/RsaSigner). */
    private static KeyPair merchantKeys;

    static void register() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            merchantKeys = gen.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }

        // RechargeActivity.requestAlipayOrder -> PayDetailBean (result.data: partner, seller_email, key,
        // notify_url, trade_no); with sec_payPlatform WX (requestWxOrder) -> WxPayDetailBean (result.data:
        // appid, partnerid, prepayid, noncestr, timestamp, wxpackage, sign). The order is kept unpaid.
        Server.route("app/alipay/order", MoneyRoutes::payOrder);

        // WithDrawActivity.loadWithdrawInfo -> WithDrawBean (result: ZFB, WX = the bound accounts or null,
        // the three rates, isTradePwd)
        Server.route("bill/app/withdraw/find", r -> {
            JsonObject user = r.login();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ZFB", bind(user, "ZFB"));
            m.put("WX", bind(user, "WX"));
            m.put("BANK_wdRate", rate("BANK"));
            m.put("WX_wdRate", rate("WX"));
            m.put("ZFB_wdRate", rate("ZFB"));
            m.put("isTradePwd", isTradePwd(user));
            return m;
        });
        // WithDrawBindWxOneActivity.bindWx (bindType WX, code = the code the WeChat account sent) -> ResultData
        Server.route("bill/app/withdraw/bind", MoneyRoutes::bindWx);
        // WithDrawBindAlipay/BindWxTwo/ByAlipay/ByWx (sec_withType ZFB or WX) and UserWithdrawActivity
        // (sec_bankId) -> ResultData. sec_amt, sec_tradePasswd (RSA), sec_zfbAccount, sec_recName.
        Server.route("bill/app/withdraw", MoneyRoutes::withdraw);
        // WithDrawDetailsActivity -> WithdrawDetailsBean (result.data: the user's statements, newest
        // first, "rows" a page before "lastTm" (a reqTm))
        Server.route("bill/app/findwithdraws", r -> Routes.data(Store.page(
                Server.store.where("withdraws", "userId", Store.str(r.login(), "userId")), r, "reqTm", null)));

        // BankCardListActivity, UserWithdrawActivity -> BankCardListBean (result: data = the cards,
        // isTradePwd, wdRate)
        Server.route("bill/app/finduserbankinfo", r -> {
            JsonObject user = r.login();
            Map<String, Object> m = Routes.data(Server.store.where("bankCards", "userId", Store.str(user, "userId")));
            m.put("isTradePwd", isTradePwd(user));
            m.put("wdRate", rate("BANK"));
            return m;
        });
        // AddBankCardActivity.submitBankCard (cardNo, bankName, name, checkCode = the SMS code) -> ResultData
        Server.route("bill/app/addBankCard", MoneyRoutes::addBankCard);

        // VirtualCurrencyHomeActivity -> VirtualHomeBean (result: data = the user's coins,
        // isTradePasswrod, maxLimit = transfers out a day, vmRate = the transfer-out fee rate)
        Server.route("coin/list", r -> {
            JsonObject user = r.login();
            Map<String, Object> m = Routes.data(Server.store.where("coins", "userId", Store.str(user, "userId")));
            m.put("isTradePasswrod", isTradePwd(user));
            m.put("maxLimit", Store.str(Server.store.data, "coinMaxLimit"));
            m.put("vmRate", Store.str(Server.store.data, "coinRate"));
            return m;
        });
        // VirtualCurrencyOutActivity.withdraw (coinCode, addr, value, code = the SMS code, password RSA)
        // -> ProjectPayResultBean (result: orderNo, waitingTime)
        Server.route("coin/withdraw", MoneyRoutes::coinWithdraw);
        // VirtualCurrencyDetailsListActivity -> VirtualDetailsBean (result.data: the user's coin records,
        // newest first, "rows" a page after "lastId" (a recordId))
        Server.route("coin/record", r -> Routes.data(Store.page(
                Server.store.where("coinRecords", "userId", Store.str(r.login(), "userId")), r, null, "recordId")));
    }

    // ---- accounts -------------------------------------------------------------------------------

    /** The user's money account (balance, realName, tradePasswd), made empty on first use. */
    static JsonObject account(JsonObject user) {
        String id = Store.str(user, "userId");
        JsonObject a = Server.store.find("moneyAccounts", "userId", id);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", id);
            a.addProperty("balance", 0.0);
            Server.store.add("moneyAccounts", null, a);
        }
        return a;
    }

    /** The user's trade password: the user row's own, else the money account's; null if none is set. */
    static String tradePasswd(JsonObject user) {
        String p = Store.str(user, "tradePasswd");
        return p != null && !p.isEmpty() ? p : Store.str(account(user), "tradePasswd");
    }

    static String isTradePwd(JsonObject user) {
        String p = tradePasswd(user);
        return p == null || p.isEmpty() ? "0" : "1";
    }

    /** Fails unless the user has a verified real name (429) and the RSA-encrypted field is the trade password. */
    static void checkPayer(Req r, JsonObject user, String pwdField) {
        String name = Store.str(account(user), "realName");
        if (name == null || name.isEmpty()) {
            throw new Server.Fail(429, "请先完成实名认证");
        }
        String pwd = tradePasswd(user);
        if (pwd == null || pwd.isEmpty()) {
            throw new Server.Fail(0, "请先设置支付密码");
        }
        if (!pwd.equals(r.secret(pwdField))) {
            throw new Server.Fail(0, "支付密码错误");
        }
    }

    /** Takes amount from the balance; more than the balance answers flg 0. */
    static void take(JsonObject user, double amount) {
        JsonObject a = account(user);
        double balance = a.get("balance").getAsDouble();
        if (amount > balance) {
            throw new Server.Fail(0, "余额不足");
        }
        a.addProperty("balance", money(balance - amount));
    }

    /** A positive amount from the field; else flg 0. */
    static double amount(Req r, String field) {
        try {
            double v = Double.parseDouble(r.need(field).trim().replace(",", ""));
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Server.Fail(0, "金额不正确");
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String rate(String type) {
        JsonElement rates = Server.store.data.get("withdrawRates");
        return rates == null ? null : Store.str(rates.getAsJsonObject(), type);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    // ---- recharge -------------------------------------------------------------------------------

    static Object payOrder(Req r) {
        JsonObject user = r.login();
        double fee = amount(r, "totalFee");
        if (!"RECHARGE".equals(r.param("orderType"))) {
            throw new Server.Fail(0, "订单类型不对");
        }
        if (fee < 10) {
            throw new Server.Fail(0, "充值金额不能低于10元");
        }
        String platform = "WX".equals(r.param("payPlatform")) ? "WX" : "ZFB";
        JsonObject order = new JsonObject();
        order.addProperty("userId", Store.str(user, "userId"));
        order.addProperty("orderType", "RECHARGE");
        order.addProperty("payPlatform", platform);
        order.addProperty("totalFee", money(fee));
        order.addProperty("payState", "UNPAID");
        order.addProperty("createTm", now());
        Server.store.add("payOrders", "tradeNo", order);
        String tradeNo = Store.str(order, "tradeNo");

        JsonObject data = new JsonObject();
        if (platform.equals("WX")) {
            data.addProperty("appid", "wx0000000000000000");
            data.addProperty("partnerid", "1200000000");
            data.addProperty("prepayid", "wx" + tradeNo);
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("wxpackage", "Sign=WXPay");
            data.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        } else {
            data.addProperty("partner", "2088000000000000");
            data.addProperty("seller_email", "pay@vortex.example");
            data.addProperty("key", Base64.getEncoder().encodeToString(merchantKeys.getPrivate().getEncoded()));
            data.addProperty("notify_url", "/app/alipay/notify");
            data.addProperty("trade_no", tradeNo);
        }
        return Routes.data(data);
    }

    // ---- withdrawals ----------------------------------------------------------------------------

    /** The user's bound account of that type (ZFBInfo: bindId, bindType, nickName, imgUrl...), or null. */
    static JsonObject bind(JsonObject user, String type) {
        for (JsonObject b : Server.store.where("withdrawBinds", "userId", Store.str(user, "userId"))) {
            if (type.equals(Store.str(b, "bindType"))) {
                return b;
            }
        }
        return null;
    }

    static Object bindWx(Req r) {
        JsonObject user = r.login();
        if (!"WX".equals(r.param("bindType"))) {
            throw new Server.Fail(0, "绑定类型不对");
        }
        String name = Store.str(account(user), "realName");
        if (name == null || name.isEmpty()) {
            throw new Server.Fail(429, "请先完成实名认证");
        }
        String code = r.need("code").trim();
        JsonObject wx = null;
        for (JsonObject c : Server.store.where("wxBindCodes", "userId", Store.str(user, "userId"))) {
            if (code.equals(Store.str(c, "code"))) {
                wx = c;
            }
        }
        if (wx == null) {
            throw new Server.Fail(0, "验证码错误");
        }
        JsonObject b = bind(user, "WX");
        if (b == null) {
            b = new JsonObject();
            b.addProperty("userId", Store.str(user, "userId"));
            b.addProperty("bindType", "WX");
            b.addProperty("createTm", now());
            Server.store.add("withdrawBinds", null, b);
        }
        b.addProperty("bindId", Store.str(wx, "openId"));
        b.addProperty("nickName", Store.str(wx, "nickName"));
        b.addProperty("imgUrl", Store.str(wx, "imgUrl"));
        b.addProperty("realName", name);
        b.addProperty("updateTm", now());
        return null;
    }

    static Object withdraw(Req r) {
        JsonObject user = r.login();
        double amt = amount(r, "amt");
        String type = r.param("withType");
        String bankName;
        String bankNo;
        if ("ZFB".equals(type)) {
            r.need("recName");
            bankName = "ZFB";
            bankNo = r.need("zfbAccount").trim();
        } else if ("WX".equals(type)) {
            r.need("recName");
            JsonObject wx = bind(user, "WX");
            if (wx == null) {
                throw new Server.Fail(0, "请先绑定微信");
            }
            bankName = "WX";
            bankNo = Store.str(wx, "bindId");
        } else {
            JsonObject card = null;
            for (JsonObject c : Server.store.where("bankCards", "userId", Store.str(user, "userId"))) {
                if (Store.str(c, "bankId").equals(r.param("bankId"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new Server.Fail(0, "请选择银行卡");
            }
            bankName = Store.str(card, "bankName");
            bankNo = Store.str(card, "bankNo");
        }
        checkPayer(r, user, "tradePasswd");
        take(user, amt);
        if ("ZFB".equals(type)) {
            // the Alipay account of a withdrawal stays bound for the next one
            JsonObject zfb = bind(user, "ZFB");
            if (zfb == null) {
                zfb = new JsonObject();
                zfb.addProperty("userId", Store.str(user, "userId"));
                zfb.addProperty("bindType", "ZFB");
                zfb.addProperty("createTm", now());
                Server.store.add("withdrawBinds", null, zfb);
            }
            zfb.addProperty("bindId", bankNo);
            zfb.addProperty("realName", r.param("recName"));
            zfb.addProperty("updateTm", now());
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", Store.str(user, "userId"));
        w.addProperty("amt", String.valueOf(money(amt)));
        w.addProperty("reqTm", now());
        w.addProperty("auditState", "UNAUDIT");
        w.addProperty("auditReason", "");
        w.addProperty("recBankName", bankName);
        w.addProperty("recBankNo", bankNo);
        w.addProperty("recName", r.param("recName"));
        Server.store.add("withdraws", "id", w);
        return null;
    }

    static Object addBankCard(Req r) {
        JsonObject user = r.login();
        String name = Store.str(account(user), "realName");
        if (name == null || name.isEmpty()) {
            throw new Server.Fail(429, "请先完成实名认证");
        }
        String cardNo = r.need("cardNo").replace(" ", "");
        if (!cardNo.matches("\\d{16,19}")) {
            throw new Server.Fail(0, "银行卡号不正确");
        }
        String bankName = r.need("bankName");
        String holder = r.need("name");
        if (!holder.equals(name)) {
            throw new Server.Fail(0, "持卡人须与实名认证的姓名一致");
        }
        if (!Security.checkSmsCode(Store.str(user, "mobile"), r.need("checkCode").trim())) {
            throw new Server.Fail(0, "验证码错误");
        }
        for (JsonObject c : Server.store.where("bankCards", "userId", Store.str(user, "userId"))) {
            if (cardNo.equals(Store.str(c, "bankNo"))) {
                throw new Server.Fail(0, "该银行卡已添加");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("userId", Store.str(user, "userId"));
        card.addProperty("bankName", bankName);
        card.addProperty("bankNo", cardNo);
        card.addProperty("name", holder);
        card.addProperty("iconUrl", Store.str(Server.store.data, "bankIconUrl"));
        Server.store.add("bankCards", "bankId", card);
        return null;
    }

    // ---- virtual coins --------------------------------------------------------------------------

    static Object coinWithdraw(Req r) {
        JsonObject user = r.login();
        String userId = Store.str(user, "userId");
        JsonObject coin = null;
        for (JsonObject c : Server.store.where("coins", "userId", userId)) {
            if (Store.str(c, "coinCode").equals(r.need("coinCode"))) {
                coin = c;
            }
        }
        if (coin == null) {
            throw new Server.Fail(0, "没有该币种");
        }
        String addr = r.need("addr").trim();
        double value = amount(r, "value");
        if (!Security.checkSmsCode(Store.str(user, "mobile"), r.need("code").trim())) {
            throw new Server.Fail(0, "验证码错误");
        }
        checkPayer(r, user, "password");
        double available = coin.get("amount").getAsDouble();
        if (value > available) {
            throw new Server.Fail(0, "可用数量不足");
        }
        int limit = Integer.parseInt(Store.str(Server.store.data, "coinMaxLimit"));
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> outs = new ArrayList<>();
        for (JsonObject rec : Server.store.where("coinRecords", "userId", userId)) {
            if ("WITHD_BI".equals(Store.str(rec, "type")) && Long.parseLong(Store.str(rec, "createTm")) >= today) {
                outs.add(rec);
            }
        }
        if (limit > 0 && outs.size() >= limit) {
            throw new Server.Fail(0, "今日转出次数已达上限");
        }
        double fee = BigDecimal.valueOf(value * Double.parseDouble(Store.str(Server.store.data, "coinRate")))
                .setScale(4, RoundingMode.HALF_UP).doubleValue();
        coin.addProperty("amount", String.valueOf(available - value));
        coin.addProperty("drawAddress", addr);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        rec.addProperty("type", "WITHD_BI");
        rec.addProperty("value", String.valueOf(value));
        rec.addProperty("info", "转出" + Store.str(coin, "coinName"));
        rec.addProperty("createTm", now());
        rec.addProperty("state", "success");
        rec.addProperty("address", addr);
        rec.addProperty("txid", UUID.randomUUID().toString().replace("-", ""));
        rec.addProperty("fee", String.valueOf(fee));
        Server.store.add("coinRecords", "recordId", rec);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", Store.str(rec, "recordId"));
        m.put("waitingTime", 0);
        return m;
    }
}
