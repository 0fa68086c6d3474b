/*
 * Binds the user's joined ministries to rows of ministries_joined_row; the fragment's
 * ministriesJoined creates it. Its binding and layout match ministries_Adapter's, and it also
 * keeps the caller's list rather than a copy.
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

public class ministries_joinedAdapter extends RecyclerView.Adapter<ministries_joinedAdapter.myViewHolder> {
    Context contextmins;
    ArrayList<minitriesData> myDataListmins;

    public ministries_joinedAdapter(Context contextmins, ArrayList<minitriesData> myDataListmins) {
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
        // A row shows "Ministry Code: " plus groupID, for example "Ministry Code: AB12", then
        // group_name as the name and garea as the description.
        holder.mincodeView.setText("Ministry Code: "+myDataListmins.get(position).getGroupID());
        holder.minDescView.setText(myDataListmins.get(position).getGarea());
        holder.minNameView.setText(myDataListmins.get(position).getGroup_name());
    }

    @Override
    public int getItemCount() {
        // The count tracks the fragment's list, which that method has already filled and reversed
        // by the time this adapter is attached.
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
