/*
 * Tests the message list, the admin form that stores a message and pushes it over Volley, and
 * MyFirebaseMessagingService, which shows incoming pushes as system notifications and saves new
 * tokens. List tests seed records under messages and check row order, admin-only controls and
 * deletes. The send test swaps the form's request queue for one backed by FakeFcm, which captures
 * the outgoing request. Push tests start the service with an intent whose action and extras
 * imitate a delivered message or token, then inspect NotificationManager or the userdata path.
 */
package app.alnenia.com.alnenia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.alnenia.com.alnenia.Models.Messages;
import app.alnenia.com.alnenia.Utils.MyFirebaseMessagingService;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {

    /** Answers in FCM's place and keeps what was sent. */
    static class FakeFcm implements Network {
        /**
         * Volatile because Volley's network dispatcher thread writes these fields while the test
         * thread polls and reads them.
         */
        volatile Request<?> sent;
        volatile byte[] body;

        @Override
        public NetworkResponse performRequest(Request<?> request) {
            try {
                // getBody declares AuthFailureError, so any failure is rethrown as an
                // AssertionError instead of being handed back to Volley as a network error.
                body = request.getBody();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // sent is written after body, so a reader that sees sent non-null through the volatile
            // field also sees the recorded body.
            sent = request;
            // Every request gets a status-200 response with a fixed JSON body that carries a
            // message_id.
            return new NetworkResponse("{\"message_id\":1}".getBytes());
        }
    }

    /**
     * Sets the action that selects the event type, starts the service with the intent, and idles
     * the main looper so posted work finishes before assertions run.
     */
    private static void push(String action, Intent extras) {
        extras.setAction(action);
        Robolectric.buildService(MyFirebaseMessagingService.class, extras).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void messagesAreListedNewestFirst() {
        // Timestamps are negated date numbers: -20261217100000 is smaller than -20261201100000, so
        // New appearing first means rows are ordered by ascending timestamp, newest first.
        put("messages/m1", new Messages("m1", "Old", "First message", "01 December 2026 10:00:00 AM", -20261201100000L));
        put("messages/m2", new Messages("m2", "New", "Second message", "17 December 2026 10:00:00 AM", -20261217100000L));
        ActivityNotifications list = launch(ActivityNotifications.class);
        List<View> rows = rows(list, R.id.list_messages);
        assertEquals("New", text(rows.get(0), R.id.row_message_title));
        assertEquals("Second message", text(rows.get(0), R.id.row_message_message));
        assertEquals("17 December 2026 10:00:00 AM", text(rows.get(0), R.id.row_message_date));
        assertEquals("Old", text(rows.get(1), R.id.row_message_title));
        // Not signed in as admin, so the row delete button and the add button are expected to be
        // GONE.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.row_notify_delete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.add_new_notification).getVisibility());
    }

    @Test
    public void adminDeletesAMessage() {
        signedInAs("admin");
        put("messages/m1", new Messages("m1", "Old", "First message", "", -1L));
        ActivityNotifications list = launch(ActivityNotifications.class);
        View delete = rows(list, R.id.list_messages).get(0).findViewById(R.id.row_notify_delete);
        // Confirming the dialog must name the message's title and leave the list with no rows.
        assertEquals("Do you want to delete Old", confirmDelete(list, delete, true));
        assertEquals(0, rows(list, R.id.list_messages).size());
        click(list, R.id.add_new_notification);
        assertEquals(AddNewNotification.class, nextScreen(list));
    }

    @Test
    public void sentMessageIsStoredAndPushed() throws Exception {
        AddNewNotification form = launch(AddNewNotification.class);
        // The launched form's queue is stopped before it is replaced, and the new queue uses
        // NoCache with FakeFcm, so the send never reaches a real network.
        form.queue.stop();
        FakeFcm fcm = new FakeFcm();
        form.queue = new RequestQueue(new NoCache(), fcm);
        form.queue.start();
        type(form, R.id.notification_title, "Meeting");
        // The embedded quotes check that the push body is escaped as valid JSON, since the parsed
        // body must give them back unchanged.
        type(form, R.id.notification_message, "Meeting at 5 \"today\"");
        click(form, R.id.notification_submit);

        Messages saved = read("messages").getChildren().iterator().next().getValue(Messages.class);
        assertEquals("Meeting", saved.getTitle());
        assertEquals("Meeting at 5 \"today\"", saved.getMessage());
        // The datetime must look like 17 December 2026 10:00:00 AM, with the month matched as any
        // run of letters.
        assertTrue(saved.getDatetime(), saved.getDatetime().matches("\\d\\d \\p{L}+ \\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        // The stored timestamp must be negative and below -20260000000000, the same negated
        // date-number scheme the seeded rows use.
        assertTrue(saved.getTimestamp() < -20260000000000L);
        assertEquals("", text(form.getWindow().getDecorView(), R.id.notification_title));

        View progress = form.findViewById(R.id.progress_addnot);
        // Polls up to 500 times at 10 ms, about five seconds, idling the looper each time so the
        // Volley response delivered on the main thread can hide the progress bar.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("https://fcm.googleapis.com/fcm/send", fcm.sent.getUrl());
        assertEquals("key=YOUR_FCM_SERVER_KEY", fcm.sent.getHeaders().get("Authorization"));
        JSONObject sent = new JSONObject(new String(fcm.body));
        // The push targets the rt_notifications topic, and its click_action names the
        // TARGET_MESSAGES action that a tap should open.
        assertEquals("/topics/rt_notifications", sent.getString("to"));
        assertEquals("Meeting at 5 \"today\"", sent.getJSONObject("notification").getString("body"));
        assertEquals("app.alnenia.com.alnenia.TARGET_MESSAGES",
                sent.getJSONObject("notification").getString("click_action"));
    }

    @Test
    public void formNamesTheMissingField() {
        AddNewNotification form = launch(AddNewNotification.class);
        type(form, R.id.notification_message, "Hello");
        click(form, R.id.notification_submit);
        // A missing title and a missing message each get their own toast, and neither attempt
        // stores a record.
        assertToast("Enter Title");
        type(form, R.id.notification_title, "Hi");
        type(form, R.id.notification_message, "");
        click(form, R.id.notification_submit);
        assertToast("Enter message");
        assertEquals(0, count("messages"));
    }

    @Test
    public void receivedPushShowsANotificationThatOpensTheList() throws Exception {
        Intent message = new Intent();
        message.putExtra("body", "Meeting at 5");
        message.putExtra("click_action", "app.alnenia.com.alnenia.TARGET_MESSAGES");
        // The body and click_action extras imitate a notification payload, unlike the data-only
        // push in the next test.
        push("com.google.firebase.MESSAGING_EVENT", message);

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("racingtram", shown.get(0).getChannelId());
        assertEquals("Meeting at 5", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The tap's saved intent must resolve, through the manifest, to ActivityNotifications.
        assertEquals(ActivityNotifications.class.getName(),
                context().getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        // A second push must add a second notification and not replace the first; send throws if
        // either PendingIntent was cancelled, which is why the test declares Exception.
        push("com.google.firebase.MESSAGING_EVENT", message);
        shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        shown.get(0).contentIntent.send();
        shown.get(1).contentIntent.send();
    }

    @Test
    public void dataOnlyPushShowsNothing() {
        // With only a message extra and no body, no notification may be posted.
        push("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("message", "Meeting at 5"));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void rowBelowARemovedRowDeletesItsOwnMessage() throws Exception {
        signedInAs("admin");
        put("messages/m1", new Messages("m1", "Old", "First message", "", -1L));
        // Timestamps -1 and 0 put Old first and Older second in the list.
        put("messages/m2", new Messages("m2", "Older", "Second message", "", 0L));
        ActivityNotifications list = launch(ActivityNotifications.class);
        // The delete button is taken from the row that moves up after the first row is removed, so
        // the dialog must name Older and m1 must survive.
        View delete = afterFirstRowRemoved(list, R.id.list_messages, R.id.row_notify_delete);
        assertEquals("Do you want to delete Older", confirmDelete(list, delete, true));
        assertEquals("Old", read("messages/m1").getValue(Messages.class).getTitle());
        assertEquals(1, count("messages"));
    }

    @Test
    public void stoppedListShowsNewMessagesWhenStartedAgain() {
        ActivityController<ActivityNotifications> list = open(ActivityNotifications.class);
        list.pause().stop();
        put("messages/m1", new Messages("m1", "Old", "First message", "", -1L));
        // Nothing added while the list was stopped may appear before restart and resume.
        assertEquals(0, rows(list.get(), R.id.list_messages).size());
        list.restart().resume();
        idle();
        assertEquals(1, rows(list.get(), R.id.list_messages).size());
    }

    @Test
    public void newTokenIsStoredForTheSignedInUser() {
        signedInAs("user");
        // With a user signed in, whose node here is u1, the new token must be written to that
        // user's token field.
        push("com.google.firebase.messaging.NEW_TOKEN", new Intent().putExtra("token", "token-2"));
        assertEquals("token-2", read("userdata/u1/token").getValue(String.class));
    }

    @Test
    public void newTokenWithoutAUserIsNotStored() {
        // Without a signed-in user the token is dropped, so userdata stays empty.
        push("com.google.firebase.messaging.NEW_TOKEN", new Intent().putExtra("token", "token-2"));
        assertEquals(0, count("userdata"));
    }
}
