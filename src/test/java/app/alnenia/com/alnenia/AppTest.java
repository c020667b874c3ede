/*
 * Gives every screen test the same starting point and a small set of user actions. Before each
 * test it drops the cached database instance and fixes the device id. Helpers then seed or read
 * database paths, launch screens, tap, type and pick radio labels. Each action ends by draining
 * the main looper, so database callbacks and click follow-ups have run before the test asserts.
 */
package app.alnenia.com.alnenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.alnenia.com.alnenia.Custom.CustomAlertAsk;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: a fresh database, a signed-in user, and the taps a user makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Written as the ANDROID_ID secure setting, so any code that reads the device id gets this
     * string.
     */
    static final String DEVICE = "device-1";

    @Before
    public void freshInstall() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the userinfo preferences that the screens read for the current user. commit is
     * synchronous, so a screen launched next already sees the values; the tests pass admin to get
     * the delete and add controls.
     */
    static void signedInAs(String usertype) {
        context().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("userid", "u1").putString("usertype", usertype).commit();
    }

    /**
     * Runs every task queued on the main looper, where the database delivers its listener
     * callbacks. Without it, writes would not yet have reached screens or snapshots.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(context(), screen));
    }

    /**
     * setup drives the screen through create, start and resume, and the idle lets its first
     * database reads arrive before the test looks at it.
     */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the controller rather than the activity, so a test can later pause, stop, restart
     * and resume the screen.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle();
        return controller;
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /**
     * Reads the path once. The one-slot array lets the anonymous listener hand its snapshot out;
     * the result is null if the read was cancelled or did not finish during idle.
     */
    static DataSnapshot read(String path) {
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return result[0];
    }

    /**
     * Counts direct children only; a path with no data gives 0.
     */
    static int count(String path) {
        int n = 0;
        for (DataSnapshot ignored : read(path).getChildren()) {
            n++;
        }
        return n;
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Clicks each radio button whose label equals label, then idles so the screen's filter has
     * run. A label that matches nothing clicks nothing, and every child of the group is cast to
     * RadioButton.
     */
    static void check(Activity activity, String label) {
        RadioGroup group = activity.findViewById(R.id.list_grp_radio);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
            }
        }
        idle();
    }

    /** The rows a list shows now, laid out as on a phone's screen. */
    static List<View> rows(RecyclerView list) {
        // A RecyclerView creates row views only during layout. Measuring at 480 by 4000 pixels and
        // laying out is what makes getChildCount report rows; rows beyond that height are not
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<View> rows(Activity activity, int listId) {
        return rows((RecyclerView) activity.findViewById(listId));
    }

    /**
     * Drops a list's first row through its adapter's remove(int) and gives the view with buttonId
     * in the row that moves up.
     */
    static View afterFirstRowRemoved(Activity activity, int listId, int buttonId) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // The first layout creates view holders, so the removal has bound rows to shift.
        rows(list);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // getMethod finds only a public remove(int) on the adapter's runtime class and throws if
        // there is none.
        adapter.getClass().getMethod("remove", int.class).invoke(adapter, 0);
        rows(list);
        // After the second layout, position 0 holds the row that used to be second, so its button
        // is the one that moved up.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(buttonId);
    }

    static void assertToast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the next started intent from the screen's queue, so each call consumes one; returns
     * null when nothing was started.
     */
    static Class<?> nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    static Class<?> classOf(Intent intent) {
        try {
            // Fails the test with an AssertionError when the named class cannot be loaded.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a row's delete, answers the app's CustomAlertAsk and hands its answer back. */
    static String confirmDelete(Activity list, View deleteButton, boolean yes) {
        click(deleteButton);
        // The list asked CustomAlertAsk for a result. The test starts that alert itself, using the
        // same intent.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        CustomAlertAsk alert = launch(CustomAlertAsk.class, ask);
        String question = text(alert.getWindow().getDecorView(), R.id.alert_message);
        click(alert, yes ? R.id.alert_yes : R.id.alert_no);
        // Hands the alert's result code and data back to the list, which is how the list learns
        // the answer. The idle then lets the database delete and the list update finish.
        shadowOf(list).receiveResult(ask, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        idle();
        return question;
    }
}
