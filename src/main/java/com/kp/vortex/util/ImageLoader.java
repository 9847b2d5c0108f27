/*
 * Wraps Glide behind a lazily created singleton: plain loads into an ImageView, circle-cropped
 * loads through CircleTransform, and bitmap loads whose result goes to an ImageLoader2 callback
 * and, optionally, to the view. Each load is tied to the context given to Glide.with, and
 * clearMemory empties Glide's memory cache.
 */
package com.kp.vortex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载（Glide）
 *
 */
public class ImageLoader {

    /**
     * volatile makes the double-checked locking below hand other threads a fully constructed
     * instance.
     */
    private static volatile ImageLoader instance = null;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** 清除内存中的图片缓存 */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** 裁成圆形显示 */
    public void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /** 加载完成后回调图片，失败时回调null；imageView可为null */
    public void loadWithCallback(Context context, String url, final ImageView imageView,
            final ImageLoader2.BitmapCallback callback) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                // callback is called without a null check, so it is required, while imageView may
                // be null.
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onBitmapLoaded(null);
            }
        });
    }

    /** 加载完成后回调图片宽高，失败时回调0,0 */
    public void loadWithSize(Context context, String url, final ImageView imageView,
            final ImageLoader2.SizeCallback callback) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // Here imageView is used without a null check, so it is required.
                imageView.setImageBitmap(bitmap);
                callback.onSizeReady(bitmap.getWidth(), bitmap.getHeight());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // 0, 0 marks failure; a loaded bitmap always has a nonzero width and height.
                callback.onSizeReady(0, 0);
            }
        });
    }

    /** 圆形裁剪 */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Centre crop to a square: a 400×300 source gives size 300, x 50, y 0, so the middle
            // 300×300 is kept; outWidth and outHeight are not used.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // pool.get may hand back a reused bitmap of that size, or null, in which case a new
            // one is made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP,
                    BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key, so it must stay unique to this
            // transformation and stable across runs.
            return "com.kp.vortex.util.ImageLoader.CircleTransform";
        }
    }
}
