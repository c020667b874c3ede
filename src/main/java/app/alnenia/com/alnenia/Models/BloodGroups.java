/*
 * Holds one blood donor for the database, which reads and writes it through the getters and
 * setters; the tests store donors under blooddata/ keyed by id.
 */
package app.alnenia.com.alnenia.Models;

public class BloodGroups {
    private String id;
    /**
     * The group label, such as A+ or AB+, matched against the list's radio labels to filter rows.
     */
    private String group_name;
    private String name;
    /**
     * Shown in a list row as a tel: link.
     */
    private String phone;
    private String housename;
    private String gender;
    private String place;

    /**
     * Needed for database reads such as getValue(BloodGroups.class), which build the object first
     * and then call the setters.
     */
    public BloodGroups() {
    }

    public BloodGroups(String id, String group_name, String name, String phone, String housename, String gender, String place) {
        this.id = id;
        this.group_name = group_name;
        this.name = name;
        this.phone = phone;
        this.housename = housename;
        this.gender = gender;
        this.place = place;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
