/*
 * Binds the star_ticket_pub2_0 layout to two value strings and two integer scales. Each is shown
 * as formatted text, and the scales are also shown as progress bars. Every setter raises its own
 * bit, so executeBindings() rebuilds only the outputs whose source changed. The full-rebind bit
 * 0x20 forces all four and attaches three click callbacks. Clicks on the item layout and the two
 * buttons reach a single listener, read at click time.
 */
package com.kp.vortex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.listener.OnViewClickListener;

public class StarTicketPub2Binding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * This layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Six views are found by id rather than by tag, at indices 10 to 15. They keep their tags and
     * are only exposed as fields, never written here.
     */
    private static final SparseIntArray sViewsWithIds =
        new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textView2, 10);
        sViewsWithIds.put(R.id.imgViewUserIcon, 11);
        sViewsWithIds.put(R.id.txtStarName, 12);
        sViewsWithIds.put(R.id.iv_value, 13);
        sViewsWithIds.put(R.id.txtValue, 14);
        sViewsWithIds.put(R.id.txtAsset, 15);
    }
    public final android.widget.Button buttonLeft;
    public final android.widget.Button buttonRight;
    public final android.widget.ImageView imageUser;
    public final android.widget.ImageView imageValue;
    public final android.widget.RelativeLayout layoutItem;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView textAsset;
    public final android.widget.TextView textHint;
    public final android.widget.TextView textStarName;
    public final android.widget.TextView textValue;
    // variables
    private int scale;
    private OnViewClickListener listener;
    private java.lang.String value;
    private java.lang.String assetValue;
    private int assetScale;
    // listeners
    private final View.OnClickListener onLeftClick;
    private final View.OnClickListener onRightClick;
    private final View.OnClickListener onItemClick;
    private final android.widget.TextView textUserValue;
    private final android.widget.ProgressBar progressScale;
    private final android.widget.TextView textScale;
    private final android.widget.TextView textAssetValue;
    private final android.widget.ProgressBar progressAsset;
    private final android.widget.TextView textAssetScale;

    public StarTicketPub2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sixteen slots. Indices 0 to 9 are the tagged views this binding writes, and each is
        // cleared of its tag below.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.buttonLeft = (android.widget.Button) bindings[8];
        this.buttonLeft.setTag(null);
        this.buttonRight = (android.widget.Button) bindings[9];
        this.buttonRight.setTag(null);
        this.imageUser = (android.widget.ImageView) bindings[11];
        this.imageValue = (android.widget.ImageView) bindings[13];
        this.layoutItem = (android.widget.RelativeLayout) bindings[7];
        this.layoutItem.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textUserValue = (android.widget.TextView) bindings[1];
        this.textUserValue.setTag(null);
        this.progressScale = (android.widget.ProgressBar) bindings[2];
        this.progressScale.setTag(null);
        this.textScale = (android.widget.TextView) bindings[3];
        this.textScale.setTag(null);
        this.textAssetValue = (android.widget.TextView) bindings[4];
        this.textAssetValue.setTag(null);
        this.progressAsset = (android.widget.ProgressBar) bindings[5];
        this.progressAsset.setTag(null);
        this.textAssetScale = (android.widget.TextView) bindings[6];
        this.textAssetScale.setTag(null);
        this.textAsset = (android.widget.TextView) bindings[15];
        this.textHint = (android.widget.TextView) bindings[10];
        this.textStarName = (android.widget.TextView) bindings[12];
        this.textValue = (android.widget.TextView) bindings[14];
        setRootTag(root);
        // listeners
        // Ids 1 to 3 must match the cases in _internalCallbackOnClick(int, View).
        this.onLeftClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onRightClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.onItemClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Queues a first pass with only the full-rebind bit set, so all four texts and both bars
        // are filled from the starting values: 0 for the scales and null for the strings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this word matters here, since there is no included binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x20 is the full-rebind bit and appears in every value mask of executeBindings(), so this
     * one bit refreshes every bound view and attaches the listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    public static StarTicketPub2Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/star_ticket_pub2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarTicketPub2Binding(bindingComponent, view);
    }

    /**
     * Each setter's bit maps to its own outputs. value (0x4) drives textUserValue, and scale (0x1)
     * drives textScale and progressScale. assetValue (0x8) drives textAssetValue, and assetScale
     * (0x10) drives textAssetScale and progressAsset.
     */
    public void setValue(java.lang.String value) {
        this.value = value;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask of executeBindings(); clicks read the listener field directly.
     */
    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setScale(int scale) {
        this.scale = scale;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setAssetScale(int assetScale) {
        this.assetScale = assetScale;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setAssetValue(java.lang.String assetValue) {
        this.assetValue = assetValue;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during this pass raises its
        // bit again for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int scale = this.scale;
        OnViewClickListener listener = this.listener;
        java.lang.String value = this.value;
        java.lang.String assetValue = this.assetValue;
        java.lang.String textUserValueText = null;
        java.lang.String textScaleText = null;
        int assetScale = this.assetScale;
        java.lang.String textAssetValueText = null;
        java.lang.String textAssetScaleText = null;

        // Each mask pairs one setter bit with 0x20; this one is scale or a full rebind. For
        // example, setScale(40) leaves only 0x1 set, so only textScale and progressScale change.
        if ((dirtyFlags & 0x21L) != 0) {
            // Both scales are formatted through product_scale and both strings through
            // product_value, so the user row and the asset row are built the same way.
            textScaleText = textScale.getResources().getString(R.string.product_scale, java.lang.Integer.valueOf(scale));
        }
        if ((dirtyFlags & 0x24L) != 0) {
            textUserValueText = textUserValue.getResources().getString(R.string.product_value, value);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            textAssetValueText = textAssetValue.getResources().getString(R.string.product_value, assetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            textAssetScaleText = textAssetScale.getResources().getString(R.string.product_scale, java.lang.Integer.valueOf(assetScale));
        }
        // Listeners are attached only when 0x20 is set, which only invalidateAll() raises.
        if ((dirtyFlags & 0x20L) != 0) {
            this.buttonLeft.setOnClickListener(onLeftClick);
            this.buttonRight.setOnClickListener(onRightClick);
            this.layoutItem.setOnClickListener(onItemClick);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textUserValue, textUserValueText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // ProgressBar keeps the progress inside its own range, so a scale past the bar's
            // maximum shows as a full bar while the text still shows the raw number.
            this.progressScale.setProgress(scale);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textScale, textScaleText);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAssetValue, textAssetValueText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.progressAsset.setProgress(assetScale);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAssetScale, textAssetScaleText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * childView is ignored. Ids 1, 2 and 3 report the item layout, the left button and the right
     * button, and a null listener drops the click.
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
        // The ids match the setters' notifications. Scale ids 4 and 12 unbox an Integer, so null
        // throws NullPointerException. Unknown ids return false.
        switch(variableId) {
            case 5 :
                setValue((java.lang.String) variable);
                return true;
            case 2 :
                setListener((OnViewClickListener) variable);
                return true;
            case 4 :
                setScale((java.lang.Integer) variable);
                return true;
            case 12 :
                setAssetScale((java.lang.Integer) variable);
                return true;
            case 13 :
                setAssetValue((java.lang.String) variable);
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
