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
import android.widget.ImageView;
import android.widget.TextView;

import app.alnenia.com.alnenia.Custom.CustomAlertAsk;
import app.alnenia.com.alnenia.Models.AutoTaxi;
import app.alnenia.com.alnenia.R;

import java.util.List;

/**
 * Binds AutoTaxi records to row_layout_auto_taxi rows. The list passed in is kept by reference,
 * not copied, so changes made through getValues() reach the screen only after a matching notify
 * call.
 */
public class AutotaxiAdapter extends RecyclerView.Adapter<AutotaxiAdapter.ViewHolder> {
    private List<AutoTaxi> values;

    public List<AutoTaxi> getValues()
    {
        return values;
    }

    /**
     * position must lie in 0..size. The notify call must follow the list change so the
     * RecyclerView animates the right slot.
     */
    public void add(int position, AutoTaxi ob) {
        values.add(position, ob);
        notifyItemInserted(position);
    }

    /**
     * position must lie in 0..size-1, or the list throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_contactperson,tx_name,tx_type,button_call;
        public ImageView autotaxi_icon_logo;
        public Button but_delete;
        public ViewHolder(View v) {
            super(v);
            tx_contactperson=v.findViewById(R.id.contact_person);
            tx_name=v.findViewById(R.id.auto_name);
            tx_type=v.findViewById(R.id.auto_taxi_type);
            but_delete=v.findViewById(R.id.txi_delete);
            button_call=v.findViewById(R.id.auto_call);
            autotaxi_icon_logo=v.findViewById(R.id.autotaxi_icon_logo);
        }


    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AutotaxiAdapter(List<AutoTaxi> myDataset) {
        values = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AutotaxiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_auto_taxi, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tx_contactperson.setText(values.get(position).getContact_person());
        holder.tx_name.setText(values.get(position).getName());
        holder.tx_type.setText(values.get(position).getType());
        holder.button_call.setText(values.get(position).getContact_number());





         // getType() must not be null here. Both branches set both views because holders are
         // reused, and a row once shown as OTHER would otherwise keep the logo.
         boolean ifother=values.get(position).getType().equals("OTHER");
        if(ifother)
        {
            holder.autotaxi_icon_logo.setVisibility(View.VISIBLE);
            holder.tx_type.setVisibility(View.GONE);
        }else
        {
            holder.autotaxi_icon_logo.setVisibility(View.GONE);
            holder.tx_type.setVisibility(View.VISIBLE);
        }







        // The preference is read on every bind. A missing "usertype" gives "", which hides the
        // delete button.
        SharedPreferences sharedPref =holder.but_delete.getContext().getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        String  logined_as = sharedPref.getString("usertype", "");

        holder.but_delete.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );
        holder.but_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=holder.but_delete.getContext();
                String message="Do you want to delete  <b>"+values.get(holder.getAdapterPosition()).getName()+"</b>";
                // Request code 100 returns the confirmation result to the hosting activity, with
                // the record id attached. The cast below needs the row's context to be an
                // AppCompatActivity.
                Intent i = new Intent(context, CustomAlertAsk.class);
                i.putExtra("message", message);
                i.putExtra("id",values.get(holder.getAdapterPosition()).getId());
                ((AppCompatActivity)context).startActivityForResult(i, 100);

            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return values.size();
    }
}
