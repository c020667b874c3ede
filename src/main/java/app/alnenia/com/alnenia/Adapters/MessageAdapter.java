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

import app.alnenia.com.alnenia.Custom.CustomAlertAsk;
import app.alnenia.com.alnenia.Models.Messages;
import app.alnenia.com.alnenia.R;

import java.util.List;

/**
 * Binds Messages records to row_layout_notification rows with an admin-only delete button. The
 * caller's list is held by reference.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Messages> values;

    public List<Messages> getValues() {
        return values;
    }

    /**
     * position must lie in 0..size. Notify after the insert so the new row appears.
     */
    public void add(int position, Messages ob) {
        values.add(position, ob);
        notifyItemInserted(position);
    }

    /**
     * position must lie in 0..size-1. Notify after removal so the row is dropped from the screen.
     */
    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_title, tx_message, tx_date;
        public Button but_delete;

        public ViewHolder(View v) {
            super(v);
            tx_title = v.findViewById(R.id.row_message_title);
            tx_message = v.findViewById(R.id.row_message_message);
            tx_date = v.findViewById(R.id.row_message_date);
            but_delete = v.findViewById(R.id.row_notify_delete);
        }


    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public MessageAdapter(List<Messages> myDataset) {
        values = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_notification, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tx_title.setText(values.get(position).getTitle());
        holder.tx_message.setText(values.get(position).getMessage());
        // The date string is shown exactly as stored, with no formatting here.
        holder.tx_date.setText(values.get(position).getDatetime());





        //visibilte of button
        SharedPreferences sharedPref =holder.but_delete.getContext().getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        String  logined_as = sharedPref.getString("usertype", "");

        // Visibility is set on every bind because holders are reused. A missing "usertype" gives
        // "" and hides the button.
        holder.but_delete.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );

        holder.but_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=holder.but_delete.getContext();
                // The prompt names the message by its title, wrapped in <b> markup.
                String message="Do you want to delete  <b>"+values.get(holder.getAdapterPosition()).getTitle()+"</b>";
                Intent i = new Intent(context, CustomAlertAsk.class);
                i.putExtra("message", message);
                // Request code 100 returns the answer to the hosting activity with the message id.
                // The context must be an AppCompatActivity.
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
