/*
 * Binds a ticket layout that shows a price, a day count and a quantity, and forwards clicks on the
 * left and right texts and the minus and plus buttons to one OnViewClickListener. Each setter
 * stores its value, marks a dirty bit and requests a rebind. executeBindings later takes and
 * clears the bits under the object's lock and rewrites only the views whose inputs changed,
 * putting defaults in place of null values. Click callbacks read the current handler at click
 * time, so changing the handler needs no rebind.
 */
package com.kp.vortex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.listener.OnViewClickListener;

public class StarTicketPub4Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression, keyed by id with their slot in the
     * bindings array; slots 0 to 5 are found by binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.rlSetTime, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(R.id.iv_value, 9);
    }

    /**
     * Dirty bits: 0x1 price, 0x2 click handler, 0x4 quantity, 0x8 days, 0x10 full invalidation.
     * The constructor replaces the starting -1 with 0x10 through invalidateAll.
     */
    private long dirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final Button btnMinus;
    public final Button btnPlus;
    public final ImageView ivValue;
    /**
     * Private, unlike the other views, so outside code can change the price text only through
     * setPrice.
     */
    private final TextView tvPrice;
    public final RelativeLayout rlSetTime;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvLeft;
    public final TextView tvRight;
    private final View.OnClickListener onRightClick;
    private final View.OnClickListener onLeftClick;
    private final View.OnClickListener onPlusClick;
    private final View.OnClickListener onMinusClick;
    /**
     * Read fresh on every click, so it may be null or replaced at any time without a rebind.
     */
    private OnViewClickListener clickHandler;

    public StarTicketPub4Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots, one per mapped view; the views listed in sViewsWithIds land in slots 6 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnMinus = (Button) bindings[4];
        this.btnMinus.setTag(null);
        this.btnPlus = (Button) bindings[5];
        this.btnPlus.setTag(null);
        this.ivValue = (ImageView) bindings[9];
        this.tvPrice = (TextView) bindings[3];
        this.tvPrice.setTag(null);
        this.rlSetTime = (RelativeLayout) bindings[7];
        this.tvTitle = (TextView) bindings[6];
        this.tvSubtitle = (TextView) bindings[8];
        this.tvLeft = (TextView) bindings[1];
        this.tvLeft.setTag(null);
        this.tvRight = (TextView) bindings[2];
        this.tvRight.setTag(null);
        setRootTag(root);
        // listeners
        onRightClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Callback ids: 1 left text, 2 right text, 3 minus button, 4 plus button;
        // _internalCallbackOnClick switches on the same numbers.
        onLeftClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        onPlusClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        onMinusClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty, so the first pass sets all three texts and attaches the four
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the bits, and again after any
            // setter.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    public static StarTicketPub4Binding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout string is rejected before a single field is
        // cast.
        if (!"layout/star_ticket_pub4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarTicketPub4Binding(bindingComponent, view);
    }


    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending bits; that loses nothing because 0x10
            // is part of every mask checked in executeBindings.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // Ids come from the callbacks built in the constructor; an unknown id does nothing, and
        // the bound field is passed to the handler in place of the view argument.
        switch (id) {
            case 1: {
                // localize variables for thread safety
                OnViewClickListener clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler.onClick(tvLeft)
                View clickHandlerTvLeft = tvLeft;

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(clickHandlerTvLeft);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                OnViewClickListener clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler.onClick(tvRight)
                View clickHandlerTvRight = tvRight;

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(clickHandlerTvRight);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                OnViewClickListener clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler.onClick(btnMinus)
                View clickHandlerBtnMinus = btnMinus;

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(clickHandlerBtnMinus);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                OnViewClickListener clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler.onClick(btnPlus)
                View clickHandlerBtnPlus = btnPlus;

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(clickHandlerBtnPlus);
                }
                break;
            }
        }
    }

    /**
     * Sets bit 0x1 and reports variable id 16, the same id setVariable maps to this method.
     */
    public void setPrice(String Price) {
        this.price = Price;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x2 matches no mask in executeBindings: the click callbacks read the field themselves,
     * so a new handler needs no view update.
     */
    public void setClickHandler(OnViewClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean priceJavaLangObjectNull = false;
        java.lang.String price = this.price;
        com.kp.vortex.listener.OnViewClickListener clickHandler = this.clickHandler;
        java.lang.String priceTvPriceJavaLangStringPrice = null;
        boolean dayJavaLangObjectNull = false;
        java.lang.String quantity = this.quantity;
        java.lang.String quantityTvRightJavaLangStringQuantity = null;
        boolean quantityJavaLangObjectNull = false;
        java.lang.String dayTvLeftJavaLangStringDay = null;
        java.lang.String day = this.days;

        // 0x11 means price changed or everything is dirty. Example: setPrice(null) sets 0x1, so
        // tvPrice shows "0.1" while tvLeft and tvRight keep their text.
        if ((dirtyFlags & 0x11L) != 0) {
            // read price == null
            priceJavaLangObjectNull = (price) == (null);
            // The bits from 0x20 up only record which side of each null test ran; they go into the
            // local copy and no later step reads them.
            if ((dirtyFlags & 0x11L) != 0) {
                if (priceJavaLangObjectNull) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

            // read price == null ? "0.1" : price
            priceTvPriceJavaLangStringPrice = ((priceJavaLangObjectNull) ? ("0.1") : (price));
        }
        // 0x14 covers a quantity change or full invalidation; a null quantity shows as "0" on
        // tvRight.
        if ((dirtyFlags & 0x14L) != 0) {
            // read quantity == null
            quantityJavaLangObjectNull = (quantity) == (null);
            if ((dirtyFlags & 0x14L) != 0) {
                if (quantityJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read quantity == null ? "0" : quantity
            quantityTvRightJavaLangStringQuantity = ((quantityJavaLangObjectNull) ? ("0") : (quantity));
        }
        // 0x18 covers a days change or full invalidation; a null value shows as "7" on tvLeft.
        if ((dirtyFlags & 0x18L) != 0) {
            dayJavaLangObjectNull = (day) == (null);
            if ((dirtyFlags & 0x18L) != 0) {
                if (dayJavaLangObjectNull) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }

            dayTvLeftJavaLangStringDay = ((dayJavaLangObjectNull) ? ("7") : (day));
        }
        // Listeners are attached only on a full invalidation, since the callback objects are final
        // and never need replacing.
        if ((dirtyFlags & 0x10L) != 0) {
            this.btnMinus.setOnClickListener(onMinusClick);
            this.btnPlus.setOnClickListener(onPlusClick);
            this.tvLeft.setOnClickListener(onLeftClick);
            this.tvRight.setOnClickListener(onRightClick);
        }
        // Each text is written only under its own mask, so a change to one variable leaves the
        // other two views untouched.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.tvPrice, priceTvPriceJavaLangStringPrice);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.tvLeft, dayTvLeftJavaLangStringDay);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.tvRight, quantityTvRightJavaLangStringQuantity);
        }
    }


    public void setQuantity(String Quantity) {
        this.quantity = Quantity;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setDays(String Days) {
        this.days = Days;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    private String price;
    private String quantity;
    private String days;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps binding variable ids to setters and returns false for any other id, telling the
        // caller this layout has no such variable.
        switch(variableId) {
            case 16 :
                setPrice((String) variable);
                return true;
            case 2 :
                setClickHandler((OnViewClickListener) variable);
                return true;
            case 6 :
                setQuantity((String) variable);
                return true;
            case 3 :
                setDays((String) variable);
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
