/*
 * Turns a layout resource id into a new binding for views that are already inflated, and turns a
 * root view's tag back into that id. The single-view getDataBinder has one case per data-bound
 * layout. For the two layouts whose bindings take an array of root views, it hands on to the array
 * overload, which constructs those bindings directly. An unknown id gives null, and an unknown or
 * null tag gives 0.
 */
package android.databinding;

import com.kp.vortex.R;

/**
 * The app's layout-to-binding table, written as the data-binding generator writes it: DataBindingUtil
 * asks it for the binding class of each data-bound layout (com.kp.vortex.binding.*), and for the
 * layout named by a root view's "layout/..._0" tag.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /**
     * Example: R.layout.waiting_view calls WaitingViewBinding.bind(view, bindingComponent). The
     * component is passed on unchanged, and the view should be the root of that layout.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case R.layout.waiting_view:
                    return com.kp.vortex.binding.WaitingViewBinding.bind(view, bindingComponent);
                case R.layout.star_ticket_pub0:
                    return com.kp.vortex.binding.StarTicketPub0Binding.bind(view, bindingComponent);
                case R.layout.star_ticket_pub1:
                    return com.kp.vortex.binding.StarTicketPub1Binding.bind(view, bindingComponent);
                case R.layout.star_ticket_pub2:
                    return com.kp.vortex.binding.StarTicketPub2Binding.bind(view, bindingComponent);
                case R.layout.star_ticket_pub3:
                    return com.kp.vortex.binding.StarTicketPub3Binding.bind(view, bindingComponent);
                case R.layout.star_ticket_pub4:
                    return com.kp.vortex.binding.StarTicketPub4Binding.bind(view, bindingComponent);
                case R.layout.rights_detail1:
                    return com.kp.vortex.binding.RightsDetailBinding.bind(view, bindingComponent);
                case R.layout.rights_detail_bottom:
                    return com.kp.vortex.binding.RightsDetailBottomBinding.bind(view, bindingComponent);
                case R.layout.rights_value_info:
                    return com.kp.vortex.binding.RightsValueInfoBinding.bind(view, bindingComponent);
                case R.layout.chart_rights_detail1:
                    return com.kp.vortex.binding.ChartRightsDetail1Binding.inflate(view, bindingComponent);
                // merge layouts: a single root view is bound as a one-view array
                case R.layout.rights_detail_top1:
                case R.layout.rights_chart1:
                    // Wrapping the view lets callers with one view and callers with several views
                    // reach the same binding class for these two layouts.
                    return getDataBinder(bindingComponent, new android.view.View[] {view}, layoutId);
        }
        return null;
    }

    /**
     * Only these two ids match here; every other id, including all that the single-view method
     * binds, returns null.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
                case R.layout.rights_detail_top1:
                    return new com.kp.vortex.binding.RightsChangeBinding(bindingComponent, views);
                case R.layout.rights_chart1:
                    return new com.kp.vortex.binding.RightsChartBinding(bindingComponent, views);
        }
        return null;
    }

    int getLayoutId(String tag) {
        // The null check must come first, because a switch on a null String throws
        // NullPointerException; 0 is never a valid resource id, so it marks a view with no
        // binding.
        if (tag == null) {
            return 0;
        }
        // Tags are matched exactly as "layout/" plus the layout name plus "_0":
        // "layout/rights_chart1_0" gives R.layout.rights_chart1, and any other suffix falls
        // through to 0.
        switch(tag) {
            case "layout/waiting_view_0": return R.layout.waiting_view;
            case "layout/star_ticket_pub0_0": return R.layout.star_ticket_pub0;
            case "layout/star_ticket_pub1_0": return R.layout.star_ticket_pub1;
            case "layout/star_ticket_pub2_0": return R.layout.star_ticket_pub2;
            case "layout/star_ticket_pub3_0": return R.layout.star_ticket_pub3;
            case "layout/star_ticket_pub4_0": return R.layout.star_ticket_pub4;
            case "layout/rights_detail1_0": return R.layout.rights_detail1;
            case "layout/rights_detail_bottom_0": return R.layout.rights_detail_bottom;
            case "layout/rights_value_info_0": return R.layout.rights_value_info;
            case "layout/chart_rights_detail1_0": return R.layout.chart_rights_detail1;
            case "layout/rights_detail_top1_0": return R.layout.rights_detail_top1;
            case "layout/rights_chart1_0": return R.layout.rights_chart1;
        }
        return 0;
    }
}
