/*
 * Callback that is handed the View that was clicked.
 */
package com.kp.vortex.listener;

import android.view.View;

public interface OnViewClickListener {
    public void onClick(View view);
}
