/*
 * Binds a list of sermonsData records to rows inflated from sermons_row, one row per list element,
 * with fixed labels added to some fields.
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

public class sermonsAdapter extends RecyclerView.Adapter<sermonsAdapter.myViewHolder> {

    Context context;

    ArrayList<sermonsData> myDataList;

    /**
     * Stores the list object itself, not a copy, so when sermons_frag reverses or clears the list
     * after construction, this adapter reads the changed list.
     */
    public sermonsAdapter(Context context, ArrayList<sermonsData> myDataList) {
        this.context = context;
        this.myDataList = myDataList;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.sermons_row,parent,false));
    }

    /**
     * Reads the record at position and adds labels. For example, scategory "Youth" shows as "Youth
     * Service" and sermonid "7" as "Sermon ID: 7". A null field in a labelled line shows as the
     * text "null".
     */
    @Override
    public void onBindViewHolder(@NonNull sermonsAdapter.myViewHolder holder, int position) {
            holder.mspeakerView.setText(myDataList.get(position).getSpeakername());
            holder.mtopicView.setText(myDataList.get(position).getStopic());
            holder.mDateView.setText("Date: "+myDataList.get(position).getSdate());
            holder.mcategoryView.setText(myDataList.get(position).getScategory()+" Service");
            holder.mkeyversesView.setText(myDataList.get(position).getKeyverses());
            holder.msummaryView.setText(myDataList.get(position).getMsummary());
            holder.msermonidView.setText("Sermon ID: "+myDataList.get(position).getSermonid());

    }

    @Override
    public int getItemCount() {
        return myDataList.size();
    }

    /**
     * Looks up the seven TextViews once when a row is created, so binding only sets text;
     * sermons_row must contain all these ids.
     */
    class myViewHolder extends RecyclerView.ViewHolder {

        TextView mspeakerView;
        TextView mtopicView;
        TextView mDateView;
        TextView mcategoryView;
        TextView mkeyversesView;
        TextView msummaryView;
        TextView msermonidView;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);

            mspeakerView=itemView.findViewById(R.id.speaker_name);
            mtopicView=itemView.findViewById(R.id.message_topic);
            mDateView=itemView.findViewById(R.id.sdate);
            mcategoryView=itemView.findViewById(R.id.sermon_category);
            mkeyversesView=itemView.findViewById(R.id.key_verses);
            msummaryView=itemView.findViewById(R.id.m_summary);
            msermonidView=itemView.findViewById(R.id.sermonId);


        }
    }
}
