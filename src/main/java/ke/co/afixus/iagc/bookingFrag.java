/*
 * Lets a signed-in member book a seat at a service with a four-character code, or sends them on if
 * they have booked already. On opening, it reads the user's entry under bookMySeat_lock. If the
 * entry is there, the attendance screen is added. If not, then on a Friday, Saturday or Sunday
 * only, it shows the code form and the five codes from bookingIDs_mobile. Submitting runs a chain
 * of single reads, each started from the previous one's callback: the code under bookingCurrent,
 * the member's name and phone under allMembers, then the count under bookingControlMax. A
 * transaction raises that count before the booking and the lock are written. Neither the first
 * read nor a submission starts without a Wi-Fi or mobile connection.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Views and database references are fields so the nested callbacks can reach them; the references
 * are set again at each step rather than kept between submissions.
 */
public class bookingFrag extends Fragment {

    /**
     * Container for the booking form; it stays hidden unless the user has no lock and the day is
     * Friday to Sunday.
     */
    LinearLayout layoutBooking;
    FirebaseAuth mFirebaseAuth;
    TextView textview1, textview2, inputBookingCode;
    TextView thanksCheck;
    Button submitBookingCode;
    ProgressBar progressBar;

    /**
     * Show, in order, the values of the FIRST to FIFTH children read from bookingIDs_mobile.
     */
    TextView td1,td2,td3,td4,td5;
    /**
     * The default database instance, taken once when the fragment object is built, serves every
     * read, write and transaction here.
     */
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

    /**
     * Each reference is assigned just before its read or write and reassigned on every attempt, so
     * none of them carries state from one submission to the next.
     */
    DatabaseReference databaseReference1;
    DatabaseReference databaseReference2x;
    DatabaseReference databaseReferenceMaxBooking;
    DatabaseReference databaseReferenc_bookingID;
    DatabaseReference databaseReference_testbookingIDs;
    DatabaseReference databaseRef_lockBooking;

    // English day names, whatever the device's language, for the Friday to Sunday check.
    SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
    SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM");
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * date, dow and dod are fixed when the fragment object is created, not when the user submits,
     * so a screen kept open past midnight keeps the earlier day for both the weekday check and the
     * stored booking date.
     */
    final Date date = new Date();
    final String dow = sdf.format(date).trim();
    /**
     * yyyy-MM-dd in the device's default time zone; this text is stored as the date of each
     * booking.
     */
    final String dod = sdf1.format(date).trim();



