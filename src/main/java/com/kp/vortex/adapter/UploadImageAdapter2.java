/*
 * Shows image sources for upload as square cells sized from the screen width and loaded with
 * Glide. A null entry at the end of a list of at most nine items shows the add placeholder instead
 * of an image. Tapping a cell opens VortexUtil.openImageBrowser with the tapped position and the
 * whole list, and the delete icon is hidden on every bind. setData replaces the list by reference
 * and redraws; a null list gives zero cells.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class UploadImageAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<String> items;
    private boolean addEnabled = false;
    private Handler handler;


    public UploadImageAdapter2(Context context, ArrayList<String> items, Handler handler) {
        super();
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row root layout params from the
            // list while leaving attachment to the list.
            convertView = inflater.inflate(R.layout.upload_image_item, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            holder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        // Sizes come from the screen width, not the list width: a 1080-pixel screen gives a
        // 248-pixel cell (1080 × 0.23 = 248.4, truncated) and a 232-pixel photo (1080 × 0.215 =
        // 232.2), leaving 16 pixels of frame.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // These casts require layoutBg to sit inside a LinearLayout and photo inside a
        // RelativeLayout in upload_image_item; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) holder.layoutBg.getLayoutParams();
        bgParams.width = (int) (screenWidth * 0.23);
        bgParams.height = (int) (screenWidth * 0.23);
        holder.layoutBg.setLayoutParams(bgParams);

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
        photoParams.width = (int) (screenWidth * 0.215);
        photoParams.height = (int) (screenWidth * 0.215);
        holder.photo.setLayoutParams(photoParams);

        // All three conditions must hold for the placeholder: the entry is null, it is the last,
        // and the list has at most 9 entries; with 10 entries a null last entry goes to the else
        // branch.
        if (items.get(position) == null && items.size() <= 9 && position == items.size() - 1) {
            //最后一个+号
            Glide.with(context).load(R.mipmap.camp_add_avator).into(holder.photo);
        } else {
            Glide.with(context).load(items.get(position)).into(holder.photo);
        }

        // Hidden on every bind, so recycled cells never show the icon either.
        holder.deleteIcon.setVisibility(View.GONE);

        // Replaced on each bind so the captured final position matches this cell; the placeholder
        // cell gets the same listener and passes its own position to the browser.
        holder.photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VortexUtil.openImageBrowser(context, position, items, (ImageView) v);
            }
        });


        return convertView;
    }

    final class ViewHolder {
        private ImageView photo;
        private ImageView deleteIcon;
        private RelativeLayout layoutBg;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

    }

}
