/*
 * Checks the auto and taxi list and its add form against the database. It covers rows filtered by
 * the checked type, the admin-only delete and add controls, a delete that still targets the right
 * entry after rows shift, and the form's save and missing-field messages.
 */
package app.alnenia.com.alnenia;

import android.view.View;

import app.alnenia.com.alnenia.Models.AutoTaxi;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class AutoTaxiTest extends AppTest {

    /**
     * A null type leaves the form's own default type checked. The form is returned so its fields
     * can be inspected after submit.
     */
    private static ActivityAddAuto add(String type, String name, String person, String number) {
        ActivityAddAuto form = launch(ActivityAddAuto.class);
        if (type != null) {
            check(form, type);
        }
        type(form, R.id.add_taxi_name, name);
        type(form, R.id.add_contact_person, person);
        type(form, R.id.add_contact_number, number);
        click(form, R.id.add_taxi_submit);
        return form;
    }

    @Test
    public void entriesAreListedByType() {
        put("autotaxi/a1", new AutoTaxi("a1", "Ravi's auto", "Ravi", "9876543210", "AUTO"));
        put("autotaxi/a2", new AutoTaxi("a2", "City taxi", "Mani", "9876500000", "TAXI"));
        put("autotaxi/a3", new AutoTaxi("a3", "Goods van", "Joy", "9876511111", "OTHER"));
        ActivityAutoTaxi list = launch(ActivityAutoTaxi.class);
        check(list, "AUTO");
        List<View> rows = rows(list, R.id.list_taxi);
        assertEquals(1, rows.size());
        View row = rows.get(0);
        assertEquals("Ravi's auto", text(row, R.id.auto_name));
        assertEquals("Ravi", text(row, R.id.contact_person));
        assertEquals("9876543210", text(row, R.id.auto_call));
        assertEquals("AUTO", text(row, R.id.auto_taxi_type));
        // AUTO and TAXI rows show the type text with the logo hidden, while the OTHER row below
        // shows the logo and hides the type. With no one signed in, delete and add stay hidden.
        assertEquals(View.GONE, row.findViewById(R.id.autotaxi_icon_logo).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txi_delete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.add_new_taxi).getVisibility());

        check(list, "OTHER");
        row = rows(list, R.id.list_taxi).get(0);
        assertEquals("Goods van", text(row, R.id.auto_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.autotaxi_icon_logo).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.auto_taxi_type).getVisibility());
        // Adding an AUTO entry while OTHER is checked must not disturb the OTHER list, so its
        // first row is still the van.
        put("autotaxi/a4", new AutoTaxi("a4", "Second auto", "Sam", "9876522222", "AUTO"));
        assertEquals("Goods van", text(rows(list, R.id.list_taxi).get(0), R.id.auto_name));
    }

    @Test
    public void adminDeletesAnEntry() {
        signedInAs("admin");
        put("autotaxi/a1", new AutoTaxi("a1", "City taxi", "Mani", "9876500000", "TAXI"));
        ActivityAutoTaxi list = launch(ActivityAutoTaxi.class);
        check(list, "TAXI");
        // Confirming the delete empties both the list and the whole autotaxi path.
        confirmDelete(list, rows(list, R.id.list_taxi).get(0).findViewById(R.id.txi_delete), true);
        assertEquals(0, rows(list, R.id.list_taxi).size());
        assertEquals(null, read("autotaxi").getValue(Object.class));

        click(list, R.id.add_new_taxi);
        assertEquals(ActivityAddAuto.class, nextScreen(list));
    }

    @Test
    public void rowBelowARemovedRowDeletesItsOwnEntry() throws Exception {
        signedInAs("admin");
        put("autotaxi/a1", new AutoTaxi("a1", "City taxi", "Mani", "9876500000", "TAXI"));
        put("autotaxi/a2", new AutoTaxi("a2", "Night taxi", "Joy", "9876511111", "TAXI"));
        ActivityAutoTaxi list = launch(ActivityAutoTaxi.class);
        check(list, "TAXI");
        // After the adapter drops City taxi, row 0 shows Night taxi. Its delete must ask about and
        // remove Night taxi, leaving a1 stored.
        View delete = afterFirstRowRemoved(list, R.id.list_taxi, R.id.txi_delete);
        assertEquals("Do you want to delete Night taxi", confirmDelete(list, delete, true));
        assertEquals(1, count("autotaxi"));
        assertEquals("City taxi", read("autotaxi/a1").getValue(AutoTaxi.class).getName());
    }

    @Test
    public void addedEntryIsStoredAndListed() {
        // No type is picked here, yet the entry shows under AUTO later, so the form defaults to
        // AUTO. Two submits on separate forms store two entries, and a saved form clears its name
        // field.
        ActivityAddAuto form = add(null, "Ravi's auto", "Ravi", "9876543210");
        add("TAXI", "City taxi", "Mani", "9876500000");
        assertEquals("", text(form.getWindow().getDecorView(), R.id.add_taxi_name));
        assertEquals(2, count("autotaxi"));

        ActivityAutoTaxi list = launch(ActivityAutoTaxi.class);
        check(list, "AUTO");
        assertEquals("Ravi's auto", text(rows(list, R.id.list_taxi).get(0), R.id.auto_name));
        check(list, "TAXI");
        assertEquals("Mani", text(rows(list, R.id.list_taxi).get(0), R.id.contact_person));
    }

    @Test
    public void formNamesTheMissingField() {
        // Each case leaves one field empty, in form order, and expects the toast that names it;
        // none of the three is stored.
        add(null, "", "Ravi", "1");
        assertToast("Enter name");
        add(null, "Auto", "", "1");
        assertToast("Enter contact person name");
        add(null, "Auto", "Ravi", "");
        assertToast("Enter contact number");
        assertEquals(0, count("autotaxi"));
    }
}
