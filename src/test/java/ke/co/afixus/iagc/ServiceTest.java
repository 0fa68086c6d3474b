/*
 * Exercises the attendance and seat-booking screens reached from the home screen, with the device
 * set to Swahili (Kenya) and a member signed in and online before each test. Each test seeds
 * database records, opens a screen with a home button, types a key or code and submits it, then
 * checks the records written, the latest toast and where navigation ends. Paths and branches
 * depend on today's date and weekday at run time, so the helpers assert whichever notice the
 * screen shows on that day.
 */
package ke.co.afixus.iagc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.icu.text.SimpleDateFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Jobs 7 and 8: attendance by key, and seat booking by code, on a device in Swahili. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw-rKE")
public class ServiceTest {

    /**
     * Uses the English locale so the comparisons with "Sunday", "Friday" and "Saturday" below hold
     * even though the device is in Swahili.
     */
    private final String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    /**
     * Uses the default locale, giving the yyyy-MM-dd text used as a key in the attKEY, attendance
     * and attLockKey paths.
     */
    private final String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private String uid;
    private FragmentActivity home;

    @Before
    public void memberOnline() {
        // The network is turned on before the member is made, so every test starts online and
        // signed in; uid then keys the member's records.
        AppHost.network(true);
        uid = Office.member("Grace Wanjiru", "4521");
    }

    /**
     * Keeps the home activity in the field, so getString works only after at least one open call.
     */
    private View open(int button) throws Exception {
        home = Office.tapHome(button);
        return Office.top(home).getView();
    }

