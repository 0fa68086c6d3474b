/*
 * Shows a list of projectsData in a RecyclerView, with one projects_row per list element. Each
 * holder caches eight TextViews, so binding only sets text. The adapter keeps the list it is given
 * rather than a copy, so later changes to that list appear once RecyclerView is notified.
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

public class projectsAdapter extends RecyclerView.Adapter<projectsAdapter.myViewHolder> {
    Context context;
    ArrayList<projectsData> myDataList;

    public projectsAdapter(Context c, ArrayList<projectsData> list)
    {
        context = c;
        myDataList = list;
    }
    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to attach it.
        return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.projects_row,parent,false));
    }//end of onCreateViewholder

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        holder.pNameView.setText(myDataList.get(position).getProjectname());
        // The start and end dates get fixed label prefixes, so a start date of "1/2/2020" displays
        // as "Start date: 1/2/2020".
        holder.sDateView.setText("Start date: " + myDataList.get(position).getStartdate());
        holder.eDateView.setText("Projected End date: " + myDataList.get(position).getEnddate());
        // String.valueOf turns whatever getEbudget returns into its text form before it is
        // displayed.
        holder.eBudgetView.setText(String.valueOf(myDataList.get(position).getEbudget()));
        holder.pLeaderView.setText(myDataList.get(position).getpLeader());
        holder.pDescView.setText(myDataList.get(position).getpDesc());
        holder.pChallengesView.setText(myDataList.get(position).getpChallenges());
        holder.pStatusView.setText(myDataList.get(position).getpStatus());
    }

    @Override
    public int getItemCount() {
        // One row per element, so an empty list shows no rows.
        return myDataList.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        TextView pNameView, sDateView, eDateView, eBudgetView, pLeaderView, pDescView, pChallengesView, pStatusView;
        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            pNameView = itemView.findViewById(R.id.projects_name);
            sDateView = itemView.findViewById(R.id.project_startdate);
            eDateView = itemView.findViewById(R.id.project_end_date);
            eBudgetView = itemView.findViewById(R.id.estimate_Budget);
            pLeaderView = itemView.findViewById(R.id.project_leader);
            pDescView = itemView.findViewById(R.id.project_description);
            pChallengesView = itemView.findViewById(R.id.project_challenges);
            pStatusView = itemView.findViewById(R.id.project_status);
        }// end of ViewHolder constructor

    }// end of myViewHolder
}
