/*
 * Finds the launcher activity from the package manager's launch intent, sets it up through resume,
 * and walks the visible view tree. For each app-defined ViewGroup it prints the id name in
 * brackets, and for each TextView it prints the text, or the hint in parentheses when the text is
 * empty.
 */
package app.alnenia.com.alnenia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity on a fresh
 * install, as a phone would, and prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component names the launcher class, loaded by reflection so the run
        // follows whatever the manifest declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper first lets posted work update the views before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launched " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // A view that is not VISIBLE ends the walk there, so the children of a hidden group are
        // skipped even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ViewGroups with a positive id from the app's own package get a label, which skips
        // the framework's containers in the decor view.
        if (view.getId() > 0 && view instanceof ViewGroup && activity.getPackageName()
                .equals(activity.getResources().getResourcePackageName(view.getId()))) {
            System.out.println("[" + activity.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses, so a field with no hint prints (null).
            System.out.println("  " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
