/*
 * Lets a signed-in member record attendance at a Sunday service by typing a key. On creation it
 * shows today's day and date, then reads the member's lock under attLockKey to choose between the
 * key form, a thank-you note and a no-service notice. Submitting chains one-shot reads: today's
 * three keys under attKEY, then any existing attendance record for that key, then the member's
 * profile under allMembers. Only a matching key with no record leads to writing the attendance
 * record, a web view copy and the lock. Paths are keyed by the Firebase user id.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class attendancefrag extends Fragment {

    public attendancefrag() {
    }

    DatabaseReference databaseReference, databaseReference1, databaseReference2,
            databaseReferenceX, databaseReferenceLockeyx, databaseReferenceLockey, databaseReferenceAttendees;
    /**
     * One database instance serves every reference built here; the reference fields are reassigned
     * on each submit, so they hold only the latest path.
     */
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private FirebaseAuth mFirebaseAuth;
    Button submitKey;
    private ProgressBar pb_attendance, pb_attendance_general;
    private TextView keyView, dayView, dateView;
    TextView not_sunday, thankyou_note, thankyou_note2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.attendancefrag, container, false);

        pb_attendance = viewRoot.findViewById(R.id.pb_attendance);
        pb_attendance_general = viewRoot.findViewById(R.id.progressBar_attendance_general);

        pb_attendance.setVisibility(View.GONE);
        keyView = viewRoot.findViewById(R.id.attendanceKeytxt);
        not_sunday = viewRoot.findViewById(R.id.not_sunday_notice);

        dayView = viewRoot.findViewById(R.id.day_txt);
        dateView = viewRoot.findViewById(R.id.date_txt);
        submitKey = viewRoot.findViewById(R.id.button_submit_attendance);
        thankyou_note = viewRoot.findViewById(R.id.thankyou_noteid);
        thankyou_note2 = viewRoot.findViewById(R.id.thankyou_noteid2);

        // The key field, submit button and thank-you note start hidden. Only the lock read below
        // can reveal the form, and only on a Sunday with no lock yet.
        keyView.setVisibility(View.GONE);
        submitKey.setVisibility(View.GONE);
        thankyou_note.setVisibility(View.GONE);


        // English day names, whatever the device's language, so that the "Sunday" checks below
        // hold.
        final SimpleDateFormat DayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // This one string keys the attLockKey, attKEY and attendance paths. All three therefore
        // agree on the same day, taken in the device's time zone, in the digits that the office uses.
        final SimpleDateFormat PickDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        final String dayOfTheWeek = DayOfTheWeek.format(date).trim();
        final String pickDate = PickDate.format(date).trim();
        dayView.setText(dayOfTheWeek);
        dateView.setText(pickDate);
        // today_day is read back from the view just set, so it equals dayOfTheWeek, an English day
        // name because of the format's locale.
        String today_day = dayView.getText().toString().trim();


        // Offline, the lock is never read, so the key form stays hidden and the submit listener
        // below cannot be reached from this view.
        if (haveNetwork()) {
            mFirebaseAuth = FirebaseAuth.getInstance();
            // The lock lives at attLockKey, then the date, then the user id. requireNonNull throws
            // if no user is signed in, so the fragment must be shown only after sign-in.
            databaseReferenceLockeyx = firebaseDatabase.getReference("attLockKey").child(pickDate)
                    .child(Objects.requireNonNull(mFirebaseAuth.getUid()));
            databaseReferenceLockeyx.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Each read below may come back after the user has left this screen; then
                    // nothing more is done.
                    if (!isAdded()) return;

                    // Three lock/day combinations are handled. Sunday without a lock shows the
                    // form, and Sunday with a lock shows the thank-you note. Monday without a lock
                    // shows a notice naming Monday.
                    if (!dataSnapshot.exists() && today_day.equals("Sunday")) {

                        not_sunday.setText(R.string.msg_pls_use_attkey_shown);
                        keyView.setVisibility(View.VISIBLE);
                        submitKey.setVisibility(View.VISIBLE);
                        pb_attendance_general.setVisibility(View.GONE);

                    } else if (dataSnapshot.exists() && today_day.equals("Sunday")) {
                        thankyou_note.setVisibility(View.VISIBLE);
                        pb_attendance_general.setVisibility(View.GONE);

                    } else if (!dataSnapshot.exists() && !today_day.equals("Sunday")) {
                        // The notice is two string resources placed around the day name, and the
                        // second thank-you note is shown with it.
                        not_sunday.setText(getString(R.string.message_not_sunday_today) + dayOfTheWeek + getString(R.string.msg_no_service_today1));
                        thankyou_note2.setVisibility(View.VISIBLE);
                        pb_attendance_general.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    pb_attendance_general.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Sorry, error occurred!", Toast.LENGTH_SHORT).show();

                }
            });
        } else if (!haveNetwork()) {
            pb_attendance_general.setVisibility(View.GONE);
            Toast.makeText(getContext(), "No Internet Connection!", Toast.LENGTH_SHORT).show();

        }



        // The listener is always attached, but the button becomes visible only in the
        // Sunday-without-lock branch above, so submission runs only then.
        submitKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress bar is shown first, and each branch below that finishes while the
                // fragment is attached hides it again.
                pb_attendance.setVisibility(View.VISIBLE);
                String attkey = keyView.getText().toString().trim();

                // After trim the four tests reduce to the text being non-empty. For example, "
                // abc " becomes "abc" and passes, while a field of only spaces becomes empty and
                // falls to the prompt at the end.
                if (!attkey.isEmpty() && !attkey.equals("") && attkey.length() >= 1 && !attkey.startsWith(" ")) {

                    if (haveNetwork()) {

                        mFirebaseAuth = FirebaseAuth.getInstance();
                        // Today's keys are stored at attKEY followed by the date string twice, and
                        // they are compared with the entered key as strings.
                        databaseReferenceX = firebaseDatabase.getReference("attKEY").
                                child(pickDate).
                                child(pickDate);

                        databaseReferenceX.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (!isAdded()) return;

                                if (dataSnapshot.exists()) {

                                    // Once the node exists it must hold all of FIRST, SECOND and
                                    // THIRD; a missing one makes requireNonNull throw instead of
                                    // reaching the mismatch branch.
                                    String first_key = Objects.requireNonNull(dataSnapshot.child("FIRST").getValue()).toString();
                                    String second_key = Objects.requireNonNull(dataSnapshot.child("SECOND").getValue()).toString();
                                    String third_key = Objects.requireNonNull(dataSnapshot.child("THIRD").getValue()).toString();

                                    // Matching any one of the three keys is enough. The matched
                                    // key then becomes part of the record path, so each key gets
                                    // its own record for the day.
                                    if (attkey.equals(first_key) || attkey.equals(second_key) || attkey.equals(third_key)) {
                                      

                                        mFirebaseAuth = FirebaseAuth.getInstance();
                                        // This read checks attendance, then the date, user id and
                                        // key. A record already there means this member used this
                                        // key today.
                                        databaseReference = firebaseDatabase.getReference("attendance").
                                                child(pickDate). //yyyy-MM-dd i.e How user picks a date
                                                child(Objects.requireNonNull(mFirebaseAuth.getUid())).
                                                child(attkey);

                                        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                if (!isAdded()) return;
                                                // The duplicate check is per key, so a different
                                                // valid key on the same day reaches the profile
                                                // read. On Sundays, though, the lock written below
                                                // hides the form the next time this view is created.
                                                if (dataSnapshot.exists()) {
                                                    Toast.makeText(getContext(), "You have attended one  service today", Toast.LENGTH_LONG).show();
                                                    pb_attendance.setVisibility(View.GONE);
                                                } else {

                                                    // The member's profile is read from allMembers under
                                                    // the user id, and its name, phone number and gender
                                                    // are copied into the record.
                                                    databaseReference2 = firebaseDatabase.getReference("allMembers").
                                                            child(mFirebaseAuth.getUid());// get the user id


                                                    //Attach a listener to read the user data once
                                                    databaseReference2.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            if (!isAdded()) return;

                                                            // A missing child yields null, and the record is
                                                            // still written with that field null.
                                                            String attname = (String) dataSnapshot.child("name").getValue();
                                                            String attphonenno = (String) dataSnapshot.child("phoneno").getValue();
                                                            String attgender = (String) dataSnapshot.child("gender").getValue();
                                                            // The lock's content is the string "1" in
                                                            // attlockData's single field. The lock read at
                                                            // creation only tests whether the node exists, not
                                                            // its value.
                                                            String attLockX =String.valueOf(1);



                                                            //then point at the attendance record of this user for today and this key
                                                            mFirebaseAuth = FirebaseAuth.getInstance();
                                                            // This is the same path the duplicate check reads,
                                                            // so a second submit with this key finds a record.
                                                            // The web view copy below is keyed by key first and
                                                            // then user id, grouping members under each key.
                                                            databaseReference1 = firebaseDatabase.getReference("attendance").
                                                                    child(pickDate).
                                                                    child(mFirebaseAuth.getUid()).
                                                                    child(attkey);


                                                            //lets create a new attendance record
                                                            attendanceData attendanceData = new attendanceData(attkey, pickDate, attname, attphonenno, attgender);

                                                            //then here we add the record if it is there for the first time.
                                                            // If it exists we just overwrite it
                                                            databaseReference1.setValue(attendanceData);

                                                            //now try to insert the same but for attend webview
                                                            databaseReferenceAttendees = firebaseDatabase.getReference("attendeesForWebView").
                                                                    child(attkey).
                                                                    child(mFirebaseAuth.getUid());

                                                            //lets create a new attendance record
                                                            attendanceData addons = new attendanceData(attkey, pickDate, attname, attphonenno, attgender);

                                                            //then here we add the record if it is there for the first time.
                                                            // If it exists we just overwrite it
                                                            databaseReferenceAttendees.setValue(addons);


                                                            // now we lock the user from taking attendance again today
                                                            databaseReferenceLockey = firebaseDatabase.getReference("attLockKey").
                                                                    child(pickDate).
                                                                    child(mFirebaseAuth.getUid());

                                                            //lets create a new lock record
                                                            attlockData attlockData = new attlockData(attLockX);
                                                            //then here we record that the user has taken attendance on the current date.
                                                            databaseReferenceLockey.setValue(attlockData);

                                                            // This runs right after the three setValue calls,
                                                            // which have no completion listeners, so the toast
                                                            // and navigation do not wait for the writes to
                                                            // finish.
                                                            pb_attendance.setVisibility(View.GONE);
                                                            Toast.makeText(getContext(), "Thanks for attending our Service!" +
                                                                    "\nBe blessed", Toast.LENGTH_LONG).show();

                                                            // homeActivity is started from this fragment's
                                                            // context, and the lines after it still reset the
                                                            // key field and show the thank-you note in this
                                                            // view.
                                                            Intent intent = new Intent(getContext(), homeActivity.class);
                                                            startActivity(intent);
                                                            keyView.setText("");
                                                            keyView.setVisibility(View.GONE);
                                                            submitKey.setVisibility(View.GONE);
                                                            thankyou_note.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                                            if (!isAdded()) return;
                                                            // tell the user about it
                                                            pb_attendance.setVisibility(View.GONE);
                                                            Toast.makeText(getActivity(), "Error Occurred while picking user!", Toast.LENGTH_SHORT).show();


                                                        }
                                                    });
                                                }

                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                if (!isAdded()) return;
                                                // tell the user about it
                                                pb_attendance.setVisibility(View.GONE);
                                                Toast.makeText(getContext(), "Sorry, Please try again!", Toast.LENGTH_SHORT).show();
                                                keyView.setText("");

                                            }
                                        });

                                    } else {
                                        // A wrong key clears the field for retyping, and no
                                        // attendance or profile read is made.
                                        pb_attendance.setVisibility(View.GONE);
                                        keyView.setText("");
                                        Toast.makeText(getContext(), "You have Entered wrong keys" +
                                                "\nCheck on Church Screens!", Toast.LENGTH_LONG).show();
                                    }
                                } else if (!dataSnapshot.exists()) {
                                    // This is reached when attKEY has no node for today's date, so
                                    // no entered key can match.
                                    Toast.makeText(getContext(), "Invalid Attendance KEY" +
                                            "\nCheck on Church Screens! or\nPlease contact system Admin", Toast.LENGTH_LONG).show();
                                    pb_attendance.setVisibility(View.GONE);
                                    keyView.setText("");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(), "Sorry, error occured!", Toast.LENGTH_SHORT).show();
                                pb_attendance.setVisibility(View.GONE);
                            }
                        });
                    } else {

                        Toast.makeText(getContext(), "Sorry! No internet Connection", Toast.LENGTH_SHORT).show();
                        pb_attendance.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getContext(), "Please key in attendance Key", Toast.LENGTH_SHORT).show();
                    pb_attendance.setVisibility(View.GONE);
                }
            }
        });


        return viewRoot;
    }


    /**
     * Counts only networks whose type name is WIFI or MOBILE, ignoring case, and returns true if
     * either reports connected. A device on any other type alone counts as offline.
     */
    private boolean haveNetwork() {

        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        return have_WIFI || have_MobileData;

    }
}
