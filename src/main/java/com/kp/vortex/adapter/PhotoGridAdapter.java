/*
 * Shows photo-wall thumbnails in a grid, backed by PhotoDtlModel entries. The constructor collects
 * every photo's big image URL into imageUrls and derives the cell size from the screen width.
 * getView then sizes each new cell, filling the screen width when there is only one photo, and
 * loads the thumbnail. Tapping a thumbnail either posts message 4361 to the handler or opens the
 * image browser on all big URLs, depending on ossStyle and displayMode. photos is assigned only in
 * the constructor, so imageUrls lines up with it by index while the list contents stay unchanged.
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
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.bean.PhotoDtlModel;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 照片墙 Grid布局适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;

    private ArrayList<PhotoDtlModel> photos;

    private ArrayList<String> imageUrls = new ArrayList<String>();

    private String ossStyle;

    private String displayMode;

    private Handler handler;

    private final LayoutInflater inflater;

    private int screenWidth = 0;

    private int itemSize = 0;

    public PhotoGridAdapter(Context context, ArrayList<PhotoDtlModel> photos, String ossStyle,
                            String displayMode, Handler handler) {
        this.context = context;
        this.photos = photos;
        this.ossStyle = ossStyle;
        this.displayMode = displayMode;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        buildUrls();
    }

    /**
     * The loop is bounded by getCount, so a null photo list leaves the URL list empty. Cell size
     * example: a 1080 px screen gives 1080 / 3 - 10 = 350 px square cells.
     */
    private void buildUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        imageUrls.clear();
        for (int i = 0; i < getCount(); i++) {
            imageUrls.add(photos.get(i).getBigIconUrl());
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        itemSize = screenWidth / 3 - 10;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.start_detail_img_list_item, parent, false);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.image = (ImageView) convertView.findViewById(R.id.imgViewPortrait);

            // This is decided when a cell is created. With a single photo on a 1080 px screen the
            // cell is 1070 px square. Recycled cells keep the size they were given.
            if (photos.size() > 1) {
                ViewGroup.LayoutParams p = holder.itemLayout.getLayoutParams();
                p.height = itemSize;
                p.width = itemSize;
                holder.itemLayout.setLayoutParams(p);
            } else {
                ViewGroup.LayoutParams p = holder.itemLayout.getLayoutParams();
                p.height = screenWidth - 10;
                p.width = screenWidth - 10;
                holder.itemLayout.setLayoutParams(p);
            }

            // The listener is bound once per created view and reads the holder's position at tap
            // time; setPosition refreshes that position on every bind.
            holder.bindClick();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);

        holder.loadThumb(photos.get(position).getIconUrl());

        return convertView;
    }

    final class ViewHolder {

        private ImageView image;

        private RelativeLayout itemLayout;

        private int position;

        public void bindClick() {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With ossStyle "0", only displayMode "2" reacts, by sending an empty message
                    // 4361. Other modes ignore the tap. Any other ossStyle opens the browser at
                    // this index over every big URL.
                    if ("0".equals(ossStyle)) {
                        if ("2".equals(displayMode)) {
                            Message msg = new Message();
                            msg.what = 4361;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        VortexUtil.openImageBrowser(context, position, imageUrls, (ImageView) view);
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * displayMode "0" loads the URL unchanged. Otherwise MiscUtils.buildOssImageUrl builds the
         * URL from itemSize for both sides and ossStyle, including for a single full-width cell.
         */
        public void loadThumb(String url) {
            if ("0".equals(displayMode)) {
                ImageLoader2.getInstance().loadImage(context, url, image);
            } else {
                String ossUrl = MiscUtils.buildOssImageUrl(url, itemSize, itemSize, ossStyle);
                ImageLoader2.getInstance().loadImage(context, ossUrl, image);
            }
        }
    }
}
