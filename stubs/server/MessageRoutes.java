// Stand-in for the app's server (not the real one): the message routes. Data: seed/messages.json.
// Private messages of a star's channel are rows of priMsgs (chId, fromId, toId, content, sendTm,
// readState "1" = not yet read by toId; "minutesAgo" in the seed becomes sendTm at start):
// ScreatListActivity lists the logged-in user's conversations of a channel, ScreatMessageChatActivity
// reads one (which marks it read) and sends to it; each message sent is also kept as the receiver's
// system message (appMessages, code 15, as its push says), which app/msg/list (AccountRoutes) serves.
// Star notices (starNotices: type, nickName, starName, content, tm; a star page's exchange in HomeRoutes
// adds one) reach SocketLongService, which asks for those after its cursor. The package that DownloadService fetches is made at start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessageRoutes {

    /** Conversations a page (ScreatListActivity's setRefreshMode(15, ...)) and messages a page (the chat's 10). */
    static final int LIST_PAGE = 15;
    static final int HISTORY_PAGE = 10;
    /** The longest message the chat's input takes. */
    static final int MAX_CONTENT = 140;
    /** Where home.json's appUpgrade points DownloadService, and the package's size. */
    static final String PACKAGE_PATH = "/files/vortex.apk";
    static final int PACKAGE_SIZE = 2 * 1024 * 1024;

    static void register() {
        long now = System.currentTimeMillis();
        for (JsonObject m : Server.store.table("priMsgs")) {
            if (m.has("minutesAgo")) {
                m.addProperty("sendTm", String.valueOf(now - m.get("minutesAgo").getAsLong() * 60000L));
                m.remove("minutesAgo");
            }
        }
        Server.store.files.put(PACKAGE_PATH, updatePackage());

        // ScreatListActivity.requestList (chId; type DOWN = from the newest, UP = the page after
        // lastTime, the sendTm of the last row shown) -> ScreatListBean (result.list of ScreatListInfo)
        Server.route("starHome/getChPriMsgList", MessageRoutes::conversations);
        // ScreatMessageChatActivity.loadHistory (chId, userId = the other one, lastTm = the sendTm of the
        // oldest shown, empty = the newest) -> ScreatMessageBean (result.list, newest first)
        Server.route("starHome/getChPriMsgHis", MessageRoutes::history);
        // ScreatMessageChatActivity.sendMessage (chId, userId = the receiver, content) -> ResultData
        Server.route("starHome/sendChPriMsg", MessageRoutes::send);
        // SocketLongService (lastTm: the cursor, millis) -> result.data = the notices after it, oldest
        // first (StarBroadcastBean), result.tm = the new cursor
        Server.route("starHome/getStarNotice", r -> {
            long after = parse(r.param("lastTm"), System.currentTimeMillis());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : Server.store.table("starNotices")) {
                if (parse(Store.str(n, "tm"), 0) > after) {
                    rows.add(n);
                }
            }
            rows.sort(Comparator.comparingLong(n -> parse(Store.str(n, "tm"), 0)));
            Map<String, Object> m = Routes.data(rows);
            m.put("tm", String.valueOf(rows.isEmpty() ? after : parse(Store.str(rows.get(rows.size() - 1), "tm"), after)));
            return m;
        });

        // For tests only (no app caller): a star notice now (type, nickName, starName, content).
        Server.route("__stub/notice", r -> {
            JsonObject n = new JsonObject();
            for (String k : new String[] {"type", "nickName", "starName", "content"}) {
                n.addProperty(k, r.param(k));
            }
            n.addProperty("tm", String.valueOf(System.currentTimeMillis()));
            return Server.store.add("starNotices", null, n);
        });
    }

    static Object conversations(Req r) {
        String me = Store.str(r.login(), "userId");
        String chId = r.need("chId");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Set<String> unread = new LinkedHashSet<>();
        for (JsonObject m : newestFirst(Server.store.where("priMsgs", "chId", chId))) {
            String other = other(m, me);
            if (other == null) {
                continue;
            }
            last.putIfAbsent(other, m);
            if (me.equals(Store.str(m, "toId")) && "1".equals(Store.str(m, "readState"))) {
                unread.add(other);
            }
        }
        String lastTime = r.param("lastTime");
        boolean up = "UP".equals(r.param("type")) && lastTime != null && !lastTime.isEmpty();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            String sendTm = Store.str(e.getValue(), "sendTm");
            if (list.size() == LIST_PAGE || up && !Store.before(sendTm, lastTime)) {
                continue;
            }
            JsonObject user = Server.store.find("users", "userId", e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("chId", chId);
            row.addProperty("userId", e.getKey());
            row.addProperty("nickName", user == null ? "" : Store.str(user, "nickName"));
            row.addProperty("iconUrl", user == null ? "" : Store.str(user, "iconUrl"));
            row.addProperty("content", Store.str(e.getValue(), "content"));
            row.addProperty("sendTm", sendTm);
            row.addProperty("readState", unread.contains(e.getKey()) ? "1" : "0");
            list.add(row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    static Object history(Req r) {
        String me = Store.str(r.login(), "userId");
        String other = r.need("userId");
        String lastTm = r.param("lastTm");
        JsonArray list = new JsonArray();
        for (JsonObject m : newestFirst(Server.store.where("priMsgs", "chId", r.need("chId")))) {
            if (!other.equals(other(m, me))) {
                continue;
            }
            if (me.equals(Store.str(m, "toId"))) {
                m.addProperty("readState", "0");
            }
            String sendTm = Store.str(m, "sendTm");
            if (list.size() == HISTORY_PAGE || lastTm != null && !lastTm.isEmpty() && !Store.before(sendTm, lastTm)) {
                continue;
            }
            JsonObject sender = Server.store.find("users", "userId", Store.str(m, "fromId"));
            JsonObject row = new JsonObject();
            row.addProperty("senderId", Store.str(m, "fromId"));
            row.addProperty("senderIconUrl", sender == null ? "" : Store.str(sender, "iconUrl"));
            row.addProperty("content", Store.str(m, "content"));
            row.addProperty("sendTm", sendTm);
            list.add(row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    static Object send(Req r) {
        JsonObject me = r.login();
        String chId = r.need("chId");
        String to = r.need("userId");
        String content = r.need("content").trim();
        JsonObject receiver = Server.store.find("users", "userId", to);
        if (receiver == null) {
            throw new Server.Fail(0, "用户不存在");
        }
        if (to.equals(Store.str(me, "userId"))) {
            throw new Server.Fail(0, "不能给自己发私信");
        }
        if (content.isEmpty() || content.length() > MAX_CONTENT) {
            throw new Server.Fail(0, "私信内容应为1到" + MAX_CONTENT + "个字");
        }
        String now = String.valueOf(System.currentTimeMillis());
        JsonObject m = new JsonObject();
        m.addProperty("chId", chId);
        m.addProperty("fromId", Store.str(me, "userId"));
        m.addProperty("toId", to);
        m.addProperty("content", content);
        m.addProperty("sendTm", now);
        m.addProperty("readState", "1");
        Server.store.add("priMsgs", null, m);

        // the receiver's push, kept as a system message: code 15, value "chId,userId,userName" of the sender
        JsonObject custom = new JsonObject();
        custom.addProperty("code", "15");
        custom.addProperty("type", "SYS");
        custom.addProperty("value", chId + "," + Store.str(me, "userId") + "," + Store.str(me, "nickName"));
        custom.addProperty("time", now);
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", to);
        notice.addProperty("msgType", "SYS");
        notice.addProperty("title", Store.str(me, "nickName") + "给您发来私信");
        notice.addProperty("description", content);
        notice.addProperty("sendtime", now);
        notice.add("customContent", custom);
        Server.store.add("appMessages", null, notice);
        return null;
    }

    /** The other one of a message that me sent or received, else null. */
    static String other(JsonObject m, String me) {
        String from = Store.str(m, "fromId");
        String to = Store.str(m, "toId");
        return me.equals(from) ? to : me.equals(to) ? from : null;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject m) -> parse(Store.str(m, "sendTm"), 0)).reversed());
        return sorted;
    }

    static long parse(String s, long def) {
        try {
            return s == null || s.isEmpty() ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An installable-looking package (a zip's first bytes) of a fixed size. */
    static byte[] updatePackage() {
        byte[] b = new byte[PACKAGE_SIZE];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        return b;
    }
}
