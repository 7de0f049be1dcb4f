package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import java.util.function.BooleanSupplier;

/**
 * How a test drives the app as a user: picks a drawer item, and waits for work that runs on
 * background threads (RxJava io, executors, HTTP) while the main looper keeps running.
 */
public final class Ui {
    private Ui() {
    }

    /** Selects a drawer item the way NavigationView does on a tap. */
    public static void openDrawerItem(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the expanded title of a results header is drawn below the header's last line. */
    public static boolean titleBelow(CollapsingToolbarLayout bar, View lastLine) {
        return ((View) lastLine.getParent()).getTop() + lastLine.getBottom()
                <= bar.getHeight() - bar.getExpandedTitleMarginBottom() - bar.getExpandedTitleTextSize();
    }
}
