/*
 * Shows transfer or flash-sale lots as selectable stock labels, one start_home_change_item per
 * model, each with a quantity in 手 and a sold-out mark. selectedIndex is shared between the
 * adapter and every holder. A tap on an unsold lot moves it, reports the lot to the Handler and
 * redraws all rows. Each bind restyles its label by comparing its position to selectedIndex, and
 * the first lot starts highlighted because selectedIndex begins at 0.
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
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartHomePageFlashSaleChangeModels;

import java.util.ArrayList;

/**
 * @description 转让、秒杀
 */
public class StartFlashSaleAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ArrayList<StartHomePageFlashSaleChangeModels> models;
    /**
     * Index of the highlighted lot. It is written only by a tap in ChangeViewHolder and read by
     * updateStockStyle.
     */
    private int selectedIndex = 0;
    private Handler handler;
    private final LayoutInflater inflater;

    public StartFlashSaleAdapter(Context context, ArrayList<StartHomePageFlashSaleChangeModels> models, Handler handler) {
        this.context = context;
        this.models = models;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * setPosition must run before setSelloutState, because updateStockStyle compares the holder's
     * position with selectedIndex.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StartHomePageFlashSaleChangeModels model = models.get(position);

        if (viewHolder instanceof ChangeViewHolder) {
            ((ChangeViewHolder) viewHolder).setPosition(position);
            ((ChangeViewHolder) viewHolder).setStockNum(model.getStockNum());
            ((ChangeViewHolder) viewHolder).setSelloutState(model.getIsSaleOut());
        }
    }

    /**
     * The view type is 1, 2 or 3 from the total item count, the same for every position. Every
     * type inflates start_home_change_item.
     */
    @Override
    public int getItemViewType(int position) {
        //生成不同的视图
        int viewType = 1;
        switch (getItemCount()) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            default:
                viewType = 3;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;

        switch (i) {
            case 1:
                holder = new ChangeViewHolder(inflater.inflate(R.layout.start_home_change_item, viewGroup, false));
                break;
            default:
                holder = new ChangeViewHolder(inflater.inflate(R.layout.start_home_change_item, viewGroup, false));
                break;
        }

        return holder;
    }

    /**
     * Redraws every row so that each label is restyled against the current selectedIndex.
     */
    public void refreshSelection(int selectedIndex) {
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder引用
     */
    public class ChangeViewHolder extends RecyclerView.ViewHolder{
        private int position;
        private TextView stockView;
        private ImageView selloutView;

        public ChangeViewHolder(View convertView) {
        super(convertView);
		    stockView = (TextView) convertView.findViewById(R.id.txtStockNum);
		    selloutView = (ImageView) convertView.findViewById(R.id.imgViewSellout);		
	    }

	    public void setStockNum(String stockNum) {
		    if (stockView != null) {
			    // Appends the unit to the quantity, so "5" becomes "5手".
			    stockView.setText(stockNum + "手");
		    }
	    }

	    public void setSelloutState(String isSaleOut) {
		    if (selloutView != null) {
			    // Only "1" counts as sold out and shows the sellout image; any other value,
			    // including null, hides it. The label is restyled in both cases.
			    if ("1".equals(isSaleOut)) {
	    				selloutView.setVisibility(View.VISIBLE);
	    				selloutView.setImageResource(R.mipmap.sellout);			    
			    } else {
				    selloutView.setVisibility(View.GONE);				
			    }
			    updateStockStyle(isSaleOut);
		    }
	    }	
	
	
	    public void setPosition(int position) {
		    this.position = position;
		    stockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
				    // Only lots with isSaleOut "0" respond. Message 0x00014011 carries the new
				    // index in arg1 and the model in obj. The constructor's handler is used here
				    // directly, so it must be non-null. notifyDataSetChanged afterwards moves the
				    // highlight off the previous row.
				    if ("0".equals(models.get(ChangeViewHolder.this.position).getIsSaleOut())) {
					    selectedIndex = ChangeViewHolder.this.position;
					    Message msg = new Message();
					    msg.what = 0x00014011;
					    msg.arg1 = selectedIndex;
					    msg.obj = models.get(selectedIndex);
					    handler.sendMessage(msg);					    
					    notifyDataSetChanged();
				    }
			    }
		    });
	    }
	
	    public void updateStockStyle(String isSaleOut) {
		    if (stockView != null) {
			    // A sold-out lot is always gray on btn_start_label3. An unsold lot is red on
			    // btn_start_label2 only when it is the selected one; otherwise it is gray.
			    if ("1".equals(isSaleOut)) {
				    stockView.setBackground(context.getResources().getDrawable(R.drawable.btn_start_label3));
				    stockView.setTextColor(context.getResources().getColor(R.color.gray));
			    } else {
				    if (position == selectedIndex) {
					    stockView.setBackground(context.getResources().getDrawable(R.drawable.btn_start_label2));
					    stockView.setTextColor(context.getResources().getColor(R.color.home_red));			
				    } else {
					    stockView.setBackground(context.getResources().getDrawable(R.drawable.btn_start_label3));
					    stockView.setTextColor(context.getResources().getColor(R.color.gray));					
				    }
			    }		
		    }
	    }

}
}
