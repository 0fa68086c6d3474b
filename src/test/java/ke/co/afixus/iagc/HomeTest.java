/*
 * Checks the home screen and the sections it opens under Robolectric. Before each test, a member
 * named Grace Wanjiru with system ID 4521 is signed in on a connected network. Helpers open home,
 * tap a menu button and return the fragment on top. Tests seed data with Office.put before opening
 * a section, so the section's first read finds it. Later puts followed by AppHost.idle show
 * whether a section keeps following changes while it is open and stops once it is popped.
 */
package ke.co.afixus.iagc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.icu.text.SimpleDateFormat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;

/** Jobs 5, 6 and 9 to 12: the home menu and the sections that it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The uid of the member signed in before each test, compared with the sboxID stored with a
     * suggestion.
     */
    private String uid;

    @Before
    public void memberOnline() {
        AppHost.network(true);
        uid = Office.member("Grace Wanjiru", "4521");
    }

    /** Opens home, then the menu button's section; returns it. */
    private static Fragment open(int button) throws Exception {
        return Office.top(Office.tapHome(button));
    }

    /**
     * Returns the text of one field in the row at the given adapter position.
     * findViewHolderForAdapterPosition only finds rows that are laid out, so this is used for rows
     * near the top.
     */
    private static String row(Fragment section, int list, int position, int field) {
        RecyclerView rows = section.getView().findViewById(list);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(field)).getText().toString();
    }

    @Test
    public void homeShowsMemberThenEachButtonOpensItsSection() throws Exception {
        FragmentActivity home = (FragmentActivity) AppHost.start(homeActivity.class);
        assertEquals("Grace Wanjiru", ((TextView) home.findViewById(R.id.user_txt)).getText().toString());
        assertEquals("4521", ((TextView) home.findViewById(R.id.user_SysID)).getText().toString());
        // After the member record loads, the member's area is shown and the loading layout is
        // hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_5).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_pb).getVisibility());

        // Pairs each menu button with the fragment class that it must show. Caregroups is left out
        // because it opens an activity instead.
        Object[][] menu = {{R.id.announcements_btn, anouncements_frag.class}, {R.id.attendance_btn, attendancefrag.class},
                {R.id.booking_btn, bookingFrag.class}, {R.id.sugestionbox_btn, suggestionBox_frag.class},
                {R.id.projects_btnid, projects_frag.class}, {R.id.sermons_btn, sermons_frag.class},
                {R.id.website_btn, website_frag.class}, {R.id.youtube_btn, youtube_frag.class},
                {R.id.facebook_btn, facebook_frag.class}, {R.id.givings_btn, givings_frag.class}};
        for (Object[] item : menu) {
            home.findViewById((Integer) item[0]).performClick();
            AppHost.idle();
            assertEquals(item[1], Office.top(home).getClass());
            // The section's view must sit in the fragment_interchange container, the part of home
            // where sections are swapped in.
            assertEquals(R.id.fragment_interchange, ((View) Office.top(home).getView().getParent()).getId());
            // Pops the section so the next button is tapped from the home menu.
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        home.findViewById(R.id.caregroups_btn).performClick();
        assertEquals(gteamsActivity.class, AppHost.next().getClass());
    }

    @Test
    public void homeReportsSignedInUserWithoutMemberRecord() throws Exception {
        // Creating a new account signs it in in place of Grace, and the new account has no
        // allMembers record for home to find.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("new.member@example.com", "secret123");
        FragmentActivity home = (FragmentActivity) AppHost.start(homeActivity.class);
        assertEquals("No such user!", ShadowToast.getTextOfLatestToast());
        // Without a record, the member's area stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.layout_5).getVisibility());
    }

    @Test
    public void announcementsListLastFirst() throws Exception {
        Office.put("announcements/1", Office.record("messageTopic", "Choir practice", "messageBody", "Saturday 3pm", "messageDate", "2026-12-01"));
        Office.put("announcements/2", Office.record("messageTopic", "Harambee", "messageBody", "Bring a friend", "messageDate", "2026-12-08"));
        Fragment section = open(R.id.announcements_btn);

        RecyclerView rows = section.getView().findViewById(R.id.announcementsRecyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Chooses the row drawn higher on screen, because child order need not match display
        // order. The row for announcements/2 must be on top.
        View first = rows.getChildAt(0).getTop() < rows.getChildAt(1).getTop() ? rows.getChildAt(0) : rows.getChildAt(1);
        assertEquals("Harambee", ((TextView) first.findViewById(R.id.speaker_name)).getText().toString());
        // The date is shown with a "Posted on:" prefix and no space after the colon.
        assertEquals("Posted on:2026-12-08", ((TextView) first.findViewById(R.id.service_date)).getText().toString());
        assertEquals(View.GONE, section.getView().findViewById(R.id.no_msg).getVisibility());
    }

    @Test
    public void noAnnouncementShowsNoMessageText() throws Exception {
        Fragment section = open(R.id.announcements_btn);
        assertEquals(View.VISIBLE, section.getView().findViewById(R.id.no_msg).getVisibility());
        assertEquals(View.GONE, section.getView().findViewById(R.id.progressBar_announcements).getVisibility());
        // Leaving the section before its first read returns must leave the nav_frag menu on top.
        assertEquals(nav_frag.class, Office.top(Office.leaveAtOnce(R.id.announcements_btn)).getClass());
    }

    /**
     * topic is a position in the topic spinner. The tests use position 0 for the unchosen state
     * and position 4 for the prayer request topic.
     */
    private static void suggest(Fragment section, int topic, String message) {
        ((Spinner) section.getView().findViewById(R.id.spinner_suggestion_msg_topic)).setSelection(topic);
        ((TextView) section.getView().findViewById(R.id.suggestion_msg_body)).setText(message);
        section.getView().findViewById(R.id.submit_Suggestion).performClick();
        AppHost.idle();
    }

    @Test
    public void suggestionGoesToThisMonthWithNameAndPhone() throws Exception {
        Fragment section = open(R.id.sugestionbox_btn);
        suggest(section, 4, "Pray for the sick");

        Date now = new Date();
        // Suggestions are expected under the current year and full month name. For example, a post
        // made in December 2026 goes under Suggestions/2026/December, with the month name in the
        // device locale.
        String month = "Suggestions/" + new SimpleDateFormat("yyyy").format(now) + "/" + new SimpleDateFormat("MMMM").format(now);
        Map<?, ?> posts = (Map<?, ?>) Office.read(month);
        assertEquals(1, posts.size());
        Map<?, ?> post = (Map<?, ?>) posts.values().iterator().next();
        assertEquals("Prayer Request", post.get("sboxTextTopic"));
        assertEquals("Pray for the sick", post.get("sboxText"));
        assertEquals("Grace Wanjiru", post.get("sboxname"));
        assertEquals("0712345678", post.get("sboxphoneno"));
        // The name, phone and sender id come from the signed-in member's records, not from the
        // form.
        assertEquals(uid, post.get("sboxID"));
        assertEquals("Received\nThanks for your message!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionNeedsTopicAndOneToHundredCharacters() throws Exception {
        Fragment section = open(R.id.sugestionbox_btn);
        suggest(section, 0, "Pray for the sick");
        assertEquals("Please chose topic!", ShadowToast.getTextOfLatestToast());
        // A message of only spaces counts as empty.
        suggest(section, 1, "   ");
        assertEquals("Please type in your Message", ShadowToast.getTextOfLatestToast());
        // Builds 101 'a' characters by replacing the NUL characters of a new char array, one over
        // the 100 allowed.
        suggest(section, 1, new String(new char[101]).replace('\0', 'a'));
        assertEquals("Message too long!\nMake it at most 100 characters!", ShadowToast.getTextOfLatestToast());
        // None of the refused suggestions may write anything.
        assertNull(Office.read("Suggestions"));
    }

    @Test
    public void projectsListAndFollowChanges() throws Exception {
        Office.put("Projects/1", Office.record("projectname", "New roof", "ebudget", "300000", "pDesc", "Iron sheets", "pStatus", "Ongoing"));
        Fragment section = open(R.id.projects_btnid);
        assertEquals("New roof", row(section, R.id.projects_recyclerview, 0, R.id.projects_name));
        assertEquals("Iron sheets", row(section, R.id.projects_recyclerview, 0, R.id.project_description));

        // A project added while the section is open must appear after the looper runs, without
        // reopening.
        Office.put("Projects/2", Office.record("projectname", "Borehole", "pStatus", "Planned"));
        AppHost.idle();
        RecyclerView rows = section.getView().findViewById(R.id.projects_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());

        section.getFragmentManager().popBackStackImmediate();
        Office.put("Projects/3", Office.record("projectname", "Fence", "pStatus", "Planned"));
        AppHost.idle();
        // rows still holds the popped section's list, which must stay at two items after a third
        // project is added, so updates stop once the section is left.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void sermonsListNewestFirstAndFollowChanges() throws Exception {
        Office.put("Sermons/1", Office.record("speakername", "Rev. Otieno", "stopic", "Grace", "scategory", "First"));
        Office.put("Sermons/2", Office.record("speakername", "Pst. Njeri", "stopic", "Hope", "scategory", "Second"));
        Fragment section = open(R.id.sermons_btn);
        // Sermons/2 was added last and must be first, and its category "Second" must be shown as
        // "Second Service".
        assertEquals("Pst. Njeri", row(section, R.id.sermons_recyclerView, 0, R.id.speaker_name));
        assertEquals("Second Service", row(section, R.id.sermons_recyclerView, 0, R.id.sermon_category));

        // A sermon added while the list is open must go to the top.
        Office.put("Sermons/3", Office.record("speakername", "Bishop Kamau", "stopic", "Faith"));
        AppHost.idle();
        assertEquals("Bishop Kamau", row(section, R.id.sermons_recyclerView, 0, R.id.speaker_name));
        assertEquals(3, ((RecyclerView) section.getView().findViewById(R.id.sermons_recyclerView)).getAdapter().getItemCount());

        FragmentActivity home = (FragmentActivity) section.getActivity();
        home.getSupportFragmentManager().popBackStackImmediate();
        // Deletes every sermon after the section is popped. Home must still show the nav_frag menu
        // afterwards.
        Office.put("Sermons", null);
        AppHost.idle();
        assertEquals(nav_frag.class, Office.top(home).getClass());
    }

    @Test
    public void webPagesLoadWithProgressBar() throws Exception {
        // Each row holds a menu button, that section's WebView id and its progress bar id.
        int[][] pages = {{R.id.website_btn, R.id.webview_website, R.id.progressBar_website}, {R.id.youtube_btn, R.id.webview_youtube, R.id.progressBar_youtube},
                {R.id.facebook_btn, R.id.webview_facebook, R.id.progressBar_facebook}, {R.id.givings_btn, R.id.webview_givings, R.id.progressBar_wgivings}};
        for (int[] page : pages) {
            View section = open(page[0]).getView();
            WebView web = section.findViewById(page[1]);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://"));
            WebViewClient client = shadowOf(web).getWebViewClient();
            // Calls the installed client's callbacks directly: finishing a page hides the bar, and
            // starting another page shows it again.
            client.onPageFinished(web, url);
            assertEquals(View.GONE, section.findViewById(page[2]).getVisibility());
            client.onPageStarted(web, url, null);
            assertEquals(View.VISIBLE, section.findViewById(page[2]).getVisibility());
        }
    }

    @Test
    public void facebookAsksBeforeGoingOnPastSslError() throws Exception {
        WebView web = open(R.id.facebook_btn).getView().findViewById(R.id.webview_facebook);
        boolean[] proceeded = new boolean[1];
        // Records whether the page goes on past the SSL error, since the test overrides only
        // proceed.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        // The SslError argument is null; only the handler and the dialog are under test.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog must ask the user with the permision string before anything goes on.
        assertEquals(web.getContext().getString(R.string.permision), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Tapping the positive button must call proceed on the handler.
        assertTrue(proceeded[0]);
    }
}
