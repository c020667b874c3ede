/*
 * Form screen that writes one auto/taxi entry under the "autotaxi" database node. onCreate binds
 * the form views and wires two listeners. The radio group keeps the type field in step with the
 * checked button's label, and the save button runs validateViews before submitDetails. type starts
 * as "AUTO", so an entry saved without touching the radio group still has a type.
 */
package app.alnenia.com.alnenia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.alnenia.com.alnenia.Models.AutoTaxi;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ActivityAddAuto extends AppCompatActivity {
    RadioGroup auto_taxi;
    EditText taxi_name;
    EditText contact_person;
    EditText contact_number;
    /**
     * Holds the checked radio button's label text. ActivityAutoTaxi filters its list by a radio
     * label with equalTo, so the text stored here must match that label exactly.
     */
    String type="AUTO";
    Button save;
    DatabaseReference autotaxi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auto);
        auto_taxi=findViewById(R.id.list_grp_radio);
        taxi_name=findViewById(R.id.add_taxi_name);
        contact_person=findViewById(R.id.add_contact_person);
        contact_number=findViewById(R.id.add_contact_number);
        save=findViewById(R.id.add_taxi_submit);
        autotaxi= FirebaseDatabase.getInstance().getReference("autotaxi");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string means every field passed; any other string is the message.
                // validateViews runs a second time to get that text for the toast.
                if(!validateViews().equals("")){
                    Toast.makeText(getApplicationContext(),validateViews(), Toast.LENGTH_LONG).show();
                }else {
                    submitDetails();
                }

            }
        });
        auto_taxi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                RadioButton radio_ele=findViewById(id);
                // Stores the button's shown text, not its id, so relabelling a button changes the
                // stored type.
                type=radio_ele.getText().toString();
            }
        });
    }

    private void submitDetails() {
        // push().getKey() makes a new unique child key. The same key goes into the object and
        // names the child, so each record carries its own node key.
        String id=autotaxi.getRef().push().getKey();
        AutoTaxi atx=new AutoTaxi(id,taxi_name.getText().toString(),contact_person.getText().toString(),contact_number.getText().toString(),type);
        autotaxi.child(id).setValue(atx);
        // The toast shows as soon as setValue is issued, without waiting for the write to finish.
        Toast.makeText(getApplicationContext(),"Succes", Toast.LENGTH_LONG).show();
        // The radio group and type are left alone, so the next entries keep the last chosen type.
        taxi_name.setText("");
        contact_person.setText("");
        contact_number.setText("");
    }

    private String validateViews() {
        String error="";
        // Checks run in order and only the first empty field's message is returned;
        // whitespace-only text counts as filled.
        if(taxi_name.getText().toString().equals("")){
            error="Enter name";
        }
        else if(contact_person.getText().toString().equals("")){
            error="Enter contact person name";
        }
        else if(contact_number.getText().toString().equals("")){
            error="Enter contact number";
        }
        return error;
    }
}
