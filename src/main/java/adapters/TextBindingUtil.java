/*
 * Binds a TextView's text in both directions. getTextString reads the current text as a String.
 * setText goes through setTextIfChanged, which writes only when the content differs.
 * setTextWatcher builds one TextWatcher that passes the three text callbacks to whichever handlers
 * are non-null and tells the inverse-binding listener about each change. The static watchers map
 * remembers the installed watcher per view, keyed weakly, so a later call can take the old watcher
 * off before adding its own.
 */
package adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The text adapters the binding classes call. Text is set only when it differs, so a two-way
 * binding does not loop or move the cursor.
 */
public class TextBindingUtil {

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }

    // One watcher per view: a new one replaces the last.
    private static final Map<TextView, TextWatcher> watchers = new WeakHashMap<>();

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    public static void setText(TextView view, CharSequence text) {
        setTextIfChanged(view, text);
    }

    public static void setTextIfChanged(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // A null new text counts as equal to an empty view, so binding null to a blank field does
        // nothing. TextUtils.equals compares the characters, so a String "ab" and a Spannable "ab"
        // match and the view is left alone.
        if ((text == null && oldText.length() == 0) || TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }

    public static void setTextWatcher(TextView view, final BeforeTextChanged before,
            final OnTextChanged on, final AfterTextChanged after,
            final InverseBindingListener textAttrChanged) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                if (before != null) before.beforeTextChanged(s, start, count, afterCount);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                if (on != null) on.onTextChanged(s, start, beforeCount, count);
                // The inverse binding is told from onTextChanged only, after the on handler has
                // run and before afterTextChanged fires.
                if (textAttrChanged != null) textAttrChanged.onChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (after != null) after.afterTextChanged(s);
            }
        };
        // put returns the watcher this view already had, if any. Removing it before adding the new
        // one keeps a rebind from leaving two watchers that would both fire.
        TextWatcher old = watchers.put(view, watcher);
        if (old != null) view.removeTextChangedListener(old);
        view.addTextChangedListener(watcher);
    }
}
