/*
 * Exercises the blood donor screens against the database. It covers the search screen that picks a
 * group, the list filtered by the checked group with expandable rows, the admin-only delete and
 * add controls, and the donor form with its save and per-field error text.
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.alnenia.com.alnenia.Models.BloodGroups;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class BloodTest extends AppTest {

    /**
     * Every seeded donor shares the same phone, house, gender and place, so row assertions can
     * check those fixed values.
     */
    private static void donor(String id, String group, String name) {
        put("blooddata/" + id, new BloodGroups(id, group, name, "9876543210", "Rose villa", "Female", "Kuttur"));
    }

    /**
     * group is a spinner position, not a label: 0 leaves no group chosen and 1 stores A+, as the
     * tests below show.
     */
    private static ActivityAddDonor fill(int group, String name, String place, String house, String phone) {
        ActivityAddDonor form = launch(ActivityAddDonor.class);
        ((Spinner) form.findViewById(R.id.bllod_group)).setSelection(group);
        type(form, R.id.ad_fullname, name);
        type(form, R.id.ad_place, place);
        type(form, R.id.ad_housename, house);
        type(form, R.id.ad_phone, phone);
        click(form, R.id.ad_save);
        return form;
    }

    @Test
    public void donorsAreListedByGroup() {
        donor("d1", "A+", "Asha");
        donor("d2", "B+", "Binu");
        donor("d3", "A+", "Anil");
        ActivityListBloodGroups list = launch(ActivityListBloodGroups.class);
        check(list, "A+");
        List<View> rows = rows(list, R.id.bloodgroups_list);
        // Two of the three donors are A+, and the rows come in the order d1 then d3.
        assertEquals(2, rows.size());
        View row = rows.get(0);
        assertEquals("A+", text(row, R.id.bg_groupname));
        assertEquals("Asha", text(row, R.id.bl_full_name));
        assertEquals("Kuttur", text(row, R.id.bl_place));
        assertEquals("Rose villa", text(row, R.id.x124));
        assertEquals("Female", text(row, R.id.bl_gender));
        // The phone is shown as a link whose URL is tel: followed by the number.
        assertEquals("tel:9876543210", ((TextView) row.findViewById(R.id.bl_phone)).getUrls()[0].getURL());
        assertEquals("Anil", text(rows.get(1), R.id.bl_full_name));

        // Fetched before the taps so the same details view is checked each time; the expand row
        // toggles it between VISIBLE and GONE.
        View details = row.findViewById(R.id.expandview);
        click(row, R.id.row_layout_expand);
        assertEquals(View.VISIBLE, details.getVisibility());
        click(row, R.id.row_layout_expand);
        assertEquals(View.GONE, details.getVisibility());
        // Nobody is signed in, so delete and add are hidden.
        assertEquals(View.GONE, row.findViewById(R.id.bl_delete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.add_new_group).getVisibility());

        check(list, "B+");
        // A new A+ donor must not appear while B+ is checked.
        donor("d4", "A+", "Appu");
        assertEquals("Binu", text(rows(list, R.id.bloodgroups_list).get(0), R.id.bl_full_name));
    }

    /**
     * A row-scoped overload beside the inherited click(Activity, int); it finds the view inside
     * one row.
     */
    private static void click(View row, int id) {
        AppTest.click(row.findViewById(id));
    }

    @Test
    public void adminDeletesADonorAfterConfirming() {
        signedInAs("admin");
        donor("d1", "O-", "Asha");
        donor("d2", "O-", "Anil");
        ActivityListBloodGroups list = launch(ActivityListBloodGroups.class);
        check(list, "O-");
        View delete = rows(list, R.id.bloodgroups_list).get(0).findViewById(R.id.bl_delete);

        // Answering no leaves both donors stored. The same delete view is then reused, and yes
        // removes Asha, leaving Anil as the only row.
        assertEquals("Do you want to delete Asha", confirmDelete(list, delete, false));
        assertEquals(2, count("blooddata"));

        confirmDelete(list, delete, true);
        assertEquals(1, count("blooddata"));
        List<View> rows = rows(list, R.id.bloodgroups_list);
        assertEquals(1, rows.size());
        assertEquals("Anil", text(rows.get(0), R.id.bl_full_name));

        click(list, R.id.add_new_group);
        assertEquals(ActivityAddDonor.class, nextScreen(list));
    }

    @Test
    public void rowBelowARemovedRowDeletesItsOwnDonor() throws Exception {
        signedInAs("admin");
        donor("d1", "O-", "Asha");
        donor("d2", "O-", "Anil");
        ActivityListBloodGroups list = launch(ActivityListBloodGroups.class);
        check(list, "O-");
        // After the local removal of Asha, row 0 shows Anil. Its delete must ask about and remove
        // Anil, keeping d1 in the database.
        View delete = afterFirstRowRemoved(list, R.id.bloodgroups_list, R.id.bl_delete);
        assertEquals("Do you want to delete Anil", confirmDelete(list, delete, true));
        assertEquals("Asha", read("blooddata/d1").getValue(BloodGroups.class).getName());
        assertEquals(1, count("blooddata"));
    }

    @Test
    public void addedDonorIsStoredAndListed() {
        // Position 1 saves as A+, and the gender is stored as Male though the form never sets one.
        // After saving, the name field empties and the spinner returns to position 0.
        ActivityAddDonor form = fill(1, "Asha", "Kuttur", "Rose villa", "9876543210");
        BloodGroups saved = read("blooddata").getChildren().iterator().next().getValue(BloodGroups.class);
        assertEquals("A+", saved.getGroup_name());
        assertEquals("Asha", saved.getName());
        assertEquals("Male", saved.getGender());
        assertEquals("", text(form.getWindow().getDecorView(), R.id.ad_fullname));
        assertEquals(0, ((Spinner) form.findViewById(R.id.bllod_group)).getSelectedItemPosition());

        ActivityListBloodGroups list = launch(ActivityListBloodGroups.class);
        check(list, "A+");
        assertEquals("Asha", text(rows(list, R.id.bloodgroups_list).get(0), R.id.bl_full_name));
    }

    @Test
    public void donorFormNamesTheMissingField() {
        // The columns are spinner position, name, place, house name, phone, then the expected
        // error. Each row blanks one input in checking order, and the message appears in
        // ad_errortext rather than in a toast.
        String[][] cases = {
                {"0", "Asha", "Kuttur", "Rose villa", "1", "Select group"},
                {"1", "", "Kuttur", "Rose villa", "1", "Enter name"},
                {"1", "Asha", "", "Rose villa", "1", "Enter Place"},
                {"1", "Asha", "Kuttur", "", "1", "Enter house name"},
                {"1", "Asha", "Kuttur", "Rose villa", "", "Enter phone"}};
        for (String[] c : cases) {
            ActivityAddDonor form = fill(Integer.parseInt(c[0]), c[1], c[2], c[3], c[4]);
            assertEquals(c[5], text(form.getWindow().getDecorView(), R.id.ad_errortext));
        }
        // None of the five invalid submits stored a donor.
        assertEquals(0, count("blooddata"));
    }

    @Test
    public void bloodBankSearchOpensTheGroupList() {
        signedInAs("admin");
        ActivityBloodBank bank = launch(ActivityBloodBank.class);
        FloatingActionButton add = bank.findViewById(R.id.floatingActionButton);
        // An admin sees the floating add button with an icon set.
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNotNull(add.getDrawable());
        click(bank, R.id.bloodbank_submit);
        assertToast("Choose blood group");

        ((Spinner) bank.findViewById(R.id.bllod_group)).setSelection(5);
        click(bank, R.id.bloodbank_submit);
        Intent search = shadowOf(bank).getNextStartedActivity();
        assertEquals(ActivityListBloodGroups.class, classOf(search));
        assertEquals("AB+", search.getStringExtra("group_name"));
        assertEquals("AB+", search.getStringExtra("group_id"));

        donor("d1", "AB+", "Asha");
        donor("d2", "A+", "Anil");
        // Launching with that search intent pre-checks the AB+ radio and filters to AB+ donors, so
        // only Asha shows.
        ActivityListBloodGroups list = launch(ActivityListBloodGroups.class, search);
        RadioGroup radios = list.findViewById(R.id.list_grp_radio);
        // The checked radio's id is looked up in the whole window to read its label.
        assertEquals("AB+", text(list.getWindow().getDecorView(), radios.getCheckedRadioButtonId()));
        List<View> rows = rows(list, R.id.bloodgroups_list);
        assertEquals(1, rows.size());
        assertEquals("Asha", text(rows.get(0), R.id.bl_full_name));
    }
}
