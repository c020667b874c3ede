/*
 * Holds a contact's name and number with an id; being Serializable, it can be passed whole as an
 * Intent or Bundle extra.
 */
package app.alnenia.com.alnenia.Models;

import java.io.Serializable;

public class Contacts implements Serializable {
    private String name;
    private String number;
    private String id;

    /**
     * Lets a mapper create an empty object and then fill it through the setters.
     */
    public Contacts() {
    }

    public Contacts(String name, String number, String id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
