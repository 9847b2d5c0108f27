/*
 * Builds a ranked list of fan rows. Each row shows the rank (position plus one), an avatar, a
 * nickname and a tier label with a badge image chosen from the fan-level string. onBindViewHolder
 * reads the entry at the bound position and passes its fields to a StartFansViewHolder. That
 * holder keeps the position so a tap on the row can report it through the supplied Handler.
 * setFans swaps the list and rebinds all rows, and the view type depends only on how many rows
 * there are.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartFansAdapter2 extends RecyclerView.Adapter {

    private final Context context;
    /**
     * May be null, in which case taps on a row send nothing.
     */
    private Handler handler;
    /**
     * May be null, which getItemCount treats as an empty list; setFans replaces the reference
     * without copying it.
     */
    private ArrayList<StartFansInfo> fans;
    private final LayoutInflater inflater;

    public StartFansAdapter2(Context context, Handler handler, ArrayList<StartFansInfo> fans) {
        this.context = context;
        this.handler = handler;
        this.fans = fans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return fans == null ? 0 : fans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The list is indexed before the holder type is checked, so the position must be within
        // the list last given to the constructor or to setFans.
        StartFansInfo fansInfo = fans.get(position);
        if(viewHolder instanceof StartFansViewHolder) {
            ((StartFansViewHolder) viewHolder).setPosition(position);
            ((StartFansViewHolder) viewHolder).bindIconType(fansInfo.getIconUrl(), fansInfo.getUserType());
            ImageLoader2.getInstance().displayImage(context, fansInfo.getIconUrl(),((StartFansViewHolder) viewHolder).icon);
            ((StartFansViewHolder) viewHolder).number.setText(position+1+"");
            ((StartFansViewHolder) viewHolder).desc.setLayoutParams(((StartFansViewHolder) viewHolder).descParams);
            // A null or empty level gets the plain-fan label and a transparent badge, and the name
            // is set here because the switch branch is skipped.
            if(TextUtils.isEmpty(fansInfo.getFansLevel())) {
                ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.color.transpColor);
                ((StartFansViewHolder) viewHolder).setName(fansInfo.getNickName());
                ((StartFansViewHolder) viewHolder).desc.setText("普通粉丝");
                ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.drawable.conor_drawable);
            } else {
                // Levels are compared as strings. Only "1", "2", "6", "7" and "8" get their own
                // badge; any other value, such as "3" or "0", takes the same plain-fan look as an
                // empty level.
                switch (fansInfo.getFansLevel()) {
                    case "1":
                        ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.mipmap.fans_type_first);
                        ((StartFansViewHolder) viewHolder).desc.setText("初代粉丝");
                        ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.drawable.conor_drawable);
                        break;
                    case "2":
                        ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.mipmap.fans_type_angel);
                        ((StartFansViewHolder) viewHolder).desc.setText("天使粉丝");
                        ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.drawable.conor_drawable);
                        break;
                    case "6":
                        ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.mipmap.fans_type_hot);
                        ((StartFansViewHolder) viewHolder).desc.setText("炽天使粉丝");
                        ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.drawable.conor_drawable);
                        break;
                    case "7":
                        ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.mipmap.fans_type_fourth);
                        ((StartFansViewHolder) viewHolder).desc.setText("股东粉丝");
                        ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.drawable.conor_drawable);
                        break;
                    case "8":
                        ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.mipmap.fans_type_fifth);
                        ((StartFansViewHolder) viewHolder).desc.setText("大股东");
                        ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.mipmap.tv_bg);
                        // Copies the label's current params into LinearLayout params so the other
                        // settings carry over. It then adds a 10px left margin and a fixed 130px
                        // width for this level only.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(((StartFansViewHolder) viewHolder).desc.getLayoutParams());
                        layoutParams.setMargins(10,0,0,0);
                        layoutParams.width=130;
                        ((StartFansViewHolder) viewHolder).desc.setLayoutParams(layoutParams);
                        break;
                    default:
                        ((StartFansViewHolder) viewHolder).iconBg.setBackgroundResource(R.color.transpColor);
                        ((StartFansViewHolder) viewHolder).desc.setText("普通粉丝");
                        ((StartFansViewHolder) viewHolder).desc.setBackgroundResource(R.drawable.conor_drawable);
                        break;
                }

                ((StartFansViewHolder) viewHolder).setName(fansInfo.getNickName());
            }

        }
    }

    /**
     * Keeps the given list itself and rebinds every row. Later edits to that list appear only
     * after another notify.
     */
    public void setFans(ArrayList<StartFansInfo> fans) {
        this.fans = fans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the total row count, not the position: 1 row gives type 1, 2 rows
        // give type 2, and any other count, such as 0 or 5, gives type 3.
        int itemCount = getItemCount();
        int type;
        switch (itemCount) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = 3;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder itemViewHolder;
        // Every type inflates the same row layout, so the chosen type does not change how a row
        // looks.
        switch (type) {
            case 1:
                itemViewHolder = new StartFansViewHolder(inflater.inflate(R.layout.start_leavel_item, viewGroup, false));
                break;
            default:
                itemViewHolder = new StartFansViewHolder(inflater.inflate(R.layout.start_leavel_item, viewGroup, false));
                break;
        }
        return itemViewHolder;
    }

    public class StartFansViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView name;

        TextView desc;

        ImageView iconBg;

        TextView number;

        LinearLayout schedule;
        private RelativeLayout layoutBg;
        /**
         * The label's params as first inflated, kept so each bind can undo the level-8 override.
         */
        private ViewGroup.LayoutParams descParams;
        /**
         * Updated on every bind and read by the click listener at tap time, so a recycled holder
         * reports the row it currently shows.
         */
        private int position;


        public StartFansViewHolder(View itemView) {
            super(itemView);
            layoutBg = (RelativeLayout)itemView.findViewById(R.id.layoutBg);
            icon = (ImageView)itemView.findViewById(R.id.imgViewIcon);
            name = (TextView)itemView.findViewById(R.id.txtName);
            desc = (TextView)itemView.findViewById(R.id.txtDesc);
            descParams = desc.getLayoutParams();
            iconBg = (ImageView) itemView.findViewById(R.id.imgViewIconBg);
            number = (TextView) itemView.findViewById(R.id.tv_number);
            schedule = (LinearLayout) itemView.findViewById(R.id.ll_schudle);
            // Only the background layout reacts to taps. The message carries the current row
            // position in arg1.
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(handler != null) {
                        Message msg = new Message();
                        msg.what = 65537;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            });

        }

        public void setName(String name) {
            if(this.name != null) {
                this.name.setText(name);
            }
        }

        public void bindIconType(String url, String userType) {
            if(icon == null) {
                return;
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
