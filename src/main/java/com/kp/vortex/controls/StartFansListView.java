/*
 * A horizontal strip of at most six fan avatars, optionally with nicknames. populate clears the
 * strip and hides it for a null or empty list; otherwise it inflates one fans_view_item per entry
 * and loads each icon through ImageLoader2. Unlike StartCompileListView, no click listener is
 * attached, and the handler is only stored.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class StartFansListView extends LinearLayout {
    private LayoutInflater inflater = null;
    private Context context;
    private RelativeLayout itemView = null;

    private boolean showNickName = false;
    private Handler handler;
    private ArrayList<StartFansInfo> fans = new ArrayList<StartFansInfo>();

    public StartFansListView(Context context) {
        super(context);
    }

    public StartFansListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 加载内容
     */
    public void populate(Context context, Handler handler, ArrayList<StartFansInfo> fans, boolean showNickName) {
        removeAllViews();
        // The flag is saved before the empty check, so it is updated even when nothing is shown.
        this.showNickName = showNickName;

        if (fans == null || fans.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        this.handler = handler;
        this.fans = fans;

        // An exception stops the loop silently, leaving the items that were already added.
        try {
            inflater = LayoutInflater.from(context);
            for (int i = 0; i < fans.size(); i++) {
                itemView = (RelativeLayout) inflater.inflate(R.layout.fans_view_item, null);
                ImageView imgViewUserIcon = (ImageView) itemView.findViewById(R.id.imgViewUserIcon);
                TextView txtName = (TextView) itemView.findViewById(R.id.txtName);

                imgViewUserIcon.setId(i);

                // A name is shown only when requested and not empty. In that case the icon is
                // fixed at 160x160 px and the name is kept to one line no wider than 180 px.
                if (showNickName && !TextUtils.isEmpty(fans.get(i).getNickName())) {
                    txtName.setText(fans.get(i).getNickName());
                    imgViewUserIcon.setLayoutParams(new RelativeLayout.LayoutParams(160, 160));

                    txtName.setSingleLine();
                    txtName.setMaxWidth(180);
                }

                ImageLoader2.getInstance().displayImage(context, fans.get(i).getIconUrl(), imgViewUserIcon);

                addView(itemView);

                // The break comes after addView, so indices 0 to 5 are added: six items at most.
                if (i >= 5) {
                    break;
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
