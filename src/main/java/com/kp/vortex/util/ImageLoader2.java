/*
 * Lazy singleton front for image loading, whose methods each forward to the ImageLoader singleton
 * with the same path and view. Each method ignores its context argument and passes
 * MyApplication.getAppContext() instead.
 */
package com.kp.vortex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader2 {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile ImageLoader2 instance = null;

    public static interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
    }

    public static interface SizeCallback {
        public void onSizeReady(int width, int height);
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                // This second null check, inside the lock, stops two threads that both saw null
                // from creating two instances.
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public void clearCache(Context context) {
        ImageLoader.getInstance().clearMemory(MyApplication.getAppContext());
    }

    public void displayImage(Context context, String imgPath,
            ImageView imageView) {
        // Forwards to loadCircle, whereas loadImage below forwards to load.
        ImageLoader.getInstance().loadCircle(MyApplication.getAppContext(), imgPath, imageView);
    }

    public void displayImageWithCallback(Context context, String imgPath,
            ImageView imageView, BitmapCallback callback) {
        ImageLoader.getInstance().loadWithCallback(MyApplication.getAppContext(), imgPath, imageView, callback);
    }

    public void displayImageWithSizeCallback(Context context, String imgPath,
            ImageView imageView, final SizeCallback callback) {
        ImageLoader.getInstance().loadWithSize(MyApplication.getAppContext(), imgPath, imageView, callback);
    }


    public void loadImage(Context context, String imgPath,
            ImageView imageView) {
        ImageLoader.getInstance().load(MyApplication.getAppContext(), imgPath, imageView);
    }
}
