/*
 * Drives the mail-template screen inside a full MainActivity under Robolectric and checks its
 * default text, placeholder chips, CV attachment, save and reset. Each test starts the app host
 * and builds the activity. It then opens the screen from the navigation drawer and reads the
 * fragment's private view binding by reflection, so inputs and views can be touched directly.
 * Toolbar menu items trigger save and reset, and the persisted template is read back from the
 * alert repository. Every check on loaded text goes through Ui.waitUntil, because the screen fills
 * its fields after it opens rather than at once.
 */
package app.mailtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.FileCvInfo;
import com.caltavia.net_empregos_common.model.ModeloResposta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.alerts.repo.AlertRepository;
import app.databinding.FragmentMailTemplateBinding;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class MailTemplateFragmentTest {

    /**
     * The expected default subject; %%TITULO%% stays in the template as a literal token, and it is
     * the same token the title chip inserts.
     */
    private static final String DEFAULT_SUBJECT = "resposta ao anuncio %%TITULO%%";
    /**
     * Only the start of the default body is compared, through startsWith. The two spaces after
     * "anúncio" are part of the expected text.
     */
    private static final String DEFAULT_BODY_START = "Estimados Senhores,\nEm referência ao anúncio  do dia %%DATA%%, com a ref. %%REF%%";

    private MainActivity activity;

    @Before
    public void startHost() {
        AppHost.start();
        // setup() takes the activity through create, start and resume, so the toolbar and drawer
        // exist before any test opens the screen; Ui.idle then drains pending main-thread work.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
    }

    /**
     * Opens the template screen from the drawer and returns its binding, read from the fragment's
     * private field named binding. If that field is renamed or removed, the lookup throws and the
     * test fails with an AssertionError instead of working on a null binding.
     */
    private FragmentMailTemplateBinding open() {
        Ui.openDrawerItem(activity, R.id.nav_emprego_modelo_resposta);
        MailTemplateFragment fragment = (MailTemplateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        try {
            Field binding = MailTemplateFragment.class.getDeclaredField("binding");
            binding.setAccessible(true);
            return (FragmentMailTemplateBinding) binding.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fires a toolbar menu item as if it had been tapped, then idles so the action's effects are
     * in place for the next assertion.
     */
    private void menu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Ui.idle();
    }

    private static String text(EditText input) {
        return input.getText().toString();
    }

    @Test
    public void showsTheDefaultTemplateFirst() {
        FragmentMailTemplateBinding screen = open();
        // The subject is awaited first, since the default text only appears once the screen has
        // loaded it.
        Ui.waitUntil("the default text", () -> DEFAULT_SUBJECT.equals(text(screen.subjectInput)));
        assertTrue(text(screen.bodyInput).startsWith(DEFAULT_BODY_START));
        assertEquals(View.VISIBLE, screen.footerView.getVisibility());
    }

    @Test
    public void editedTemplateSavedIsShownAfterLeavingAndComingBack() {
        FragmentMailTemplateBinding screen = open();
        Ui.waitUntil("the default text", () -> DEFAULT_SUBJECT.equals(text(screen.subjectInput)));
        screen.subjectInput.setText("Candidatura %%REF%%");
        screen.bodyInput.setText("Junto o meu CV.");
        menu(R.id.menu_mail_template_save);

        // Leaving through another drawer item means the second open() finds a new fragment, which
        // must show the saved text rather than the views edited earlier.
        Ui.openDrawerItem(activity, R.id.nav_home_emprego_procurar);
        FragmentMailTemplateBinding again = open();
        Ui.waitUntil("the saved text", () -> "Candidatura %%REF%%".equals(text(again.subjectInput)));
        assertEquals("Junto o meu CV.", text(again.bodyInput));
    }

    @Test
    public void eachChipPutsItsPlaceholderInTheBody() {
        FragmentMailTemplateBinding screen = open();
        Ui.waitUntil("the default text", () -> DEFAULT_SUBJECT.equals(text(screen.subjectInput)));
        // Clearing the body first makes the result depend only on the chips: three clicks give the
        // three tokens joined in click order, "%%TITULO%%" then "%%REF%%" then "%%DATA%%".
        screen.bodyInput.setText("");
        screen.titleChip.performClick();
        screen.refChip.performClick();
        screen.dateChip.performClick();
        assertEquals("%%TITULO%%%%REF%%%%DATA%%", text(screen.bodyInput));
    }

    @Test
    public void pickedCvIsShownAndStoredAndTappingItsImageRemovesIt() throws Exception {
        FragmentMailTemplateBinding screen = open();
        // A 1536-byte file in the cache dir acts as the picked document; its size is what the
        // detail line must show, in formatted form.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "curriculo.pdf");
        Files.write(picked.toPath(), new byte[1536]);

        screen.addFileButton.performClick();
        // The add-file button must start a GET_CONTENT request for a result; that same intent is
        // then answered with the file's Uri, as if the user had picked it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked file is expected to be copied into a "cv" folder under the app's files dir.
        // The expected date uses that copy's lastModified, not the cached file's.
        File stored = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cv"), "curriculo.pdf");
        Ui.waitUntil("the CV", () -> screen.summaryView.getVisibility() == View.VISIBLE);
        assertEquals("curriculo.pdf", screen.summaryView.getText().toString());
        assertEquals(new FileCvInfo("curriculo.pdf", 1536, stored.lastModified(), true).getLastModified(), screen.titleView.getText().toString());
        // The size text does not depend on the date, so 0 is passed as lastModified when building
        // the expected value.
        assertEquals(new FileCvInfo("curriculo.pdf", 1536, 0, true).toFormattedFileSize(), screen.detailView.getText().toString());
        assertEquals(View.GONE, screen.footerView.getVisibility());
        assertTrue(stored.isFile());

        // Tapping the CV's image removes it: the stored copy is deleted, the summary hides and the
        // footer shows again.
        screen.imageView.performClick();
        Ui.waitUntil("the CV removed", () -> !stored.exists());
        assertEquals(View.GONE, screen.summaryView.getVisibility());
        assertEquals(View.VISIBLE, screen.footerView.getVisibility());
        // Saved afterwards, the template has no CV.
        menu(R.id.menu_mail_template_save);
        // A non-null subject shows the save has reached the repository. The attachment is then
        // expected to be an empty string, not null.
        Ui.waitUntil("the template saved", () -> savedTemplate().getAssunto() != null);
        assertEquals("", savedTemplate().getAnexo());
    }

    /**
     * Reads the persisted template from the repository singleton, subscribing on the io scheduler
     * and blocking, so the test thread gets the value directly.
     */
    private static ModeloResposta savedTemplate() {
        return AlertRepository.Companion.getInstance().getMailTemplate().subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void resetBringsBackTheDefaultText() {
        FragmentMailTemplateBinding screen = open();
        Ui.waitUntil("the default text", () -> DEFAULT_SUBJECT.equals(text(screen.subjectInput)));
        screen.subjectInput.setText("Outro assunto");
        screen.bodyInput.setText("Outro corpo");
        menu(R.id.menu_mail_template_save);

        // Reset comes after a save, so the default text must return even though a custom template
        // is stored.
        menu(R.id.menu_mail_template_reset);
        Ui.waitUntil("the default text again", () -> DEFAULT_SUBJECT.equals(text(screen.subjectInput)));
        assertTrue(text(screen.bodyInput).startsWith(DEFAULT_BODY_START));
        assertFalse(text(screen.bodyInput).contains("Outro"));
    }
}
