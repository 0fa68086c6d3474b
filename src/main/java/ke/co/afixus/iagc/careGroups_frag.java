/*
 * Shows the signed-in user's care group state and lets them join or leave a group, through
 * Firebase Realtime Database reads and writes chained in nested callbacks inside onCreateView. On
 * open every control is hidden. If a network is up, CareGroupsList is checked for entries, then
 * cg_membershipLock/<uid> picks the path: a lock record shows the user as a member with a change
 * option, and no record loads CareGroups into the RecyclerView with a register option. Joining
 * checks a typed code against CareGroupsList, copies the user's allMembers profile into
 * cg_membership/<code>/<uid> and writes the lock record. Leaving deletes both, in that order.
 */
package ke.co.afixus.iagc;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class careGroups_frag extends Fragment {


    LinearLayout l1,l2,l3;

    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    /**
     * Several of these references are reassigned across callbacks, databaseReference2 and
     * databaseReference5 in particular, so each use works on the path assigned just before it and
     * not on an earlier one.
     */
    DatabaseReference databaseReference1;
    DatabaseReference databaseReference2;
    DatabaseReference databaseReference3;
    DatabaseReference databaseReference4;
    DatabaseReference databaseReference5;
    DatabaseReference databaseReference30;

    RecyclerView mRecyclerView;
    caregroupsAdapter  adapterCaregroups;
    /**
     * It is created only when a network is found, so it stays null otherwise. It is filled once
     * per fragment instance from CareGroups.
     */
    ArrayList<careGroupsData.caregroupsAvaillable> list;
    ValueEventListener listener;
    FirebaseAuth mFirebaseAuth;
    ProgressBar progressBar;
    /**
     * caregrouIDx holds the code of the user's current group. exit_cg reads it back to build the
     * membership path, so it must be set before exit is offered.
     */
    TextView cg_welcoming,umember,insertreg_CODE,caregrouIDx,exit_notice;
    Button btnJoincareg,changecareg,registerme_now,recheck_cgcode,exit_cg,cancel_ext;



    /**
     * Builds the view, starts the asynchronous membership check and wires every button. The view
     * is returned before any callback fires, so the screen first appears with all listed controls
     * hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.care_groups_frag, container, false);

        l1 = view.findViewById(R.id.layout_0);
        l2 = view.findViewById(R.id.layout_2);
        l3 = view.findViewById(R.id.layout_3);

        btnJoincareg = view.findViewById(R.id.button_joincg);
        cg_welcoming = view.findViewById(R.id.cg_welcome);
        umember = view.findViewById(R.id.u_member);
        changecareg = view.findViewById(R.id.button_change_careg);
        exit_cg = view.findViewById(R.id.exit_btn);
        cancel_ext = view.findViewById(R.id.cancel_exit);
        exit_notice = view.findViewById(R.id.exit_notice);
        caregrouIDx = view.findViewById(R.id.caregroup_id);

        insertreg_CODE = view.findViewById(R.id.insertreg_CODE);
        registerme_now = view.findViewById(R.id.register_now);
        recheck_cgcode = view.findViewById(R.id.check_code_again);
        progressBar = view.findViewById(R.id.progressBar_cgroup);
        progressBar.setMax(8);



        // Each callback below reveals only the views for its own state, so any control a state
        // needs must be made VISIBLE there.
        insertreg_CODE.setVisibility(View.GONE);
        btnJoincareg.setVisibility(View.GONE);
        cg_welcoming.setVisibility(View.GONE);
        umember.setVisibility(View.GONE);
        changecareg.setVisibility(View.GONE);
        registerme_now.setVisibility(View.GONE);
        recheck_cgcode.setVisibility(View.GONE);
        exit_notice.setVisibility(View.GONE);
        exit_cg.setVisibility(View.GONE);
        cancel_ext.setVisibility(View.GONE);

        caregrouIDx.setVisibility(View.GONE);


        // Without a network no read starts, and apart from the toast the controls stay hidden.
        if(haveNetwork()){

            mRecyclerView = view.findViewById(R.id.recyclerView_caregroups);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            list = new ArrayList<>();

            // CareGroupsList is read only to confirm that at least one group exists before the
            // membership check. Its contents are not used on this path.
            databaseReference1 = FirebaseDatabase.getInstance().getReference().child("CareGroupsList");
            databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Each read on this page may come back after the user has left it; then
                    // nothing more is done.
                    if (!isAdded()) return;

                    if(snapshot.exists()){

                        // Below KITKAT nothing further happens after this read, so neither the
                        // member view nor the list appears.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            mFirebaseAuth = FirebaseAuth.getInstance();
                            // getUid() returns null when no user is signed in, and requireNonNull
                            // then throws NullPointerException.
                            databaseReference2 = firebaseDatabase.getReference("cg_membershipLock").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
                            databaseReference2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    if (!isAdded()) return;

                                    // A lock record means the user already belongs to a group, so
                                    // the group list is not loaded.
                                    if(snapshot.exists()){

                                        // Both cgnamex and id must be present. If either is
                                        // missing, getValue() returns null and toString() throws.
                                        String cgNameHolder = snapshot.child("cgnamex").getValue().toString();
                                        String cgCodeId = snapshot.child("id").getValue().toString();

                                        Toast.makeText(getContext(), "You are a member!", Toast.LENGTH_SHORT).show();
                                        progressBar.setVisibility(View.GONE);
                                        umember.setVisibility(View.VISIBLE);
                                        changecareg.setVisibility(View.VISIBLE);
                                        // Storing the code here is what later lets exit_cg find
                                        // the cg_membership entry to delete.
                                        caregrouIDx.setText(cgCodeId);
                                        umember.setText("You are a member of\n "+cgNameHolder+"\n Care group");

                                    }else {
                                        //code proceeds if not a member
                                        mFirebaseAuth = FirebaseAuth.getInstance();
                                        databaseReference30 = firebaseDatabase.getReference("CareGroups");
                                        databaseReference30.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot snapshot) {
                                                if (!isAdded()) return;

                                                if(snapshot.exists()){

                                                    // list is not cleared before adding. It is filled
                                                    // only once per instance, because every reload uses
                                                    // a new fragment.
                                                    for(DataSnapshot ds:snapshot.getChildren()) {

                                                        // getValue(Class) maps each child onto
                                                        // caregroupsAvaillable by Firebase's bean mapping,
                                                        // giving one list entry per child in the order read.
                                                        careGroupsData.caregroupsAvaillable val = ds.getValue(careGroupsData.caregroupsAvaillable.class);
                                                        list.add(val);
                                                    }

                                                    // The adapter keeps this same list rather than a
                                                    // copy, so the reversal on the next line is what it
                                                    // shows. A snapshot with children A, B, C is listed
                                                    // as C, B, A.
                                                    adapterCaregroups = new caregroupsAdapter(getContext(),list);
                                                    Collections.reverse(list);
                                                    mRecyclerView.setAdapter(adapterCaregroups);
                                                    progressBar.setVisibility(View.GONE);
                                                    // Registering is offered only on the non-member
                                                    // path.
                                                    registerme_now.setVisibility(View.VISIBLE);

                                                    umember.setText(R.string.check_cg_codes_andpick);

                                                }else {

                                                    Toast.makeText(getContext(), "Caregroups Could not be retrieved", Toast.LENGTH_SHORT).show();

                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                                if (!isAdded()) return;
                                                Toast.makeText(getContext(), "Process Cancelled! Please try again.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    if (!isAdded()) return;
                                    Toast.makeText(getContext(),"Error occured! Please try again",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }



                    }else {
                        Toast.makeText(getContext(), "No Caregroup found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Process was cancelled!!....", Toast.LENGTH_SHORT).show();
                }
            });

        }else if(!haveNetwork()){
            Toast.makeText(getContext(), "Sorry NO internet!", Toast.LENGTH_SHORT).show();
        }


        btnJoincareg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cg_regID = insertreg_CODE.getText().toString().trim();

                // The blank check runs before the format check, so an empty field gets its own
                // message.
                if(cg_regID.isEmpty()){
                    Toast.makeText(getContext(), "CODE Cannot be empty!!", Toast.LENGTH_LONG).show();

                }else{

                    // Codes shorter than 4 characters, or holding . # $ [ ] or /, which a key can't
                    // hold, are rejected without a database read.
                    if(cg_regID.length() >= 4 && !cg_regID.startsWith(" ") && !cg_regID.matches(".*[.#$\\[\\]/].*")){

                        // A code such as AB12 is looked up at CareGroupsList/AB12.
                        databaseReference3 = firebaseDatabase.getReference("CareGroupsList").child(cg_regID);
                        databaseReference3.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                if (!isAdded()) return;

                                // A code is accepted only if an entry exists under that exact key.
                                if(snapshot.exists()){

                                    // The entry's value is read as text and used as the group's
                                    // display name in the lock record.
                                    String cgroupName = snapshot.getValue().toString().trim();

                                        // The lock key is the string "1" and becomes the first
                                        // field of the lock record.
                                        String mylokKey_cgmember = String.valueOf(1);

                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

                                        // The profile to copy is read from allMembers/<uid>.
                                        // mFirebaseAuth here is the instance assigned during the
                                        // initial load.
                                        databaseReference5 = firebaseDatabase.getReference("allMembers").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
                                    }
                                            databaseReference5.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot snapshot) {
                                                    if (!isAdded()) return;

                                                    // All four profile fields must exist. requireNonNull
                                                    // throws NullPointerException if any one is missing,
                                                    // before anything is written.
                                                    String userFullname = Objects.requireNonNull(snapshot.child("name").getValue()).toString();
                                                    String userPhoneNo = Objects.requireNonNull(snapshot.child("phoneno").getValue()).toString();
                                                    String userGender = Objects.requireNonNull(snapshot.child("gender").getValue()).toString();
                                                    String userCategory = Objects.requireNonNull(snapshot.child("category").getValue()).toString();

                                                    mFirebaseAuth = FirebaseAuth.getInstance();
                                                    // The entry is keyed by group code and then uid, so
                                                    // rejoining the same group overwrites the earlier
                                                    // entry. Leaving must use the same code to reach it.
                                                    databaseReference4 = firebaseDatabase.getReference("cg_membership").child(cg_regID).child(Objects.requireNonNull(mFirebaseAuth.getUid()));

                                                    careGroupsData data = new careGroupsData(userFullname,userPhoneNo,userGender,userCategory);
                                                    // Neither write is awaited. The UI changes below run
                                                    // whether or not the writes succeed.
                                                    databaseReference4.setValue(data);

                                                    //cg_membershipLock --  to lock cg joined

                                                    databaseReference5 = firebaseDatabase.getReference("cg_membershipLock").child(mFirebaseAuth.getUid());
                                                    // The load path expects this record to carry cgnamex
                                                    // and id children for the group's name and code.
                                                    careGroupsData.lockdata lockdata = new careGroupsData.lockdata(mylokKey_cgmember,cgroupName,cg_regID);
                                                    databaseReference5.setValue(lockdata);

                                                    // The join form is hidden before the lock is read
                                                    // back. On failure only the welcome text and join
                                                    // button come back.
                                                    cg_welcoming.setVisibility(View.GONE);
                                                    caregrouIDx.setText(cg_regID);

                                                    btnJoincareg.setVisibility(View.GONE);
                                                    insertreg_CODE.setVisibility(View.GONE);
                                                    recheck_cgcode.setVisibility(View.GONE);

                                                    // Reading the lock back decides what is shown: if it
                                                    // is present the user is shown as joined, and if it
                                                    // is absent an error toast appears.
                                                    databaseReference2 = firebaseDatabase.getReference("cg_membershipLock").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
                                                    databaseReference2.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot snapshot) {
                                                            if (!isAdded()) return;

                                                            if(snapshot.exists()){

                                                                String cgNameHolder = snapshot.child("cgnamex").getValue().toString();

                                                                Toast.makeText(getContext(), "Thanks for being a Care Group Member!", Toast.LENGTH_SHORT).show();

                                                                umember.setVisibility(View.VISIBLE);
                                                                changecareg.setVisibility(View.VISIBLE);

                                                                umember.setText("You are a member of\n "+cgNameHolder+"\n Care group");

                                                            }else {
                                                                Toast.makeText(getContext(), "Sorry Error occurred, please try again", Toast.LENGTH_SHORT).show();

                                                                cg_welcoming.setVisibility(View.VISIBLE);
                                                                btnJoincareg.setVisibility(View.VISIBLE);

                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {
                                                            if (!isAdded()) return;
                                                            Toast.makeText(getContext(), "Process cancelled", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {
                                                    if (!isAdded()) return;
                                                    Toast.makeText(getActivity(), "Error Occurred while picking user!", Toast.LENGTH_SHORT).show();
                                                }
                                            });


                                }else{
                                    // A wrong code leaves the form in place and shows
                                    // recheck_cgcode, which reloads the fragment.
                                    recheck_cgcode.setVisibility(View.VISIBLE);
                                    Toast.makeText(getContext(), "\t\tWrong CODE!\nPlease check again!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                if (!isAdded()) return;
                                Toast.makeText(getActivity(), "Error Occurred while picking user!", Toast.LENGTH_SHORT).show();
                            }
                        });



                    }else{
                        Toast.makeText(getContext(), "Invalid Care Group CODE!", Toast.LENGTH_LONG).show();
                    }

                }


            }
        });


        recheck_cgcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh instance replaces this one in ministries_interchangeFrag.
                FragmentTransaction fragmentTransaction    = getFragmentManager().beginTransaction();
                Fragment cgFrag = new careGroups_frag();

                // The new instance runs onCreateView again, so every control starts hidden and the
                // membership check repeats.
                fragmentTransaction.replace(R.id.ministries_interchangeFrag,cgFrag);
                fragmentTransaction.commit();

            }
        });


        registerme_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches from the group list to the join form. The list is hidden so that only
                // the code field and join button remain.
                insertreg_CODE.setVisibility(View.VISIBLE);
                cg_welcoming.setVisibility(View.VISIBLE);
                btnJoincareg.setVisibility(View.VISIBLE);
                registerme_now.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.GONE);
            }
        });


        changecareg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the exit confirmation. caregrouIDx becomes visible so the user sees which
                // group code exit will remove.
                cancel_ext.setVisibility(View.VISIBLE);
                exit_notice.setVisibility(View.VISIBLE);
                exit_cg.setVisibility(View.VISIBLE);
                changecareg.setVisibility(View.GONE);
                cg_welcoming.setVisibility(View.GONE);
                caregrouIDx.setVisibility(View.VISIBLE);


            }
        });


        exit_cg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseAuth = FirebaseAuth.getInstance();

                // who_bel is the code placed in caregrouIDx when membership was found or joined,
                // and it names the cg_membership child to delete.
                String who_bel = caregrouIDx.getText().toString().trim();

                databaseReference5 = firebaseDatabase.getReference("cg_membershipLock").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
                databaseReference4 = firebaseDatabase.getReference("cg_membership").child(who_bel).child(Objects.requireNonNull(mFirebaseAuth.getUid()));

                // The membership entry is removed first, and the lock only after that succeeds. If
                // the first removal fails the lock stays, and a reload still shows the user as a
                // member.
                databaseReference4.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            databaseReference5.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // The user may have left this page before the removal ended.
                                    if (!isAdded()) return;
                                    if(task.isSuccessful()){

                                        Toast.makeText(getContext(), "Membership Deleted!!", Toast.LENGTH_SHORT).show();
                                        // A fresh instance finds no lock record, so after leaving
                                        // it shows the group list.
                                        FragmentTransaction fragmentTransaction    = getFragmentManager().beginTransaction();
                                        Fragment cgFrag = new careGroups_frag();
                                        fragmentTransaction.replace(R.id.ministries_interchangeFrag,cgFrag);
                                        fragmentTransaction.commit();

                                    }else {

                                        Toast.makeText(getContext(), "Sorry, please try again!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }else if (isAdded()) {

                            // This toast is reached only while the fragment is attached, because
                            // of the isAdded() check on the branch above.
                            Toast.makeText(getContext(), "Sorry, please try again!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });


        cancel_ext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the exit confirmation and brings back the change button.
                cancel_ext.setVisibility(View.GONE);
                exit_notice.setVisibility(View.GONE);
                exit_cg.setVisibility(View.GONE);
                changecareg.setVisibility(View.VISIBLE);
                cg_welcoming.setVisibility(View.GONE);
            }
        });

        return view;
    }


    //checking whether have internet connection
    private boolean haveNetwork(){
        // The device counts as online when any network of type WIFI or MOBILE reports
        // isConnected(). Other types are not counted, so a device connected only through them
        // reads as offline.
        boolean have_WIFI= false;
        boolean have_MobileData = false;

        // This uses getActivity() and getContext(), so it must run while the fragment is attached,
        // as it is during onCreateView.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        for(NetworkInfo info:networkInfos){

            if(info.getTypeName().equalsIgnoreCase("WIFI")){
                if(info.isConnected()){
                    have_WIFI=true;
                }
            }
            if(info.getTypeName().equalsIgnoreCase("MOBILE")){
                if(info.isConnected()){
                    have_MobileData=true;
                }
            }

        }
        return have_WIFI||have_MobileData;
    }

}
