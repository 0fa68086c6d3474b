/*
 * Lets the current user send a short message under a chosen topic. On submit, the code checks the
 * topic and the text. It then reads the member's name and phoneno from allMembers/<uid> and, once
 * that read returns, pushes a suggestionsData record under Suggestions/<year>/<month>. Validation
 * failures and read errors are reported by toast, and nothing is written in those cases.
 */
package ke.co.afixus.iagc;

import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.Date;

public class suggestionBox_frag extends Fragment {

    Spinner spinnerMsgTopic;
    private TextView suggestionTxt;
    private Button submitSuggestion;

    private FirebaseAuth mFirebaseAuth ;
    /**
     * Obtained once when the fragment is created and reused for both the member read and the
     * suggestion write.
     */
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

    private DatabaseReference databaseReference, databaseReference1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.suggestion_box_frag, container, false);

        spinnerMsgTopic = view.findViewById(R.id.spinner_suggestion_msg_topic);
        suggestionTxt = view.findViewById(R.id.suggestion_msg_body);
        submitSuggestion = view.findViewById(R.id.submit_Suggestion);

        // Index 0 is a placeholder label that submit rejects; the other entries are the topics
        // stored with a message.
        String [] TopicType = {"-Msg Topic-","Concern","Suggestion","Appreciation","Prayer Request"};
        ArrayAdapter <String> topicSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, TopicType);
        topicSpinner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerMsgTopic.setAdapter(topicSpinner);

        submitSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Year and month are taken at click time in the default locale and time zone; the
                // month is the full month name, so the path key depends on the device language.
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                Date date = new Date();
                String Cmonth = monthFormat.format(date).trim();
                String Cyear = yearFormat.format(date).trim();

                String suggestionMessageTopic = spinnerMsgTopic.getSelectedItem().toString().trim();
                String suggestionMessage =  suggestionTxt.getText().toString().trim();
                // Stored as default-style date and time text, not as a timestamp.
                String dateOfPost = DateFormat.getDateTimeInstance().format(new Date());

                mFirebaseAuth = FirebaseAuth.getInstance();
                // Used both as the member lookup key and as the stored sboxID, so submit expects a
                // signed-in user.
                String UserId = mFirebaseAuth.getUid();

                // The topic is matched by its label text, so renaming the placeholder in TopicType
                // also requires changing this string.
                if(suggestionMessageTopic.equals("-Msg Topic-")){
                    Toast.makeText(getActivity(), "Please chose topic!", Toast.LENGTH_SHORT).show();
                }else {

                    boolean checkMsg = suggestionMessage.startsWith(" ");
                    // The text is trimmed first, so an entry of only spaces becomes empty and is
                    // rejected here.
                    if (checkMsg || suggestionMessage.isEmpty()) {
                        Toast.makeText(getActivity(), "Please type in your Message", Toast.LENGTH_SHORT).show();
                        suggestionTxt.setText("");
                    } else if (suggestionMessage.length() > 100) {
                        Toast.makeText(getActivity(), "Message too long!\nMake it at most 100 characters!", Toast.LENGTH_LONG).show();
                    } else {
                        databaseReference1 = firebaseDatabase.getReference("allMembers").child(mFirebaseAuth.getUid());
                        databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                            String name;
                            String phoneNo;

                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // Both name and phoneno must be present in the member record; the
                                // message is written only after this read returns.
                                name = snapshot.child("name").getValue().toString();
                                phoneNo = snapshot.child("phoneno").getValue().toString();

                                databaseReference = firebaseDatabase.getReference("Suggestions").child(Cyear).child(Cmonth);

                                suggestionsData data = new suggestionsData(suggestionMessageTopic, suggestionMessage, dateOfPost, name, phoneNo, Cmonth, UserId);
                                // The write is not awaited, so the confirmation below appears
                                // whether or not the write later succeeds. Because the write comes
                                // before the isAdded() check, the message is saved even if the
                                // user has left.
                                databaseReference.push().setValue(data);

                                // The user may have left this screen before the read came back.
                                if (!isAdded()) return;
                                Toast.makeText(getActivity(), "Received\nThanks for your message!", Toast.LENGTH_SHORT).show();
                                suggestionTxt.setText("");
                                suggestionTxt.setText("");
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                if (!isAdded()) return;
                                Toast.makeText(getActivity(), "Sorry, your message was not sent!\nPlease try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });

        return view;
    }

}
