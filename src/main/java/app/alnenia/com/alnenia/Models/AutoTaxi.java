/*
 * Holds one auto or taxi listing as string fields that the Firebase Realtime Database writes from
 * the getters and fills back through the setters; the tests store each one under autotaxi/ with
 * its id as the key.
 */
package app.alnenia.com.alnenia.Models;

public class AutoTaxi {
    private String id;
    private String name;
    private String contact_person;
    private String contact_number;
    /**
     * The category the list filters on; the tests use AUTO, TAXI and OTHER.
     */
    private String type;

    /**
     * A database read such as getValue(AutoTaxi.class) needs this no-argument constructor.
     */
    public AutoTaxi() {
    }

    public AutoTaxi(String id, String name, String contact_person, String contact_number, String type) {
        this.id = id;
        this.name = name;
        this.contact_person = contact_person;
        this.contact_number = contact_number;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
