/*
 * Builds a themed Context for a view from its XML attributes. resolveStyleId reads
 * AttrRes.themeOverlay from attrs, then from the default style, and if a style results the context
 * is wrapped in it. Then android:theme or AttrRes.theme from resolveThemeOverlay is forced on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import res.AttrRes;

public class ContextThemeHelper {
    /**
     * Order matters: index 0 is android:theme and index 1 is AttrRes.theme, and
     * resolveThemeOverlay prefers index 0.
     */
    private static final int[] themeAttrs = {android.R.attr.theme, AttrRes.theme};
    private static final int[] styleAttrs = {AttrRes.themeOverlay};

    /**
     * Returns context unchanged when no style resolves or context is already a ContextThemeWrapper
     * whose getThemeResId() equals that style; otherwise wraps it in a new ContextThemeWrapper, so
     * the same style is not layered twice.
     */
    public static Context createThemedContext(Context context, AttributeSet attrs, int styleAttrRes, int styleAttrDefStyle) {
        int styleResId = resolveStyleId(context, attrs, styleAttrRes, styleAttrDefStyle);
        boolean hasCompatTheme = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleResId;

        // A styleResId of 0 means no style was found anywhere.
        if (styleResId != 0 && !hasCompatTheme) {
            Context themedContext = new ContextThemeWrapper(context, styleResId);

            int themeOverlay = resolveThemeOverlay(context, attrs);
            if (themeOverlay != 0) {
                // force true lets the overlay replace attributes the base style already set.
                themedContext.getTheme().applyStyle(themeOverlay, true);
            }

            return themedContext;
        }
        return context;
    }

    private static int resolveThemeOverlay(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeResource = a.getResourceId(0, 0);
        int appTheme = a.getResourceId(1, 0);
        a.recycle();
        // Example: android:theme set gives that resource; only the app attribute set gives that;
        // neither gives 0 and no overlay is applied.
        return themeResource == 0 ? appTheme : themeResource;
    }

    private static int resolveStyleId(Context context, AttributeSet attrs, int styleAttrRes, int styleAttrDefStyle) {
        // Standard obtainStyledAttributes order: explicit XML values, then the style named by the
        // theme attribute styleAttrRes, then the style resource styleAttrDefStyle.
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, styleAttrRes, styleAttrDefStyle);
        int styleResId = a.getResourceId(0, 0);
        a.recycle();
        return styleResId;
    }
}
