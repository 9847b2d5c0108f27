/*
 * A horizontal row of fan avatars. populate clears the row and hides it for a null or empty list;
 * otherwise it inflates one item per entry, loads the item's icon through ImageLoader2 and
 * attaches a click listener that posts the tapped entry to the given Handler. The fields hold the
 * latest context, handler and list, and the click listeners read them.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartCompileListView extends LinearLayout {
    private LayoutInflater inflater = null;
    private Context context;
    private RelativeLayout itemView = null;

    private Handler handler;
    private ArrayList<StartFansInfo> fansList = new ArrayList<StartFansInfo>();

    public StartCompileListView(Context context) {
        super(context);
    }

    public StartCompileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 加载内容
     */
    public void populate(Context context, Handler handler, ArrayList<StartFansInfo> fans) {
        removeAllViews();

        // Views are removed first, so an empty call also clears the items from an earlier
        // populate.
        if (fans == null || fans.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        this.handler = handler;
        // The field refers to the caller's list itself, so a click looks up its index in the
        // list's contents at the time of the click.
        this.fansList = fans;

        try {
            inflater = LayoutInflater.from(context);
            for (int i = 0; i < fansList.size(); i++) {
                itemView = (RelativeLayout) inflater.inflate(R.layout.start_compile_view_item, null);
                ImageView imgViewUserIcon = (ImageView) itemView.findViewById(R.id.imgViewUserIcon);

                // The icon's id is its index, which the click listener reads back with v.getId().
                imgViewUserIcon.setId(i);

                ImageLoader2.getInstance().displayImage(context, fansList.get(i).getIconUrl(), imgViewUserIcon);

                imgViewUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = new Message();
                        // A click sends what 4097, with arg1 set to the index and obj set to that
                        // entry.
                        message.what = 4097;
                        message.arg1 = v.getId();
                        message.obj = fansList.get(message.arg1);

                        StartCompileListView.this.handler.sendMessage(message);
                    }
                });

                addView(itemView);
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
