/*
 * Binds the care group list to caregroups_row rows, one row per caregroupsAvaillable, filling text
 * views for code, area, name and leader mobile. The adapter holds the caller's list rather than a
 * copy, so the order and size it shows are whatever that list holds when the RecyclerView asks.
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

public class caregroupsAdapter extends RecyclerView.Adapter<caregroupsAdapter.myViewHolder> {

    Context contextcgs;
    ArrayList<careGroupsData.caregroupsAvaillable> myDataListmins;

    public caregroupsAdapter(Context contextcgs, ArrayList<careGroupsData.caregroupsAvaillable> myDataListmins) {
        this.contextcgs = contextcgs;
        this.myDataListmins = myDataListmins;
    }

    @NonNull
    @Override
    public caregroupsAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(contextcgs).inflate(R.layout.caregroups_row, parent, false);
        return new caregroupsAdapter.myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {

        // The holder finds its four text views once in its constructor. Each bind resets the text
        // of all four, so a reused row shows the new item's values.
        holder.cgcodeView.setText(myDataListmins.get(position).getGroupID());
        holder.cgDescView.setText(myDataListmins.get(position).getGarea());
        holder.cgNameView.setText(myDataListmins.get(position).getGroup_name());
        holder.cgLeaderMobile.setText(myDataListmins.get(position).getGl_mobile());




    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list. Changes made after setAdapter appear only once
        // the RecyclerView is notified.
        return myDataListmins.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder{



        TextView cgcodeView, cgNameView,cgDescView,cgLeaderMobile;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);


            cgcodeView = itemView.findViewById(R.id.cg_code);
            cgNameView = itemView.findViewById(R.id.cg_name);
            cgDescView = itemView.findViewById(R.id.cg_desc);
            cgLeaderMobile = itemView.findViewById(R.id.cg_leaderMobile);
          }
    }
}
