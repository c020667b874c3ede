/*
 * Shows a confirmation screen with the message passed in the launching intent. Yes returns
 * RESULT_OK with the intent's "id" extra echoed back, and No closes the screen without setting a
 * result.
 */
package app.alnenia.com.alnenia.Custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.alnenia.com.alnenia.R;

public class CustomAlertAsk extends AppCompatActivity {
    Button yes,no;
    TextView tvmessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_alert_ask);
        yes = findViewById(R.id.alert_yes);
        no = findViewById(R.id.alert_no);
        tvmessage = findViewById(R.id.alert_message);
        // The message is rendered as HTML only when it is not empty, so an empty message leaves
        // whatever text the layout already holds.
        if(  !getIntent().getStringExtra("message").equals("")){
            tvmessage.setText(Html.fromHtml(getIntent().getStringExtra("message")));
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // The caller's "id" is passed back so it can tell which item the user confirmed.
                returnIntent.putExtra("id", getIntent().getStringExtra("id"));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with Android's default
                // RESULT_CANCELED.
                finish();

            }
        });


    }
}
