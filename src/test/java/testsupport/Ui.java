package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * The enter animation that a transaction gives each fragment attached from now on; the fragment
     * keeps it only until the animation runs, so it is read on attach.
     */
    public static List<Integer> enterAnimations(FragmentManager fragments) {
        List<Integer> entered = new ArrayList<>();
        fragments.addFragmentOnAttachListener((fm, fragment) -> {
            try {
                Method enterAnim = Fragment.class.getDeclaredMethod("getEnterAnim");
                enterAnim.setAccessible(true);
                entered.add((Integer) enterAnim.invoke(fragment));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return entered;
    }

    /** Whether the expanded title of a results header is drawn below the header's last line. */
    public static boolean titleBelow(CollapsingToolbarLayout bar, View lastLine) {
        return ((View) lastLine.getParent()).getTop() + lastLine.getBottom()
                <= bar.getHeight() - bar.getExpandedTitleMarginBottom() - bar.getExpandedTitleTextSize();
    }
}
