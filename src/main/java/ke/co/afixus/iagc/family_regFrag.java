/*
 * Drives a family registration form backed by the Firebase Realtime Database for the signed-in
 * user. When the view is created and a network is up, it reads MaritalDesc/<uid>, and the form's
 * first section appears only if that record exists. Picking a status other than Married saves a
 * record with a random family code under that status. Picking Married reveals a spouse search,
 * which looks a code up under MembersAll and shows the match. The submit button then saves a
 * Married record holding the spouse's name and id. All listeners are attached only when a network
 * was found at creation.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class family_regFrag extends Fragment {
    /**
     * Most references below are reassigned each time the click that uses them runs, so each holds
     * only the latest path.
     */
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    DatabaseReference maritalDescReference;
    DatabaseReference allMembersReference;
    DatabaseReference maritalStatusReference;
    DatabaseReference spouseSearchReference;
    DatabaseReference spouseConfirmReference;
    DatabaseReference marriedReference;
    /**
     * All five start hidden; layout_1 appears once the marital record is found, and layouts 22 and
     * 23 appear when Married is chosen.
     */
    LinearLayout linearLayout_1, linearLayout_2, linearLayout_3,linearLayout_22,linearLayout_23;
    /**
     * spouse_UID_holder stays hidden and receives the user id of the spouse found by the last
     * search.
     */
    TextView spouse_UID_holder,spouse_codeInput,spouse_nameShow;
    ProgressBar progressBar;
    Spinner spinner_maritaldesc, spinner_genderKids;
    FirebaseAuth mFirebaseAuth;
    Button button_proceed,button_searchSpouseCode,button_submitSpouse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regfamily, container, false);

        linearLayout_1 = view.findViewById(R.id.layout_1);
        linearLayout_2 = view.findViewById(R.id.layout_2);
        linearLayout_3 = view.findViewById(R.id.layout_3);
        linearLayout_22 = view.findViewById(R.id.layout_22);
        linearLayout_23 = view.findViewById(R.id.layout_23);

        linearLayout_1.setVisibility(View.GONE);
        linearLayout_2.setVisibility(View.GONE);
        linearLayout_3.setVisibility(View.GONE);
        linearLayout_22.setVisibility(View.GONE);
        linearLayout_23.setVisibility(View.GONE);

        spouse_UID_holder = view.findViewById(R.id.uid_holder);
        spouse_UID_holder.setVisibility(View.GONE);

        spinner_maritaldesc = view.findViewById(R.id.spinner_marital_desc);
        spinner_genderKids = view.findViewById(R.id.spinner_gender_kid);
        progressBar = view.findViewById(R.id.progressBar_searchSpouse);

        spouse_codeInput = view.findViewById(R.id.spouseCodeInput);
        spouse_nameShow = view.findViewById(R.id.spouse_name_show);
        button_proceed = view.findViewById(R.id.btn_nextStep);
        button_searchSpouseCode = view.findViewById(R.id.btn_search_spouseCode);
        button_submitSpouse = view.findViewById(R.id.btn_submit_spouse);
        // Made visible only after a spouse search with a valid code has started.
        button_submitSpouse.setVisibility(View.GONE);



        // The first entry is a placeholder. The proceed button compares the selection against this
        // exact text, so a change here needs the same change there.
        String[] items_marital = new String[]{"-Description-",
                "Married",
                "Divorced",
                "Widowed",
                "Separated"
        };

        ArrayAdapter<String> adapter0 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items_marital);
        adapter0.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_maritaldesc.setAdapter(adapter0);


        String[] items_gender_kid = new String[]{"-Gender-",
                "Son",
                "Daughter"
        };

        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items_gender_kid);
        adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_genderKids.setAdapter(adapter3);

        // Without a network, none of the buttons get listeners, so clicks do nothing and only the
        // toast at the end is shown.
        if (haveNetwork()) {

            mFirebaseAuth = FirebaseAuth.getInstance();

            // Reads this user's whole MaritalDesc subtree once; any saved child, such as an
            // earlier status, makes it count as existing.
            maritalDescReference = FirebaseDatabase.getInstance().getReference("MaritalDesc").child(mFirebaseAuth.getUid());
            maritalDescReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each read on this page may come back after the user has left it; then
                    // nothing more is done.
                    if (!isAdded()) return;
                    // With no record, the first section stays hidden and the progress bar is left
                    // as it is.
                    if (!dataSnapshot.exists()){
                        Toast.makeText(getContext(), "Family Module Coming soon. Thanks!!", Toast.LENGTH_SHORT).show();
                    } else {
                        linearLayout_1.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Sorry Error occured!", Toast.LENGTH_SHORT).show();
                }
            });

            button_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String selection_desc = spinner_maritaldesc.getSelectedItem().toString();

                    if (selection_desc.equals("-Description-")){
                        Toast.makeText(getContext(), "Please Select Marital Status!", Toast.LENGTH_SHORT).show();
                    } else if(selection_desc.equals("Married")) {
                        linearLayout_22.setVisibility(View.VISIBLE);
                        linearLayout_23.setVisibility(View.VISIBLE);


                    } else {
                        // Gives a code from 1001 to 90000. Math.random() is below 1, so the
                        // product is below 89000; for example, 0.5 gives 1001 + 44500 = 45501.
                        int  rand_familyCode = (int) (1001 + (Math.random()*(90000-1000)));
                        final String familyCode = String.valueOf(rand_familyCode);
                        // The code is shown to the user at once, before anything is saved.
                        Toast.makeText(getContext(), familyCode, Toast.LENGTH_SHORT).show();

                        mFirebaseAuth = FirebaseAuth.getInstance();

                        // The member's name comes from allMembers/<uid>, read once per click.
                        allMembersReference = FirebaseDatabase.getInstance().getReference("allMembers").child(mFirebaseAuth.getUid());
                        allMembersReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (!isAdded()) return;
                                String name = dataSnapshot.child("name").getValue().toString();
                                // The spinner is read again here instead of reusing
                                // selection_desc, so the status that is saved is the one selected
                                // when the read returns.
                                final String selectionDesc = spinner_maritaldesc.getSelectedItem().toString();


                                // Writes to MaritalDesc/<uid>/<status>, e.g.
                                // MaritalDesc/<uid>/Divorced. setValue replaces any earlier record
                                // under that status and leaves other statuses of the same user in
                                // place.
                                maritalStatusReference = FirebaseDatabase.getInstance().getReference("MaritalDesc").child(mFirebaseAuth.getUid()).child(selectionDesc);
                                    // On this path the spouse name and spouse id are both stored
                                    // as "--".
                                    familyData familyData = new familyData(name, "--", "--",familyCode);
                                    // Submitted is said only once the status is saved.
                                    maritalStatusReference.setValue(familyData).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (!isAdded()) return;
                                            Toast.makeText(getContext(), task.isSuccessful() ? "Submitted,please register children, under 18yrs of age." : "Sorry Error occured!", Toast.LENGTH_SHORT).show();
                                        }
                                    });



                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                }
            });




            button_searchSpouseCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is shown before validation. Each outcome below hides it again, as
                    // long as the fragment is still attached.
                    progressBar.setVisibility(View.VISIBLE);
                    final String spouseCode = spouse_codeInput.getText().toString();
                    // The code becomes a database key, so it may not hold . # $ [ ] or /.
                    if (!spouseCode.isEmpty() && !spouseCode.startsWith(" ") && !spouseCode.matches(".*[.#$\\[\\]/].*")){
                        // The member node must hold name and userId children; requireNonNull
                        // throws if either one is missing.
                        spouseSearchReference = FirebaseDatabase.getInstance().getReference("MembersAll").child(spouseCode);
                        spouseSearchReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (!isAdded()) return;
                                if (dataSnapshot.exists()){

                                    String spouse_name = Objects.requireNonNull(dataSnapshot.child("name").getValue()).toString();
                                    final String spouse_UserId = Objects.requireNonNull(dataSnapshot.child("userId").getValue()).toString();

                                    spouse_nameShow.setText("Mr/Mrs " + spouse_name +" is your Spouse?");
                                    // The searched code is written back into the field, so the
                                    // submit step reads the same value that was looked up.
                                    spouse_codeInput.setText(spouseCode);
                                    spouse_UID_holder.setText(spouse_UserId);
                                    progressBar.setVisibility(View.GONE);

                                } else {
                                    Toast.makeText(getContext(), "Sorry we could not find this Member", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(), "Database Error!", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // Shown as soon as the read is started, before its result arrives, so it
                        // also appears when no member is then found.
                        button_submitSpouse.setVisibility(View.VISIBLE);

                    } else {
                        // Reached for an empty code, a leading space or a forbidden character; in
                        // each case the field is cleared.
                        Toast.makeText(getContext(), "Spouse code cannot be Empty!", Toast.LENGTH_SHORT).show();
                        spouse_codeInput.setText("");
                        progressBar.setVisibility(View.GONE);
                    }

                }
            });

            button_submitSpouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // All three values come from the fields filled by the last search.
                    final String spouseName = spouse_nameShow.getText().toString();
                    final String spouseCode = spouse_codeInput.getText().toString();
                    final String spouseCodeHolder = spouse_UID_holder.getText().toString();

                    // The code is checked again with the same key rule, since the field can still
                    // be edited after the search.
                    if (!spouse_nameShow.equals("") && !spouseName.equals("") && !spouseName.isEmpty() && !spouseCode.isEmpty() && !spouseCode.matches(".*[.#$\\[\\]/].*")){
                        // The code is read again from MembersAll instead of reusing the earlier
                        // search result, so the saved name and id match the record as it stands
                        // now.
                        spouseConfirmReference = FirebaseDatabase.getInstance().getReference("MembersAll").child(spouseCode);
                        spouseConfirmReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (!isAdded()) return;
                                if (dataSnapshot.exists()){
                                    // Same range as the other family code, 1001 to 90000.
                                    int  rand_familyCode = (int) (1001 + (Math.random()*(90000-1000)));
                                    final String familyCode = String.valueOf(rand_familyCode);

                                    String spouse_name = dataSnapshot.child("name").getValue().toString();
                                    String spouse_UserId = dataSnapshot.child("userId").getValue().toString();

                                    progressBar.setVisibility(View.GONE);

                                    // This is the only write on the Married path. It replaces any
                                    // earlier Married record for the user and stores the text
                                    // "Finding..." in the own-name field instead of a looked-up
                                    // name.
                                    marriedReference = FirebaseDatabase.getInstance().getReference("MaritalDesc").child(mFirebaseAuth.getUid()).child("Married");
                                    familyData familyData = new familyData("Finding...", spouse_name, spouse_UserId,familyCode);
                                    marriedReference.setValue(familyData);

                                } else {
                                    Toast.makeText(getContext(), "Sorry we could not find this membership CODE!", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                if (!isAdded()) return;
                                Toast.makeText(getContext(), "Database Error!", Toast.LENGTH_SHORT).show();
                            }
                        });


                    } else {
                        Toast.makeText(getContext(), "Spouse Name Cannot be Empty! Please search again!", Toast.LENGTH_SHORT).show();

                    }

                }
            });

        } else {
            Toast.makeText(getContext(), "You are NOT Connected", Toast.LENGTH_SHORT).show();

        }

        return view;
    }
    /**
     * Returns true when any network of type WIFI or MOBILE reports connected; networks of other
     * types are not counted. It is called from onCreateView, when getActivity() is already
     * attached.
     */
    private boolean haveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        boolean have_Wifi = false;
        boolean have_MobileData = false;

        // Type names are compared ignoring case, and one connected network of either kind is
        // enough.
        for (NetworkInfo networkInfo: allNetworkInfo){
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")){
                if (networkInfo.isConnected()){
                    have_Wifi = true;
                }
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")){
                if (networkInfo.isConnected()){
                    have_MobileData = true;
                }
            }
        }
        return have_Wifi || have_MobileData;
    }
}
