/*
 * Lets a user request a password reset email from Firebase Authentication. A click trims and
 * validates the address, checks for a WIFI or mobile connection, then calls
 * sendPasswordResetEmail. On success the input, the prompt text and the button are hidden and a
 * success message is shown. On failure the form stays in place so the user can try again. Pressing
 * back returns to launcherActivity.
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class forgotpwdActivity extends AppCompatActivity {
    /**
     * reset_success starts hidden, and it is the only view that the success path makes visible.
     */
    TextView email_verify, reset_success, original_pwd_msg;
    ProgressBar progressBar;
    /**
     * Both fields are looked up from the same view id, so they refer to one button; hiding
     * resetbtn hides the very button that was clicked.
     */
    Button button_forgot_pwd, resetbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window flags and the no-title request come before setContentView, because a window
        // feature cannot be requested once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpwd);


        reset_success = findViewById(R.id.success_msg);
        original_pwd_msg = findViewById(R.id.original_pwdmsg);

        button_forgot_pwd = findViewById(R.id.button_reset_pwd);
        email_verify = findViewById(R.id.email_address_forgot);
        progressBar = findViewById(R.id.progressBar_forgot_pwd);
        resetbtn = findViewById(R.id.button_reset_pwd);

        progressBar.setVisibility(View.GONE);
        reset_success.setVisibility(View.GONE);

        button_forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String emailAddress = email_verify.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches() || emailAddress.isEmpty()) {
                    Toast.makeText(forgotpwdActivity.this, "Invalid email address!", Toast.LENGTH_SHORT).show();
                } else {
                    if (haveNetwork()){
                        // The completion listener hides the bar again in both outcomes.
                        progressBar.setVisibility(View.VISIBLE);
                        FirebaseAuth auth = FirebaseAuth.getInstance();
                        auth.sendPasswordResetEmail(emailAddress)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){
                                            email_verify.setText("");
                                            progressBar.setVisibility(View.GONE);
                                            email_verify.setVisibility(View.GONE);
                                            original_pwd_msg.setVisibility(View.GONE);
                                            resetbtn.setVisibility(View.GONE);

                                            Toast.makeText(getApplicationContext(), "Reset password instructions has sent to your email", Toast.LENGTH_SHORT).show();
                                            reset_success.setVisibility(View.VISIBLE);

                                        } else {
                                            // A failed task reaches both this branch and the
                                            // failure listener, so the user sees two messages.
                                            Toast.makeText(getApplicationContext(), "Unable to reset password for this email!!", Toast.LENGTH_SHORT).show();
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // This listener does not hide the progress bar; the
                                        // completion listener above does that for the same
                                        // failure.
                                        Toast.makeText(getApplicationContext(), "Error occurred!\nPlease try again later.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        Toast.makeText(getApplicationContext(),"No internet connection!!", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });


        }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE, ignoring case, reports
     * connected.
     */
    private boolean haveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        boolean have_Wifi = false;
        boolean have_MobileData = false;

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

    /**
     * The default back handling runs first. launcherActivity is then started with
     * FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the task, the activities above it are
     * cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, launcherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
