/*
 * Starts the launcher activity once the host is up and checks that the job search container
 * fragment opened. It then prints the server base URL, the toolbar title, every shown non-empty
 * text in the container, and the drawer's top-level titles. Finally it draws the whole window into
 * two PNG files, first as the screen opens and then with the drawer opened without animation.
 */
package com.caltavia.net_empregos;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.search.ui.JobSearchContainerFragment;
import testsupport.AppHost;
import testsupport.Ui;

/**
 * The start command (README): starts the stand-in server and the launcher activity against it,
 * prints what the first screen shows and saves screenshots of it, without and with the drawer, in
 * target/. Run it alone: {@code mvn -B test -Dtest=AppStart}. Its name keeps it out of the plain
 * test run, where MainActivityTest checks the same start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        String server = AppHost.start().baseUrl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        // Fails before any output if the first screen is not the job search container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof JobSearchContainerFragment);

        System.out.println("Stand-in server: " + server);
        System.out.println("Screen: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Shows:");
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.container), texts);
        for (String text : texts) System.out.println("  " + text);
        System.out.println("Drawer:");
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) System.out.println("  " + drawer.getItem(i).getTitle());

        // The decor view spans the whole window, including the toolbar and drawer, so both
        // screenshots come from this one view.
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screenshot: " + save(screen, "app-start.png"));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // The drawer opens without animation. The idle runs the resulting layout before the second
        // drawing.
        Ui.idle();
        System.out.println("Screenshot: " + save(screen, "app-start-drawer.png"));
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its laid-out size and writes it as PNG, where the
     * quality value has no effect. A view with zero width or height makes createBitmap throw.
     * FileOutputStream needs the target directory to exist. The absolute path is returned for
     * printing.
     */
    private static String save(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A depth-first walk in child order. A TextView is kept only when it and its ancestors are
     * shown and its text is not empty. A ViewGroup's children are walked after its own check.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
