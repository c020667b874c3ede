/*
 * Screen that adds or edits a phone contact under the "contacts" node. When the launching intent
 * carries a Contacts object as the "data" extra, populateEditMode fills the fields and stores its
 * id in idd. savedata then overwrites that child instead of pushing a new key. After each save idd
 * is reset, so the screen goes back to adding.
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.alnenia.com.alnenia.Models.Contacts;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ActivityAddNewContact extends AppCompatActivity {
    EditText name,number;
    Button submit;
    DatabaseReference contactref;
    TextView label1;
    /**
     * Empty in add mode; otherwise the key of the contact being edited.
     */
    String idd="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);
        name=findViewById(R.id.add_contact_name);
        number=findViewById(R.id.add_contact_number);
        submit=findViewById(R.id.add_contact_submit);
        label1=findViewById(R.id.addcontlbl);
        contactref= FirebaseDatabase.getInstance().getReference("contacts");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateEdittexts returns "" when both fields are filled; otherwise it returns
                // the first missing field's message, and it is called again to show that text.
                if(validateEdittexts().equals("")) {
                    savedata();

                }else{
                    Toast.makeText(getApplicationContext(),validateEdittexts(), Toast.LENGTH_LONG).show();
                }
            }
        });
        populateEditMode();
    }

    private void savedata() {
        String id;
        // A new contact gets a key from push().getKey(). An edit reuses the existing key, so
        // setValue replaces the whole stored contact under it.
        if(idd.equals("")){
            id=contactref.getRef().push().getKey();
        }else {
            id=idd;
        }
        // The id is stored inside the object as well as used as the child name, so a loaded
        // contact can be passed back here for editing.
        Contacts contacts=new Contacts(name.getText().toString(),number.getText().toString(),id);
        contactref.child(id).setValue(contacts);
        Toast.makeText(getApplicationContext(),"Succes", Toast.LENGTH_LONG).show();
        // Back to add mode, so saving again from this screen adds a new contact.
        idd="";
        name.setText("");
        number.setText("");

    }

    private String validateEdittexts() {
        String error="";
        if(name.getText().toString().equals("")){
            error="Enter name";
        }else if(number.getText().toString().equals("")){
            error="Enter phone";
        }
        return error;
    }
    private void populateEditMode() {
        Intent intent = getIntent();
        // Without a "data" extra the screen stays in add mode with empty fields.
        if(intent.getSerializableExtra("data")!=null){
            Contacts modify_data;
            modify_data = (Contacts) intent.getSerializableExtra("data");
            Log.i("dfd",modify_data.getId());
            name.setText(modify_data.getName());
            number.setText(modify_data.getNumber());
            // From here on, a save overwrites this contact instead of creating a new one.
            idd=modify_data.getId();
            label1.setText("Edit Conact");
        }
    }
}
