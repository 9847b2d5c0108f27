/*
 * Serves page views that were already built to a ViewPager instead of creating them; a page is
 * added to the container when requested and removed when released.
 */
package com.kp.vortex.controls.imagebrowsing;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    /**
     * The context is ignored; the list is stored as given, so getCount follows its current size.
     */
    public ImagePagerAdapter(Context context, ArrayList<View> list) {
        this.views = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
