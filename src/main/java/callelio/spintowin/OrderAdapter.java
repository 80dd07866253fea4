/*
 * Shows a list of OrderUser records in a RecyclerView, one raw_item row per record. Each row shows
 * the record's type, points and mobile number in three TextViews.
 */
package callelio.spintowin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder>{

    /**
     * Held by reference, so after the caller changes this list it must notify the adapter before
     * the next layout.
     */
    ArrayList<OrderUser> orders;
    Context context;

    public OrderAdapter(ArrayList<OrderUser> orders, Context context) {
        this.context = context;
        this.orders= orders;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The third argument false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.raw_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.type.setText(orders.get(i).getType());
        myViewHolder.score.setText(orders.get(i).getPoint());
        // The mobile number goes into the view named name.
        myViewHolder.name.setText(orders.get(i).getMobile());

    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw on the first layout.
        return orders.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,type,score;
        public MyViewHolder(View itemView) {
            super(itemView);
            type=(TextView) itemView.findViewById(R.id.type);
            name=(TextView) itemView.findViewById(R.id.name);
            score=(TextView)itemView.findViewById(R.id.score);
        }
    }

}
