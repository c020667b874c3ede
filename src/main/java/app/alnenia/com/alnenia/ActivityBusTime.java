/*
 * Lists bus times from the "bustime" node for a destination chosen either by a radio button or by
 * a spinner filled from the "destination" node. onStart runs setRoutes, which keeps a listener on
 * destinations ordered by "id" and rebuilds the spinner with a header at index 0; onStop removes
 * that listener. Both pickers feed showResult, which keeps a single live query on "towards" equal
 * to the picked text, sorts the buses and swaps in a new BusAdapter. The isloading flag stops
 * spinner selections from querying until the first destination load finishes.
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import app.alnenia.com.alnenia.Adapters.BusAdapter;
import app.alnenia.com.alnenia.Models.Bus;
import app.alnenia.com.alnenia.Models.Destination;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityBusTime extends AppCompatActivity {
    FloatingActionButton add_button;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    RadioGroup radioGroup;
    DatabaseReference bustimeref;
    ProgressBar pb;
    Button back;
    DatabaseReference destinationref;
    Spinner busroute;
    ArrayAdapter routeadapter;
    /** The list's query and its listener, replaced on each pick. */
    Query resultquery;
    ValueEventListener resultlistener;
    /** The destination query and its listener, attached while the screen is started. */
    Query routesquery;
    ValueEventListener routeslistener;
    /**
     * Starts true so that selection events before the first setRoutes callback are ignored. It is
     * never set back to true.
     */
    boolean isloading =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_time);
        add_button=findViewById(R.id.add_new_bus);
        recyclerView=findViewById(R.id.list_bus);
        radioGroup=findViewById(R.id.list_grp_radio);
        pb=findViewById(R.id.progress_bustime);
        back=findViewById(R.id.listgrp_back);
        busroute=findViewById(R.id.spinner_destination);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bustimeref= FirebaseDatabase.getInstance().getReference("bustime");
        destinationref=FirebaseDatabase.getInstance().getReference("destination");
        // setStatusBarColor exists only from Lollipop on, so older versions keep the theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#D10C3A"));
        }
        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        String usertype= prefs.getString("usertype", "");
        add_button.setVisibility(usertype.equals("admin") ? View.VISIBLE : View.GONE);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this list from the back stack, so the form does not return to it
                // on back.
                Intent addform=new Intent(ActivityBusTime.this,ActivityAddbustime.class);
                startActivity(addform);
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's own label is the search value, so radio texts must equal
                // stored "towards" values to find anything.
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioButton = findViewById(selectedId);
                String search=radioButton.getText().toString();
                showResult(search);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        busroute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setAdapter in setRoutes resets the selection to index 0, which is skipped here.
                // A reload of destinations therefore does not run a query by itself.
                if(!isloading){
                    // Index 0 is the header entry added in setRoutes and never a destination.
                    if (busroute.getSelectedItemPosition() != 0) {
                        showResult(busroute.getSelectedItem().toString());
                    }



                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        setRoutes();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // routesquery is set by setRoutes in onStart, which the lifecycle runs before onStop, so
        // it is not null here.
        routesquery.removeEventListener(routeslistener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultlistener stays null until a destination has been picked, and this guard covers a
        // screen closed without a search. Otherwise the listener survives onStop until this point.
        if(resultlistener!=null){
            resultquery.removeEventListener(resultlistener);
        }
    }
    private void showResult(final String data){
        pb.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // addValueEventListener stays attached, so this callback reruns with the full matching set
        // whenever those nodes change. Each call to showResult replaces the previous listener.
        if(resultlistener!=null){
            resultquery.removeEventListener(resultlistener);
        }
        // Example: picking a spinner entry named X queries children whose "towards" equals X
        // exactly. A snapshot with no match yields an empty list and an empty adapter.
        resultquery=bustimeref.orderByChild("towards").equalTo(data);
        resultlistener=resultquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Bus> bustime = new ArrayList<>();
                for(DataSnapshot getdata: dataSnapshot.getChildren()){
                    Bus b=getdata.getValue(Bus.class);
                    bustime.add(b);
                }
                // All matched children share one "towards" value, so the displayed order comes
                // from the Sortbyroll comparator alone.
                Collections.sort(bustime, new Sortbyroll());
                mAdapter=new BusAdapter(bustime);

                recyclerView.setAdapter(mAdapter);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(),"No data found", Toast.LENGTH_LONG).show();
                pb.setVisibility(View.GONE);
            }
        });

    }
    private void setRoutes(){
        pb.setVisibility(View.VISIBLE);
        // Each start adds a fresh listener and onStop removes it, so at most one is attached at a
        // time.
        routesquery=destinationref.orderByChild("id");
        routeslistener=routesquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<String> main_dest = new ArrayList<String>();
                // The header is HTML; fromHtml(...).toString() keeps its text and drops the bold
                // tags, since the spinner shows plain strings.
                String title="<b>--പോകേണ്ട സ്ഥലം--</b>";
                main_dest.add(Html.fromHtml(title).toString());
                for(DataSnapshot getdata: dataSnapshot.getChildren()){
                    Destination d =getdata.getValue(Destination.class);
                    // Each destination contributes its getName text, which showResult later
                    // matches against "towards".
                    main_dest.add(d.getName());
                }
                routeadapter=new ArrayAdapter(ActivityBusTime.this,android.R.layout.simple_spinner_dropdown_item,main_dest);
                routeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                busroute.setAdapter(routeadapter);
                busroute.setSelection(0);
                pb.setVisibility(View.GONE);
                // This is cleared only after the spinner holds real entries. From then on, picking
                // index 1 or above runs a query.
                isloading=false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(),"No data found", Toast.LENGTH_LONG).show();
                pb.setVisibility(View.GONE);
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // check if the request code is same as what is passed  here it is 100
        if(requestCode==100 && resultCode==RESULT_OK)
        {
            // On a result for request 100 with RESULT_OK, the "id" extra names the child of
            // "bustime" to delete. An attached result listener then receives the change and
            // redraws the list.
            String id=data.getStringExtra("id");
            bustimeref.child(id).removeValue();
        }
    }
}
