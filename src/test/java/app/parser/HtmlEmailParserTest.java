/*
 * Checks that HtmlEmailParser pulls the contact e-mail out of a contact page built by
 * DetailScreen, in the form the hidden contact WebView passes on.
 */
package app.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jobdetail.DetailScreen;
import testsupport.AppHost;

/** The stand-in site's contact pages, read as the hidden contact WebView hands them over. */
@RunWith(RobolectricTestRunner.class)
public class HtmlEmailParserTest {

    @Before
    public void startHost() {
        AppHost.start();
    }

    @Test
    public void readsTheMailtoAddressOrNothingFromTheLoginPage() {
        assertEquals("rh@dadoseprocessos.pt", new HtmlEmailParser(DetailScreen.contactPage("1500103", true)).extractEmail());
        // The page built with false holds no address, and extractEmail then gives an empty string
        // rather than null.
        assertEquals("", new HtmlEmailParser(DetailScreen.contactPage("1500103", false)).extractEmail());
    }
}
