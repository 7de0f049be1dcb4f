/*
 * Estimates the screen height left for content, in dp, by subtracting the app bar and progress
 * indicator heights from the full screen pixel height and dividing by the display density.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;

import com.caltavia.net_empregos.R;

public class DisplayUtil {

    public static int getAvailableHeight(Context context) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        float bottomToolBarHeight = context.getResources().getDimension(R.dimen.app_bar_height);
        float indetProgressHeight = context.getResources().getDimension(R.dimen.indet_progress_dim);
        int screenHeightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Density is floored at 2. At density 1.5 with a 1920 px screen, a 150 px app bar and 50
        // px of progress, (1920 - 150 - 50) / 2 gives 860.
        if (density < 2.0f) {
            density = 2.0f;
        }

        float heightDP = (screenHeightPixels - bottomToolBarHeight - indetProgressHeight) / density;
        return (int) heightDP;
    }
}
