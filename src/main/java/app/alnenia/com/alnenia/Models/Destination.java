/*
 * Names one bus destination with an id; the bus screens list each name in their destination
 * spinner.
 */
package app.alnenia.com.alnenia.Models;

public class Destination {
    private String id;
    private String name;

    public Destination() {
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
}
