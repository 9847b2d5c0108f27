/*
 * Wraps a layout that must carry the tag layout/chart_rights_detail1_0. Its two controls are
 * located by id rather than by tag, so construction maps three view slots, keeps the root and both
 * controls, and then marks the binding dirty.
 */
package com.kp.vortex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.kp.vortex.R;
import com.kp.vortex.controls.RightDetailControl;

/**
 * Binds the chart_rights_detail1 layout and exposes the sale and buy controls. It has no
 * variables, so executeBindings() only clears the dirty flags.
 */
public class ChartRightsDetail1Binding extends android.databinding.ViewDataBinding {
    
    /**
     * No included layouts, so mapBindings descends into none.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Slot 0 is the root. The sale control takes slot 1 and the buy control slot 2, each found by
     * its id.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rdcSale, 1);
        viewsWithIds.put(R.id.rdcBuy, 2);
    }
    // views
    public final RightDetailControl saleControl;
    public final RightDetailControl buyControl;
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll() narrows it to 0x4.
     */
    private long dirtyFlags = -1;
    public ChartRightsDetail1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id-mapped controls.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buyControl = (RightDetailControl) bindings[2];
        this.saleControl = (RightDetailControl) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only flag set here. hasPendingBindings() reports true until executeBindings() clears it.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock. No view is written because this binding has no
        // variables.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ChartRightsDetail1Binding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag differs from this layout's tag, and names the tag it found in
        // the exception.
        if (!"layout/chart_rights_detail1_0".equals(root.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + root.getTag());}
        return new ChartRightsDetail1Binding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields: the variables are plain values, set through their setters
        return false;
    }
}
