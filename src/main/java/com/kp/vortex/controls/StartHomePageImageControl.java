/*
 * Builds the media block for one UGC entry. setData clears the layout and, depending on ugcType,
 * adds a three-column photo grid, a single poster that is sized to the image once it loads, or a
 * funding card showing the amounts, time left, progress and state. init reads the screen width
 * once, and that width sets both the grid item size and the poster's size limit. The handler,
 * ugcInfo and the pay and billing flags are kept in fields that the builders and the poster's size
 * callback read.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.StartDetailImgAdapter;
import com.kp.vortex.bean.PhotoDtlModel;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class StartHomePageImageControl extends LinearLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private Handler handler;
    private StartHomePageUgcInfo ugcInfo;
    private String ugcType;
    private String isPay;
    private String isBilled;
    private int screenWidth = 0;

    private int maxImageSize = 140;

    public StartHomePageImageControl(Context context) {
        super(context);

        init(context);
    }

    public StartHomePageImageControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void showPictures() {
        ArrayList<PhotoDtlModel> photoDtlModels = ugcInfo.getPhotoDtlModels();

        // The pay and billing flags choose the view. If the entry is paid, or isBilled is "2" or
        // "0", it shows the grid for more than one photo and the poster otherwise. If isBilled is
        // "1", it always shows the poster. Any other combination adds nothing.
        if ("1".equals(isPay)) {
            if (photoDtlModels.size() > 1) {
                addPhotoGrid();
            } else {
                addVideoPlayer();
            }
        } else if ("2".equals(isBilled)) {
            if (photoDtlModels.size() > 1) {
                addPhotoGrid();
            } else {
                addVideoPlayer();
            }
        } else if ("1".equals(isBilled)) {
            addVideoPlayer();
        } else if ("0".equals(isBilled)) {
            if (photoDtlModels.size() > 1) {
                addPhotoGrid();
            } else {
                addVideoPlayer();
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The integer division happens first: a 1080px screen gives 1080 / 5 * 3 = 648, which
        // limits both sides of the poster.
        maxImageSize = screenWidth / 5 * 3;
    }

    private void fitImage(View v, int width, int height) {
        int maxWidth = maxImageSize;
        int maxHeight = maxImageSize;

        // widthBasedHeight is the width after scaling the height to the limit, and
        // heightBasedWidth is the height after scaling the width to it. The first test holds
        // exactly when both sides are under the limit, and then the natural size is kept. A width
        // or height of zero throws ArithmeticException here.
        int widthBasedHeight = width * maxHeight / height;
        int heightBasedWidth = height * maxWidth / width;

        if (width < widthBasedHeight && height < heightBasedWidth) {
            setViewSize(v, width, height);
        } else {
            // Otherwise the side that overshoots more is capped. For 1000x500 with a limit of 648,
            // the values are 1296 and 324, and since 648 - 1296 < 648 - 324, the result is
            // 648x324; 500x1000 gives 324x648.
            if (maxWidth - widthBasedHeight < maxHeight - heightBasedWidth) {
                setViewSize(v, maxWidth, heightBasedWidth);
            } else {
                setViewSize(v, widthBasedHeight, maxHeight);
            }
        }
    }

    private void addPhotoGrid() {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                R.layout.start_detail_img_list, null);
        CustomGridView customGridView = (CustomGridView) linearLayout.findViewById(R.id.gridViewImgList);
        StartDetailImgAdapter startDetailImgAdapter = new StartDetailImgAdapter(context, ugcInfo, isPay, handler);

        // Each item is a quarter of the screen wide, while the grid has three columns.
        startDetailImgAdapter.setItemSize(screenWidth / 4);
        customGridView.setAdapter(startDetailImgAdapter);
        customGridView.setNumColumns(3);

        addView(linearLayout);
    }

    private void setViewSize(View v, int width, int height) {
        // This edits the view's existing LayoutParams. fitImage passes only surfaceLayout, which
        // received them when it was inflated inside videoLayout.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;

        v.setLayoutParams(params);
    }

    private void addVideoPlayer() {
        final RelativeLayout videoLayout = (RelativeLayout) inflater.inflate(R.layout.start_ph_video_control, null);
        ImageView imgViewPoster = (ImageView) videoLayout.findViewById(R.id.imgViewPoster);
        final RelativeLayout surfaceLayout = (RelativeLayout) videoLayout.findViewById(R.id.surfaceLayout);

        // These caps limit the poster itself; the surface around it is sized later, in the
        // callback.
        imgViewPoster.setMaxHeight(maxImageSize);
        imgViewPoster.setMaxWidth(maxImageSize);
        // 加载图片
        ImageLoader2.getInstance().displayImageWithSizeCallback(context, ugcInfo.getSmaImg(), imgViewPoster, new ImageLoader2.SizeCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                // This runs once the image size is known and reads ugcType and isBilled from the
                // fields at that moment, so a later setData call made before it fires changes what
                // it shows.
                fitImage(surfaceLayout, width, height);

                if ("VIDEOS".equals(ugcType)) {
                    videoLayout.findViewById(R.id.btnPlay).setVisibility(View.VISIBLE);
                } else {
                    videoLayout.findViewById(R.id.btnPlay).setVisibility(View.GONE);
                }

                if ("1".equals(isBilled)) {
                    videoLayout.findViewById(R.id.txtState).setVisibility(View.VISIBLE);
                } else {
                    videoLayout.findViewById(R.id.txtState).setVisibility(View.GONE);
                }
            }
        });

        addView(videoLayout);
    }

    private void addCollectionView() {
        StartCollInfo startCollInfo = ugcInfo.getFdCollModel();

        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
                R.layout.start_ph_coll_control, null);
        ImageView imgViewPoster = (ImageView) relativeLayout.findViewById(R.id.imgViewPoster);
        TextView txtSum = (TextView) relativeLayout.findViewById(R.id.txtSum);
        TextView txtAvailable = (TextView) relativeLayout.findViewById(R.id.txtAvailable);
        TextView tvSurplusTm = (TextView) relativeLayout.findViewById(R.id.tvSurplusTm); // 剩余时间
        TextView txtState = (TextView) relativeLayout.findViewById(R.id.txtState);
        RoundProgressBar pbProgress = (RoundProgressBar) relativeLayout
                .findViewById(R.id.pbProgress);

        txtSum.setText("总金额 " + startCollInfo.getTtlAmt());
        txtAvailable.setText("已申购  " + startCollInfo.getRaisedAmount());
        // The surplus time is treated as minutes. If its integer part is 0 or less, it reads as
        // ended. Under 1440, it shows hours and minutes (150 gives 2小时30分). Otherwise it shows
        // whole days (3000 / 60 / 24 gives 2天).
        if (Double.valueOf(startCollInfo.getSurplusTime()).intValue() <= 0) {
            tvSurplusTm.setText("已结束");
        } else if (Double.valueOf(startCollInfo.getSurplusTime()) < 24 * 60) {
            tvSurplusTm.setText("剩余时间："
                    + (int) (Double.valueOf(startCollInfo.getSurplusTime())
                    .doubleValue() / 60)
                    + "小时"
                    + (int) (Double.valueOf(startCollInfo.getSurplusTime())
                    .doubleValue() % 60) + "分");

        } else {
            tvSurplusTm.setText("剩余时间："
                    + (int) (Double.valueOf(startCollInfo.getSurplusTime())
                    .doubleValue()
                    / 60 / 24) + "天");
        }
        // This is the percentage raised: 2500 of 10000 gives 25.0. A non-zero value is passed
        // through VortexUtil.formatDecimal with 1 and parsed back to a double.
        double progress = Double.valueOf(startCollInfo.getRaisedAmount())
                * 100 / Double.valueOf(startCollInfo.getTtlAmt());
        if (progress == 0) {
            pbProgress.setProgress(0.0);
        } else {
            pbProgress.setProgress(Double.valueOf(VortexUtil.formatDecimal(
                    progress, 1)));
        }

        // 加载图片
        ImageLoader2.getInstance().loadImage(context, ugcInfo.getSmaImg(), imgViewPoster);

        // An unknown state falls back to the SALING label.
        switch (startCollInfo.getState()) {
            case "SALING":
                txtState.setText("申购中");
                break;
            case "TRADING":
                txtState.setText("转让中");
                break;
            case "DIVIDEND":
                txtState.setText("已分红");
                break;
            case "SALE_END":
                txtState.setText("申购结束");
                break;
            case "OPEN":
                txtState.setText("开放中");
                break;
            case "DRAFT":
                txtState.setText("审核中");
                break;
            case "CLOSED":
                txtState.setText("关闭");
                break;
            case "BESPOKE":
                txtState.setText("即将申购");
                break;
            case "BESPOKE_END":
                txtState.setText("预约结束");
                break;
            default:
                txtState.setText("申购中");
                break;
        }

        addView(relativeLayout);
    }


    public void setData(Handler handler, StartHomePageUgcInfo homePageUgcInfo) {
        this.handler = handler;
        this.ugcInfo = homePageUgcInfo;

        // Exceptions from the builders, such as a null photo list, are swallowed, leaving whatever
        // was already added.
        try {
            // A null entry returns before removeAllViews, so the views from the previous entry
            // stay.
            if (this.ugcInfo == null) {
                return;
            }

            isPay = homePageUgcInfo.getIsPay();
            isBilled = homePageUgcInfo.getIsBilled();
            ugcType = homePageUgcInfo.getUgcType();

            // The views are cleared before each build, so repeated setData calls replace the
            // content rather than stacking it.
            removeAllViews();

            // VIDEOS and MSG both use the single poster; an unknown type leaves the layout empty.
            if ("PIC".equals(ugcType)) {
                showPictures();
            } else if ("VIDEOS".equals(ugcType)) {
                addVideoPlayer();
            } else if ("COLL".equals(ugcType)) {
                addCollectionView();
            } else if ("MSG".equals(ugcType)) {
                addVideoPlayer();
            }
        } catch (Exception e) {
        }
    }
}
