/*
 * Drives the teams screens (care groups, ministries and family) for a member who is signed in and
 * online. Every page is reached by going home, tapping Care groups to start the teams activity,
 * then tapping that menu's button, so each open call starts a fresh teams activity and replaces
 * the teams field. Tests seed records with Office.put, act through clicks and entered codes, then
 * read the tree back and check toasts and visibility. Ministries keep a joined count stored as a
 * string that limits a member to two.
 */
package ke.co.afixus.iagc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 13 to 16: the teams menu, care groups, ministries and family. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    private String uid;
    private FragmentActivity teams;

    @Before
    public void memberOnline() {
        AppHost.network(true);
        uid = Office.member("Grace Wanjiru", "4521");
    }

    /** Goes home, to Care groups, then to the teams menu button's page. */
    private View open(int button) throws Exception {
        Office.tapHome(R.id.caregroups_btn);
        // Takes the activity started by the home tap; the pages below are looked up in whichever
        // activity was started most recently.
        teams = (FragmentActivity) AppHost.next();
        teams.findViewById(button).performClick();
        // Lets the fragment change and its reads finish before the page is returned.
        AppHost.idle();
        return top();
    }

    private View top() {
        return Office.top(teams).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void teamsMenuOpensEachPageAndBackGoesHome() throws Exception {
        // Pairs each menu button with the fragment class it should show.
        Object[][] pages = {{R.id.care_group_open, careGroups_frag.class}, {R.id.ministries_open, ministriesFrag.class}, {R.id.btn_family, family_regFrag.class}};
        for (Object[] page : pages) {
            open((Integer) page[0]);
            assertEquals(page[1], Office.top(teams).getClass());
            // Each page is placed into the ministries_interchangeFrag container, whichever menu
            // button opened it.
            assertEquals(R.id.ministries_interchangeFrag, ((View) top().getParent()).getId());
        }
        // Every pass starts a new activity, so the last one holds only the family page on its back
        // stack, and one pop returns to the menu.
        teams.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(teams_navFrag.class, Office.top(teams).getClass());
        // Back from the menu starts homeActivity and finishes the teams activity.
        teams.onBackPressed();
        assertEquals(homeActivity.class, AppHost.next().getClass());
        assertTrue(teams.isFinishing());
    }

    private void careGroupsOffice() {
        // The list node holds the name by code, while CareGroups holds the full record used on
        // joining.
        Office.put("CareGroupsList/CG01", "Upper Hill");
        Office.put("CareGroups/CG01", Office.record("groupID", "CG01", "group_name", "Upper Hill", "garea", "Upper Hill estate", "gl_mobile", "0722000111"));
    }

    @Test
    public void careGroupJoinByCode() throws Exception {
        careGroupsOffice();
        View screen = open(R.id.care_group_open);
        RecyclerView groups = screen.findViewById(R.id.recyclerView_caregroups);
        assertEquals(1, groups.getAdapter().getItemCount());
        // A member of no group sees the prompt to check codes and pick one.
        assertEquals(teams.getString(R.string.check_cg_codes_andpick), text(screen, R.id.u_member));

        // register_now reveals the code field and join button.
        screen.findViewById(R.id.register_now).performClick();
        Office.enter(screen, R.id.insertreg_CODE, R.id.button_joincg, "CG01");
        // The membership takes its phone, gender and category from the test member's profile,
        // since the test passes only the name and key.
        assertEquals(Office.record("mname", "Grace Wanjiru", "mphoneno", "0712345678", "mgender", "Female", "category", "Women"),
                Office.read("cg_membership/CG01/" + uid));
        // The lock holds mlock "1" with the group's name and code, and the member message is built
        // from that name.
        assertEquals(Office.record("mlock", "1", "cgnamex", "Upper Hill", "id", "CG01"), Office.read("cg_membershipLock/" + uid));
        assertEquals("You are a member of\n Upper Hill\n Care group", text(screen, R.id.u_member));
    }

    @Test
    public void careGroupMemberSeesGroupAndLeaves() throws Exception {
        careGroupsOffice();
        Office.put("cg_membership/CG01/" + uid, Office.record("mname", "Grace Wanjiru"));
        Office.put("cg_membershipLock/" + uid, Office.record("mlock", "1", "cgnamex", "Upper Hill", "id", "CG01"));
        View screen = open(R.id.care_group_open);
        assertEquals("You are a member of\n Upper Hill\n Care group", text(screen, R.id.u_member));

        screen.findViewById(R.id.button_change_careg).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exit_btn).getVisibility());
        screen.findViewById(R.id.exit_btn).performClick();
        // Idle lets both removals finish; with the membership and lock gone, the page offers
        // register_now again.
        AppHost.idle();
        assertNull(Office.read("cg_membership"));
        assertNull(Office.read("cg_membershipLock"));
        assertEquals(View.VISIBLE, top().findViewById(R.id.register_now).getVisibility());
    }

    @Test
    public void careGroupCodeMustBeLongEnoughAndKnown() throws Exception {
        careGroupsOffice();
        View screen = open(R.id.care_group_open);
        // Three characters are too short.
        Office.enter(screen, R.id.insertreg_CODE, R.id.button_joincg, "CG0");
        assertEquals("Invalid Care Group CODE!", ShadowToast.getTextOfLatestToast());
        // Four characters with a dot are also refused, so length alone does not make a code valid.
        Office.enter(screen, R.id.insertreg_CODE, R.id.button_joincg, "CG.1");
        assertEquals("Invalid Care Group CODE!", ShadowToast.getTextOfLatestToast());
        // A well-formed but unknown code asks the member to check again and writes no lock.
        Office.enter(screen, R.id.insertreg_CODE, R.id.button_joincg, "CG99");
        assertEquals("\t\tWrong CODE!\nPlease check again!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.check_code_again).getVisibility());
        assertNull(Office.read("cg_membershipLock"));
    }

    private void ministriesOffice() {
        // Only M001 is in MinistriesList, yet three Ministries records are seeded; the list below
        // shows 3 items, matching the Ministries records.
        Office.put("MinistriesList/M001", "Choir");
        for (String[] ministry : new String[][]{{"M001", "Choir"}, {"M002", "Ushering"}, {"M003", "Media"}}) {
            Office.put("Ministries/" + ministry[0], Office.record("groupID", ministry[0], "group_name", ministry[1], "garea", "Main church"));
        }
    }

    private void join(String code) {
        top().findViewById(R.id.now_join_min).performClick();
        Office.enter(top(), R.id.insert_mincode, R.id.submit_min_code, code);
    }

    private Object count() {
        // The count sits one level deeper, under
        // MinistriesLimits/<uid>/current_Mincount/current_Mincount, and is held as a string.
        return ((Map<?, ?>) Office.read("MinistriesLimits/" + uid + "/current_Mincount")).get("current_Mincount");
    }

    @Test
    public void ministriesJoinUpToTwo() throws Exception {
        ministriesOffice();
        View screen = open(R.id.ministries_open);
        assertEquals(teams.getString(R.string.ministry_registry_req), text(screen, R.id.minitries_iserve));
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recyclerview_ministries_joined)).getAdapter().getItemCount());

        // A code with a dot is refused before any lookup.
        join("M.1");
        assertEquals("Invalid CODE Values!", ShadowToast.getTextOfLatestToast());
        // The joined record is a copy of the Ministries record, and the count becomes "1".
        join("M001");
        assertEquals(Office.record("groupID", "M001", "group_name", "Choir", "garea", "Main church"), Office.read("MinistriesJoined/" + uid + "/M001"));
        assertEquals("1", count());
        // Reopening after a join shows the my_ministries heading in place of the request to
        // register.
        open(R.id.ministries_open);
        assertEquals(teams.getString(R.string.my_ministries), text(top(), R.id.minitries_iserve));
        // Joining the same ministry twice is refused and the count stays at "1".
        join("M001");
        assertEquals("You are already in this Ministry!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count());
        join("M002");
        assertEquals("2", count());
        // At "2" the join button hides.
        assertEquals(View.GONE, top().findViewById(R.id.now_join_min).getVisibility());
        // The code field is still usable without the join button, and a third code is refused by
        // the limit, so M003 is never written.
        Office.enter(top(), R.id.insert_mincode, R.id.submit_min_code, "M003");
        assertEquals("You have reached MAXIMUM limit for Ministries", ShadowToast.getTextOfLatestToast());
        assertNull(Office.read("MinistriesJoined/" + uid + "/M003"));
    }

    @Test
    public void ministryExitLowersCountSoJoinWorksAgain() throws Exception {
        ministriesOffice();
        // Starts at the limit: two joined ministries and a count of "2".
        Office.put("MinistriesJoined/" + uid + "/M001", Office.record("groupID", "M001", "group_name", "Choir", "garea", "Main church"));
        Office.put("MinistriesJoined/" + uid + "/M002", Office.record("groupID", "M002", "group_name", "Ushering", "garea", "Main church"));
        Office.put("MinistriesLimits/" + uid + "/current_Mincount", Office.record("current_Mincount", "2"));
        open(R.id.ministries_open);
        // The exit button reveals the code field and the button that exits fully.
        top().findViewById(R.id.button_exit_min_pre).performClick();
        // A blank code is refused and both ministries stay.
        Office.enter(top(), R.id.insert_mincode, R.id.button_exitmin_fully, " ");
        assertEquals("Invalid CODE Values!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((Map<?, ?>) Office.read("MinistriesJoined/" + uid)).size());
        // A well-formed code for a ministry not joined is refused as wrong.
        Office.enter(top(), R.id.insert_mincode, R.id.button_exitmin_fully, "M009");
        assertEquals("Wrong Ministry CODE!", ShadowToast.getTextOfLatestToast());
        Office.enter(top(), R.id.insert_mincode, R.id.button_exitmin_fully, "M001");

        assertEquals("Exited Successfully", ShadowToast.getTextOfLatestToast());
        assertNull(Office.read("MinistriesJoined/" + uid + "/M001"));
        // Exiting lowers the count from "2" to "1", and the join button shows again, so a new join
        // brings it back to "2".
        assertEquals("1", count());
        assertEquals(View.VISIBLE, top().findViewById(R.id.now_join_min).getVisibility());
        join("M003");
        assertEquals("2", count());
        assertEquals("Media", ((Map<?, ?>) Office.read("MinistriesJoined/" + uid + "/M003")).get("group_name"));
    }

    private View family(String status) throws Exception {
        // The Registered flag is what opens the family module; without it the page shows the
        // coming-soon toast and hides layout_1.
        Office.put("MaritalDesc/" + uid + "/Registered", true);
        View screen = open(R.id.btn_family);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_1).getVisibility());
        // Picks the marital status in the spinner before moving to the next step.
        Office.pick(screen.findViewById(R.id.spinner_marital_desc), status);
        screen.findViewById(R.id.btn_nextStep).performClick();
        AppHost.idle();
        return screen;
    }

    @Test
    public void familyNotMarriedWritesStatus() throws Exception {
        family("Widowed");
        Map<?, ?> status = (Map<?, ?>) Office.read("MaritalDesc/" + uid + "/Widowed");
        assertEquals("Grace Wanjiru", status.get("myname"));
        // Any status but Married stores "--" as the spouse name.
        assertEquals("--", status.get("mySpousename"));
    }

    @Test
    public void familyMarriedFindsAndSavesSpouse() throws Exception {
        String spouse = Office.member("John Otieno", "7788");
        // Signs the first member in again after the spouse is made, so the marital record lands
        // under uid and not the spouse's.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("grace.wanjiru@example.com", "secret123");
        View screen = family("Married");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_22).getVisibility());
        // The spouse is found by the code given when that member was made, and the name is shown
        // for confirmation.
        Office.enter(screen, R.id.spouseCodeInput, R.id.btn_search_spouseCode, "7788");
        assertEquals("Mr/Mrs John Otieno is your Spouse?", text(screen, R.id.spouse_name_show));
        screen.findViewById(R.id.btn_submit_spouse).performClick();
        AppHost.idle();

        Map<?, ?> married = (Map<?, ?>) Office.read("MaritalDesc/" + uid + "/Married");
        assertEquals("John Otieno", married.get("mySpousename"));
        assertEquals(spouse, married.get("spouseUserid"));
        // Saving writes only the first member's record and nothing under the spouse.
        assertNull(Office.read("MaritalDesc/" + spouse));
    }

    @Test
    public void familyWithoutRecordIsNotOpen() throws Exception {
        View screen = open(R.id.btn_family);
        assertEquals("Family Module Coming soon. Thanks!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_1).getVisibility());
    }
}
