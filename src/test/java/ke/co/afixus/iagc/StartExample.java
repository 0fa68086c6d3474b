package ke.co.afixus.iagc;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example, not a test: the host's part of starting the app from its MAIN/LAUNCHER
 * activity on a device with a connected WIFI network. It prints the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppHost.network(true);
        Activity screen = AppHost.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        System.out.println("Screen: " + screen.getClass().getName());
        for (View view : AppHost.shown(screen.getWindow().getDecorView())) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String hint = view instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + hint);
            }
        }
    }
}
