// Stand-in for the data binding library's TextViewBindingAdapter: sets a bound text.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // An unchanged text is not set again; a null text and an empty one look the same.
        if (text == null ? oldText.length() == 0 : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
