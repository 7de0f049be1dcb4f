/*
 * Follows a course from the training results list into its detail screen, then checks what the
 * detail shows and what its three actions start. The list is built from
 * FormacaoListActivity.newIntent with a search, and its first row is clicked. The intent that
 * click records builds TrainingDetailActivity. The detail's text fields, share menu item, first
 * contact row and web button are checked, with the course link built from the host's base URL.
 */
package app.training;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.entities.training.SearchTraining;
import com.caltavia.net_empregos.ui.training.detail.TrainingDetailActivity;
import com.caltavia.net_empregos.ui.training.list.FormacaoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class TrainingDetailFragmentTest {
    /**
     * The base URL returned when the host starts; the expected course link is built from it.
     */
    private String site;

    @Before
    public void startHost() {
        site = AppHost.start().baseUrl();
    }

    /** List row -> course detail: fields in their places, description, contacts; share, e-mail, web. */
    @Test
    public void aRowOpensTheCourseWithItsFieldsContactsAndActions() {
        SearchTraining search = new SearchTraining("excel", "Lisboa", new ArrayList<>(), null, null, null);
        FormacaoListActivity list = Robolectric.buildActivity(FormacaoListActivity.class,
                FormacaoListActivity.newIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
        // The wait needs the list visible and holding at least one child before the first row can
        // be clicked.
        Ui.waitUntil("the list", () -> {
            RecyclerView rows = list.findViewById(R.id.gvFormacao);
            return rows != null && rows.isShown() && rows.getChildCount() > 0;
        });
        ((RecyclerView) list.findViewById(R.id.gvFormacao)).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The row click only records the detail intent, so the detail activity is built from it
        // here.
        Intent next = shadowOf(list).getNextStartedActivity();
        TrainingDetailActivity detail = Robolectric.buildActivity(TrainingDetailActivity.class, next).setup().get();
        RecyclerView contacts = detail.findViewById(R.id.training_contacts_list);
        // The contacts list fills once the course has loaded. Its parent is the container of the
        // detail's text fields.
        Ui.waitUntil("the course", () -> contacts.isShown() && contacts.getChildCount() > 0);

        // The first seven visible non-button texts, in layout order, are the title and the
        // labelled fields.
        assertEquals(List.of("Excel Avançado", "Entidade: Formar Lisboa", "Datas: 19:00 - 22:00",
                        "Local: Lisboa - Avenidas Novas", "Duração: 30 horas", "Horário: Pós-laboral",
                        "Preço: 15 vagas - 250 EUR"),
                texts((ViewGroup) contacts.getParent()).subList(0, 7));
        // Index 7, the eighth text, is the description. It is checked by its opening sentence and
        // by containing the contact address.
        String description = texts((ViewGroup) contacts.getParent()).get(7);
        assertTrue(description, description.startsWith("Tabelas dinâmicas, fórmulas avançadas e macros."));
        assertTrue(description, description.contains("formacao@formarlisboa.pt"));

        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_training_detail_share).isVisible());
        shadowOf(detail).clickMenuItem(R.id.menu_training_detail_share);
        // Sharing goes through a chooser, and chosen unwraps the intent inside it.
        Intent share = chosen(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must start with the title, a newline, this link and another newline.
        String link = site + "formacao/101/excel-avancado/";
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Excel Avançado\n" + link + "\n"));

        // The first contact row holds the e-mail address. Clicking it starts a multi-send intent
        // through a chooser, addressed to it, with the subject "Formação: " plus the title.
        TextView email = contacts.getChildAt(0).findViewById(R.id.tvContact);
        assertEquals("formacao@formarlisboa.pt", email.getText().toString());
        contacts.getChildAt(0).performClick();
        Intent mail = chosen(detail);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"formacao@formarlisboa.pt"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Formação: Excel Avançado", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The web button starts a plain view intent on the same link, without a chooser.
        detail.findViewById(R.id.training_detail_open_web).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(link, web.getDataString());
    }

    /**
     * Takes the next started intent, requires it to be a chooser and returns the intent wrapped in
     * EXTRA_INTENT. Each call consumes one recorded start.
     */
    private static Intent chosen(TrainingDetailActivity detail) {
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The shown texts of the detail's text fields, in layout order. */
    private static List<String> texts(ViewGroup fields) {
        // Buttons are TextViews too, so they are excluded. Views that are not VISIBLE are skipped,
        // so indices count only shown texts.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            View child = fields.getChildAt(i);
            if (child instanceof TextView && !(child instanceof Button) && child.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }
}
