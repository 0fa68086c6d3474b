/*
 * Drives the account screens under Robolectric. Each test starts with a connected WIFI network,
 * opens the launcher, fills a form through the helpers form, login or reset, and lets the main
 * looper run. It then checks field errors, toasts, view visibility, the next started activity and
 * the records read back through Office. Each helper call starts a fresh launcher, so one test can
 * submit several forms in turn. AppHost.next only reports activities started since the last look.
 */
package ke.co.afixus.iagc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 2 to 4: register, log in, reset the password, and the checks on their forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test and gives the device a connected WIFI network, so the online checks
     * pass. Only the offline test turns the network off afterwards.
     */
    @Before
    public void online() {
        AppHost.network(true);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Opens the launcher, taps Register, fills every field of the form that opens and submits it.
     * The looper then runs until the queued work is done, and the form screen is returned.
     * Office.pick leaves a spinner unchanged when the item is not in its list.
     */
    private static Activity form(String phone, String password, String password2, String gender, String category, String group) throws Exception {
        Activity launcher = AppHost.start(launcherActivity.class);
        launcher.findViewById(R.id.button_register).performClick();
        Activity screen = AppHost.next();
        type(screen, R.id.member_name, "Grace Wanjiru");
        type(screen, R.id.phoneno_txt, phone);
        type(screen, R.id.residence_txt, "Kasarani");
        type(screen, R.id.email_txt, "grace@example.com");
        type(screen, R.id.password_1, password);
        type(screen, R.id.password2, password2);
        Office.pick(screen.findViewById(R.id.spinner_gender), gender);
        Office.pick(screen.findViewById(R.id.spinner_category), category);
        Office.pick(screen.findViewById(R.id.spinner_specialNeed), group);
        screen.findViewById(R.id.submit_details).performClick();
        AppHost.idle();
        return screen;
    }

    @Test
    public void registerWritesMemberEverywhereAndOpensLogin() throws Exception {
        // A valid form: a ten-digit phone number, two matching nine-character passwords, and a
        // female member in Women with the Widow group.
        Activity screen = form("0712345678", "secret123", "secret123", "Female", "Women", "Widow");

        // Registration finishes the form and opens the launcher, so the new member can log in.
        assertTrue(screen.isFinishing());
        assertEquals(launcherActivity.class, AppHost.next().getClass());
        String uid = FirebaseAuth.getInstance().getUid();
        Map<?, ?> member = (Map<?, ?>) Office.read("allMembers/" + uid);
        assertEquals("Grace Wanjiru", member.get("name"));
        assertEquals("0712345678", member.get("phoneno"));
        // The same record is expected under the category key and the special group key as under
        // allMembers.
        assertEquals(member, Office.read("Women/" + uid));
        assertEquals(member, Office.read("Widow/" + uid));
        // MembersAll is keyed by the member's system ID, and its record points back to the
        // account's uid.
        assertEquals(uid, ((Map<?, ?>) Office.read("MembersAll/" + member.get("memberSystemID"))).get("userId"));
        // The isAdmins record holds just the uid and admin false.
        assertEquals(Office.record("userId", uid, "admin", false), Office.read("isAdmins/" + uid));
    }

    @Test
    public void registerRefusesBadFormsWithoutAnAccount() throws Exception {
        // The phone number has nine digits, one short of the ten accepted above, so the error
        // lands on the phone field.
        Activity screen = form("071234567", "secret123", "secret123", "Female", "Women", "NONE");
        assertEquals("Invalid Phone Number!", ((TextView) screen.findViewById(R.id.phoneno_txt)).getError().toString());
        // Password lengths: seven characters are too short, nine pass in the first test, and the
        // next case shows that eleven are too long.
        screen = form("0712345678", "secret1", "secret1", "Female", "Women", "NONE");
        assertTrue(((TextView) screen.findViewById(R.id.password_1)).getError().toString().startsWith("Password too Short!"));
        screen = form("0712345678", "secret12345", "secret12345", "Female", "Women", "NONE");
        assertTrue(((TextView) screen.findViewById(R.id.password_1)).getError().toString().startsWith("Password too long!"));
        screen = form("0712345678", "secret123", "secret124", "Female", "Women", "NONE");
        assertEquals("Passwords do not match!", ((TextView) screen.findViewById(R.id.password2)).getError().toString());
        // Choosing the spinner's "-Special Group-" item counts as no group and gives a toast, not
        // a field error.
        form("0712345678", "secret123", "secret123", "Female", "Women", "-Special Group-");
        assertEquals("Sorry!\nCheck Special Group!", ShadowToast.getTextOfLatestToast());
        // Each row is a gender, category and group that do not fit together: a man in Women, a
        // woman in Men, a man with Widower in Youth, and Orphan in Men.
        for (String[] grouping : new String[][]{{"Male", "Women", "NONE"}, {"Female", "Men", "NONE"}, {"Male", "Youth", "Widower"}, {"Male", "Men", "Orphan"}}) {
            form("0712345678", "secret123", "secret123", grouping[0], grouping[1], grouping[2]);
            assertEquals("Sorry!\nPlease choose correct Groupings", ShadowToast.getTextOfLatestToast());
        }
        // None of the bad forms may create an account or write any member data.
        assertNull(FirebaseAuth.getInstance().getUid());
        assertNull(Office.read("allMembers"));
    }

    /**
     * Opens the launcher, types the email and password, taps the login button, runs the looper and
     * returns the launcher screen.
     */
    private static Activity login(String email, String password) throws Exception {
        Activity screen = AppHost.start(launcherActivity.class);
        type(screen, R.id.useremail_id, email);
        type(screen, R.id.userpassword_txt, password);
        screen.findViewById(R.id.button_welcome).performClick();
        AppHost.idle();
        return screen;
    }

    @Test
    public void loginOpensHome() throws Exception {
        Office.member("Grace Wanjiru", "4521");
        Activity screen = login("grace.wanjiru@example.com", "secret123");
        // The expected toast text starts with two spaces and must match exactly.
        assertEquals("  Login Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(homeActivity.class, AppHost.next().getClass());
        // Back from home comes here, to a screen that can log in again.
        for (int id : new int[]{R.id.button_welcome, R.id.button_register, R.id.btn_forgot_pwd}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void wrongPasswordBringsBackLoginRegisterAndForgot() throws Exception {
        Office.member("Grace Wanjiru", "4521");
        Activity screen = login("grace.wanjiru@example.com", "wrong-one");

        assertEquals("Error!!\nPlease try again", ShadowToast.getTextOfLatestToast());
        // A failed login starts no activity.
        assertNull(AppHost.next());
        for (int id : new int[]{R.id.button_welcome, R.id.button_register, R.id.btn_forgot_pwd}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        // The login progress bar has to be hidden again after the failure.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar_login).getVisibility());
    }

    @Test
    public void loginChecksEachFieldAndKeepsEveryButton() throws Exception {
        // Each row holds an email, a password and the expected error. Only the last row has an
        // empty password, so its error is checked on the password field and the others on the
        // email field.
        String[][] cases = {{"", "secret123", "Please fill in your email!"}, {"grace@", "secret123", "Invalid Email Address!"}, {"grace@example.com", "", "Please fill in your password!"}};
        for (String[] form : cases) {
            Activity screen = login(form[0], form[1]);
            int field = form[1].isEmpty() ? R.id.userpassword_txt : R.id.useremail_id;
            assertEquals(form[2], ((TextView) screen.findViewById(field)).getError().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.button_register).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_forgot_pwd).getVisibility());
        }
        // None of the three forms may start another screen.
        assertNull(AppHost.next());
    }

    @Test
    public void offlineLoginAndRegisterSayNoInternet() throws Exception {
        Office.member("Grace Wanjiru", "4521");
        AppHost.network(false);
        Activity screen = login("grace.wanjiru@example.com", "secret123");
        // The login and register screens use different wording, "No Internet" and "No internet",
        // and each is asserted exactly.
        assertEquals("Sorry!\nNo Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_welcome).getVisibility());
        assertNull(AppHost.next());
        form("0712345678", "secret123", "secret123", "Female", "Women", "NONE");
        assertEquals("Sorry! No internet", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }

    /**
     * Opens the launcher, taps Forgot Password, types the email on the screen that opens and taps
     * Reset. It returns that reset screen after the looper runs.
     */
    private static Activity reset(String email) throws Exception {
        Activity launcher = AppHost.start(launcherActivity.class);
        launcher.findViewById(R.id.btn_forgot_pwd).performClick();
        Activity screen = AppHost.next();
        type(screen, R.id.email_address_forgot, email);
        screen.findViewById(R.id.button_reset_pwd).performClick();
        AppHost.idle();
        return screen;
    }

    @Test
    public void resetPasswordShowsSuccessForMember() throws Exception {
        Office.member("Grace Wanjiru", "4521");
        Activity screen = reset("grace.wanjiru@example.com");
        // On success the message is shown and the reset button is hidden, so the request cannot be
        // sent twice.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success_msg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button_reset_pwd).getVisibility());
    }

    @Test
    public void resetPasswordRefusesUnknownOrMalformedEmail() throws Exception {
        Activity screen = reset("nobody@example.com");
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("Unable to reset password for this email!!"));
        assertEquals(View.GONE, screen.findViewById(R.id.success_msg).getVisibility());
        // An address without a domain gets its own message, different from the one for an unknown
        // account.
        reset("nobody");
        assertEquals("Invalid email address!", ShadowToast.getTextOfLatestToast());
    }
}
