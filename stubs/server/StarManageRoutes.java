// Stand-in for the app's server (not the real one): the routes of star management — a star's
// profile (pictures and info), the star page application (V verification), the ticket issue's
// conditions, medal levels, VIP grades and their balance payment, subscription quota records,
// and flash sale packs with the fans' exchanges. Data: seed/starmanage.json. Each comment names
// the app's caller and the bean that reads the answer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers this area's handlers with Server.route. Each handler reads a Req, looks up or changes
 * rows in the shared Server.store, and returns the object that goes under "result", or throws
 * Server.Fail to refuse. Server.serve runs each handler inside a lock on Server.class, so these
 * in-place row edits do not interleave. register must run after the areas it defers to, because
 * chain and shared read Server.ROUTES as it stands at the moment they are called. orMake creates a
 * missing per-user row on first read, so a screen can load before anything has been saved.
 */
final class StarManageRoutes {

    static void register() {
        // StarVerifyEditActivity.loadStarData -> StarVerifyParamsBean (result.data info, result.list pictures)
        Server.route("personal/user/getStarPicAndInfo", StarManageRoutes::starPicAndInfo);
        // UploadService.submitPublish ("verify") -> ResultData
        Server.route("personal/user/saveFdChStarPicAndInfo", StarManageRoutes::saveStarPicAndInfo);
        // StarVerifyActivity.fetchAuthInfo, AddVHomeActivity.loadAuthInfo -> NetAuthBean (result.data)
        Server.route("personal/user/getUserAuthInfo", r -> Routes.data(authOf(r.login())));
        // StarVerifyActivity.submitAuthInfo -> ResultData
        Server.route("personal/user/saveUserAuthInfoV152", StarManageRoutes::saveAuthV152);
        // AddVHomeActivity.commitAuthInfo -> ResultData
        Server.route("personal/user/saveUserAuthInfo", StarManageRoutes::saveAuth);
        // AddVPlatformActivity.loadPlatforms (GET, sec_type=ZB_PLATFORM) -> AddVPlatformBean (result.data)
        Server.route("systemConstant/findSystemInfo", r -> Routes.data(Server.store.where("systemInfos", "type", r.need("type"))));
        // AddVTypeActivity.requestTypeList (GET, sec_type=NETER_JOB) -> PublishTypeBean (top-level rData);
        // other types go on to a route registered before this one
        chain("SystemConstant/findSystemDomainList", r -> !Server.store.where("systemDomains", "type", r.param("type")).isEmpty(), r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : Server.store.where("systemDomains", "type", r.param("type"))) {
                list.add(row);
            }
            r.top.add("rData", list);
            return null;
        });
        // StarTicketPubFragment0.loadStarInfo -> StarTicketIsOkBean (result: AUTHNAME, INFO, PIC, UGC; 1 = met)
        Server.route("coll/fd/getStarIsOk", StarManageRoutes::starIsOk);
        // LeavelDeclareActivity.loadData -> LeavelDeclareBean (result: fans, stock, nickName, iconUrl)
        Server.route("starHome/getChFocsUserInfo", StarManageRoutes::focsUserInfo);
        // VipBuyActivity.requestLevelList -> VipLeavelBean (result.data)
        Server.route("personal/starset/getStarMemberGradeList", StarManageRoutes::memberGrades);
        // VipBuyActivity.payBalance -> ProjectPayResultBean (result: orderNo, waitingTime); other
        // products go on to a route registered before this one
        chain("app/pay/balance", r -> Server.store.find("vipGrades", "gdId", r.param("productId")) != null, StarManageRoutes::payVip);
        // VipBuyActivity.queryPayResult -> ResultData
        chain("app/order/find", r -> Server.store.find("vipOrders", "orderNo", r.param("orderNo")) != null, r -> {
            JsonObject order = Server.store.find("vipOrders", "orderNo", r.need("orderNo"));
            if (!"1".equals(Store.str(order, "payState"))) {
                throw new Server.Fail(0, "订单未支付");
            }
            return Routes.data(order);
        });
        // MyTicketActivity.loadTickets (GET: rows, timeline = opTm of the last row shown) -> TicketInfoBean (result: list, total)
        Server.route("personal/user/getTickets", StarManageRoutes::tickets);
        // FlashSaleHomeActivity.submitPack -> ResultData
        Server.route("personal/starset/publishExchangePack", StarManageRoutes::publishPack);
        // FlashSaleHistoryActivity.loadData (chId, lastTm = createTm of the last row shown) -> FlashSalehISBean (result: list, total)
        Server.route("personal/starset/getExchangePacks", StarManageRoutes::packs);
        // FlashSaleSchudleActivity, FlashSaleFensActivity -> FlashSaleSchudleBean (result.list: code, name, state)
        Server.route("personal/starset/getFansExchangeFieldData", r -> list(fieldsOf(r.login())));
        // FlashSaleSchudleActivity.saveSchedules (fieldList) -> ResultData
        Server.route("personal/starset/saveFansExchangeFieldData", StarManageRoutes::saveFields);
        // FlashSaleFensActivity.loadFensList (pkgId, state, startTm, endTm, condition) -> FlashSaleFensBean (result.list)
        Server.route("personal/starset/getFansExchangePacks", StarManageRoutes::fansExchanges);
        // FlashSaleFensActivity.commitExchange (ids, state) -> ResultData
        Server.route("personal/starset/updateFansExchangePacks", StarManageRoutes::updateFansExchanges);

        // Routes other areas' screens call too; added only when no other area has added them.
        // PublishXxxActivity, StarVerifyEditActivity.requestSdkParams -> SdkParamsBean (result.data)
        shared("app/getOssStsToKen", r -> Routes.data(Server.store.data.get("ossSts")));
        // AddVHomeActivity.requestUserBaseInfo -> UserContentBean (result.data, netAuthState, netAuthReason)
        shared("personal/app/index", r -> {
            JsonObject user = r.login();
            Map<String, Object> m = Routes.data(Store.without(user, Routes.USER_SECRETS));
            JsonObject auth = authOf(user);
            m.put("netAuthState", Store.str(auth, "state"));
            m.put("netAuthReason", Store.str(auth, "reason"));
            return m;
        });
        // AddVHomeActivity.updatePersonalData (sec_sex or sec_iconUrl) -> UserPersonalBean (result.data)
        shared("base/app/updateUser", r -> {
            JsonObject user = r.login();
            for (String key : new String[] {"sex", "iconUrl", "nickName", "cityCode", "cityName", "selfInfo"}) {
                if (r.param(key) != null) {
                    user.addProperty(key, r.param(key));
                    if (key.equals("sex")) {
                        user.addProperty("sexCode", r.param(key));
                    }
                }
            }
            return Routes.data(Store.without(user, Routes.USER_SECRETS));
        });
        // AddVHomeActivity.uploadPortrait (sec_file: base64 JPEG) -> IdentifyResultBean (result.data: its URL)
        shared("app/imgUpload", r -> {
            String path = "/files/upload/" + Server.store.nextId("uploads", "id") + ".jpg";
            Server.store.add("uploads", "id", new JsonObject()).addProperty("path", path);
            Server.store.files.put(path, Base64.getMimeDecoder().decode(r.need("file")));
            return Routes.data("http://www.service-host.example" + path);
        });
    }

    /** Adds the route unless an area registered before this one has it. */
    static void shared(String key, Server.Handler handler) {
        // Only routes registered earlier win here. A later Server.route call for the same key
        // still replaces this one, because route is a plain put into the map.
        if (!Server.ROUTES.containsKey(key)) {
            Server.route(key, handler);
        }
    }

    /** Answers the requests that are this area's (mine), and hands the others to the route that was there. */
    static void chain(String key, java.util.function.Predicate<Req> mine, Server.Handler handler) {
        // The wrapper captures whatever handler the key held when chain was called. A request that
        // mine accepts goes to this area's handler, and so does any request when no earlier
        // handler existed; all others go to the earlier handler. A later Server.route for the key
        // replaces the wrapper and the earlier handler with it.
        Server.Handler before = Server.ROUTES.get(key);
        Server.route(key, r -> {
            if (mine.test(r) || before == null) {
                return handler.handle(r);
            }
            return before.handle(r);
        });
    }

    /** {"list": rows} */
    static Map<String, Object> list(Object rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", rows);
        return m;
    }

    /**
     * A missing row is added with only userId set, and the same object is returned. Callers then
     * fill it in place, and those edits are kept in the store.
     */
    static JsonObject orMake(String table, String userId) {
        JsonObject row = Server.store.find(table, "userId", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", userId);
            Server.store.add(table, null, row);
        }
        return row;
    }

    static String userId(JsonObject user) {
        return Store.str(user, "userId");
    }

    /**
     * The star channel a request names: its chId (or the value of a param whose name is empty, or
     * shopId); a request that names none of the store's channels is refused.
     */
    static JsonObject channel(Req r) {
        // The keys are tried in this order and the first match wins. A chId that matches is
        // therefore used even when a shopId naming another channel is sent too.
        for (String key : new String[] {"chId", "", "shopId"}) {
            JsonObject ch = Server.store.find("starChannels", "chId", r.params.get(key));
            if (ch != null) {
                return ch;
            }
        }
        throw new Server.Fail(0, "星主页不存在");
    }

    // ---- the star's profile

    static Object starPicAndInfo(Req r) {
        String id = r.need("userId");
        Map<String, Object> m = Routes.data(orMake("starInfos", id));
        m.put("list", Server.store.where("starPics", "userId", id));
        return m;
    }

    static Object saveStarPicAndInfo(Req r) {
        JsonObject user = r.login();
        String id = userId(user);
        JsonObject info = orMake("starInfos", id);
        JsonObject model = JsonParser.parseString(r.need("infoModel")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : model.entrySet()) {
            info.add(e.getKey(), e.getValue());
        }
        // a new place comes as its city code (address) with its name: the name is what is kept
        String address = Store.str(model, "address");
        // For example, address "110100" with cityName set stores cityCode "110100" and replaces
        // address with the city name. A non-numeric address is kept as sent.
        if (address != null && address.matches("[0-9]+") && Store.str(model, "cityName") != null) {
            info.addProperty("cityCode", address);
            info.addProperty("address", Store.str(model, "cityName"));
        }
        info.addProperty("userId", id);
        info.addProperty("hobby", r.param("hobby"));
        info.addProperty("selfInfo", r.param("selfInfo"));
        info.addProperty("actingExperience", r.param("actingExperience"));
        // Every earlier picture of the user is dropped before the new list is written. A save
        // therefore replaces the whole set rather than adding to it.
        Server.store.table("starPics").removeIf(p -> id.equals(Store.str(p, "userId")));
        List<String> urls = new ArrayList<>(List.of(r.need("picUrls").split(",")));
        // The URLs are added in reverse of the order sent. For "a,b,c", c is stored first and a
        // last.
        java.util.Collections.reverse(urls);
        for (String url : urls) {
            JsonObject pic = new JsonObject();
            pic.addProperty("userId", id);
            pic.addProperty("iconUrl", url);
            Server.store.add("starPics", "id", pic);
        }
        return null;
    }

    // ---- the star page application

    static JsonObject authOf(JsonObject user) {
        JsonObject auth = orMake("netAuths", userId(user));
        for (String key : new String[] {"jobList", "zbList", "fdNetAuthZbAccList", "fdNetAuthSjAccList"}) {
            if (!auth.has(key)) {
                auth.add(key, new JsonArray());
            }
        }
        return auth;
    }

    static JsonArray jsonArray(Req r, String name) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? new JsonArray() : JsonParser.parseString(v).getAsJsonArray();
    }

    static Object saveAuthV152(Req r) {
        JsonObject user = r.login();
        JsonObject auth = authOf(user);
        auth.addProperty("nickName", r.need("nickName"));
        auth.add("fdNetAuthZbAccList", jsonArray(r, "zbJsonArray"));
        auth.add("fdNetAuthSjAccList", jsonArray(r, "sjJsonArray"));
        auth.addProperty("selfTitle", r.param("selfTitle"));
        auth.addProperty("selfInfo", r.param("selfInfo"));
        auth.addProperty("state", "0");
        return null;
    }

    static Object saveAuth(Req r) {
        JsonObject user = r.login();
        JsonObject auth = authOf(user);
        JsonArray jobs = jsonArray(r, "jobJsonArray");
        JsonArray platforms = jsonArray(r, "zbJsonArray");
        // The job list is checked first. When both lists are empty, the message names the
        // identity, not the platform.
        if (jobs.isEmpty() || platforms.isEmpty()) {
            throw new Server.Fail(0, jobs.isEmpty() ? "身份不能为空" : "平台不能为空");
        }
        auth.add("jobList", jobs);
        auth.add("fdNetAuthZbAccList", platforms);
        auth.addProperty("selfInfo", r.need("selfInfo"));
        auth.addProperty("weiboAcc", r.param("weiboAcc"));
        auth.addProperty("state", "0");
        return null;
    }

    // ---- the ticket issue, medals

    static Object starIsOk(Req r) {
        JsonObject user = r.login();
        JsonObject ch = channel(r);
        JsonObject info = Server.store.find("starInfos", "userId", Store.str(ch, "userId"));
        String name = info == null ? null : Store.str(info, "authName");
        JsonObject m = new JsonObject();
        m.addProperty("AUTHNAME", name != null ? name : Store.str(ch, "starName"));
        m.addProperty("INFO", name == null || name.isEmpty() ? 0 : 1);
        m.addProperty("PIC", Server.store.where("starPics", "userId", Store.str(ch, "userId")).isEmpty() ? 0 : 1);
        // UGC counts as met only when the channel has ugcCount of at least 6. A channel without
        // that field gives 0.
        m.addProperty("UGC", ch.has("ugcCount") && ch.get("ugcCount").getAsInt() >= 6 ? 1 : 0);
        return m;
    }

    static Object focsUserInfo(Req r) {
        JsonObject user = r.login();
        JsonObject ch = channel(r);
        JsonObject m = new JsonObject();
        m.addProperty("fans", "");
        m.addProperty("stock", "");
        for (JsonObject level : Server.store.where("fanLevels", "chId", Store.str(ch, "chId"))) {
            if (userId(user).equals(Store.str(level, "userId"))) {
                m.addProperty("fans", Store.str(level, "fans"));
                m.addProperty("stock", Store.str(level, "stock"));
            }
        }
        m.addProperty("nickName", Store.str(user, "nickName"));
        m.addProperty("iconUrl", Store.str(user, "iconUrl"));
        return m;
    }

    // ---- VIP grades

    static JsonObject membership(String chId, String userId) {
        for (JsonObject m : Server.store.where("vipMembers", "chId", chId)) {
            if (userId.equals(Store.str(m, "userId"))) {
                return m;
            }
        }
        return null;
    }

    static Object memberGrades(Req r) {
        JsonObject user = r.login();
        JsonObject ch = channel(r);
        String chId = Store.str(ch, "chId");
        JsonObject m = new JsonObject();
        m.addProperty("nickName", Store.str(user, "nickName"));
        m.addProperty("iconUrl", Store.str(user, "iconUrl"));
        m.addProperty("isHaveTradePwd", MoneyRoutes.isTradePwd(user));
        m.addProperty("scale", Store.str(ch, "scale"));
        JsonObject member = membership(chId, userId(user));
        if (member != null) {
            JsonObject grade = Server.store.find("vipGrades", "gdId", Store.str(member, "gdId"));
            m.addProperty("gradeName", Store.str(grade, "gdName"));
            m.addProperty("gradeLevel", Store.str(grade, "gdLevel"));
            m.addProperty("gradeExpiryTm", Store.str(member, "expiryTm"));
        } else {
            m.addProperty("gradeLevel", "0");
        }
        JsonArray grades = new JsonArray();
        for (JsonObject g : Server.store.where("vipGrades", "chId", chId)) {
            grades.add(g);
        }
        m.add("chGradeList", grades);
        return Routes.data(m);
    }

    static Object payVip(Req r) {
        JsonObject user = r.login();
        JsonObject grade = Server.store.find("vipGrades", "gdId", r.need("productId"));
        String password = r.secret("tradePasswd");
        String tradePasswd = MoneyRoutes.tradePasswd(user);
        if (tradePasswd == null || tradePasswd.isEmpty()) {
            throw new Server.Fail(0, "请先设置支付密码");
        }
        if (!password.equals(tradePasswd)) {
            throw new Server.Fail(0, "交易密码错误");
        }
        java.math.BigDecimal cost = new java.math.BigDecimal(Store.str(grade, "costAmt"));
        MoneyRoutes.take(user, cost.doubleValue());
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "VIP" + Server.store.nextId("vipOrders", "id"));
        order.addProperty("userId", userId(user));
        order.addProperty("gdId", Store.str(grade, "gdId"));
        order.addProperty("amount", cost.toPlainString());
        order.addProperty("payState", "1");
        Server.store.add("vipOrders", "id", order);
        JsonObject member = membership(Store.str(grade, "chId"), userId(user));
        if (member == null) {
            member = new JsonObject();
            member.addProperty("chId", Store.str(grade, "chId"));
            member.addProperty("userId", userId(user));
            Server.store.add("vipMembers", null, member);
        }
        member.addProperty("gdId", Store.str(grade, "gdId"));
        // A grade whose gdType is "YEAR" runs 365 days from now; any other type runs 30. Paying
        // again on the same channel overwrites both gdId and the expiry, rather than adding to it.
        int days = "YEAR".equals(Store.str(grade, "gdType")) ? 365 : 30;
        member.addProperty("expiryTm", java.time.LocalDateTime.now().plusDays(days).withNano(0).toString().replace('T', ' '));
        JsonObject m = new JsonObject();
        m.addProperty("orderNo", Store.str(order, "orderNo"));
        m.addProperty("waitingTime", 500);
        return m;
    }

    // ---- subscription quota records

    static Object tickets(Req r) {
        JsonObject user = r.login();
        List<JsonObject> rows = new ArrayList<>(Server.store.where("quotaRecords", "userId", userId(user)));
        // The records are sorted newest first by opTm, read as a number. total sums opVal over
        // every record of the user, not just the rows in the page.
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "opTm")), Long.parseLong(Store.str(a, "opTm"))));
        long total = 0;
        for (JsonObject row : rows) {
            total += Long.parseLong(Store.str(row, "opVal"));
        }
        String timeline = r.param("timeline");
        JsonArray page = new JsonArray();
        int size = r.intParam("rows", 10);
        for (JsonObject row : rows) {
            // The page keeps at most "rows" records (default 10), taken from this newest-first
            // order among those the timeline lets through.
            if (page.size() < size && (timeline == null || timeline.isEmpty() || Store.before(Store.str(row, "opTm"), timeline))) {
                page.add(row);
            }
        }
        Map<String, Object> m = list(page);
        m.put("total", String.valueOf(total));
        return m;
    }

    // ---- flash sale packs

    static Object publishPack(Req r) {
        JsonObject user = r.login();
        JsonObject ch = Server.store.find("starChannels", "chId", r.need("chId"));
        if (ch == null || !userId(user).equals(Store.str(ch, "userId"))) {
            throw new Server.Fail(0, "星本人信息获取失败");
        }
        JsonArray items = JsonParser.parseString(r.need("packJsonArray")).getAsJsonArray();
        if (items.isEmpty()) {
            throw new Server.Fail(0, "权益包不能为空");
        }
        String startTm = r.need("startTm");
        String endTm = r.need("endTm");
        JsonObject pack = new JsonObject();
        pack.addProperty("pkgId", Server.store.nextId("exchangePacks", "pkgId"));
        pack.addProperty("chId", Store.str(ch, "chId"));
        pack.addProperty("userId", userId(user));
        pack.addProperty("starName", Store.str(ch, "starName"));
        pack.addProperty("startTm", startTm);
        pack.addProperty("endTm", endTm);
        pack.addProperty("exchCount", String.valueOf(items.size()));
        pack.addProperty("status", "0");
        pack.addProperty("isDel", "0");
        pack.addProperty("createTm", String.valueOf(System.currentTimeMillis()));
        Server.store.add("exchangePacks", "pkgId", pack);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("pkgId", Store.str(pack, "pkgId"));
            item.addProperty("startTm", startTm);
            item.addProperty("endTm", endTm);
            item.addProperty("alreadyTotal", "0");
            // surplusTotal starts equal to the item's total, because nothing has been exchanged
            // yet.
            item.addProperty("surplusTotal", Store.str(item, "total"));
            Server.store.add("exchangeItems", "exchId", item);
        }
        return null;
    }

    static Object packs(Req r) {
        r.login();
        List<JsonObject> rows = new ArrayList<>(Server.store.where("exchangePacks", "chId", Store.str(channel(r), "chId")));
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "createTm")), Long.parseLong(Store.str(a, "createTm"))));
        Map<String, Object> m = list(Store.page(rows, r, "createTm", null));
        m.put("total", String.valueOf(rows.size()));
        return m;
    }

    static List<JsonObject> fieldsOf(JsonObject user) {
        List<JsonObject> own = Server.store.where("exchangeFields", "userId", userId(user));
        if (own.isEmpty()) {
            // A user with no fields of their own gets copies of the rows whose userId is empty.
            // The copies are added to the table, so later saves change the user's copies and not
            // the shared template rows.
            for (JsonObject f : Server.store.where("exchangeFields", "userId", "")) {
                JsonObject copy = f.deepCopy();
                copy.addProperty("userId", userId(user));
                Server.store.table("exchangeFields").add(copy);
                own.add(copy);
            }
        }
        return own;
    }

    static Object saveFields(Req r) {
        List<JsonObject> fields = fieldsOf(r.login());
        for (JsonElement e : JsonParser.parseString(r.need("fieldList")).getAsJsonArray()) {
            for (JsonObject f : fields) {
                if (Store.str(f, "code").equals(Store.str(e.getAsJsonObject(), "code"))) {
                    f.addProperty("state", Store.str(e.getAsJsonObject(), "state"));
                }
            }
        }
        return null;
    }

    static Object fansExchanges(Req r) {
        r.login();
        String state = r.param("state");
        String start = r.param("startTm");
        String end = r.param("endTm");
        String condition = r.param("condition");
        JsonArray out = new JsonArray();
        for (JsonObject row : Server.store.where("fansExchanges", "pkgId", r.need("pkgId"))) {
            String tm = Store.str(row, "createTm");
            // && binds tighter than ||, so each line is one separate reason to skip. The condition
            // filter keeps a row whose userId equals the condition or whose title contains it.
            if (state != null && !state.isEmpty() && !state.equals(Store.str(row, "status"))
                    || start != null && Store.before(tm, start)
                    || end != null && Store.before(end, tm)
                    || condition != null && !condition.isEmpty() && !condition.equals(Store.str(row, "userId"))
                        && !String.valueOf(Store.str(row, "title")).contains(condition)) {
                continue;
            }
            out.add(row);
        }
        return list(out);
    }

    static Object updateFansExchanges(Req r) {
        r.login();
        String state = r.need("state");
        // Ids are updated one by one. An unknown id refuses the request, but rows updated before
        // it keep their new status.
        for (String id : r.need("ids").split(",")) {
            JsonObject row = Server.store.find("fansExchanges", "id", id);
            if (row == null) {
                throw new Server.Fail(0, "记录不存在:" + id);
            }
            row.addProperty("status", state);
            row.addProperty("updateTm", String.valueOf(System.currentTimeMillis()));
        }
        return null;
    }
}
