/*
 * A LinearLayout that listens to a MultiLineRadioGroup and forwards each newly checked option to
 * its handler as a Message, with what set to 1 and obj set to the string at that position in
 * items. Unchecking sends nothing.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速发现条目
 */
public class SingleMenuFindView extends LinearLayout implements MultiLineRadioGroup.OnItemCheckedListener {

    private LayoutInflater inflater = null;
    private List<String> items = new ArrayList<String>();
    private Handler handler;

    public SingleMenuFindView(Context context) {
        super(context);
    }


    @Override
    public void onItemChecked(MultiLineRadioGroup group, int checkedPosition,
                              boolean isChecked) {
        if (isChecked) {
            Message message = new Message();
            message.what = 1;
            // checkedPosition must be a valid index into items, or get throws
            // IndexOutOfBoundsException.
            message.obj = items.get(checkedPosition);

            handler.sendMessage(message);
        }
    }
}
