/*
 * Feeds a list of announcementsData to a RecyclerView, one announcements_row per item.
 * onCreateViewHolder inflates a row, and the holder looks up its three text views once.
 * onBindViewHolder then fills those views from the item at that position. The adapter keeps the
 * list it was given, and that list's size is the item count.
 */
package ke.co.afixus.iagc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class announcementsAdapter extends RecyclerView.Adapter<announcementsAdapter.myViewHolder> {

    Context context;
    ArrayList<announcementsData> myDataList;

    public announcementsAdapter(Context context, ArrayList<announcementsData> myDataList) {
        this.context = context;
        this.myDataList = myDataList;
     }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while the
        // parent still supplies the row's layout params.
        return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.announcements_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {

        holder.msTopicView.setText(myDataList.get(position).getMessageTopic());
        holder.msbodyView.setText(myDataList.get(position).getMessageBody());
        holder.msDateView.setText("Posted on:"+myDataList.get(position).getMessageDate());

    }

    @Override
    public int getItemCount() {
        return myDataList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView msTopicView, msbodyView, msDateView;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);

            // The topic goes to the view with id speaker_name, the body to message_topic and the
            // date to service_date.
            msTopicView = itemView.findViewById(R.id.speaker_name);
            msbodyView = itemView.findViewById(R.id.message_topic);
            msDateView = itemView.findViewById(R.id.service_date);
        }
    }
}
