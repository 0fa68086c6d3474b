/*
 * Builds the main navigation menu for the signed-in member. It inflates the menu and hides its
 * five content sections. If a network is connected, it listens to the member's record under
 * allMembers/<uid>. When that record has both a name and a memberSystemID, it shows them, reveals
 * the sections and hides the progress layout. Most buttons stack a section fragment into
 * fragment_interchange with back-stack support, while the care-groups button starts
 * gteamsActivity. The database listener is added in onCreateView and removed in onDestroyView, so
 * each view instance owns exactly one listener.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.content.Intent;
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
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class nav_frag extends Fragment {

    Button attendance_btn, suggestionBox_btn, announcements_btn, projects_btn, sermons_btn, website_btn, youtube_btn, facebook_btn, caregroups_btn, givings_btn, booking_btn;
    /**
     * databaseReference1 is kept as a field so onDestroyView can detach the listener from the same
     * node it was added to.
     */
    DatabaseReference databaseReference1, databaseReference2;
    /**
     * Stays null when onCreateView found no network, which is why onDestroyView checks it before
     * removing.
     */
    ValueEventListener memberListener;
    TextView current_userView, memberSysIDX;
    FirebaseAuth mFirebaseAuth;
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    /**
     * l1 to l5 hold the menu content and stay hidden until a usable member record arrives; l6
     * wraps the progress bar and is hidden at that moment.
     */
    LinearLayout l1, l2, l3, l4, l5, l6;
    ProgressBar pb_nav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.nav_frag, container, false);

        //get views by Id
        attendance_btn = mView.findViewById(R.id.attendance_btn);
        suggestionBox_btn = mView.findViewById(R.id.sugestionbox_btn);
        announcements_btn = mView.findViewById(R.id.announcements_btn);
        projects_btn = mView.findViewById(R.id.projects_btnid);
        sermons_btn = mView.findViewById(R.id.sermons_btn);
        website_btn = mView.findViewById(R.id.website_btn);
        youtube_btn = mView.findViewById(R.id.youtube_btn) ;
        current_userView = mView.findViewById(R.id.user_txt);
        memberSysIDX = mView.findViewById(R.id.user_SysID);
        facebook_btn = mView.findViewById(R.id.facebook_btn);
        caregroups_btn = mView.findViewById(R.id.caregroups_btn);
        givings_btn = mView.findViewById(R.id.givings_btn);
        booking_btn = mView.findViewById(R.id.booking_btn);

        // content layouts and progress bar layout
        l1 = mView.findViewById(R.id.layout_0);
        l2 = mView.findViewById(R.id.layout_2);
        l3 = mView.findViewById(R.id.layout_3);
        l4 = mView.findViewById(R.id.layout_4);
        l5 = mView.findViewById(R.id.layout_5);
        l6 = mView.findViewById(R.id.layout_pb);
        //hide Layout
        l1.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);
        l3.setVisibility(View.GONE);
        l4.setVisibility(View.GONE);
        l5.setVisibility(View.GONE);


        // Without a network no listener is registered, so the content sections stay hidden for the
        // life of this view and only a toast appears; the button listeners below are still
        // attached either way.
        if (haveNetwork()) {
            //Current user details
            mFirebaseAuth = FirebaseAuth.getInstance();

            // requireNonNull throws if no user is signed in, so this fragment must only be shown
            // after a successful login.
            databaseReference1 = firebaseDatabase.getReference().child("allMembers").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
            // addValueEventListener fires once with the current record and again on every later
            // change until removed when the view is destroyed. The name, the ID and the
            // visibility below are therefore reapplied on each update.
            memberListener = databaseReference1.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String current_user, user_sysID;
                    // A record without "name" or "memberSystemID" is reported as no such user.
                    if (dataSnapshot.child("name").getValue() == null || dataSnapshot.child("memberSystemID").getValue() == null) {
                        Toast.makeText(getContext(),"No such user!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both values were checked for null just above; toString turns whatever type
                    // is stored into text, so a numeric ID such as 12345678 displays as
                    // "12345678".
                    current_user = Objects.requireNonNull(dataSnapshot.child("name").getValue()).toString();
                    user_sysID = Objects.requireNonNull(dataSnapshot.child("memberSystemID").getValue()).toString();
                    current_userView.setText(current_user);
                    memberSysIDX.setText(user_sysID);
                    // A stored name of exactly "-" counts as not ready: the toast shows and the
                    // sections keep their current visibility until a later update delivers a real
                    // name.
                    if (current_userView.getText().toString().equals("-")) {
                        Toast.makeText(getContext(),"Please wait....",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        l1.setVisibility(View.VISIBLE);
                        l2.setVisibility(View.VISIBLE);
                        l3.setVisibility(View.VISIBLE);
                        l4.setVisibility(View.VISIBLE);
                        l5.setVisibility(View.VISIBLE);
                        l6.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A cancelled or refused read shows the same message as a missing record, and
                    // the sections stay hidden.
                    Toast.makeText(getActivity(),"No such user!",Toast.LENGTH_SHORT).show();
                }
            });

        }//have network
        else if (!haveNetwork()) {
            Toast.makeText(getContext(),"No Internet",Toast.LENGTH_SHORT).show();
        }

        // click listeners
        announcements_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add, rather than replace, places the new fragment over this menu in
                // fragment_interchange, and addToBackStack(null) lets Back pop it and show the
                // menu again. The other fragment buttons below follow the same three steps and
                // differ only in the fragment they create.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new anouncements_frag());
                fragmentTransaction.commit();
            }
        });

        attendance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new attendancefrag());
                fragmentTransaction.commit();
            }
        });

        suggestionBox_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new suggestionBox_frag());
                fragmentTransaction.commit();
            }
        });

        projects_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new projects_frag());
                fragmentTransaction.commit();
            }
        });

        sermons_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new sermons_frag());
                fragmentTransaction.commit();
            }
        });

        website_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new website_frag());
                fragmentTransaction.commit();
            }
        });

        youtube_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new youtube_frag());
                fragmentTransaction.commit();
            }
        });

        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange,new facebook_frag());
                fragmentTransaction.commit();
            }
        });

        givings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange,new givings_frag());
                fragmentTransaction.commit();
            }
        });

        booking_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_interchange, new bookingFrag());
                fragmentTransaction.commit();
            }
        });

        caregroups_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing gteamsActivity in the task come
                // forward, with the activities above it finished, instead of a second copy being
                // stacked.
                Intent intent = new Intent(getContext(), gteamsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return mView;

    }// end of onCreateView

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The member listener belongs to this view; a new view adds its own.
        if (memberListener != null) {
            // databaseReference1 is assigned in the same branch that sets memberListener, so it is
            // non-null whenever this line runs.
            databaseReference1.removeEventListener(memberListener);
        }
    }

    // method to check network connection
    private boolean haveNetwork() {
        // Scans every network the system reports and returns true if any network of type WIFI or
        // MOBILE is connected; other types do not count. For example, Wi-Fi off with mobile data
        // connected sets only have_MobileData and still returns true.
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        // getActivity is non-null here because this is only called from onCreateView, while the
        // fragment is attached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info:networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI"))if(info.isConnected())have_WIFI = true;
            if(info.getTypeName().equalsIgnoreCase("MOBILE"))if(info.isConnected())have_MobileData = true;
        }

        return have_MobileData || have_WIFI;
    }
}
