/*
 * Registers a new member through a single-screen form. On submit, the fields are checked in a
 * fixed order and only the first failure is reported. After all checks pass, a Firebase Auth
 * account is created from the email and password. If that succeeds, an isAdmins/<uid> entry is
 * written first; only when that write succeeds is the same member record written under the
 * category node, the special-group node, allMembers/<uid> and MembersAll/<system ID>, before the
 * user is sent to launcherActivity to log in. Pressing Back also returns to launcherActivity.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;
import java.util.Random;

public class new_membersActivity extends AppCompatActivity {
    /**
     * databaseReference is used for allMembers, databaseReference1 for the category node,
     * databaseReference2 for the special-group node, databaseReference3 for isAdmins and
     * databaseReference4 for MembersAll; each is reassigned on every successful submit.
     */
    DatabaseReference databaseReference,databaseReference1,databaseReference2,databaseReference3,databaseReference4;
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    Button button_submitDetails;
    TextView membername, memberresidence, memberphoneno, memberemail, mpwd1, mpwd2;
    Spinner memberSgroup, membercategory, membergender;
    FirebaseAuth mFirebaseAuth;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and the no-title feature are set before setContentView, because
        // window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_members);

        // Get resources By ID
        button_submitDetails = findViewById(R.id.submit_details);
        pb = findViewById(R.id.progressBar_register);
        membername = findViewById(R.id.member_name);
        membergender = findViewById(R.id.spinner_gender);
        membercategory = findViewById(R.id.spinner_category);
        memberSgroup = findViewById(R.id.spinner_specialNeed);
        memberresidence = findViewById(R.id.residence_txt);
        memberphoneno = findViewById(R.id.phoneno_txt);
        memberemail = findViewById(R.id.email_txt);
        mpwd1 = findViewById(R.id.password_1);
        mpwd2 = findViewById(R.id.password2);

        // initialize spinners
        String[] Genderlist = {"-Gender-", "Male", "Female"};
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, Genderlist);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        membergender.setAdapter(genderAdapter);

        // The chosen category text, for example "Youth", becomes a top-level database key when the
        // member is saved, so renaming an entry changes where records are stored.
        String[] Categorylist = {"-Category-", "Youth", "Men", "Women"};
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, Categorylist);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        membercategory.setAdapter(categoryAdapter);

        // The chosen special group, including "NONE", likewise becomes a top-level node name, with
        // one child per member uid.
        String[] caregroupList = {"-Special Group-","NONE", "Orphan", "Widow", "Widower", "Divorcee", "Disabled", "Refugee"};
        ArrayAdapter<String> careGrAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, caregroupList);
        careGrAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        memberSgroup.setAdapter(careGrAdapter);

        //Hide Progress bar
        pb.setVisibility(View.GONE);


        // listen to clicks
        button_submitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // get members text after trimming spaces.
                final String mname = membername.getText().toString().trim();
                final String mgender = membergender.getSelectedItem().toString().trim();
                final String mcategory = membercategory.getSelectedItem().toString().trim();
                final String msgroup = memberSgroup.getSelectedItem().toString().trim();
                final String mresidence = memberresidence.getText().toString().trim();
                final String mphoneno = memberphoneno.getText().toString().trim();
                final String memail = memberemail.getText().toString().trim();
                String pwd1 = mpwd1.getText().toString().trim();
                String pwd2 = mpwd2.getText().toString().trim();


                // check conditional statements
                if (mname.isEmpty() || mname.startsWith(" ")) {
                    membername.setText("");
                    membername.setError("Invalid name!");
                    membername.requestFocus();
                }
                else if (mphoneno.isEmpty() || mphoneno.startsWith(" ") || mphoneno.length()!=10) {
                    memberphoneno.setError("Invalid Phone Number!");
                    memberphoneno.requestFocus();
                }
                else if (mresidence.isEmpty() || mresidence.startsWith(" ")) {
                    memberresidence.setError("Empty Residence Value!");
                    memberresidence.requestFocus();
                }
                else if (memail.isEmpty() || memail.startsWith(" ") || !Patterns.EMAIL_ADDRESS.matcher(memail).matches()) {
                    memberemail.setError("Invalid Email");
                    memberemail.requestFocus();
                }
                else if (pwd1.isEmpty() || pwd1.startsWith(" ")) {
                    mpwd1.setError("Invalid !");
                    mpwd1.requestFocus();
                }
                else if (pwd1.length() > 10) {
                    mpwd1.setError("Password too long!\nUse at most 10 characters.");
                    mpwd1.requestFocus();
                }
                else if (pwd1.length() < 8) {
                    mpwd1.setError("Password too Short!\nUse at least 8 characters.");
                    mpwd1.requestFocus();
                }
                else if (!pwd1.equals(pwd2)) {
                    mpwd2.setError("Passwords do not match!");
                    mpwd2.requestFocus();
                }
                else if (msgroup.equals("-Special Group-")) {
                    Toast.makeText(new_membersActivity.this, "Sorry!\nCheck Special Group!", Toast.LENGTH_SHORT).show();
                }
                else if ((mgender.equals("Male") && mcategory.equals("Women")) || (mgender.equals("Female") && mcategory.equals("Men")) || (mcategory.equals("Youth") && msgroup.equals("Widow")) || (mcategory.equals("Youth") && msgroup.equals("Widower")) || (mcategory.equals("Youth") && msgroup.equals("Divorcee")) || (mcategory.equals("Men") && msgroup.equals("Orphan")) || (mcategory.equals("Women") && msgroup.equals("Orphan"))) {
                    Toast.makeText(new_membersActivity.this, "Sorry!\nPlease choose correct Groupings", Toast.LENGTH_SHORT).show();
                }
                else if (haveNetwork()) {

                    // show  progress bar on register
                    pb.setVisibility(View.VISIBLE); // show progress bar
                    button_submitDetails.setVisibility(View.GONE);    //remove signup button

                    //start auth
                    mFirebaseAuth = FirebaseAuth.getInstance();
                    // A successful createUserWithEmailAndPassword also signs the new user in,
                    // which is why getUid in the callback returns the new account's uid.
                    mFirebaseAuth.createUserWithEmailAndPassword(memail, pwd1)
                            .addOnCompleteListener(new_membersActivity.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    mFirebaseAuth = FirebaseAuth.getInstance();
                                    final String userID = mFirebaseAuth.getUid();
                                    // A random number from 0 to 99999999, written in decimal
                                    // without padding (4821 gives "4821"); it is generated before
                                    // the success check and keys the member under MembersAll.
                                    final String memberSysIDRef = (String.valueOf(new Random().nextInt(100000000))).trim();

                                    if (task.isSuccessful()) {
                                        // write new users info to admins
                                        databaseReference3 = firebaseDatabase.getReference("isAdmins").child(Objects.requireNonNull(mFirebaseAuth.getUid()));
                                        newMemberData.adminsAdd tryaadd = new newMemberData.adminsAdd(userID,false);
                                        databaseReference3.setValue(tryaadd).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful())
                                                {
                                                    // sort new users into their specific categories
                                                    databaseReference1 = firebaseDatabase.getReference(mcategory).child(mFirebaseAuth.getUid());
                                                    // Each node gets its own object built from the same
                                                    // values, so all four copies hold identical data,
                                                    // including the false flag and the same system ID.
                                                    newMemberData mdata = new newMemberData(mname, mgender, mcategory, msgroup, mresidence, mphoneno, memail, false, userID, memberSysIDRef);
                                                    databaseReference1.setValue(mdata);
                                                    // write to special needs reference
                                                    databaseReference2 = firebaseDatabase.getReference(msgroup).child(mFirebaseAuth.getUid());
                                                    newMemberData mdata1 = new newMemberData(mname, mgender, mcategory, msgroup, mresidence, mphoneno, memail, false, userID, memberSysIDRef);
                                                    databaseReference2.setValue(mdata1);

                                                    // write to all members reference
                                                    databaseReference = firebaseDatabase.getReference("allMembers").child(mFirebaseAuth.getUid());
                                                    newMemberData mdata2 = new newMemberData(mname, mgender, mcategory, msgroup, mresidence, mphoneno, memail, false, userID, memberSysIDRef);
                                                    databaseReference.setValue(mdata2);
                                                    // write to memberSys IDs
                                                    databaseReference4 = firebaseDatabase.getReference("MembersAll").child(memberSysIDRef);
                                                    newMemberData data3 = new newMemberData(mname, mgender, mcategory, msgroup, mresidence, mphoneno, memail, false, userID, memberSysIDRef);
                                                    databaseReference4.setValue(data3);

                                                    // write user ID  to admins reference
                                                    databaseReference3 = firebaseDatabase.getReference("isAdmins").child(mFirebaseAuth.getUid());
                                                    newMemberData.adminsAdd add = new newMemberData.adminsAdd(userID,false);
                                                    databaseReference3.setValue(add);

                                                    // kick user out of Activity
                                                    Toast.makeText(new_membersActivity.this, "Registration Successful!\nPlease Login.", Toast.LENGTH_LONG).show();
                                                    // The new account is signed in at this point, but
                                                    // the user is still sent to launcherActivity to log
                                                    // in.
                                                    Intent intent = new Intent(getApplicationContext(), launcherActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                                else
                                                {
                                                    Toast.makeText(new_membersActivity.this,"Sorry Could not write to admins!",Toast.LENGTH_SHORT).show();
                                                }
                                            }});

                                    }
                                    // if task is not successful
                                    else {
                                        // The button is restored and the progress bar hidden so
                                        // the user can correct the details and submit again.
                                        Toast.makeText(new_membersActivity.this, "Sorry! Could not Create user.\n Please Try again!!", Toast.LENGTH_SHORT).show();
                                        button_submitDetails.setVisibility(View.VISIBLE);
                                        pb.setVisibility(View.GONE);
                                    }
                                }//onComplete
                            }); // finished google auth

                }
                else if (!haveNetwork())
                {
                    Toast.makeText(new_membersActivity.this,"Sorry! No internet",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }//end of oncreate

    /**
     * Same check as in nav_frag: true when any connected network has type WIFI or MOBILE.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info:networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI"))if(info.isConnected())have_WIFI = true;
            if(info.getTypeName().equalsIgnoreCase("MOBILE"))if(info.isConnected())have_MobileData = true;
        }

        return have_MobileData || have_WIFI;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; launcherActivity is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance is brought forward instead of a new one
        // being stacked.
        super.onBackPressed();
        Intent intent = new Intent(new_membersActivity.this,launcherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
