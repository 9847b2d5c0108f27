/*
 * Shows picked images as square grid cells, where a null entry stands for the add-image slot at
 * the end of the list. getView sizes each cell from the screen width and loads either the image or
 * the add icon with Glide. Taps are reported to the supplied Handler as Messages whose obj is the
 * cell position, with what 100 for delete and 200 for the add slot. The adapter never edits the
 * list itself; the caller changes it and passes it back through setData.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.kp.vortex.R;

import java.util.ArrayList;

/**
 * 上传图片的adapter
 *
 */
public class UploadImageAdapter extends BaseAdapter {
    
    private LayoutInflater      inflater;
    
    private Context             context;
    
    private ArrayList<String> images;

    private Handler handler;

    private boolean selectable = false;

    public UploadImageAdapter(Context context,ArrayList<String> images,Handler handler) {
        this.context = context;
        this.images = images;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }


    public void setData(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upload_image_item, parent, false);
            holder = new ViewHolder();
            //图片
            holder.posterView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            holder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            //删除
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //动态设置背景高度，保证布局背景为正方形。
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutBg.getLayoutParams();
        // Cells take 23% of the screen width and images 21.5%, which leaves a margin inside the
        // frame. On a 1080-pixel-wide screen that gives 248 and 232 pixels.
        int layoutHeight = (int) (dm.widthPixels*0.23);
        layoutParams.width = layoutHeight;
        layoutParams.height = layoutHeight;
        holder.layoutBg.setLayoutParams(layoutParams);
        //动态设置图片高度，保证图片为正方形。
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.posterView.getLayoutParams();
        int imgHeight = (int) (dm.widthPixels*0.215);
        imageParams.width = imgHeight;
        imageParams.height = imgHeight;
        holder.posterView.setLayoutParams(imageParams);
        // 获取当前item的图片
        if(images.get(position) == null && images.size()<=9 && position == images.size() - 1){//底部添加按钮
            // Reached only when this is the last entry, it is null and the list has at most 9
            // entries; every other entry is handed to Glide as the image source.
            Glide.with(context).load(R.mipmap.camp_add_avator).into(holder.posterView);
        }else {
            Glide.with(context).load(images.get(position)).into(holder.posterView);
        }
        //删除按钮是否显示
        if(images.get(position) != null){
            // Only real images get a delete icon; the null add slot does not.
            holder.deleteView.setVisibility(View.VISIBLE);
        }else {
            holder.deleteView.setVisibility(View.GONE);
        }
        //图片框是否可点击的控制
        if(images.size()-1 == position && images.get(images.size() - 1) == null){
            // Only the trailing null slot is marked clickable here.
            holder.layoutBg.setClickable(true);
        }else {
            holder.layoutBg.setClickable(false);
        }
        // Cells at positions 0 through 9 get the pressed-state selector and a click listener;
        // later cells get a plain white background.
        if(position <= 9){
            holder.layoutBg.setBackgroundResource(R.drawable.center_selector);
            holder.layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    // what becomes 200 when the list has one entry or the tap is on the trailing
                    // null slot, and otherwise keeps Message's default of 0. For 3 images plus the
                    // null slot, tapping position 3 sends what 200 with obj 3, and tapping
                    // position 1 sends what 0 with obj 1.
                    if(images.size() == 1){
                        message.what = 200;
                    }else if(images.size() - 1 == position && images.get(images.size() - 1) == null){
                        message.what = 200;
                    }
                    message.obj = position;
                    handler.sendMessage(message);
                }
            });

        }else{
            holder.layoutBg.setBackgroundResource(R.color.white);
        }
        // Delete sends what 100 with the cell position; the handler decides which entry to remove.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 100;
                message.obj = position;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }
    
    final class ViewHolder {
        
        //海报
        private ImageView    posterView;

        private RelativeLayout layoutBg;

        //删除
        private ImageView deleteView;

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
