/*
 * Stand-in for the data-binding adapters library (android.databinding.adapters), which no Maven
 * repository that we reach serves. Only the member the app's bindings (com.kp.vortex.binding)
 * call: setting a TextView's text from a binding expression.
 */
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text only when it differs from what the view shows, so that a rebind with the same
     * value keeps the cursor and selection of an EditText and makes no layout pass. Null and empty
     * count as the same text.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(oldText)) {
            return;
        }
        if (text != null && oldText != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
