/*
 * Stand-in for the data-binding adapters library (android.databinding.adapters), which no Maven
 * repository that we reach serves. Only the member the app's bindings (com.kp.vortex.binding)
 * call: turning a colour int into a drawable where a background is bound to a colour.
 */
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    private Converters() {
    }

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
