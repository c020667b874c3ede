/*
 * Acts as the dashboard shown after Splash. Six tiles share one click handler, the activity
 * itself, which maps the clicked view's id to the screen to open. The status bar is tinted on API
 * 21 and above, as in the other screens. Each launch stacks the new screen on top without
 * finishing this one, so Back returns here.
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout bloodbank,auto_taxi,bus_time,contacts,about_us,notifications;
    TextView usertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000962"));
        }

        usertype=findViewById(R.id.usertype_text);
        bloodbank=findViewById(R.id.dash_bloodbank);
        auto_taxi=findViewById(R.id.dash_taxi);
        bus_time=findViewById(R.id.dash_bustime);
        contacts=findViewById(R.id.dash_impcontacts);
        about_us=findViewById(R.id.dash_aboutus);
        notifications=findViewById(R.id.dash_notifications);

        // Registering this one listener on each tile routes every tap to onClick below.
        bloodbank.setOnClickListener(this);
        auto_taxi.setOnClickListener(this);
        bus_time.setOnClickListener(this);
        contacts.setOnClickListener(this);
        about_us.setOnClickListener(this);
        notifications.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The cases compare resource ids, so a tile added to the layout also needs a case here. A
        // view with no matching case falls to default and does nothing.
        switch (v.getId()){

            case R.id.dash_bloodbank:
                intent=new Intent(MainActivity.this,ActivityListBloodGroups.class);
                startActivity(intent);
                break;

            case R.id.dash_taxi:
                intent=new Intent(MainActivity.this,ActivityAutoTaxi.class);
                startActivity(intent);
                break;

            case R.id.dash_aboutus:
                intent=new Intent(MainActivity.this,ActivityAboutUs.class);
                startActivity(intent);
                break;

            case R.id.dash_bustime:
                intent=new Intent(MainActivity.this,ActivityBusTime.class);
                startActivity(intent);
                break;

            case R.id.dash_impcontacts:
                intent=new Intent(MainActivity.this,ActivityContacts.class);
                startActivity(intent);
                break;
            case R.id.dash_notifications:
                intent=new Intent(MainActivity.this,ActivityNotifications.class);
                startActivity(intent);
                break;

            default:break;
        }
    }
}
