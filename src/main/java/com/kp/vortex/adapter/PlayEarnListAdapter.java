/*
 * Binds StartCollInfo projects into cards: backer count, publisher, title, a Chinese status label,
 * cover and portrait images, with a tap opening ProjectDetailsActivity for the project's collNo.
 * BaseQuickAdapter calls convert for each row, which casts the item and hands it to bindItem.
 */
package com.kp.vortex.adapter;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kp.vortex.R;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.List;

/***
 * 玩赚圈的数据适配
 ***/
public class PlayEarnListAdapter extends BaseQuickAdapter {

    /**
     * Every row inflates play_earn_list_item1, and convert() casts each item, so the list must hold only
     * StartCollInfo.
     */
    public PlayEarnListAdapter(List<StartCollInfo> data) {
        super(R.layout.play_earn_list_item1, data);
    }

    protected void bindItem(BaseViewHolder helper, final StartCollInfo info) {

        // The backer count gets the 人 suffix, and the three setText calls chain on the same
        // helper.
        helper.setText(R.id.txtCount, info.getRaisedUsers() + "人").setText(R.id.txtPublisher, info.getNickName()).setText
        (R.id.txtContent, info.getTitle());

        // A switch on a String throws NullPointerException for a null state. Unknown states fall
        // to the default, which shows the same label as SALING.
        switch(info.getState()){
            case ("SALING"):
                helper.setText(R.id.txtStatus, "申购中");
                break;
            case ("DIVIDEND"):
                helper.setText(R.id.txtStatus, "已分红");
                break;
            case ("SALE_END"):
                helper.setText(R.id.txtStatus, "申购结束");
                break;
            case ("TRADING"):
                helper.setText(R.id.txtStatus, "转让中");
                break;
            case ("BESPOKE"):
                helper.setText(R.id.txtStatus, "即将申购");
                break;
            case ("BESPOKE_END"):
                helper.setText(R.id.txtStatus, "预约结束");
                break;
            case ("CLOSED"):
                helper.setText(R.id.txtStatus, "关闭");
                break;
            case ("OPEN"):
                helper.setText(R.id.txtStatus, "开放中");
                break;
            case ("FINISH"):
                helper.setText(R.id.txtStatus, "已结算");
                break;
            case ("DRAFT"):
                helper.setText(R.id.txtStatus, "审核中");
                break;
            case ("SHOWING"):
                helper.setText(R.id.txtStatus, "已上映");
                break;
            default:
                helper.setText(R.id.txtStatus, "申购中");
                break;
        }
        // The card is sized from the screen width: 1080 px gives an image area 518 px wide and 691
        // px high.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // These casts require rlImage to sit in a LinearLayout and imgViewCover in a
        // RelativeLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.rlImage).getLayoutParams();
        layoutParams.height = (int)(dm.widthPixels*0.64);
        layoutParams.width = (int)(dm.widthPixels*0.48);
        helper.getView(R.id.rlImage).setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) helper.getView(R.id.imgViewCover).getLayoutParams();
        // The cover takes the exact size of its container so the image fills it.
        coverParams.width = layoutParams.width;
        coverParams.height = layoutParams.height;
        helper.getView(R.id.imgViewCover).setLayoutParams(coverParams);

        // The cover uses loadImage and the portrait uses displayImage, two different ImageLoader2
        // entry points.
        ImageLoader2.getInstance().loadImage(mContext, info.getSmaImg(), (ImageView) helper.getView(R.id.imgViewCover));
        ImageLoader2.getInstance().displayImage(mContext, info.getUserIconUrl(), (ImageView) helper.getView(R.id.imgViewPortrait));

        // The whole row is the click target, and its listener is replaced on each bind so it opens
        // the current item.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                intent.putExtra("collNo", info.getCollNo());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        StartCollInfo info = (StartCollInfo) item;
        bindItem(helper, info);
    }
}