    private View attend(String key) throws Exception {
        View screen = open(R.id.attendance_btn);
        // Only on Sunday does the key field show; on other days the notice text is the two strings
        // joined around the English day name. The key is entered and submitted either way.
        if (day.equals("Sunday")) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.attendanceKeytxt).getVisibility());
        } else {
            assertEquals(getString(R.string.message_not_sunday_today) + day + getString(R.string.msg_no_service_today1),
                    ((TextView) screen.findViewById(R.id.not_sunday_notice)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.thankyou_noteid2).getVisibility());
        }
        Office.enter(screen, R.id.attendanceKeytxt, R.id.button_submit_attendance, key);
        return screen;
    }

    private String getString(int id) {
        return home.getString(id);
    }

    @Test
    public void attendanceKeyWritesAttendanceAndLock() throws Exception {
        // The keys node sits at attKEY/<date>/<date>, with the date used twice, and holds three
        // keys of which M4X9 is one.
        Office.put("attKEY/" + date + "/" + date, Office.record("FIRST", "K7Q2", "SECOND", "M4X9", "THIRD", "P3Z8"));
        View screen = attend("M4X9");

        // Attendance is stored per date, member and key, and the same record is mirrored under
        // attendeesForWebView/<key>/<uid>.
        Map<?, ?> attended = (Map<?, ?>) Office.read("attendance/" + date + "/" + uid + "/M4X9");
        assertEquals("Grace Wanjiru", attended.get("attname"));
        assertEquals(date, attended.get("attdate"));
        assertEquals(attended, Office.read("attendeesForWebView/M4X9/" + uid));
        assertNotNull(Office.read("attLockKey/" + date + "/" + uid));
        assertEquals("Thanks for attending our Service!\nBe blessed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.thankyou_noteid).getVisibility());
        // After a successful key the app moves on to homeActivity.
        assertEquals(homeActivity.class, AppHost.next().getClass());
    }

    @Test
    public void attendanceRefusesWrongMissingOrRepeatedKey() throws Exception {
        // No keys are seeded yet, so even a key that is valid later is refused as invalid.
        attend("M4X9");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid Attendance KEY"));
        Office.put("attKEY/" + date + "/" + date, Office.record("FIRST", "K7Q2", "SECOND", "M4X9", "THIRD", "P3Z8"));
        // Lower case is refused even though the letters match, so the key check is case sensitive.
        attend("m4x9");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have Entered wrong keys"));
        // A single space counts as no key at all, so the input is trimmed before the empty check.
        attend(" ");
        assertEquals("Please key in attendance Key", ShadowToast.getTextOfLatestToast());
        assertNull(Office.read("attendance"));

        // A record already under today's date for this member makes any further key a repeat, even
        // a valid one, and no lock is written.
        Office.put("attendance/" + date + "/" + uid + "/K7Q2", Office.record("attname", "Grace Wanjiru"));
        attend("K7Q2");
        assertEquals("You have attended one  service today", ShadowToast.getTextOfLatestToast());
        assertNull(Office.read("attLockKey"));
    }

    @Test
    public void leavingAttendanceBeforeTheLockReadReturns() throws Exception {
        // Per its name, this checks that leaving attendance before the lock read answers leaves
        // nav_frag on top.
        assertEquals(nav_frag.class, Office.top(Office.leaveAtOnce(R.id.attendance_btn)).getClass());
    }

    private View book(String code) throws Exception {
        // Five codes are seeded; from Friday to Sunday the screen lists them, with the first in d1
        // and the fifth in d5, and on other days it shows the thanks_4_chek notice.
        Office.put("bookingIDs_mobile", Office.record("FIRST", "A1B2", "SECOND", "C3D4", "THIRD", "E5F6", "FOURTH", "G7H8", "FIFTH", "J9K0"));
        View screen = open(R.id.booking_btn);
        if (Arrays.asList("Friday", "Saturday", "Sunday").contains(day)) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_lds_container).getVisibility());
            assertEquals("A1B2", ((TextView) screen.findViewById(R.id.d1)).getText().toString());
            assertEquals("J9K0", ((TextView) screen.findViewById(R.id.d5)).getText().toString());
        } else {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.thanks_4_chek).getVisibility());
        }
        Office.enter(screen, R.id.textview_code, R.id.bookingCode_submit, code);
        return screen;
    }

    @Test
    public void bookingWritesSeatCountAndLock() throws Exception {
        // bookingCurrent holds the code accepted for the service, and bookingControlMax holds 41
        // seats taken of 50.
        Office.put("bookingCurrent/C3D4", Office.record("codeforHere", "C3D4"));
        Office.put("bookingControlMax/C3D4", Office.record("instantFigure", 41, "maxAccepted", 50));
        book("C3D4");

        assertEquals(Office.record("bookingCode", "C3D4", "bname", "Grace Wanjiru", "bphone", "0712345678", "dod", date),
                Office.read("bookMySeat/C3D4/" + uid));
        // The count goes from 41 to 42, and numbers read back as Long even though they were seeded
        // as int.
        assertEquals(Office.record("instantFigure", 42L, "maxAccepted", 50L), Office.read("bookingControlMax/C3D4"));
        assertNotNull(Office.read("bookMySeat_lock/" + uid));
        assertEquals("Thank you!\nSee you in church!", ShadowToast.getTextOfLatestToast());
        // A finished booking returns to nav_frag.
        assertEquals(nav_frag.class, Office.top(home).getClass());
    }

    @Test
    public void bookingCountsASeatTakenMeanwhileAndLeavingDropsTheBooking() throws Exception {
        Office.put("bookingCurrent/C3D4", Office.record("codeforHere", "C3D4"));
        Office.put("bookingControlMax/C3D4", Office.record("instantFigure", 41, "maxAccepted", 50));
        View screen = open(R.id.booking_btn);
        ((TextView) screen.findViewById(R.id.textview_code)).setText("C3D4");
        screen.findViewById(R.id.bookingCode_submit).performClick();
        // The screen is popped before queued work runs, so the pending booking must write nothing
        // and leave the count at 41.
        home.getSupportFragmentManager().popBackStackImmediate();
        AppHost.idle();
        assertNull(Office.read("bookMySeat"));
        assertEquals(41L, ((Map<?, ?>) Office.read("bookingControlMax/C3D4")).get("instantFigure"));

        screen = open(R.id.booking_btn);
        ((TextView) screen.findViewById(R.id.textview_code)).setText("C3D4");
        screen.findViewById(R.id.bookingCode_submit).performClick();
        // The submit button hides while a booking is in progress.
        assertEquals(View.GONE, screen.findViewById(R.id.bookingCode_submit).getVisibility());
        // Another member's booking lands after this one has read the code and the member, as it
        // reads the count: queued behind the member read.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> main.post(() -> Office.put("bookingControlMax/C3D4/instantFigure", 42)));
        AppHost.idle();
        // 43 is the other member's 42 plus this booking, so the count is taken from the tree after
        // the other write and not from the 41 seeded at the start.
        assertEquals(43L, ((Map<?, ?>) Office.read("bookingControlMax/C3D4")).get("instantFigure"));
        assertNotNull(Office.read("bookMySeat/C3D4/" + uid));
    }

    @Test
    public void bookedMemberGoesOnToAttendance() throws Exception {
        // With a booking lock present for the member, the booking button goes straight on to
        // attendancefrag.
        Office.put("bookMySeat_lock/" + uid, Office.record("lockkeyBking", "101"));
        open(R.id.booking_btn);
        assertEquals(attendancefrag.class, Office.top(home).getClass());
    }

    @Test
    public void bookingRefusesBadCodeAndFullService() throws Exception {
        Office.put("bookingCurrent/C3D4", Office.record("codeforHere", "C3D4"));
        // The count already equals the maximum of 50, so the service is full.
        Office.put("bookingControlMax/C3D4", Office.record("instantFigure", 50, "maxAccepted", 50));
        // Three characters fail the format check before any lookup.
        book("C3D");
        assertEquals("Sorry! Invalid CODE format.", ShadowToast.getTextOfLatestToast());
        // A well-formed code that is not the current one is refused, and the submit button stays
        // visible for another try.
        book("Z9Z9");
        assertEquals("Wrong CODE entered!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, Office.top(home).getView().findViewById(R.id.bookingCode_submit).getVisibility());
        // The full service writes no booking and no lock, and leaves the count at 50.
        book("C3D4");
        assertEquals("Ooopss!! Service fully booked!\nPlease try another one.", ShadowToast.getTextOfLatestToast());
        assertNull(Office.read("bookMySeat"));
        assertNull(Office.read("bookMySeat_lock"));
        assertEquals(50L, ((Map<?, ?>) Office.read("bookingControlMax/C3D4")).get("instantFigure"));
    }
}
