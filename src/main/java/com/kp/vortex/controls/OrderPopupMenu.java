/*
 * Shows a floating menu with three order actions (cancel order, remind and share) and reports the
 * tapped row through a Handler message. setup builds the items, attaches the adapter and creates a
 * PopupWindow whose height follows the row count. showAt displays it and dismiss hides it, so
 * setup must run first. A row click sends a message with the code given to setup as what and the
 * item's id as arg1, then closes the menu.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出浮层菜单
 *
 */
public class OrderPopupMenu {

    /**
     * Filled by setup and shared with the adapter; null before setup runs.
     */
    private List<OrderMenuItem> menuItems;

    private PopupWindow popupWindow;
    private Handler handler;
    private ListView listView;
    private Context context;
    private int what;

    /**
     * 初始化弹出浮层菜单
     */
    public OrderPopupMenu(Context context) {
        this.context = context;
    }

    /**
     * 获取菜单列表数据
     */
    private List<OrderMenuItem> buildItems(String type) {

        // Row order and ids differ: cancel is first with id 2, remind is second with id 0, and
        // share is third with id 1. So arg1 is not the row position, and tapping the first row
        // sends 2.
        List<OrderMenuItem> menuItems = new ArrayList<>();

        OrderMenuItem cancelItem = new OrderMenuItem();
        cancelItem.setLabel("撤单");
        cancelItem.setId(2);
        cancelItem.setColor(R.color.textColor);
        cancelItem.setIcon(R.mipmap.repeal_normal);
        menuItems.add(cancelItem);

        OrderMenuItem addItem = new OrderMenuItem();
        addItem.setLabel("提醒");
        addItem.setId(0);
        addItem.setColor(R.color.textColor);
        addItem.setIcon(R.mipmap.time_icon);

        OrderMenuItem shareItem = new OrderMenuItem();
        shareItem.setLabel("分享");
        shareItem.setId(1);
        shareItem.setColor(R.color.textColor);
        shareItem.setIcon(R.mipmap.share_icon);

        menuItems.add(addItem);
        menuItems.add(shareItem);
        return menuItems;
    }

    /**
     * 隐藏弹出框
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 弹出菜单配置
     */
    public void setup(Handler handler, int what, String type) {
        // Each call rebuilds the list and creates a new PopupWindow, replacing the references held
        // from any earlier call.
        this.menuItems = buildItems(type);
        this.handler = handler;
        this.what = what;
        // 浮层初始化
        View rootView = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(new OrderMenuAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        // 按菜单条数动态设置浮层的大小
        int width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
        // With three items the height is three row heights; for example, a 48 px row dimension
        // gives 144 px.
        int height = context.getResources().getDimensionPixelSize(R.dimen.popmenu_item_height) * menuItems.size();
        popupWindow = new PopupWindow(rootView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 弹出浮层的渲染
     */
    public void showAt(View anchor) {
        // Focus and outside touch are set, then update pushes them to the window built by setup
        // before it is shown at the anchor.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor, 10, 4);
        popupWindow.showAtLocation(anchor, Gravity.TOP, 20, 20);
    }

    /**
     * 菜单项的Adapter
     */
    private final class OrderMenuAdapter extends BaseAdapter {

        /**
         * 返回菜单条数
         */
        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the adapter id; the menu item's own id, which differs
            // here, is read only in the click listener.
            return position;
        }

        /**
         * 绑定数据
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;
            // Inflates popmenu_item2 once per row and keeps the three child views in a holder on
            // the view tag, so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item2, null);
                holder.label = (TextView) convertView.findViewById(R.id.txtName);
                holder.icon = (ImageView) convertView.findViewById(R.id.imgViewIcon);
                holder.container = (LinearLayout) convertView.findViewById(R.id.bgLayout);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            // 填充每条的数据
            holder.label.setText(menuItems.get(position).getLabel());
            holder.label.setTextColor(context.getResources().getColor(menuItems.get(position).getColor()));
            holder.icon.setImageResource(menuItems.get(position).getIcon());
            // Reattached on every bind so a recycled row reports the item at its current position,
            // not the one it showed before.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage(what);
                    // 获取对应的ID
                    msg.arg1 = menuItems.get(position).getId();
                    // For example, tapping the share row, third in the list, sends arg1 1.
                    handler.sendMessage(msg);
                    // The menu closes right after the message is queued, before the handler runs
                    // it.
                    dismiss();
                }
            });
            return convertView;
        }

        private final class OrderViewHolder {
            TextView label;
            ImageView icon;
            LinearLayout container;
        }
    }

    /**
     * 菜单项对象
     */
    public class OrderMenuItem {
        private int id;
        private String label;
        private int iconRes;
        private int colorRes;

        public int getColor() {
            return colorRes;
        }

        /**
         * Returns this for chaining, as setIcon does; the value is a color resource id that
         * getView resolves.
         */
        public OrderMenuItem setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public OrderMenuItem setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public int getIcon() {
            return iconRes;
        }
    }
}
