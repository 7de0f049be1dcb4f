/*
 * Static helpers that return a ColorStateList or Drawable for a resource id. Drawables come from
 * appcompat's ResourceManagerInternal, a restricted API, so its lint warning is suppressed for the
 * class.
 */
package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

@SuppressLint("RestrictedAPI")
public final class ResourceCompat {
    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(final Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }
}
