package app.alnenia.com.alnenia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.alnenia.com.alnenia.ActivityAddbustime;
import app.alnenia.com.alnenia.Custom.CustomAlertAsk;
import app.alnenia.com.alnenia.Models.Bus;
import app.alnenia.com.alnenia.R;

import java.util.List;

/**
 * Binds Bus records to row_layout_bus rows. Admins also get edit and delete buttons. The caller's
 * list is held by reference.
 */
public class BusAdapter extends RecyclerView.Adapter<BusAdapter.ViewHolder> {
    private List<Bus> values;

    public List<Bus> getValues()
    {
        return values;
    }

    /**
     * position must lie in 0..size. Notify after the insert so the RecyclerView shows the new row.
     */
    public void add(int position, Bus o) {
        values.add(position, o);
        notifyItemInserted(position);
    }

    /**
     * position must lie in 0..size-1. Notify after removal so the row disappears from the screen.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_time,tx_name,tx_towards;
        public Button but_delete,but_edit;
        public ViewHolder(View v) {
            super(v);
            tx_time=v.findViewById(R.id.bus_time);
            tx_name=v.findViewById(R.id.bus_name);
            tx_towards=v.findViewById(R.id.bl_place);
            but_delete=v.findViewById(R.id.bus_delete);
            but_edit=v.findViewById(R.id.bus_edit);
        }


    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public BusAdapter(List<Bus> myDataset) {
        values = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_bus, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tx_name.setText(values.get(position).getName());
        holder.tx_time.setText(values.get(position).getTime());
        holder.tx_towards.setText(values.get(position).getTowards());

        //check access
        SharedPreferences sharedPref =holder.but_delete.getContext().getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        String  logined_as = sharedPref.getString("usertype", "");

        // Edit and delete are shown together, for admins only. Both are set on every bind because
        // a reused holder keeps its old visibility.
        holder.but_delete.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );
        holder.but_edit.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );

        holder.but_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=holder.but_delete.getContext();
                String message="Do you want to delete  <b>"+values.get(holder.getAdapterPosition()).getName()+"</b>";
                // The confirmation returns under request code 100 with the bus id. The row's
                // context must be an AppCompatActivity for the cast.
                Intent i = new Intent(context, CustomAlertAsk.class);
                i.putExtra("message", message);
                i.putExtra("id",values.get(holder.getAdapterPosition()).getId());
                ((AppCompatActivity)context).startActivityForResult(i, 100);

            }
        });
        holder.but_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=holder.but_edit.getContext();
                Intent i = new Intent(context, ActivityAddbustime.class);
                // The whole Bus goes across as the "data" extra, as a Serializable. No result is
                // awaited.
                i.putExtra("data", values.get(holder.getAdapterPosition()));
                context.startActivity(i);

            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return values.size();
    }
}
