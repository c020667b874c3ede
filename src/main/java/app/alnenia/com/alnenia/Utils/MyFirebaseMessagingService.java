/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. A message that carries
 * a notification payload goes through sendNotification, which creates the channel and then posts a
 * system notification that opens the payload's click action. A refreshed token is written to the
 * realtime database under the user id saved in shared preferences. The static NOTIFICATION_ID
 * counter is shared by every call, so each notification gets its own id and request code.
 */
package app.alnenia.com.alnenia.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import app.alnenia.com.alnenia.R;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The same id is used to create the channel and to build each notification, so the two must
     * match for the notification to post on Android 8.0 and later.
     */
    private String CHANNEL_ID = "racingtram";
    DatabaseReference userref;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification part to show.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);


        // The token is stored at userdata/<userid>/token only when a user id is saved under
        // "userinfo". The empty default means no user is saved, so nothing is written.
        SharedPreferences sharedpreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String userid = sharedpreferences.getString("userid", "");
        if (!userid.equals("")) {

            userref = FirebaseDatabase.getInstance().getReference("userdata");
            userref.child(userid).child("token").setValue(token);
        }
    }

    /**
     * The counter starts at 1 and is raised before each use, so the first notification gets id 2.
     */
    public static int NOTIFICATION_ID = 1;

    private void sendNotification(RemoteMessage remoteMessage) {
        // Each message gets a new id, 2, 3, 4 and so on, so notify never replaces an earlier
        // notification.
        NOTIFICATION_ID++;
        // The payload's click action string becomes the action of the intent that runs when the
        // notification is tapped.
        Intent notificationIntent = new Intent(remoteMessage.getNotification().getClickAction());
        // A service is not an activity, so starting one needs NEW_TASK. CLEAR_TASK replaces any
        // task already running for that activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The notification id is the request code, so each notification has its own
        // PendingIntent. ONE_SHOT lets it fire only once.
        PendingIntent intent =
                PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;

        // This is called before every notification. Creating a channel that already exists with
        // the same values does nothing.
        createNotificationChannel();
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logonew)
                .setContentTitle("Racing Team Kuttur")
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setPriority(3);



            builder.setContentIntent(intent);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The notification is posted under the same id that served as the PendingIntent's request
        // code.
        notificationManager.notify(NOTIFICATION_ID, builder.build());

    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Racing team Kuttur";
            String description = "All racing team messages";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
