// Stand-in for the app's server (not the real one): one request as a route sees it.
// Params come from the query and, for a form-encoded body (Volley's getParams), from the body;
// the app's common headers (VortexUtil.getCommonParams) carry _kpusrId and the token _kptkt.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final HttpExchange ex;
    public final String method;
    public final String path;
    /** Route key: the path's tail after "/service/", else the path without its leading "/". */
    public final String key;
    public final byte[] body;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Extra top-level fields of the answer, beside flg/msg/result (e.g. "tm"). */
    public final JsonObject top = new JsonObject();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        key = Server.routeKey(path);
        body = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The param by its name, or by "sec_" + name (the app prefixes many fields so); null if absent. */
    public String param(String name) {
        String v = params.get(name);
        return v != null ? v : params.get("sec_" + name);
    }

    /** Like param, but a missing or empty value answers flg 0. */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw new Server.Fail(0, "缺少参数" + name);
        }
        return v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field the app sent RSA-encrypted with the key from system/pubkey, decrypted. */
    public String secret(String name) {
        return Security.decrypt(need(name));
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The user whose token came in the _kptkt header, or null. */
    public JsonObject user() {
        String userId = Security.userOfToken(header("_kptkt"));
        return userId == null ? null : Server.store.find("users", "userId", userId);
    }

    /** The logged-in user; without one the app is told to log in (flg 2 opens the login screen). */
    public JsonObject login() {
        JsonObject u = user();
        if (u == null) {
            throw new Server.Fail(2, "请先登录");
        }
        return u;
    }
}
