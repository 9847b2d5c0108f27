package com.kp.vortex.adapter;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.List;

/***
 * 玩赚圈的数据适配
 ***/
public class PlayEarnListAdapter extends com.a.a.a.a.a_2 {

    /**
     * Every row inflates play_earn_list_item1, and b() casts each item, so the list must hold only
     * StartCollInfo.
     */
    public PlayEarnListAdapter(List<StartCollInfo> data) {
        super(R.layout.play_earn_list_item1, data);
    }

    /**
     * Fills one card with its backer count (suffixed 人), publisher, title, status label, cover and
     * avatar, and makes the whole card open the project.
     */
    protected void bindItem(com.a.a.a.a.b helper, final StartCollInfo info) {

        helper.a(R.id.txtCount, info.getRaisedUsers() + "人").a(R.id.txtPublisher, info.getNickName()).a
        (R.id.txtContent, info.getTitle());

        // Maps the server state code to its label. getState() must not be null, since a switch on
        // a null String throws. Any unknown code falls back to 申购中, the same label as SALING.
        switch(info.getState()){
            case ("SALING"):
                helper.a(R.id.txtStatus, "申购中");
                break;
            case ("DIVIDEND"):
                helper.a(R.id.txtStatus, "已分红");
                break;
            case ("SALE_END"):
                helper.a(R.id.txtStatus, "申购结束");
                break;
            case ("TRADING"):
                helper.a(R.id.txtStatus, "转让中");
                break;
            case ("BESPOKE"):
                helper.a(R.id.txtStatus, "即将申购");
                break;
            case ("BESPOKE_END"):
                helper.a(R.id.txtStatus, "预约结束");
                break;
            case ("CLOSED"):
                helper.a(R.id.txtStatus, "关闭");
                break;
            case ("OPEN"):
                helper.a(R.id.txtStatus, "开放中");
                break;
            case ("FINISH"):
                helper.a(R.id.txtStatus, "已结算");
                break;
            case ("DRAFT"):
                helper.a(R.id.txtStatus, "审核中");
                break;
            case ("SHOWING"):
                helper.a(R.id.txtStatus, "已上映");
                break;
            default:
                helper.a(R.id.txtStatus, "申购中");
                break;
        }
        DisplayMetrics dm = b.getResources().getDisplayMetrics();

        // The cover box is sized from screen width, not from the layout. At 1080 px wide it is 518
        // x 691, which is 0.48 to 0.64, a 3:4 ratio.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.c(R.id.rlImage).getLayoutParams();
        layoutParams.height = (int)(dm.widthPixels*0.64);
        layoutParams.width = (int)(dm.widthPixels*0.48);
        helper.c(R.id.rlImage).setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) helper.c(R.id.imgViewCover).getLayoutParams();
        // The cover image copies the box size so it fills the box exactly.
        layoutParams2.width = layoutParams.width;
        layoutParams2.height = layoutParams.height;
        helper.c(R.id.imgViewCover).setLayoutParams(layoutParams2);

        ImageLoader2.getInstance().loadImage(b, info.getSmaImg(), (ImageView) helper.c(R.id.imgViewCover));
        ImageLoader2.getInstance().displayImage(b, info.getUserIconUrl(), (ImageView) helper.c(R.id.imgViewPortrait));

        helper.z().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(b, ProjectDetailsActivity.class);
                // The details screen is keyed only by collNo.
                intent.putExtra("collNo", info.getCollNo());
                b.startActivity(intent);
            }
        });
    }

    @Override
    protected void b(com.a.a.a.a.b helper, Object item) {
        StartCollInfo info = (StartCollInfo) item;
        bindItem(helper, info);
    }
}
