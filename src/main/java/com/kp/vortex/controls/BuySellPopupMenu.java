/*
 * Shows a floating menu with two rows, buy and sell, and reports the tapped row through a Handler
 * message. setup builds the item list, attaches the adapter and creates a PopupWindow sized to the
 * row count. showAt displays that window and dismiss hides it, so setup has to run before either
 * one, because the window only exists after setup. The adapter reads the shared menuItems list.
 * Each row click posts a message and then closes the menu.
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
public class BuySellPopupMenu {

    /**
     * Filled by setup and read by the adapter for count, label, color, icon and id; null until
     * setup runs.
     */
    private List<BuySellMenuItem> menuItems;

    private PopupWindow popupWindow;
    /**
     * Both are set in setup; every row click builds its message from this handler, with what as
     * the message code.
     */
    private Handler handler;
    private ListView listView;
    private Context context;
    private int what;

    /**
     * 初始化弹出浮层菜单
     */
    public BuySellPopupMenu(Context context) {
        this.context = context;
    }

    /**
     * 获取菜单列表数据
     */
    private List<BuySellMenuItem> buildItems() {
        // Builds a fixed pair: buy with id 0, then sell with id 1, both using the same text color
        // resource. Here the ids match the list positions, so a tap on the second row reports 1.
        List<BuySellMenuItem> menuItems = new ArrayList<>();
        BuySellMenuItem buyItem = new BuySellMenuItem();
        buyItem.setLabel("买入");
        buyItem.setId(0);
        buyItem.setColor(R.color.textColor);
        buyItem.setIcon(R.mipmap.buy_normal);

        BuySellMenuItem sellItem = new BuySellMenuItem();
        sellItem.setLabel("卖出");
        sellItem.setId(1);
        sellItem.setColor(R.color.textColor);
        sellItem.setIcon(R.mipmap.sale_normal);

        menuItems.add(buyItem);
        menuItems.add(sellItem);
        return menuItems;
    }

    /**
     * 隐藏弹出框
     */
    public void dismiss() {
        // Throws if setup has not run yet, since popupWindow is created there; the row click
        // listener also calls this after posting its message.
        popupWindow.dismiss();
    }

    /**
     * 弹出菜单配置
     */
    public void setup(Handler handler, int what) {
        // Each call rebuilds the list and creates a new PopupWindow, replacing the references held
        // from any earlier call.
        this.menuItems = buildItems();
        this.handler = handler;
        this.what = what;
        // 浮层初始化
        View rootView = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(new BuySellMenuAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        // 按菜单条数动态设置浮层的大小
        int width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
        // Height is one row height per item. With two items and, for example, a 48 px row
        // dimension, the window is 96 px tall; the width comes from a fixed dimension.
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
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor, 10, 4);
        popupWindow.showAtLocation(anchor, Gravity.TOP, 20, 20);
    }

    /**
     * 菜单项的Adapter
     */
    private final class BuySellMenuAdapter extends BaseAdapter {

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
            // Returns the position, not the menu item's own id; the click listener reads getId
            // separately.
            return position;
        }

        /**
         * 绑定数据
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BuySellViewHolder holder;
            // Rows are inflated once and then recycled. The holder stored in the view's tag keeps
            // the three child views, so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new BuySellViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.txtName);
                holder.icon = (ImageView) convertView.findViewById(R.id.imgViewIcon);
                holder.container = (LinearLayout) convertView.findViewById(R.id.bgLayout);
                convertView.setTag(holder);
            } else {
                holder = (BuySellViewHolder) convertView.getTag();
            }
            // 填充每条的数据
            holder.label.setText(menuItems.get(position).getLabel());
            holder.label.setTextColor(context.getResources().getColor(menuItems.get(position).getColor()));
            holder.icon.setImageResource(menuItems.get(position).getIcon());
            // A new listener is attached on every bind, replacing the one from the row's previous
            // position, so a recycled row reports the item it now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage(what);
                    // 获取对应的ID
                    msg.arg1 = menuItems.get(position).getId();
                    // arg1 carries the item id, 0 for buy or 1 for sell, and the receiver tells
                    // the choice apart by it.
                    handler.sendMessage(msg);
                    // The menu closes right after the message is queued, before the handler has
                    // run it.
                    dismiss();
                }
            });
            return convertView;
        }

        private final class BuySellViewHolder {
            TextView label;
            ImageView icon;
            LinearLayout container;
        }
    }

    /**
     * 菜单项对象
     */
    public class BuySellMenuItem {
        private int id;
        private String label;
        /**
         * Both are resource ids, not a drawable or a color value; getView resolves them through
         * the context.
         */
        private int iconRes;
        private int colorRes;

        public int getColor() {
            return colorRes;
        }

        /**
         * Returns this so that color and icon can be chained; setLabel and setId return nothing.
         */
        public BuySellMenuItem setColor(int colorRes) {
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

        public BuySellMenuItem setIcon(int iconRes) {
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
