package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import contentserver.ServerRule;
import contentserver.Sessions;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session rules the app's calls rest on, through the background screen's catalog call as the
 * editor opens it: a missing token is fetched first, an expired one is replaced by the renewed token
 * the server sends with its 401.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    @Test
    public void aMissingTokenIsFetchedBeforeTheCatalogs() throws Exception {
        // An empty token is how this test leaves the app with no stored session, so opening the
        // backgrounds has to get one before its catalog call.
        AppPrefs.getInstance().setSessionToken("");
        StockVideoTest.openBackgrounds();

        String token = AppPrefs.getInstance().getSessionToken();
        assertTrue(token.length() > 0);
        // The token must also be one the server issued, not just a non-empty string.
        Sessions.check(token);
    }

    @Test
    public void anExpiredTokenIsReplacedByTheRenewedOne() throws Exception {
        String expired = Sessions.issue();
        // The server expires it before the app first sends it, so the first catalog call is
        // refused and must go on with the token sent back.
        Sessions.expire(expired);
        AppPrefs.getInstance().setSessionToken(expired);
        StockVideoTest.openBackgrounds();

        String token = AppPrefs.getInstance().getSessionToken();
        assertNotEquals(expired, token);
        Sessions.check(token);
    }
}
