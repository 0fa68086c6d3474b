/*
 * Lets the current Firebase Auth user see, join and leave ministries stored in Firebase Realtime
 * Database. Opening the page chains one-shot reads: MinistriesList, then the user's node under
 * MinistriesJoined, then their count under MinistriesLimits. The result decides whether the list
 * shows the joined entries or, for a user with none, every entry under Ministries. Joining looks
 * up a typed code under Ministries, checks the count and earlier joins, then writes a membership
 * entry keyed by the code and a new count; leaving deletes one entry and lowers the count by one.
 * Several paths reload the page by putting a fresh instance in the ministries_interchangeFrag
 * container, so each load repeats the same chain of reads.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class ministriesFrag extends Fragment {
    /**
     * Used only for the MinistriesJoined read at load; the other references come from
     * FirebaseDatabase.getInstance(), which returns the same default database.
     */
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

    /**
     * Each reference is reassigned per request. Wherever it is set, databaseReference7 points at
     * the user's count record and databaseReference6 at a single membership entry under
     * MinistriesJoined/<uid>/<code>.
     */
    DatabaseReference databaseReference1, databaseReference2, databaseReference3, databaseReference4,databaseReference5;
    DatabaseReference databaseReference6,databaseReference7, databaseReference8,databaseReference9;

    RecyclerView mRecyclerView;
    /**
     * One list per page, handed by reference to whichever adapter is built, so reordering it in
     * place changes what the rows show.
     */
    ArrayList<minitriesData> list;
    ministries_Adapter adapter_Ministries;
    ministries_joinedAdapter adapter_joined_Ministries;

    Button register_min,joinMins,exit_min_fully,iwant_to_exitmin;
    TextView ministriesIserveIn,insert_min;

    ProgressBar progressBar_Mins;
    /** The user's joined ministries as this page read them, keyed by code; null when none. */
    DataSnapshot joinedMinistries;
    /**
     * Most ministries one user may hold. Below it a join is written; at it joining is refused and
     * the join button hidden; above it only a warning is shown.
     */
    int ministryLimitx = 2;

    /**
     * Set inside the load chain and again before each write, but the register handler's first
     * count read uses it before assigning it, so registering relies on the load having reached the
     * MinistriesJoined read.
     */
    FirebaseAuth mFirebaseAuth;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewxo = inflater.inflate(R.layout.fragment_ministries, container, false);
        ministriesIserveIn = viewxo.findViewById(R.id.minitries_iserve);
        insert_min = viewxo.findViewById(R.id.insert_mincode);
        register_min = viewxo.findViewById(R.id.submit_min_code);
        progressBar_Mins = viewxo.findViewById(R.id.progressBar_minsReg);
        iwant_to_exitmin = viewxo.findViewById(R.id.button_exit_min_pre);
        exit_min_fully = viewxo.findViewById(R.id.button_exitmin_fully);

        joinMins = viewxo.findViewById(R.id.now_join_min);
        // Every action control starts hidden; only the load callbacks and the click handlers make
        // any of them appear.
        joinMins.setVisibility(View.GONE);
        insert_min.setVisibility(View.GONE);
        register_min.setVisibility(View.GONE);
        iwant_to_exitmin.setVisibility(View.GONE);
        exit_min_fully.setVisibility(View.GONE);


        // Without a connection no read starts, so none of the action controls is ever shown on
        // this page.
        if (!haveNetwork()) {
            Toast.makeText(getContext(),"Sorry NO internet!",Toast.LENGTH_SHORT).show();
        }

        else {
            mRecyclerView = viewxo.findViewById(R.id.recyclerview_ministries_joined);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            list = new ArrayList<>();

            // MinistriesList is only tested for existence and its contents are not read; when it
            // is missing the page stops at a toast.
            databaseReference1 = FirebaseDatabase.getInstance().getReference().child("MinistriesList");
            databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Each read on this page may come back after the user has left it; then
                    // nothing more is done.
                    if (!isAdded()) return;
                    if (snapshot.exists())
                    {
                        mFirebaseAuth = FirebaseAuth.getInstance();
                        // requireNonNull throws a NullPointerException here when FirebaseAuth has
                        // no signed-in user, since getUid() then returns null.
                        databaseReference2 = firebaseDatabase.getReference("MinistriesJoined").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
                        databaseReference2.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (!isAdded()) return;
                                if (snapshot.exists())
                                {
                                    // The register handler reads this snapshot to turn away a code
                                    // the user already holds.
                                    joinedMinistries = snapshot;
                                    // A minCount object written at this path keeps its value in a
                                    // child also named current_Mincount, so readers go one child
                                    // deeper.
                                    databaseReference7 = FirebaseDatabase.getInstance().getReference("MinistriesLimits").child(mFirebaseAuth.getUid()).child("current_Mincount");
                                    databaseReference7.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (!isAdded()) return;
                                            if (snapshot.exists()){
                                                // Counts are stored as strings and parsed here; a
                                                // stored "1" gives 1, and text that is not a number
                                                // makes parseInt throw.
                                                String mins_count = snapshot.child("current_Mincount").getValue().toString();
                                                int valueOfCount = Integer.parseInt(mins_count);

                                                if (valueOfCount == 1){
                                                    // ministriesJoined() hides joinMins before it
                                                    // returns, so it must run before joinMins is made
                                                    // visible again on the next line.
                                                    ministriesJoined();
                                                    joinMins.setVisibility(View.VISIBLE);
                                                    ministriesIserveIn.setText(R.string.my_ministries);
                                                    joinMins.setText(R.string.join_additional_ministryTxt);
                                                    iwant_to_exitmin.setVisibility(View.VISIBLE);
                                                }

                                                else if (valueOfCount == ministryLimitx)
                                                {
                                                    // At the limit the joined list shows but the join
                                                    // button stays hidden, so only exiting is offered.
                                                    ministriesJoined();
                                                    joinMins.setVisibility(View.GONE);
                                                    ministriesIserveIn.setText(R.string.my_ministries);
                                                    joinMins.setText(R.string.join_additional_ministryTxt);
                                                    iwant_to_exitmin.setVisibility(View.VISIBLE);
                                                }

                                                else if (valueOfCount > ministryLimitx)
                                                {
                                                    // Above the limit nothing is listed and no control
                                                    // is shown beyond this toast.
                                                    Toast.makeText(getContext(),"Hello, Limit Reached!!",Toast.LENGTH_SHORT).show();
                                                }
                                                else if (valueOfCount <=  0)
                                                {
                                                    // A zero or negative count record is deleted; with
                                                    // joined entries still present, the next load finds
                                                    // no count and clears those entries too.
                                                    databaseReference7.removeValue();
                                                }

                                            }

                                            else {
                                                // Joined entries without a count record are dropped and the page reloaded
                                                databaseReference2.removeValue();
                                                // A fresh ministriesFrag replaces this one in the
                                                // ministries_interchangeFrag container.
                                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                fragmentTransaction.replace(R.id.ministries_interchangeFrag, new ministriesFrag());
                                                fragmentTransaction.commit();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });
                                }

                                else
                                {
                                    // A user with no joined entries is shown every child of
                                    // Ministries, each mapped to a minitriesData.
                                    databaseReference4 = FirebaseDatabase.getInstance().getReference().child("Ministries");
                                    databaseReference4.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (!isAdded()) return;
                                            for (DataSnapshot mDataSnapshot : snapshot.getChildren()){
                                                minitriesData minitriesDataObj = mDataSnapshot.getValue(minitriesData.class);
                                                list.add(minitriesDataObj);
                                                // The bar is hidden only when at least one entry is
                                                // read.
                                                progressBar_Mins.setVisibility(View.GONE);
                                            }
                                            // The adapter is built before the reverse but keeps
                                            // the same list, so rows appear in the reverse of the
                                            // order the snapshot returned.
                                            adapter_Ministries = new ministries_Adapter(getContext(),list);
                                            Collections.reverse(list);
                                            mRecyclerView.setAdapter(adapter_Ministries);
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            if (!isAdded()) return;
                                            Toast.makeText(getContext(),
                                                    "Process Cancelled! Please try again.",Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    // These run as soon as the catalogue read is started, not when
                                    // it finishes.
                                    joinMins.setVisibility(View.VISIBLE);
                                    ministriesIserveIn.setText(R.string.ministry_registry_req);
                                    Toast.makeText(getContext(),"You are not a member yet!",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(),"Database Error!",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    else{
                        Toast.makeText(getContext(),"No Ministry found",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(),"Process was cancelled!!....",Toast.LENGTH_SHORT).show();
                }
            });
        }

        joinMins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches the page to code entry: the input and register button show while the
                // list and exit controls hide.
                iwant_to_exitmin.setVisibility(View.GONE);

                insert_min.setVisibility(View.VISIBLE);
                register_min.setVisibility(View.VISIBLE);
                joinMins.setVisibility(View.GONE);
                exit_min_fully.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });

        register_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button stops a second tap from starting another lookup while this one
                // runs; each refusal or error path below shows it again.
                register_min.setVisibility(View.GONE);
                progressBar_Mins.setVisibility(View.VISIBLE);

                String ins_MinCode = insert_min.getText().toString();

                // A code must be 1 to 4 characters, must not start with a space and may not hold
                // . # $ [ ] or /, because it is used directly as a child key. "AB12" passes;
                // "ABCDE", " AB" and "A.B" do not.
                if (!ins_MinCode.startsWith(" ") && ins_MinCode.length() <= 4 && !ins_MinCode.isEmpty() && !ins_MinCode.matches(".*[.#$\\[\\]/].*")){
                    // A missing child under Ministries means the code is wrong.
                    databaseReference5 = FirebaseDatabase.getInstance().getReference()
                            .child("Ministries").child(ins_MinCode);
                    databaseReference5.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (!isAdded()) return;
                            if (snapshot.exists()){
                                // These three values are copied into the membership entry written
                                // below.
                                String groupIDx = snapshot.child("groupID").getValue().toString();
                                String group_namex = snapshot.child("group_name").getValue().toString();
                                String gareax = snapshot.child("garea").getValue().toString();

                                // The stored count picks the branch, checked in this order: over
                                // the limit, already joined, under the limit, at the limit. So at
                                // a count of 2 a repeated code still gets the already-joined
                                // message.
                                databaseReference7 = FirebaseDatabase.getInstance().getReference("MinistriesLimits").child(mFirebaseAuth.getUid()).child("current_Mincount");
                                databaseReference7.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (!isAdded()) return;
                                        if (snapshot.exists()){
                                            String mins_count = snapshot.child("current_Mincount").getValue().toString();
                                            int valueOfCount = Integer.parseInt(mins_count);

                                            if (valueOfCount > ministryLimitx)
                                            {
                                                Toast.makeText(getContext(),
                                                        "You have reached MAXIMUM limit for Ministries",Toast.LENGTH_SHORT).show();
                                                progressBar_Mins.setVisibility(View.GONE);
                                                register_min.setVisibility(View.VISIBLE);
                                            }

                                            // A ministry already joined is neither written again
                                            // nor counted twice.
                                            else if (joinedMinistries != null && joinedMinistries.child(ins_MinCode).exists())
                                            {
                                                Toast.makeText(getContext(),
                                                        "You are already in this Ministry!",Toast.LENGTH_SHORT).show();
                                                progressBar_Mins.setVisibility(View.GONE);
                                                register_min.setVisibility(View.VISIBLE);
                                            }

                                           else if (valueOfCount < ministryLimitx)
                                            {
                                                // Example: a stored "1" becomes "2" and a stored "0"
                                                // becomes "1"; both were below the limit of 2 when
                                                // read.
                                                int valueOfCountInt = valueOfCount + 1;
                                                String valueOfCountIntStr = String.valueOf(valueOfCountInt);
                                                Toast.makeText(getContext(),
                                                        "Current Count is "+ valueOfCountIntStr,Toast.LENGTH_SHORT).show();

                                                //Insert into MinistriesJoined Reference
                                                mFirebaseAuth = FirebaseAuth.getInstance();

                                                // Membership is keyed by the code; a code already
                                                // held was turned away above.
                                                databaseReference6 = FirebaseDatabase.getInstance().getReference("MinistriesJoined")
                                                        .child(mFirebaseAuth.getUid()).child(ins_MinCode);

                                                minitriesData minitriesDataObj = new minitriesData(groupIDx,group_namex,gareax);
                                                // Both writes are started without waiting for them
                                                // to finish, and the reload follows straight away.
                                                databaseReference6.setValue(minitriesDataObj);

                                                //Insert into MinistriesLimits Reference
                                                databaseReference8 = FirebaseDatabase.getInstance().getReference("MinistriesLimits")
                                                        .child(mFirebaseAuth.getUid()).child("current_Mincount");

                                                minitriesData.minCount minCountObj = new minitriesData.minCount(valueOfCountIntStr);
                                                databaseReference8.setValue(minCountObj);

                                                //FRAGMENT TRANSACTION CODE IS BELOW
                                                FragmentTransaction fragmentTransaction = null;
                                                if (getFragmentManager() != null) {
                                                    fragmentTransaction = getFragmentManager().beginTransaction();
                                                }
                                                // Reloads the page in place so the new membership is
                                                // shown.
                                                fragmentTransaction.replace(R.id.ministries_interchangeFrag, new ministriesFrag());
                                                fragmentTransaction.commit();
                                                // The replace is applied after the commit is
                                                // processed, so these lines update the view that is
                                                // being replaced.
                                                progressBar_Mins.setVisibility(View.GONE);
                                                mRecyclerView.setVisibility(View.VISIBLE);




                                            }

                                            else if (valueOfCount == ministryLimitx)
                                            {
                                                // Nothing is written at the limit; the reload brings
                                                // back the joined list with joining hidden.
                                                Toast.makeText(getContext(),
                                                        "You have reached MAXIMUM limit for Ministries",Toast.LENGTH_SHORT).show();

                                                FragmentTransaction fragmentTransaction3 = getFragmentManager().beginTransaction();
                                                fragmentTransaction3.replace(R.id.ministries_interchangeFrag,new ministriesFrag());
                                                fragmentTransaction3.commit();
                                                progressBar_Mins.setVisibility(View.GONE);
                                                register_min.setVisibility(View.GONE);
                                                joinMins.setVisibility(View.GONE);
                                            }
                                        }

                                        else{
                                            // With no count record this counts as a first join:
                                            // neither the limit nor the duplicate check applies,
                                            // the count is set to "1", and the page is not
                                            // reloaded.
                                            Toast.makeText(getContext(),"You have not joined any Ministry yet!",Toast.LENGTH_SHORT).show();
                                            //Insert into MinistriesJoined Reference
                                            mFirebaseAuth = FirebaseAuth.getInstance();

                                            databaseReference6 = FirebaseDatabase.getInstance().getReference("MinistriesJoined")
                                                    .child(mFirebaseAuth.getUid()).child(ins_MinCode);

                                            minitriesData minitriesDataObj = new minitriesData(groupIDx,group_namex,gareax);
                                            databaseReference6.setValue(minitriesDataObj);

                                            //Insert into MinistriesLimits Reference
                                            databaseReference8 = FirebaseDatabase.getInstance().getReference("MinistriesLimits")
                                                    .child(mFirebaseAuth.getUid()).child("current_Mincount");

                                            minitriesData.minCount minCountObj = new minitriesData.minCount("1");
                                            databaseReference8.setValue(minCountObj);

                                            progressBar_Mins.setVisibility(View.GONE);
                                            // The list made visible again still holds what the
                                            // load put in it, so the new entry does not show until
                                            // the page is next loaded.
                                            mRecyclerView.setVisibility(View.VISIBLE);

                                        }

                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        if (!isAdded()) return;
                                        Toast.makeText(getContext(),"Process cancelled....",Toast.LENGTH_SHORT).show();
                                        progressBar_Mins.setVisibility(View.GONE);
                                        register_min.setVisibility(View.VISIBLE);
                                    }
                                });

                            }
                            else{
                                Toast.makeText(getContext(),
                                        "Sorry, WRONG ministry code entered!",Toast.LENGTH_LONG).show();
                                progressBar_Mins.setVisibility(View.GONE);
                                register_min.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            if (!isAdded()) return;
                            Toast.makeText(getContext(),
                                    "Process Cancelled! Please try again.",Toast.LENGTH_LONG).show();
                            progressBar_Mins.setVisibility(View.GONE);
                            register_min.setVisibility(View.VISIBLE);
                        }
                    });
                }

                else {
                    Toast.makeText(getContext(),"Invalid CODE Values!",Toast.LENGTH_SHORT).show();
                    progressBar_Mins.setVisibility(View.GONE);
                    register_min.setVisibility(View.VISIBLE);
                }
            }
        });

        //Ministries Exit Process
        iwant_to_exitmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses the code input for leaving: the exit button takes the place of register
                // and the list is hidden.
                exit_min_fully.setVisibility(View.VISIBLE);
                insert_min.setVisibility(View.VISIBLE);
                register_min.setVisibility(View.GONE);
                joinMins.setVisibility(View.GONE);
                iwant_to_exitmin.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

            }
        });

        exit_min_fully.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike registration, the code is trimmed first, so " AB " is taken as "AB".
                String ins_MinCode2 = insert_min.getText().toString().trim();

                progressBar_Mins.setVisibility(View.VISIBLE);

                // An empty code would name the user's whole joined node, and . # $ [ ] or / can't
                // be a key, so neither is taken.
                if (ins_MinCode2.isEmpty() || ins_MinCode2.startsWith(" ") || ins_MinCode2.length() > 4 || ins_MinCode2.matches(".*[.#$\\[\\]/].*")){
                    Toast.makeText(getContext(),"Invalid CODE Values!",Toast.LENGTH_SHORT).show();
                    progressBar_Mins.setVisibility(View.GONE);
                }

                else{
                    mFirebaseAuth = FirebaseAuth.getInstance();

                    // java.util.Objects, used just below, needs API 19 (KITKAT); on older devices
                    // the click goes no further than showing the progress bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        databaseReference6 = FirebaseDatabase.getInstance().getReference("MinistriesJoined")
                                .child(Objects.requireNonNull(mFirebaseAuth.getUid())).child(ins_MinCode2);

                        // Confirms the user holds this code before deleting anything.
                        databaseReference6.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (!isAdded()) return;
                                if (snapshot.exists()){
                                    // The membership entry is removed and the count under
                                    // MinistriesLimits comes down by one.
                                    databaseReference6.removeValue();
                                    databaseReference7 = FirebaseDatabase.getInstance().getReference("MinistriesLimits").child(mFirebaseAuth.getUid()).child("current_Mincount");
                                    databaseReference7.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // Only the database is touched here, so this still
                                            // runs after the page has been replaced. Example: "2"
                                            // is rewritten as "1".
                                            if (snapshot.exists()) {
                                                int valueOfCount = Integer.parseInt(snapshot.child("current_Mincount").getValue().toString());
                                                databaseReference7.setValue(new minitriesData.minCount(String.valueOf(valueOfCount - 1)));
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                        }
                                    });
                                    // The toast and reload do not wait for the count read and
                                    // update above, so the fresh page's first read may still see
                                    // the old count.
                                    Toast.makeText(getContext(),
                                            "Exited Successfully",Toast.LENGTH_SHORT).show();

                                    // Reloads the page in place so the removed ministry no
                                    // longer shows.
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.ministries_interchangeFrag,new ministriesFrag());
                                    fragmentTransaction.commit();

                                }

                                else{
                                    Toast.makeText(getContext(),"Wrong Ministry CODE!",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(),
                                        "Sorry, Error Occured while deleting ministry data",Toast.LENGTH_SHORT).show();
                                // A failed lookup reloads the page to reset its controls.
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.ministries_interchangeFrag,new ministriesFrag());
                                fragmentTransaction.commit();
                            }
                        });
                    }
                }
            }
        });

        return  viewxo;
    }

    /**
     * Appends the user's MinistriesJoined entries to the shared list and shows them through
     * ministries_joinedAdapter. Callers must have set mFirebaseAuth first. The lines after the
     * listener run before the read returns, so a caller that wants joinMins visible sets it after
     * this call.
     */
    public void ministriesJoined(){
        databaseReference9 = FirebaseDatabase.getInstance().getReference().child("MinistriesJoined").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
        databaseReference9.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!isAdded()) return;
                for (DataSnapshot mDataSnapshot : snapshot.getChildren()){
                    minitriesData minitriesDataObj = mDataSnapshot.getValue(minitriesData.class);
                    // Entries are appended without clearing the list, so a second call on the same
                    // page would list each one twice.
                    list.add(minitriesDataObj);
                    progressBar_Mins.setVisibility(View.GONE);
                }
                adapter_joined_Ministries = new ministries_joinedAdapter(getContext(),list);
                // Reversed in place after the adapter takes the list, so rows show in the reverse
                // of the snapshot's order.
                Collections.reverse(list);
                mRecyclerView.setAdapter(adapter_joined_Ministries);
                progressBar_Mins.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                if (!isAdded()) return;
                Toast.makeText(getContext(),
                        "Process Cancelled! Please try again.",Toast.LENGTH_LONG).show();
            }
        });

        joinMins.setVisibility(View.GONE);
        progressBar_Mins.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    //method to check for wifi or mobile data
    private boolean haveNetwork()
    {
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        // getAllNetworkInfo lists every network the device reports; only connected entries typed
        // WIFI or MOBILE count, and any other type name is ignored.
        ConnectivityManager cManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo [] networkInfos = cManager.getAllNetworkInfo();
        for (NetworkInfo infoCounter:networkInfos){

            if(infoCounter.getTypeName().equalsIgnoreCase("WIFI"))
            {
                if(infoCounter.isConnected()){
                    have_WIFI=true;
                }
            }

            if(infoCounter.getTypeName().equalsIgnoreCase("MOBILE"))
            {
                if(infoCounter.isConnected())
                    have_MobileData=true;
            }
        }
        // True when either type is connected; this reports a connection, not that the database can
        // be reached.
        return have_MobileData||have_WIFI;
    }
}
