/*
 * Binds a two-tab sale/buy header driven by two variables, position and handler. position picks
 * the highlighted tab: 0 paints the sale text and indicator red, 1 paints the buy pair red, and
 * any other value leaves both plain. Clicks on the two tab layouts pass through listener stubs
 * with source ids 1 and 2 into _internalCallbackOnClick, which hands the clicked layout to the
 * current handler. Setters set dirty bits under the lock and request a rebind. executeBindings
 * later takes and clears those bits, then applies the colors and listeners.
 */
package com.kp.vortex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.listener.OnViewClickListener;

public class RightsChartBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // These take slots 8 and 9 after the tagged views in slots 0 to 7. The slot count 10
        // passed to mapBindings() in the constructor must exceed the highest index.
        viewsWithIds.put(R.id.chartLayout, 8);
        viewsWithIds.put(R.id.rightsDetailLayout, 9);
    }
    // views
    public final LinearLayout saleLayout;
    public final LinearLayout buyLayout;
    private final LinearLayout chartTab;
    public final LinearLayout chartLayout;
    public final LinearLayout rightsDetailLayout;
    private final LinearLayout rootLayout;
    private final TextView saleText;
    private final View saleIndicator;
    private final TextView buyText;
    private final View buyIndicator;
    // variables
    private int position;
    /**
     * Read at click time, so a new handler takes effect without any view update.
     */
    private OnViewClickListener listener;
    // listeners
    private final android.view.View.OnClickListener onBuyClick;
    private final android.view.View.OnClickListener onSaleClick;

    /**
     * Bits: 0x1 handler, 0x2 position, 0x4 full rebind. Higher bits are set only on the local copy
     * inside executeBindings.
     */
    private long dirtyFlags = -1;
    public RightsChartBinding(android.databinding.DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 0);
        // The layout has several roots. Slot 0 comes from roots[0], and 10 slots cover the tagged
        // views 0 to 7 plus the two id-mapped layouts.
        final Object[] bindings = mapBindings(bindingComponent, roots, 10, includes, viewsWithIds);
        this.saleLayout = (LinearLayout) bindings[1];
        this.saleLayout.setTag(null);
        this.buyLayout = (LinearLayout) bindings[4];
        this.buyLayout.setTag(null);
        this.chartTab = (LinearLayout) bindings[7];
        this.chartTab.setTag(null);
        this.chartLayout = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saleText = (TextView) bindings[2];
        this.saleText.setTag(null);
        this.saleIndicator = (View) bindings[3];
        this.saleIndicator.setTag(null);
        this.buyText = (TextView) bindings[5];
        this.buyText.setTag(null);
        this.buyIndicator = (View) bindings[6];
        this.buyIndicator.setTag(null);
        this.rightsDetailLayout = (LinearLayout) bindings[9];
        setRootTag(roots);
        // listeners
        this.onBuyClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onSaleClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets 0x4, so the first executeBindings attaches the listeners and paints both tabs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 also satisfies the 0x6 checks in executeBindings(), so a full rebind reapplies both the
                // colors and the click listeners.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        OnViewClickListener handlerSet = this.listener;
        int positionSet = this.position;
        int colorFromResourceSaleIndicator = 0;
        int colorFromResourceBuyIndicator = 0;
        int colorFromResourceSaleText = 0;
        int colorFromResourceBuyText = 0;

        // 0x6 means a position change or a full rebind. A handler change alone (0x1) repaints
        // nothing.
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: position 1 gives a gray sale text, a default_bg sale indicator, and
            // chart_red for the buy text and indicator. Position 2 leaves both tabs gray.
            boolean saleSelected = (positionSet) == (0);
            boolean buySelected = (positionSet) == (1);
            if ((dirtyFlags & 0x6L) != 0) {
                if (saleSelected) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (buySelected) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
            colorFromResourceSaleIndicator = saleSelected ? getColorFromResource(saleIndicator, R.color.chart_red) : getColorFromResource(saleIndicator, R.color.default_bg);
            colorFromResourceSaleText = saleSelected ? getColorFromResource(saleText, R.color.chart_red) : getColorFromResource(saleText, R.color.gray);
            colorFromResourceBuyText = buySelected ? getColorFromResource(buyText, R.color.chart_red) : getColorFromResource(buyText, R.color.gray);
            colorFromResourceBuyIndicator = buySelected ? getColorFromResource(buyIndicator, R.color.chart_red) : getColorFromResource(buyIndicator, R.color.default_bg);
        }
        // Listeners are attached only on a full rebind, which the constructor guarantees for the
        // first pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.saleLayout.setOnClickListener(this.onSaleClick);
            this.buyLayout.setOnClickListener(this.onBuyClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.saleText.setTextColor(colorFromResourceSaleText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.saleIndicator, android.databinding.adapters.Converters.convertColorToDrawable(colorFromResourceSaleIndicator));
            this.buyText.setTextColor(colorFromResourceBuyText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.buyIndicator, android.databinding.adapters.Converters.convertColorToDrawable(colorFromResourceBuyIndicator));
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each stub: 2 for buy, 1 for sale. The handler receives the
        // bound layout, not callbackArg_0.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.listener;
                // With no handler set, the click is ignored.
                if(handlerSet != null) {
                    handlerSet.onClick(buyLayout);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.listener;
                if(handlerSet != null) {
                    handlerSet.onClick(saleLayout);
                }
                break;
            }
        }
    }
    /**
     * The field is written before the flag, and executeBindings() reads it only after taking the flags under the
     * lock.
     */
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies property id 11, the same id setVariable accepts for position.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Sets only bit 0x1. executeBindings changes no view for it, but the next click reads the new
     * listener.
     */
    public void setHandler(OnViewClickListener handler) {
        this.listener = handler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 11 :
                // The cast accepts only an Integer. A null value throws NullPointerException when
                // it is unboxed.
                setPosition((java.lang.Integer) variable);
                return true;
            case 2 :
                setHandler((OnViewClickListener) variable);
                return true;
        }
        // Unknown variable ids return false and change nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields: the variables are plain values, set through their setters
        return false;
    }
}
