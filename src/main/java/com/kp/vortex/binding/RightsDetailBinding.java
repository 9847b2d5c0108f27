/*
 * Binds a detail screen whose layout must carry the tag layout/rights_detail1_0. The screen has
 * six clickable tabs, two state tabs, three child layouts included inside slot 1, and a waiting
 * view included at the root. Six variables feed it. executeBindings reads only the changed ones
 * and either repaints views here or forwards the values to child bindings, then runs the
 * children's bindings. Each tab click reaches _internalCallbackOnClick through a stub with source
 * id 1 to 6, and the matching tab layout is handed to the handler. invalidateAll and
 * hasPendingBindings cover the children as well as this binding.
 */
package com.kp.vortex.binding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.listener.OnViewClickListener;

public class RightsDetailBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    
    private static final SparseIntArray viewsWithIds;
    static {
        // 21 slots. Index 1 (detailLayout) receives three included layouts in slots 13, 14 and 15,
        // and the root receives the waiting view in slot 16.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(21);
        includes.setIncludes(1, new String[] {"rights_detail_top1", "rights_chart1", "rights_detail_bottom"}, new int[] {13, 14, 15}, new int[] {com.kp.vortex.R.layout.rights_detail_top1, com.kp.vortex.R.layout.rights_chart1, com.kp.vortex.R.layout.rights_detail_bottom});
        includes.setIncludes(0, new String[] {"waiting_view"}, new int[] {16}, new int[] {com.kp.vortex.R.layout.waiting_view});
        // Views found by id take slot 12 and slots 17 to 20, after the tagged views in slots 0 to
        // 11.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title, 12);
        viewsWithIds.put(R.id.slRoot, 17);
        viewsWithIds.put(R.id.imgeIcon, 18);
        viewsWithIds.put(R.id.viewPager, 19);
        viewsWithIds.put(R.id.llBottom, 20);
    }
    // views
    private final RightsChangeBinding rightsChangeBinding;
    public final LinearLayout bottomLayout;
    public final LinearLayout tabFour;
    public final LinearLayout tabSix;
    private final LinearLayout detailLayout;
    private final RightsChartBinding rightsChartBinding;
    private final RightsDetailBottomBinding rightsDetailBottomBinding;
    public final RelativeLayout rootLayout;
    public final ImageView flagImage;
    public final LinearLayout tabThree;
    private final TextView leftText;
    private final View leftIndicator;
    private final TextView rightText;
    private final View rightIndicator;
    public final LinearLayout tabOne;
    public final LinearLayout tabTwo;
    public final LinearLayout tabFive;
    public final ScrollableLayout scrollableLayout;
    public final View dividerView;
    public final ViewPager viewPager;
    public final WaitingViewBinding waitingBinding;
    // variables
    private int stateValue;
    /**
     * 1 paints tabThree's background chart_red. Any other value uses menu_section_header.
     */
    private int flagValue;
    private RightsInfo rightsInfo;
    /**
     * Passed on as the chart child's position.
     */
    private int typeValue;
    /**
     * Passed on to the waiting child's setState. The chart child's position comes from typeValue
     * instead.
     */
    private int position;
    /**
     * Receives tab clicks here and is also passed on to the chart and waiting children.
     */
    private OnViewClickListener handler;
    // listeners
    private final android.view.View.OnClickListener clickHandlerSix;
    private final android.view.View.OnClickListener clickHandlerTwo;
    private final android.view.View.OnClickListener clickHandlerFour;
    private final android.view.View.OnClickListener clickHandlerThree;
    private final android.view.View.OnClickListener clickHandlerFive;
    private final android.view.View.OnClickListener clickHandlerOne;

    /**
     * Bits: 0x2 position, 0x4 handler, 0x8 rightsInfo, 0x10 typeValue, 0x20 stateValue, 0x40
     * flagValue, 0x80 full rebind. Bits from 0x100 upward are set only on the local copy.
     */
    private long dirtyFlags = -1;
    public RightsDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, includes, viewsWithIds);
        this.rightsChangeBinding = (RightsChangeBinding) bindings[13];
        // Registered as a contained binding, like the other three children, whose bindings are run
        // from executeBindings.
        setContainedBinding(this.rightsChangeBinding);
        this.bottomLayout = (LinearLayout) bindings[20];
        this.tabFour = (LinearLayout) bindings[9];
        this.tabFour.setTag(null);
        this.tabSix = (LinearLayout) bindings[11];
        this.tabSix.setTag(null);
        this.detailLayout = (LinearLayout) bindings[1];
        this.detailLayout.setTag(null);
        this.rightsChartBinding = (RightsChartBinding) bindings[14];
        setContainedBinding(this.rightsChartBinding);
        this.rightsDetailBottomBinding = (RightsDetailBottomBinding) bindings[15];
        setContainedBinding(this.rightsDetailBottomBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flagImage = (ImageView) bindings[18];
        this.tabThree = (LinearLayout) bindings[8];
        this.tabThree.setTag(null);
        this.leftText = (TextView) bindings[3];
        this.leftText.setTag(null);
        this.leftIndicator = (View) bindings[4];
        this.leftIndicator.setTag(null);
        this.rightText = (TextView) bindings[6];
        this.rightText.setTag(null);
        this.rightIndicator = (View) bindings[7];
        this.rightIndicator.setTag(null);
        this.tabOne = (LinearLayout) bindings[2];
        this.tabOne.setTag(null);
        this.tabTwo = (LinearLayout) bindings[5];
        this.tabTwo.setTag(null);
        this.tabFive = (LinearLayout) bindings[10];
        this.tabFive.setTag(null);
        this.scrollableLayout = (ScrollableLayout) bindings[17];
        this.dividerView = (View) bindings[12];
        this.viewPager = (ViewPager) bindings[19];
        this.waitingBinding = (WaitingViewBinding) bindings[16];
        setContainedBinding(this.waitingBinding);
        setRootTag(root);
        // listeners
        this.clickHandlerSix = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.clickHandlerTwo = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.clickHandlerFour = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.clickHandlerThree = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clickHandlerFive = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.clickHandlerOne = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * 0x80 alone matches every mask checked in executeBindings (0xa0, 0xc0, 0x80, 0x88, 0x84,
     * 0x90, 0x82), so a full rebind repaints and forwards everything. The children are invalidated
     * here as well.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x80L;
        }
        rightsChangeBinding.invalidateAll();
        rightsChartBinding.invalidateAll();
        rightsDetailBottomBinding.invalidateAll();
        waitingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The children are asked only when this binding has no dirty bits. Any one child with
        // pending work makes the whole tree pending.
        if (rightsChangeBinding.hasPendingBindings()) {
            return true;
        }
        if (rightsChartBinding.hasPendingBindings()) {
            return true;
        }
        if (rightsDetailBottomBinding.hasPendingBindings()) {
            return true;
        }
        if (waitingBinding.hasPendingBindings()) {
            return true;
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
        int positionSet = this.position;
        OnViewClickListener handlerSet = this.handler;
        RightsInfo rightsInfoSet = this.rightsInfo;
        int typeValue = this.typeValue;
        int stateValue = this.stateValue;
        int flagValue = this.flagValue;
        int colorFromResourceLeftIndicator = 0;
        int colorFromResourceRightText = 0;
        int colorFromResourceLeftText = 0;
        int colorFromResourceRightIndicator = 0;
        int colorFromResourceTabThree = 0;

        // 0xa0 means stateValue changed or a full rebind. Example: stateValue 0 gives chart_red
        // for the left text and indicator, gray for the right text and default_bg for the right
        // indicator. stateValue 2 leaves all four plain.
        if ((dirtyFlags & 0xa0L) != 0) {
            boolean stateValueEqualsOne = (stateValue) == (1);
            boolean stateValueEqualsZero = (stateValue) == (0);
            if ((dirtyFlags & 0xa0L) != 0) {
                if (stateValueEqualsOne) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0xa0L) != 0) {
                if (stateValueEqualsZero) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
            }
            colorFromResourceRightText = stateValueEqualsOne ? getColorFromResource(rightText, R.color.chart_red) : getColorFromResource(rightText, R.color.gray);
            colorFromResourceRightIndicator = stateValueEqualsOne ? getColorFromResource(rightIndicator, R.color.chart_red) : getColorFromResource(rightIndicator, R.color.default_bg);
            colorFromResourceLeftIndicator = stateValueEqualsZero ? getColorFromResource(leftIndicator, R.color.chart_red) : getColorFromResource(leftIndicator, R.color.default_bg);
            colorFromResourceLeftText = stateValueEqualsZero ? getColorFromResource(leftText, R.color.chart_red) : getColorFromResource(leftText, R.color.gray);
        }
        // 0xc0 means flagValue changed or a full rebind. With flagValue 1 the tab turns chart_red;
        // with 0 it uses menu_section_header.
        if ((dirtyFlags & 0xc0L) != 0) {
            boolean flagValueEqualsOne = (flagValue) == (1);
            if ((dirtyFlags & 0xc0L) != 0) {
                if (flagValueEqualsOne) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            colorFromResourceTabThree = flagValueEqualsOne ? getColorFromResource(tabThree, R.color.chart_red) : getColorFromResource(tabThree, R.color.menu_section_header);
        }
        // The six stubs are attached only on a full rebind, and the constructor's invalidateAll()
        // makes the first pass one.
        if ((dirtyFlags & 0x80L) != 0) {
            this.tabFour.setOnClickListener(clickHandlerFour);
            this.tabSix.setOnClickListener(clickHandlerSix);
            this.tabFive.setOnClickListener(clickHandlerFive);
            this.tabOne.setOnClickListener(clickHandlerOne);
            this.tabTwo.setOnClickListener(clickHandlerTwo);
            this.tabThree.setOnClickListener(clickHandlerThree);
        }
        // After setRightsInfo sets 0x8, the 0x88 mask matches, and the same RightsInfo reaches
        // both the change and bottom children.
        if ((dirtyFlags & 0x88L) != 0) {
            this.rightsChangeBinding.setRightsInfo(rightsInfoSet);
            this.rightsDetailBottomBinding.setRightsInfo(rightsInfoSet);
        }
        // One handler serves both children, so chart tab clicks and waiting-view clicks arrive at
        // the same listener.
        if ((dirtyFlags & 0x84L) != 0) {
            this.rightsChartBinding.setHandler(handlerSet);
            this.waitingBinding.setClickHandler(handlerSet);
        }
        // Example: setTypeValue(1) makes the chart child highlight its buy tab on its own rebind.
        if ((dirtyFlags & 0x90L) != 0) {
            this.rightsChartBinding.setPosition(typeValue);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.leftText.setTextColor(colorFromResourceLeftText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.leftIndicator, android.databinding.adapters.Converters.convertColorToDrawable(colorFromResourceLeftIndicator));
            this.rightText.setTextColor(colorFromResourceRightText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rightIndicator, android.databinding.adapters.Converters.convertColorToDrawable(colorFromResourceRightIndicator));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tabThree, android.databinding.adapters.Converters.convertColorToDrawable(colorFromResourceTabThree));
        }
        // The position variable drives only the waiting view's state.
        if ((dirtyFlags & 0x82L) != 0) {
            this.waitingBinding.setState(positionSet);
        }
        // The children run after all forwarding, so each one sees the values set in this pass.
        executeBindingsOn(rightsChangeBinding);
        executeBindingsOn(rightsChartBinding);
        executeBindingsOn(rightsDetailBottomBinding);
        executeBindingsOn(waitingBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids 1 to 6 match tabOne to tabSix as assigned in the constructor. The handler
        // receives the bound tab layout.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.handler;
                if(handlerSet != null) {
                    handlerSet.onClick(tabTwo);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.handler;
                if(handlerSet != null) {
                    handlerSet.onClick(tabFour);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.handler;
                if(handlerSet != null) {
                    handlerSet.onClick(tabThree);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.handler;
                if(handlerSet != null) {
                    handlerSet.onClick(tabFive);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.handler;
                if(handlerSet != null) {
                    handlerSet.onClick(tabSix);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                OnViewClickListener handlerSet = this.handler;
                if(handlerSet != null) {
                    handlerSet.onClick(tabOne);
                }
                break;
            }
        }
    }
    /**
     * Marks 0x2 and notifies property id 18, the id setVariable maps to position.
     */
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Marks 0x20, so the next executeBindings repaints the left and right tab pairs.
     */
    public void setStateValue(int StateValue) {
        this.stateValue = StateValue;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setRightsInfo(RightsInfo rightsInfo) {
        this.rightsInfo = rightsInfo;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setHandler(OnViewClickListener handler) {
        this.handler = handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setFlagValue(int flagValue) {
        this.flagValue = flagValue;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Rejects any root whose tag differs from this layout's tag, and names the tag it found in the
     * exception.
     */
    public static RightsDetailBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/rights_detail1_0".equals(root.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + root.getTag());}
        return new RightsDetailBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids: 18 position, 8 stateValue, 11 typeValue, 10 rightsInfo, 2 handler, 1 flagValue. Id
        // 11 means typeValue here and position in the chart binding, and executeBindings links the
        // two through setPosition.
        switch(variableId) {
            case 18 :
                // Integer casts throw NullPointerException on null when unboxed, and
                // ClassCastException on other types.
                setPosition((java.lang.Integer) variable);
                return true;
            case 8 :
                setStateValue((java.lang.Integer) variable);
                return true;
            case 11 :
                setTypeValue((java.lang.Integer) variable);
                return true;
            case 10 :
                setRightsInfo((RightsInfo) variable);
                return true;
            case 2 :
                setHandler((OnViewClickListener) variable);
                return true;
            case 1 :
                setFlagValue((java.lang.Integer) variable);
                return true;
        }
        // Unknown variable ids return false and leave every flag unchanged.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no observable fields: the variables are plain values, set through their setters
        return false;
    }
}
