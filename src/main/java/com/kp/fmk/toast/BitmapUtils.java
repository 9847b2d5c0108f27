/*
 * Static helpers that scale a bitmap, encode it as JPEG for Base64 or for files, and grab a frame
 * from a video. Every file write ends in writeBytes, which creates missing parent folders and logs
 * I/O errors instead of throwing, so callers get no sign of a failed save.
 */
package com.kp.fmk.toast;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：缩放、压缩保存、Base64
 *
 */
public class BitmapUtils {

    /** 缩放到指定宽高 */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // The filter flag smooths the result; the aspect ratio is not kept, so a target with a
        // different ratio stretches the image.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** JPEG编码后转为Base64字符串 */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost; NO_WRAP keeps the Base64 text free
        // of line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 逐步降低质量压缩到maxBytes以内，保存为dir下的fileName */
    public static void saveCompressed(Bitmap bitmap, String dir, String fileName, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by 10 on each pass and stops at 10 even if the output is still too large:
        // 100, 90, ... 10 is at most ten encodings, and the last one is saved regardless.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            // Clearing the buffer makes size() count only the newest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        writeBytes(out.toByteArray(), new File(dir, fileName));
    }

    /** 按JPEG质量保存为dir下的fileName */
    public static void saveJpeg(String dir, String fileName, Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        writeBytes(out.toByteArray(), new File(dir, fileName));
    }

    public static void saveToPath(Bitmap bitmap, String path) {
        saveToFile(bitmap, new File(path));
    }

    public static void saveToFile(Bitmap bitmap, File file) {
        // A bare file name has no parent, and new File(null, name) then means that name relative
        // to the working directory.
        saveJpeg(file.getParent(), file.getName(), bitmap, 100);
    }

    /** 取视频的一帧（封面） */
    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Logger.error("BitmapUtils", "getVideoFrame " + videoPath + " : " + e);
            return null;
        } finally {
            try {
                // Errors from release are ignored so that they cannot replace the frame already
                // being returned.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    private static void writeBytes(byte[] data, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            Logger.error("BitmapUtils", "save " + file + " : " + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
