/*
 * Binds the star_ticket_pub1_0 layout to a price string and a click listener. setPrice() raises a
 * dirty bit and asks for a rebind. executeBindings() then formats the price and shows either the
 * price text or the label in its place, depending on whether price is null. It also attaches three
 * click callbacks on a full rebind. Clicks on the item layout and the two buttons reach the
 * listener through one callback keyed by id.
 */
package com.kp.vortex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.listener.OnViewClickListener;

public class StarTicketPub1Binding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * This layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Views found by id, not by tag: index 6 is textHint, 7 is imageValue and 8 is textAsset.
     * These three keep their tags, since nothing here writes to them.
     */
    private static final SparseIntArray sViewsWithIds =
        new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.iv_value, 7);
        sViewsWithIds.put(R.id.txtAsset, 8);
    }
    public final android.widget.Button buttonLeft;
    public final android.widget.Button buttonRight;
    public final android.widget.ImageView imageValue;
    public final android.widget.RelativeLayout layoutItem;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView textAsset;
    public final android.widget.TextView textHint;
    // variables
    private OnViewClickListener listener;
    private java.lang.String price;
    // listeners
    private final View.OnClickListener onItemClick;
    private final View.OnClickListener onLeftClick;
    private final View.OnClickListener onRightClick;
    private final android.widget.TextView textLabel;
    public final android.widget.TextView textPrice;

    public StarTicketPub1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots. Each cast below must match the view at its index, or construction throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonLeft = (android.widget.Button) bindings[4];
        this.buttonLeft.setTag(null);
        this.buttonRight = (android.widget.Button) bindings[5];
        this.buttonRight.setTag(null);
        this.imageValue = (android.widget.ImageView) bindings[7];
        this.layoutItem = (android.widget.RelativeLayout) bindings[1];
        this.layoutItem.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textLabel = (android.widget.TextView) bindings[2];
        this.textLabel.setTag(null);
        this.textPrice = (android.widget.TextView) bindings[3];
        this.textPrice.setTag(null);
        this.textAsset = (android.widget.TextView) bindings[8];
        this.textHint = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // listeners
        // Ids 1 to 3 must match the cases in _internalCallbackOnClick(int, View).
        this.onItemClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.onLeftClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onRightClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Queues the first pass with only the full-rebind bit set, which binds the price views and
        // attaches the three listeners created above.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this word counts as pending, since the layout holds no included binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only 0x8 is left set; it is the full-rebind bit in both masks of executeBindings().
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public static StarTicketPub1Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/star_ticket_pub1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarTicketPub1Binding(bindingComponent, view);
    }

    /**
     * Bit 0x4 marks the price; the views change at the next executeBindings() pass, not here.
     */
    public void setPrice(java.lang.String price) {
        this.price = price;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask of executeBindings(); clicks read the listener field when they happen.
     */
    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int textLabelVisibility = 0;
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a setter that races this pass raises its
        // bit again for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String priceText = null;
        OnViewClickListener listener = this.listener;
        java.lang.String price = this.price;
        int textPriceVisibility;

        // Mask 0xc is price changed (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            // read price == null
            boolean priceIsNull = (price) == (null);
            // The text is built for a null price too, but in that case textPrice is set GONE
            // below.
            priceText = textPrice.getResources().getString(R.string.product_price, price);

            if((dirtyFlags & 0xcL) != 0) {
                if(priceIsNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // read price == null ? View.GONE : View.VISIBLE
            textPriceVisibility = ((priceIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read price == null ? View.VISIBLE : View.GONE
            if (!priceIsNull) {
                // textLabelVisibility starts at 0, which is View.VISIBLE, and is set to GONE only
                // when a price exists. So price null shows textLabel and hides textPrice, while
                // price "" or "9.9" does the opposite.
                textLabelVisibility = android.view.View.GONE;
            }
        } else {
            // Gives the local a definite value. When neither bit is set, no view is written and
            // this value is never applied.
            textPriceVisibility = 0;
        }
        // Listeners are attached only when bit 0x8 is set, which only invalidateAll() raises.
        if ((dirtyFlags & 0x8L) != 0) {
            this.buttonLeft.setOnClickListener(onLeftClick);
            this.buttonRight.setOnClickListener(onRightClick);
            this.layoutItem.setOnClickListener(onItemClick);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Both visibilities come from the same null check, so exactly one of textLabel and
            // textPrice is VISIBLE after each pass.
            this.textLabel.setVisibility(textLabelVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textPrice, priceText);
            this.textPrice.setVisibility(textPriceVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * childView is ignored; id 1 reports the item layout, 2 the left button and 3 the right
     * button. A null listener drops the click.
     */
    @Override
    public final void _internalCallbackOnClick(int v, View childView) {
        // localize variables for thread safety
        OnViewClickListener listener = this.listener;
        boolean listenerJavaLangObjectNull = false;

        switch(v) {
            case 2: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(buttonLeft);
                }
                break;
            }
            case 3: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(buttonRight);
                }
                break;
            }
            case 1: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(layoutItem);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 17 and 2 match the notifications the setters send; any other id returns false.
        switch(variableId) {
            case 17 :
                setPrice((java.lang.String) variable);
                return true;
            case 2 :
                setListener((OnViewClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields: the variables are plain values, set through their setters
        return false;
    }
}
