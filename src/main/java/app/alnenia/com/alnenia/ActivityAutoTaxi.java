/*
 * List screen for auto/taxi entries stored under "autotaxi". Nothing loads until a radio button is
 * checked. showResult then swaps any earlier listener for one on entries whose "type" equals that
 * button's label, and each data change rebuilds the RecyclerView with a new AutotaxiAdapter. The
 * add button is shown only when the "userinfo" preferences hold usertype "admin"; it opens
 * ActivityAddAuto and finishes this screen. onActivityResult deletes the entry whose id comes back
 * with request code 100 and RESULT_OK.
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
import android.widget.Toast;

import app.alnenia.com.alnenia.Adapters.AutotaxiAdapter;
import app.alnenia.com.alnenia.Models.AutoTaxi;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityAutoTaxi extends AppCompatActivity {
    private RecyclerView recyclerView;
    RadioGroup radioGroup;
    /**
     * Replaced by a new adapter on every data change rather than updated in place.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    FloatingActionButton add_button;
    DatabaseReference autotaxiref;
    /** The list's query and its listener, replaced on each pick. */
    Query resultquery;
    ValueEventListener resultlistener;
    ProgressBar pb;
    Button back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_taxi);
        // Below 3 lines of code is change the status bar color dynamically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFD1A503"));
        }
        initialiseViews();
        // A missing preference falls back to "", which hides the add button like any other
        // non-admin type.
        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        String usertype=prefs.getString("usertype", "");
        if(usertype.equals("admin")){
            add_button.setVisibility(View.VISIBLE);
        }else {
            add_button.setVisibility(View.GONE);
        }
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ActivityAutoTaxi.this,ActivityAddAuto.class);
                startActivity(i);
                // This screen is finished, so leaving the add screen does not return to this list.
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's label becomes the type filter, matching how ActivityAddAuto
                // stores the type from its own radio labels.
                int id = group.getCheckedRadioButtonId();
                RadioButton radio_ele=findViewById(id);
                showResult(radio_ele.getText().toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAutoTaxi.this.finish();
            }
        });

    }

    private void initialiseViews() {
        add_button=findViewById(R.id.add_new_taxi);
        recyclerView=findViewById(R.id.list_taxi);
        radioGroup=findViewById(R.id.list_grp_radio);
        pb=findViewById(R.id.progress_bustime);
        back=findViewById(R.id.listgrp_back);
        // Tells the RecyclerView its own size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        autotaxiref=FirebaseDatabase.getInstance().getReference("autotaxi");
    }
    private void showResult(String type) {
        pb.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // Removing the old listener first stops results for the previous type from replacing the
        // list after a new pick.
        if(resultlistener!=null){
            resultquery.removeEventListener(resultlistener);
        }
        // equalTo on the ordered child matches only entries whose type is exactly this string,
        // case included.
        resultquery=autotaxiref.orderByChild("type").equalTo(type);
        resultlistener=resultquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<AutoTaxi> autotaxis=new ArrayList<>();
                // No matching entries gives an empty list and an empty RecyclerView. The "No data
                // found" toast appears only when the query is cancelled.
                for(DataSnapshot data:dataSnapshot.getChildren()){
                    AutoTaxi autotaxi=data.getValue(AutoTaxi.class);
                    autotaxis.add(autotaxi);
                }
                mAdapter = new AutotaxiAdapter(autotaxis);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultlistener is still null if no button was ever checked, so there is nothing to
        // remove.
        if(resultlistener!=null){
            resultquery.removeEventListener(resultlistener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK leads to a delete. The returned intent's "id" extra
        // names the child under "autotaxi" to remove.
        if (requestCode == 100) {
            if(resultCode == RESULT_OK){
                String id=data.getStringExtra("id");
                // If the removed entry has the type being shown, the active listener fires again
                // and redraws the list without it.
                autotaxiref.child(id).removeValue();
            }
        }
    }
}
