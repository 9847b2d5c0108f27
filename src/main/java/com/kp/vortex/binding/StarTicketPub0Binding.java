/*
 * Binds the star_ticket_pub0_0 layout to three plain variables: a listener, an info object and a
 * position. A word of dirty bits tracks which of them changed. Each setter stores its value,
 * raises its own bit and asks for a rebind. executeBindings() later takes and clears the bits
 * under the lock and updates only the views whose masks match. The PIC, INFO and UGC flags of info
 * each control the visibility of one text view. The listener and position are passed on to the
 * included waiting view, whose own pending work runs at the end of each pass.
 */
package com.kp.vortex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.listener.OnViewClickListener;

/**
 * Binds the star_ticket_pub0_0 layout: five clickable views report to one OnViewClickListener
 * through _internalCallbackOnClick(int, View), and an included waiting_view gets the listener and the position.
 */
public class StarTicketPub0Binding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * Room for 11 bound views. Slot 0, the root, holds the included waiting_view layout, whose
     * binding lands at index 9 of the mapped array.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        new android.databinding.ViewDataBinding.IncludedLayouts(11);
    /**
     * Views found by id rather than by binding tag; R.id.textView becomes index 10 and is read
     * back below as textTitle.
     */
    private static final SparseIntArray sViewsWithIds =
        new SparseIntArray();
    static {
        sIncludes.setIncludes(0, new String[] {"waiting_view"}, new int[] {9}, new int[] {R.layout.waiting_view});
        sViewsWithIds.put(R.id.textView, 10);
    }
    public final android.widget.Button actionButton;
    public final android.widget.LinearLayout layoutCenter;
    public final android.widget.LinearLayout layoutLeft;
    public final android.widget.LinearLayout layoutRight;
    public final android.widget.RelativeLayout rootLayout;
    public final com.kp.vortex.binding.WaitingViewBinding includedWaitingView;
    public final android.widget.TextView textTitle;
    // variables
    private OnViewClickListener listener;
    private com.kp.vortex.bean.StarTicketIsOkBean.StarTicketIsOkInfo info;
    private int position;
    // listeners
    private final View.OnClickListener onRightClick;
    private final View.OnClickListener onLeftClick;
    private final View.OnClickListener onCenterClick;
    private final View.OnClickListener onDetailClick;
    private final View.OnClickListener onActionClick;
    private final android.widget.TextView textLeft;
    private final android.widget.TextView textCenter;
    private final android.widget.TextView textRight;
    public final android.widget.TextView textDetail;

    public StarTicketPub0Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The casts below depend on this index layout: each one must match the view type at its
        // index, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionButton = (android.widget.Button) bindings[7];
        // Tags are cleared only on the views this binding writes to; textTitle, found by id, keeps
        // its tag.
        this.actionButton.setTag(null);
        this.layoutCenter = (android.widget.LinearLayout) bindings[1];
        this.layoutCenter.setTag(null);
        this.layoutLeft = (android.widget.LinearLayout) bindings[3];
        this.layoutLeft.setTag(null);
        this.layoutRight = (android.widget.LinearLayout) bindings[5];
        this.layoutRight.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textCenter = (android.widget.TextView) bindings[4];
        this.textCenter.setTag(null);
        this.textLeft = (android.widget.TextView) bindings[2];
        this.textLeft.setTag(null);
        this.textRight = (android.widget.TextView) bindings[6];
        this.textRight.setTag(null);
        this.textDetail = (android.widget.TextView) bindings[8];
        this.textDetail.setTag(null);
        this.includedWaitingView = (com.kp.vortex.binding.WaitingViewBinding) bindings[9];
        // Marks the included binding as contained in this one; it is then updated from
        // executeBindings() through executeBindingsOn().
        setContainedBinding(this.includedWaitingView);
        this.textTitle = (android.widget.TextView) bindings[10];
        setRootTag(root);
        // listeners
        // These ids (1 to 5) are the case labels in _internalCallbackOnClick(int, View); renumber one side without the
        // other and that click is dropped.
        this.onRightClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.onLeftClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onCenterClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.onDetailClick = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.onActionClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Sets the full-rebind bit, so the first pass binds every view, including the click
        // listeners created just above.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are read under the lock. The included binding is asked separately because
            // its changes never touch this word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedWaitingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the all-ones starting flags with only 0x10, the full-rebind bit that every mask in
     * executeBindings() includes, then does the same for the included binding.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x10L;
        }
        includedWaitingView.invalidateAll();
        requestRebind();
    }
    public static StarTicketPub0Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's, a null tag included, and shows the
        // actual tag in the message.
        if (!"layout/star_ticket_pub0_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StarTicketPub0Binding(bindingComponent, view);
    }

    /**
     * Every setter follows the same order: store the value, raise its own bit under the lock,
     * notify with the id that setVariable() also uses, then ask for a rebind. Views change only at
     * the next executeBindings() pass. Position uses bit 0x2 and feeds the waiting view's state.
     */
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public com.kp.vortex.bean.StarTicketIsOkBean.StarTicketIsOkInfo getInfo() {
        return info;
    }
    /**
     * Bit 0x4 resends the listener to the waiting view. The five click callbacks read this field
     * when the click happens, so they see a new listener even before the rebind runs.
     */
    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x8 recomputes the three visibilities from info; null is accepted and shows all three
     * views.
     */
    public void setInfo(com.kp.vortex.bean.StarTicketIsOkBean.StarTicketIsOkInfo info) {
        this.info = info;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means that a setter running during this pass
            // raises its bit again and gets a later pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int position = this.position;
        OnViewClickListener listener = this.listener;
        int infoINFOVisibility = 0;
        int infoPICVisibility = 0;
        int infoINFO = 0;
        int infoUGCVisibility = 0;
        com.kp.vortex.bean.StarTicketIsOkBean.StarTicketIsOkInfo info = this.info;

        // Mask 0x18 is info changed (0x8) or a full rebind (0x10).
        if ((dirtyFlags & 0x18L) != 0) {
                int infoUGC;
                int infoPIC;
                // With info null, PIC and UGC are set to 0 and INFO keeps its initial 0, so every
                // view below comes out VISIBLE.
                if (info != null) {
                    // read info.PIC
                    infoPIC = info.getPIC();
                    // read info.UGC
                    infoUGC = info.getUGC();
                    // read info.INFO
                    infoINFO = info.getINFO();
                } else {
                    infoUGC = 0;
                    infoPIC = 0;
                }

                // read info.PIC == 1
                boolean infoPICIsOne = (infoPIC) == (1);
                // read info.UGC == 1
                boolean infoUGCIsOne = (infoUGC) == (1);
                // read info.INFO == 1
                boolean infoINFOIsOne = (infoINFO) == (1);
            if((dirtyFlags & 0x18L) != 0) {
                if(infoPICIsOne) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(infoUGCIsOne) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(infoINFOIsOne) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read info.PIC == 1 ? View.GONE : View.VISIBLE
            infoPICVisibility = ((infoPICIsOne) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read info.INFO == 1 ? View.GONE : View.VISIBLE
            infoINFOVisibility = ((infoINFOIsOne) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read info.UGC == 1 ? View.GONE : View.VISIBLE
            infoUGCVisibility = ((infoUGCIsOne) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Listeners are attached only on a full rebind, since 0x10 comes only from invalidateAll().
        if ((dirtyFlags & 0x10L) != 0) {
            this.actionButton.setOnClickListener(onActionClick);
            this.layoutCenter.setOnClickListener(onCenterClick);
            this.layoutLeft.setOnClickListener(onLeftClick);
            this.layoutRight.setOnClickListener(onRightClick);
            this.textDetail.setOnClickListener(onDetailClick);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // PIC drives textLeft, INFO drives textCenter and UGC drives textRight. Only a value
            // of exactly 1 hides its view, so PIC 1 gives GONE while PIC 0, 2 or -1 leaves
            // textLeft VISIBLE.
            this.textLeft.setVisibility(infoPICVisibility);
            this.textCenter.setVisibility(infoINFOVisibility);
            this.textRight.setVisibility(infoUGCVisibility);
        }
        // A listener change (0x4) or a full rebind hands the same listener, null included, to the
        // waiting view.
        if ((dirtyFlags & 0x14L) != 0) {
            this.includedWaitingView.setClickHandler(listener);
        }
        // A position change (0x2) or a full rebind passes the position unchanged to the waiting
        // view as its state.
        if ((dirtyFlags & 0x12L) != 0) {
            this.includedWaitingView.setState(position);
        }
        // Runs the included binding's pending work after this pass has given it new values, so the
        // listener and state set just above are bound in the same pass.
        executeBindingsOn(this.includedWaitingView);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The id alone picks the view to report. childView is ignored, and the stored field for that
     * view is passed instead. A null listener, or an id outside 1 to 5, does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int v, View childView) {
        // localize variables for thread safety
        OnViewClickListener listener = this.listener;
        boolean listenerJavaLangObjectNull = false;

        switch(v) {
            case 5: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(textDetail);
                }
                break;
            }
            case 3: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(layoutRight);
                }
                break;
            }
            case 4: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(actionButton);
                }
                break;
            }
            case 1: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(layoutCenter);
                }
                break;
            }
            case 2: {
                listenerJavaLangObjectNull = (listener) != (null);

                if (listenerJavaLangObjectNull) {
                    listener.onClick(layoutLeft);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 18, 2 and 14 are the ones the setters notify with. A null position fails on unboxing
        // with NullPointerException, and a value of the wrong type fails with ClassCastException.
        // Any other id returns false, telling the caller this layout has no such variable.
        switch(variableId) {
            case 18 :
                setPosition((java.lang.Integer) variable);
                return true;
            case 2 :
                setListener((OnViewClickListener) variable);
                return true;
            case 14 :
                setInfo((com.kp.vortex.bean.StarTicketIsOkBean.StarTicketIsOkInfo) variable);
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
