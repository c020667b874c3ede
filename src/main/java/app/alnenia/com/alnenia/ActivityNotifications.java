/*
 * Shows the entries of the Firebase Realtime Database node "messages" as a list that stays live
 * while the screen is started. onCreate wires the views and shows the add button only when the
 * "usertype" stored in the "userinfo" preferences is "admin", a value Splash writes. onStart
 * attaches a value listener to the messages ordered by "timestamp", each change rebuilds the whole
 * list and adapter, and onStop detaches the listener. AddNewNotification stores negated times, so
 * ascending order puts the newest message first.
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
import android.widget.Toast;

import app.alnenia.com.alnenia.Adapters.MessageAdapter;
import app.alnenia.com.alnenia.Models.Messages;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotifications extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    DatabaseReference messages;
    ProgressBar pb;
    Button back;
    FloatingActionButton addnew;
    /** The list's query and its listener, attached while the screen is started. */
    Query messagequery;
    ValueEventListener messagelistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Status bar colouring needs API 21, so older devices keep the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000962"));
        }
        recyclerView = findViewById(R.id.list_messages);
        pb=findViewById(R.id.progress_notify);
        back=findViewById(R.id.notify_back);

        // A fixed size lets the RecyclerView skip a relayout when only the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        messages= FirebaseDatabase.getInstance().getReference("messages");
        addnew=findViewById(R.id.add_new_notification);

        SharedPreferences sharedPreferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        // A missing key falls back to "", so a user with no stored type gets no add button.
        String usertype=sharedPreferences.getString("usertype","");
        addnew.setVisibility(usertype.equals("admin")?View.VISIBLE:View.GONE);
        addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityNotifications.this,AddNewNotification.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever screen started this one, normally MainActivity.
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        pb.setVisibility(View.VISIBLE);
        // The query and listener are kept in fields so onStop can remove this exact listener.
        // Attaching here and removing in onStop keeps one listener across each stop and start
        // cycle.
        messagequery=messages.orderByChild("timestamp");
        messagelistener=messagequery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each update delivers the full ordered result, so the list is rebuilt from
                // scratch rather than patched. Children arrive in timestamp order and keep that
                // order.
                List<Messages> messagesList=new ArrayList<>();
                for(DataSnapshot ds:dataSnapshot.getChildren()) {
                    Messages message = ds.getValue(Messages.class);
                    messagesList.add(message);
                }

                mAdapter=new MessageAdapter(messagesList);
                recyclerView.setAdapter(mAdapter);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This runs when the read is refused or cancelled, not when there are no messages.
                // An empty result goes through onDataChange with an empty list.
                Toast.makeText(getApplicationContext(),"No data found",Toast.LENGTH_LONG).show();
                pb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        messagequery.removeEventListener(messagelistener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 100 with RESULT_OK, the message whose push key comes back in the "id"
        // extra is deleted, and the live listener then redraws the list without it.
        if(requestCode==100){
            if(resultCode==RESULT_OK){
                String id=data.getStringExtra("id");
                messages.child(id).removeValue();
            }
        }
    }
}
