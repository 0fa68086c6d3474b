/*
 * Shows a full-screen login form that signs the user in with email and password through Firebase
 * Authentication and opens the home screen on success. A login click checks the trimmed fields and
 * then the network, then hides the three buttons and shows the progress bar until the asynchronous
 * sign-in finishes and its completion listener restores them. The register and forgot-password
 * buttons only start their own activities. All views are bound once in onCreate and shared by the
 * click listeners.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class launcherActivity extends AppCompatActivity {

    /**
     * Assigned only inside the login click, just before sign-in, so it stays null until the first
     * attempt that passes validation and finds a network.
     */
    FirebaseAuth mFirebaseAuth;
    Button buttonlogin;
    Button buttonRegisterMembers;
    TextView usernametxt;
    TextView passwordtxt;
    ProgressBar pb;
    Button btn_open_forgotPwd;

    FirebaseAuth.AuthStateListener mAuthStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen and no-title are requested before super.onCreate and setContentView, because
        // a window feature can only be requested before any content is added to the window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);
        // The progress bar starts hidden and is shown only while a sign-in request is pending.
        pb = findViewById(R.id.progressBar_login);
        pb.setVisibility(View.GONE);

        usernametxt = findViewById(R.id.useremail_id);
        passwordtxt = findViewById(R.id.userpassword_txt);
        buttonlogin = findViewById(R.id.button_welcome);
        btn_open_forgotPwd = findViewById(R.id.btn_forgot_pwd);
        buttonRegisterMembers = findViewById(R.id.button_register);

        buttonlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are trimmed, so input made only of spaces counts as empty and
                // leading or trailing spaces never reach the sign-in call.
                String email = usernametxt.getText().toString().trim();
                String password = passwordtxt.getText().toString().trim();

                // Checks run in order and stop at the first failure, so only one field gets an
                // error at a time; for example "a@b" with an empty password fails the email
                // pattern, which needs a dot in the domain, and the password is never checked.
                if (email.isEmpty()){
                    Toast.makeText(launcherActivity.this, "Sorry!\nEmpty Fields!", Toast.LENGTH_LONG).show();
                    usernametxt.setError("Please fill in your email!");
                    usernametxt.requestFocus();
                }else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    usernametxt.setError("Invalid Email Address!");
                    usernametxt.requestFocus();
                }else if (password.isEmpty()){
                    passwordtxt.setError("Please fill in your password!");
                    passwordtxt.requestFocus();
                }else if (!(email.isEmpty() && password.isEmpty())){
                    // A password of exactly one character passes the empty check but fails this
                    // test, and the click then ends with no message.
                    if (email.length() > 1 && password.length() > 1) {
                        if (haveNetwork()) {
                            // The fields are cleared before the request, but the values were
                            // already copied into the local strings, so sign-in still receives
                            // them.
                            usernametxt.setText("");
                            passwordtxt.setText("");
                            // Hiding the login button while the request is pending stops a second
                            // submit; it comes back, with Register and Forgot, when the request ends.
                            buttonlogin.setVisibility(View.GONE);
                            buttonRegisterMembers.setVisibility(View.GONE);
                            btn_open_forgotPwd.setVisibility(View.GONE);
                            pb.setVisibility(View.VISIBLE);
                            mFirebaseAuth = FirebaseAuth.getInstance();
                            // Sign-in runs asynchronously; passing the activity scopes the
                            // listener so it is removed when the activity stops, and onComplete
                            // runs on the main thread, where the views can be touched.
                            mFirebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(launcherActivity.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    // Both branches restore the buttons and hide the progress bar;
                                    // only success also clears the fields and opens the home
                                    // screen.
                                    if (task.isSuccessful()) {
                                        Toast.makeText(launcherActivity.this, "  Login Successful!", Toast.LENGTH_SHORT).show();
                                        Intent getToProfile = new Intent(getApplicationContext(), homeActivity.class);
                                        // This activity is not finished, so Back from the home
                                        // screen returns here, to a usable login screen.
                                        startActivity(getToProfile);
                                        buttonlogin.setVisibility(View.VISIBLE);
                                        buttonRegisterMembers.setVisibility(View.VISIBLE);
                                        btn_open_forgotPwd.setVisibility(View.VISIBLE);
                                        pb.setVisibility(View.GONE);
                                        usernametxt.setText("");
                                        passwordtxt.setText("");
                                    } else {
                                        buttonlogin.setVisibility(View.VISIBLE);
                                        buttonRegisterMembers.setVisibility(View.VISIBLE);
                                        btn_open_forgotPwd.setVisibility(View.VISIBLE);
                                        pb.setVisibility(View.GONE);
                                        Toast.makeText(launcherActivity.this, "Error!!\nPlease try again", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        } else if (!haveNetwork()) {
                            // Shown when neither a Wi-Fi nor a mobile network reports as
                            // connected.
                            Toast.makeText(launcherActivity.this, "Sorry!\nNo Internet", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        });

        buttonRegisterMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register and forgot-password open their screens on top of this one without
                // finishing it, so Back returns to the login form.
                Intent getToRegisterIntent = new Intent(getApplicationContext(), new_membersActivity.class);
                startActivity(getToRegisterIntent);
            }
        });


        btn_open_forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent getToForgotPwdIntent = new Intent(getApplicationContext(), forgotpwdActivity.class);
                startActivity(getToForgotPwdIntent);
            }
        });


    }

    /**
     * Returns true when at least one network whose type name is WIFI or MOBILE, case ignored, is
     * connected; any other type, such as Ethernet, is not counted, so a device on Ethernet alone
     * gives false.
     */
    private boolean haveNetwork(){
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the system knows of is scanned, connected or not; an empty array leaves
        // both flags false.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo info : networkInfos){
            if (info.getTypeName().equalsIgnoreCase("WIFI")){
                if (info.isConnected()){
                    have_WIFI = true;
                }
            }

            if (info.getTypeName().equalsIgnoreCase("MOBILE")){
                if (info.isConnected()){
                    have_MobileData = true;
                }
            }
        }
        return  have_WIFI || have_MobileData;
    }

}
