// Stand-in for the app's server (not the real one): its data, read from seed.json and the files of
// seed/ (one an area) at start and kept in memory. Each top-level array of the seed is a table of JSON rows ("users", "adverts",
// "stars"...); "images" maps a path to a colour, served as a plain PNG of that colour; any other
// top-level entry stays in data. Plus helpers that routes share: find, where, add, page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Store {
    /** Tables by name, each a list of rows kept newest first. */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** The seed's other top-level entries. */
    public final JsonObject data;
    /** Files served as they are by path (seeded images; later the objects that uploads store). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    /** The seed file, then each file of the seed/ folder beside it (an area's data), in name order. */
    static Store load(Path seed) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Store s = new Store(new JsonObject());
        List<Path> files = new ArrayList<>(List.of(seed));
        Path more = seed.resolveSibling("seed");
        if (Files.isDirectory(more)) {
            try (java.util.stream.Stream<Path> list = Files.list(more)) {
                list.filter(p -> p.toString().endsWith(".json")).sorted().forEach(files::add);
            }
        }
        for (Path file : files) {
            s.merge(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        return s;
    }

    private void merge(JsonObject seed) throws Exception {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            } else if (e.getKey().equals("images")) {
                for (Map.Entry<String, JsonElement> img : e.getValue().getAsJsonObject().entrySet()) {
                    files.put(img.getKey(), png(Color.decode(img.getValue().getAsString())));
                }
            } else {
                data.add(e.getKey(), e.getValue());
            }
        }
    }

    static byte[] png(Color color) throws Exception {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** The table of that name, made empty if the seed has none. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of the table whose field equals value (all rows when key is null). */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (key == null || value != null && value.equals(str(row, key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row at the table's head (lists are kept newest first), giving it an id if it has none. */
    public JsonObject add(String table, String idKey, JsonObject row) {
        if (idKey != null && !row.has(idKey)) {
            row.addProperty(idKey, nextId(table, idKey));
        }
        table(table).add(0, row);
        return row;
    }

    /** One more than the largest numeric id in the table (starting at 10001). */
    public String nextId(String table, String idKey) {
        long max = 10000;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, idKey)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as text, or null. */
    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of the row without the given fields (e.g. passwords). */
    public static JsonObject without(JsonObject row, String... keys) {
        JsonObject copy = row.deepCopy();
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }

    /**
     * One page of rows (newest first), by the request's own params: size from "rows" or
     * "pageSize" (default 10); then a cursor "lastTm"/"lastTime" (rows whose tmKey is before it),
     * or "lastId" (rows after the one with that idKey), or "page" (0-based, empty = 0).
     */
    public static JsonArray page(List<JsonObject> rows, Req r, String tmKey, String idKey) {
        int size = r.intParam("rows", r.intParam("pageSize", 10));
        String lastTm = r.param("lastTm");
        if (lastTm == null || lastTm.isEmpty()) {
            lastTm = r.param("lastTime");
        }
        String lastId = r.param("lastId");
        int from = 0;
        List<JsonObject> list = rows;
        if (tmKey != null && lastTm != null && !lastTm.isEmpty()) {
            list = new ArrayList<>();
            for (JsonObject row : rows) {
                if (before(str(row, tmKey), lastTm)) {
                    list.add(row);
                }
            }
        } else if (idKey != null && lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (lastId.equals(str(rows.get(i), idKey))) {
                    from = i + 1;
                }
            }
        } else {
            from = Math.max(0, r.intParam("page", 0)) * size;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** a < b, as numbers when both are numeric (millis), else as text ("yyyy-MM-dd HH:mm:ss"). */
    static boolean before(String a, String b) {
        if (a == null) {
            return false;
        }
        try {
            return Double.parseDouble(a) < Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return a.compareTo(b) < 0;
        }
    }
}
