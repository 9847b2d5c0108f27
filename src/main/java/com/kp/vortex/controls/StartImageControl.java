/*
 * A vertical LinearLayout that, when built from code or from XML, keeps the context, a
 * LayoutInflater and the screen width in pixels; no children are added and photos is never filled.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.kp.vortex.bean.PhotoDtlModel;

import java.util.ArrayList;

public class StartImageControl extends LinearLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList<PhotoDtlModel> photos = null;
    private int screenWidth = 0;

    public StartImageControl(Context context) {
        super(context);

        init(context);
    }

    public StartImageControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

        // The width is read once, at construction, so a later rotation does not update it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

}
