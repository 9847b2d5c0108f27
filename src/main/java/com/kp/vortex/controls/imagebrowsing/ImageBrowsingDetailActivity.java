/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching Intent, with a
 * row of dots marking the current page. onCreate reads the URL list, the start index and the
 * thumbnail's size and position, inflates one page per URL, and hands the list to
 * ImagePagerAdapter. Only the start page is a SmoothImageView primed with that rectangle, so
 * opening and closing from it can animate, and every page gets a PhotoViewAttacher whose tap
 * closes the screen. The views list and the dots array are read by the same page index.
 */
package com.kp.vortex.controls.imagebrowsing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kp.fmk.toast.Logger;
import com.kp.vortex.R;
import com.kp.vortex.controls.imagebrowsing.photoview.PhotoViewAttacher;
import com.kp.vortex.util.ImageLoader;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class ImageBrowsingDetailActivity extends Activity {

    /**
     * URLs from the "images" extra; their count fixes the number of pages and dots.
     */
    private ArrayList<String> images;
    private ViewPager viewPager;
    private LinearLayout dotGroup;
    /**
     * One inflated page per URL, in URL order; the adapter uses this same list object.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Dot i stands for page i, so the array is sized from views after all pages are built.
     */
    private ImageView[] dots;
    /**
     * Thumbnail position and size (from the "locationX", "locationY", "width" and "height" extras)
     * that are passed to the start page's SmoothImageView; each defaults to 0 when the extra is
     * absent.
     */
    private int locationX;
    private int locationY;
    private int imageWidth;
    private int imageHeight;
    private Context context;
    /**
     * Index of the page opened first; only this page holds a SmoothImageView, and the back and tap
     * handlers compare against it before casting.
     */
    private int position;

    /**
     * Creates one 15×15 px dot per page with 5 px left and right margins and highlights dot 0 at
     * first; for example, 3 images give 3 dots with only the first selected.
     */
    private void initDots() {
        dots = new ImageView[views.size()];
        for (int i = 0; i < dots.length; i++) {
            ImageView imageview = new ImageView(ImageBrowsingDetailActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMargins(5, 0, 5, 0);
            imageview.setLayoutParams(layoutParams);
            dots[i] = imageview;

            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.shape_guide_dot_select);
            } else {
                dots[i].setBackgroundResource(R.drawable.shape_guide_dot_unselect);
            }
            dotGroup.addView(dots[i]);
        }
    }

    /**
     * Starts the load through the ImageLoader singleton; a reported width of 0 or less skips the
     * attacher refresh.
     */
    private void loadImage(String url, ImageView image, View loading, PhotoViewAttacher attacher) {
        ImageLoader.getInstance().loadWithSize(context, url, image,
                new ImageLoader2.SizeCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        if (width > 0) {
                            attacher.update();  // refresh the attacher once the image has a size
                        }

                    }

                });
    }

    /**
     * Every close path (back, taps, transform completion) ends here, so each one uses no enter
     * animation and activity_core_close as the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_core_close);
    }

    /**
     * Plays the exit transition before finishing when the start image is shown.
     */
    @Override
    public void onBackPressed() {

        int current = viewPager.getCurrentItem();
        View view = views.get(current);

        // Any other page is a plain ImageView, so it finishes at once instead of being cast to
        // SmoothImageView.
        if (current == position) {
            try {
                final SmoothImageView imageView = (SmoothImageView) view.findViewById(R.id.imageView);
                if (imageView.getDrawable() == null) {
                    //imageView未加载成功时直接finish
                    Logger.debug("getDrawable() == null");
                    finish();
                } else {
                    Logger.debug("getDrawable() != null");
                    // Finishing waits for the listener to report status 2 after transformOut is
                    // called.
                    imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                        @Override
                        public void onTransformComplete(int status) {
                            if (status == 2) {
                                finish();
                            }
                        }
                    });
                    imageView.transformOut();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_browsing_page);

        context = this;
        viewPager = (ViewPager) findViewById(R.id.Img_pager);
        dotGroup = (LinearLayout) findViewById(R.id.viewGroup);

        // Unchecked cast; the extra must be an ArrayList of String, or the loop below fails.
        images = (ArrayList<String>) this.getIntent().getSerializableExtra("images");
        position = this.getIntent().getIntExtra("position", 0);
        locationX = this.getIntent().getIntExtra("locationX", 0);
        locationY = this.getIntent().getIntExtra("locationY", 0);
        imageWidth = this.getIntent().getIntExtra("width", 0);
        imageHeight = this.getIntent().getIntExtra("height", 0);

        for (int i = 0; i < images.size(); i++) {

            if (i != position) {
                // Inflated with no parent; the adapter attaches it to the pager later.
                View item_view = LayoutInflater.from(this).inflate(R.layout.normal_image_item, null);
                final ImageView imageView = (ImageView) item_view.findViewById(R.id.imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final ProgressBar loading = (ProgressBar) item_view.findViewById(R.id.loading);
                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }

                });

                loadImage(images.get(i), imageView, loading, photoViewAttacher);

                views.add(item_view);
            } else {

                View item_smooth = LayoutInflater.from(this).inflate(R.layout.smooth_item, null);
                final SmoothImageView smoothImageView = (SmoothImageView) item_smooth.findViewById(R.id.imageView);
                final ProgressBar loading = (ProgressBar) item_smooth.findViewById(R.id.loading);

                // The original size and position are set before transformIn, so the entering
                // transform has the thumbnail's rectangle to work from.
                smoothImageView.setOriginalInfo(imageWidth, imageHeight, locationX, locationY);
                smoothImageView.transformIn();
                smoothImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                smoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(smoothImageView);
                photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // Unlike back, an exception thrown here is only printed and the activity
                        // stays open.
                        if (viewPager.getCurrentItem() == position) {
                            try {
                                smoothImageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                                    @Override
                                    public void onTransformComplete(int status) {
                                        if (status == 2) {
                                            finish();
                                        }
                                    }
                                });
                                smoothImageView.transformOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            finish();
                        }
                    }
                });

                loadImage(images.get(i), smoothImageView, loading, photoViewAttacher);
                views.add(item_smooth);
            }

        }
        // Runs after the loop so the dot count equals views.size().
        initDots();
        viewPager.setAdapter(new ImagePagerAdapter(context, views));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(position);
        // Keeps up to two pages on each side attached; from page 3, pages 1 to 5 stay in the
        // container.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Keeps the dot highlight in step with the selected page; the scroll callbacks do nothing.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            viewPager.setCurrentItem(page);
            // For page 2 of 4, dot 2 gets the selected shape and dots 0, 1 and 3 get the
            // unselected one.
            for (int i = 0; i < dots.length; i++) {
                if (page == i) {
                    dots[i].setBackgroundResource(R.drawable.shape_guide_dot_select);
                } else {
                    dots[i].setBackgroundResource(R.drawable.shape_guide_dot_unselect);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
        }
    }
}
