/*
 * Shows a removable list of PlatformInfo entries, each with an optional icon resource, a formatted
 * count and a delete button. Deleting removes the entry from the shared list in place, sends
 * message 2 to the handler once the list is empty, then redraws through setPlatforms. One
 * GestureDetector and one PlatformGestureListener serve every row: each bind points the listener
 * at the platform just bound, and row touches are fed to the detector.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.PlatformInfo;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class PlatformChooseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PlatformInfo> platforms;
    private LayoutInflater inflater;
    /**
     * Kept as a field rather than a local, and getView overwrites it on each call, so it refers to
     * the row bound most recently.
     */
    PlatformViewHolder holder = null;
    PlatformGestureListener gestureListener;
    private GestureDetector gestureDetector;

    private Handler handler;


    public PlatformChooseAdapter(Context context, ArrayList<PlatformInfo> platforms, Handler handler) {
        this.context = context;
        this.platforms = platforms;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
        gestureListener = new PlatformGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setPlatforms(ArrayList<PlatformInfo> platforms) {
        this.platforms = platforms;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public Object getItem(int i) {
        return platforms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.platform_choose_item, null);
            holder = new PlatformViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_image);
            holder.countText = (TextView) view.findViewById(R.id.tv_name);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_del);
            holder.background = (RelativeLayout) view.findViewById(R.id.ll_bg);
            view.setTag(holder);
        } else {
            holder = (PlatformViewHolder) view.getTag();
        }
        PlatformInfo platform = platforms.get(i);
        // Overwrites the single shared listener's platform, so after scrolling it holds the last
        // row bound rather than the row being touched.
        gestureListener.setPlatform(platform);
        // An icon value of -1 means no icon resource, and the image view is then left as it was.
        if (platforms.get(i).getIconAdress() != -1)
            holder.icon.setImageResource(platforms.get(i).getIconAdress());

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the final index captured at bind time, changing the caller's list;
                // the redraw that follows rebinds visible rows, so later rows get listeners with
                // their shifted indices.
                platforms.remove(i);
                if (platforms.size() <= 0) {
                    // Message 2 is sent only when this removal empties the list, and before the
                    // redraw.
                    handler.sendEmptyMessage(2);
                }
                setPlatforms(platforms);

            }
        });
        // countText prefers count and falls back to other_count when count is empty.
        if (!TextUtils.isEmpty(platforms.get(i).getCount()))
            holder.countText.setText("" + VortexUtil.formatYi(platforms.get(i).getCount(), true));
        else
            holder.countText.setText("" + VortexUtil.formatYi(platforms.get(i).getOther_count(), true));

        // The detector's result is returned as-is, so a touch is consumed only if the detector
        // reports it handled.
        holder.background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        return view;
    }

    final class PlatformViewHolder {
        ImageView icon;
        TextView countText;
        ImageView deleteIcon;
        RelativeLayout background;
    }

    class PlatformGestureListener implements GestureDetector.OnGestureListener {

        PlatformInfo platform;

        /**
         * Called from getView before each row's touch listener is set.
         */
        public void setPlatform(PlatformInfo platform) {
            this.platform = platform;
        }

        // 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
        public boolean onDown(MotionEvent e) {
            // Returning false here makes the detector report the down event as unhandled, so the
            // touch listener does not claim the gesture.
            return false;
        }

        // 用户按下触摸屏、快速移动后松开即触发这个事件e1：第1个ACTION_DOWN MotionEvent
        // e2：最后一个ACTION_MOVE MotionEvent velocityX：X轴上的移动速度，像素/秒
        // velocityY：Y轴上的移动速度，像素/秒
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e2.getX() - e1.getX() > 20 || e1.getX() - e2.getX() > 20) {
            }
            return false;
        }

        // 用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发
        public void onLongPress(MotionEvent e) {

        }

        // 用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            return false;
        }

        // 用户长按触摸屏，超过timeout时间窗之前弹起，1个MotionEvent ACTION_UP触发
        public void onShowPress(MotionEvent e) {

        }

        // 用户抬起手指时触发
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }
    }
}
