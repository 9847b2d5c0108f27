/*
 * Binds the star_ticket_pub3_0 layout to a count, a price string and a listener. executeBindings()
 * writes the count into an editable field, leaving it empty for 0. It writes the price into a text
 * view, with a fixed fallback when price is null. The two buttons report increase and decrease
 * clicks through one callback keyed by id. The count changes only when setCount() is called.
 */
package com.kp.vortex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.listener.OnViewClickListener;

public class StarTicketPub3Binding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * This layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Only textLabel, at index 5, is found by id; it keeps its tag and is never written here.
     */
    private static final SparseIntArray sViewsWithIds =
        new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textView2, 5);
    }
    public final android.widget.Button buttonDecrease;
    public final android.widget.Button buttonIncrease;
    public final android.widget.RelativeLayout rootLayout;
    // variables
    private int count;
    private java.lang.String price;
    private OnViewClickListener listener;
    // listeners
    private final View.OnClickListener onIncreaseClick;
    private final View.OnClickListener onDecreaseClick;
    public final android.widget.EditText editCount;
    private final android.widget.TextView textPrice;
    public final android.widget.TextView textLabel;

    public StarTicketPub3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root, 1 editCount, 2 textPrice, 3 and 4 the two buttons, and 5
        // textLabel.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.buttonDecrease = (android.widget.Button) bindings[3];
        this.buttonDecrease.setTag(null);
        this.buttonIncrease = (android.widget.Button) bindings[4];
        this.buttonIncrease.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editCount = (android.widget.EditText) bindings[1];
        this.editCount.setTag(null);
        this.textPrice = (android.widget.TextView) bindings[2];
        this.textPrice.setTag(null);
        this.textLabel = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // listeners
        // Id 2 is increase and 1 is decrease, matching the cases in _internalCallbackOnClick(int, View).
        this.onIncreaseClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onDecreaseClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The full-rebind bit 0x8 drives the first pass, so editCount starts empty (count 0) and
        // textPrice shows the fallback (price null).
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x8 is the full-rebind bit and is present in the count, price and listener masks alike.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public static StarTicketPub3Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/star_ticket_pub3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarTicketPub3Binding(bindingComponent, view);
    }

    /**
     * Bit 0x1 drives editCount only. Nothing in this class reads text typed into editCount back
     * into count.
     */
    public void setCount(int count) {
        this.count = count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives textPrice.
     */
    public void setPrice(java.lang.String price) {
        this.price = price;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in no mask of executeBindings(); clicks read the listener field directly.
     */
    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int count = this.count;
        java.lang.String price = this.price;
        java.lang.String priceText = null;
        OnViewClickListener listener = this.listener;
        boolean priceIsNull = false;
        boolean countInt0 = false;

        // Mask 0x9 is count changed or a full rebind.
        if ((dirtyFlags & 0x9L) != 0) {
            // read count == 0
            countInt0 = (count) == (0);
            if ((dirtyFlags & 0x9L) != 0) {
                if (countInt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // Mask 0xa is price changed or a full rebind.
        if ((dirtyFlags & 0xaL) != 0) {
            // read price == null
            priceIsNull = (price) == (null);
            if ((dirtyFlags & 0xaL) != 0) {
                if (priceIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // A null price shows the literal "0.1"; any non-null string, even "", is shown as given.
        if ((dirtyFlags & 0xaL) != 0) {
            // read price == null ? "0.1" : price
            priceText = ((priceIsNull) ? ("0.1") : (price));
        }
        // read count == 0 ? null : String.valueOf(count)
        java.lang.String countInt0String = ((dirtyFlags & 0x40L) != 0) ? java.lang.String.valueOf(count) : null;
        // Bit 0x40 is raised above only when count is not 0 in this pass. So count 3 gives "3", -2
        // gives "-2", and 0 gives null, which leaves editCount empty. With neither bit set,
        // editCount is not written.
        if ((dirtyFlags & 0x9L) != 0) {
            if (countInt0) {
                countInt0String = null;
            }
        } else {
            countInt0String = null;
        }
        // Click listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.buttonDecrease.setOnClickListener(onDecreaseClick);
            this.buttonIncrease.setOnClickListener(onIncreaseClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editCount, countInt0String);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textPrice, priceText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * childView is ignored; id 2 reports buttonIncrease and id 1 reports buttonDecrease, and a
     * null listener drops the click.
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
                    listener.onClick(buttonIncrease);
                }
                break;
            }
            case 1: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(buttonDecrease);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 9, 16 and 2 match the setters' notifications. A null count throws
        // NullPointerException on unboxing, and any other id returns false.
        switch(variableId) {
            case 9 :
                setCount((java.lang.Integer) variable);
                return true;
            case 16 :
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
