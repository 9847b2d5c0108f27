package com.kp.vortex.publish;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishChooseTypeActivity;
import com.kp.vortex.service.UploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the publishing tests share (data: stubs/server/seed/publish.json): the login, the upload
 * service and the device's storage and media store as the host gives them, screens, the stand-in's store.
 */
final class Pub {
    /** The star 云朵 (user 21001), owner of the star page 21101. */
    static final String STAR = "13800021001";
    static final String STAR_ID = "21001";
    static final String CH = "21101";
    /** The fan 小雨 (user 21002). */
    static final String FAN = "13800021002";

    /** The running upload service that the screens bind to. */
    static UploadService service;

    private Pub() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in; the storage is mounted and readable, and the screens bind the one running upload service. */
    static void login(String mobile) {
        Logins.login(app(), mobile, Logins.PASSWORD);
        UploadService.publishCache.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service = Robolectric.buildService(UploadService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UploadService.class), service.onBind(null));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    /** The screen that the activity started last (it must be of that class), opened with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Picks category i of the category chooser that the screen's category row opens (its two categories). */
    static void pickType(Activity screen, int i) {
        click(screen, R.id.rlPbType);
        PublishChooseTypeActivity types = next(screen, PublishChooseTypeActivity.class);
        GridView grid = types.findViewById(R.id.lv_type);
        Waits.until("the categories", () -> grid.getAdapter().getCount() == 2);
        items(grid).get(i).performClick();
        back(screen, types);
    }

    /** Hands the finished child's result back to the activity that started it. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The host's part of startService: the start command that a screen sent, delivered to the running service. */
    static Intent deliverStart() {
        Intent start;
        while ((start = shadowOf(app()).getNextStartedService()) != null) {
            if (start.hasExtra("fromWhere")) {
                service.onStartCommand(start, 0, 1);
                return start;
            }
        }
        throw new AssertionError("no upload was started");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The item views that a list or grid shows, in order (laid out as on a screen of its size). */
    static List<View> items(AdapterView<?> list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** A picture saved on the device: a small JPEG in the camera's folder of its storage. */
    static String picture(String name) {
        return jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name).getPath());
    }

    /** A video recorded on the device (size bytes) whose first frame the device's decoder gives. */
    static String video(String name, int size) {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
            f.getParentFile().mkdirs();
            byte[] bytes = new byte[size];
            new java.util.Random(size).nextBytes(bytes);
            java.nio.file.Files.write(f.toPath(), bytes);
            // the frame that MediaMetadataRetriever.getFrameAtTime() gives
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(f.getAbsolutePath(), 1,
                    android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a small JPEG at the path (as the camera does with the picture it takes). */
    static String jpeg(String path) {
        try {
            File f = new File(path);
            f.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** In the open picture/video picker (its files from the media store): picks the first count files and confirms. */
    static void pick(int count) {
        com.kp.vortex.controls.videoselectview.MediaSelectDialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.kp.vortex.controls.videoselectview.MediaSelectDialog && d.isShowing()) {
                picker = (com.kp.vortex.controls.videoselectview.MediaSelectDialog) d;
            }
        }
        if (picker == null) {
            throw new AssertionError("no picker is open");
        }
        AdapterView<?> grid = picker.findViewById(R.id.gridview);
        Waits.until("the media store's files", () -> grid.getAdapter().getCount() >= count);
        for (int i = 0; i < count; i++) {
            items(grid).get(i).findViewById(R.id.iv_selected).performClick();
        }
        picker.findViewById(R.id.tv_right).performClick();
        idle();
    }

    /** The device's crop screen that the activity opened: writes the cropped picture where it was asked to, and hands it back. */
    static void crop(Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        jpeg(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
    }


    /** The device's media store, as the pickers query it: these files (pictures or videos by their names). */
    static void mediaStore(String... paths) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Media.paths = paths;
        Robolectric.buildContentProvider(Media.class).create(info);
    }

    /** A stand-in for the device's media store: the files of the test, the pictures or the videos by the asked URI. */
    public static class Media extends ContentProvider {
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean videos = uri.toString().contains("/video/");
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE});
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].endsWith(".mp4") == videos) {
                    c.addRow(new Object[] {i + 1, paths[i], videos ? "video/mp4" : "image/jpeg"});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Rows of a table of the stand-in's store whose fields have these values (field, value, ...). */
    static List<JsonObject> rows(String table, String... fieldValues) {
        return Stub.rows(table, fieldValues);
    }

    /** The one row of the table with these values, once the stand-in has it. */
    static JsonObject waitRow(String what, String table, String... fieldValues) {
        Waits.until(what, () -> rows(table, fieldValues).size() == 1);
        return rows(table, fieldValues).get(0);
    }

    static int size(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        } catch (Exception e) {
            throw new AssertionError(url + ": " + e);
        }
    }

    /** The views of a view tree whose text is the given one. */
    static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return out;
    }
}
