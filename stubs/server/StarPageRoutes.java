// Stand-in for the app's server (not the real one): the routes of the star pages (photo sets,
// videos and posts with their comments, complaints, fan rankings, members, red packs, profiles,
// performers, news and film comments). Data in seed/starpages.json. Each comment names the app's
// caller and the bean that reads the answer. Routes that other areas' screens call too are added
// with share(): a route of the same key that another area adds stays in place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StarPageRoutes {
    private StarPageRoutes() {
    }

    static void register() {
        // StartPhotoDetailsActivity.requestPhotoDetail -> StartPhotoDetailBean (data, thisUser, starUser, coll)
        Server.route("userPhotos/getFdUserPhotosInfo", r -> detail(r, "ugcPhotos", "photoId", r.need("photoId")));
        // StartPhotoDetailsActivity.recordView (sec_ugcId) -> ignored
        Server.route("ugcComp/addFdUgcViewHis", r -> {
            JsonObject me = r.login();
            JsonObject ugc = ugc(r.need("ugcId"));
            Server.store.add("ugcViews", null, row("ugcId", r.need("ugcId"), "userId", Store.str(me, "userId"),
                    "tm", String.valueOf(System.currentTimeMillis())));
            if (ugc != null) {
                inc(ugc, "viewCounts");
            }
            return null;
        });
        // StartVideoDetailsActivity.loadVideoDetail -> StartVideoDetailBean
        Server.route("video/app/fd/getFdVideoDetail", r -> detail(r, "ugcVideos", "videoId", r.need("videoId")));
        // StartVideoDetailsActivity.addPlayCount (rec_videoNo) -> ignored
        share("video/app/addVideoPlayCount", r -> {
            JsonObject video = Server.store.find("ugcVideos", "videoId", r.need("rec_videoNo"));
            if (video != null) {
                inc(video, "count");
            }
            return null;
        });
        // StartInformationDetailsActivity.requestDetail -> StartInformationDetailBean
        Server.route("ugcMsg/getUgcMsgInfo", r -> detail(r, "ugcMsgs", "ugcMsgId", r.need("ugcMsgId")));
        // the detail screens' praise (ugcId) -> ResultData; a second praise of the same user is refused
        share("ugcPraises/setUgcPraises", r -> {
            JsonObject me = r.login();
            String ugcId = r.need("ugcId");
            JsonObject ugc = ugc(ugcId);
            if (ugc == null) {
                throw new Server.Fail(0, "信息已被删除");
            }
            if (praised(ugcId, Store.str(me, "userId"))) {
                throw new Server.Fail(0, "您已赞过");
            }
            Server.store.add("ugcPraises", null, row("ugcId", ugcId, "userId", Store.str(me, "userId")));
            inc(ugc, "praiseCounts");
            return null;
        });
        // the detail screens' follow of the star (chId) -> StartMainDetailBean (not read)
        share("starHome/setFdChFocs", r -> {
            JsonObject me = r.login();
            String chId = r.need("chId");
            if (!focused(chId, Store.str(me, "userId"))) {
                Server.store.add("chFocs", null, row("chId", chId, "userId", Store.str(me, "userId")));
            }
            return null;
        });

        // CommentListFragment: a photo set's or a post's comments (ugcId, lastTm, rows) -> CommentsListBean (result.list)
        Server.route("ugcDiscuss/getFdChUgcDiscussList", r -> {
            List<JsonObject> rows = Server.store.where("ugcDiscuss", "ugcId", r.need("ugcId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", Store.page(rows, r, "discTm", "discId"));
            m.put("total", rows.size());
            return m;
        });
        // CommentListFragment.postComment (ugcId, content) -> CommentResultBean (result.data: the new discId)
        Server.route("ugcDiscuss/addFdChUgcDiscussInfo", r -> {
            JsonObject me = r.login();
            String ugcId = r.need("ugcId");
            String content = r.need("content");
            JsonObject ugc = ugc(ugcId);
            if (ugc == null) {
                throw new Server.Fail(0, "信息已被删除");
            }
            JsonObject c = row("ugcId", ugcId, "userId", Store.str(me, "userId"), "nickName", Store.str(me, "nickName"),
                    "userIconUrl", Store.str(me, "iconUrl"), "content", content, "discTm", now());
            c.add("discussRelpyModels", new JsonArray());
            Server.store.add("ugcDiscuss", "discId", c);
            inc(ugc, "discussCounts");
            return data(Store.str(c, "discId"));
        });
        // CommentListFragment.postReply (discId, relpyUserId, content) -> CommentResultBean (result.data: the reply's id)
        Server.route("ugcDiscuss/addDiscussRelpy", r -> {
            JsonObject me = r.login();
            JsonObject c = Server.store.find("ugcDiscuss", "discId", r.need("discId"));
            if (c == null) {
                throw new Server.Fail(0, "评论已被删除");
            }
            return data(reply(c, "discussRelpyModels", me, r.param("relpyUserId"), r.need("content")));
        });
        // delete a comment (discId): CommentListFragment, CommentVideoListFragment, CommentListActivity -> ResultData.
        // Its author, or the star of the item it is on, may delete it.
        Server.route("ugcDiscuss/delDiscuss", r -> {
            JsonObject me = r.login();
            String id = r.need("discId");
            for (String[] t : new String[][] {{"ugcDiscuss", "discId"}, {"appComments", "commentId"}, {"movieDiscuss", "discId"}}) {
                JsonObject c = Server.store.find(t[0], t[1], id);
                if (c == null) {
                    continue;
                }
                String myId = Store.str(me, "userId");
                JsonObject on = t[0].equals("ugcDiscuss") ? ugc(Store.str(c, "ugcId")) : null;
                if (!myId.equals(Store.str(c, "userId")) && (on == null || !myId.equals(Store.str(on, "userId")))) {
                    throw new Server.Fail(0, "只能删除自己的评论");
                }
                Server.store.table(t[0]).remove(c);
                if (on != null) {
                    dec(on, "discussCounts");
                }
                return null;
            }
            throw new Server.Fail(0, "评论已被删除");
        });
        // CommentVideoListFragment (and the camps' comments): list (commentType, objId, lastId, rows) -> StartVideoCommentListBean (result.data)
        share("comment/app/list", r -> data(Store.page(appComments(r.need("commentType"), r.need("objId")), r, null, "commentId")));
        // CommentVideoListFragment.postComment (commentType, objId, content) -> CommentResultBean (result.data: the new commentId)
        share("comment/app/add", r -> {
            JsonObject me = r.login();
            JsonObject c = row("commentType", r.need("commentType"), "objId", r.need("objId"), "userId", Store.str(me, "userId"),
                    "nickName", Store.str(me, "nickName"), "iconUrl", Store.str(me, "iconUrl"), "content", r.need("content"),
                    "commentTm", now());
            c.add("appCommentRelpyModels", new JsonArray());
            Server.store.add("appComments", "commentId", c);
            JsonObject video = Server.store.find("ugcVideos", "videoId", r.need("objId"));
            if (video != null) {
                inc(video, "commentCount");
            }
            return data(Store.str(c, "commentId"));
        });
        // CommentVideoListFragment.postReply (commentId, content) -> CampCommentBean (not read)
        share("comment/app/addrelpy", r -> {
            JsonObject me = r.login();
            JsonObject c = Server.store.find("appComments", "commentId", r.need("commentId"));
            if (c == null) {
                throw new Server.Fail(0, "评论已被删除");
            }
            reply(c, "appCommentRelpyModels", me, Store.str(c, "userId"), r.need("content"));
            return data(new JsonArray());
        });

        // StartMoreActionActivity.fetchComplainList (GET sec_type) -> StartComplainListBean (top-level rData: key/value)
        share("SystemConstant/findSystemDomainList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : Server.store.where("systemDomains", "type", r.need("type"))) {
                list.add(row("key", Store.str(d, "key"), "value", Store.str(d, "value")));
            }
            r.top.add("rData", list);
            return data(list);
        });
        // StartMoreActionActivity.submitComplain (ugcId, complainCode, complainReason) -> ResultData
        Server.route("ugcComp/setFdUgcComplainHis", r -> {
            JsonObject me = r.login();
            String ugcId = r.need("ugcId");
            if (ugc(ugcId) == null) {
                throw new Server.Fail(0, "信息已被删除");
            }
            Server.store.add("ugcComplains", "id", row("ugcId", ugcId, "userId", Store.str(me, "userId"),
                    "complainCode", r.need("complainCode"), "complainReason", r.param("complainReason"), "tm", now()));
            return null;
        });
        // StartMoreActionActivity.deleteUgc (ugcId, delCode, delDesc) -> ResultData; the publisher or the star deletes it
        Server.route("ugc/delUgc", r -> {
            JsonObject me = r.login();
            String ugcId = r.need("ugcId");
            for (String t : UGC_TABLES) {
                JsonObject u = Server.store.find(t, "ugcId", ugcId);
                if (u == null) {
                    continue;
                }
                JsonObject star = Server.store.find("stars", "chId", Store.str(u, "chId"));
                String myId = Store.str(me, "userId");
                if (!myId.equals(Store.str(u, "userId")) && (star == null || !myId.equals(Store.str(star, "userId")))) {
                    throw new Server.Fail(0, "只能删除自己发布的动态");
                }
                Server.store.table(t).remove(u);
                return null;
            }
            throw new Server.Fail(0, "信息已被删除");
        });

        // StartFansListFragment (type FANS) and StartLeavelListFragment (type STOCK): a channel's ranking,
        // paged by the last row's ranking (chId, type, rank, rows) -> StartFansListBean (result.list)
        share("starHome/getChFocsUserPage", r -> {
            String type = r.param("type") == null || r.param("type").isEmpty() ? "FANS" : r.param("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : Server.store.where("chFans", "chId", r.need("chId"))) {
                if (type.equals(Store.str(f, "type")) && after(Store.str(f, "ranking"), r.param("rank"))) {
                    rows.add(f);
                }
            }
            rows.sort((a, b) -> Double.compare(num(Store.str(a, "ranking")), num(Store.str(b, "ranking"))));
            return list(Store.page(rows, pageOnly(r), null, null));
        });
        // FensVipListFragment and StartMemberListFragment: a channel's members, newest first, paged by
        // the last one's createTm (chId, lastTm, rows) -> StartMemberListBean (result.list)
        share("starHome/getChMembers", r -> list(Store.page(Server.store.where("chMembers", "chId", r.need("chId")), r, "createTm", null)));
        // FensPayListFragment: a channel's red packs (chId, lastTm, rows) -> RedPacktListBean (result.data)
        Server.route("redPack/findRedPackListPage", r -> data(Store.page(Server.store.where("redPacks", "chId", r.need("chId")), r, "createTm", null)));

        // StarContentActivity.requestAddVInfo: the star's verified details (chId) -> NetAuthBean (result.data)
        Server.route("starHome/getPrisonalInfo", r -> {
            r.login();
            return data(Server.store.find("netAuths", "chId", r.need("chId")));
        });
        // StarContentActivity.requestUserBaseInfo: a user's profile (userId) -> UserContentBean (result.data)
        share("personal/app/index", r -> {
            r.login();
            JsonObject u = Server.store.find("users", "userId", r.need("userId"));
            if (u == null) {
                throw new Server.Fail(0, "用户不存在");
            }
            return data(Store.without(u, Routes.USER_SECRETS));
        });

        // PerformerDetailActivity.requestPerformerDetail (voteSignId, actNo) -> PerformerDetailBean (result.data, result.list: images)
        Server.route("vote/app/findActor", r -> {
            JsonObject a = Server.store.find("actors", "voteSignId", r.need("voteSignId"));
            if (a == null) {
                throw new Server.Fail(0, "演员不存在");
            }
            Map<String, Object> m = data(Store.without(a, "images"));
            m.put("list", a.has("images") ? a.get("images") : new JsonArray());
            return m;
        });
        // PerformerFansListFragment: the performer's supporters by ranking (voteSignId, ranking, rows) -> PerformerFansListBean (result.list)
        Server.route("vote/app/findActVoteSingList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : Server.store.where("actorVotes", "voteSignId", r.need("voteSignId"))) {
                if (after(Store.str(f, "ranking"), r.param("ranking"))) {
                    rows.add(f);
                }
            }
            return list(Store.page(rows, pageOnly(r), null, null));
        });
        // PerformerCommentListFragment: comments on a performer (voteSignId, lastId, rows) -> PerformerCommentBean (result.data)
        share("comment/app/voteCommentList", r -> data(Store.page(Server.store.where("voteComments", "voteSignId", r.need("voteSignId")), r, null, "id")));
        // PerformerCommentListFragment.sendComment (sec_commentTypeId, sec_voteSignId, sec_content) -> ResultData
        Server.route("comments/app/addVoteComments", r -> {
            JsonObject me = r.login();
            Server.store.add("voteComments", "id", row("actNo", r.param("commentTypeId"), "voteSignId", r.need("voteSignId"),
                    "userId", Store.str(me, "userId"), "nickName", Store.str(me, "nickName"), "iconUrl", Store.str(me, "iconUrl"),
                    "commentContent", r.need("content"), "commentTime", nowText()));
            return null;
        });

        // NewsListActivity: news newest first, paged by pubTm (rows, lastTm) -> NewsListBean (result.data)
        Server.route("news/xfapp/list", r -> data(Store.page(news(), r, "pubTm", null)));
        // NewsDetailActivity.loadNews (newsId) -> NewsDetailBean (result.data)
        Server.route("news/xfapp/detail", r -> {
            JsonObject n = Server.store.find("news", "newsId", r.need("newsId"));
            if (n == null) {
                throw new Server.Fail(0, "新闻不存在");
            }
            return data(withCommentCount(n));
        });
        // NewsCommentListActivity: a news item's comments (newsId, lastId, rows) -> NewsCommentsListBean (result.data)
        Server.route("news/xfapp/comment/list", r -> data(Store.page(Server.store.where("newsComments", "newsId", r.need("newsId")), r, null, "commentId")));
        // NewsCommentListActivity.postComment (newsId, content) -> ResultData
        Server.route("news/xfapp/comment/create", r -> {
            JsonObject me = r.login();
            String newsId = r.need("newsId");
            if (Server.store.find("news", "newsId", newsId) == null) {
                throw new Server.Fail(0, "新闻不存在");
            }
            JsonObject c = row("newsId", newsId, "userId", Store.str(me, "userId"), "nickName", Store.str(me, "nickName"),
                    "iconUrl", Store.str(me, "iconUrl"), "content", r.need("content"), "pubTm", now());
            c.add("replys", new JsonArray());
            Server.store.add("newsComments", "commentId", c);
            return null;
        });
        // NewsCommentListActivity.replyComment (commentId, content, replyUserId) -> ResultData
        Server.route("news/xfapp/comment/reply", r -> {
            JsonObject me = r.login();
            JsonObject c = Server.store.find("newsComments", "commentId", r.need("commentId"));
            if (c == null) {
                throw new Server.Fail(0, "评论已被删除");
            }
            JsonObject to = Server.store.find("users", "userId", r.param("replyUserId"));
            JsonObject reply = row("userId", Store.str(me, "userId"), "nickName", Store.str(me, "nickName"),
                    "replyUserId", r.param("replyUserId"), "replyNickName", to == null ? null : Store.str(to, "nickName"),
                    "content", r.need("content"), "pubTm", now());
            c.getAsJsonArray("replys").add(reply);
            return null;
        });

        // CommentListActivity: a film's comments, newest first, paged by discTm (movNo, lastDiscTm, rows) -> ProjectCommentsListBean (result.list)
        Server.route("movie/xfapp/findMoviesDisussPage", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String last = r.param("lastDiscTm");
            for (JsonObject c : Server.store.where("movieDiscuss", "movNo", r.need("movNo"))) {
                if (last == null || last.isEmpty() || Store.before(Store.str(c, "discTm"), last)) {
                    rows.add(c);
                }
            }
            return list(Store.page(rows, pageOnly(r), null, null));
        });
        // CommentListActivity.postComment (sec_movNo, sec_content, sec_rpyDiscId, sec_relpyContent) -> ProjectCommentsResultBean (result.data)
        Server.route("movie/xfapp/addMovieDiscussInfo", r -> {
            JsonObject me = r.login();
            String movNo = r.need("movNo");
            String content = r.need("content");
            String rpy = r.param("rpyDiscId");
            JsonObject c = row("movNo", movNo, "userId", Store.str(me, "userId"), "userName", Store.str(me, "userName"),
                    "nickName", Store.str(me, "nickName"), "iconUrl", Store.str(me, "iconUrl"), "content", content,
                    "source", r.param("source"), "discTm", now(), "rpyDiscId", rpy, "relpyContent", r.param("relpyContent"));
            if (rpy == null || rpy.isEmpty()) {
                c.add("mDiscussModels", new JsonArray());
                c.addProperty("discId", Integer.parseInt(Server.store.nextId("movieDiscuss", "discId")));
                Server.store.add("movieDiscuss", null, c);
            } else {
                JsonObject to = Server.store.find("movieDiscuss", "discId", rpy);
                if (to == null) {
                    throw new Server.Fail(0, "评论已被删除");
                }
                to.getAsJsonArray("mDiscussModels").asList().add(0, c.deepCopy());
            }
            return data(c);
        });
    }

    static final String[] UGC_TABLES = {"ugcPhotos", "ugcVideos", "ugcMsgs"};

    /** Adds a route that other areas' screens call too, unless one of that key is in already. */
    static void share(String key, Server.Handler handler) {
        if (!Server.ROUTES.containsKey(key)) {
            Server.route(key, handler);
        }
    }

    /** A photo set, video or post by its ugcId (null if none). */
    static JsonObject ugc(String ugcId) {
        for (String t : UGC_TABLES) {
            JsonObject u = Server.store.find(t, "ugcId", ugcId);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /**
     * A detail answer: the item with this user's praise flag (data), this user (thisUser: userType 1
     * for the star of the item's channel, else 3), the star (starUser, with isFocus) and the item's
     * film project (coll). An item that is gone answers data null, which the screens show as deleted.
     */
    static Map<String, Object> detail(Req r, String table, String key, String id) {
        JsonObject me = r.login();
        String myId = Store.str(me, "userId");
        JsonObject item = Server.store.find(table, key, id);
        Map<String, Object> m = new LinkedHashMap<>();
        if (item == null) {
            m.put("data", null);
            return m;
        }
        JsonObject data = Store.without(item, "coll");
        data.addProperty("isPraise", praised(Store.str(item, "ugcId"), myId) ? "1" : "0");
        m.put("data", data);
        JsonObject star = Server.store.find("stars", "chId", Store.str(item, "chId"));
        m.put("thisUser", row("userType", star != null && myId.equals(Store.str(star, "userId")) ? "1" : "3",
                "iconUrl", Store.str(me, "iconUrl"), "isValid", focused(Store.str(item, "chId"), myId) ? "1" : "0"));
        if (star != null) {
            JsonObject s = star.deepCopy();
            s.addProperty("isFocus", focused(Store.str(star, "chId"), myId) ? "1" : "0");
            m.put("starUser", s);
        }
        m.put("coll", item.get("coll"));
        return m;
    }

    static boolean praised(String ugcId, String userId) {
        for (JsonObject p : Server.store.where("ugcPraises", "ugcId", ugcId)) {
            if (userId.equals(Store.str(p, "userId"))) {
                return true;
            }
        }
        return false;
    }

    static boolean focused(String chId, String userId) {
        for (JsonObject f : Server.store.where("chFocs", "chId", chId)) {
            if (userId.equals(Store.str(f, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The camps' and videos' comments of one object (newest first). */
    static List<JsonObject> appComments(String type, String objId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Server.store.where("appComments", "objId", objId)) {
            if (type.equals(Store.str(c, "commentType"))) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** Adds a reply (CommentRelpyModel fields) to a comment's reply list and returns its id. */
    static String reply(JsonObject comment, String listKey, JsonObject me, String toUserId, String content) {
        if (!comment.has(listKey) || !comment.get(listKey).isJsonArray()) {
            comment.add(listKey, new JsonArray());
        }
        JsonArray replies = comment.getAsJsonArray(listKey);
        JsonObject to = toUserId == null ? null : Server.store.find("users", "userId", toUserId);
        String id = String.valueOf(System.currentTimeMillis());
        replies.add(row("commentId", id, "userId", Store.str(me, "userId"), "userNickName", Store.str(me, "nickName"),
                "relpyId", id, "relpyUserId", toUserId, "relpyNickName", to == null ? null : Store.str(to, "nickName"),
                "content", content, "relpyTm", now()));
        return id;
    }

    static List<JsonObject> news() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : Server.store.table("news")) {
            rows.add(withCommentCount(n));
        }
        return rows;
    }

    static JsonObject withCommentCount(JsonObject n) {
        JsonObject copy = n.deepCopy();
        copy.addProperty("commentCount", Server.store.where("newsComments", "newsId", Store.str(n, "newsId")).size());
        return copy;
    }

    /** The request's rows with no cursor (the route has filtered by its own cursor already). */
    static Req pageOnly(Req r) {
        r.params.remove("lastTm");
        r.params.remove("lastTime");
        r.params.remove("lastId");
        r.params.remove("page");
        return r;
    }

    /** a after b as numbers; an empty b is before everything. */
    static boolean after(String a, String b) {
        return b == null || b.isEmpty() || num(a) > num(b);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static void inc(JsonObject row, String key) {
        row.addProperty(key, String.valueOf((long) num(Store.str(row, key)) + 1));
    }

    static void dec(JsonObject row, String key) {
        row.addProperty(key, String.valueOf(Math.max(0, (long) num(Store.str(row, key)) - 1)));
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static String nowText() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static Map<String, Object> data(Object value) {
        return Routes.data(value);
    }

    static Map<String, Object> list(JsonElement value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", value);
        return m;
    }

    /** A row from key, value pairs. */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
