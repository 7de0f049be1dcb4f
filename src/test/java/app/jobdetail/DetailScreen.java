package app.jobdetail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;
import testsupport.Ui;

/**
 * Test helper: the detail screen driven as a user.
 */
public final class DetailScreen {
    private DetailScreen() {
    }

    /** The stand-in's link of an offer. */
    public static String offerUrl(String ref, String slug) {
        return AppHost.server().baseUrl() + ref + "/" + slug + "/";
    }

    /** Starts the detail screen from its intent and waits until the offer's contacts are listed. */
    public static JobDetailActivity open(String ref, String slug, String title) {
        JobDetailActivity activity = Robolectric.buildActivity(JobDetailActivity.class,
                JobDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), title, offerUrl(ref, slug), ref))
                .setup().get();
        Ui.waitUntil("the offer " + ref, () -> contacts(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    public static RecyclerView contacts(JobDetailActivity activity) {
        return activity.findViewById(R.id.contacts_list);
    }

    /** The texts of the contact rows, in order. */
    public static List<String> contactTexts(JobDetailActivity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = contacts(activity);
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvContact)).getText().toString());
        return out;
    }

    public static void tapContact(JobDetailActivity activity, String text) {
        RecyclerView list = contacts(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.tvContact)).getText().toString())) {
                row.performClick();
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no contact " + text + " in " + contactTexts(activity));
    }

    /** The shown texts under a view, in order. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    public static Toolbar toolbar(JobDetailActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /** Picks an item of the screen's toolbar menu as a tap does. */
    public static void menu(JobDetailActivity activity, int itemId) {
        toolbar(activity).getMenu().performIdentifierAction(itemId, 0);
        Ui.idle();
    }

    public static boolean menuShows(JobDetailActivity activity, int itemId) {
        return toolbar(activity).getMenu().findItem(itemId).isVisible();
    }

    /**
     * The stand-in site's contact page of an offer as the hidden WebView gets it: POST ref=, with
     * the session cookie of a login when loggedIn.
     */
    public static String contactPage(String ref, boolean loggedIn) {
        return http("POST", "2get_email_x.asp", "ref=" + ref, loggedIn ? "standin_session=1" : null);
    }

    /** The stand-in backend's answer to the contact e-mail lookup of an offer. */
    public static String backendContact(String ref) {
        return http("GET", "nea_backend/get_email_contact.php?ref=" + ref, null, null);
    }

    private static String http(String method, String path, String form, String cookie) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the screen started, unwrapped from a chooser. */
    public static Intent started(JobDetailActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent;
    }
}
