/*
 * Callback through which a component passes an Android Message on.
 */
package com.kp.vortex.listener;

import android.os.Message;

public interface OnMessageListener{
    public void handleMessage(Message msg);
}
