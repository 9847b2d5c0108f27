package com.kp.vortex;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The server stand-in's test-only routes (__stub/…): its store's tables (read, or put back), the SMS codes it made. */
public final class Stub {

    private Stub() {
    }

    /** The stand-in's answer (its "result") to a test-only route, such as "store?table=users". */
    public static JsonElement get(String route) {
        try (InputStream in = new URL("http://www.service.example/kp-web/service/__stub/" + route).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a table of the stand-in's store back to these rows (read from it before), for what no call of the app undoes. */
    private static void put(String table, List<JsonObject> rows) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://www.service.example/kp-web/service/__stub/put?table=" + table).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(rows.toString().getBytes(StandardCharsets.UTF_8));
            c.getInputStream().readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A rule that puts a table of the stand-in's store back after each test as it was before, for what no call of the app undoes. */
    public static TestRule asFound(String table) {
        return new ExternalResource() {
            private List<JsonObject> found;

            @Override
            protected void before() {
                found = rows(table);
            }

            @Override
            protected void after() {
                put(table, found);
            }
        };
    }

    /** The rows of a table of the stand-in's store whose fields have these values (field, value, ...); all with none. */
    public static List<JsonObject> rows(String table, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : get("store?table=" + table).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                all &= row.has(fieldValues[i]) && !row.get(fieldValues[i]).isJsonNull()
                        && fieldValues[i + 1].equals(row.get(fieldValues[i]).getAsString());
            }
            if (all) {
                out.add(row);
            }
        }
        return out;
    }
}
