package app.alnenia.com.alnenia.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.alnenia.com.alnenia.ActivityAddNewContact;
import app.alnenia.com.alnenia.Custom.CustomAlertAsk;
import app.alnenia.com.alnenia.Models.Contacts;
import app.alnenia.com.alnenia.R;

import java.util.List;

/**
 * Binds Contacts records to row_layout_contacts rows with a call button for everyone and edit and
 * delete buttons for admins. The caller's list is held, not copied.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private List<Contacts> values;

    public List<Contacts> getValues()
    {
        return values;
    }

    /**
     * position must lie in 0..size, and the notify must follow the insert.
     */
    public void add(int position, Contacts ob) {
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
        public TextView tx_number,tx_name;
        public Button but_delete,row_contact_call,but_edit;
        public ViewHolder(View v) {
            super(v);
            tx_number=v.findViewById(R.id.row_contact_number1);
            tx_name=v.findViewById(R.id.row_contact_name);
            but_delete=v.findViewById(R.id.row_contact_delete);
            row_contact_call=v.findViewById(R.id.row_contact_call);
            but_edit=v.findViewById(R.id.row_contact_edit);
        }


    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ContactAdapter(List<Contacts> myDataset) {
        values = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_contacts, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tx_name.setText(values.get(position).getName());
        holder.tx_number.setText(values.get(position).getNumber());
        SharedPreferences sharedPref =holder.but_delete.getContext().getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        String  logined_as = sharedPref.getString("usertype", "");
        // Visibility is set on every bind because holders are reused. A missing "usertype" reads
        // as "" and hides both buttons.
        holder.but_delete.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );
        holder.but_edit.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );


        holder.but_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=holder.but_delete.getContext();
                String message="Do you want to delete  <b>"+values.get(holder.getAdapterPosition()).getName()+"</b>";
                Intent i = new Intent(context, CustomAlertAsk.class);
                i.putExtra("message", message);
                // Request code 100 returns the confirmation to the hosting activity with the
                // contact id.
                i.putExtra("id",values.get(holder.getAdapterPosition()).getId());
                ((AppCompatActivity)context).startActivityForResult(i, 100);



            }
        });
        holder.row_contact_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, so it needs
                // CALL_PHONE.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // Any view in the row yields the same context. The casts below assume it is an
                // AppCompatActivity.
                Context context=holder.but_delete.getContext();
                callIntent.setData(Uri.parse("tel:"+values.get(holder.getAdapterPosition()).getNumber()));

                // From Android 6.0 (M) on, CALL_PHONE is granted at run time. Below that, the
                // install-time grant is enough.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.CALL_PHONE);

                    // When the permission is not yet granted, only the request (code 1) is made
                    // and no call is placed. The user has to tap again after granting.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((AppCompatActivity)context,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
                    } else {
                        context.startActivity(callIntent);
                    }
                } else {
                    context.startActivity(callIntent);
                }
            }
        });
        holder.but_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context=holder.but_edit.getContext();
                Intent i = new Intent(context, ActivityAddNewContact.class);
                // The Contacts object is sent whole as "data", as a Serializable.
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
