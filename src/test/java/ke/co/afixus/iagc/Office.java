package ke.co.afixus.iagc;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the church's office and a member bring: data in the stand-in database, an account. */
final class Office {

    private Office() {
    }

    static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The value stored at the path, as getValue() gives it. */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppHost.idle();
        return value[0];
    }

    /** A registered member, signed in, with the allMembers record that registration writes. */
    static String member(String name, String systemId) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(name.toLowerCase().replace(' ', '.') + "@example.com", "secret123");
        String uid = auth.getUid();
        Map<String, Object> member = record("name", name, "gender", "Female", "category", "Women",
                "phoneno", "0712345678", "memberSystemID", systemId, "userId", uid);
        put("allMembers/" + uid, member);
        put("MembersAll/" + systemId, member);
        return uid;
    }

    /** Opens home and taps the menu button; returns home. */
    static FragmentActivity tapHome(int button) throws ClassNotFoundException {
        FragmentActivity home = (FragmentActivity) AppHost.start(homeActivity.class);
        home.findViewById(button).performClick();
        AppHost.idle();
        return home;
    }

    /** Opens home, taps the menu button and goes back before the section's first read returns; returns home. */
    static FragmentActivity leaveAtOnce(int button) throws ClassNotFoundException {
        FragmentActivity home = (FragmentActivity) AppHost.start(homeActivity.class);
        home.findViewById(button).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().popBackStackImmediate();
        AppHost.idle();
        return home;
    }

    /** Types the text into the field, then taps the button. */
    static void enter(View screen, int field, int button, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        AppHost.idle();
    }

    /** Picks the item as a person would in the spinner's list. */
    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
    }

    /** The screen on top: the fragment added last that has a view. */
    static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getView() != null) {
                return fragments.get(i);
            }
        }
        return null;
    }
}
