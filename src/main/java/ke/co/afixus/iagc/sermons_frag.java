/*
 * Lists the sermons stored under "Sermons", last key first, when a Wi-Fi or mobile connection is
 * present. The RecyclerView and list are set up at once, and then a live listener on the node
 * reacts to every change. If the node has data, it starts a one-time read of the same node and
 * rebuilds the list and adapter from it. If the node is empty, it clears the rows and shows the
 * empty-state text. onDestroyView removes the live listener.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class sermons_frag extends Fragment  {

    RecyclerView mRecyclerView;
    TextView nosermonsPosted;

    sermonsAdapter adapterSermons;
    /**
     * One list per view, shared by reference with each adapter built from it.
     */
    ArrayList<sermonsData> list;


    FirebaseAuth mFirebaseAuth;
    FirebaseDatabase firebaseDatabase;

    /**
     * mDatabaseReference carries the live listener that onDestroyView detaches;
     * mDatabaseReferenceW is recreated for every one-time read.
     */
    DatabaseReference mDatabaseReference;

    DatabaseReference mDatabaseReferenceW;
    /**
     * Set only when a network was found, so onDestroyView skips removal otherwise.
     */
    ValueEventListener sermonsListener;

    ProgressBar progressBar_sermons;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_sermons, container, false);
        nosermonsPosted = view.findViewById(R.id.no_sermonsPosted);
        nosermonsPosted.setVisibility(View.GONE);
        progressBar_sermons = view.findViewById(R.id.progressBar_sermons);
        if (haveNetwork()) {
            mRecyclerView = view.findViewById(R.id.sermons_recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            list = new ArrayList<sermonsData>();
            mFirebaseAuth = FirebaseAuth.getInstance();

            mDatabaseReference = FirebaseDatabase.getInstance().getReference().child("Sermons");
            // Stays attached until the view is destroyed; every change under "Sermons" triggers it.
            // It only checks existence, then does a separate one-shot read of the same node.
            sermonsListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Each change starts a new one-time read, so several quick changes can start
                    // several reads; each one clears and refills the same list before setting its
                    // own adapter.
                    if (snapshot.exists()) {
                        mFirebaseAuth=FirebaseAuth.getInstance();
                        mDatabaseReferenceW = FirebaseDatabase.getInstance().getReference().child("Sermons");
                        mDatabaseReferenceW.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // The read may come back after the user has left this screen.
                                if (!isAdded()) return;

                                // Cleared before refilling because each read returns the whole
                                // node; otherwise rows would repeat.
                                list.clear();
                                // Children arrive in key order. For example, keys k1, k2, k3 fill
                                // the list as [k1, k2, k3], and the reversal below turns it into
                                // [k3, k2, k1]; with push() keys, the last one written comes
                                // first.
                                for (DataSnapshot dataSnapshot : snapshot.getChildren()){

                                    sermonsData data = dataSnapshot.getValue(sermonsData.class);
                                    list.add(data);
                                }
                                // The adapter holds this list object, so reversing it after
                                // construction still changes what the adapter shows.
                                adapterSermons=new sermonsAdapter(getContext(),list);
                                // newest sermons first
                                Collections.reverse(list);
                                mRecyclerView.setAdapter(adapterSermons);
                                progressBar_sermons.setVisibility(View.GONE);
                                // Hides the empty-state text in case an earlier change had shown
                                // it.
                                nosermonsPosted.setVisibility(View.GONE);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                if (!isAdded()) return;
                                progressBar_sermons.setVisibility(View.GONE);
                                Toast.makeText(getContext(),"Oopssss...... Something wnt wrong!", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } else {
                        // Rows left from before the sermons were removed go too.
                        list.clear();
                        // Removing the adapter takes the old rows off the screen; clearing the
                        // list alone would not update an adapter that was never notified.
                        mRecyclerView.setAdapter(null);
                        progressBar_sermons.setVisibility(View.GONE);
                        nosermonsPosted.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(),"No Sermon Posted", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    progressBar_sermons.setVisibility(View.GONE);
                    Toast.makeText(getContext(),"Oopssss...... Something wnt wrong!", Toast.LENGTH_SHORT).show();
                }
            });



        } else if(!haveNetwork()){
            Toast.makeText(getContext(),"No Internet Connection", Toast.LENGTH_LONG).show();
            progressBar_sermons.setVisibility(View.GONE);
        }
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener belongs to this view; a new view adds its own.
        if (sermonsListener != null) {
            mDatabaseReference.removeEventListener(sermonsListener);
        }
    }

    /**
     * True if any WIFI or MOBILE network is connected; other network types do not count.
     */
    private boolean haveNetwork() {
        boolean have_WIFI=false;
        boolean have_MobileData=false;

        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos=connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info:infos){
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI=true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData=true;
        }
        return have_MobileData||have_WIFI;
    }

}
