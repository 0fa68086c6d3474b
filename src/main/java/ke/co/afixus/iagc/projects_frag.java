/*
 * Shows the projects stored under the database's "Projects" node in a list, after checking for a
 * Wi-Fi or mobile connection. onCreateView does a one-time read of the node. Only if that read
 * finds data does it set up the RecyclerView and attach a live listener, which rebuilds the list
 * and adapter on every change. Otherwise it shows the empty-state text. onDestroyView detaches the
 * live listener, so each view owns at most one.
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

public class projects_frag extends Fragment {

    RecyclerView mRecyclerView;

    TextView noprojectsMsg;

    projectsAdapter adapterProjects;
    /**
     * Created only when the first read finds data; the live listener clears and refills this same
     * list.
     */
    ArrayList<projectsData> list;

    FirebaseAuth mFirebaseAuth;
    FirebaseDatabase firebaseDatabase;

    /**
     * DatabaseReference1 serves the one-time existence check and DatabaseReference2 the live
     * listener; both point at "Projects".
     */
    DatabaseReference DatabaseReference1;
    DatabaseReference DatabaseReference2;
    /**
     * Stays null unless the first read found data while the fragment was added, which is what
     * onDestroyView tests before removing it.
     */
    ValueEventListener projectsListener;

    ProgressBar progressBar_projects;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projects, container, false);

        noprojectsMsg = view.findViewById(R.id.no_Projectposted);
        noprojectsMsg.setVisibility(View.GONE);

        progressBar_projects = view.findViewById(R.id.progressBar_projects);
        // haveNetwork() calls getActivity(), which is non-null while onCreateView runs.
        if (haveNetwork()) {
            DatabaseReference1 = FirebaseDatabase.getInstance().getReference().child("Projects");

            DatabaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The read may come back after the user has left this screen: nothing to show.
                    if (!isAdded()) return;
                    // Only a non-empty node leads to the live listener, so projects added after an
                    // empty first read are not picked up until a new view is created.
                    if (snapshot.exists()) {
                        mRecyclerView = view.findViewById(R.id.projects_recyclerview);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        list = new ArrayList<projectsData>();

                        mFirebaseAuth = FirebaseAuth.getInstance();

                        DatabaseReference2 = FirebaseDatabase.getInstance().getReference().child("Projects");
                        // Stays registered until the view is destroyed and fires again on every
                        // change under "Projects". Each time it delivers the whole node, not just
                        // the change.
                        projectsListener = DatabaseReference2.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                // Clearing first matters because each delivery holds the whole
                                // node; without it every change would append a second copy of
                                // every project.
                                list.clear();
                                // Each child becomes one row, in key order; for example, three
                                // child records give a list of three projectsData objects.
                                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                    projectsData data = dataSnapshot.getValue(projectsData.class);
                                    list.add(data);

                                }

                                // A fresh adapter is set on each change instead of notifying the
                                // old one. If the node later becomes empty, the list ends up empty
                                // and the empty-state text stays hidden.
                                adapterProjects = new projectsAdapter(getContext(), list );
                                mRecyclerView.setAdapter(adapterProjects);
                                progressBar_projects.setVisibility(View.GONE);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                progressBar_projects.setVisibility(View.GONE);
                                Toast.makeText(getContext(),"Oopssss...... Something wnt wrong!", Toast.LENGTH_SHORT).show();


                            }
                        });


                    }else {
                        noprojectsMsg.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(),"No Project Posted!", Toast.LENGTH_SHORT).show();
                        progressBar_projects.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (!isAdded()) return;
                    progressBar_projects.setVisibility(View.GONE);
                    Toast.makeText(getContext(),"Oopssss...... Something wnt wrong!", Toast.LENGTH_SHORT).show();

                }
            });

        } else if (!haveNetwork()) {
            Toast.makeText(getContext(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The live listener belongs to this view; a new view adds its own.
        if (projectsListener != null) {
            DatabaseReference2.removeEventListener(projectsListener);
        }
    }

    /**
     * Returns true if any network of type WIFI or MOBILE reports connected. Other types, such as
     * Ethernet, are not counted, and an empty array gives false.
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
