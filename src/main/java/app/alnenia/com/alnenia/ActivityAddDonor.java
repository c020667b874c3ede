/*
 * Form screen that adds a blood donor record under the "blooddata" node. onCreate sets a custom
 * action bar, binds the views, fills the group and gender spinners and wires the submit button. On
 * a tap, validateViews either writes the first problem into ad_errortext and returns false, or
 * returns true. Then the error is cleared and sentData builds a BloodGroups object under a fresh
 * push key, writes it and resets the form. Validation relies on position 0 of the group spinner
 * holding the "--Select Group--" placeholder that populateSpinner puts there.
 */
package app.alnenia.com.alnenia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.alnenia.com.alnenia.Models.BloodGroups;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActivityAddDonor extends AppCompatActivity {
    Spinner spinner,gender;
    EditText name,place,phone,housename;
    ProgressDialog pd;
    Button submit;
    TextView ad_errortext;
    ArrayAdapter group_adapter,gen_adapter;
    DatabaseReference bloodgroupref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_donor);
        // DISPLAY_SHOW_CUSTOM on its own replaces the default title with the custom layout, so the
        // heading is set through tvTitle below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        TextView title=findViewById(R.id.tvTitle);
        spinner=findViewById(R.id.bllod_group);
        gender=findViewById(R.id.bllod_gender);
        name=findViewById(R.id.ad_fullname);
        place=findViewById(R.id.ad_place);
        housename=findViewById(R.id.ad_housename);
        phone=findViewById(R.id.ad_phone);
        ad_errortext=findViewById(R.id.ad_errortext);
        pd=new ProgressDialog(this);
        pd.setMessage("Loading");
        submit=findViewById(R.id.ad_save);
        title.setText("ADD NEW DONOR");
        bloodgroupref= FirebaseDatabase.getInstance().getReference("blooddata");
        populateSpinner();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure validateViews has already shown the message, so nothing more happens
                // here.
                if (validateViews()){
                    ad_errortext.setText("");
                    sentData();
                }

            }
        });


    }

    private boolean validateViews() {
        boolean isvalid=false;
        // Compares against the placeholder label added first in populateSpinner. If the text is
        // changed in one place only, the placeholder would pass as a real group.
        if(spinner.getSelectedItem().toString().equals("--Select Group--")){
            ad_errortext.setText("Select group");
        }else if(name.getText().toString().equals("")){
            ad_errortext.setText("Enter name");
        }else if(place.getText().toString().equals("")){
            ad_errortext.setText("Enter Place");
        }else if(housename.getText().toString().equals("")){
            ad_errortext.setText("Enter house name");
        }else if(phone.getText().toString().equals("")){
            ad_errortext.setText("Enter phone");
        }else {
            // Only reached when no earlier branch found an empty field; otherwise isvalid stays
            // false and only the first failing check's message is shown.
            isvalid=true;
        }
        return isvalid;
    }

    private void populateSpinner() {
        ArrayList<String> sp_value_array = new ArrayList<>();
        LinkedHashMap<String, String> sortedhashmap = new LinkedHashMap<>();
        sortedhashmap.put("", "--Select Group--");
        // The placeholder is added first so it sits at position 0, which resetViewFields selects
        // and validateViews rejects.
        sp_value_array.add("--Select Group--");
        sortedhashmap.put("Ap", "A+");sp_value_array.add("A+");
        sortedhashmap.put("An", "A-");sp_value_array.add("A-");
        sortedhashmap.put("Bp", "B+");sp_value_array.add("B+");
        sortedhashmap.put("Bn", "B-");sp_value_array.add("B-");
        sortedhashmap.put("ABp", "AB+");sp_value_array.add("AB+");
        sortedhashmap.put("ABn", "AB-");sp_value_array.add("AB-");
        sortedhashmap.put("Op", "O+");sp_value_array.add("O+");
        sortedhashmap.put("On", "O-");sp_value_array.add("O-");
        // The spinner's items come from sp_value_array, so the selected and stored group is the
        // display label such as "A+", not a key like "Ap".
        group_adapter = new ArrayAdapter(ActivityAddDonor.this, android.R.layout.simple_spinner_dropdown_item, sp_value_array);
        group_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(group_adapter);

        ArrayList<String> gender_value_array = new ArrayList<>();
        LinkedHashMap<String, String> gender_hashmap = new LinkedHashMap<>();
        // Gender has no placeholder, so "Male" is selected by default and validateViews needs no
        // gender check.
        gender_hashmap.put("Male", "Male");gender_value_array.add("Male");
        gender_hashmap.put("Female", "Female");gender_value_array.add("Female");
        gen_adapter = new ArrayAdapter(ActivityAddDonor.this, android.R.layout.simple_spinner_dropdown_item, gender_value_array);
        gen_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(gen_adapter);
    }

    private void sentData() {
        String id=bloodgroupref.getRef().push().getKey();
        // Group and gender are read from the spinners' selected items as text, for example "O+"
        // and "Female".
        BloodGroups blood_entity=new BloodGroups(id,spinner.getSelectedItem().toString(),name.getText().toString(),phone.getText().toString(),housename.getText().toString(),gender.getSelectedItem().toString(),place.getText().toString());
        // The success toast follows at once, without waiting for the write result.
        bloodgroupref.child(id).setValue(blood_entity);
        Toast.makeText(getApplicationContext(),"Succes", Toast.LENGTH_LONG).show();
        resetViewFields();
    }

    private void resetViewFields() {
        // Position 0 puts the group spinner back on the placeholder; the gender spinner keeps its
        // current choice.
        spinner.setSelection(0);
        name.setText("");
        phone.setText("");
        place.setText("");
        housename.setText("");
    }
}
