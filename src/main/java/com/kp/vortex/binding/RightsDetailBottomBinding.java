/*
 * Fills nine text views from one RightsInfo: eight string getters plus the integer volume.
 * setRightsInfo sets flag 0x1 and invalidateAll sets 0x2, each followed by a rebind request.
 * executeBindings then swaps the flags out under the lock and rewrites every text whenever either
 * flag is set. A missing string shows as a double dash, except the total amount, which becomes
 * empty text. Only the high and open price views are public; the others are reached through this
 * binding alone.
 */
package com.kp.vortex.binding;

public class RightsDetailBottomBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, because every bound view, the root included, is found by its binding tag and none only
     * by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;


    private com.kp.vortex.bean.RightsInfo rightsInfo;
    /**
     * Bit 0x1 means rightsInfo changed and 0x2 means rebind all; bits from 0x4 up are set only on
     * the local copy in executeBindings. The value -1 keeps everything pending until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView volumeText;
    private final android.widget.TextView preCloseText;
    private final android.widget.TextView lowPriceText;
    private final android.widget.TextView amountText;
    private final android.widget.TextView fxPriceText;
    private final android.widget.TextView ttlAmountText;
    private final android.widget.TextView rateText;
    public final android.widget.TextView highPriceText;
    public final android.widget.TextView openPriceText;
    
    /**
     * Single-root layout: the count 10 covers the root in slot 0 and the nine texts in slots 1 to
     * 9.
     */
    public RightsDetailBottomBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.volumeText = (android.widget.TextView) bindings[3];
        this.volumeText.setTag(null);
        this.preCloseText = (android.widget.TextView) bindings[4];
        this.preCloseText.setTag(null);
        this.lowPriceText = (android.widget.TextView) bindings[5];
        this.lowPriceText.setTag(null);
        this.amountText = (android.widget.TextView) bindings[6];
        this.amountText.setTag(null);
        this.fxPriceText = (android.widget.TextView) bindings[7];
        this.fxPriceText.setTag(null);
        this.ttlAmountText = (android.widget.TextView) bindings[8];
        this.ttlAmountText.setTag(null);
        this.rateText = (android.widget.TextView) bindings[9];
        this.rateText.setTag(null);
        this.highPriceText = (android.widget.TextView) bindings[2];
        this.highPriceText.setTag(null);
        this.openPriceText = (android.widget.TextView) bindings[1];
        this.openPriceText.setTag(null);
        setRootTag(root);
        // Starts with flag 0x2, so the first pass shows the text for a null RightsInfo before any
        // value is set.
        invalidateAll();
    }

    /**
     * Accepts only a view whose tag is exactly the string layout/rights_detail_bottom_0. A view
     * with no tag also fails the equals test, and the exception message then shows null.
     */
    public static RightsDetailBottomBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/rights_detail_bottom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RightsDetailBottomBinding(bindingComponent, view);
    }
    /**
     * Stores the given reference and sets flag 0x1. Id 10 matches the case in setVariable, and
     * requestRebind only schedules executeBindings rather than running it here.
     */
    public void setRightsInfo(com.kp.vortex.bean.RightsInfo rightsInfo) {
        this.rightsInfo = rightsInfo;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Snapshot-and-clear uses the same lock as the setters, so a change made during this pass
        // is kept for the next one.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These locals start as null or false; any getter left unread because rightsInfo is null
        // keeps its string null, which later selects the dash.
        boolean ttlAmountStrNull = false;
        boolean preCloseStrNull = false;
        boolean volumeStrNull = false;
        java.lang.String fxPriceStr = null;
        java.lang.String preCloseStr = null;
        com.kp.vortex.bean.RightsInfo rightsInfo = this.rightsInfo;
        java.lang.String openPriceStr = null;
        java.lang.String lowPriceStr = null;
        java.lang.String volumeStr = null;
        java.lang.String rateStr = null;
        java.lang.String ttlAmountStr = null;
        java.lang.String hightPriceStr = null;
        java.lang.String amountStr;
        boolean amountStrNull;
        boolean rateStrNull;
        boolean openPriceStrNull;
        boolean hightPriceStrNull;
        boolean fxPriceStrNull;
        boolean lowPriceStrNull;

        // Flag 0x1 or 0x2 triggers a full read of every getter; with neither set, no text is
        // touched in this pass.
        if ((dirtyFlags & 0x3L) != 0) {
            int volume;
            if (rightsInfo != null) {
                fxPriceStr = rightsInfo.getFxPriceStr();
                preCloseStr = rightsInfo.getPreCloseStr();
                openPriceStr = rightsInfo.getOpenPriceStr();
                lowPriceStr = rightsInfo.getLowPriceStr();
                volume = rightsInfo.getVolume();
                amountStr = rightsInfo.getAmountStr();
                rateStr = rightsInfo.getRateStr();
                ttlAmountStr = rightsInfo.getTtlAmountStr();
                hightPriceStr = rightsInfo.getHightPriceStr();
            } else {
                ttlAmountStr = null;
                amountStr = null;
                volume = 0;
            }
            fxPriceStrNull = fxPriceStr == null;
            preCloseStrNull = preCloseStr == null;
            openPriceStrNull = openPriceStr == null;
            lowPriceStrNull = lowPriceStr == null;
            // The volume is printed as a plain integer, for example 1500 becomes 1500, and 0 when
            // there is no RightsInfo.
            volumeStr = java.lang.String.valueOf(volume);
            amountStrNull = amountStr == null;
            rateStrNull = rateStr == null;
            ttlAmountStrNull = ttlAmountStr == null;
            hightPriceStrNull = hightPriceStr == null;
            // Each pair of branch bits records, for one string, whether its fallback is taken;
            // they go only into the local copy and never reach the field.
            if ((dirtyFlags & 0x3L) != 0) {
                if (fxPriceStrNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (preCloseStrNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (openPriceStrNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (lowPriceStrNull) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (amountStrNull) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (rateStrNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (ttlAmountStrNull) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hightPriceStrNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            volumeStrNull = volumeStr == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (volumeStrNull) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            amountStr = null;
            openPriceStr = null;
            hightPriceStrNull = false;
            preCloseStr = null;
            amountStrNull = false;
            rateStrNull = false;
            openPriceStrNull = false;
            lowPriceStr = null;
            lowPriceStrNull = false;
            fxPriceStr = null;
            fxPriceStrNull = false;
        }
        java.lang.String hightPriceDisplay;
        java.lang.String fxPriceDisplay;
        java.lang.String rateDisplay;
        java.lang.String volumeDisplay;
        java.lang.String preCloseDisplay;
        java.lang.String openPriceDisplay;
        java.lang.String lowPriceDisplay;
        java.lang.String amountDisplay;
        if ((dirtyFlags & 0x3L) != 0) {
            // missing values show a double dash, a missing total amount shows empty text
            hightPriceDisplay = hightPriceStrNull ? "——" : hightPriceStr;
            fxPriceDisplay = fxPriceStrNull ? "——" : fxPriceStr;
            rateDisplay = rateStrNull ? "——" : rateStr;
            volumeDisplay = volumeStrNull ? "——" : volumeStr;
            preCloseDisplay = preCloseStrNull ? "——" : preCloseStr;
            openPriceDisplay = openPriceStrNull ? "——" : openPriceStr;
            lowPriceDisplay = lowPriceStrNull ? "——" : lowPriceStr;
            amountDisplay = amountStrNull ? "——" : amountStr;
            if (ttlAmountStrNull) {
                ttlAmountStr = "";
            }
        } else {
            // With no dirty flag all display values are null, but the write block below is skipped
            // too, so the views keep their last text.
            ttlAmountStr = null;
            amountDisplay = null;
            lowPriceDisplay = null;
            openPriceDisplay = null;
            preCloseDisplay = null;
            volumeDisplay = null;
            rateDisplay = null;
            fxPriceDisplay = null;
            hightPriceDisplay = null;
        }
        // All nine texts are rewritten together whenever either flag is set, even if only one
        // getter's result differs from the last pass.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.volumeText, volumeDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.preCloseText, preCloseDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lowPriceText, lowPriceDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, amountDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fxPriceText, fxPriceDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ttlAmountText, ttlAmountStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rateText, rateDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.highPriceText, hightPriceDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.openPriceText, openPriceDisplay);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any flag bit remains, whether from a setter or the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, replacing any earlier bits rather than adding to them; 0x2 alone is
                // enough for a full rebind.
                dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10 is handled and other ids return false. A value that is not a RightsInfo fails
        // the cast with ClassCastException.
        switch(variableId) {
            case 10 :
                setRightsInfo((com.kp.vortex.bean.RightsInfo) variable);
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
