/*
 * Routes the app at startup. With a network it sends a signed-in user to homeActivity and anyone
 * else to launcherActivity, finishing itself either way. Without a network it shows a disconnected
 * image, text and a retry button. Retry restarts this activity so the whole check runs again.
 */
package ke.co.afixus.iagc;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class checkAuth extends AppCompatActivity {

    FirebaseAuth firebaseAuth;
    ImageView disconnectedImg;

    TextView disconnectedTxt;
    Button tryAgainConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag and the no-title feature are set before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_auth);

        disconnectedImg = findViewById(R.id.imageView_disconnected);
        disconnectedTxt = findViewById(R.id.no_internet_txt);
        tryAgainConnect = findViewById(R.id.button_try_again);

        // The offline views start hidden and are shown only when no network is found.
        disconnectedImg.setVisibility(View.GONE);
        disconnectedTxt.setVisibility(View.GONE);
        tryAgainConnect.setVisibility(View.GONE);





            if (haveNetwork()) {

                firebaseAuth = FirebaseAuth.getInstance();

                // A non-null getCurrentUser() means a session is already kept on the device, so
                // the user goes straight to the home screen.
                if(firebaseAuth.getCurrentUser() != null){

                    // This activity is finished after starting the next one, so Back does not
                    // return to its empty screen.
                    startActivity(new Intent(getApplicationContext(), homeActivity.class));
                    finish();

                }else {

                    startActivity(new Intent(getApplicationContext(), launcherActivity.class));
                    finish();
                }

            } else if (!haveNetwork()) {

                // The activity stays open only in this case, and it waits for the retry button.
                disconnectedImg.setVisibility(View.VISIBLE);
                disconnectedTxt.setVisibility(View.VISIBLE);
                tryAgainConnect.setVisibility(View.VISIBLE);

                Toast.makeText(this, "Sorry, no internet connection!", Toast.LENGTH_SHORT).show();

            }

            tryAgainConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Retry starts a new checkAuth in place of this one, which is finished, so
                    // retries don't pile up.
                    Intent intent = new Intent(getApplicationContext(),checkAuth.class);
                    startActivity(intent);
                    finish();

                }
            });




    }

    //checking whether have internet connection
    private boolean haveNetwork(){
        // The device counts as online when any network of type WIFI or MOBILE reports
        // isConnected(). Networks of other types are not counted.
        boolean have_WIFI= false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
