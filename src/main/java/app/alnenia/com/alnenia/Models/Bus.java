/*
 * Holds one bus departure for the database; being Serializable also lets a whole Bus travel as an
 * Intent or Bundle extra.
 */
package app.alnenia.com.alnenia.Models;

import java.io.Serializable;

public class Bus implements Serializable {
    private String id;
    private String name;
    /**
     * Display text in 12-hour form, for example 2:30 PM.
     */
    private String time;
    private String towards;
    /**
     * The same time as hour times 100 plus minute, so 2:30 PM is 1430; the list sorts buses by
     * this number.
     */
    private int timestamp;

    /**
     * No-argument constructor for database reads that fill the object through the setters.
     */
    public Bus() {
    }

    public Bus(String id, String name, String time, String towards, int timestamp) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.towards = towards;
        this.timestamp = timestamp;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTowards() {
        return towards;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
