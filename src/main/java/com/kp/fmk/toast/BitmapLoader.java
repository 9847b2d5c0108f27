/*
 * Lazily created singleton that decodes a bitmap from an http(s) URL or a local file path, and
 * returns null when either fails.
 */
package com.kp.fmk.toast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取图片：网络地址下载，本地路径直接解码
 *
 */
public class BitmapLoader {

    private static BitmapLoader instance;

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /** 读取失败返回null */
    public Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(path).openConnection();
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                // The request blocks the calling thread for up to the 20-second timeouts; a 404
                // throws here and is caught below.
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error("BitmapLoader", "loadBitmap " + path + " : " + e);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return BitmapFactory.decodeFile(path);
    }
}
