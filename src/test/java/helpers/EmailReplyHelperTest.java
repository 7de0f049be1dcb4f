/*
 * Checks that EmailReplyHelper.getPrimaryContact returns the first email contact holding a real
 * address, skipping a web contact and the "login_required" value stored as an email. For a null
 * detail it returns an email-type contact with empty text instead of null.
 */
package helpers;

import static org.junit.Assert.assertEquals;

import com.caltavia.net_empregos.data.model.JobOfferDetail;
import com.caltavia.net_empregos_common.model.AnuncioContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class EmailReplyHelperTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void replyGoesToTheFirstValidEmailOrToNobody() {
        JobOfferDetail detail = new JobOfferDetail();
        detail.addToContacts(new AnuncioContacts("https://empresa.pt", AnuncioContacts.TYPE_WEB));
        // This entry has the email type but no address, so it must be passed over.
        detail.addToContacts(new AnuncioContacts("login_required", AnuncioContacts.TYPE_EMAIL));
        detail.addToContacts(new AnuncioContacts("rh@empresa.pt", AnuncioContacts.TYPE_EMAIL));
        detail.addToContacts(new AnuncioContacts("outro@empresa.pt", AnuncioContacts.TYPE_EMAIL));
        assertEquals(new AnuncioContacts("rh@empresa.pt", AnuncioContacts.TYPE_EMAIL), new EmailReplyHelper().getPrimaryContact(detail));

        // A null detail still yields a contact, so callers get an empty recipient rather than
        // null.
        AnuncioContacts none = new EmailReplyHelper().getPrimaryContact(null);
        assertEquals("", none.getContact());
        assertEquals(AnuncioContacts.TYPE_EMAIL, none.getType());
    }
}
