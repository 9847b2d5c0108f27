/*
 * Shows a list of bitmaps as avatar tiles, and a null last entry in a list of at most three shows
 * an "add avatar" picture instead. Taps on the first four positions send a Message to the supplied
 * Handler, with what set to 200 or 300 and the tapped position in obj. Later positions get a white
 * background and no click listener. setBitmaps swaps the list and asks the view to redraw.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.vortex.R;

import java.util.ArrayList;

/***
 * 参赛头像的数据适配
 ***/
public class CampAvatorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Bitmap> bitmaps;

    private LayoutInflater inflater;

    private Handler handler;

    public CampAvatorAdapter(Context c, ArrayList<Bitmap> bitmaps, Handler han) {
        this.context = c;
        this.bitmaps = bitmaps;
        this.handler = han;
        inflater = LayoutInflater.from(context);
    }

    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @Override
    public Object getItem(int index) {
        return bitmaps.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Inflate only when there is no recycled view; the holder is kept in the view's tag so a
        // recycled view reuses its looked-up children.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.camp_avator_item, parent, false);

            CampAvatorViewHolder viewHolder = new CampAvatorViewHolder();
            viewHolder.posterView = (ImageView) convertView.findViewById(R.id.imgViewPoster);
            viewHolder.layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
            viewHolder.init();
            viewHolder.setPosition(position);
            convertView.setTag(viewHolder);

        } else {
            CampAvatorViewHolder viewHolder = (CampAvatorViewHolder) convertView.getTag();
            viewHolder.setPosition(position);
        }

        CampAvatorViewHolder holder = (CampAvatorViewHolder) convertView.getTag();
        holder.posterView.setImageBitmap(this.bitmaps.get(position));

        // Placeholder rule: for [a, b, null] the size is 3, and position 2 is last and null, so it
        // gets the add picture. With four or more entries a null last item gets no placeholder.
        if (this.bitmaps.size() <= 3 && position == this.bitmaps.size()-1 && this.bitmaps.get(position) == null) {
            holder.posterView.setImageResource(R.mipmap.camp_add_avator);
        }

        // Indexes 0 to 3 are clickable, which is four tiles.
        if(position <= 3) {
            holder.layoutBg.setBackgroundResource(R.drawable.center_selector);
            holder.layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // Traced: size 1 gives 200. For [a, b, null], position 0 gives 300 and
                    // position 2 gives 200. Any list longer than three gives 300.
                    if(bitmaps.size() == 1)
                        msg.what = 200;
                    else if(bitmaps.size() <= 3 && position != bitmaps.size() - 1 )
                        msg.what = 300;
                    else if(bitmaps.size() <= 3 && bitmaps.get(bitmaps.size()-1) == null)
                        msg.what = 200;
                    else
                        msg.what = 300;
                    // obj carries the position as a boxed Integer for the handler.
                    msg.obj = position;
                    handler.sendMessage(msg);

                }
            });
        }else{
            // Recycled views may still carry a listener from a low position, so it is cleared
            // here.
            holder.layoutBg.setBackgroundResource(R.color.white);
            holder.layoutBg.setOnClickListener(null);
        }

        return convertView;
    }

    final class CampAvatorViewHolder {
        private RelativeLayout layoutBg;
        private int position;
        private ImageView posterView;

        public void init() {

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
