// Stand-in for the app's server (not the real one): the routes of publishing — posts, photo sets,
// videos and subscriptions published through UploadService (after their files went up), the lists
// of a star page's posts, photo sets, videos and subscriptions, the user's own publications, the
// pickers' member grades and related subscriptions, and the object storage that the OSS client of
// UploadTask uploads to (multipart: init, parts, complete, abort; a listener on the port of the
// credentials' endpoint), whose objects are then served by their path. Data: seed/publish.json; tables "ugcPhotos"/"ugcVideos"/"ugcMsgs" and "projects"
// are shared with the star pages and the home screen; "ossObjects" lists the stored objects,
// "starBanners" the star page banners. The upload credentials are the store's "ossSts" (handed out
// by app/getOssStsToKen). Each comment names the app's caller and the bean that reads the answer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class PublishRoutes {
    private PublishRoutes() {
    }

    static final String[] UGC_TABLES = {"ugcPhotos", "ugcVideos", "ugcMsgs"};
    /** Projects in these states are a page's subscription in progress: no other may be published meanwhile. */
    static final List<String> OPEN_STATES = List.of("DRAFT", "BESPOKE", "SALING");
    /** Multipart uploads begun and not yet completed or aborted: uploadId -> object key and parts by number. */
    static final Map<String, Upload> UPLOADS = new LinkedHashMap<>();

    static final class Upload {
        final String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String key) {
            this.key = key;
        }
    }

    static void register() {
        // UploadTask (through the OSS client): the object calls, signed "OSS <accessKeyId>:...", on their own port
        Server.LISTENERS.add(PublishRoutes::startOss);

        // UploadService.submitPublish ("video": kpNo, iconUrl, title, videoUrl, videoDesc, videoType, ugcId, chId,
        // isBilled, billAmt) -> ResultData; the video shows on the star page
        Server.route("video/app/fd/addVideoInfo", PublishRoutes::addVideo);
        // UploadService.submitPublish ("dynamic": ugcIcon, title, isStock, details = [{content, picUrl}], chId) -> ResultData
        Server.route("ugcMsg/setUgcMsgInfo", PublishRoutes::addPost);
        // UploadService.submitPublish ("image": ugcIcon, title, photoType, photoUrls = url,url..., gdId, source,
        // linkProject, chId, isBilled, billAmt) -> ResultData
        Server.route("userPhotos/setUserPhotosInfo", PublishRoutes::addPhotos);
        // UploadService.submitPublish ("coll": iconUrl, collType, title, shortTitle, collDesc, collBack = the return
        // tiers, billAmt, collHour, collDay, total, evAmt, selfSize, chId) -> ResultData; the subscription is under
        // review (DRAFT) until the platform opens it
        Server.route("coll/fd/saveCrowdfundsV170", PublishRoutes::addSubscription);
        // UploadService.submitPublish ("banner": chId, imgUrl, linkUrl, sort / id, imgUrl) -> ResultData
        Server.route("personal/starset/addStarBanner", r -> {
            JsonObject b = new JsonObject();
            b.addProperty("chId", r.need("chId"));
            b.addProperty("imgUrl", r.need("imgUrl"));
            b.addProperty("linkUrl", r.param("linkUrl"));
            b.addProperty("sort", r.param("sort"));
            b.addProperty("userId", Store.str(r.login(), "userId"));
            Server.store.add("starBanners", "id", b);
            return null;
        });
        Server.route("personal/starset/updateStarBanner", r -> {
            JsonObject b = Server.store.find("starBanners", "id", r.need("id"));
            if (b == null) {
                throw new Server.Fail(0, "封面不存在");
            }
            b.addProperty("imgUrl", r.need("imgUrl"));
            return null;
        });

        // PublishDynamicSelectActivity (rows, lastTm = createTm of the last row, title, chId) -> StarInformationBean (result.data)
        Server.route("ugcMsg/getUgcMsglist", r -> Routes.data(Store.page(
                shown("ugcMsgs", r.param("chId"), "title", r.param("title"), PublishRoutes::post), r, "createTm", null)));
        // PublishImageSelectActivity (rows, lastTm = onTm of the last row, chId, photoName) -> StartPhotoBean (result.data)
        Server.route("userPhotos/getFdUserPhotosList", r -> Routes.data(Store.page(
                shown("ugcPhotos", r.param("chId"), "title", r.param("photoName"), PublishRoutes::photos), r, "onTm", null)));
        // PublishVideoSelectActivity (rows, lastTm = onTm of the last row, chId, state ON, title) -> VideoInfoBean (result.data)
        Server.route("video/app/fd/getFdVideoList", r -> Routes.data(Store.page(
                shown("ugcVideos", r.param("chId"), "title", r.param("title"), PublishRoutes::video), r, "onTm", null)));
        // PublishCollSelectActivity (rows, ranking = the last row's, title, collSource, chId) -> StartCollBean
        // (result.data, result.xq: "0" when the page may publish a subscription); other callers go on to the
        // route registered before this one
        Server.Handler before = Server.ROUTES.get("crowdfinding/app/fd/getCrowdfundList");
        Server.route("crowdfinding/app/fd/getCrowdfundList", r -> r.params.containsKey("collSource") || before == null
                ? subscriptions(r) : before.handle(r));
        // MyPublish{Dynamic,Image,Video,Coll}Fragment (type MSG/PIC/VIDEOS/COLL, lastTm = the last row's createTm,
        // onTm or ranking, rows) -> MyInformationBean / MyPhotoBean / MyVideoInfoBean / MyCollBean (result.list)
        Server.route("starHome/getMyPublish", PublishRoutes::mine);
        // PublishChoosePermissionActivity (chId) -> PublishPermissionBean (result.list: gdId, gdLevel, gdName)
        Server.route("personal/starset/getMemberGrade", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", Server.store.where("vipGrades", "chId", r.need("chId")));
            return m;
        });
        // PublishChooseRelateActivity (chId) -> PublishRelateBean (result.data: the page's subscriptions)
        Server.route("ugcRef/getUgcRefList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : HomeRoutes.byRanking(Server.store.where("projects", "chId", r.need("chId")))) {
                JsonObject o = new JsonObject();
                o.add("collNo", p.get("collNo"));
                o.add("ugcId", p.get("collNo"));
                o.add("title", p.get("title"));
                o.add("nickName", p.get("nickName"));
                o.addProperty("collType", Store.str(p, "collTagName") == null ? "" : Store.str(p, "collTagName"));
                out.add(o);
            }
            return Routes.data(out);
        });
    }

    // ---- the object storage ----

    /** An answer of the object storage: status, headers (names as OSS writes them) and body. */
    static final class Answer {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Answer(int status) {
            this.status = status;
            headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }

        Answer xml(String xml) {
            headers.put("Content-Type", "application/xml");
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
            return this;
        }
    }

    /**
     * Listens for the OSS client on the port of the credentials' endpoint. A listener of its own, not
     * the http server's: the client reads response headers by their exact names ("Content-Type",
     * "ETag"), which that server rewrites ("Content-type").
     */
    static void startOss(InetAddress address) {
        JsonObject sts = Server.store.data.getAsJsonObject("ossSts");
        int port = sts == null ? -1 : URI.create(Store.str(sts, "endpoint")).getPort();
        if (port < 0) {
            return;
        }
        try {
            ServerSocket socket = new ServerSocket(port, 50, address);
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket c = socket.accept();
                        new Thread(() -> serveOss(c), "oss-call").start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }, "oss");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One HTTP/1.1 call of the OSS client (Content-Length bodies), answered and closed. */
    static void serveOss(Socket c) {
        try (c) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            URI target = URI.create(request[1]);
            Map<String, String> params = new HashMap<>();
            if (target.getRawQuery() != null) {
                for (String pair : target.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Answer a;
            synchronized (Server.class) {
                a = oss(request[0], target.getPath().replaceFirst("^/+", ""), params, headers, body);
            }
            StringBuilder out = new StringBuilder("HTTP/1.1 " + a.status + " OSS\r\n");
            for (Map.Entry<String, String> h : a.headers.entrySet()) {
                out.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            out.append("Content-Length: ").append(a.body.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream o = c.getOutputStream();
            o.write(out.toString().getBytes(StandardCharsets.UTF_8));
            o.write(a.body);
            o.flush();
            System.out.println("OSS " + request[0] + " " + request[1] + " -> " + a.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /**
     * The multipart upload as UploadTask makes it: POST ?uploads begins one, PUT ?partNumber&uploadId
     * sends a part, POST ?uploadId completes it (the object is then served by its path), DELETE
     * ?uploadId aborts it. Calls signed with other credentials than those handed out are refused.
     */
    static Answer oss(String method, String key, Map<String, String> params, Map<String, String> headers, byte[] body)
            throws Exception {
        JsonObject sts = Server.store.data.getAsJsonObject("ossSts");
        String auth = headers.getOrDefault("authorization", "");
        if (!auth.startsWith("OSS " + Store.str(sts, "accessKeyId") + ":")
                || !Store.str(sts, "securityToken").equals(headers.get("x-oss-security-token"))) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (key.isEmpty()) {
            return error(400, "InvalidObjectName", "The object name is empty.");
        }
        if (method.equals("POST") && params.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            UPLOADS.put(id, new Upload(key));
            return new Answer(200).xml("<InitiateMultipartUploadResult><Bucket>" + Store.str(sts, "bucket") + "</Bucket><Key>"
                    + key + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        Upload up = UPLOADS.get(params.get("uploadId"));
        if (up == null || !up.key.equals(key)) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        if (method.equals("PUT") && params.containsKey("partNumber")) {
            up.parts.put(Integer.parseInt(params.get("partNumber")), body);
            Answer a = new Answer(200);
            a.headers.put("ETag", "\"" + md5(body) + "\"");
            return a;
        }
        if (method.equals("POST")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : up.parts.values()) {
                all.write(part);
            }
            UPLOADS.remove(params.get("uploadId"));
            byte[] bytes = all.toByteArray();
            Server.store.files.put("/" + key, bytes);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("size", bytes.length);
            o.addProperty("parts", up.parts.size());
            Server.store.add("ossObjects", null, o);
            return new Answer(200).xml("<CompleteMultipartUploadResult><Location>" + Store.str(sts, "domain") + key
                    + "</Location><Bucket>" + Store.str(sts, "bucket") + "</Bucket><Key>" + key + "</Key><ETag>\""
                    + md5(bytes) + "\"</ETag></CompleteMultipartUploadResult>");
        }
        if (method.equals("DELETE")) {
            UPLOADS.remove(params.get("uploadId"));
            return new Answer(204);
        }
        return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    static Answer error(int status, String code, String message) {
        return new Answer(status).xml("<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
                + UUID.randomUUID() + "</RequestId><HostId>oss</HostId></Error>");
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    // ---- publishing ----

    /** A new row of a UGC table by the logged-in user in the channel, with the common fields. */
    static JsonObject ugcRow(Req r, String table, String idKey) {
        JsonObject me = r.login();
        String chId = r.need("chId");
        if (Server.store.find("stars", "chId", chId) == null) {
            throw new Server.Fail(0, "星主页不存在");
        }
        JsonObject u = new JsonObject();
        u.addProperty(idKey, Server.store.nextId(table, idKey));
        long max = 10000;
        for (String t : UGC_TABLES) {
            for (JsonObject o : Server.store.table(t)) {
                max = Math.max(max, (long) HomeRoutes.num(o, "ugcId"));
            }
        }
        u.addProperty("ugcId", String.valueOf(max + 1));
        u.addProperty("chId", chId);
        u.add("userId", me.get("userId"));
        u.add("nickName", me.get("nickName"));
        String now = String.valueOf(System.currentTimeMillis());
        u.addProperty("createTm", now);
        u.addProperty("onTm", now);
        for (String k : new String[] {"praiseCounts", "viewCounts", "discussCounts", "isDel"}) {
            u.addProperty(k, "0");
        }
        u.addProperty("delDesc", "");
        u.addProperty("isBilled", r.param("isBilled") == null || r.param("isBilled").isEmpty() ? "0" : r.param("isBilled"));
        u.addProperty("billAmt", r.param("billAmt") == null ? "" : r.param("billAmt"));
        return u;
    }

    static Object addVideo(Req r) {
        JsonObject v = ugcRow(r, "ugcVideos", "videoId");
        v.addProperty("title", r.param("title"));
        v.addProperty("videoDesc", r.param("videoDesc"));
        v.addProperty("voideUrl", r.need("videoUrl"));
        v.addProperty("iconUrl", r.need("iconUrl"));
        v.addProperty("feeFlg", Store.str(v, "isBilled"));
        v.addProperty("count", "0");
        v.addProperty("commentCount", "0");
        v.addProperty("isBuy", "1");
        v.addProperty("videoSource", "KP");
        v.addProperty("state", "ON");
        Server.store.add("ugcVideos", null, v);
        return null;
    }

    static Object addPost(Req r) {
        String title = r.need("title");
        JsonArray details = JsonParser.parseString(r.need("details")).getAsJsonArray();
        JsonObject m = ugcRow(r, "ugcMsgs", "ugcMsgId");
        m.addProperty("title", title);
        m.addProperty("msgType", "动态");
        m.addProperty("isStock", r.param("isStock"));
        JsonArray parts = new JsonArray();
        for (JsonElement e : details) {
            JsonObject part = new JsonObject();
            part.addProperty("content", Store.str(e.getAsJsonObject(), "content"));
            part.addProperty("smlImg", Store.str(e.getAsJsonObject(), "picUrl"));
            parts.add(part);
        }
        m.add("msgDtlModels", parts);
        Server.store.add("ugcMsgs", null, m);
        return null;
    }

    static Object addPhotos(Req r) {
        String urls = r.need("photoUrls");
        JsonObject p = ugcRow(r, "ugcPhotos", "photoId");
        p.addProperty("title", r.param("title"));
        p.addProperty("photoType", r.param("photoType"));
        p.addProperty("gdId", r.param("gdId"));
        p.addProperty("linkProject", r.param("linkProject"));
        p.addProperty("redPackSumMoney", "0");
        p.addProperty("redPackPeople", "0");
        JsonArray pics = new JsonArray();
        int i = 0;
        for (String url : urls.split(",")) {
            JsonObject pic = new JsonObject();
            pic.add("photoId", p.get("photoId"));
            pic.addProperty("picId", Store.str(p, "photoId") + (++i));
            for (String k : new String[] {"iconUrl", "smlIconUrl", "midIconUrl", "bigIconUrl"}) {
                pic.addProperty(k, url);
            }
            pic.add("onTm", p.get("onTm"));
            pics.add(pic);
        }
        p.add("photoDtlModels", pics);
        Server.store.add("ugcPhotos", null, p);
        return null;
    }

    static Object addSubscription(Req r) {
        JsonObject me = r.login();
        JsonObject star = Server.store.find("stars", "chId", r.need("chId"));
        if (star == null || !Store.str(me, "userId").equals(Store.str(star, "userId"))) {
            throw new Server.Fail(0, "只有星主才能发布申购");
        }
        if (!"0".equals(subscriptionState(Store.str(star, "chId")))) {
            throw new Server.Fail(0, "已有进行中的申购");
        }
        JsonObject p = new JsonObject();
        p.addProperty("collNo", Server.store.nextId("projects", "collNo"));
        p.addProperty("title", r.need("title"));
        p.addProperty("shortTitle", r.need("shortTitle"));
        p.addProperty("collDesc", r.need("collDesc"));
        p.addProperty("state", "DRAFT");
        p.add("chId", star.get("chId"));
        p.add("userId", me.get("userId"));
        p.add("nickName", me.get("nickName"));
        p.add("userIconUrl", me.get("iconUrl"));
        for (String k : new String[] {"smaImg", "midIconUrl", "bigIconUrl"}) {
            p.addProperty(k, r.need("iconUrl"));
        }
        double last = 0;
        for (JsonObject o : Server.store.table("projects")) {
            last = Math.max(last, HomeRoutes.num(o, "ranking"));
        }
        p.addProperty("ranking", String.valueOf((long) last + 1));
        p.addProperty("collType", r.param("collType"));
        p.addProperty("collTagName", "星券");
        p.add("collBack", JsonParser.parseString(r.need("collBack")));
        for (String[] k : new String[][] {{"ttlAmt", "billAmt"}, {"ttlNum", "total"}, {"evAmt", "evAmt"}, {"selfSize", "selfSize"},
                {"collDay", "collDay"}, {"collHour", "collHour"}}) {
            p.addProperty(k[0], r.param(k[1]));
        }
        for (String k : new String[] {"raisedUsers", "raisedAmount", "raisedNum", "viewCounts", "discussCounts", "isDel"}) {
            p.addProperty(k, "0");
        }
        p.addProperty("createTm", String.valueOf(System.currentTimeMillis()));
        Server.store.add("projects", null, p);
        return null;
    }

    /** "0" when the channel has no subscription in progress (it may publish one), else "1". */
    static String subscriptionState(String chId) {
        for (JsonObject p : Server.store.where("projects", "chId", chId)) {
            if (OPEN_STATES.contains(Store.str(p, "state"))) {
                return "1";
            }
        }
        return "0";
    }

    // ---- lists ----

    interface Shape {
        JsonObject of(JsonObject row);
    }

    /** The table's rows not deleted, of the channel and with the keyword in the field when given, newest first, shaped. */
    static List<JsonObject> shown(String table, String chId, String field, String keyword, Shape shape) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Server.store.table(table)) {
            if (!"1".equals(Store.str(row, "isDel")) && (chId == null || chId.isEmpty() || chId.equals(Store.str(row, "chId")))
                    && (keyword == null || keyword.trim().isEmpty() || HomeRoutes.contains(row, field, keyword.trim()))
                    && !"OFF".equals(Store.str(row, "state"))) {
                out.add(shape.of(row));
            }
        }
        return newestFirst(out);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingDouble((JsonObject o) -> HomeRoutes.num(o, o.has("onTm") ? "onTm" : "createTm")).reversed());
        return rows;
    }

    static String authorIcon(JsonObject row) {
        JsonObject author = Server.store.find("users", "userId", Store.str(row, "userId"));
        return author == null ? "" : Store.str(author, "iconUrl");
    }

    static JsonObject common(JsonObject row) {
        JsonObject o = Store.without(row, "photoDtlModels", "collBack");
        o.addProperty("userIconUrl", authorIcon(row));
        if (!o.has("isDel")) {
            o.addProperty("isDel", "0");
        }
        return o;
    }

    /** A post as StartInformationInfo. */
    static JsonObject post(JsonObject row) {
        JsonObject o = common(row);
        JsonArray parts = row.has("msgDtlModels") ? row.getAsJsonArray("msgDtlModels") : new JsonArray();
        o.addProperty("smaImg", parts.size() > 0 ? Store.str(parts.get(0).getAsJsonObject(), "smlImg") : "");
        return o;
    }

    /** A photo set as StartPhotoInfo. */
    static JsonObject photos(JsonObject row) {
        JsonObject o = common(row);
        JsonArray pics = row.has("photoDtlModels") ? row.getAsJsonArray("photoDtlModels") : new JsonArray();
        String cover = pics.size() > 0 ? Store.str(pics.get(0).getAsJsonObject(), "smlIconUrl") : "";
        o.addProperty("smlIconUrl", cover);
        o.addProperty("smaImg", cover);
        if (!o.has("onTm")) {
            o.add("onTm", row.get("createTm"));
        }
        return o;
    }

    /** A video as StartVideoInfo. */
    static JsonObject video(JsonObject row) {
        JsonObject o = common(row);
        o.add("smaImg", row.get("iconUrl"));
        o.add("viewCounts", row.get("count"));
        o.add("discussCounts", row.get("commentCount"));
        if (!o.has("onTm")) {
            o.add("onTm", row.get("createTm"));
        }
        return o;
    }

    static Object subscriptions(Req r) {
        String chId = r.param("chId");
        String source = r.param("collSource");
        String title = r.param("title") == null ? "" : r.param("title").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : HomeRoutes.byRanking(Server.store.table("projects"))) {
            if ((chId == null || chId.isEmpty() || chId.equals(Store.str(p, "chId")))
                    && (source == null || source.isEmpty() || source.equals(Store.str(p, "collSurce")))
                    && (title.isEmpty() || HomeRoutes.contains(p, "title", title)) && !"1".equals(Store.str(p, "isDel"))) {
                rows.add(Store.without(p, "collBack"));
            }
        }
        Map<String, Object> m = Routes.data(HomeRoutes.afterRanking(rows, r.param("ranking"), r.intParam("rows", 10)));
        m.put("xq", chId == null || chId.isEmpty() ? "1" : subscriptionState(chId));
        return m;
    }

    static Object mine(Req r) {
        String me = Store.str(r.login(), "userId");
        String type = r.need("type");
        List<JsonObject> rows = new ArrayList<>();
        Map<String, Object> m = new LinkedHashMap<>();
        if (type.equals("COLL")) {
            for (JsonObject p : HomeRoutes.byRanking(Server.store.where("projects", "userId", me))) {
                rows.add(Store.without(p, "collBack"));
            }
            m.put("list", HomeRoutes.afterRanking(rows, r.param("lastTm"), r.intParam("rows", 10)));
            return m;
        }
        String table = type.equals("MSG") ? "ugcMsgs" : type.equals("PIC") ? "ugcPhotos" : type.equals("VIDEOS") ? "ugcVideos" : null;
        if (table == null) {
            throw new Server.Fail(0, "未知的发布类型" + type);
        }
        for (JsonObject row : Server.store.where(table, "userId", me)) {
            rows.add(table.equals("ugcMsgs") ? post(row) : table.equals("ugcPhotos") ? photos(row) : video(row));
        }
        m.put("list", Store.page(newestFirst(rows), r, table.equals("ugcMsgs") ? "createTm" : "onTm", null));
        return m;
    }
}
