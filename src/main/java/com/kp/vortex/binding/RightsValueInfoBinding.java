/*
 * Shows a detail panel built from three inputs: a StockStarDetail, an integer starIndex and a
 * click handler. Each setter sets its own flag (0x4, 0x2 or 0x1), and invalidateAll sets 0x8,
 * which is part of both masks that executeBindings tests. Mask 0xa covers the starLayout
 * visibility that starIndex drives, and mask 0xc covers the texts, progress bars and detailLayout
 * visibility that starDetail drives. The click listener is attached to the clickable icon only on
 * a full pass and forwards through _internalCallbackOnClick, which reads the handler field at
 * click time.
 */
package com.kp.vortex.binding;

import com.kp.vortex.R;

public class RightsValueInfoBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have an id but no bound value; they go into slots 14 to 18 of the array from
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.messageItem1, 14);
        sViewsWithIds.put(R.id.messageItem2, 15);
        sViewsWithIds.put(R.id.pb_progress, 16);
        sViewsWithIds.put(R.id.messageItem3, 17);
        sViewsWithIds.put(R.id.imgViewUserIcon, 18);
    }
    // variables
    private com.kp.vortex.listener.OnViewClickListener clickHandler;
    /**
     * Zero hides starLayout; any other value, negative ones included, shows it.
     */
    private int starIndex;
    private com.kp.vortex.bean.StockStarDetailBean.StockStarDetail starDetail;
    /**
     * Flag bits: 0x1 is the handler, 0x2 starIndex, 0x4 starDetail and 0x8 a full rebind. Higher
     * bits are set only on the local copy during executeBindings. The value -1 keeps everything
     * pending until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    // views
    public final android.widget.ImageView clickableIcon;
    public final android.widget.ImageView userIconView;
    private final android.widget.LinearLayout detailLayout;
    private final android.widget.TextView starRateText;
    private final android.widget.TextView fansValueText;
    private final android.widget.ProgressBar fansProgress;
    private final android.widget.TextView fansRateText;
    private final android.widget.TextView starRateLabel;
    private final android.widget.TextView fansRateLabel;
    private final android.widget.LinearLayout starLayout;
    private final android.widget.TextView starRateValueText;
    private final android.widget.ProgressBar starProgress;
    public final android.widget.LinearLayout messageItem1Layout;
    public final android.widget.LinearLayout messageItem2Layout;
    public final android.widget.LinearLayout messageItem3Layout;
    public final com.kp.vortex.controls.RoundProgressBar progressBar;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView starNameText;
    public final android.widget.TextView starValueText;
    // listeners
    private final android.view.View.OnClickListener clickCallback;
    
    public RightsValueInfoBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // There are 19 slots: 0 is the ScrollView root, 1 to 13 are bound views found by tag, and
        // 14 to 18 are the id-only views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.clickableIcon = (android.widget.ImageView) bindings[5];
        this.clickableIcon.setTag(null);
        // Id-only views such as this one keep their tags; only the views found by binding tag have
        // their tag cleared.
        this.userIconView = (android.widget.ImageView) bindings[18];
        this.detailLayout = (android.widget.LinearLayout) bindings[1];
        this.detailLayout.setTag(null);
        this.starRateText = (android.widget.TextView) bindings[10];
        this.starRateText.setTag(null);
        this.fansValueText = (android.widget.TextView) bindings[11];
        this.fansValueText.setTag(null);
        this.fansProgress = (android.widget.ProgressBar) bindings[12];
        this.fansProgress.setTag(null);
        this.fansRateText = (android.widget.TextView) bindings[13];
        this.fansRateText.setTag(null);
        this.starRateLabel = (android.widget.TextView) bindings[2];
        this.starRateLabel.setTag(null);
        this.fansRateLabel = (android.widget.TextView) bindings[3];
        this.fansRateLabel.setTag(null);
        this.starLayout = (android.widget.LinearLayout) bindings[4];
        this.starLayout.setTag(null);
        this.starRateValueText = (android.widget.TextView) bindings[8];
        this.starRateValueText.setTag(null);
        this.starProgress = (android.widget.ProgressBar) bindings[9];
        this.starProgress.setTag(null);
        this.messageItem1Layout = (android.widget.LinearLayout) bindings[14];
        this.messageItem2Layout = (android.widget.LinearLayout) bindings[15];
        this.messageItem3Layout = (android.widget.LinearLayout) bindings[17];
        this.progressBar = (com.kp.vortex.controls.RoundProgressBar) bindings[16];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.starNameText = (android.widget.TextView) bindings[7];
        this.starNameText.setTag(null);
        this.starValueText = (android.widget.TextView) bindings[6];
        this.starValueText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Accepts only a view whose tag is exactly the string layout/rights_value_info_0. A missing
     * tag also fails the check and throws.
     */
    public static RightsValueInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/rights_value_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RightsValueInfoBinding(bindingComponent, view);
    }
    /**
     * Sets only flag 0x2, so the next pass updates the starLayout visibility but not the detail
     * texts. Id 7 is the id setVariable routes to this setter.
     */
    public void setStarIndex(int starIndex) {
        this.starIndex = starIndex;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.kp.vortex.listener.OnViewClickListener clickHandler = this.clickHandler;
        boolean clickHandlerNotNull = false;
        clickHandlerNotNull = (clickHandler) != (null);
        if (clickHandlerNotNull) {
            // the click is always reported for the clickable icon
            clickHandler.onClick(this.clickableIcon);
        }
    }
    /**
     * Flag 0x4 selects the text and progress updates. A null detail hides detailLayout and passes
     * null arguments into the format strings.
     */
    public void setStarDetail(com.kp.vortex.bean.StockStarDetailBean.StockStarDetail starDetail) {
        this.starDetail = starDetail;
        synchronized(this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Flag 0x1 is in neither mask that executeBindings tests, so the rebind it requests writes no
     * views; the new handler is simply read on the next click.
     */
    public void setClickHandler(com.kp.vortex.listener.OnViewClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the setters' lock, so a setter running during
        // this pass leads to another pass.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int starDetailFansRateInt = 0;
        com.kp.vortex.listener.OnViewClickListener clickHandler = this.clickHandler;
        java.lang.String starDetailStarName = null;
        int starIndex = this.starIndex;
        com.kp.vortex.bean.StockStarDetailBean.StockStarDetail starDetail = this.starDetail;
        int starLayoutVisibility;

        // 0xa is 0x8 or 0x2, meaning a full pass or a starIndex change. For example, starIndex 0
        // gives GONE and starIndex 3 gives VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean starIndexZero = starIndex == 0;
            if ((dirtyFlags & 0xaL) != 0) {
                if (starIndexZero) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            starLayoutVisibility = starIndexZero ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            starLayoutVisibility = 0;
        }
        java.lang.String starRateLabelValue;
        boolean starDetailStarNameNull;
        int starDetailStarRateInt;
        java.lang.String starRateTextValue;
        java.lang.String fansRateTextValue;
        java.lang.String fansValueTextValue;
        int detailLayoutVisibility;
        java.lang.String starValueTextValue;
        java.lang.String fansRateLabelValue;
        java.lang.String starRateValueTextValue;
        // 0xc is 0x8 or 0x4, meaning a full pass or a starDetail change.
        if ((dirtyFlags & 0xcL) != 0) {
            java.lang.String starDetailStarRateValue;
            java.lang.String starDetailStarValueStr;
            java.lang.String starDetailFansRateValue;
            java.lang.String starDetailFansRateStr;
            java.lang.String starDetailStarRateStr;
            if (starDetail != null) {
                starDetailStarRateStr = starDetail.getStarRateStr();
                starDetailFansRateInt = starDetail.getFansRateInt();
                starDetailStarName = starDetail.getStarName();
                starDetailFansRateStr = starDetail.getFansRateStr();
                starDetailFansRateValue = starDetail.getFansRateValue();
                starDetailStarValueStr = starDetail.getStarValueStr();
                starDetailStarRateValue = starDetail.getStarRateValue();
                starDetailStarRateInt = starDetail.getStarRateInt();
            } else {
                starDetailStarRateInt = 0;
                starDetailStarRateValue = null;
                starDetailStarValueStr = null;
                starDetailFansRateValue = null;
                starDetailStarRateStr = null;
                starDetailFansRateStr = null;
            }
            boolean starDetailNotNull = starDetail != null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (starDetailNotNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Each text comes from a string resource with one argument. The same formatted star
            // rate goes to both starRateText and starRateLabel, and likewise the fans rate to
            // fansRateText and fansRateLabel. A null argument is handed to the formatter
            // unchanged.
            starRateTextValue = starRateText.getResources().getString(R.string.product_scale, starDetailStarRateStr);
            starRateLabelValue = starRateLabel.getResources().getString(R.string.product_scale, starDetailStarRateStr);
            starDetailStarNameNull = starDetailStarName == null;
            fansRateTextValue = fansRateText.getResources().getString(R.string.product_scale, starDetailFansRateStr);
            fansRateLabelValue = fansRateLabel.getResources().getString(R.string.product_scale, starDetailFansRateStr);
            fansValueTextValue = fansValueText.getResources().getString(R.string.product_value, starDetailFansRateValue);
            starValueTextValue = starValueText.getResources().getString(R.string.star_value, starDetailStarValueStr);
            starRateValueTextValue = starRateValueText.getResources().getString(R.string.product_value, starDetailStarRateValue);
            // The layout is VISIBLE only when a detail is set; otherwise GONE hides it and frees
            // its space.
            detailLayoutVisibility = starDetailNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
            if ((dirtyFlags & 0xcL) != 0) {
                if (starDetailStarNameNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            starDetailStarRateInt = 0;
            starRateLabelValue = null;
            starRateTextValue = null;
            starDetailStarNameNull = false;
            fansRateTextValue = null;
            fansValueTextValue = null;
            detailLayoutVisibility = 0;
            starDetailFansRateInt = 0;
            starValueTextValue = null;
            starDetailStarName = null;
            fansRateLabelValue = null;
            starRateValueTextValue = null;
        }
        // A null star name becomes empty text; the other texts always go through a format string
        // instead.
        if ((dirtyFlags & 0xcL) != 0) {
            if (starDetailStarNameNull) {
                starDetailStarName = "";
            }
        } else {
            starDetailStarName = null;
        }
        // The listener is attached only on a full pass (0x8); because clickCallback never changes,
        // attaching it once is enough.
        if ((dirtyFlags & 0x8L) != 0) {
            this.clickableIcon.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.detailLayout.setVisibility(detailLayoutVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starRateText, starRateTextValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fansValueText, fansValueTextValue);
            // The int getters go straight into setProgress, and ProgressBar clamps any value
            // outside 0 to its max.
            this.fansProgress.setProgress(starDetailFansRateInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fansRateText, fansRateTextValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starRateLabel, starRateLabelValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fansRateLabel, fansRateLabelValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starRateValueText, starRateValueTextValue);
            this.starProgress.setProgress(starDetailStarRateInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starNameText, starDetailStarName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starValueText, starValueTextValue);
        }
        // Written separately because starLayout depends only on starIndex and on a full pass.
        if ((dirtyFlags & 0xaL) != 0) {
                this.starLayout.setVisibility(starLayoutVisibility);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Returns true while any flag bit remains, whether from a setter or the initial -1.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone drives both masks, so it replaces all other bits. Dropping 0x1 here
                // loses nothing, because the handler is read at click time.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 7, 15 and 2 map to the three setters, and unknown ids return false. For id 7 the
        // value is cast to Integer and unboxed, so it must be a non-null Integer.
        switch(variableId) {
            case 7 :
                setStarIndex((java.lang.Integer) variable);
                return true;
            case 15 :
                setStarDetail((com.kp.vortex.bean.StockStarDetailBean.StockStarDetail) variable);
                return true;
            case 2 :
                setClickHandler((com.kp.vortex.listener.OnViewClickListener) variable);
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
