/*
 * Binds XQHomeFragment2's three view fields to the views with matching ids in source at
 * construction and sets them to null in unbind. Every lookup is required, so a layout that lacks
 * one of these ids fails at bind time. unbind works once; a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.kp.vortex.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class XQHomeFragment2_ViewBinding implements Unbinder {
    private XQHomeFragment2 target;

    public XQHomeFragment2_ViewBinding(XQHomeFragment2 target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        XQHomeFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.ivCover = null;
    }
}
