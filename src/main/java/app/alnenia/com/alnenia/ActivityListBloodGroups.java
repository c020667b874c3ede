/*
 * Reads the "usertype" preference to show the add-donor button only to admins, and keeps one live
 * query on "blooddata" filtered by "group_name". onCreate registers the radio listener before
 * scanning the radio buttons for the passed label, so a match triggers showResult at once.
 * showResult swaps the earlier listener for a new one and rebuilds the adapter on each callback,
 * and onDestroy detaches the last one. A result for request 100 deletes a donor node by its "id"
 * extra.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.alnenia.com.alnenia.Adapters.BloodGroupAdapter;
import app.alnenia.com.alnenia.Models.BloodGroups;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists donors from "blooddata" for the group chosen in the radio group. Nothing loads until a
 * radio button is checked, either by a tap or from the "group_name" extra.
 */
public class ActivityListBloodGroups extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    RadioGroup radioGroup;
    /**
     * group_name comes from the intent and is null when the screen opens without the extra.
     */
    String group_id,group_name;
    TextView descempty;
    ProgressBar pb;
    DatabaseReference bloodref;
    /** The list's query and its listener, replaced on each pick. */
    Query resultquery;
    ValueEventListener resultlistener;
    Button back;
    FloatingActionButton add_new_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_blood_groups);
        recyclerView=findViewById(R.id.bloodgroups_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        radioGroup=findViewById(R.id.list_grp_radio);
        descempty=findViewById(R.id.desctext);
        pb=findViewById(R.id.progress_blood);
        // Every query and deletion in this screen runs against this node.
        bloodref= FirebaseDatabase.getInstance().getReference("blooddata");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#E4131B"));
        }
        back=findViewById(R.id.listgrp_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_new_group=findViewById(R.id.add_new_group);
        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        String usertype= prefs.getString("usertype", "");
        // An absent "usertype" reads as the empty string and hides the button.
        add_new_group.setVisibility(usertype.equals("admin") ? View.VISIBLE : View.GONE);
        add_new_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addform = new Intent(ActivityListBloodGroups.this, ActivityAddDonor.class);
                startActivity(addform);
                // finish closes this list, so the add-donor form does not return here on back.
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio button's label becomes the query value, so labels must equal the
                // stored "group_name" values.
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioButton = findViewById(selectedId);
                String search=radioButton.getText().toString();
                showResult(search);
            }
        });
        // The blood bank search sends its spinner label; checking that group's radio button loads
        // its donors as a tap would. Without the extra, nothing is checked.
        group_name=getIntent().getStringExtra("group_name");
        // Example: with group_name "B+", only the button labeled "B+" is checked and its donors
        // load. A null extra equals no label, so no button is checked and the list stays empty.
        for(int i=0;i<radioGroup.getChildCount();i++){
            RadioButton radioButton=(RadioButton)radioGroup.getChildAt(i);
            if(radioButton.getText().toString().equals(group_name)){
                // check fires onCheckedChanged, which is why the listener is registered above,
                // before this loop.
                radioGroup.check(radioButton.getId());
            }
        }
    }
    /**
     * Loads donors whose "group_name" equals data.
     */
    private void showResult(final String data){
        pb.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // The listener stays attached and refills the list on each change. Switching groups
        // replaces the earlier group's listener.
        if(resultlistener!=null){
            resultquery.removeEventListener(resultlistener);
        }
        // Only exact, case-sensitive matches are returned. An absent group yields an empty
        // snapshot and an empty list.
        resultquery=bloodref.orderByChild("group_name").equalTo(data);
        resultlistener=resultquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list per callback keeps each refill independent of the last.
                List<BloodGroups> alldata = new ArrayList<>();
                for(DataSnapshot getdata: dataSnapshot.getChildren()){
                    BloodGroups b=getdata.getValue(BloodGroups.class);
                    alldata.add(b);
                }
                mAdapter=new BloodGroupAdapter(alldata);
                recyclerView.setAdapter(mAdapter);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Reached when the read is refused or fails; an empty match still arrives through
                // onDataChange.
                Toast.makeText(getApplicationContext(),"No data found", Toast.LENGTH_LONG).show();
                pb.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when no group was ever checked, for instance when the extra matched no
        // button.
        if(resultlistener!=null){
            resultquery.removeEventListener(resultlistener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int response, Intent data) {
        if(requestCode==100 && response==RESULT_OK) {
            String id = data.getStringExtra("id");
            // The "id" extra names the donor's child key. Deleting it fires the live query, if
            // attached, and the list redraws without that donor.
            bloodref.child(id).removeValue();
        }
    }

}
