// Stand-in for the app's server (not the real one): the routes of the account screens (register,
// passwords, trade password, real-name verification, profile, places, system messages,
// feedback, shipping addresses). Each comment names the app's caller and the bean that reads it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    /** Phones whose SMS code validateMsgCode has accepted, with that code (register and reset use it). */
    private static final Map<String, String> VERIFIED = new HashMap<>();
    private static final String IMAGE_HOST = "http://www.service-host.example";
    private static int uploads = 0;

    static void register() {
        // UserRegistActivity (ZC), UserPwFindActivity (CZMM), UserNickPhoneActivity (ZC, the new phone),
        // UserMessageLoginActivity (DL); NO-MOBILE: the logged-in user's own phone (UserPayFindActivity,
        // money screens) -> ResultData. The code is made and kept (printed as the "sent" SMS).
        Server.route("base/appGetMsgCode", AccountRoutes::msgCode);
        // UserRegistActivity, UserPwFindActivity -> ResultData
        Server.route("base/app/validateMsgCode", r -> {
            String phone = r.need("phoneNo");
            String code = r.need("poneCode");
            if (!Security.checkSmsCode(phone, code)) {
                throw new Server.Fail(0, "验证码错误");
            }
            VERIFIED.put(phone, code);
            return null;
        });
        // UserRegistActivity.register (sec_pwd RSA-encrypted) -> ResultData
        Server.route("base/appRegister", AccountRoutes::appRegister);
        // UserPwFindActivity.resetPassword (after validateMsgCode; sec_userPwd RSA) -> ResultData
        Server.route("base/app/restUserPassWord", r -> {
            String phone = r.need("phoneNo");
            String password = r.secret("userPwd");
            JsonObject user = Server.store.find("users", "mobile", phone);
            if (user == null) {
                throw new Server.Fail(0, "该手机号未注册");
            }
            if (VERIFIED.remove(phone) == null) {
                throw new Server.Fail(0, "请先验证手机验证码");
            }
            user.addProperty("userPwd", checkLoginPassword(password));
            return null;
        });
        // UserChangePasswordActivity (both RSA) -> ResultData
        Server.route("base/app/updatepasswd", r -> {
            JsonObject user = r.login();
            String old = r.secret("oldPasswd");
            String now = r.secret("newPasswd");
            if (!old.equals(Store.str(user, "userPwd"))) {
                throw new Server.Fail(0, "原密码错误");
            }
            user.addProperty("userPwd", checkLoginPassword(now));
            return null;
        });

        // PasswordManagerActivity, PayHelper: success when a trade password is set -> ResultData
        Server.route("user/app/tdpwd/isHave", r -> {
            if (tradePassword(r.login()) == null) {
                throw new Server.Fail(0, "未设置支付密码");
            }
            return null;
        });
        // PayPasswordActivity (passwd RSA) -> ResultData
        Server.route("user/app/tdpwd/add", r -> {
            JsonObject user = r.login();
            String password = checkTradePassword(r.secret("passwd"));
            if (tradePassword(user) != null) {
                throw new Server.Fail(0, "已设置支付密码");
            }
            user.addProperty("tradePasswd", password);
            return null;
        });
        // PayPasswordUpdataActivity.verifyOldPassword (passwd RSA) -> ResultData
        Server.route("user/app/tdpwd/check", r -> {
            checkTradePassword(r.login(), r.secret("passwd"));
            return null;
        });
        // PayPasswordUpdataActivity.submitNewPayPassword (both RSA) -> ResultData
        Server.route("user/app/tdpwd/update", r -> {
            JsonObject user = r.login();
            checkTradePassword(user, r.secret("oldTradePasswd"));
            user.addProperty("tradePasswd", checkTradePassword(r.secret("newTradePasswd")));
            return null;
        });
        // UserPayFindActivity (code from appGetMsgCode NO-MOBILE, passwd RSA) -> ResultData
        Server.route("user/app/tdpwd/reset", r -> {
            JsonObject user = r.login();
            String code = r.need("code");
            String password = checkTradePassword(r.secret("passwd"));
            if (!Security.checkSmsCode(Store.str(user, "mobile"), code)) {
                throw new Server.Fail(0, "验证码错误");
            }
            user.addProperty("tradePasswd", password);
            return null;
        });

        // UserDataEditActivity, VerifyUploadActivity (sec_file: base64 JPEG) -> IdentifyResultBean (result.data: url).
        // The image is kept and served at that url.
        Server.route("app/imgUpload", r -> {
            r.login();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.need("file"));
            } catch (IllegalArgumentException e) {
                throw new Server.Fail(0, "图片数据有误");
            }
            String path = "/files/upload/" + (++uploads) + ".jpg";
            Server.store.files.put(path, image);
            return Routes.data(IMAGE_HOST + path);
        });
        // VerifyUploadActivity.loadSectionList -> IncomeSectionBean (result.annual / result.asset: code, value)
        Server.route("system/assetStr", r -> Server.store.data.get("assetStr"));
        // VerifyUploadActivity.submitVerification -> ResultData; the user's state becomes 2 (under review)
        Server.route("personal/app/realname", AccountRoutes::realName);
        // UserDataEditActivity, AddVHomeActivity, StarContentActivity (userId) -> UserContentBean (result.data:
        // UserContentInfo; netAuthState, netAuthReason: the user's star verification, see StarManageRoutes)
        Server.route("personal/app/index", r -> {
            r.login();
            JsonObject user = Server.store.find("users", "userId", r.need("userId"));
            if (user == null) {
                throw new Server.Fail(0, "用户不存在");
            }
            Map<String, Object> m = Routes.data(contentInfo(user));
            JsonObject auth = Server.store.find("netAuths", "userId", Store.str(user, "userId"));
            m.put("netAuthState", auth == null ? null : Store.str(auth, "state"));
            m.put("netAuthReason", auth == null ? null : Store.str(auth, "reason"));
            return m;
        });
        // UserDataEditActivity (icon, sex), UserNickNameActivity, UserNickSignActivity, PlaceChooseActivity
        // (cityCode) -> UserPersonalBean
        Server.route("base/app/updateUser", AccountRoutes::updateUser);
        // UserNickPhoneActivity (mobile, checkCode from appGetMsgCode for that phone, password) -> ResultData
        Server.route("base/app/updatemobile", r -> {
            JsonObject user = r.login();
            String mobile = r.need("mobile");
            String code = r.need("checkCode");
            if (!r.need("password").equals(Store.str(user, "userPwd"))) {
                throw new Server.Fail(0, "登录密码错误");
            }
            if (registered(mobile) != null) {
                throw new Server.Fail(0, "该手机号已注册");
            }
            if (!Security.checkSmsCode(mobile, code)) {
                throw new Server.Fail(0, "验证码错误");
            }
            if (Store.str(user, "mobile") != null && Store.str(user, "mobile").equals(Store.str(user, "userName"))) {
                user.addProperty("userName", mobile);
            }
            user.addProperty("mobile", mobile);
            return null;
        });
        // PlaceChooseActivity -> ProvinceBean / CityBean (result.data: code, name)
        Server.route("address/getProvinces", r -> Routes.data(places(Server.store.table("provinces"))));
        Server.route("address/getCities", r -> Routes.data(places(Server.store.where("cities", "pcode", r.need("provinceCode")))));

        // (AboutActivity's findAppUpgradeList is answered by HomeRoutes.)
        // SystemInfoActivity (all types; a page of "rows" before the "lastTm" cursor, a sendtime) and the
        // message screens (msgType, "page") -> UserMessageBean (result.data: totalPage, list of MessageInfo).
        // It stands in for the RightsRoutes one (same table "appMessages", same answers to its callers)
        // and adds the lastTm cursor.
        Server.route("app/msg/list", AccountRoutes::messages);
        // UserFeedBackActivity -> ResultData
        Server.route("personal/app/feedback", r -> {
            String content = r.need("content");
            if (content.length() < 5 || content.length() > 140) {
                throw new Server.Fail(0, "反馈内容应为5到140个字");
            }
            JsonObject row = new JsonObject();
            JsonObject user = r.user();
            row.addProperty("userId", user == null ? null : Store.str(user, "userId"));
            row.addProperty("content", content);
            row.addProperty("createTm", now());
            Server.store.add("feedbacks", "feedbackId", row);
            return null;
        });

        // Shop-style answers (AdressManageActivity, AdressEditActivity): flg 1 with a top-level "code"
        // ("0" = done) and "message"; the list comes as the top-level "app" (AdressBean.getApp()).
        Server.route("user/app/address/list", r -> {
            JsonObject user = r.login();
            r.top.addProperty("code", "0");
            r.top.add("app", Server.GSON.toJsonTree(Server.store.where("addresses", "userId", Store.str(user, "userId"))));
            return null;
        });
        Server.route("user/app/address/add", r -> saveAddress(r, null));
        Server.route("user/app/address/update", r -> {
            JsonObject row = Server.store.find("addresses", "addressId", r.param("addressId"));
            if (row == null || !Store.str(r.login(), "userId").equals(Store.str(row, "userId"))) {
                return shopFail(r, "收货地址不存在");
            }
            return saveAddress(r, row);
        });
        // AdressManageActivity.requestSetAddress: the shipping address chosen for a won prize
        Server.route("game/app/updatePrizeState", r -> {
            JsonObject user = r.login();
            String gameNo = r.param("gameNo");
            JsonObject address = Server.store.find("addresses", "addressId", r.param("addressId"));
            if (gameNo == null || gameNo.isEmpty() || address == null
                    || !Store.str(user, "userId").equals(Store.str(address, "userId"))) {
                return shopFail(r, "请选择收货地址");
            }
            JsonObject row = new JsonObject();
            row.addProperty("gameNo", gameNo);
            row.addProperty("userId", Store.str(user, "userId"));
            row.addProperty("addressId", Store.str(address, "addressId"));
            row.addProperty("prizeState", r.param("prizeState"));
            Server.store.table("prizeAddresses").removeIf(p -> gameNo.equals(Store.str(p, "gameNo"))
                    && Store.str(user, "userId").equals(Store.str(p, "userId")));
            Server.store.add("prizeAddresses", null, row);
            for (JsonObject game : Server.store.where("lotteries", "gameNo", gameNo)) {
                game.addProperty("addressId", Store.str(address, "addressId"));
            }
            r.top.addProperty("code", "0");
            return null;
        });
    }

    static Object msgCode(Req r) {
        String type = r.need("Type");
        String phone;
        if ("NO-MOBILE".equals(type)) {
            phone = Store.str(r.login(), "mobile");
        } else {
            phone = r.need("phoneNo");
            if (!phone.matches("1\\d{10}")) {
                throw new Server.Fail(0, "请输入正确的手机号");
            }
            if ("ZC".equals(type) && registered(phone) != null) {
                throw new Server.Fail(0, "该手机号已注册");
            }
            if (!"ZC".equals(type) && registered(phone) == null) {
                throw new Server.Fail(0, "该手机号未注册");
            }
        }
        Security.makeSmsCode(phone);
        return null;
    }

    static Object appRegister(Req r) {
        String phone = r.need("phoneNo");
        String code = r.need("code");
        String password = r.secret("pwd");
        if (registered(phone) != null) {
            throw new Server.Fail(0, "该手机号已注册");
        }
        if (code.equals(VERIFIED.get(phone))) {
            VERIFIED.remove(phone);
        } else if (!Security.checkSmsCode(phone, code)) {
            throw new Server.Fail(0, "验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userName", phone);
        user.addProperty("mobile", phone);
        user.addProperty("userPwd", checkLoginPassword(password));
        user.addProperty("nickName", r.param("nickName") == null ? phone : r.param("nickName"));
        user.addProperty("source", r.param("source"));
        user.addProperty("userType", "1");
        user.addProperty("userState", "1");
        user.addProperty("authFlg", "0");
        user.addProperty("sex", "");
        user.addProperty("iconUrl", "");
        user.addProperty("selfInfo", "");
        user.addProperty("regTm", now());
        Server.store.add("users", "userId", user);
        return null;
    }

    static Object realName(Req r) {
        JsonObject user = r.login();
        String name = r.need("idCardName");
        String number = r.need("idCardNum");
        if (!number.matches("[0-9]{17}[0-9xX]")) {
            throw new Server.Fail(0, "身份证格式错误");
        }
        if ("1".equals(Store.str(user, "authFlg")) || "2".equals(Store.str(user, "authFlg"))) {
            throw new Server.Fail(0, "已提交实名认证");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.str(user, "userId"));
        row.addProperty("idCardName", name);
        row.addProperty("idCardNum", number);
        row.addProperty("idForwardSideUrl", r.need("idForwardSideUrl"));
        row.addProperty("idBackSideUrl", r.need("idBackSideUrl"));
        row.addProperty("annualIncomeCode", r.need("annualIncomeCode"));
        row.addProperty("assetCode", r.need("assetCode"));
        row.addProperty("createTm", now());
        Server.store.add("realnames", null, row);
        user.addProperty("authFlg", "2");
        user.addProperty("realName", name);
        user.addProperty("idCardNum", number);
        return null;
    }

    static Object updateUser(Req r) {
        JsonObject user = r.login();
        String nickName = r.param("nickName");
        if (nickName != null && nickName.trim().isEmpty()) {
            throw new Server.Fail(0, "昵称不能为空");
        }
        String selfInfo = r.param("selfInfo");
        if (selfInfo != null && selfInfo.length() > 70) {
            throw new Server.Fail(0, "个性签名不能超过70个字");
        }
        String cityCode = r.param("cityCode");
        JsonObject city = cityCode == null ? null : Server.store.find("cities", "code", cityCode);
        if (cityCode != null && city == null) {
            throw new Server.Fail(0, "城市不存在");
        }
        String sex = r.param("sex");
        if (sex != null && !sex.equals("M") && !sex.equals("W")) {
            throw new Server.Fail(0, "性别有误");
        }
        for (String key : new String[] {"iconUrl", "nickName", "selfInfo"}) {
            if (r.param(key) != null) {
                user.addProperty(key, r.param(key));
            }
        }
        if (sex != null) {
            user.addProperty("sex", sex);
            user.addProperty("sexCode", sex);
        }
        if (city != null) {
            JsonObject province = Server.store.find("provinces", "code", Store.str(city, "pcode"));
            user.addProperty("cityCode", cityCode);
            user.addProperty("cityName", Store.str(city, "name"));
            user.addProperty("provinceName", province == null ? "" : Store.str(province, "name"));
        }
        return Routes.data(Store.without(user, Routes.USER_SECRETS));
    }

    static Object messages(Req r) {
        String userId = Store.str(r.login(), "userId");
        String type = r.param("msgType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : Server.store.where("appMessages", "userId", userId)) {
            if (type == null || type.isEmpty() || type.equals(Store.str(m, "msgType"))) {
                rows.add(m);
            }
        }
        int size = Math.max(1, r.intParam("rows", 10));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalPage", String.valueOf((rows.size() + size - 1) / size));
        data.put("list", Store.page(rows, r, "sendtime", null));
        return Routes.data(data);
    }

    static Object saveAddress(Req r, JsonObject row) {
        JsonObject user = r.login();
        String userId = Store.str(user, "userId");
        String name = r.param("name");
        String mobile = r.param("mobile");
        String address = r.param("address");
        JsonObject city = Server.store.find("cities", "code", r.param("cityCode"));
        if (name == null || name.trim().isEmpty()) {
            return shopFail(r, "联系人不能为空");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return shopFail(r, "请输入正确的手机号");
        }
        if (city == null) {
            return shopFail(r, "城市不能为空");
        }
        if (address == null || address.trim().isEmpty()) {
            return shopFail(r, "详细地址不能为空");
        }
        // isDefault "1" makes it the default; the first address, and the current default, stay the default
        List<JsonObject> mine = Server.store.where("addresses", "userId", userId);
        boolean isDefault = "1".equals(r.param("isDefault")) || mine.isEmpty()
                || row != null && "1".equals(Store.str(row, "isDefault"));
        if (isDefault) {
            for (JsonObject other : mine) {
                other.addProperty("isDefault", "0");
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", userId);
            Server.store.add("addresses", "addressId", row);
        }
        JsonObject province = Server.store.find("provinces", "code", Store.str(city, "pcode"));
        row.addProperty("contactName", name);
        row.addProperty("mobile", mobile);
        row.addProperty("provinceCode", Store.str(city, "pcode"));
        row.addProperty("provinceName", province == null ? "" : Store.str(province, "name"));
        row.addProperty("cityCode", Store.str(city, "code"));
        row.addProperty("cityName", Store.str(city, "name"));
        row.addProperty("address", address);
        row.addProperty("isDefault", isDefault ? "1" : "0");
        r.top.addProperty("code", "0");
        return null;
    }

    /** A shop-style refusal: flg 1, code "1" and the message the screen shows. */
    static Object shopFail(Req r, String message) {
        r.top.addProperty("code", "1");
        r.top.addProperty("message", message);
        return null;
    }

    /** The user whose login name or phone is the given phone, or null. */
    static JsonObject registered(String phone) {
        JsonObject user = Server.store.find("users", "mobile", phone);
        return user != null ? user : Server.store.find("users", "userName", phone);
    }

    /** Login passwords: 8 to 15 letters and digits, both kinds present. */
    static String checkLoginPassword(String password) {
        if (!password.matches("[a-zA-Z0-9]{8,15}") || !password.matches(".*[0-9].*") || !password.matches(".*[a-zA-Z].*")) {
            throw new Server.Fail(0, "密码须为8到15位字母与数字的组合");
        }
        return password;
    }

    /** The user's trade password (MoneyRoutes keeps it: the user row's, else the money account's), or null. */
    static String tradePassword(JsonObject user) {
        String p = MoneyRoutes.tradePasswd(user);
        return p == null || p.isEmpty() ? null : p;
    }

    /** Trade passwords: 6 digits. */
    static String checkTradePassword(String password) {
        if (!password.matches("[0-9]{6}")) {
            throw new Server.Fail(0, "支付密码须为6位数字");
        }
        return password;
    }

    static void checkTradePassword(JsonObject user, String password) {
        String stored = tradePassword(user);
        if (stored == null) {
            throw new Server.Fail(0, "未设置支付密码");
        }
        if (!stored.equals(password)) {
            throw new Server.Fail(0, "支付密码错误");
        }
    }

    /** A user row as UserContentInfo reads it. */
    static JsonObject contentInfo(JsonObject user) {
        JsonObject info = Store.without(user, Routes.USER_SECRETS);
        info.remove("focsList");
        if (!info.has("sexCode")) {
            info.addProperty("sexCode", Store.str(user, "sex"));
        }
        if (user.has("authFlg")) {
            info.addProperty("authFlag", Store.str(user, "authFlg"));
        }
        info.addProperty("self", Store.str(user, "selfInfo"));
        info.addProperty("area", Store.str(user, "cityName"));
        return info;
    }

    static JsonArray places(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject place = new JsonObject();
            place.addProperty("code", Store.str(row, "code"));
            place.addProperty("name", Store.str(row, "name"));
            out.add(place);
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
