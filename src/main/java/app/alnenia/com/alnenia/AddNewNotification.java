/*
 * Lets a user post a message. It checks the title and body, then writes a Messages record under a
 * fresh push key in the "messages" node. It then uses Volley to send a push notification carrying
 * the body, through the FCM HTTP send endpoint, to devices subscribed to the "rt_notifications"
 * topic. The progress bar shown on submit is hidden only by the Volley response or error callback,
 * and the database write is not awaited. Both inputs are cleared as soon as the request is queued.
 */
package app.alnenia.com.alnenia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.alnenia.com.alnenia.Models.Messages;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddNewNotification extends AppCompatActivity {
EditText title;
EditText message;
Button submit;
RequestQueue queue;
DatabaseReference messageref,userref;
ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_notification);
        title=findViewById(R.id.notification_title);
        message=findViewById(R.id.notification_message);
        submit=findViewById(R.id.notification_submit);
        pb=findViewById(R.id.progress_addnot);

        // This is one queue per activity, and every notification request goes through it.
        queue= Volley.newRequestQueue(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateEdittexts returns "" when both fields are filled; otherwise it returns
                // the first error text, which the else branch shows.
                if(validateEdittexts().equals("")){
                    pb.setVisibility(View.VISIBLE);
                    int am_pm = Calendar.getInstance().get(Calendar.AM_PM);
                    String status;
                    if (am_pm == Calendar.AM) {
                        status = "AM";
                    } else {
                        status = "PM";
                    }
                    Date today = Calendar.getInstance().getTime();
                    // The display format uses 12-hour "hh", so the AM/PM marker from Calendar is
                    // appended separately to tell morning from afternoon.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy hh:mm:ss");
                    SimpleDateFormat formatter_db = new SimpleDateFormat("yyyyMMddHHmmss");
                    // 24-hour digits from year down to second form a number that grows with time,
                    // so two posts can be compared numerically.
                    long db_datetime= Long.parseLong(formatter_db.format(today));
                    // Negating reverses that order for the ascending "timestamp" query in
                    // ActivityNotifications. Posts stamped 100 and 200 become -100 and -200, and
                    // -200, the later post, comes first.
                    long ts=0-db_datetime;
                    String dateToStr = formatter.format(today)+" "+status;
                    messageref= FirebaseDatabase.getInstance().getReference("messages");
                    // push() yields a new unique key, which serves as both the record's id field
                    // and its child name.
                    String id=messageref.push().getKey();
                    Messages messages=new Messages(id,title.getText().toString(),message.getText().toString(),dateToStr,ts);
                    // The write is sent without a completion listener, so its outcome is not
                    // reported here.
                    messageref.child(id).setValue(messages);
                    sentNotification(messages.getMessage());
                    title.setText("");
                    message.setText("");
                }else{
                    Toast.makeText(getApplicationContext(),validateEdittexts(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * This is a thin wrapper; all the work is in postNotification.
     */
    private void sentNotification(String message) {
        postNotification(message);
    }

    private void postNotification(final String mainMessageText) {
        String url = "https://fcm.googleapis.com/fcm/send";
        // Both Volley callbacks run on the main thread and hide the progress bar, so the bar ends
        // in either outcome.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                Log.i("responsedataaa", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Notification not sent", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // JSONObject.quote escapes quotes, backslashes and newlines in the body and wraps
                // it in quotes, so any message text keeps the JSON valid. The topic must match the
                // one Splash subscribes to, and click_action names the intent action that opens
                // when the notification is tapped. getBytes uses the platform default charset.
                byte[] body = ("{\n" +
                        "   \"to\": \"/topics/rt_notifications\",\n" +
                        "   \"notification\": {\n" +
                        "   \t\"sound\":\"default\",\n" +
                        "    \"body\": "+JSONObject.quote(mainMessageText)+",\n" +
                        "    \"title\": \"Speed Club Updates\",\n" +
                        "    \"click_action\":\"app.alnenia.com.alnenia.TARGET_MESSAGES\"\n" +
                        "\t\t\t\t }\n" +
                        " }").getBytes();

                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                // Content-Type tells the endpoint the body is JSON, and the Authorization header
                // uses the "key=" form that this endpoint expects.
                params.put("Content-Type", "application/json");
                params.put("Authorization", "key="+"YOUR_FCM_SERVER_KEY");
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * The title is checked before the message, so with both empty only "Enter Title" is shown.
     */
    private String validateEdittexts() {
        if(title.getText().toString().equals(""))
            return "Enter Title";
        if(message.getText().toString().equals(""))
            return "Enter message";
        return "";
    }
}
