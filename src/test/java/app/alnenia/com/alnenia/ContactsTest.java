/*
 * Drives the contacts list and the add/edit contact form in Robolectric against records seeded
 * under the contacts path. It checks name order, search, controls that only an admin sees, the
 * CALL_PHONE permission flow, edits and deletes, and what the form stores. Each test seeds data
 * with put, launches a screen, acts on it through type and click, then checks either the rows
 * shown or the stored data via read and count. The save and names helpers wrap the form's submit
 * and the reading of row names.
 */
package app.alnenia.com.alnenia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.alnenia.com.alnenia.Models.Contacts;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest {

    /**
     * Fills both fields and presses submit on the given form, then returns that same form, so a
     * test can save again on one screen without relaunching it.
     */
    private static ActivityAddNewContact save(ActivityAddNewContact form, String name, String number) {
        type(form, R.id.add_contact_name, name);
        type(form, R.id.add_contact_number, number);
        click(form, R.id.add_contact_submit);
        return form;
    }

    /**
     * Gathers the name shown in each row in display order, so assertions check the order the list
     * shows and not the stored order.
     */
    private static List<String> names(ActivityContacts list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list, R.id.list_contacts)) {
            names.add(text(row, R.id.row_contact_name));
        }
        return names;
    }

    @Test
    public void contactsAreListedByNameAndSearched() {
        put("contacts/c1", new Contacts("Village office", "0490111", "c1"));
        put("contacts/c2", new Contacts("Ambulance", "108", "c2"));
        put("contacts/c3", new Contacts("Police station", "100", "c3"));
        ActivityContacts list = launch(ActivityContacts.class);
        // The records are seeded as Village office, Ambulance, Police station and come back
        // alphabetical, so the list sorts by name and not by key or insertion order.
        assertEquals(Arrays.asList("Ambulance", "Police station", "Village office"), names(list));
        View row = rows(list, R.id.list_contacts).get(0);
        assertEquals("108", text(row, R.id.row_contact_number1));
        // With no admin signed in, the row's edit and delete buttons and the add button are all
        // expected to be GONE.
        assertEquals(View.GONE, row.findViewById(R.id.row_contact_edit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.row_contact_delete).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.add_new_contact).getVisibility());

        // The query has padding and upper case, so the search must trim it and ignore case for
        // only Village office to remain.
        type(list, R.id.contact_search, "  OFFICE ");
        assertEquals(Collections.singletonList("Village office"), names(list));
    }

    @Test
    public void callAsksForThePermissionThenCalls() {
        put("contacts/c1", new Contacts("Ambulance", "108", "c1"));
        ActivityContacts list = launch(ActivityContacts.class);
        View call = rows(list, R.id.list_contacts).get(0).findViewById(R.id.row_contact_call);
        click(call);
        // A first tap without the permission must request only CALL_PHONE and start no call: the
        // sole started activity is the permission request, and the next lookup is null.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(list).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(list).getNextStartedActivity().getAction());
        assertNull(shadowOf(list).getNextStartedActivity());
        // Under request code 1, a denial and then a grant each produce their own toast.
        list.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertToast("Oops you just denied the permission");
        list.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertToast("Permission granted");

        // Only once the permission is held does a tap start ACTION_CALL, with a tel: URI built
        // from the row's number 108.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(call);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:108", dial.getData().toString());
    }

    @Test
    public void adminEditsAndDeletesContacts() {
        signedInAs("admin");
        put("contacts/c1", new Contacts("Ambulance", "108", "c1"));
        put("contacts/c2", new Contacts("Police", "100", "c2"));
        ActivityContacts list = launch(ActivityContacts.class);
        // Row 0 is Ambulance after sorting, and its edit button's started intent is replayed to
        // launch the form.
        click(rows(list, R.id.list_contacts).get(0).findViewById(R.id.row_contact_edit));
        ActivityAddNewContact form = launch(ActivityAddNewContact.class, shadowOf(list).getNextStartedActivity());
        View screen = form.getWindow().getDecorView();
        assertEquals("Edit Conact", text(screen, R.id.addcontlbl));
        assertEquals("Ambulance", text(screen, R.id.add_contact_name));
        assertEquals("108", text(screen, R.id.add_contact_number));
        // Saving under the same name updates c1's number in place, so the count stays at 2.
        save(form, "Ambulance", "102");
        assertEquals(2, count("contacts"));
        assertEquals("102", read("contacts/c1").getValue(Contacts.class).getNumber());
        // A second save on the same form with a new name must add a third record and leave c1 as
        // Ambulance, not overwrite it.
        save(form, "Fire station", "101");
        assertEquals(3, count("contacts"));
        assertEquals("Ambulance", read("contacts/c1").getValue(Contacts.class).getName());

        // Deleting row 0 (Ambulance) with confirmation leaves Fire station and Police in name
        // order, and 2 records.
        confirmDelete(list, rows(list, R.id.list_contacts).get(0).findViewById(R.id.row_contact_delete), true);
        assertEquals(Arrays.asList("Fire station", "Police"), names(list));
        assertEquals(2, count("contacts"));

        click(list, R.id.add_new_contact);
        assertEquals(ActivityAddNewContact.class, nextScreen(list));
    }

    @Test
    public void rowBelowARemovedRowDeletesItsOwnContact() throws Exception {
        signedInAs("admin");
        put("contacts/c1", new Contacts("Ambulance", "108", "c1"));
        put("contacts/c2", new Contacts("Police", "100", "c2"));
        ActivityContacts list = launch(ActivityContacts.class);
        // The delete button comes from the row that moves up after the first row goes, so its
        // dialog must name Police and only c2 may vanish.
        View delete = afterFirstRowRemoved(list, R.id.list_contacts, R.id.row_contact_delete);
        assertEquals("Do you want to delete Police", confirmDelete(list, delete, true));
        assertEquals("Ambulance", read("contacts/c1").getValue(Contacts.class).getName());
        assertEquals(1, count("contacts"));
    }

    @Test
    public void stoppedListShowsNewContactsWhenStartedAgain() {
        ActivityController<ActivityContacts> list = open(ActivityContacts.class);
        // A record added while the list is stopped must not show until restart and resume, with
        // idle letting pending callbacks run.
        list.pause().stop();
        put("contacts/c1", new Contacts("Ambulance", "108", "c1"));
        assertEquals(0, names(list.get()).size());
        list.restart().resume();
        idle();
        assertEquals(Collections.singletonList("Ambulance"), names(list.get()));
    }

    @Test
    public void addedContactIsStored() {
        ActivityAddNewContact form = save(launch(ActivityAddNewContact.class), "Ambulance", "108");
        // The id stored inside the record must match its key, checked by reading it back at
        // contacts/<id>.
        Contacts saved = read("contacts").getChildren().iterator().next().getValue(Contacts.class);
        assertEquals("Ambulance", saved.getName());
        assertEquals("108", saved.getNumber());
        assertEquals(saved.getId(), read("contacts/" + saved.getId()).getValue(Contacts.class).getId());
        // After a successful save the name field is cleared.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.add_contact_name));
        assertEquals("Ambulance", names(launch(ActivityContacts.class)).get(0));
    }

    @Test
    public void formNamesTheMissingField() {
        // Each bad save uses a fresh form; a blank name and a blank number each give their own
        // toast, and nothing is stored.
        save(launch(ActivityAddNewContact.class), "", "108");
        assertToast("Enter name");
        save(launch(ActivityAddNewContact.class), "Ambulance", "");
        assertToast("Enter phone");
        assertEquals(0, count("contacts"));
    }
}
