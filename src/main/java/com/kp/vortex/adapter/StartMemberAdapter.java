/*
 * Builds a list of member rows from StartMemberInfo entries: an avatar, a nickname, a fee and
 * points line, and a grade label whose colors follow the numeric grade level. onBindViewHolder
 * passes each field to a setter on StartMemberViewHolder. The holder keeps the bound position so a
 * tap on the row can post it to the supplied Handler. setMembers replaces the list and rebinds all
 * rows, and the view type is chosen from the list size while every type inflates the same layout.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartMemberInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartMemberAdapter extends RecyclerView.Adapter{

    private final Context context;
    /**
     * May be null, in which case row taps send nothing.
     */
    private Handler handler;
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private ArrayList<StartMemberInfo> members;
    private final LayoutInflater inflater;

    public StartMemberAdapter(Context context, Handler handler, ArrayList<StartMemberInfo> members) {
        this.context = context;
        this.handler = handler;
        this.members = members;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Indexed directly, so the position must be within the list last given to the constructor
        // or setMembers.
        StartMemberInfo memberInfo = members.get(position);
        if(viewHolder instanceof StartMemberViewHolder) {
            ((StartMemberViewHolder) viewHolder).setPosition(position);
            ((StartMemberViewHolder) viewHolder).loadIcon(memberInfo.getIconUrl());
            ((StartMemberViewHolder) viewHolder).setName(memberInfo.getNickName());
            ((StartMemberViewHolder) viewHolder).setCostAndPoints(memberInfo.getCostAmt(), memberInfo.getPointVal());
            ((StartMemberViewHolder) viewHolder).setGradeName(memberInfo.getGdName());
            ((StartMemberViewHolder) viewHolder).setLevelStyle(memberInfo.getGdLevel());
        }
    }

    /**
     * Keeps the given list reference, not a copy, and rebinds every row.
     */
    public void setMembers(ArrayList<StartMemberInfo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the total count: 1 gives type 1, 2 gives type 2, and any other count
        // gives type 3.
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
        // Every type inflates the same row layout.
        switch (type) {
            case 1:
                itemViewHolder = new StartMemberViewHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
            default:
                itemViewHolder = new StartMemberViewHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
        }
        return itemViewHolder;
    }


    public class StartMemberViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;

        TextView name;

        TextView desc;

        TextView gradeLabel;

        private RelativeLayout layoutBg;
        private int position;

        public StartMemberViewHolder(View itemView) {
            super(itemView);
            layoutBg = (RelativeLayout)itemView.findViewById(R.id.layoutBg);
            icon = (ImageView)itemView.findViewById(R.id.imgViewUserIcon);
            name = (TextView)itemView.findViewById(R.id.txtName);
            desc = (TextView)itemView.findViewById(R.id.txtDesc);
            // Uses the same view ID as the member button in the info list's row. Here it stays
            // visible and shows the grade name.
            gradeLabel = (TextView)itemView.findViewById(R.id.txtFocusStatus);
            // Only the background layout reacts to taps, and nothing is sent when no handler was
            // given.
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(handler != null) {
                        Message msg = new Message();
                        msg.what = 65537;
                        // Holds the position stored at the latest bind, so a recycled holder
                        // reports the row it currently shows.
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            });
        }

        public void loadIcon(String url) {
            if(icon != null) {
                ImageLoader2.getInstance().displayImage(context, url, icon);
            }
        }

        /**
         * Joins both values on one line with three spaces between them. For example, cost "99" and
         * points "10" give 会员费：99   贡献分：10, and a null value appends as the text null.
         */
        public void setCostAndPoints(String cost, String points) {
            if(desc != null) {
                String nmField = "会员费：";
                StringBuilder sb = new StringBuilder();
                sb.append(nmField);
                sb.append(cost);
                sb.append("   ");
                nmField = "贡献分：";
                sb.append(nmField);
                sb.append(points);
                desc.setText(sb.toString());
            }
        }
        public void setName(String name) {
            if(this.name != null) {
                this.name.setText(name);
            }
        }

        /**
         * The text comes from the grade name, while setLevelStyle sets the colors from the numeric
         * level, so the two are set separately on each bind.
         */
        public void setGradeName(String gradeName) {
            if(gradeLabel != null) {
                gradeLabel.setText(gradeName);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Levels 0 to 3 select the default, silver, gold and diamond styles in that order. Any
         * other value, such as 4 or -1, falls back to the same default style as level 0.
         */
        public void setLevelStyle(int gdLevel) {
            if(desc != null) {
                switch (gdLevel) {
                    case 0:
                        gradeLabel.setTextColor(context.getResources().getColor(R.color.textColor));
                        gradeLabel.setBackgroundResource(R.drawable.btn_default_style1);
                        break;
                    case 1:
                        gradeLabel.setTextColor(context.getResources().getColor(R.color.style_color_silver));
                        gradeLabel.setBackgroundResource(R.drawable.btn_style_silver);
                        break;
                    case 2:
                        gradeLabel.setTextColor(context.getResources().getColor(R.color.style_color_gold));
                        gradeLabel.setBackgroundResource(R.drawable.btn_style_gold);
                        break;
                    case 3:
                        gradeLabel.setTextColor(context.getResources().getColor(R.color.style_color_diamond));
                        gradeLabel.setBackgroundResource(R.drawable.btn_style_diamond);
                        break;
                    default:
                        gradeLabel.setTextColor(context.getResources().getColor(R.color.textColor));
                        gradeLabel.setBackgroundResource(R.drawable.btn_default_style1);
                        break;
                }
            }
        }
    }
}
