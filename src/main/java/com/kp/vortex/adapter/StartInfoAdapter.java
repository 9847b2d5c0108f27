/*
 * Builds a list of rows from StartInfo entries, each showing an avatar, a nickname, a combined
 * fans and contribution line, and a member button styled by level. onBindViewHolder passes each
 * entry's fields to setters on StartInfoViewHolder. The holder stores the bound position so its
 * click listeners can look the entry up again at tap time. A tap on the row opens the detail
 * screen for the entry's chId, and a tap on the member button starts VipBuyActivity with that
 * chId.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.VipBuyActivity;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class StartInfoAdapter extends RecyclerView.Adapter {

    private final Context context;
    private Handler handler;
    /**
     * May be null, which getItemCount treats as empty; both click listeners index into whatever
     * list is current when tapped.
     */
    private ArrayList<StartInfo> infos;
    private final LayoutInflater inflater;

    public StartInfoAdapter(Context context, Handler handler, ArrayList<StartInfo> infos) {
        this.context = context;
        this.handler = handler;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Indexed directly, so the position must be within the list last set through the
        // constructor or setInfos.
        StartInfo info = infos.get(position);
        if(viewHolder instanceof StartInfoViewHolder) {
            ((StartInfoViewHolder) viewHolder).setPosition(position);
            ((StartInfoViewHolder) viewHolder).loadIcon(info.getIconUrl());
            ((StartInfoViewHolder) viewHolder).setName(info.getNickName());
            ((StartInfoViewHolder) viewHolder).setFansAndContribution(info.getFocuCount(), info.getOffPoint());
            ((StartInfoViewHolder) viewHolder).setMemberStyle(info.getGdLevel());
        }
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setInfos(ArrayList<StartInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen from the total row count: 1 row gives type 1, 2 rows give type 2, and any other
        // count gives type 3.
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
        // Both branches inflate the same row layout.
        switch (type) {
            case 1:
                itemViewHolder = new StartInfoViewHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
            default:
                itemViewHolder = new StartInfoViewHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
        }
        return itemViewHolder;
    }


    public class StartInfoViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;

        TextView name;

        TextView desc;

        TextView memberButton;

        private RelativeLayout layoutBg;
        private int position;

        public StartInfoViewHolder(View itemView) {
            super(itemView);
            layoutBg = (RelativeLayout)itemView.findViewById(R.id.layoutBg);
            icon = (ImageView)itemView.findViewById(R.id.imgViewUserIcon);
            name = (TextView)itemView.findViewById(R.id.txtName);
            desc = (TextView)itemView.findViewById(R.id.txtDesc);
            memberButton = (TextView)itemView.findViewById(R.id.txtFocusStatus);
            // The button starts hidden, and this adapter has no call that shows it again;
            // setMemberStyle still sets its text, color and background.
            memberButton.setVisibility(View.GONE);
            layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens only when the adapter was built with a non-null
                    // handler, though the handler itself is not called here.
                    if (handler != null) {
                        // The entry is looked up by the stored position when the tap happens, so
                        // it follows the row's latest bind.
                        String chId = infos.get(position).getChId();
                        VortexUtil.openStartDetail(context, chId);
                    }
                }
            });
            memberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry at tap time in the same way and passes its chId as the
                    // "chId" extra.
                    StartInfo info = infos.get(position);
                    Intent intent = new Intent(context, VipBuyActivity.class);
                    intent.putExtra("chId", info.getChId());
                    context.startActivity(intent);
                }
            });
        }

        public void loadIcon(String url) {
            if(icon != null) {
                ImageLoader2.getInstance().displayImage(context, url, icon);
            }
        }

        /**
         * Builds one line from both values with three spaces between them. For example, fans "12"
         * and contribution "30" give 粉丝：12   贡献分：30, and a null value appends as the text null.
         */
        public void setFansAndContribution(String fans, String contribution) {
            if(desc != null) {
                String nmField = "粉丝：";
                StringBuilder sb = new StringBuilder();
                sb.append(nmField);
                sb.append(fans);
                sb.append("   ");
                nmField = "贡献分：";
                sb.append(nmField);
                sb.append(contribution);
                desc.setText(sb.toString());
            }
        }
        public void setName(String name) {
            if(this.name != null) {
                this.name.setText(name);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Level 0 shows the first label in the default text color and style. Any other level,
         * including negative values, shows the member label in gold.
         */
        public void setMemberStyle(int gdLevel) {
            if(memberButton != null) {
                switch (gdLevel) {
                    case 0:
                        memberButton.setText("开通会员");
                        memberButton.setTextColor(context.getResources().getColor(R.color.textColor));
                        memberButton.setBackgroundResource(R.drawable.btn_default_style1);
                        break;
                    default:
                        memberButton.setText("会员");
                        memberButton.setTextColor(context.getResources().getColor(R.color.style_color_gold));
                        memberButton.setBackgroundResource(R.drawable.btn_style_gold);
                        break;
                }
            }
        }
    }

}
