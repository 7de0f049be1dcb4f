package ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import category.CategoryIconMapper;

/**
 * The field adapters the binding classes call. A null value clears the view.
 */
public class FieldBindingAdapters {

    // The page's HTML, shown as styled text.
    public static void setBodyText(TextView view, String html) {
        view.setText(html == null ? null : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    public static void setText(TextView view, String html) {
        setBodyText(view, html);
    }

    // "Label: value"; the field is hidden when it has no value.
    public static void setLabeledText(TextView view, String value, int labelRes) {
        view.setText(TextUtils.isEmpty(value) ? null : view.getContext().getString(labelRes) + ": " + value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    public static void setLabelText(TextView view, String value, int labelRes) {
        setLabeledText(view, value, labelRes);
    }

    public static void setIcon(ImageView view, String icon) {
        view.setImageResource(CategoryIconMapper.map(icon));
    }
}
