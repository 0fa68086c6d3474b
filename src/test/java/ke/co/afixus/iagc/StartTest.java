/*
 * Checks where checkAuth sends each user on start. Online without a member it opens
 * launcherActivity; once a member exists it opens homeActivity. Offline, it stays on checkAuth
 * with the disconnected image, notice and toast, and its try-again button checks the network
 * again.
 */
package ke.co.afixus.iagc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: checkAuth sends each user on by network and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void onlineSendsSignedInMemberHomeAndOthersToLogin() throws Exception {
        AppHost.network(true);
        assertEquals(launcherActivity.class, AppHost.start(checkAuth.class).getClass());

        // Only the member differs between the two starts, so sign-in alone moves the result from
        // the login screen to home.
        Office.member("Grace Wanjiru", "4521");
        assertEquals(homeActivity.class, AppHost.start(checkAuth.class).getClass());
    }

    @Test
    public void offlineShowsRetryScreenThatChecksAgain() throws Exception {
        AppHost.network(false);
        Activity screen = AppHost.start(checkAuth.class);

        assertEquals(checkAuth.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView_disconnected).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_internet_txt).getVisibility());
        assertEquals("Sorry, no internet connection!", ShadowToast.getTextOfLatestToast());

        // The network is restored before the tap, and since no member exists here the retry goes
        // on to launcherActivity.
        AppHost.network(true);
        assertTrue(screen.findViewById(R.id.button_try_again).performClick());
        assertEquals(launcherActivity.class, AppHost.next().getClass());
    }
}
