// Stand-in for the app's server (not the real one), for runs and tests on this machine only.
// The core: http on 80 and https on 443 (loopback), routing by path whatever the host, and the
// answer envelope {"flg":..,"msg":..,"result":..} that com.kp.fmk.net.VolleyRequestManager reads.
// Routes live in Routes.java, data in Store.java, keys/tokens/SMS codes in Security.java.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Server {

    /** A route: gets the request, returns what goes under "result" (or throws Fail). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer {"flg":flg,"msg":msg,"result":null}. */
    public static final class Fail extends RuntimeException {
        final int flg;

        public Fail(int flg, String msg) {
            super(msg);
            this.flg = flg;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    /** Listeners of their own that routes start beside the http servers, on their address (the uploads' object storage). */
    static final java.util.List<java.util.function.Consumer<InetAddress>> LISTENERS = new java.util.ArrayList<>();
    public static Store store;

    /** Adds a route; key is the path's tail after "/service/", else the path without its leading "/". */
    public static void route(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    static String routeKey(String path) {
        int i = path.indexOf("/service/");
        return i >= 0 ? path.substring(i + "/service/".length()) : path.replaceFirst("^/+", "");
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "target/server");
        Files.createDirectories(dir);
        store = Store.load(Paths.get("stubs/server/seed.json"));
        Security.init();
        Routes.register();

        HttpsConfigurator tls = new HttpsConfigurator(Tls.context(dir, Paths.get("stubs/hosts")));
        // a second argument puts the stand-in on another loopback address (one build beside another)
        InetAddress loopback = InetAddress.getByName(args.length > 1 ? args[1] : "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        https.setHttpsConfigurator(tls);
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", Server::serve);
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        for (java.util.function.Consumer<InetAddress> listener : LISTENERS) {
            listener.accept(loopback);
        }
        System.out.println("server stand-in ready: http 80, https 443, truststore " + dir.resolve("truststore.jks"));
    }

    static void serve(HttpExchange ex) {
        try (ex) {
            Req r = new Req(ex);
            byte[] file = store.files.get(r.path);
            if (file != null) {
                send(ex, Store.contentType(r.path), file);
                log(r, "file");
                return;
            }
            JsonObject out;
            Handler handler = ROUTES.get(r.key);
            if (handler == null) {
                out = envelope(0, r.path, null);
            } else {
                try {
                    synchronized (Server.class) {
                        out = envelope(1, "成功", GSON.toJsonTree(handler.handle(r)));
                    }
                    for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
                        out.add(e.getKey(), e.getValue());
                    }
                } catch (Fail f) {
                    out = envelope(f.flg, f.getMessage(), null);
                    // a refusal may carry a result too (flg 440: the app reads the whole answer)
                    if (r.top.has("result")) {
                        out.add("result", r.top.get("result"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    out = envelope(0, String.valueOf(e), null);
                }
            }
            send(ex, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            log(r, out.get("flg") + " " + out.get("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static JsonObject envelope(int flg, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("flg", flg);
        o.addProperty("msg", msg == null ? "" : msg);
        o.add("result", result);
        return o;
    }

    static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    static void log(Req r, String what) {
        System.out.println(r.method + " " + r.path + " " + r.params + " -> " + what);
    }
}