    public bookingFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_booking, container, false);

        layoutBooking = view.findViewById(R.id.layout_lds_container);

        inputBookingCode = view.findViewById(R.id.textview_code);
        submitBookingCode = view.findViewById(R.id.bookingCode_submit);
        textview1 = view.findViewById(R.id.textview_bookingshead);
        textview2 = view.findViewById(R.id.textview_choosecode);
        thanksCheck = view.findViewById(R.id.thanks_4_chek);
        td1 = view.findViewById(R.id.d1);
        td2 = view.findViewById(R.id.d2);
        td3 = view.findViewById(R.id.d3);
        td4 = view.findViewById(R.id.d4);
        td5 = view.findViewById(R.id.d5);

        progressBar = view.findViewById(R.id.progressBar_booking);
        progressBar.setMax(6);

        //set initial visibilities to gone
        layoutBooking.setVisibility(View.GONE);
        textview1.setVisibility(View.GONE);
        textview2.setVisibility(View.GONE);
        thanksCheck.setVisibility(View.GONE);
        inputBookingCode.setVisibility(View.GONE);
        submitBookingCode.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Written as the value of the user's lock after a booking; the check at screen open tests
        // only that the lock exists, so this value is not read there.
        String myBookinglokKey = String.valueOf(101);

        //check if there's internet.
        if (haveNetwork()){
            //first check if user has a booking this time.
            mFirebaseAuth = FirebaseAuth.getInstance();
            // Objects.requireNonNull throws when no user is signed in, so this screen must only be
            // opened after sign-in.
            databaseRef_lockBooking = firebaseDatabase.getReference("bookMySeat_lock").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
            databaseRef_lockBooking.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Each read below may come back after the user has left this screen; then
                    // nothing more is done.
                    if (!isAdded()) return;
                    // The lock is written only after a booking commits, so its presence means this
                    // user has already booked; the attendance screen is added over this one in the
                    // same container, leaving this fragment underneath.
                    if (dataSnapshot.exists()){
                        Toast.makeText(getContext(), "Welcome to Church!", Toast.LENGTH_SHORT).show();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.add(R.id.fragment_interchange, new attendancefrag());
                        transaction.commit();
                    }else{
                        //check if fri, sat, sun
                        if (dow.equals("Friday") || dow.equals("Saturday") || dow.equals("Sunday")) {
                            //continue to see if accommodating
                            thanksCheck.setVisibility(View.GONE);
                            layoutBooking.setVisibility(View.VISIBLE);
                            textview1.setVisibility(View.VISIBLE);
                            textview2.setVisibility(View.VISIBLE);
                            inputBookingCode.setVisibility(View.VISIBLE);
                            submitBookingCode.setVisibility(View.VISIBLE);

                            mFirebaseAuth = FirebaseAuth.getInstance();
                            databaseReference_testbookingIDs = firebaseDatabase.getReference("bookingIDs_mobile");

                            databaseReference_testbookingIDs.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (!isAdded()) return;
                                    // All five children FIRST to FIFTH must be present, because
                                    // each value is turned into text with no null check.
                                    if (dataSnapshot.exists()){
                                        String dc1 = dataSnapshot.child("FIRST").getValue().toString();
                                        String dc2 = dataSnapshot.child("SECOND").getValue().toString();
                                        String dc3 = dataSnapshot.child("THIRD").getValue().toString();
                                        String dc4 = dataSnapshot.child("FOURTH").getValue().toString();
                                        String dc5 = dataSnapshot.child("FIFTH").getValue().toString();

                                        td1.setText(dc1);
                                        td2.setText(dc2);
                                        td3.setText(dc3);
                                        td4.setText(dc4);
                                        td5.setText(dc5);


                                    }else{
                                        Toast.makeText(getContext(), "No booking CODES found!!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    if (!isAdded()) return;
                                    Toast.makeText(getActivity(), "Error Occurred while identifying user!", Toast.LENGTH_SHORT).show();

                                }
                            });

                            // Shown as soon as the read is started, before the codes arrive,
                            // because the read finishes later on its own callback.
                            Toast.makeText(getContext(), "Please book service!", Toast.LENGTH_SHORT).show();

                        } else {
                            // show message that booking is only open on fri, sat, sun
                            thanksCheck.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Sorry, process cancelled!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(getContext(), "Sorry! Poor or No Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        // Attached in every case, but the button is only visible once the booking form has been
        // shown.
        submitBookingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used as typed, with no trimming, so a leading or trailing space
                // counts toward the four characters.
                final String bookingCode = inputBookingCode.getText().toString();

                // The code becomes a database key, so it may not hold . # $ [ ] or /.
                if (bookingCode.length()!=4 || bookingCode.matches(".*[.#$\\[\\]/].*")) {
                    // For example "12.4" has four characters but holds a dot, so it is refused;
                    // "ab12" passes on to the database checks.
                    Toast.makeText(getContext(), "Sorry! Invalid CODE format.", Toast.LENGTH_SHORT).show();
                } else {
                    //there's code + check if connected for part 2
                    if (haveNetwork()) {
                        // Submit is hidden while the code is checked, so one booking counts once;
                        // each failure below shows it again.
                        submitBookingCode.setVisibility(View.GONE);
                        mFirebaseAuth = FirebaseAuth.getInstance();
                        // The code must exist as a key under bookingCurrent and its codeforHere
                        // child must equal it; a missing key gives "Wrong CODE entered!", while a
                        // key whose stored value differs gives "Invalid CODE!".
                        databaseReferenc_bookingID = firebaseDatabase.getReference("bookingCurrent").child(bookingCode);

                        databaseReferenc_bookingID.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (!isAdded()) return;
                                if (dataSnapshot.exists()){
                                    // Any code key that exists must have a codeforHere child,
                                    // because its value is turned into text directly.
                                    String current_code = dataSnapshot.child("codeforHere").getValue().toString();
                                    if (bookingCode.equals(current_code)) {
                                        //here means today's CODE is correct
                                        progressBar.setVisibility(View.VISIBLE);

                                        //get user details
                                        mFirebaseAuth = FirebaseAuth.getInstance();
                                        // Name and phone come from the member's own record and
                                        // must both be present; they are copied into the booking
                                        // record written after the transaction.
                                        databaseReference2x = firebaseDatabase.getReference("allMembers").child(mFirebaseAuth.getUid());
                                        databaseReference2x.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                                if (!isAdded()) return;
                                                String bname = dataSnapshot1.child("name").getValue().toString();
                                                String bphone = dataSnapshot1.child("phoneno").getValue().toString();


                                                //get data on maximum bookings
                                                databaseReferenceMaxBooking = firebaseDatabase.getReference("bookingControlMax").child(bookingCode);
                                                databaseReferenceMaxBooking.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        if (!isAdded()) return;
                                                        if (dataSnapshot.exists()) {
                                                            // Both values pass through String.valueOf and
                                                            // Long.parseLong, so they must be stored as whole
                                                            // numbers; a missing child becomes the text "null"
                                                            // and parseLong throws.
                                                            String instantFigure = String.valueOf(dataSnapshot.child("instantFigure").getValue());
                                                            String maxAccepted = String.valueOf(dataSnapshot.child("maxAccepted").getValue());

                                                            long instant = Long.parseLong(instantFigure);
                                                            long max = Long.parseLong(maxAccepted);
                                                            Toast.makeText(getContext(), String.valueOf(max), Toast.LENGTH_SHORT).show();

                                                            long newInstant = instant + 1;

                                                            // Example: instantFigure 49 and maxAccepted 50 give
                                                            // 50, which is not above 50, so the booking goes on;
                                                            // at 50 the next figure would be 51 and the code is
                                                            // refused.
                                                            if (newInstant > max) {
                                                                Toast.makeText(getContext(), "Ooopss!! Service fully booked!\nPlease try another one.", Toast.LENGTH_SHORT).show();
                                                                submitBookingCode.setVisibility(View.VISIBLE);
                                                                progressBar.setVisibility(View.GONE);
                                                                inputBookingCode.setText("");
                                                            } else {
                                                                //here, we kwa kwanza are allowed.
                                                                mFirebaseAuth = FirebaseAuth.getInstance();

                                                                //set new maxim data: the count goes up in a transaction, against the figure as it is
                                                                //then, so bookings made at the same time each count and none goes past the maximum.
                                                                databaseReferenceMaxBooking = firebaseDatabase.getReference("bookingControlMax").child(bookingCode);
                                                                databaseReferenceMaxBooking.runTransaction(new Transaction.Handler() {
                                                                    @NonNull
                                                                    @Override
                                                                    public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                                                        // The database may run this method several times
                                                                        // with fresh figures, so it works only from
                                                                        // currentData and changes nothing outside it.
                                                                        maxBookingsData maxBookingsInfo = currentData.getValue(maxBookingsData.class);
                                                                        // Nothing read yet: left as it is, and the database runs this again with its figures.
                                                                        if (maxBookingsInfo == null) return Transaction.success(currentData);
                                                                        // The same limit as the first read, checked again
                                                                        // against the figure at commit time: if another
                                                                        // booking took the last seat in between, say 50 of
                                                                        // 50, this aborts and onComplete gets committed
                                                                        // false with no error.
                                                                        if (maxBookingsInfo.getInstantFigure() + 1 > maxBookingsInfo.getMaxAccepted()) return Transaction.abort();
                                                                        maxBookingsInfo.setInstantFigure(maxBookingsInfo.getInstantFigure() + 1);
                                                                        currentData.setValue(maxBookingsInfo);
                                                                        return Transaction.success(currentData);
                                                                    }

                                                                    @Override
                                                                    public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                        // The booking record and the lock are written before
                                                                        // the attachment check, so both are saved even if
                                                                        // the user has already left this screen.
                                                                        if (committed && currentData.exists()) {
                                                                            // Stored at bookMySeat, then the code, then the
                                                                            // user's uid, so a second write by the same user
                                                                            // under the same code replaces the record instead of
                                                                            // adding one.
                                                                            databaseReference1 = firebaseDatabase.getReference("bookMySeat").child(bookingCode).child(mFirebaseAuth.getUid());
                                                                            bookingsData bookingsInfo = new bookingsData(bookingCode, bname, bphone, dod);
                                                                            databaseReference1.setValue(bookingsInfo);

                                                                            //lock user for current bookingg
                                                                            databaseRef_lockBooking = firebaseDatabase.getReference("bookMySeat_lock")
                                                                                    .child(mFirebaseAuth.getUid());
                                                                            bookingLockData bookingLockInfo = new bookingLockData(myBookinglokKey);
                                                                            databaseRef_lockBooking.setValue(bookingLockInfo);

                                                                            if (!isAdded()) return;
                                                                            //send successfull message to user
                                                                            Toast.makeText(getContext(), "Thank you!\nSee you in church!", Toast.LENGTH_LONG).show();

                                                                            //redirect to home!
                                                                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                                            transaction.add(R.id.fragment_interchange, new nav_frag());
                                                                            transaction.commit();
                                                                        } else if (isAdded()) {
                                                                            // Committed false with a null error means the
                                                                            // transaction aborted because the service filled up;
                                                                            // a non-null error gets the error message instead.
                                                                            // In both cases the form is reset so another code
                                                                            // can be tried.
                                                                            Toast.makeText(getContext(), error != null ? "Error checking Maximum bookings!" : "Ooopss!! Service fully booked!\nPlease try another one.", Toast.LENGTH_SHORT).show();
                                                                            submitBookingCode.setVisibility(View.VISIBLE);
                                                                            progressBar.setVisibility(View.GONE);
                                                                            inputBookingCode.setText("");
                                                                        }
                                                                    }
                                                                });
                                                            }


                                                        } else {
                                                            // With no bookingControlMax node for this code the
                                                            // booking cannot go on, so the button comes back for
                                                            // another try.
                                                            Toast.makeText(getContext(), "Sorry!! Max Controls not yet Set!!", Toast.LENGTH_SHORT).show();
                                                            submitBookingCode.setVisibility(View.VISIBLE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                                        if (!isAdded()) return;
                                                        Toast.makeText(getContext(), "Error checking Maximum bookings!", Toast.LENGTH_SHORT).show();
                                                        submitBookingCode.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                if (!isAdded()) return;
                                                Toast.makeText(getActivity(), "Error Occurred while identifying user!", Toast.LENGTH_SHORT).show();
                                                submitBookingCode.setVisibility(View.VISIBLE);

                                            }
                                        });

                                    }else{
                                        Toast.makeText(getContext(), "Invalid CODE!\nPlease use above codes ONLY!", Toast.LENGTH_SHORT).show();
                                        submitBookingCode.setVisibility(View.VISIBLE);
                                    }

                                }else{
                                    Toast.makeText(getContext(), "Wrong CODE entered!", Toast.LENGTH_SHORT).show();
                                    submitBookingCode.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(), "Sorry! Error Occurred!", Toast.LENGTH_SHORT).show();
                                submitBookingCode.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        //there's no internet
                        Toast.makeText(getContext(), "You are not connected to the internet.", Toast.LENGTH_SHORT).show();

                    }


                }
            }
        });


        return view;
    }

    /**
     * Counts only networks whose type name is WIFI or MOBILE and that are connected; a network of
     * any other type is ignored. It needs the fragment attached, because getActivity supplies the
     * system service.
     */
    private boolean haveNetwork(){
        boolean have_WIFI = false;
        boolean have_MOBILE = false;
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infoAvailableNetworks = connManager.getAllNetworkInfo();

        for(NetworkInfo info : infoAvailableNetworks) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MOBILE = true;
        }
        return have_MOBILE || have_WIFI;
    }

}
