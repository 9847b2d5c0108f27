/*
 * Binds one RightsInfo value into four text views and the row's background color. setRightsInfo
 * stores the value and sets flag 0x1, invalidateAll replaces all flags with 0x2, and either one
 * then asks for a rebind. executeBindings later takes and clears the flags under the object's
 * lock. If 0x1 or 0x2 is set, it reads the getters once and writes every view, showing dashes for
 * null strings and choosing the background from the increase. The lock guards only the flag word,
 * while the views are written by whichever pass runs executeBindings.
 */
package com.kp.vortex.binding;

import com.kp.vortex.R;

public class RightsChangeBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts; sViewsWithIds puts the view that has only an id into slot 5
     * of the array from mapBindings, while slots 1 to 4 are found by their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.right_layout, 5);
    }
    // variables
    private com.kp.vortex.bean.RightsInfo rightsInfo;
    /**
     * Bit field of pending work: 0x1 means rightsInfo changed and 0x2 means rebind everything.
     * Higher bits are set only on a local copy during executeBindings. It starts at -1, so every
     * bit counts as pending until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout rightLayout;
    public final android.widget.TextView curPriceText;
    public final android.widget.TextView increaseText;
    public final android.widget.TextView increaseRateText;
    public final android.widget.TextView timeText;
    
    /**
     * roots holds the layout's top-level views, and roots[0] becomes the binding's root. The count
     * 6 sizes the view array: slot 0 is the root, 1 to 4 are the texts and 5 is rightLayout.
     */
    public RightsChangeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View[] roots) {
        super(bindingComponent, roots[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag leaves the view untagged once mapBindings has used the tag to find it.
        this.rootLayout.setTag(null);
        this.rightLayout = (android.widget.LinearLayout) bindings[5];
        this.curPriceText = (android.widget.TextView) bindings[1];
        this.curPriceText.setTag(null);
        this.increaseText = (android.widget.TextView) bindings[2];
        this.increaseText.setTag(null);
        this.increaseRateText = (android.widget.TextView) bindings[3];
        this.increaseRateText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[4];
        this.timeText.setTag(null);
        setRootTag(roots);
        // Sets the flags to 0x2 so the first pass writes all views even if setRightsInfo is never
        // called; with a null rightsInfo that shows 0.0, dashes and a gray background.
        invalidateAll();
    }
    /**
     * The field is written outside the lock; only the flag update is synchronized. The id 10
     * passed to notifyPropertyChanged is the same one setVariable routes to this setter.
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
        // Takes the snapshot and clears the field in one locked step, so a setter that runs during
        // this pass sets its bit again and leads to another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String rightsInfoIncreaseStr = null;
        java.lang.String rightsInfoTimeInfo = null;
        com.kp.vortex.bean.RightsInfo rightsInfo = this.rightsInfo;
        double rightsInfoIncrease = 0;
        boolean rightsInfoIncreaseZero;
        boolean rightsInfoIncreaseRateStrNull;
        boolean rightsInfoIncreaseStrNull;
        boolean rightsInfoTimeInfoNull;
        java.lang.String rightsInfoIncreaseRateStr;
        java.lang.String rightsInfoCurPriceStr;

        // Flag 0x1 or 0x2 means the values must be read again; with neither, the locals keep null,
        // false or 0 and nothing is written below.
        if ((dirtyFlags & 0x3L) != 0) {
            double rightsInfoCurPrice;
            // With no RightsInfo, the strings stay null and the increase stays 0, so the row shows
            // dashes, a price of 0.0 and a gray background.
            if (rightsInfo != null) {
                rightsInfoIncreaseStr = rightsInfo.getIncreaseStr();
                rightsInfoTimeInfo = rightsInfo.getTimeInfo();
                rightsInfoCurPrice = rightsInfo.getCurPrice();
                rightsInfoIncrease = rightsInfo.getIncrease();
                rightsInfoIncreaseRateStr = rightsInfo.getIncreaseRateStr();
            } else {
                rightsInfoIncreaseRateStr = null;
                rightsInfoCurPrice = 0;
            }
            rightsInfoIncreaseStrNull = rightsInfoIncreaseStr == null;
            rightsInfoTimeInfoNull = rightsInfoTimeInfo == null;
            // String.valueOf gives Java's default double form without rounding or grouping; for
            // example 12.5 becomes 12.5 and 3 becomes 3.0.
            rightsInfoCurPriceStr = java.lang.String.valueOf(rightsInfoCurPrice);
            rightsInfoIncreaseZero = rightsInfoIncrease == 0;
            rightsInfoIncreaseRateStrNull = rightsInfoIncreaseRateStr == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (rightsInfoIncreaseStrNull) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (rightsInfoTimeInfoNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Bit 0x4 marks a nonzero increase and is the one branch bit read again below, where
            // it decides whether a red or green color is looked up.
            if ((dirtyFlags & 0x3L) != 0) {
                if (rightsInfoIncreaseZero) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (rightsInfoIncreaseRateStrNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            rightsInfoIncreaseRateStr = null;
            rightsInfoIncreaseZero = false;
            rightsInfoIncrease = 0;
            rightsInfoIncreaseRateStrNull = false;
            rightsInfoIncreaseStrNull = false;
            rightsInfoTimeInfoNull = false;
            rightsInfoIncreaseStr = null;
            rightsInfoCurPriceStr = null;
            rightsInfoTimeInfo = null;
        }
        java.lang.String increaseDisplay;
        java.lang.String timeInfoDisplay;
        java.lang.String increaseRateDisplay;
        if ((dirtyFlags & 0x3L) != 0) {
            increaseDisplay = rightsInfoIncreaseStrNull ? "--" : rightsInfoIncreaseStr;
            timeInfoDisplay = rightsInfoTimeInfoNull ? "--" : rightsInfoTimeInfo;
            // The rate fallback keeps the percent sign, so a missing rate reads --% rather than
            // --.
            increaseRateDisplay = rightsInfoIncreaseRateStrNull ? "--%" : rightsInfoIncreaseRateStr;
        } else {
            timeInfoDisplay = null;
            increaseDisplay = null;
            increaseRateDisplay = null;
        }
        int backgroundColor;
        // This block is entered only for a nonzero increase, so an increase of exactly 0 skips
        // both color lookups.
        if ((dirtyFlags & 0x4L) != 0) {
            boolean rightsInfoIncreaseNegative = rightsInfoIncrease < 0;
            if ((dirtyFlags & 0x4L) != 0) {
                if (rightsInfoIncreaseNegative) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // a falling price is shown green, a rising one red
            backgroundColor = rightsInfoIncreaseNegative ? getColorFromResource(rootLayout, R.color.chart_green) : getColorFromResource(rootLayout, R.color.chart_red);
        } else {
            backgroundColor = 0;
        }
        // A zero increase turns the background gray. For example, an increase of 0 sets bit 0x8
        // instead of 0x4, so the block above left 0 and gray is used here.
        if ((dirtyFlags & 0x3L) != 0) {
            if (rightsInfoIncreaseZero) {
                backgroundColor = getColorFromResource(rootLayout, R.color.gray);
            }
        } else {
            backgroundColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The color int is wrapped into a drawable because the background setter takes a
            // drawable rather than a color value.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.curPriceText, rightsInfoCurPriceStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.increaseText, increaseDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.increaseRateText, increaseRateDisplay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeInfoDisplay);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any flag is set, including the initial -1 and bits set by setters
            // before the pending pass runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops 0x1; 0x2 alone already makes
                // executeBindings rebuild everything.
                dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10 is handled, and any other id returns false. A value that is not a RightsInfo
        // fails the cast with ClassCastException.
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
