/*
 * Runs the VOD upload SDK's UploadTask directly through run, with the endpoint and credentials in
 * the constants, and records what its listener hears. reports keeps the success, failure codes and
 * token expiry in the order they arrive, while lastProgress holds only the latest uploaded byte
 * count. task builds each upload with the same secret, token and bucket but a chosen key, file and
 * object name. file writes random bytes of a given size, and results are checked against the
 * ossObjects table and the object read back by URL.
 */
package com.kp.vortex.publish;

import com.alibaba.sdk.android.vod.upload.task.UploadListener;
import com.alibaba.sdk.android.vod.upload.task.UploadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** One file's upload in parts through the OSS client to the stand-in's object storage, and how it ends otherwise. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    /** The credentials and endpoint that app/getOssStsToKen hands out. */
    private static final String KEY = "stand-in-key";
    private static final String SECRET = "stand-in-secret";
    private static final String TOKEN = "stand-in-token";
    private static final String ENDPOINT = "http://api.service.example:8021";

    /** What the task reported, in order. */
    private final List<String> reports = new ArrayList<>();
    /**
     * Only the latest progress value is kept, so a finished upload leaves the full file size here.
     */
    private long lastProgress;

    private final UploadListener listener = new UploadListener() {
        @Override
        public void onUploadSucceed() {
            reports.add("succeed");
        }

        @Override
        public void onUploadProgress(long uploadedBytes, long totalBytes) {
            lastProgress = uploadedBytes;
        }

        @Override
        public void onUploadFailed(String code, String message) {
            reports.add(code);
        }

        @Override
        public void onUploadTokenExpired() {
            reports.add("expired");
        }
    };

    private UploadTask task(String key, String file, String object) {
        // Every task shares one listener and therefore one reports list, so a test that runs
        // several tasks reads their outcomes in run order.
        return new UploadTask(Pub.app(), key, SECRET, TOKEN, "120000", file, ENDPOINT, "vortex", object, listener);
    }

    private static String file(int size) throws Exception {
        File f = File.createTempFile("upload", ".mp4");
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the content repeatable for a given size.
        new java.util.Random(size).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    @Test
    public void aFileGoesUpInPartsAndIsKeptWholeByTheStandIn() throws Exception {
        // 600 KiB: parts of 256, 256 and 88 KiB
        String path = file(600 * 1024);
        // The assertions follow run directly and rely on the upload having ended before it
        // returns.
        task(KEY, path, "test/upload/whole.mp4").run();
        assertEquals(List.of("succeed"), reports);
        assertEquals(600 * 1024, lastProgress);
        // The object's row in the store records how many parts were joined into it.
        assertEquals(3, Pub.rows("ossObjects", "key", "test/upload/whole.mp4").get(0).get("parts").getAsInt());
        try (InputStream in = new URL("http://api.service.example/test/upload/whole.mp4").openStream()) {
            // Comparing the bytes read back through the object's URL with the local file checks
            // that the parts were joined whole and in order.
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void otherCredentialsAMissingFileAndACancelEndTheUploadAsTheyShould() throws Exception {
        String path = file(1024);
        // old-key differs from KEY, so this run ends in the expired report.
        task("old-key", path, "test/upload/refused.jpg").run();
        task(KEY, path + ".gone", "test/upload/missing.jpg").run();
        UploadTask cancelled = task(KEY, path, "test/upload/cancelled.jpg");
        // Cancelling before run makes the task end with UserCancel.
        cancelled.cancel();
        cancelled.run();
        // a refused key reads as an expired token, which the service answers by asking for new credentials
        assertEquals(List.of("expired", "FileNotExist", "UserCancel"), reports);
        // Nothing is stored for the missing file, so no object row exists under its key.
        assertEquals(0, Pub.rows("ossObjects", "key", "test/upload/missing.jpg").size());
    }
}
