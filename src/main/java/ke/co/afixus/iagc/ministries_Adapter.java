/*
 * Binds minitriesData records to rows of the ministries_joined_row layout; the fragment uses it to
 * show the whole Ministries catalogue to a user who has joined none. It keeps the caller's list
 * rather than a copy.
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

public class ministries_Adapter extends RecyclerView.Adapter<ministries_Adapter.myViewHolder> {
    Context contextmins;
    ArrayList<minitriesData> myDataListmins;

    public ministries_Adapter(Context contextmins, ArrayList<minitriesData> myDataListmins) {
        this.contextmins = contextmins;
        this.myDataListmins = myDataListmins;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(contextmins).inflate(R.layout.ministries_joined_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        // Each row shows "Ministry Code: " followed by groupID, such as "Ministry Code: AB12",
        // with group_name as the name and garea as the description.
        holder.mincodeView.setText("Ministry Code: "+myDataListmins.get(position).getGroupID());
        holder.minDescView.setText(myDataListmins.get(position).getGarea());
        holder.minNameView.setText(myDataListmins.get(position).getGroup_name());
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so entries added after binding appear only once
        // the adapter is notified.
        return myDataListmins.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder{
        TextView mincodeView,minNameView,minDescView;
        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            mincodeView = itemView.findViewById(R.id.min_code);
            minNameView = itemView.findViewById(R.id.min_name);
            minDescView = itemView.findViewById(R.id.min_desc);
        }
    }

}
