/*
 * Shows the announcements list, read once from the announcements node of Firebase Realtime
 * Database. When the view is created it checks for a Wi-Fi or mobile connection. With one, it sets
 * up the list and starts a single read; without one, it shows a toast and hides the progress bar.
 * The read turns each child into an announcementsData and collects them in list. Only then does it
 * hand the list to a new announcementsAdapter, and an absent node shows the no_msg text instead.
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

public class anouncements_frag extends Fragment {


    RecyclerView mRecyclerView;

    announcementsAdapter adapterAnouncements;
    ArrayList<announcementsData> list;

    FirebaseAuth mFirebaseAuth;
    DatabaseReference mDatabaseReference;
    FirebaseDatabase firebaseDatabase;

    ProgressBar progressBar_announcements;
    TextView noMsg;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.anouncements_frag, container, false);

        noMsg = rootView.findViewById(R.id.no_msg);
        // Kept hidden until the read finds no announcements node, the one case that shows it.
        noMsg.setVisibility(View.GONE);

        progressBar_announcements = rootView.findViewById(R.id.progressBar_announcements);

        // Offline, no read is made and the RecyclerView is given no adapter, so the screen shows
        // only the toast.
        if (haveNetwork()) {


            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            // A reversed layout with stack-from-end puts the last child added to list at the top,
            // so the children appear last-first.
            manager.setReverseLayout(true);
            manager.setStackFromEnd(true);

            mRecyclerView = rootView.findViewById(R.id.announcementsRecyclerview);
            mRecyclerView.setLayoutManager(manager);

            // A fresh list is made on each view creation, so coming back to this screen does not
            // duplicate entries.
            list = new ArrayList<>();


            mFirebaseAuth = FirebaseAuth.getInstance();
            // addListenerForSingleValueEvent delivers the whole node once and then stops, so
            // announcements posted later appear only when the view is created again.
            mDatabaseReference = FirebaseDatabase.getInstance().getReference().child("announcements");
            mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The read may come back after the user has left this screen: nothing to show.
                    if (!isAdded()) return;
                    // exists() is false when the node is missing or holds no value; then the empty
                    // notice is shown and the list keeps no adapter.
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            announcementsData data = dataSnapshot1.getValue(announcementsData.class);
                            list.add(data);
                        }

                        // The adapter is built only after every child is in list, so no change
                        // notification is needed afterwards.
                        adapterAnouncements = new announcementsAdapter(getContext(), list);

                        mRecyclerView.setAdapter(adapterAnouncements);

                        progressBar_announcements.setVisibility(View.GONE);
                    }else{

                        noMsg.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "No Message Posted", Toast.LENGTH_SHORT).show();

                        progressBar_announcements.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Oopssss...... Something wnt wrong!", Toast.LENGTH_SHORT).show();

                }
            });


        } else if(!haveNetwork()){
        Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
        progressBar_announcements.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE, ignoring case, reports
     * connected. For example, a device on Wi-Fi alone gives true, while a device on some other
     * network type alone gives false.
     */
    private boolean haveNetwork(){

        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfos =connectivityManager.getAllNetworkInfo();

        for (NetworkInfo info:networkInfos){
            if (info.getTypeName().equalsIgnoreCase("WIFI"))if (info.isConnected())have_WIFI=true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))if (info.isConnected())have_MobileData=true; }return have_WIFI||have_MobileData;

    }

}
