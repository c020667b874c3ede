/*
 * Screen that adds or edits a bus timing under the "bustime" node. The time field opens a 12-hour
 * picker that writes a readable time into the field and a sortable number into the hidden
 * timestampdata field. Save validates, then writes a Bus under either a new push key or the edited
 * id. From onStart to onStop, a listener on "destination", ordered by name, rebuilds the
 * destination spinner and then calls populateEditMode. When the intent carries a Bus as "data",
 * that method fills the fields and sets idd. The spinner must be built before edit data can select
 * its destination.
 */
package app.alnenia.com.alnenia;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.alnenia.com.alnenia.Models.Bus;
import app.alnenia.com.alnenia.Models.Destination;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class ActivityAddbustime extends AppCompatActivity {
    Spinner destination;
    EditText name,time,timestampdata;
    Button save;
    DatabaseReference bustimeref,rootref;
    ArrayAdapter destination_adapter;
    TextView label;
    /**
     * Empty in add mode. populateEditMode sets it to the edited bus's key, and it is cleared after
     * each save.
     */
    String idd="";
    /** The destination query and its listener, attached while the screen is started. */
    Query destinationquery;
    ValueEventListener destinationlistener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbustime);
        populateviews();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty string is the first problem found, shown in a toast; validateViews
                // runs a second time to get it.
                if(!validateViews().equals("")){
                    Toast.makeText(getApplicationContext(),validateViews(), Toast.LENGTH_LONG).show();
                }else {
                    String id;
                    if(idd.equals("")) {
                         id = bustimeref.getRef().push().getKey();
                    }else {
                        id=idd;
                    }
                    // The hidden field's trimmed text is parsed to an int, e.g. "1430" becomes
                    // 1430. Hour times 100 plus minute keeps 24-hour order when compared as
                    // numbers, so 905 comes before 1430.
                    Bus bus=new Bus(id,name.getText().toString(),time.getText().toString(),destination.getSelectedItem().toString(),Integer.parseInt(timestampdata.getText().toString().trim()));
                    bustimeref.child(id).setValue(bus);
                    Toast.makeText(getApplicationContext(),"Succes", Toast.LENGTH_LONG).show();
                    // timestampdata is not cleared, so it keeps the last picked value. The next
                    // save adds a new bus, even after an edit.
                    idd="";
                    destination.setSelection(0);
                    name.setText("");
                    time.setText("");
                }
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute, not at the time already in the
                // field.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // The last constructor argument, false, opens the picker in 12-hour mode.
                mTimePicker = new TimePickerDialog(ActivityAddbustime.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour digits followed by the minute padded to two digits, e.g. 14:30 gives
                        // "1430" and 9:05 gives "905".
                        String timestamp=String.valueOf(selectedHour)+String.format("%02d",selectedMinute);
                        timestampdata.setText(timestamp);
                        String am_pm;
                        // Converts to 12-hour form. Hour 12 stays 12 with PM, hours 13 to 23 drop
                        // 12 and get PM, and hours under 12 keep their value with AM. So 00:15
                        // shows as "0:15 AM" and 13:05 as "1:05 PM".
                        if(selectedHour>=12){
                            if(selectedHour>12){
                                selectedHour=selectedHour-12;
                            }
                            am_pm="PM";
                        }else {
                            am_pm="AM";
                        }

                        time.setText(selectedHour + ":" + String.format("%02d",selectedMinute)+" "+am_pm);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


    }

    private String validateViews() {
        String error="";
        if(name.getText().toString().equals("")){
            error="Enter Bus name";
        }else if(time.getText().toString().equals("")){
            error="Select Time";
        }
        else if(destination.getSelectedItem().toString().equals("--Select Destination--")){
            error="Select route";
        }
        return error;
    }

    private void populateviews() {
        name=findViewById(R.id.add_bus_name);
        time=findViewById(R.id.add_bus_time);
        timestampdata=findViewById(R.id.hidden_timestamp);
        save=findViewById(R.id.add_bus_submit);
        destination=findViewById(R.id.spinner_destination);
        // rootref is used only for the destination query; bus records are written through
        // bustimeref.
        rootref= FirebaseDatabase.getInstance().getReference();
        bustimeref= FirebaseDatabase.getInstance().getReference("bustime");
        label=findViewById(R.id.lbladd);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // orderByChild("name") delivers the children in name order, so the spinner lists
        // destinations that way after the placeholder.
        Query query=rootref.child("destination").orderByChild("name");
        // The listener stays attached until onStop, so the spinner is rebuilt on every change
        // under "destination".
        destinationquery=query;
        destinationlistener=query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<String> sp_value_array = new ArrayList<>();
                LinkedHashMap<String, String> sortedhashmap = new LinkedHashMap<>();
                sortedhashmap.put("", "--Select Destination--");
                sp_value_array.add("--Select Destination--");
                // Counting starts at 1 because the placeholder already holds the "" key.
                int i=1;
                for(DataSnapshot snapshot:dataSnapshot.getChildren()) {
                    // Each child is read as a Destination and only its name is used.
                    Destination destination = snapshot.getValue(Destination.class);
                    sortedhashmap.put(String.valueOf(i), destination.getName());
                    sp_value_array.add(destination.getName());
                    i++;
                }
                destination_adapter = new ArrayAdapter(ActivityAddbustime.this, android.R.layout.simple_spinner_dropdown_item, sp_value_array);
                destination_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                destination.setAdapter(destination_adapter);

                // Edit mode.
                destination.setSelection(0);
                // Must run after setAdapter, since it looks up the saved destination in
                // destination_adapter. It reruns on every data change and refills the fields from
                // the intent.
                populateEditMode();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the addValueEventListener in onStart. No rebuild runs while the screen is
        // stopped, and each start attaches one fresh listener.
        destinationquery.removeEventListener(destinationlistener);
    }

    private void populateEditMode() {
        Intent intent = getIntent();
        if(intent.getSerializableExtra("data")!=null){
            Bus modify_data;
            modify_data = (Bus) intent.getSerializableExtra("data");
            Log.i("dfd",modify_data.getId());
            name.setText(modify_data.getName());
            time.setText(modify_data.getTime());
            // Finds the saved destination name in the adapter that onStart just built and selects
            // that position.
            destination.setSelection(destination_adapter.getPosition(modify_data.getTowards()));
            // Restores the numeric timestamp as text, so saving without reopening the picker
            // writes the same value back.
            timestampdata.setText(String.valueOf(modify_data.getTimestamp()));
            idd=modify_data.getId();
            label.setText("Edit Bustime");
        }
    }
}
