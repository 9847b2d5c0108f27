/*
 * Binds a waiting overlay whose integer state decides which of a progress bar, a cancel text and a
 * retry text are visible, and forwards clicks on cancel and retry to one OnViewClickListener.
 * Setters store a value, set a dirty bit and request a rebind. executeBindings takes and clears
 * the bits under the object's lock and applies visibility when the state changed or everything was
 * invalidated. State 0 shows progress and cancel, 1 shows retry, any other value below 3 shows
 * only the empty root, and 3 or more hides the root.
 */
package com.kp.vortex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.listener.OnViewClickListener;

public class WaitingViewBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener 
{

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every view used here is found through its binding tag; no id-only views are
     * mapped.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Dirty bits: 0x1 state, 0x2 click handler, 0x4 full invalidation; invalidateAll in the
     * constructor replaces the starting -1.
     */
    private long dirtyFlags = -1;
    public final ProgressBar progressBar;
    public final TextView tvCancel;
    public final TextView tvRetry;
    public final LinearLayout rootLayout;
    private final View.OnClickListener onRetryClick;
    private final View.OnClickListener onCancelClick;

    /**
     * Starts at 0, so until setState is called the first pass shows the progress bar and cancel
     * text.
     */
    private int state;
    private OnViewClickListener clickHandler;
    public WaitingViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 root, 1 progress bar, 2 cancel text, 3 retry text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.tvCancel = (TextView) bindings[2];
        this.tvCancel.setTag(null);
        this.tvRetry = (TextView) bindings[3];
        this.tvRetry.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        onRetryClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Callback id 1 is cancel and 2 is retry, matching the cases in _internalCallbackOnClick.
        onCancelClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets bit 0x1 and reports variable id 18, the id setVariable routes here.
     */
    public void setState(int State) {
        this.state = State;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Throws unless the view carries the waiting_view root tag, so the casts in the constructor
     * only ever see that layout.
     */
    public static WaitingViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/waiting_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaitingViewBinding(bindingComponent, view);
    }


    public void invalidateAll() {
        synchronized (this) {
                // 0x4 falls inside both masks in executeBindings, so it reapplies visibility and
                // reattaches both listeners.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // A click before a handler is set, or with an unknown id, does nothing.
        switch (id) {
            case 1: {
                // localize variables for thread safety
                OnViewClickListener clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler.onClick(tvCancel)
                View clickHandlerTvCancel = tvCancel;

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(clickHandlerTvCancel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                OnViewClickListener clickHandler = this.clickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler.onClick(tvRetry)
                View clickHandlerTvRetry = tvRetry;

                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(clickHandlerTvRetry);
                }
                break;
            }
        }
    }

    /**
     * No mask in executeBindings includes 0x2; the click callbacks read this field on each click.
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
        // Shared by the progress bar and cancel text, which are therefore always shown or hidden
        // together.
        int progressVisibility = View.VISIBLE;
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setState during the pass marks bits for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int state = this.state;
        com.kp.vortex.listener.OnViewClickListener clickHandler = this.clickHandler;
        int retryVisibility;
        int rootVisibility;

        if ((dirtyFlags & 0x5L) != 0) {
            // Worked example: state 1 gives retry visible, progress and cancel gone, root visible;
            // state 3 hides the root, which hides its children whatever their own visibility.
            boolean stateIsOne = (state) == (1);
            boolean stateBelowThree = (state) < (3);
            boolean stateIsZero = (state) == (0);
            // Bits 0x8 to 0x100 only note which branch each test took, on the local copy; nothing
            // after reads them.
            if ((dirtyFlags & 0x5L) != 0) {
                if (stateIsOne) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (stateBelowThree) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (stateIsZero) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read (state) == (1) ? View.VISIBLE : View.GONE
            retryVisibility = ((stateIsOne) ? (View.VISIBLE) : (View.GONE));

            // read (state) < (3) ? View.VISIBLE : View.GONE
            rootVisibility = ((stateBelowThree) ? (View.VISIBLE) : (View.GONE));

            // read (state) == (0) ? View.VISIBLE : View.GONE
            if (!stateIsZero) {
                // Any state other than 0, including negatives, hides the progress bar and cancel
                // text.
                progressVisibility = View.GONE;
            }
        } else {
            // These zeros only satisfy definite assignment; the visibility block below is skipped
            // whenever this branch runs.
            retryVisibility = 0;
            rootVisibility = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.tvCancel.setVisibility(progressVisibility);
            this.tvRetry.setVisibility(retryVisibility);
            this.rootLayout.setVisibility(rootVisibility);
        }
        // Listeners are attached only on full invalidation; the callback objects are final, so
        // they never need replacing.
        if ((dirtyFlags & 0x4L) != 0) {
            this.tvCancel.setOnClickListener(onCancelClick);
            this.tvRetry.setOnClickListener(onRetryClick);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 18 expects an Integer, which setState receives unboxed; id 2 expects the handler, and
        // other ids return false.
        switch(variableId) {
            case 18 :
                setState((java.lang.Integer) variable);
                return true;
            case 2 :
                setClickHandler((OnViewClickListener) variable);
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
