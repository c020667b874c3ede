package app.alnenia.com.alnenia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alnenia.com.alnenia.Custom.CustomAlertAsk;
import app.alnenia.com.alnenia.Models.BloodGroups;
import app.alnenia.com.alnenia.R;

import java.util.List;

/**
 * Binds BloodGroups records to row_layout_blood rows, each with a collapsible detail section and
 * an admin-only delete button. The caller's list is held, not copied, so edits to it need a
 * matching notify call.
 */
public class BloodGroupAdapter extends RecyclerView.Adapter<BloodGroupAdapter.ViewHolder> {
    private List<BloodGroups> values;

    public List<BloodGroups> getValues()
    {
        return values;
    }

    /**
     * position must lie in 0..size, and the notify must come after the insert so the new row lands
     * in the right slot.
     */
    public void add(int position, BloodGroups ob) {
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
        public View layout;
        public TextView tx_group_name,tx_name,tx_gender,tx_place,tx_phone,house_name;
        public RelativeLayout expand_content,expandview;
        public ImageButton expander,bl_delete;


        public ViewHolder(View v) {
            super(v);
            layout = v;
            expander = v.findViewById(R.id.row_layout_expand);
            bl_delete = v.findViewById(R.id.bl_delete);
            expand_content = v.findViewById(R.id.row_layout_expand_content);
            expandview = v.findViewById(R.id.expandview);
            tx_name=v.findViewById(R.id.bl_full_name);
            tx_place=v.findViewById(R.id.bl_place);
            house_name=v.findViewById(R.id.x124);
            tx_gender=v.findViewById(R.id.bl_gender);
            tx_phone=v.findViewById(R.id.bl_phone);
            tx_group_name=v.findViewById(R.id.bg_groupname);


        }


    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public BloodGroupAdapter(List<BloodGroups> myDataset) {
        values = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BloodGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_blood, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tx_group_name.setText(values.get(position).getGroup_name());
        holder.tx_name.setText(values.get(position).getName());
        holder.tx_place.setText(values.get(position).getPlace());
        holder.house_name.setText(values.get(position).getHousename());
        holder.tx_gender.setText(values.get(position).getGender());
        holder.tx_phone.setText(values.get(position).getPhone());
        // This runs after setText because Linkify scans the text already in the view. Setting the
        // text afterwards would drop the links.
        Linkify.addLinks(holder.tx_phone, Linkify.PHONE_NUMBERS);
        // A reused row may still be expanded for its previous record, so each bind starts collapsed.
        holder.expandview.setVisibility(View.GONE);
        holder.expand_content.setBackgroundResource(0);
        holder.expander.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);


        holder.expander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded state lives only in the view, where GONE means collapsed. Expanding
                // adds the rounded background and an up arrow. Collapsing clears the background
                // with resource 0 and restores the down arrow.
                if(holder.expandview.getVisibility()==View.GONE)
                {
                    holder.expandview.setVisibility(View.VISIBLE);
                    holder.expand_content.setBackgroundResource(R.drawable.layout_round_corner);
                    holder.expander.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }else
                {
                    holder.expandview.setVisibility(View.GONE);
                    holder.expand_content.setBackgroundResource(0);
                    holder.expander.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

                }

            }
        });



        // The preference is read on every bind. A missing "usertype" defaults to "", so the delete
        // button stays hidden for anyone not stored as "admin".
        SharedPreferences sharedPref =holder.bl_delete.getContext().getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        String  logined_as = sharedPref.getString("usertype", "");

        holder.bl_delete.setVisibility( (logined_as.equals("admin")) ? View.VISIBLE : View.GONE  );

holder.bl_delete.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Context context=holder.bl_delete.getContext();
        String message="Do you want to delete  <b>"+values.get(holder.getAdapterPosition()).getName()+"</b>";
        // Request code 100 sends the answer to the hosting activity's result callback. The id
        // extra identifies the record, and the cast needs an AppCompatActivity context.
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
