/*
 * Shows a blood group picker and opens the donor list for the chosen group. onCreate sets a custom
 * action bar title, fills the spinner through populateSpinner, and wires the search button. That
 * button passes the selected label to ActivityListBloodGroups, which checks the radio button whose
 * text equals the label. The add-donor button appears only when the stored "usertype" preference
 * is "admin".
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityBloodBank extends AppCompatActivity {
    Spinner bloodGroup;
    Button search;
    FloatingActionButton fab;
    ArrayAdapter group_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_bank);
        // Only the custom view is shown, so the title text comes from tvTitle inside
        // actionbar_layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        TextView tv = findViewById(R.id.tvTitle);
        search =findViewById(R.id.bloodbank_submit);
        fab=findViewById(R.id.floatingActionButton);

        tv.setText("BLOOD BANK");
        bloodGroup = findViewById(R.id.bllod_group);
        populateSpinner();
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position 0 is the "--Select Group--" placeholder
                if (bloodGroup.getSelectedItemPosition() != 0) {

                    Intent bloodgroups = new Intent(ActivityBloodBank.this, ActivityListBloodGroups.class);


                            // The label, such as "A+", is sent as is. The list screen matches it
                            // against radio button text, so these labels must equal those texts.
                            bloodgroups.putExtra("group_name", bloodGroup.getSelectedItem().toString());
                            bloodgroups.putExtra("group_id", bloodGroup.getSelectedItem().toString());
                            startActivity(bloodgroups);

                } else {
                    Toast.makeText(getApplicationContext(), "Choose blood group", Toast.LENGTH_LONG).show();
                }
            }
        });
        // A missing "usertype" reads as the empty string, which hides the button.
        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        String usertype= prefs.getString("usertype", "");
        fab.setVisibility(usertype.equals("admin") ? View.VISIBLE : View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen does not call finish, so it stays open under the add-donor form.
                Intent addform = new Intent(ActivityBloodBank.this, ActivityAddDonor.class);
                startActivity(addform);
            }
        });
    }

    private void populateSpinner() {

        // Only labels feeds the adapter, in insertion order. Index 0 is the placeholder that the
        // search button refuses, and indices 1 to 8 are the eight groups.
        List<String> labels = new ArrayList<String>();
        Map<String, String> group = new LinkedHashMap<String, String>();
        group.put("", "--Select Group--");
        labels.add("--Select Group--");

        group.put("Ap", "A+");
        labels.add("A+");

        group.put("An", "A-");
        labels.add("A-");

        group.put("Bp", "B+");
        labels.add("B+");

        group.put("Bn", "B-");
        labels.add("B-");

        group.put("ABp", "AB+");
        labels.add("AB+");

        group.put("ABn", "AB-");
        labels.add("AB-");

        group.put("Op", "O+");
        labels.add("O+");

        group.put("On", "O-");
        labels.add("O-");


        // Creating adapter for spinner
        group_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels);

        // Drop down layout style
        group_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        bloodGroup.setAdapter(group_adapter);


    }
}
