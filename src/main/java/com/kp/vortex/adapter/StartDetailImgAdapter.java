/*
 * Feeds a grid or list of UGC photos taken from a StartHomePageUgcInfo, building each cell from
 * start_detail_img_list_item and loading a thumbnail into it. The constructor copies every photo's
 * big-icon URL into imageUrls in the same order as photos, so a cell's position also indexes the
 * full-size list passed to the image browser. A tap either sends a paid-content message to the
 * supplied Handler or opens the image browser, depending on mode and the post's isBilled value.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.bean.PhotoDtlModel;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * @description Ugc图片视图
 */
public class StartDetailImgAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Runs parallel to photos: index i holds photos.get(i).getBigIconUrl().
     */
    private ArrayList<String> imageUrls = new ArrayList<String>(); // 图片放大查看专用

    private ArrayList<PhotoDtlModel> photos;
    private int screenWidth = 0;
    private int itemSize = 0;
    private String mode;
    private Handler handler;
    private StartHomePageUgcInfo ugcInfo;

    public StartDetailImgAdapter(Context context, StartHomePageUgcInfo ugcInfo, String mode, Handler handler) {
        this.context = context;
        this.ugcInfo = ugcInfo;
        this.photos = ugcInfo.getPhotoDtlModels();
        this.mode = mode;
        this.handler = handler;
        inflater = LayoutInflater.from(context);

        // This call must follow the assignment of photos, because the loop bound in buildImageUrls
        // comes from getCount().
        buildImageUrls();
    }

    /**
     * 构建图片地址原图地址路径
     */
    private void buildImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }

        imageUrls.clear();

        for (int i = 0; i < getCount(); i++) {
            imageUrls.add(photos.get(i).getBigIconUrl());
        }

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Three cells per row, each less a 10 px margin. On a 1080 px screen, itemSize is 1080 / 3
        // - 10 = 350.
        itemSize = screenWidth / 3 - 10;
    }
    
    /**
     * Only containers inflated after this call, and thumbnail URLs built after it, use the new
     * value.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImgViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.start_detail_img_list_item, parent, false);
            holder = new ImgViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlImage);
            holder.image = (ImageView) convertView.findViewById(R.id.imgViewPortrait);            
            // The cell size is set only when a view is first inflated; recycled views keep theirs.
            // With more than one photo, each cell is an itemSize square. A single photo gets a
            // square of screenWidth - 10, for example 1070 on a 1080 px screen.
            if(photos.size() >1){
                ViewGroup.LayoutParams params = holder.container.getLayoutParams();
                params.height = itemSize;
                params.width = itemSize;
                holder.container.setLayoutParams(params);                
            }else{
                ViewGroup.LayoutParams params = holder.container.getLayoutParams();
                params.height = screenWidth - 10;
                params.width = screenWidth - 10;
                holder.container.setLayoutParams(params);  
            }
            
            holder.initClickListener();
            convertView.setTag(holder);
        } else {
            holder = (ImgViewHolder) convertView.getTag();            
        }

        // The position is refreshed on every call because a recycled holder keeps the listener it
        // was given at inflation, and that listener reads this field when tapped.
        holder.setPosition(position);
        holder.loadImage(photos.get(position).getIconUrl());
        return convertView;
    }

    /**
     * 自定义ViewHolder引用
     */
    final class ImgViewHolder {
        private int position;
        private RelativeLayout container;
        private ImageView image;

        public ImgViewHolder() {

        }

        public void initClickListener() {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In mode "0", only posts with isBilled "2" react to a tap. Message 0x00001109
                    // carries the tapped position in arg1 and the whole ugcInfo in obj, and
                    // nothing is sent without a handler. Any other mode opens the browser at this
                    // position over imageUrls.
                    if ("0".equals(mode)) {
                        if ("2".equals(ugcInfo.getIsBilled())) {
                            // 付费提示
                            Message msg = new Message();
                            msg.what = 0x00001109;
                            msg.arg1 = position;
                            msg.obj = ugcInfo;

                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        // 查看大图
                        VortexUtil.openImageBrowser(context, position, imageUrls, (ImageView) view);
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void loadImage(String imgUrl) {
            // An isBilled value of "0" loads the URL unchanged. Any other value passes it to
            // MiscUtils.buildOssImageUrl with itemSize as both width and height, plus the current
            // mode.
            if ("0".equals(ugcInfo.getIsBilled())) {
                ImageLoader2.getInstance().loadImage(context, imgUrl, image);
            } else {
                String url = MiscUtils.buildOssImageUrl(imgUrl, itemSize, itemSize, mode);
                ImageLoader2.getInstance().loadImage(context, url, image);
            }
        }
    }
}
