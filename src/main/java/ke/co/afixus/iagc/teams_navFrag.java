/*
 * Shows three buttons, each opening a different screen inside the ministries_interchangeFrag
 * container. Each tap adds a fresh fragment on top of what the container already holds and records
 * it on the back stack, so Back removes it again.
 */
package ke.co.afixus.iagc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class teams_navFrag extends Fragment {

    Button cgroups, mins, family;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teams_nav, container, false);


        cgroups = view.findViewById(R.id.care_group_open);
        mins = view.findViewById(R.id.ministries_open);
        family = view.findViewById(R.id.btn_family);

        // Repeated taps stack more instances, and each one needs its own Back press to remove.
        cgroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager() is the manager that holds this fragment, so the container
                // id must belong to a view it manages.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                // add keeps the views already in the container, so the new screen is drawn over
                // them rather than replacing them.
                transaction.add(R.id.ministries_interchangeFrag, new careGroups_frag());
                transaction.commit();

            }
        });
        mins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.add(R.id.ministries_interchangeFrag, new ministriesFrag());
                transaction.commit();

            }
        });
        family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.add(R.id.ministries_interchangeFrag, new family_regFrag());
                transaction.commit();

            }
        });

        return view;
        }
    }
