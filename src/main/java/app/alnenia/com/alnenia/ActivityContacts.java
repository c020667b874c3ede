/*
 * Shows the "contacts" node ordered by "name" in a list that a search box filters by name.
 * showResult runs on every onStart and attaches a value listener that refills the shared input
 * list and shows all of it; onStop detaches that listener. The text watcher filters input in
 * memory and does not query again. The add button shows only for the "admin" user type, and a
 * result for request 100 deletes a contact by id.
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.alnenia.com.alnenia.Adapters.ContactAdapter;
import app.alnenia.com.alnenia.Models.Contacts;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityContacts extends AppCompatActivity {
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    EditText search;
    DatabaseReference contactref;
    ProgressBar pb;
    /**
     * Holds the latest full snapshot. onDataChange refills it in place and the search filter reads
     * it, so both must use this same list.
     */
    List<Contacts> input = new ArrayList<>();
    FloatingActionButton add_new;
    /** The list's query and its listener, attached while the screen is started. */
    Query contactquery;
    ValueEventListener contactlistener;
    Button back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#196300"));
        }
        recyclerView=findViewById(R.id.list_contacts);
        search=findViewById(R.id.contact_search);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        pb=findViewById(R.id.progress_contacts);
        contactref= FirebaseDatabase.getInstance().getReference("contacts");
        add_new=findViewById(R.id.add_new_contact);
        back=findViewById(R.id.listgrp_back);
        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        String usertype= prefs.getString("usertype", "");
        add_new.setVisibility(usertype.equals("admin") ? View.VISIBLE : View.GONE);
        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contact=new Intent(ActivityContacts.this,ActivityAddNewContact.class);
                // finish drops this list from the back stack; the onStop that follows removes the
                // listener.
                startActivity(contact);
                finish();
            }
        });
        // Filtering works on the in-memory input list only, so results reflect the last snapshot
        // received.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the text " STAT " trims and lowercases to "stat", which keeps a contact
                // named "Police Station".
                List<Contacts> s_input = new ArrayList<>();
                for(Contacts c:input){
                    if( c.getName().toLowerCase().contains(s.toString().trim().toLowerCase())){
                        s_input.add(c);
                    }
                    mAdapter=new ContactAdapter(s_input);
                    recyclerView.setAdapter(mAdapter);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart attaches a new listener and reloads the list; onStop removes it.
        showResult();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // contactquery is assigned in onStart, which runs before this. Removing the listener stops
        // updates while the screen is hidden.
        contactquery.removeEventListener(contactlistener);
    }
    private void showResult(){
        pb.setVisibility(View.VISIBLE);

        // Children come back ordered by their name field, and filtering keeps input order, so
        // filtered lists stay in name order.
        contactquery=contactref.orderByChild("name");
        contactlistener=contactquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing before the loop makes each callback show the current snapshot rather
                // than an accumulation. A data change shows all contacts again even if the search
                // box holds text; the filter applies again at the next edit.
                input.clear();
                for(DataSnapshot getdata: dataSnapshot.getChildren()){
                    Contacts c=getdata.getValue(Contacts.class);
                    input.add(c);
                }
                mAdapter = new ContactAdapter(input);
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Only request code 1 is handled; other codes return without a message.
            case 1:
                // A cancelled request delivers an empty grantResults, which lands in the denied
                // branch.
                if (grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(this, "Permission granted",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // check if the request code is same as what is passed  here it is 100
        if(requestCode==100 && resultCode==RESULT_OK)
        {
            // The "id" extra names the child of "contacts" to remove. While the listener is
            // attached, the list refreshes without it.
            String id=data.getStringExtra("id");
            contactref.child(id).removeValue();
        }
    }
}
