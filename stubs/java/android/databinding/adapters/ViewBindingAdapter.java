/*
 * Stand-in for the data-binding adapters library (android.databinding.adapters), which no Maven
 * repository that we reach serves. Only the member the app's bindings (com.kp.vortex.binding)
 * call: setting a view's background from a binding expression.
 */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
