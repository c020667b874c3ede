/*
 * Tests the bus timetable list and its add and edit form, with two destinations seeded before each
 * test. It covers filtering by the chosen destination, ordering by the stored time number, and the
 * time picker's conversion to text and number. It also checks editing in place, deleting the right
 * row, reloading destinations after a restart, and the form's missing-field toasts.
 */
package app.alnenia.com.alnenia;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import app.alnenia.com.alnenia.Models.Bus;
import app.alnenia.com.alnenia.Models.Destination;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BusTest extends AppTest {

    /**
     * Runs after AppTest.freshInstall, so both destinations land in the fresh database: Thrissur
     * with id 1 under d0 and Kuttur with id 2 under d1.
     */
    @Before
    public void destinations() {
        String[] names = {"Thrissur", "Kuttur"};
        for (int i = 0; i < names.length; i++) {
            Destination destination = new Destination();
            destination.setId(String.valueOf(i + 1));
            destination.setName(names[i]);
            put("destination/d" + i, destination);
        }
    }

    /**
     * Selects the spinner item equal to route; if none matches, the selection stays as it was.
     */
    private static void select(Activity screen, String route) {
        Spinner spinner = screen.findViewById(R.id.spinner_destination);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(route)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    /**
     * A negative hour skips the time picker, so the time field keeps what it had, which the edit
     * test relies on. Otherwise the picker is set and confirmed with its positive button.
     */
    private static ActivityAddbustime fill(ActivityAddbustime form, String name, int hour, int minute, String route) {
        type(form, R.id.add_bus_name, name);
        if (hour >= 0) {
            click(form, R.id.add_bus_time);
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(hour, minute);
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        select(form, route);
        click(form, R.id.add_bus_submit);
        return form;
    }

    private static ActivityAddbustime add(String name, int hour, int minute, String route) {
        return fill(launch(ActivityAddbustime.class), name, hour, minute, route);
    }

    private static List<View> listFor(ActivityBusTime list, String destination) {
        select(list, destination);
        return rows(list, R.id.list_bus);
    }

    @Test
    public void busesAreListedByDestination() {
        put("bustime/b1", new Bus("b1", "Express", "10:00 AM", "Thrissur", 1000));
        put("bustime/b2", new Bus("b2", "Local", "9:30 AM", "Kuttur", 930));
        ActivityBusTime list = launch(ActivityBusTime.class);
        Spinner spinner = list.findViewById(R.id.spinner_destination);
        // Three items: the --Select Destination-- placeholder at position 0 and the two seeded
        // names after it.
        assertEquals(3, spinner.getCount());
        assertEquals("Thrissur", spinner.getItemAtPosition(1));

        View row = listFor(list, "Thrissur").get(0);
        assertEquals(1, rows(list, R.id.list_bus).size());
        assertEquals("Express", text(row, R.id.bus_name));
        assertEquals("10:00 AM", text(row, R.id.bus_time));
        assertEquals("Thrissur", text(row, R.id.bl_place));
        // Signed out, so edit, delete and add are hidden.
        assertEquals(View.GONE, row.findViewById(R.id.bus_edit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bus_delete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.add_new_bus).getVisibility());

        // Checking the Kuttur radio also switches the list, and a later Thrissur bus must not show
        // while Kuttur is checked.
        check(list, "Kuttur");
        assertEquals("Local", text(rows(list, R.id.list_bus).get(0), R.id.bus_name));
        put("bustime/b3", new Bus("b3", "Fast", "8:00 AM", "Thrissur", 800));
        assertEquals("Local", text(rows(list, R.id.list_bus).get(0), R.id.bus_name));
    }

    @Test
    public void busesAreListedInTimeOrder() {
        // Stored in reverse time order. The list sorts by timestamp (905, 930, 1000), and 9:05
        // keeps its leading zero in the minutes.
        add("Ten", 10, 0, "Thrissur");
        add("Half past nine", 9, 30, "Thrissur");
        add("Five past nine", 9, 5, "Thrissur");
        List<View> rows = listFor(launch(ActivityBusTime.class), "Thrissur");
        assertEquals("9:05 AM", text(rows.get(0), R.id.bus_time));
        assertEquals("9:30 AM", text(rows.get(1), R.id.bus_time));
        assertEquals("10:00 AM", text(rows.get(2), R.id.bus_time));
    }

    @Test
    public void addedBusIsStored() {
        ActivityAddbustime form = add("Express", 14, 30, "Kuttur");
        Bus bus = read("bustime").getChildren().iterator().next().getValue(Bus.class);
        assertEquals("Express", bus.getName());
        // Picking 14:30 gives the 12-hour text 2:30 PM and the number 1430, that is hour times 100
        // plus minute.
        assertEquals("2:30 PM", bus.getTime());
        assertEquals("Kuttur", bus.getTowards());
        assertEquals(1430, bus.getTimestamp());
        // The generated id equals the key it is stored under.
        assertEquals(bus.getId(), read("bustime/" + bus.getId()).getValue(Bus.class).getId());
        // A saved form clears its name and time fields.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.add_bus_name));
        assertEquals("", text(form.getWindow().getDecorView(), R.id.add_bus_time));
    }

    @Test
    public void adminEditsAndDeletesBuses() {
        signedInAs("admin");
        put("bustime/b1", new Bus("b1", "Express", "10:00 AM", "Thrissur", 1000));
        put("bustime/b2", new Bus("b2", "Local", "10:30 AM", "Thrissur", 1030));
        ActivityBusTime list = launch(ActivityBusTime.class);
        View row = listFor(list, "Thrissur").get(0);

        click(row.findViewById(R.id.bus_edit));
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit intent reopens the form, titled Edit Bustime, with the row's name, time and
        // destination filled in.
        ActivityAddbustime form = launch(ActivityAddbustime.class, edit);
        View screen = form.getWindow().getDecorView();
        assertEquals("Edit Bustime", text(screen, R.id.lbladd));
        assertEquals("Express", text(screen, R.id.add_bus_name));
        assertEquals("10:00 AM", text(screen, R.id.add_bus_time));
        assertEquals("Thrissur", ((Spinner) form.findViewById(R.id.spinner_destination)).getSelectedItem());
        // Saving without picking a new time updates b1 in place and keeps its timestamp of 1000.
        fill(form, "Express 2", -1, 0, "Thrissur");
        assertEquals(2, count("bustime"));
        assertEquals("Express 2", read("bustime/b1").getValue(Bus.class).getName());
        assertEquals(1000, read("bustime/b1").getValue(Bus.class).getTimestamp());
        // A second save from the same form adds a third entry instead of changing b1 again.
        fill(form, "Night", 22, 0, "Kuttur");
        assertEquals(3, count("bustime"));
        assertEquals("Express 2", read("bustime/b1").getValue(Bus.class).getName());

        // The first Thrissur row is Express 2 at 1000, ahead of Local at 1030; deleting it leaves
        // Local first.
        confirmDelete(list, rows(list, R.id.list_bus).get(0).findViewById(R.id.bus_delete), true);
        assertEquals(2, count("bustime"));
        assertEquals("Local", text(rows(list, R.id.list_bus).get(0), R.id.bus_name));

        click(list, R.id.add_new_bus);
        assertEquals(ActivityAddbustime.class, nextScreen(list));
    }

    @Test
    public void rowBelowARemovedRowDeletesItsOwnBus() throws Exception {
        signedInAs("admin");
        put("bustime/b1", new Bus("b1", "Express", "10:00 AM", "Thrissur", 1000));
        put("bustime/b2", new Bus("b2", "Local", "10:30 AM", "Thrissur", 1030));
        ActivityBusTime list = launch(ActivityBusTime.class);
        listFor(list, "Thrissur");
        // After Express is removed from the adapter, Local moves to row 0. Its delete must remove
        // b2 while b1 stays.
        View delete = afterFirstRowRemoved(list, R.id.list_bus, R.id.bus_delete);
        assertEquals("Do you want to delete Local", confirmDelete(list, delete, true));
        assertEquals("Express", read("bustime/b1").getValue(Bus.class).getName());
        assertEquals(1, count("bustime"));
    }

    @Test
    public void stoppedScreensListNewDestinationsWhenStartedAgain() {
        ActivityController<ActivityBusTime> list = open(ActivityBusTime.class);
        ActivityController<ActivityAddbustime> form = open(ActivityAddbustime.class);
        // Both screens are stopped before the third destination is written.
        list.pause().stop();
        form.pause().stop();
        Destination destination = new Destination();
        destination.setId("3");
        destination.setName("Irinjalakuda");
        put("destination/d2", destination);
        for (ActivityController<?> screen : Arrays.asList(list, form)) {
            Spinner spinner = screen.get().findViewById(R.id.spinner_destination);
            // While stopped, each spinner still has 3 items; it gains the new destination only
            // after restart and resume.
            assertEquals(3, spinner.getCount());
            screen.restart().resume();
            idle();
            assertEquals(4, spinner.getCount());
        }
    }

    @Test
    public void formNamesTheMissingField() {
        // Each case breaks one input: a blank name, no time picked, or the placeholder route. Each
        // one gives its own toast, and none is stored.
        add("", 9, 0, "Thrissur");
        assertToast("Enter Bus name");
        add("Express", -1, 0, "Thrissur");
        assertToast("Select Time");
        add("Express", 9, 0, "--Select Destination--");
        assertToast("Select route");
        assertEquals(0, count("bustime"));
    }
}
