// Stand-in for the app's server (not the real one): its routes. A route is one line in register():
// the key is the path's tail after "/service/" (else the path without its leading "/"), and the
// handler returns what goes under "result" or throws Server.Fail(flg, msg). Each comment names the
// app's caller and the bean that reads the answer.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Routes {

    static void register() {
        // UserLoginActivity and the other forms that send RSA-encrypted fields -> PublicKeyBean (result.data)
        Server.route("system/pubkey", r -> data(Security.publicKey()));
        // WelcomeActivity.requestAdConfig -> AdvertBean (result.data: AdvertInfo type/value/imgUrl/showTm)
        Server.route("system/adconfig", r -> data(Server.store.table("adverts")));
        // UserLoginActivity.requestLogin -> LoginBean (result.data: UserInfoBean, result.focsList)
        Server.route("base/appLogin", Routes::appLogin);
        // VortexUtil.reportLocation (NETSTAR users) -> ResultData
        Server.route("starHome/setUserLoaction", r -> {
            r.login().addProperty("location", r.need("location"));
            return null;
        });

        // For tests only (no app caller): the store's tables (or ?table=name), and the SMS code last made for ?phone=.
        Server.route("__stub/store", r -> r.param("table") == null ? Server.store.tables : Server.store.table(r.param("table")));
        Server.route("__stub/sms", r -> Security.smsCode(r.need("phone")));
        // For tests only: a table put back to the rows (the body) that a test read from it, where no call of the app undoes what it did.
        Server.route("__stub/put", r -> {
            List<JsonObject> rows = Server.store.table(r.need("table"));
            rows.clear();
            JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray().forEach(e -> rows.add(e.getAsJsonObject()));
            return rows.size();
        });
        RightsRoutes.register();
        StarPageRoutes.register();
        LotteryRoutes.register();
        MoneyRoutes.register();
        ProjectRoutes.register();
        AccountRoutes.register();
        StarManageRoutes.register();
        HomeRoutes.register();
        CampRoutes.register();
        PublishRoutes.register();
        MessageRoutes.register();
    }

    /** The usual result shape: {"data": value}. */
    static Map<String, Object> data(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", value);
        return m;
    }

    /** Fields of a user row that never leave the server. */
    static final String[] USER_SECRETS = {"userPwd", "tradePasswd", "location"};

    static Object appLogin(Req r) {
        String name = r.need("userName");
        String password = r.secret("userPwd");
        JsonObject user = Server.store.find("users", "userName", name);
        if (user == null) {
            user = Server.store.find("users", "mobile", name);
        }
        if (user == null || !password.equals(Store.str(user, "userPwd"))) {
            throw new Server.Fail(0, "用户名或密码错误");
        }
        if (r.param("pushId") != null) {
            user.addProperty("pushId", r.param("pushId"));
        }
        JsonObject info = Store.without(user, USER_SECRETS);
        info.remove("focsList");
        info.addProperty("ticketChr", Security.issueToken(Store.str(user, "userId")));
        Map<String, Object> result = data(info);
        result.put("focsList", user.has("focsList") ? user.get("focsList") : List.of());
        return result;
    }
}
